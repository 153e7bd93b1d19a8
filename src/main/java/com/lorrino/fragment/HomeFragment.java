/*
 * Shows the user's first-level menu in a list, loading it once from the MenuList REST service and
 * caching it for the second-level screen. onCreateView builds a random session id, starts
 * MenuAsyncTask with the stored user id, and attaches the RecyclerView to the item list. The task
 * reads the response off the main thread. Back on the main thread it decodes the menu_details JSON
 * into menu_result, saves it to preferences, fills the list with one item per MENU1_ID and
 * refreshes the adapter. A tap scans menu_result for the item's second-level rows and either opens
 * Menu2Fragment or runs a MenuActionUtils action.
 */
package com.lorrino.fragment;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorrino.adapter.HomeFragmentAdapter;
import com.lorrino.pojo.MenuItemsPoJo;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.MenuActionUtils;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;
import com.lorrino.utils.RecyclerItemClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment{
    private RecyclerView recyclerView_home_fragment = null;
    /**
     * Decoded menu JSON array. It stays null until a load succeeds, and onCreateView fetches only
     * while it is null, so a view rebuilt on return from the back stack reuses the loaded menu.
     */
    private String  menu_result = null;
    /**
     * First-level items behind the adapter. onPostExecute appends to it and the click handler
     * indexes it by adapter position, so both rely on the same order.
     */
    private ArrayList<MenuItemsPoJo> arrayList_MenuItemsPoJos=new ArrayList<>();
    private HomeFragmentAdapter homeFragmentAdapter = null;

    /**
     * Created in onCreateView before the task starts, because onPreExecute shows it and
     * onPostExecute dismisses it.
     */
    private ProgressDialog progressDialog = null;

    public HomeFragment() {
        // Required empty public constructor
    }

    //-----newInstance constructor for HomeFragment Fragment-----
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.home_fragment,container,false);

        recyclerView_home_fragment=(RecyclerView)view.findViewById(R.id.recyclerView_home_fragment);
        progressDialog=new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        if(menu_result==null) {
            // With no connection only a toast appears, and the list stays empty until the view is
            // created again while online.
            if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();

            } else {
                try {
                    // Session id: the decimal text of a random int, hashed with SHA-1 and hex
                    // encoded; the 20 digest bytes give 40 lowercase hex characters.
                    SecureRandom prng = SecureRandom.getInstance("SHA1PRNG");
                    String randomNum = new Integer(prng.nextInt()).toString();
                    MessageDigest sha = MessageDigest.getInstance("SHA-1");
                    byte[] result = sha.digest(randomNum.getBytes());
                    String Session_Id=hexEncode(result);

                    // Returns an empty string when no user id has been stored, and that empty
                    // value is still sent in the request.
                    String user_id=PreferenceUtils.getFromPrefs(getActivity(),"_user_id_","");

                    //------------------RealApp Menu Detail API--------------------
                    MenuAsyncTask asynctask_Menu = new MenuAsyncTask();
                    // execute passes params[0] = user id and params[1] = session id to
                    // doInBackground.
                    asynctask_Menu.execute(user_id, Session_Id);

                } catch (Exception e) {
                    // A failure here is only printed: no request is made and no message is shown.
                    e.printStackTrace();
                }
            }
        }

        // The adapter wraps the list before the load finishes; onPostExecute fills that same list
        // later and notifies the adapter.
        homeFragmentAdapter=new HomeFragmentAdapter(getActivity(),arrayList_MenuItemsPoJos);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_home_fragment.setLayoutManager(mLayoutManager);
        recyclerView_home_fragment.setItemAnimator(new DefaultItemAnimator());
        recyclerView_home_fragment.setAdapter(homeFragmentAdapter);

        recyclerView_home_fragment.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the deduplicated list, which matches the adapter's rows.
                MenuItemsPoJo menuItemsPoJo = arrayList_MenuItemsPoJos.get(position);
                try
                {
                    ArrayList<String> arrayList=new ArrayList<String>();
                    JSONArray jsonArray_menu=new JSONArray(menu_result);
                    // Collects the non-zero MENU2_ID of every row under this MENU1_ID, where 0
                    // means no second level; rows (1,0), (1,5), (1,7) for id 1 give [5, 7].
                    for(int i=0;i<jsonArray_menu.length();i++) {
                        JSONObject jsonObject1 = new JSONObject(jsonArray_menu.getString(i));
                        if (menuItemsPoJo.getMENU_ID().equals(jsonObject1.getString("MENU1_ID"))) {
                            if (jsonObject1.has("MENU2_ID") && jsonObject1.getInt("MENU2_ID") != 0) {
                                arrayList.add(jsonObject1.getString("MENU2_ID"));
                            }
                        }
                    }
                    // With no children, the item's own action runs; action names other than the
                    // two below are ignored.
                    if(arrayList.size()==0){
                        if(menuItemsPoJo.getMENU_ACTION().equals("RequestDocument")){
                            MenuActionUtils.RequestDocumentAction(getActivity().getSupportFragmentManager(),menuItemsPoJo.getMENU_ID(),menuItemsPoJo.getMENU_NAME(),menuItemsPoJo.getMENU_ACTION());
                        }else if(menuItemsPoJo.getMENU_ACTION().equals("IssueDocument")){
                            MenuActionUtils.IssueDocumentAction(getActivity().getSupportFragmentManager(), menuItemsPoJo.getMENU_ID(), menuItemsPoJo.getMENU_NAME(), menuItemsPoJo.getMENU_ACTION());
                        }
                    }else if(arrayList.size()>0) {
                        // With children, Menu2Fragment replaces the content and rebuilds its list
                        // from the cached preferences, so only the id and name are passed.
                        Fragment fragment = new Menu2Fragment();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("Menu_Id",menuItemsPoJo.getMENU_ID());
                        bundle.putString("Menu_Name", menuItemsPoJo.getMENU_NAME());
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
                        // The back-stack entry lets Back return here, and the retained menu_result
                        // then skips a refetch.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        return view;
    }

    //----------------Menu Async Task------------------------
    private class MenuAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        /**
         * Runs off the main thread: GETs the menu URL and returns the whole body with lines joined
         * by newlines and trimmed, or null on a bad URL or an I/O error.
         */
        protected String doInBackground(String... params){
            // URL to REST Services
            String myUrl = GLOBALIPADDRESS.GlobalUrl + "BasicServices/MenuList?User_Id=";

            // The query becomes ...MenuList?User_Id=<user id>&Session_Id=<40-char hex id>.
            myUrl=myUrl+params[0]+"&Session_Id="+params[1];
            URL url;
            try {
                url = new URL(myUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                String JSON_STRING;
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }

                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                // trim drops the newline added after the last line, so an empty body reaches
                // onPostExecute as "".
                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String strResult) {
            // The fragment may be detached when the request ends; without an activity there is
            // nothing to show a toast in or save preferences to.
            if(getActivity()==null){
                return;
            }
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            try{
                // A null result from a failed request throws here and reaches the outer catch,
                // which shows the server-problem toast.
                if(strResult.equals("")){
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                }
                else if(strResult.equals("null")){
                    if(getActivity()!=null) {
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    if (jsonObject1_first.has("menu_details")){
                        // fromHtml decodes any HTML entities in the menu string before it is
                        // parsed as a JSON array. Saving the result lets Menu2Fragment read it
                        // without a request.
                        menu_result = Html.fromHtml(jsonObject1_first.getString("menu_details")).toString();
                        PreferenceUtils.saveToPrefs(getActivity(),"_user_menu_details_",menu_result);
                        //------------Build the first level menu list from the json array, one item per menu id
                        try {
                            // A MENU1_ID can repeat across rows, once per second-level child, and
                            // the dedup pass below collapses these repeats.
                            JSONArray jsonArray_menu = new JSONArray(menu_result);
                            if(jsonArray_menu.length()>0) {
                                for (int i = 0; i < jsonArray_menu.length(); i++) {
                                    JSONObject jsonObject1 = new JSONObject(jsonArray_menu.getString(i));
                                    MenuItemsPoJo menuItemsPoJo = new MenuItemsPoJo();
                                    // Missing fields become empty strings, so the later equals
                                    // calls on these values never see null.
                                    if (jsonObject1.has("MENU1_ID")) {
                                        menuItemsPoJo.setMENU_ID(jsonObject1.getString("MENU1_ID"));
                                    } else {
                                        menuItemsPoJo.setMENU_ID("");
                                    }
                                    if (jsonObject1.has("MENU1_NAME")) {
                                        menuItemsPoJo.setMENU_NAME(jsonObject1.getString("MENU1_NAME"));
                                    } else {
                                        menuItemsPoJo.setMENU_NAME("");
                                    }
                                    if (jsonObject1.has("MENU1_ACTION")) {
                                        menuItemsPoJo.setMENU_ACTION(jsonObject1.getString("MENU1_ACTION"));
                                    } else {
                                        menuItemsPoJo.setMENU_ACTION("");
                                    }
                                    if (jsonObject1.has("MENU1_SEQ")) {
                                        menuItemsPoJo.setMENU_SEQ(jsonObject1.getString("MENU1_SEQ"));
                                    } else {
                                        menuItemsPoJo.setMENU_SEQ("");
                                    }
                                    arrayList_MenuItemsPoJos.add(menuItemsPoJo);
                                }

                                // Keeps the first item for each MENU_ID and removes later ones.
                                // j-- rechecks the item that shifted into slot j: ids [A, A, B, A]
                                // become [A, B].
                                for(int i = 0; i< arrayList_MenuItemsPoJos.size(); i++)
                                {
                                    for(int j = i+1; j< arrayList_MenuItemsPoJos.size(); j++)
                                    {
                                        if(arrayList_MenuItemsPoJos.get(i).getMENU_ID().equals(arrayList_MenuItemsPoJos.get(j).getMENU_ID()))
                                        {
                                            arrayList_MenuItemsPoJos.remove(j);
                                            j--;
                                        }
                                    }
                                }
                                // The adapter is told of the change only after deduplication.
                                homeFragmentAdapter.notifyDataSetChanged();
                            }else{
                                // An empty menu array hides the list.
                                recyclerView_home_fragment.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }catch (Exception e){
                // Bad JSON or a null result ends here with a generic toast.
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        // Casts the host to HomeScreen, so this fragment must be hosted by that activity.
        super.onResume();
        ((HomeScreen)getActivity()).setActionBarTitle("Home");
    }

    // to encode the SessionId //
    private String hexEncode(byte[] aInput){
        // Writes each byte as two lowercase hex digits, high nibble first. For byte -1 (0xff),
        // (b&0xf0)>>4 = 15 and b&0x0f = 15, giving "ff"; the mask drops the sign bits before the
        // shift.
        StringBuilder result = new StringBuilder();
        char[] digits = {'0','1','2','3','4','5','6','7','8','9',
                'a','b','c','d','e','f'};
        for (int idx = 0; idx < aInput.length; ++idx) {
            byte b = aInput[idx];
            result.append(digits[ (b&0xf0) >> 4 ]);
            result.append(digits[ b&0x0f]);
        }
        return result.toString();
    }
}
