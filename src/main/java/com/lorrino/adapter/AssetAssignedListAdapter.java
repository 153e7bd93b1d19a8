/*
 * Turns a list of asset-assignment records into RecyclerView rows, each showing the employee name,
 * from date, expected return date, status and the name of whoever created the record. Return date
 * and return reason appear only when the record's TO_DATE is non-empty. The adapter keeps the
 * caller's list object itself, not a copy. Row count and binding both read that list, so the
 * caller must notify the adapter after changing it.
 */
package com.lorrino.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrino.pojo.AssetAssignedListPoJo;
import com.lorrino.realappdsgroup.R;

import java.util.ArrayList;

public class AssetAssignedListAdapter extends RecyclerView.Adapter<AssetAssignedListAdapter.MyViewHolder>
{
    private Context context = null;
    /**
     * The empty list is only a placeholder. The constructor replaces it with the caller's list,
     * and that list must not be null, because getItemCount calls size() on it.
     */
    private ArrayList<AssetAssignedListPoJo> arrayList_AssetAssignedListPoJos = new ArrayList<>();



    public AssetAssignedListAdapter(Context context, ArrayList<AssetAssignedListPoJo> arrayList_AssetAssignedListPoJos)
    {
        this.context = context;
        this.arrayList_AssetAssignedListPoJos = arrayList_AssetAssignedListPoJos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself. Passing
        // parent still lets the layout's width and height params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_assigned_list_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        // RecyclerView only asks for positions from 0 to getItemCount()-1, so this get stays in
        // range while the list is unchanged.
        AssetAssignedListPoJo assetAssignedListPoJo = arrayList_AssetAssignedListPoJos.get(position);
        holder.txt_employee_name_asset_assigned_list_adapter.setText(assetAssignedListPoJo.getEMPLOYEE_NAME());
        holder.txt_from_date_asset_assigned_list_adapter.setText(assetAssignedListPoJo.getFROM_DATE());
        holder.txt_expected_date_asset_assigned_list_adapter.setText(assetAssignedListPoJo.getEXPECTED_DATE_OF_RETURN());
        holder.txt_status_asset_assigned_list_adapter.setText(assetAssignedListPoJo.getSTATUS());
        holder.txt_assigned_by_asset_assigned_list_adapter.setText(assetAssignedListPoJo.getCREATER_NAME());

        // An empty TO_DATE means no return has been recorded, so both return rows are hidden.
        // TO_DATE must not be null, because equalsIgnoreCase is called on it.
        if(assetAssignedListPoJo.getTO_DATE().equalsIgnoreCase(""))
        {
            holder.linear_return_date_asset_assigned_list_adapter.setVisibility(View.GONE);
            holder.linear_return_reason_asset_assigned_list_adapter.setVisibility(View.GONE);
        }
        else
        {
            // Rows are recycled, so visibility is set in both branches. Without this, a row reused
            // from a returned asset would keep its return rows visible, or stay hidden, wrongly.
            holder.linear_return_date_asset_assigned_list_adapter.setVisibility(View.VISIBLE);
            holder.linear_return_reason_asset_assigned_list_adapter.setVisibility(View.VISIBLE);
            holder.txt_return_date_asset_assigned_list_adapter.setText(assetAssignedListPoJo.getTO_DATE());
            holder.txt_return_reason_asset_assigned_list_adapter.setText(assetAssignedListPoJo.getRETURN_MEANING());
        }
    }

    @Override
    public int getItemCount()
    {
        return arrayList_AssetAssignedListPoJos.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does no view searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView txt_employee_name_asset_assigned_list_adapter=null;

        TextView txt_from_date_asset_assigned_list_adapter=null;
        TextView txt_expected_date_asset_assigned_list_adapter=null;
        TextView txt_status_asset_assigned_list_adapter=null;
        TextView txt_assigned_by_asset_assigned_list_adapter=null;
        TextView txt_return_date_asset_assigned_list_adapter=null;
        TextView txt_return_reason_asset_assigned_list_adapter=null;

        LinearLayout linear_return_date_asset_assigned_list_adapter=null;
        LinearLayout linear_return_reason_asset_assigned_list_adapter=null;

        public MyViewHolder(View view)
        {
            super(view);
            txt_employee_name_asset_assigned_list_adapter=(TextView)view.findViewById(R.id.txt_employee_name_asset_assigned_list_adapter);
            txt_from_date_asset_assigned_list_adapter=(TextView)view.findViewById(R.id.txt_from_date_asset_assigned_list_adapter);
            txt_expected_date_asset_assigned_list_adapter=(TextView)view.findViewById(R.id.txt_expected_date_asset_assigned_list_adapter);
            txt_status_asset_assigned_list_adapter=(TextView)view.findViewById(R.id.txt_status_asset_assigned_list_adapter);
            txt_assigned_by_asset_assigned_list_adapter=(TextView)view.findViewById(R.id.txt_assigned_by_asset_assigned_list_adapter);
            txt_return_date_asset_assigned_list_adapter=(TextView)view.findViewById(R.id.txt_return_date_asset_assigned_list_adapter);
            txt_return_reason_asset_assigned_list_adapter=(TextView)view.findViewById(R.id.txt_return_reason_asset_assigned_list_adapter);

            linear_return_date_asset_assigned_list_adapter=(LinearLayout)view.findViewById(R.id.linear_return_date_asset_assigned_list_adapter);
            linear_return_reason_asset_assigned_list_adapter=(LinearLayout)view.findViewById(R.id.linear_return_reason_asset_assigned_list_adapter);
        }
    }
}
