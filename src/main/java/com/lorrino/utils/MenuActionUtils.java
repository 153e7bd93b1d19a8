/*
 * Static helpers that each replace the main content area of the home screen with a new fragment,
 * passing the chosen menu's id, name and action name as its arguments. Every method follows the
 * same steps: build the target fragment, pack the three strings into a Bundle under fixed keys,
 * attach that Bundle, replace whatever sits in framLayout_home_screen, record the change on the
 * back stack, and commit. The methods share no state. They differ only in which fragment class
 * they create, and two of them create the same one. Callers must pass a FragmentManager whose host
 * layout contains R.id.framLayout_home_screen.
 */
package com.lorrino.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorrino.fragment.documentmanagement.DocumentFilterFragment;
import com.lorrino.fragment.fixedasset.defineassets.DefineAssetsFragment;
import com.lorrino.fragment.fixedasset.issueassets.IssueAssetOptionsFragment;
import com.lorrino.fragment.fixedasset.myassets.MyAssetsFilterFragment;
import com.lorrino.fragment.fixedasset.pvjob.MyAssignedJobFilterFragment;
import com.lorrino.fragment.fixedasset.pvjob.PVJobFragment;
import com.lorrino.fragment.fixedasset.retireasset.RetireAssetFilterFragment;
import com.lorrino.fragment.fixedasset.returnissuedasset.ReturnIssuedAssetFilterFragment;
import com.lorrino.realappdsgroup.R;

/**
 * Holds no fields. All nine methods are static and do not depend on each other.
 */
public class MenuActionUtils {
    /**
     * Opens the document filter screen. Menu_Id, Menu_Name and Action_Name are stored as given, so
     * a null argument is stored as null rather than rejected.
     */
    public static void RequestDocumentAction(FragmentManager fragmentManager, String Menu_Id, String Menu_Name, String Action_Name) {
        // A new fragment is created on each call, so no screen state carries over from an earlier
        // visit through this method.
        Fragment fragment = new DocumentFilterFragment();
        // beginTransaction only collects the steps below; nothing changes on screen until commit.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle dataBundle = new Bundle();
        // Bundle keys are case-sensitive: reading "menu_id" instead of "Menu_Id" finds nothing.
        dataBundle.putString("Menu_Id", Menu_Id);
        dataBundle.putString("Menu_Name", Menu_Name);
        dataBundle.putString("Action_Name", Action_Name);
        // setArguments has to run here, before the transaction adds the fragment; once the
        // fragment is added and its state saved, the support library throws IllegalStateException.
        fragment.setArguments(dataBundle);
        // replace removes every fragment currently added to framLayout_home_screen and then adds
        // this one, so that container shows one screen at a time.
        fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
        // With a null name the back-stack entry is anonymous. Pressing Back pops it, which removes
        // the new fragment and restores the ones that replace removed.
        fragmentTransaction.addToBackStack(null);
        // commit schedules the transaction on the main thread instead of running it at once. It
        // throws IllegalStateException if called after the host activity has saved its state.
        fragmentTransaction.commit();
    }

    /**
     * Same steps and the same DocumentFilterFragment as RequestDocumentAction; only the
     * Action_Name the caller passes tells the two entries apart.
     */
    public static void IssueDocumentAction(FragmentManager fragmentManager, String Menu_Id, String Menu_Name, String Action_Name) {
        Fragment fragment = new DocumentFilterFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle dataBundle = new Bundle();
        dataBundle.putString("Menu_Id", Menu_Id);
        dataBundle.putString("Menu_Name", Menu_Name);
        dataBundle.putString("Action_Name", Action_Name);
        fragment.setArguments(dataBundle);
        fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens DefineAssetsFragment with the three menu strings as its arguments.
     */
    public static void DefineAssetAction(FragmentManager fragmentManager, String Menu_Id, String Menu_Name, String Action_Name) {
        Fragment fragment = new DefineAssetsFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle dataBundle = new Bundle();
        dataBundle.putString("Menu_Id", Menu_Id);
        dataBundle.putString("Menu_Name", Menu_Name);
        dataBundle.putString("Action_Name", Action_Name);
        fragment.setArguments(dataBundle);
        fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens MyAssignedJobFilterFragment, not PVJobFragment; CreatePVJobAction below is the method
     * that opens PVJobFragment.
     */
    public static void PVJobAction(FragmentManager fragmentManager, String Menu_Id, String Menu_Name, String Action_Name) {
        Fragment fragment = new MyAssignedJobFilterFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle dataBundle = new Bundle();
        dataBundle.putString("Menu_Id", Menu_Id);
        dataBundle.putString("Menu_Name", Menu_Name);
        dataBundle.putString("Action_Name", Action_Name);
        dataBundle.putString("Action_Name", Action_Name);
        fragment.setArguments(dataBundle);
        fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens IssueAssetOptionsFragment with the same three arguments.
     */
    public static void IssueAssetsAction(FragmentManager fragmentManager, String Menu_Id, String Menu_Name, String Action_Name) {
        Fragment fragment = new IssueAssetOptionsFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle dataBundle = new Bundle();
        dataBundle.putString("Menu_Id", Menu_Id);
        dataBundle.putString("Menu_Name", Menu_Name);
        dataBundle.putString("Action_Name", Action_Name);
        fragment.setArguments(dataBundle);
        fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens ReturnIssuedAssetFilterFragment.
     */
    public static void ReturnIssueAssetsAction(FragmentManager fragmentManager, String Menu_Id, String Menu_Name, String Action_Name) {
        Fragment fragment = new ReturnIssuedAssetFilterFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle dataBundle = new Bundle();
        dataBundle.putString("Menu_Id", Menu_Id);
        dataBundle.putString("Menu_Name", Menu_Name);
        dataBundle.putString("Action_Name", Action_Name);
        fragment.setArguments(dataBundle);
        fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens MyAssetsFilterFragment.
     */
    public static void MyAssetsAction(FragmentManager fragmentManager, String Menu_Id, String Menu_Name, String Action_Name) {
        Fragment fragment = new MyAssetsFilterFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle dataBundle = new Bundle();
        dataBundle.putString("Menu_Id", Menu_Id);
        dataBundle.putString("Menu_Name", Menu_Name);
        dataBundle.putString("Action_Name", Action_Name);
        fragment.setArguments(dataBundle);
        fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens RetireAssetFilterFragment.
     */
    public static void MyRetiredAssetAction(FragmentManager fragmentManager, String Menu_Id, String Menu_Name, String Action_Name) {
        Fragment fragment = new RetireAssetFilterFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle dataBundle = new Bundle();
        dataBundle.putString("Menu_Id", Menu_Id);
        dataBundle.putString("Menu_Name", Menu_Name);
        dataBundle.putString("Action_Name", Action_Name);
        fragment.setArguments(dataBundle);
        fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens PVJobFragment, the fragment the PVJobAction method above does not use.
     */
    public static void CreatePVJobAction(FragmentManager fragmentManager, String Menu_Id, String Menu_Name, String Action_Name) {
        Fragment fragment = new PVJobFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle dataBundle = new Bundle();
        dataBundle.putString("Menu_Id", Menu_Id);
        dataBundle.putString("Menu_Name", Menu_Name);
        dataBundle.putString("Action_Name", Action_Name);
        fragment.setArguments(dataBundle);
        fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
