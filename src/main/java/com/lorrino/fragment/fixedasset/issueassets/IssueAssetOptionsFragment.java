/*
 * Offers two choices for issued assets and opens the matching screen. onCreateView wires both text
 * views to onClick and copies the menu arguments into fields. onClick builds a fresh Bundle from
 * those fields and replaces the home screen container with either IssuedAssetFilterFragment or
 * IssueAssetsFragment, adding the change to the back stack. onResume sets the action bar title
 * from Menu_Name, which requires the host activity to be a HomeScreen.
 */
package com.lorrino.fragment.fixedasset.issueassets;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.CustomTextView;

public class IssueAssetOptionsFragment extends Fragment implements View.OnClickListener {

    private CustomTextView txt_issued_assets_options_fragment = null;
    private CustomTextView txt_issue_assets_options_fragment = null;
    /**
     * Menu values received as arguments and forwarded unchanged to whichever screen is opened;
     * they stay null if no arguments were given.
     */
    private String Menu_Name, Action_Name;
    private String Menu_Id = null;

    public IssueAssetOptionsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.issue_assets_options_fragment, container, false);

        txt_issued_assets_options_fragment=(CustomTextView)view.findViewById(R.id.txt_issued_assets_options_fragment);
        txt_issue_assets_options_fragment=(CustomTextView)view.findViewById(R.id.txt_issue_assets_options_fragment);

        txt_issued_assets_options_fragment.setOnClickListener(this);
        txt_issue_assets_options_fragment.setOnClickListener(this);

        // Read while the view is built, so the values to forward are in place before any click can
        // be handled.
        Bundle bundle=this.getArguments();
        if(bundle!=null)
        {
            Menu_Name=bundle.getString("Menu_Name");
            Action_Name=bundle.getString("Action_Name");
            Menu_Id=bundle.getString("Menu_Id");
        }

        return view;
    }

    @Override
    public void onClick(View v) {

        // Requires the fragment to be attached, since the manager comes from the host activity.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        switch (v.getId())
        {
            case R.id.txt_issued_assets_options_fragment:
                // Each target gets its own Bundle with the same three keys, so the next screen
                // reads Menu_Id, Menu_Name and Action_Name by those names.
                Fragment fragment=new IssuedAssetFilterFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                Bundle bundle = new Bundle();
                bundle.putString("Menu_Id", Menu_Id);
                bundle.putString("Menu_Name", Menu_Name);
                bundle.putString("Action_Name", Action_Name);

                fragment.setArguments(bundle);
                // replace removes this fragment from the home screen container, and addToBackStack
                // lets Back bring it back, which runs onResume again and resets the title.
                fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            case R.id.txt_issue_assets_options_fragment:

                Fragment newFragment=new IssueAssetsFragment();
                FragmentTransaction newTransaction = fragmentManager.beginTransaction();

                Bundle newBundle = new Bundle();
                newBundle.putString("Menu_Id", Menu_Id);
                newBundle.putString("Menu_Name", Menu_Name);
                newBundle.putString("Action_Name", Action_Name);

                newFragment.setArguments(newBundle);
                newTransaction.replace(R.id.framLayout_home_screen, newFragment);
                newTransaction.addToBackStack(null);
                newTransaction.commit();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle(Menu_Name);
    }
}
