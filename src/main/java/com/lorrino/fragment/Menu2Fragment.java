/*
 * Shows the second-level menu under the first-level item chosen in HomeFragment, built from the
 * menu JSON that HomeFragment saved to preferences rather than from a new request. onCreateView
 * reads Menu_Id and Menu_Name from the arguments and keeps the rows whose MENU1_ID matches. It
 * turns their MENU2 fields into list items, drops repeated ids and attaches the adapter. A tap
 * looks for third-level rows under the tapped MENU2_ID and runs the MenuActionUtils action named
 * by the item only when there are none. onResume shows Menu_Name as the title.
 */
package com.lorrino.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrino.adapter.HomeFragmentAdapter;
import com.lorrino.pojo.MenuItemsPoJo;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.MenuActionUtils;
import com.lorrino.utils.PreferenceUtils;
import com.lorrino.utils.RecyclerItemClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Menu2Fragment extends Fragment{
    private RecyclerView recyclerView_menu2_fragment = null;
    /**
     * Both are set from the arguments in onCreateView; without arguments menu_Name stays null, and
     * onResume passes that null as the title.
     */
    private String menu_Id,menu_Name=null;

    /**
     * Raw cached menu JSON, kept for the third-level scan in the click handler.
     */
    private String  menu2_result;
    /**
     * Second-level items in adapter order; the click handler indexes it by position.
     */
    private ArrayList<MenuItemsPoJo> arrayList_Menu2ItemsPoJos=new ArrayList<>();
    private HomeFragmentAdapter homeFragmentAdapter = null;

    public Menu2Fragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses HomeFragment's layout and its RecyclerView id.
        View view=inflater.inflate(R.layout.home_fragment,container,false);

        recyclerView_menu2_fragment=(RecyclerView)view.findViewById(R.id.recyclerView_home_fragment);

        //-------------------- Read the selected first level menu from the arguments------------------
        Bundle bundle=getArguments();
        if(bundle!=null){
            menu_Id=bundle.getString("Menu_Id");
            menu_Name=bundle.getString("Menu_Name");
        }

        // The empty default means no menu has been stored yet, and the list is then hidden.
        menu2_result= PreferenceUtils.getFromPrefs(getActivity(),"_user_menu_details_","");
        if(menu2_result.equals("")){
            recyclerView_menu2_fragment.setVisibility(View.GONE);
        }else {
            try {
                JSONArray jsonArray_menu = new JSONArray(menu2_result);
                if(jsonArray_menu.length()>0) {
                    for (int i = 0; i < jsonArray_menu.length(); i++) {
                        JSONObject jsonObject1 = new JSONObject(jsonArray_menu.getString(i));
                        // getString throws if a row lacks MENU1_ID; the catch below then abandons
                        // the remaining rows, and the adapter is never attached.
                        if(jsonObject1.getString("MENU1_ID").equals(menu_Id)) {
                            MenuItemsPoJo menuItemsPoJo = new MenuItemsPoJo();
                            // Missing MENU2 fields become empty strings, so the later equals calls
                            // never hit null.
                            if (jsonObject1.has("MENU2_ID")) {
                                menuItemsPoJo.setMENU_ID(jsonObject1.getString("MENU2_ID"));
                            } else {
                                menuItemsPoJo.setMENU_ID("");
                            }
                            if (jsonObject1.has("MENU2_NAME")) {
                                menuItemsPoJo.setMENU_NAME(jsonObject1.getString("MENU2_NAME"));
                            } else {
                                menuItemsPoJo.setMENU_NAME("");
                            }
                            if (jsonObject1.has("MENU2_ACTION")) {
                                menuItemsPoJo.setMENU_ACTION(jsonObject1.getString("MENU2_ACTION"));
                            } else {
                                menuItemsPoJo.setMENU_ACTION("");
                            }
                            if (jsonObject1.has("MENU2_SEQ")) {
                                menuItemsPoJo.setMENU_SEQ(jsonObject1.getString("MENU2_SEQ"));
                            } else {
                                menuItemsPoJo.setMENU_SEQ("");
                            }
                            arrayList_Menu2ItemsPoJos.add(menuItemsPoJo);
                        }
                    }
                    // Uses the same keep-first dedup as HomeFragment, keyed by MENU2_ID. Rows that
                    // differ only in their third level collapse: ids [4, 4, 9] become [4, 9].
                    for(int i = 0; i< arrayList_Menu2ItemsPoJos.size(); i++)
                    {
                        for(int j = i+1; j< arrayList_Menu2ItemsPoJos.size(); j++)
                        {
                            if(arrayList_Menu2ItemsPoJos.get(i).getMENU_ID().equals(arrayList_Menu2ItemsPoJos.get(j).getMENU_ID()))
                            {
                                arrayList_Menu2ItemsPoJos.remove(j);
                                j--;
                            }
                        }
                    }

                    // The adapter is attached only when the cache has rows; otherwise the list
                    // stays empty or hidden.
                    homeFragmentAdapter=new HomeFragmentAdapter(getActivity(),arrayList_Menu2ItemsPoJos);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView_menu2_fragment.setLayoutManager(mLayoutManager);
                    recyclerView_menu2_fragment.setItemAnimator(new DefaultItemAnimator());
                    recyclerView_menu2_fragment.setAdapter(homeFragmentAdapter);
                }else {
                    recyclerView_menu2_fragment.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        recyclerView_menu2_fragment.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the deduplicated list; no row can be tapped if the adapter was
                // never attached.
                MenuItemsPoJo menuItemsPoJo = arrayList_Menu2ItemsPoJos.get(position);
                try
                {
                    ArrayList<String> arrayList=new ArrayList<String>();
                    JSONArray jsonArray_menu=new JSONArray(menu2_result);
                    for(int i=0;i<jsonArray_menu.length();i++) {
                        JSONObject jsonObject1 = new JSONObject(jsonArray_menu.getString(i));
                        // The has check comes first because getString throws for a missing key; a
                        // MENU3_ID of 0 counts as no third level.
                        if (jsonObject1.has("MENU2_ID") && menuItemsPoJo.getMENU_ID().equals(jsonObject1.getString("MENU2_ID"))) {
                            if (jsonObject1.has("MENU3_ID") && jsonObject1.getInt("MENU3_ID") != 0) {
                                arrayList.add(jsonObject1.getString("MENU3_ID"));
                            }
                        }
                    }
                    // An action runs only when no third-level children are found, so tapping an
                    // item that has children does nothing. Action names are matched
                    // case-sensitively, and unmatched names are ignored.
                    if(arrayList.size()==0){
                        if(menuItemsPoJo.getMENU_ACTION().equals("DefineAsset")){
                            MenuActionUtils.DefineAssetAction(getActivity().getSupportFragmentManager(), menuItemsPoJo.getMENU_ID(), menuItemsPoJo.getMENU_NAME(), menuItemsPoJo.getMENU_ACTION());
                        }else if(menuItemsPoJo.getMENU_ACTION().equals("PVJob")){
                            MenuActionUtils.PVJobAction(getActivity().getSupportFragmentManager(), menuItemsPoJo.getMENU_ID(), menuItemsPoJo.getMENU_NAME(), menuItemsPoJo.getMENU_ACTION());
                        }else if(menuItemsPoJo.getMENU_ACTION().equals("IssueAssets")){
                            MenuActionUtils.IssueAssetsAction(getActivity().getSupportFragmentManager(), menuItemsPoJo.getMENU_ID(), menuItemsPoJo.getMENU_NAME(), menuItemsPoJo.getMENU_ACTION());
                        }else if(menuItemsPoJo.getMENU_ACTION().equals("returnissuedassets")){
                            MenuActionUtils.ReturnIssueAssetsAction(getActivity().getSupportFragmentManager(), menuItemsPoJo.getMENU_ID(), menuItemsPoJo.getMENU_NAME(), menuItemsPoJo.getMENU_ACTION());
                        }else if(menuItemsPoJo.getMENU_ACTION().equals("myassets")){
                            MenuActionUtils.MyAssetsAction(getActivity().getSupportFragmentManager(), menuItemsPoJo.getMENU_ID(), menuItemsPoJo.getMENU_NAME(), menuItemsPoJo.getMENU_ACTION());
                        }else if(menuItemsPoJo.getMENU_ACTION().equals("retireasset")){
                            MenuActionUtils.MyRetiredAssetAction(getActivity().getSupportFragmentManager(), menuItemsPoJo.getMENU_ID(), menuItemsPoJo.getMENU_NAME(), menuItemsPoJo.getMENU_ACTION());
                        }
                        else if(menuItemsPoJo.getMENU_ACTION().equals("CreatePVJob")){
                            MenuActionUtils.CreatePVJobAction(getActivity().getSupportFragmentManager(), menuItemsPoJo.getMENU_ID(), menuItemsPoJo.getMENU_NAME(), menuItemsPoJo.getMENU_ACTION());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        return view;
    }

    @Override
    public void onResume() {
        // Casts to HomeScreen, so this fragment must be hosted by that activity; the title is the
        // first-level menu name from the arguments.
        super.onResume();
        ((HomeScreen)getActivity()).setActionBarTitle(menu_Name);
    }
}
