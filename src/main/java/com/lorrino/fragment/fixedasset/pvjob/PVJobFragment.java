/*
 * A two-option menu screen: tapping either text view swaps the next screen into the host
 * activity's framLayout_home_screen container. The three menu strings read from the arguments in
 * onCreateView are passed on unchanged to whichever fragment opens. Menu_Name also becomes the
 * action bar title on every resume.
 */
package com.lorrino.fragment.fixedasset.pvjob;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;

public class PVJobFragment extends Fragment implements View.OnClickListener
{

    private TextView txt_myassignedjob_define_assets_fragment=null;
    private TextView txt_create_job_define_assets_fragment=null;


    /**
     * Filled from the arguments in onCreateView and read later by onClick and onResume. If no
     * arguments bundle was supplied, all three stay null, and null is what gets forwarded and
     * shown as the title.
     */
    private String Menu_Name=null,Action_Name=null,Menu_Id = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.pv_job_fragment,container,false);

        txt_myassignedjob_define_assets_fragment = (TextView) view.findViewById(R.id.txt_myassignedjob_define_assets_fragment);
        txt_create_job_define_assets_fragment = (TextView) view.findViewById(R.id.txt_create_job_define_assets_fragment);
        txt_myassignedjob_define_assets_fragment.setOnClickListener(this);
        txt_create_job_define_assets_fragment.setOnClickListener(this);

        Bundle bundle = this.getArguments();
        if(bundle != null)
        {
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");
        }
        return view;
    }

    @Override
    public void onClick(View v)
    {
        Fragment fragment = null;
        FragmentTransaction fragmentTransaction = null;
        // A new Bundle is built for each tap, so the opened fragment gets its own arguments object
        // rather than this fragment's bundle.
        Bundle bundle=null;
        // Only the two text views registered in onCreateView reach this switch. Its two branches
        // differ only in which fragment class they create.
        switch (v.getId())
        {
            case R.id.txt_myassignedjob_define_assets_fragment:
                fragment = new MyAssignedJobFilterFragment();
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                bundle = new Bundle();
                bundle.putString("Menu_Id",Menu_Id);
                bundle.putString("Menu_Name",Menu_Name);
                bundle.putString("Action_Name",Action_Name);
                fragment.setArguments(bundle);
                // replace removes the fragment currently in the home screen container.
                // addToBackStack(null) records the transaction so that Back brings this menu back.
                fragmentTransaction.replace(R.id.framLayout_home_screen,fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            case R.id.txt_create_job_define_assets_fragment:
                fragment = new CreatePVJobFragment();
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                bundle = new Bundle();
                bundle.putString("Menu_Id",Menu_Id);
                bundle.putString("Menu_Name",Menu_Name);
                bundle.putString("Action_Name",Action_Name);
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.framLayout_home_screen,fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public void onResume() {
        // The title is set on each resume rather than once, so coming back here with Back restores
        // this menu's name. The cast requires the host activity to be a HomeScreen.
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle(Menu_Name);
    }

}
