/*
 * Binds a list of scan results to RecyclerView rows built from a shared five-row layout, where
 * each row pairs a label with a value. The constructor keeps the caller's list, and getItemCount
 * reports its size. onCreateViewHolder inflates one layout per holder, and onBindViewHolder fills
 * it for a position. The first row, the tag number, is always filled. Rows two to five each show
 * one optional field and are hidden when that field is empty; because holders are reused, each
 * bind sets the visibility of all four optional rows explicitly.
 */
package com.lorrino.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrino.pojo.PVScanResultPoJo;
import com.lorrino.realappdsgroup.R;

import java.util.ArrayList;

public class PVScanResultAdapter extends RecyclerView.Adapter<PVScanResultAdapter.MyViewHolder> {

    private Context context = null;

    /**
     * The constructor replaces this with the caller's list rather than a copy, so later changes
     * the caller makes show up only once the RecyclerView is notified to refresh.
     */
    private ArrayList<PVScanResultPoJo> arrayList_PvScanResultPoJos = new ArrayList<>();

    /**
     * Caches each label and value TextView plus the LinearLayouts wrapping rows two to five, so
     * binding does no view lookups; row one has no wrapper reference because bind never hides it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_itemname1_common_vertical_adapter, txt_item1_common_vertical_adapter;
        TextView txt_itemname2_common_vertical_adapter, txt_item2_common_vertical_adapter;
        TextView txt_itemname3_common_vertical_adapter, txt_item3_common_vertical_adapter;
        TextView txt_itemname4_common_vertical_adapter, txt_item4_common_vertical_adapter;
        TextView txt_itemname5_common_vertical_adapter, txt_item5_common_vertical_adapter = null;

        LinearLayout linear_item2_common_vertical_adapter, linear_item3_common_vertical_adapter, linear_item4_common_vertical_adapter;
        LinearLayout linear_item5_common_vertical_adapter = null;

        public MyViewHolder(View view) {
            super(view);

            // These ids must exist in common_vertical_adapter; a missing one leaves its field
            // null, and the matching call in onBindViewHolder then throws.
            txt_itemname1_common_vertical_adapter = (TextView) view.findViewById(R.id.txt_itemname1_common_vertical_adapter);
            txt_item1_common_vertical_adapter = (TextView) view.findViewById(R.id.txt_item1_common_vertical_adapter);

            txt_itemname2_common_vertical_adapter = (TextView) view.findViewById(R.id.txt_itemname2_common_vertical_adapter);
            txt_item2_common_vertical_adapter = (TextView) view.findViewById(R.id.txt_item2_common_vertical_adapter);

            txt_itemname3_common_vertical_adapter = (TextView) view.findViewById(R.id.txt_itemname3_common_vertical_adapter);
            txt_item3_common_vertical_adapter = (TextView) view.findViewById(R.id.txt_item3_common_vertical_adapter);

            txt_itemname4_common_vertical_adapter = (TextView) view.findViewById(R.id.txt_itemname4_common_vertical_adapter);
            txt_item4_common_vertical_adapter = (TextView) view.findViewById(R.id.txt_item4_common_vertical_adapter);

            txt_itemname5_common_vertical_adapter = (TextView) view.findViewById(R.id.txt_itemname5_common_vertical_adapter);
            txt_item5_common_vertical_adapter = (TextView) view.findViewById(R.id.txt_item5_common_vertical_adapter);

            linear_item2_common_vertical_adapter = (LinearLayout) view.findViewById(R.id.linear_item2_common_vertical_adapter);
            linear_item3_common_vertical_adapter = (LinearLayout) view.findViewById(R.id.linear_item3_common_vertical_adapter);
            linear_item4_common_vertical_adapter = (LinearLayout) view.findViewById(R.id.linear_item4_common_vertical_adapter);
            linear_item5_common_vertical_adapter = (LinearLayout) view.findViewById(R.id.linear_item5_common_vertical_adapter);
        }
    }

    public PVScanResultAdapter(Context context, ArrayList<PVScanResultPoJo> arrayList) {
        this.context = context;
        this.arrayList_PvScanResultPoJos = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_vertical_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position indexes the caller's list directly, so it stays valid only while the list
        // and the count last reported by getItemCount agree.
        PVScanResultPoJo pvScanResultPoJo = arrayList_PvScanResultPoJos.get(position);
        holder.txt_itemname1_common_vertical_adapter.setText("BarCode No. ");
        // Html.fromHtml parses the value as markup, so tags inside a field render as formatting
        // rather than showing literally; the same applies to every value below.
        holder.txt_item1_common_vertical_adapter.setText(Html.fromHtml(pvScanResultPoJo.getTag_No()));

        // Rows are recycled, so a row hidden for one item must be shown again for the next
        if (pvScanResultPoJo.getDOC_NUM().equalsIgnoreCase("")) {
            holder.linear_item2_common_vertical_adapter.setVisibility(View.GONE);
        } else {
            holder.linear_item2_common_vertical_adapter.setVisibility(View.VISIBLE);
            holder.txt_itemname2_common_vertical_adapter.setText("Asset No. ");
            holder.txt_item2_common_vertical_adapter.setText(Html.fromHtml(pvScanResultPoJo.getDOC_NUM()));
        }

        // For example, an item with an empty model number hides row three, and a later item bound
        // to the same holder with model X1 makes it visible again, labelled Model No. with value
        // X1.
        if (pvScanResultPoJo.getMODEL_NO().equalsIgnoreCase("")) {
            holder.linear_item3_common_vertical_adapter.setVisibility(View.GONE);
        } else {
            holder.linear_item3_common_vertical_adapter.setVisibility(View.VISIBLE);
            holder.txt_itemname3_common_vertical_adapter.setText("Model No. ");
            holder.txt_item3_common_vertical_adapter.setText(Html.fromHtml(pvScanResultPoJo.getMODEL_NO()));
        }

        if (pvScanResultPoJo.getSERIAL_NO().equalsIgnoreCase("")) {
            holder.linear_item4_common_vertical_adapter.setVisibility(View.GONE);
        } else {
            holder.linear_item4_common_vertical_adapter.setVisibility(View.VISIBLE);
            holder.txt_itemname4_common_vertical_adapter.setText("Serial No. ");
            holder.txt_item4_common_vertical_adapter.setText(Html.fromHtml(pvScanResultPoJo.getSERIAL_NO()));
        }

        // The labels are written only in the visible branch; a hidden row's old label is never
        // seen until this branch runs again and overwrites it.
        if (pvScanResultPoJo.getMANUFACTURER_NAME().equalsIgnoreCase("")) {
            holder.linear_item5_common_vertical_adapter.setVisibility(View.GONE);
        } else {
            holder.linear_item5_common_vertical_adapter.setVisibility(View.VISIBLE);
            holder.txt_itemname5_common_vertical_adapter.setText("Manufacturer ");
            holder.txt_item5_common_vertical_adapter.setText(Html.fromHtml(pvScanResultPoJo.getMANUFACTURER_NAME()));
        }
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list live, so additions or removals made to it are counted here.
        return arrayList_PvScanResultPoJos.size();
    }
}
