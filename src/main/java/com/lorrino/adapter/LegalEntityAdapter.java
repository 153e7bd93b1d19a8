/*
 * Presents LegalEntityPoJo items as radio buttons in a RecyclerView and remembers which one was
 * clicked. checked_position is the state that binding and clicks share. onBindViewHolder checks
 * the button whose position equals it, and the click listener set during binding stores the
 * holder's current adapter position into it.
 */
package com.lorrino.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.lorrino.pojo.LegalEntityPoJo;
import com.lorrino.realappdsgroup.R;

import java.util.ArrayList;

public class LegalEntityAdapter extends RecyclerView.Adapter<LegalEntityAdapter.MyViewHolder> {
    private Context context = null;
    private ArrayList<LegalEntityPoJo> arrayList_LegalEntityPoJos = new ArrayList<LegalEntityPoJo>();
    /**
     * NO_POSITION (-1) means nothing has been chosen yet, so no row binds as checked until a click
     * stores a real position.
     */
    private int checked_position = RecyclerView.NO_POSITION;
    public LegalEntityAdapter(Context context, ArrayList<LegalEntityPoJo> arrayList_LegalEntityPoJos){
        this.context = context;
        this.arrayList_LegalEntityPoJos = arrayList_LegalEntityPoJos;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.legal_entity_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final LegalEntityPoJo legalEntityPoJo = arrayList_LegalEntityPoJos.get(position);
        // The label and the checked state are bound; the row the user checked is kept by position,
        // so a reused holder shows its own entity's state.
        holder.radiobtn_name_legal_entity_adapter.setText(legalEntityPoJo.getLE_NAME());
        holder.radiobtn_name_legal_entity_adapter.setChecked(position == checked_position);
        holder.radiobtn_name_legal_entity_adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position is read when the click happens instead of capturing the
                // bound position, because the row may have moved since it was bound. During layout
                // changes it can return NO_POSITION, and then no row matches on the next bind.
                checked_position = holder.getAdapterPosition();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList_LegalEntityPoJos.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton radiobtn_name_legal_entity_adapter = null;

        public MyViewHolder(View view){
        super(view);
        radiobtn_name_legal_entity_adapter =(RadioButton)view.findViewById(R.id.radiobtn_name_legal_entity_adapter);

        }

  }
}
