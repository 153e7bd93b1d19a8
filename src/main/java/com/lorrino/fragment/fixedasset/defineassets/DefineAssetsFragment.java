/*
 * Menu screen with two text entries, one opening AssetDetailsFilterFragment and the other
 * CreateAssetFragment in the home screen's frame. The menu id, name and action read from this
 * fragment's arguments are copied into a new Bundle for the opened fragment, and each switch goes
 * on the back stack so Back returns here.
 */
package com.lorrino.fragment.fixedasset.defineassets;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.CustomTextView;

public class DefineAssetsFragment extends Fragment implements View.OnClickListener {

    private CustomTextView txt_create_assets_define_assets_fragment=null;
    private String Menu_Name;
    private String Action_Name;
    private String Menu_Id=null;

    private CustomTextView txt_myassets_define_assets_fragment;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.define_assets_fragment,container,false);
        txt_myassets_define_assets_fragment = (CustomTextView)view.findViewById(R.id.txt_myassets_define_assets_fragment);
        txt_create_assets_define_assets_fragment=(CustomTextView)view.findViewById(R.id.txt_create_assets_define_assets_fragment);
        txt_myassets_define_assets_fragment.setOnClickListener(this);
        txt_create_assets_define_assets_fragment.setOnClickListener(this);

        //get the data from bundle//
        Bundle bundle= getArguments();
        // Without arguments the three values stay null and are forwarded as null to the next
        // fragment.
        if(bundle!=null) {
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");
        }

        return view;
    }

    @Override
    public void onResume() {
        // The title is reapplied on every resume, including a return from a fragment opened here,
        // using Menu_Name as received.
        super.onResume();

        ((HomeScreen) getActivity()).setActionBarTitle(Menu_Name);
    }

    @Override
    public void onClick(View view) {

        FragmentTransaction fragmentTransaction;

        // The cases match the two views given this listener in onCreateView; any other id does
        // nothing.
        switch (view.getId())
        {
            case R.id.txt_myassets_define_assets_fragment:
                Fragment fragment = new AssetDetailsFilterFragment();
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                //set the data to bundle///
                Bundle bundle = new Bundle();
                bundle.putString("Menu_Id", Menu_Id);
                bundle.putString("Menu_Name", Menu_Name);
                bundle.putString("Action_Name", Action_Name);

                fragment.setArguments(bundle);

                // replace removes this fragment from the frame; addToBackStack(null) lets Back
                // restore it, which runs onResume again.
                fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                break;

            case R.id.txt_create_assets_define_assets_fragment:
                Fragment fragment1 = new CreateAssetFragment();
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                //set the data to bundle///
                Bundle bundle1 = new Bundle();
                bundle1.putString("Menu_Id", Menu_Id);
                bundle1.putString("Menu_Name", Menu_Name);
                bundle1.putString("Action_Name", Action_Name);

                fragment1.setArguments(bundle1);

                // Same replace and back-stack handling as the first entry, so Back from creation
                // also returns to this menu.
                fragmentTransaction.replace(R.id.framLayout_home_screen, fragment1);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                break;
        }
    }
}
