/*
 * Shows retired asset records in a RecyclerView, one row per record from the
 * retire_assets_list_adapter layout. The constructor keeps the caller's list, and getItemCount
 * returns its size. onBindViewHolder copies seven string fields of the record at a position into
 * that row's text views. Unlike the scan result adapter, no row is ever hidden; each bind writes
 * every field.
 */
package com.lorrino.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrino.pojo.RetiredAssetListPoJo;
import com.lorrino.realappdsgroup.R;

import java.util.ArrayList;

public class RetireAssetsListAdapter extends RecyclerView.Adapter<RetireAssetsListAdapter.MyViewHolder> {

    private Context context = null;

    /**
     * Public and replaced by the constructor's argument, so outside code can edit or swap the list
     * directly; the RecyclerView only sees such changes after a notify call.
     */
    public ArrayList<RetiredAssetListPoJo> arrayList_RetiredAssetListPoJos = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The parent LinearLayout is looked up with the text views but is not used when binding.
         */
        TextView txt_assetno_retire_assets_adapter, txt_purchasedate_retire_assets_adapter, txt_asset_type_retire_assets_adapter, txt_asset_category_retire_assets_adapter = null;
        TextView txt_manufacturer_retire_assets_adapter, txt_serial_no_retire_assets_adapter, txt_model_no_retire_assets_adapter;
        LinearLayout linear_parent_asset_retire_adapter = null;

        public MyViewHolder(View view) {
            super(view);

            // Each id must be present in retire_assets_list_adapter; a missing one leaves a null
            // field, and the matching setText in onBindViewHolder throws.
            txt_assetno_retire_assets_adapter = (TextView) view.findViewById(R.id.txt_assetno_retire_assets_adapter);
            txt_purchasedate_retire_assets_adapter = (TextView) view.findViewById(R.id.txt_purchasedate_retire_assets_adapter);
            txt_asset_type_retire_assets_adapter = (TextView) view.findViewById(R.id.txt_asset_type_retire_assets_adapter);
            txt_manufacturer_retire_assets_adapter = (TextView) view.findViewById(R.id.txt_manufacturer_retire_assets_adapter);
            txt_serial_no_retire_assets_adapter = (TextView) view.findViewById(R.id.txt_serial_no_retire_assets_adapter);
            txt_model_no_retire_assets_adapter = (TextView) view.findViewById(R.id.txt_model_no_retire_assets_adapter);
            txt_asset_category_retire_assets_adapter = (TextView) view.findViewById(R.id.txt_asset_category_retire_assets_adapter);
            linear_parent_asset_retire_adapter = (LinearLayout) view.findViewById(R.id.linear_parent_asset_retire_adapter);

        }
    }

    public RetireAssetsListAdapter(Context context, ArrayList<RetiredAssetListPoJo> arrayList_RetiredAssetListPoJo) {
        this.context = context;
        this.arrayList_RetiredAssetListPoJos = arrayList_RetiredAssetListPoJo;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.retire_assets_list_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        RetiredAssetListPoJo retiredAssetListPoJo = arrayList_RetiredAssetListPoJos.get(position);

        // Every field is set unconditionally, so a recycled holder never keeps text from the
        // record it showed before.
        holder.txt_assetno_retire_assets_adapter.setText(retiredAssetListPoJo.getDOC_NUM());
        holder.txt_purchasedate_retire_assets_adapter.setText(retiredAssetListPoJo.getPURCHASE_DATE());
        holder.txt_asset_type_retire_assets_adapter.setText(retiredAssetListPoJo.getASSET_TYPE());
        holder.txt_manufacturer_retire_assets_adapter.setText(retiredAssetListPoJo.getMANUFACTURER_NAME());
        holder.txt_serial_no_retire_assets_adapter.setText(retiredAssetListPoJo.getSERIAL_NO());
        holder.txt_model_no_retire_assets_adapter.setText(retiredAssetListPoJo.getMODEL_NO());
        holder.txt_asset_category_retire_assets_adapter.setText(retiredAssetListPoJo.getASSET_CATEGORY());
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list live, so it follows any changes made to it before the next
        // layout pass.
        return arrayList_RetiredAssetListPoJos.size();
    }

}
