/*
 * Feeds a RecyclerView with one row per DocumentHistoryPoJo, each row inflated from the shared
 * common_vertical_adapter layout. RecyclerView calls onCreateViewHolder to inflate a row and
 * MyViewHolder looks up its views once. onBindViewHolder then writes six label and value pairs for
 * the item at the given position, and getItemCount reports how many rows exist. The list passed to
 * the constructor is held by reference, not copied, so the caller's later edits reach the adapter
 * once the caller notifies it.
 */
package com.lorrino.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrino.pojo.DocumentHistoryPoJo;
import com.lorrino.realappdsgroup.R;

import java.util.ArrayList;

public class DocumentHistoryAdapter extends RecyclerView.Adapter<DocumentHistoryAdapter.MyViewHolder>{
   private Context context = null;
    /**
     * The empty initial list is always replaced by the constructor argument, so a null argument
     * would make getItemCount throw NullPointerException.
     */
    private ArrayList<DocumentHistoryPoJo> arrayList_DocumentHistoryPoJos = new ArrayList<DocumentHistoryPoJo>();
    public DocumentHistoryAdapter(Context context, ArrayList<DocumentHistoryPoJo> arrayList_DocumentHistoryPoJos){
        this.context = context;
        this.arrayList_DocumentHistoryPoJos = arrayList_DocumentHistoryPoJos;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so that RecyclerView attaches the row itself, while the parent's
        // layout params still apply to the inflated root.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_vertical_adapter, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView supplies a position from 0 to getItemCount()-1, so get stays in bounds as
        // long as the list is not changed without notifying the adapter.
        DocumentHistoryPoJo documentHistoryPoJo = arrayList_DocumentHistoryPoJos.get(position);
        // The same layout is filled with different labels by ExceptionCommonAdapter, so every
        // label is written on each bind rather than taken from the XML.
        holder.txt_itemname1_common_vertical_adapter.setText("Request From");
        holder.txt_item1_common_vertical_adapter.setText(documentHistoryPoJo.getCREATED_BY_NAME());
        holder.txt_itemname2_common_vertical_adapter.setText("Request Date");
        holder.txt_item2_common_vertical_adapter.setText(documentHistoryPoJo.getRequest_Date());
        holder.txt_itemname3_common_vertical_adapter.setText("Issue Date");
        holder.txt_item3_common_vertical_adapter.setText(documentHistoryPoJo.getIssue_Date());
        holder.txt_itemname4_common_vertical_adapter.setText("Accept Date");
        // Accept Date shows getFrom_Date and Return Date shows getTo_Date, so the label wording
        // and the getter names differ; keep each pair matched when editing.
        holder.txt_item4_common_vertical_adapter.setText(documentHistoryPoJo.getFrom_Date());
        holder.txt_itemname5_common_vertical_adapter.setText("Return Date");
        holder.txt_item5_common_vertical_adapter.setText(documentHistoryPoJo.getTo_Date());
        // ExceptionCommonAdapter sets this sixth row of the shared layout to GONE, so this adapter
        // sets VISIBLE on every bind rather than relying on the layout's default.
        holder.linear6_common_vertical_adapter.setVisibility(View.VISIBLE);
        holder.txt_itemname6_common_vertical_adapter.setText("Status");
        holder.txt_item6_common_vertical_adapter.setText(documentHistoryPoJo.getSTATUS());

    }

    @Override
    public int getItemCount() {
        return arrayList_DocumentHistoryPoJos.size();
    }
    /**
     * Caches the row's views so that each bind can skip repeated findViewById lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_itemname1_common_vertical_adapter;
        TextView txt_item1_common_vertical_adapter;
        TextView txt_itemname2_common_vertical_adapter;
        TextView txt_item2_common_vertical_adapter;
        TextView txt_itemname3_common_vertical_adapter;
        TextView txt_item3_common_vertical_adapter;
        TextView txt_item_request_document_list_adapter;
        TextView txt_itemname4_common_vertical_adapter;
        TextView txt_item4_common_vertical_adapter;
        TextView txt_itemname5_common_vertical_adapter;
        TextView txt_item5_common_vertical_adapter;
        TextView txt_itemname6_common_vertical_adapter;
        TextView txt_item6_common_vertical_adapter = null;
        LinearLayout linear6_common_vertical_adapter = null;





        public MyViewHolder(View view){
            super(view);
            // Each cast expects a TextView under that id in common_vertical_adapter; a missing id
            // leaves the field null, and the matching setText in onBindViewHolder then throws
            // NullPointerException.
            txt_itemname1_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_itemname1_common_vertical_adapter);
            txt_item1_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_item1_common_vertical_adapter);
            txt_itemname2_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_itemname2_common_vertical_adapter);
            txt_item2_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_item2_common_vertical_adapter);
            txt_itemname3_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_itemname3_common_vertical_adapter);
            txt_item3_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_item3_common_vertical_adapter);
            txt_item_request_document_list_adapter = (TextView)view.findViewById(R.id.txt_item_request_document_list_adapter);
            txt_itemname4_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_itemname4_common_vertical_adapter);
            txt_item4_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_item4_common_vertical_adapter);
            txt_itemname5_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_itemname5_common_vertical_adapter);
            txt_item5_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_item5_common_vertical_adapter);
            txt_itemname6_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_itemname6_common_vertical_adapter);
            txt_item6_common_vertical_adapter = (TextView)view.findViewById(R.id.txt_item6_common_vertical_adapter);
            linear6_common_vertical_adapter = (LinearLayout)view.findViewById(R.id.linear6_common_vertical_adapter);



        }

    }
}
