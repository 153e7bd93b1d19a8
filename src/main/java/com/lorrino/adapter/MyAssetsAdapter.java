/*
 * Lists MyAssetsPoJo records in a RecyclerView, one myassets_adapter row per asset. Each row shows
 * the document number, from and to dates, issue status, manufacturer, serial and model numbers,
 * and category. onCreateViewHolder inflates a row and MyViewHolder looks up its eight text views
 * once, then onBindViewHolder copies the record's fields into them for the requested position. The
 * row count is the size of the constructor's list, which is stored by reference.
 */
package com.lorrino.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrino.pojo.MyAssetsPoJo;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.CustomTextView;

import java.util.ArrayList;

public class MyAssetsAdapter extends RecyclerView.Adapter<MyAssetsAdapter.MyViewHolder>{
    private Context context = null;
    private ArrayList<MyAssetsPoJo> arrayList_MyAssetsPoJos = new ArrayList<MyAssetsPoJo>();
    public MyAssetsAdapter (Context context, ArrayList<MyAssetsPoJo> arrayList_MyAssetsPoJos){
        this.context = context;
        this.arrayList_MyAssetsPoJos = arrayList_MyAssetsPoJos;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myassets_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView supplies a position from 0 to getItemCount()-1. All eight views are
        // rewritten on every bind, so no text from a recycled row remains.
        MyAssetsPoJo myAssetsPoJo = arrayList_MyAssetsPoJos.get(position);

        holder.txt_assetno_myasset_adapter.setText(myAssetsPoJo.getDOC_NUM());
        // The issued-from view gets getFROM_DATE and the issued-to view further down gets
        // getTO_DATE; keep the two paired if either is renamed.
        holder.txt_issued_from_myasset_adapter.setText(myAssetsPoJo.getFROM_DATE());
        holder.txt_asset_status_myasset_adapter.setText(myAssetsPoJo.getISSUE_STATUS_MEANING());
        holder.txt_manufacturer_myasset_adapter.setText(myAssetsPoJo.getMANUFACTURER_NAME());
        holder.txt_serial_no_myasset_adapter.setText(myAssetsPoJo.getSERIAL_NO());
        holder.txt_model_no_myasset_adapter.setText(myAssetsPoJo.getMODEL_NO());
        holder.txt_asset_category_myasset_adapter.setText(myAssetsPoJo.getASSET_CATEGORY());
        holder.txt_issued_to_myasset_adapter.setText(myAssetsPoJo.getTO_DATE());
    }

    @Override
    public int getItemCount() {
        return arrayList_MyAssetsPoJos.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The constructor casts this view to CustomTextView, so the layout element with this id
         * must be that class or a subclass, or the cast throws ClassCastException.
         */
        CustomTextView txt_assetno_myasset_adapter =null;
        /**
         * Only the last two names in this declaration have an explicit null initializer, but
         * fields default to null anyway, so every field here starts null until the constructor
         * assigns it.
         */
        TextView txt_issued_from_myasset_adapter, txt_asset_status_myasset_adapter, txt_manufacturer_myasset_adapter, txt_serial_no_myasset_adapter, txt_model_no_myasset_adapter, txt_asset_category_myasset_adapter= null, txt_issued_to_myasset_adapter = null;


        public MyViewHolder(View view){
            super(view);
            txt_assetno_myasset_adapter = (CustomTextView) view.findViewById(R.id.txt_assetno_myasset_adapter);
            txt_issued_from_myasset_adapter = (TextView)view.findViewById(R.id.txt_issued_from_myasset_adapter);
            txt_asset_status_myasset_adapter = (TextView)view.findViewById(R.id.txt_asset_status_myasset_adapter);
            txt_manufacturer_myasset_adapter = (TextView)view.findViewById(R.id.txt_manufacturer_myasset_adapter);
            txt_serial_no_myasset_adapter = (TextView)view.findViewById(R.id.txt_serial_no_myasset_adapter);
            txt_model_no_myasset_adapter = (TextView)view.findViewById(R.id.txt_model_no_myasset_adapter);
            txt_asset_category_myasset_adapter = (TextView)view.findViewById(R.id.txt_asset_category_myasset_adapter);
            txt_issued_to_myasset_adapter = (TextView)view.findViewById(R.id.txt_issued_to_myasset_adapter);

        }

    }
}
