/*
 * Renders a list of MenuItemsPoJo as rows of menu names in a RecyclerView, each row inflated from
 * menu_show_adapter. onCreateViewHolder inflates the row and MyViewHolder caches its one TextView,
 * then onBindViewHolder sets the menu name for the given position. getItemCount returns the size
 * of the list given to the constructor, which is held by reference, so the caller's later edits to
 * that list reach the adapter.
 */
package com.lorrino.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrino.pojo.MenuItemsPoJo;
import com.lorrino.realappdsgroup.R;

import java.util.ArrayList;

public class HomeFragmentAdapter extends RecyclerView.Adapter<HomeFragmentAdapter.MyViewHolder> {
    private Context context = null;
    private ArrayList<MenuItemsPoJo> arrayList_MenuItemsPoJos = new ArrayList<MenuItemsPoJo>();
    public HomeFragmentAdapter(Context context, ArrayList<MenuItemsPoJo> arrayList_MenuItemsPoJos){
        this.context = context;
        this.arrayList_MenuItemsPoJos = arrayList_MenuItemsPoJos;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_show_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
       MenuItemsPoJo menuItemsPoJo = arrayList_MenuItemsPoJos.get(position);
        // Only the menu name is set here; this adapter attaches no click listener to the row.
        holder.txt_name_menu_show_adapter.setText(menuItemsPoJo.getMENU_NAME());
    }

    @Override
    public int getItemCount() {
        return arrayList_MenuItemsPoJos.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name_menu_show_adapter = null;

        public MyViewHolder(View view){
            super(view);
            txt_name_menu_show_adapter = (TextView)view.findViewById(R.id.txt_name_menu_show_adapter);

        }

    }
}
