/*
 * Shows barcode scan results in a shared vertical layout that has six label/value slots. Each row
 * fills the first three slots with fixed labels plus the result's customer code, tag number and
 * message. The containers for slots four to six are hidden. The list passed to the constructor is
 * held by reference and is the only data source for row count and binding.
 */
package com.lorrino.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrino.pojo.BarCodeScanResultPojo;
import com.lorrino.realappdsgroup.R;

import java.util.ArrayList;

public class BarCodeScanResultAdapter extends RecyclerView.Adapter<BarCodeScanResultAdapter.MyViewHolder>
{
    private Context context=null;
    /**
     * Replaced by the constructor with the caller's list. It must not be null, because
     * getItemCount calls size() on it.
     */
    private ArrayList<BarCodeScanResultPojo> arrayList_BarCodeScanResultPojos=new ArrayList<>();



    public BarCodeScanResultAdapter(Context context, ArrayList<BarCodeScanResultPojo> arrayList_BarCodeScanResultPojos)
    {
        this.context=context;
        this.arrayList_BarCodeScanResultPojos=arrayList_BarCodeScanResultPojos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // common_vertical_adapter is a generic layout, so the labels are filled in by code below
        // rather than by the layout.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.common_vertical_adapter,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        // RecyclerView only requests positions below getItemCount(), so this get stays in range
        // unless the list changes without a notify.
        BarCodeScanResultPojo barCodeScanResultPojo=arrayList_BarCodeScanResultPojos.get(position);


        // The label text is written on every bind along with the value, so a recycled row always
        // shows matching pairs.
        holder.txt_itemname1_common_vertical_adapter.setText("Customer Code :");
        holder.txt_item1_common_vertical_adapter.setText(barCodeScanResultPojo.getCustomer_code());

        holder.txt_itemname2_common_vertical_adapter.setText("Tag No :");
        holder.txt_item2_common_vertical_adapter.setText(barCodeScanResultPojo.getTag_No());

        // Third slot pairs the fixed label with the scan result's message text.
        holder.txt_itemname3_common_vertical_adapter.setText("Message :");
        holder.txt_item3_common_vertical_adapter.setText(barCodeScanResultPojo.getMessage());


        // The three extra slot containers are hidden on every bind, whatever the layout's default
        // visibility is. Every row therefore shows exactly three label/value pairs.
        holder.linear_item4_common_vertical_adapter.setVisibility(View.GONE);

        holder.linear_item5_common_vertical_adapter.setVisibility(View.GONE);

        holder.linear6_common_vertical_adapter.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount()
    {
        return arrayList_BarCodeScanResultPojos.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Each slot is a label view (itemnameN) paired with a value view (itemN). Only slots one
         * to three are written by onBindViewHolder.
         */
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
        TextView txt_item6_common_vertical_adapter=null;

        LinearLayout linear6_common_vertical_adapter;
        LinearLayout linear_item4_common_vertical_adapter;
        LinearLayout linear_item5_common_vertical_adapter=null;

        /**
         * findViewById returns null for any id missing from common_vertical_adapter. Binding would
         * then fail on the first setText or setVisibility call that uses that field.
         */
        public MyViewHolder(View view)
        {
            super(view);
            txt_itemname1_common_vertical_adapter=(TextView)view.findViewById(R.id.txt_itemname1_common_vertical_adapter);
            txt_item1_common_vertical_adapter=(TextView)view.findViewById(R.id.txt_item1_common_vertical_adapter);
            txt_itemname2_common_vertical_adapter=(TextView)view.findViewById(R.id.txt_itemname2_common_vertical_adapter);
            txt_item2_common_vertical_adapter=(TextView)view.findViewById(R.id.txt_item2_common_vertical_adapter);
            txt_itemname3_common_vertical_adapter=(TextView)view.findViewById(R.id.txt_itemname3_common_vertical_adapter);
            txt_item3_common_vertical_adapter=(TextView)view.findViewById(R.id.txt_item3_common_vertical_adapter);

            txt_item_request_document_list_adapter=(TextView)view.findViewById(R.id.txt_item_request_document_list_adapter);

            txt_itemname4_common_vertical_adapter=(TextView)view.findViewById(R.id.txt_itemname4_common_vertical_adapter);
            txt_item4_common_vertical_adapter=(TextView)view.findViewById(R.id.txt_item4_common_vertical_adapter);
            txt_itemname5_common_vertical_adapter=(TextView)view.findViewById(R.id.txt_itemname5_common_vertical_adapter);
            txt_item5_common_vertical_adapter=(TextView)view.findViewById(R.id.txt_item5_common_vertical_adapter);
            txt_itemname6_common_vertical_adapter=(TextView)view.findViewById(R.id.txt_itemname6_common_vertical_adapter);
            txt_item6_common_vertical_adapter=(TextView)view.findViewById(R.id.txt_item6_common_vertical_adapter);
            linear6_common_vertical_adapter=(LinearLayout)view.findViewById(R.id.linear6_common_vertical_adapter);
            linear_item4_common_vertical_adapter=(LinearLayout)view.findViewById(R.id.linear_item4_common_vertical_adapter);
            linear_item5_common_vertical_adapter=(LinearLayout)view.findViewById(R.id.linear_item5_common_vertical_adapter);
        }
    }
}
