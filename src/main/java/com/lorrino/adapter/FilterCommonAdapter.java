/*
 * Shows each FilterCommonPoJo's item name as one text row in a RecyclerView, using the
 * filter_common_adapter layout. RecyclerView inflates rows through onCreateViewHolder,
 * MyViewHolder caches the single TextView, and onBindViewHolder writes the name for the requested
 * position. The row count is the size of the list given to the constructor, which is held by
 * reference.
 */
package com.lorrino.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrino.pojo.FilterCommonPoJo;
import com.lorrino.realappdsgroup.R;

import java.util.ArrayList;

public class FilterCommonAdapter extends RecyclerView.Adapter<FilterCommonAdapter.MyViewHolder>{
    private Context context = null;
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos = new ArrayList<FilterCommonPoJo>();
    public  FilterCommonAdapter(Context context, ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos){
        this.context = context;
        this.arrayList_FilterCommonPoJos = arrayList_FilterCommonPoJos;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_common_adapter, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FilterCommonPoJo filterCommonPoJo = arrayList_FilterCommonPoJos.get(position);
        // Only the text is set on bind; this adapter attaches no listener to the row.
        holder.txt_name_filter_common_adapter.setText(filterCommonPoJo.getItem_Name());

    }

    @Override
    public int getItemCount() {
        return arrayList_FilterCommonPoJos.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name_filter_common_adapter =null;

        public MyViewHolder(View view){
            super(view);
            txt_name_filter_common_adapter = (TextView)view.findViewById(R.id.txt_name_filter_common_adapter);

        }

    }
}
