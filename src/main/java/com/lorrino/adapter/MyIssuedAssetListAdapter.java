/*
 * Shows IssuedAssetListPoJo records in a RecyclerView, one my_issued_asset_list_adapter row per
 * record. Each row shows the document number, from date, manufacturer, serial and model numbers,
 * employee name, category, expected return date and issue status. RecyclerView calls
 * onCreateViewHolder to inflate a row, whose MyViewHolder resolves nine text views once, and
 * onBindViewHolder writes the record at the given position into them. The list comes from the
 * constructor and is kept by reference, so the caller has to notify the adapter after changing it.
 */
package com.lorrino.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrino.pojo.IssuedAssetListPoJo;
import com.lorrino.realappdsgroup.R;

import java.util.ArrayList;

public class MyIssuedAssetListAdapter  extends RecyclerView.Adapter<MyIssuedAssetListAdapter.MyViewHolder>{
    private Context context = null;
    private ArrayList<IssuedAssetListPoJo> arrayList_IssuedAssetListPoJos = new ArrayList<IssuedAssetListPoJo>();
    public MyIssuedAssetListAdapter (Context context, ArrayList<IssuedAssetListPoJo> arrayList_IssuedAssetListPoJos){
        this.context = context;
        this.arrayList_IssuedAssetListPoJos = arrayList_IssuedAssetListPoJos;

    }
    @Override
    public MyIssuedAssetListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself, while the parent's
        // layout params still apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_issued_asset_list_adapter, parent, false);
        return new MyIssuedAssetListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyIssuedAssetListAdapter.MyViewHolder holder, int position) {
        IssuedAssetListPoJo issuedAssetListPoJo = arrayList_IssuedAssetListPoJos.get(position);
        holder.txt_docno_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getDOC_NUM());
        holder.txt_date_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getFROM_DATE());
        holder.txt_manufacturer_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getMANUFACTURER_NAME());
        holder.txt_serialno_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getSERIAL_NO());
        holder.txt_modelno_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getMODEL_NO());
        holder.txt_employee_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getEMPLOYEE_NAME());
        // Despite the "date" in their names, this view shows the category name and the status view
        // two lines down shows the issue status name.
        holder.txt_category_date_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getCATEGORY_NAME());
        // The return-date view shows the expected return date from getEXPECTED_DATE_OF_RETURN, not
        // an actual one.
        holder.txt_return_date_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getEXPECTED_DATE_OF_RETURN());
        holder.txt_status_date_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getISSUE_STATUS_NAME());
    }

    @Override
    public int getItemCount() {
        return arrayList_IssuedAssetListPoJos.size();
    }
    public class MyViewHolder extends  RecyclerView.ViewHolder{
        /**
         * The nine fields are declared together. Only the last has an explicit null initializer,
         * but every one starts null until the constructor assigns it.
         */
        TextView txt_docno_my_issued_asset_list_adapter, txt_date_my_issued_asset_list_adapter,
                 txt_manufacturer_my_issued_asset_list_adapter, txt_serialno_my_issued_asset_list_adapter, txt_modelno_my_issued_asset_list_adapter,
                 txt_employee_my_issued_asset_list_adapter, txt_category_date_my_issued_asset_list_adapter, txt_return_date_my_issued_asset_list_adapter,
                 txt_status_date_my_issued_asset_list_adapter= null;


        public MyViewHolder(View view){
            super(view);
            // An id missing from my_issued_asset_list_adapter leaves its field null, and the
            // matching setText in onBindViewHolder then throws NullPointerException.
            txt_docno_my_issued_asset_list_adapter = (TextView)view.findViewById(R.id.txt_docno_my_issued_asset_list_adapter);
            txt_date_my_issued_asset_list_adapter = (TextView)view.findViewById(R.id.txt_date_my_issued_asset_list_adapter);
            txt_manufacturer_my_issued_asset_list_adapter = (TextView)view.findViewById(R.id.txt_manufacturer_my_issued_asset_list_adapter);
            txt_serialno_my_issued_asset_list_adapter = (TextView)view.findViewById(R.id.txt_serialno_my_issued_asset_list_adapter);
            txt_modelno_my_issued_asset_list_adapter = (TextView)view.findViewById(R.id.txt_modelno_my_issued_asset_list_adapter);
            txt_employee_my_issued_asset_list_adapter = (TextView)view.findViewById(R.id.txt_employee_my_issued_asset_list_adapter);
            txt_category_date_my_issued_asset_list_adapter = (TextView)view.findViewById(R.id.txt_category_date_my_issued_asset_list_adapter);
            txt_return_date_my_issued_asset_list_adapter = (TextView)view.findViewById(R.id.txt_return_date_my_issued_asset_list_adapter);
            txt_status_date_my_issued_asset_list_adapter= (TextView)view.findViewById(R.id.txt_status_date_my_issued_asset_list_adapter);
        }

    }
}
