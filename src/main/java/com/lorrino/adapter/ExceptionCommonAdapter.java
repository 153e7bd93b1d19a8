/*
 * Lists ExceptionCommonPoJo items in a RecyclerView, reusing the common_vertical_adapter layout
 * but showing only its first two label and value pairs, unit name and error text.
 * onCreateViewHolder inflates a row, and MyViewHolder caches those two text pairs plus the
 * container layouts of rows three to six. onBindViewHolder fills in the text and hides those four
 * containers on every bind. The item count is the size of the list given to the constructor, which
 * is kept by reference.
 */
package com.lorrino.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrino.pojo.ExceptionCommonPoJo;
import com.lorrino.realappdsgroup.R;

import java.util.ArrayList;

public class ExceptionCommonAdapter extends RecyclerView.Adapter<ExceptionCommonAdapter.MyViewHolder>{
    private Context context = null;
    private ArrayList<ExceptionCommonPoJo> arrayList_ExceptionCommonPoJos = new ArrayList<ExceptionCommonPoJo>();
    public ExceptionCommonAdapter(Context context, ArrayList<ExceptionCommonPoJo> arrayList_ExceptionCommonPoJos){
        this.context = context;
        this.arrayList_ExceptionCommonPoJos = arrayList_ExceptionCommonPoJos;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_vertical_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ExceptionCommonPoJo exceptionCommonPoJo = arrayList_ExceptionCommonPoJos.get(position);

        // These labels end with a colon, unlike the labels DocumentHistoryAdapter writes into the
        // same layout.
        holder.txt_itemname1_common_vertical_adapter.setText("Unit Name :");
        holder.txt_item1_common_vertical_adapter.setText(exceptionCommonPoJo.getUnit_name());
        holder.txt_itemname2_common_vertical_adapter.setText("Error :");
        holder.txt_item2_common_vertical_adapter.setText(exceptionCommonPoJo.getException());

        // GONE rather than INVISIBLE lets rows three to six take no space, so the row collapses to
        // the two filled pairs. It runs on every bind, so nothing depends on the state a recycled
        // view arrived with.
        holder.linear_item4_common_vertical_adapter.setVisibility(View.GONE);
        holder.linear_item5_common_vertical_adapter.setVisibility(View.GONE);
        holder.linear6_common_vertical_adapter.setVisibility(View.GONE);

        holder.linear_item3_common_vertical_adapter.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return arrayList_ExceptionCommonPoJos.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_itemname1_common_vertical_adapter;
        TextView txt_item1_common_vertical_adapter;
        TextView txt_itemname2_common_vertical_adapter;
        TextView txt_item2_common_vertical_adapter = null;
        /**
         * These are the containers for rows four, five, six and three. The ids follow two patterns
         * (linear6_ and linear_itemN_), so match each field to its exact XML id.
         */
        LinearLayout linear_item4_common_vertical_adapter,linear_item5_common_vertical_adapter, linear6_common_vertical_adapter, linear_item3_common_vertical_adapter;


        public MyViewHolder(View view){
            super(view);
            txt_itemname1_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_itemname1_common_vertical_adapter);
            txt_item1_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_item1_common_vertical_adapter);
            txt_itemname2_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_itemname2_common_vertical_adapter);
            txt_item2_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_item2_common_vertical_adapter);
            // A missing id leaves the field null, and the setVisibility call in onBindViewHolder
            // then throws NullPointerException.
            linear6_common_vertical_adapter = (LinearLayout) view.findViewById(R.id.linear6_common_vertical_adapter);
            linear_item4_common_vertical_adapter = (LinearLayout)view.findViewById(R.id.linear_item4_common_vertical_adapter);
            linear_item5_common_vertical_adapter = (LinearLayout)view.findViewById(R.id.linear_item5_common_vertical_adapter);
            linear_item3_common_vertical_adapter = (LinearLayout)view.findViewById(R.id.linear_item3_common_vertical_adapter);
        }

    }
}
