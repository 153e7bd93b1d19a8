/*
 * Lists asset records as RecyclerView rows showing document number, purchase date, type,
 * manufacturer, serial, model, category and status. Tapping a row opens UpdateAssetFragment with
 * the full asset data in a Bundle. Tapping the view text opens AssetAssignedListFragment with a
 * smaller set. Both navigations replace the content of framLayout_home_screen through the
 * FragmentManager passed in, and both are added to the back stack. The menu_id given to the
 * constructor is forwarded only to the update screen.
 */
package com.lorrino.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrino.fragment.fixedasset.defineassets.AssetAssignedListFragment;
import com.lorrino.fragment.fixedasset.defineassets.UpdateAssetFragment;
import com.lorrino.pojo.AssetDetailsPoJo;
import com.lorrino.realappdsgroup.R;

import java.util.ArrayList;

public class AssetDetailsAdapter extends RecyclerView.Adapter<AssetDetailsAdapter.MyViewHolder>
{
    private Context context=null;
    private ArrayList<AssetDetailsPoJo> arrayList_AssetDetailsPoJos=new ArrayList<>();
    /**
     * Used only inside the click handlers, so it must still belong to a live host when a row is
     * tapped.
     */
    private FragmentManager fragmentManager=null;
    /**
     * Not read by the adapter itself. It is copied unchanged into the update screen's arguments.
     */
    private String menu_id=null;



    public AssetDetailsAdapter(Context context, ArrayList<AssetDetailsPoJo> arrayList_AssetDetailsPoJos,FragmentManager fragmentManager,String menu_id)
    {
        this.context=context;
        this.arrayList_AssetDetailsPoJos=arrayList_AssetDetailsPoJos;
        this.menu_id=menu_id;
        this.fragmentManager=fragmentManager;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_details_adapter,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        AssetDetailsPoJo assetDetailsPoJo=arrayList_AssetDetailsPoJos.get(position);

        holder.txt_assetno_myasset_adapter.setText(assetDetailsPoJo.getDOC_NUM());
        holder.txt_purchasedate_myasset_adapter.setText(assetDetailsPoJo.getPURCHASE_DATE());
        holder.txt_asset_type_myasset_adapter.setText(assetDetailsPoJo.getASSET_TYPE());
        holder.txt_manufacturer_myasset_adapter.setText(assetDetailsPoJo.getMANUFACTURER_NAME());
        holder.txt_serial_no_myasset_adapter.setText(assetDetailsPoJo.getSERIAL_NO());
        holder.txt_model_no_myasset_adapter.setText(assetDetailsPoJo.getMODEL_NO());
        holder.txt_asset_category_myasset_adapter.setText(assetDetailsPoJo.getASSET_CATEGORY());
        holder.txt_asset_status_myasset_adapter.setText(assetDetailsPoJo.getASSET_STATUS_TYPE());


        // setOnClickListener replaces any listener left on a recycled row. Each bind therefore
        // leaves the row pointing at the position it was just bound to.
        holder.linear_parent_asset_details_adapter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reads the record again from the list at click time, using the captured position
                // rather than the outer local.
                final AssetDetailsPoJo assetDetailsPoJo=arrayList_AssetDetailsPoJos.get(position);

                Fragment fragment=new UpdateAssetFragment();
                FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();

                // These keys are the contract with UpdateAssetFragment, so a key renamed here must
                // be renamed where it is read. asset_status_vset carries getASSET_STATUS(), while
                // asset_status carries getASSET_STATUS_TYPE(), the same value shown in the row's
                // status text.
                Bundle bundle=new Bundle();
                bundle.putString("asset_id",assetDetailsPoJo.getASSET_ID());
                bundle.putString("doc_no",assetDetailsPoJo.getDOC_NUM());
                bundle.putString("asset_type",assetDetailsPoJo.getASSET_TYPE());
                bundle.putString("asset_type_vset",assetDetailsPoJo.getASSET_TYPE_VSET());
                bundle.putString("parent_asset_id",assetDetailsPoJo.getPARENT_ASSET_ID());
                bundle.putString("parent_asset_name",assetDetailsPoJo.getPARENT_ASSET_NAME());
                bundle.putString("tag_no",assetDetailsPoJo.getTAG_NUMBER());
                bundle.putString("asset_category",assetDetailsPoJo.getASSET_CATEGORY());
                bundle.putString("asset_category_id",assetDetailsPoJo.getASSET_CATEGORY_ID());
                bundle.putString("manufacturer_name",assetDetailsPoJo.getMANUFACTURER_NAME());
                bundle.putString("serial_no",assetDetailsPoJo.getSERIAL_NO());
                bundle.putString("model_no",assetDetailsPoJo.getMODEL_NO());
                bundle.putString("in_use_flag",assetDetailsPoJo.getIN_USE_FLAG());
                bundle.putString("new_used",assetDetailsPoJo.getNEW_USED());
                bundle.putString("owned_leased",assetDetailsPoJo.getOWNED_LEASED());
                bundle.putString("description",assetDetailsPoJo.getDESCRIPTION());
                bundle.putString("purchase_date",assetDetailsPoJo.getPURCHASE_DATE());
                bundle.putString("ou_id",assetDetailsPoJo.getOU_ID());
                bundle.putString("loc_id",assetDetailsPoJo.getLoc_Id());
                bundle.putString("asset_status_vset",assetDetailsPoJo.getASSET_STATUS());
                bundle.putString("asset_status",assetDetailsPoJo.getASSET_STATUS_TYPE());
                bundle.putString("menu_id",menu_id);
                // Arguments are attached before the transaction commits, so the new fragment has
                // them when it is created.
                fragment.setArguments(bundle);

                // replace removes whatever fragment is in the home container and shows the new
                // one.
                fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
                // Saving the transaction with a null name lets Back reverse it and return to this
                // list. Without it, Back would not restore the list.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });



        // Opens the assignment history for the asset instead of the edit screen.
        holder.txt_veiw_myasset_adapter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final AssetDetailsPoJo assetDetailsPoJo=arrayList_AssetDetailsPoJos.get(position);

                Fragment fragment=new AssetAssignedListFragment();
                FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                // Only identifying and descriptive fields are passed here: id, document number,
                // type, category, manufacturer, serial and model. Status, location and menu_id are
                // not included.
                Bundle bundle=new Bundle();
                bundle.putString("asset_id",assetDetailsPoJo.getASSET_ID());
                bundle.putString("doc_no",assetDetailsPoJo.getDOC_NUM());
                bundle.putString("asset_type",assetDetailsPoJo.getASSET_TYPE());
                bundle.putString("asset_category",assetDetailsPoJo.getASSET_CATEGORY());
                bundle.putString("manufacturer_name",assetDetailsPoJo.getMANUFACTURER_NAME());
                bundle.putString("serial_no",assetDetailsPoJo.getSERIAL_NO());
                bundle.putString("model_no",assetDetailsPoJo.getMODEL_NO());
                fragment.setArguments(bundle);

                fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return arrayList_AssetDetailsPoJos.size();
    }

    /**
     * Holds this row's child views so each bind sets text and listeners without searching the tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView txt_assetno_myasset_adapter;
        TextView txt_purchasedate_myasset_adapter;
        TextView txt_asset_type_myasset_adapter;
        TextView txt_manufacturer_myasset_adapter;
        TextView txt_serial_no_myasset_adapter;
        TextView txt_model_no_myasset_adapter;
        TextView txt_asset_category_myasset_adapter;
        TextView txt_asset_status_myasset_adapter;
        TextView txt_veiw_myasset_adapter=null;

        LinearLayout linear_parent_asset_details_adapter=null;

        public MyViewHolder(View view)
        {
            super(view);
            txt_assetno_myasset_adapter=(TextView)view.findViewById(R.id.txt_assetno_myasset_adapter);
            txt_purchasedate_myasset_adapter=(TextView)view.findViewById(R.id.txt_purchasedate_myasset_adapter);
            txt_asset_type_myasset_adapter=(TextView)view.findViewById(R.id.txt_asset_type_myasset_adapter);
            txt_manufacturer_myasset_adapter=(TextView)view.findViewById(R.id.txt_manufacturer_myasset_adapter);
            txt_serial_no_myasset_adapter=(TextView)view.findViewById(R.id.txt_serial_no_myasset_adapter);
            txt_model_no_myasset_adapter=(TextView)view.findViewById(R.id.txt_model_no_myasset_adapter);
            txt_asset_category_myasset_adapter=(TextView)view.findViewById(R.id.txt_asset_category_myasset_adapter);
            txt_asset_status_myasset_adapter=(TextView)view.findViewById(R.id.txt_asset_status_myasset_adapter);
            txt_veiw_myasset_adapter=(TextView)view.findViewById(R.id.txt_veiw_myasset_adapter);

            linear_parent_asset_details_adapter=(LinearLayout)view.findViewById(R.id.linear_parent_asset_details_adapter);
        }
    }
}
