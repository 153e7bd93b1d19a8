/*
 * Fetches a filtered, paged list of issued assets from a web service and shows it in a
 * RecyclerView, opening an edit screen for any row not marked returned. The filter values and menu
 * details arrive as fragment arguments. onResume clears the list and starts a fetch at offset 0,
 * and the scroll listener starts further fetches when the last row comes into view. Both paths run
 * MyIssuedAssetListAsyncTask, which downloads JSON on a background thread and then, on the main
 * thread, appends rows to the shared list, advances list_items_count and refreshes the adapter.
 * The bottom loading layout doubles as the sign that a page fetch is running.
 */
package com.lorrino.fragment.fixedasset.issueassets;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.adapter.MyIssuedAssetListAdapter;
import com.lorrino.pojo.IssuedAssetListPoJo;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.AlertManager;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IssuedAssetListFragment extends Fragment {

    private RecyclerView recyclerView_issued_list_fragment = null;

    /**
     * Filter values copied from the arguments in onCreateView and sent unchanged as query
     * parameters with every page request; any absent argument stays null.
     */
    private String Menu_Name, Action_Name, operating_unit_id,location_id,from_date,to_date,employee_id,category_id;

    private TextView txt_nodata_issued_list_fragment = null;

    private ProgressDialog progressDialog = null;
    private static LinearLayoutManager mLayoutManager;

    /**
     * Backing list shared by the adapter, the item click handler and the fetch task; rows are only
     * appended while paging and the list is emptied in onResume, so adapter positions index it
     * directly.
     */
    private ArrayList<IssuedAssetListPoJo> arrayList_IssuedAssetListPoJos = new ArrayList<IssuedAssetListPoJo>();
    private MyIssuedAssetListAdapter myIssuedAssetListAdapter = null;
    /**
     * Offset sent as Offset_Count with the next request; reset to 0 in onResume and advanced by 20
     * after a page is parsed.
     */
    private int list_items_count=0;
    /**
     * Refilled by the scroll listener on each scroll to test whether the last row is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Loading row at the bottom of the list; shown only for scroll-triggered fetches and hidden in
     * onPostExecute.
     */
    private RelativeLayout bottomLayout=null;
    /**
     * Set by a drag and cleared when a page fetch starts, so one drag can trigger at most one
     * extra fetch.
     */
    private boolean userScrolled=true;
    private String Menu_Id,issue_status_id=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.issued_list_fragment, container, false);

        recyclerView_issued_list_fragment=(RecyclerView)view.findViewById(R.id.recyclerView_issued_list_fragment);
        txt_nodata_issued_list_fragment=(TextView)view.findViewById(R.id.txt_nodata_issued_list_fragment);

        bottomLayout=(RelativeLayout)view.findViewById(R.id.loadItemsLayout_issued_list_fragment);

        // One dialog is reused by every fetch; onPreExecute shows it and onPostExecute dismisses
        // it.
        progressDialog = new ProgressDialog(getActivity(),R.style.MyAlertDialogStyle);

        // Without arguments every filter and menu field stays null and is sent as such in the
        // query.
        Bundle bundle=this.getArguments();
        if(bundle!=null)
        {
            Menu_Name=bundle.getString("Menu_Name");
            Action_Name=bundle.getString("Action_Name");
            Menu_Id=bundle.getString("Menu_Id");

            operating_unit_id=bundle.getString("operating_unit_id");
            location_id=bundle.getString("location_id");
            employee_id=bundle.getString("employee_id");
            category_id=bundle.getString("category_id");
            from_date=bundle.getString("from_date");
            to_date=bundle.getString("to_date");
            issue_status_id=bundle.getString("issue_status_id");

        }

        // The same manager is read by the scroll listener to get the visible and total counts and
        // the first visible position.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_issued_list_fragment.setHasFixedSize(true);
        recyclerView_issued_list_fragment.setLayoutManager(mLayoutManager);

        myIssuedAssetListAdapter=new MyIssuedAssetListAdapter(getActivity(),arrayList_IssuedAssetListPoJos);
        recyclerView_issued_list_fragment.setAdapter(myIssuedAssetListAdapter);

        // A click on a row opens the update screen with that row's details, unless its status is
        // the returned one, in which case only an alert is shown.
        recyclerView_issued_list_fragment.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // position indexes the same list the adapter displays, since both use
                // arrayList_IssuedAssetListPoJos.
                IssuedAssetListPoJo issuedAssetListPoJo=arrayList_IssuedAssetListPoJos.get(position);

                // Status 119993 marks an asset that has already been returned
                if(!issuedAssetListPoJo.getISSUE_STATUS_ID().equalsIgnoreCase("119993"))
                {
                    // The update screen replaces this one inside the home screen container and
                    // goes on the back stack, so Back returns here and onResume reloads the list
                    // from the start.
                    Fragment fragment=new UpdateIssueAssetsFragment();
                    FragmentTransaction  fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();

                    Bundle bundle=new Bundle();
                    bundle.putString("asset_id",issuedAssetListPoJo.getASSET_ID());
                    bundle.putString("issue_asset_id",issuedAssetListPoJo.getASSET_ISSUE_ID());
                    bundle.putString("manufacturer_name",issuedAssetListPoJo.getMANUFACTURER_NAME());
                    bundle.putString("serial_no",issuedAssetListPoJo.getSERIAL_NO());
                    bundle.putString("model_no",issuedAssetListPoJo.getMODEL_NO());
                    bundle.putString("employee_id",issuedAssetListPoJo.getEMPLOYEE_ID());
                    bundle.putString("employee_name",issuedAssetListPoJo.getEMPLOYEE_NAME());
                    bundle.putString("category_id",issuedAssetListPoJo.getASSET_CATEGORY_ID());
                    bundle.putString("category_name",issuedAssetListPoJo.getCATEGORY_NAME());
                    // The issue date is taken from FROM_DATE and the return date from
                    // EXPECTED_DATE_OF_RETURN, as stored in onPostExecute.
                    bundle.putString("issue_date",issuedAssetListPoJo.getFROM_DATE());
                    bundle.putString("return_date",issuedAssetListPoJo.getEXPECTED_DATE_OF_RETURN());
                    bundle.putString("description", issuedAssetListPoJo.getDESCRIPTION());
                    bundle.putString("status_id",issuedAssetListPoJo.getISSUE_STATUS_ID());
                    bundle.putString("status_name",issuedAssetListPoJo.getISSUE_STATUS_NAME());
                    bundle.putString("Menu_Name",Menu_Name);
                    bundle.putString("Action_Name",Action_Name);
                    bundle.putString("Menu_Id",Menu_Id);

                    fragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.framLayout_home_screen,fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                else
                {
                   // The alert only closes itself; the list and the screen stay as they are.
                   AlertManager.showAlert(getActivity(),"Message","Asset Returned !","Ok", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                       }
                   });
                }
            }
        }));
        // Registered after the adapter is set, so paging works on the same layout manager and
        // list.
        implementScrollListener();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeScreen)getActivity()).setActionBarTitle("Issued Asset List");

        // With no connection nothing is cleared or fetched, so the rows from the last load stay on
        // screen.
        if(NetworkUtil.getConnectivityStatus(getActivity())==NetworkUtil.TYPE_NOT_CONNECTED){
            Toast.makeText(getActivity(),"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Every resume, including a return from the update screen, restarts paging: the offset
            // goes back to 0 and the list is emptied before the first page is requested.
            list_items_count=0;
            arrayList_IssuedAssetListPoJos.clear();
            myIssuedAssetListAdapter.notifyDataSetChanged();

            // Both values come from saved preferences and fall back to an empty string when
            // absent.
            String le_id= PreferenceUtils.getFromPrefs(getActivity(),"_user_le_id_","");
            String user_id= PreferenceUtils.getFromPrefs(getActivity(),"_user_id_","");

            // Argument order matters: doInBackground reads them by index, from urls[0] as user_id
            // through urls[9] as the offset.
            new MyIssuedAssetListAsyncTask().execute(user_id,le_id,operating_unit_id,location_id,from_date,to_date,employee_id,category_id,issue_status_id,String.valueOf(list_items_count));
        }
    }

    /**
     * Runs one page request: shows the progress dialog, downloads the response off the main
     * thread, then parses it into the shared list on the main thread.
     */
    private class MyIssuedAssetListAsyncTask extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // Builds a GET query from the ten arguments by plain concatenation; a null value is
            // appended as the text null.
            String strUrl=GLOBALIPADDRESS.GlobalUrl + "IssueAssets/IssueAssetsList"+"?user_id="+urls[0]+"&le_id="+urls[1]+"&Ou_Id="+urls[2]+
                    "&Loc_Id="+urls[3]+"&From_Date="+urls[4]+"&TO_Date="+urls[5]+"&Employee_Id="+urls[6]+
                    "&Category_Id="+urls[7]+"&Issue_Status="+urls[8]+"&Offset_Count="+urls[9];

            try {

                // Only spaces are escaped, as %20; every other character goes into the URL as it
                // is.
                URL url = new URL(strUrl.replace(" ", "%20"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // getInputStream throws an IOException when the connection fails or the server
                // answers with an HTTP error status, which sends control to the catch blocks and a
                // null result.
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                // Lines are rejoined with newlines and the whole body is trimmed, so a blank body
                // becomes the empty string tested in onPostExecute.
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                connection.disconnect();
                return stringBuilder.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an exception; onPostExecute then receives null.
            return  null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // If the fragment was detached while the request ran, the result is dropped before any
            // view or Toast is touched.
            if(getActivity()==null) return;

            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Hiding the bottom layout marks the page fetch as finished, which lets the scroll
            // listener start the next one.
            bottomLayout.setVisibility(View.GONE);

            try
            {
                {

                    // A null result from a failed request throws a NullPointerException here and
                    // lands in the catch below, which shows the server problem message.
                    if(strResult.equals("")){

                        Toast.makeText(getActivity(),"No record Found !",Toast.LENGTH_SHORT).show();
                    }else{
                        // A body that is the literal text null is treated as a server failure, not
                        // as an empty list.
                        if(!strResult.equals("null"))
                        {
                             JSONObject jsonObjectResponse=new JSONObject(strResult);

                            // The response must be an object whose issue_list value is a JSON
                            // array; a missing key or any other shape throws and reaches the
                            // catch.
                            JSONArray jsonArray_issue_list=new JSONArray(jsonObjectResponse.getString("issue_list"));

                            if(jsonArray_issue_list.length()>0)
                            {
                                for(int i=0;i<jsonArray_issue_list.length();i++)
                                {
                                    // Each field below is read only if its key is present and is
                                    // passed through Html.fromHtml to turn HTML entities and tags
                                    // into plain text; a missing key stores an empty string
                                    // instead.
                                    JSONObject jsonObject=new JSONObject(jsonArray_issue_list.getString(i));

                                    IssuedAssetListPoJo issuedAssetListPoJo=new IssuedAssetListPoJo();

                                    if(jsonObject.has("ASSET_ISSUE_ID"))
                                    {
                                        issuedAssetListPoJo.setASSET_ISSUE_ID((Html.fromHtml(jsonObject.getString("ASSET_ISSUE_ID"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setASSET_ISSUE_ID("");
                                    }


                                    if(jsonObject.has("ASSET_ID"))
                                    {
                                        issuedAssetListPoJo.setASSET_ID((Html.fromHtml(jsonObject.getString("ASSET_ID"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setASSET_ID("");
                                    }

                                    if(jsonObject.has("DOC_NUM"))
                                    {
                                        issuedAssetListPoJo.setDOC_NUM((Html.fromHtml(jsonObject.getString("DOC_NUM"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setDOC_NUM("");
                                    }

                                    if(jsonObject.has("MANUFACTURER_NAME"))
                                    {
                                        issuedAssetListPoJo.setMANUFACTURER_NAME((Html.fromHtml(jsonObject.getString("MANUFACTURER_NAME"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setMANUFACTURER_NAME("");
                                    }

                                    if(jsonObject.has("SERIAL_NO"))
                                    {
                                        issuedAssetListPoJo.setSERIAL_NO((Html.fromHtml(jsonObject.getString("SERIAL_NO"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setSERIAL_NO("");
                                    }

                                    if(jsonObject.has("MODEL_NO"))
                                    {
                                        issuedAssetListPoJo.setMODEL_NO((Html.fromHtml(jsonObject.getString("MODEL_NO"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setMODEL_NO("");
                                    }

                                    if(jsonObject.has("EMPLOYEE_NAME"))
                                    {
                                        issuedAssetListPoJo.setEMPLOYEE_NAME((Html.fromHtml(jsonObject.getString("EMPLOYEE_NAME"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setEMPLOYEE_NAME("");
                                    }

                                    if(jsonObject.has("EMPLOYEE_ID"))
                                    {
                                        issuedAssetListPoJo.setEMPLOYEE_ID((Html.fromHtml(jsonObject.getString("EMPLOYEE_ID"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setEMPLOYEE_ID("");
                                    }

                                    if(jsonObject.has("FROM_DATE"))
                                    {
                                        issuedAssetListPoJo.setFROM_DATE((Html.fromHtml(jsonObject.getString("FROM_DATE"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setFROM_DATE("");
                                    }

                                    if(jsonObject.has("EXPECTED_DATE_OF_RETURN"))
                                    {
                                        issuedAssetListPoJo.setEXPECTED_DATE_OF_RETURN((Html.fromHtml(jsonObject.getString("EXPECTED_DATE_OF_RETURN"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setEXPECTED_DATE_OF_RETURN("");
                                    }

                                    if(jsonObject.has("CATEGORY_NAME"))
                                    {
                                        issuedAssetListPoJo.setCATEGORY_NAME((Html.fromHtml(jsonObject.getString("CATEGORY_NAME"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setCATEGORY_NAME("");
                                    }

                                    if(jsonObject.has("ASSET_CATEGORY_ID"))
                                    {
                                        issuedAssetListPoJo.setASSET_CATEGORY_ID((Html.fromHtml(jsonObject.getString("ASSET_CATEGORY_ID"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setASSET_CATEGORY_ID("");
                                    }

                                    // The key read here is ISSUE_STATUS; its value becomes the
                                    // status id that the click handler compares against the
                                    // returned status.
                                    if(jsonObject.has("ISSUE_STATUS"))
                                    {
                                        issuedAssetListPoJo.setISSUE_STATUS_ID((Html.fromHtml(jsonObject.getString("ISSUE_STATUS"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setISSUE_STATUS_ID("");
                                    }

                                    if(jsonObject.has("ISSUE_STATUS_NAME"))
                                    {
                                        issuedAssetListPoJo.setISSUE_STATUS_NAME((Html.fromHtml(jsonObject.getString("ISSUE_STATUS_NAME"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setISSUE_STATUS_NAME("");
                                    }

                                    if(jsonObject.has("DESCRIPTION"))
                                    {
                                        issuedAssetListPoJo.setDESCRIPTION((Html.fromHtml(jsonObject.getString("DESCRIPTION"))).toString());
                                    }
                                    else
                                    {
                                        issuedAssetListPoJo.setDESCRIPTION("");
                                    }

                                    // Rows are appended, so each later page appears below the rows
                                    // already shown.
                                    arrayList_IssuedAssetListPoJos.add(issuedAssetListPoJo);
                                }

                                // Pages are fetched 20 rows at a time
                                if(arrayList_IssuedAssetListPoJos.size()>=20)
                                {
                                    // The test is on the whole list, not on this response: a first
                                    // page of 20 rows moves the offset from 0 to 20, while a first
                                    // page of 12 rows leaves it at 0, and with under 20 rows the
                                    // scroll listener never asks for more.
                                    list_items_count=list_items_count+20;
                                }

                                // One refresh after the loop covers all rows added from this page.
                                myIssuedAssetListAdapter.notifyDataSetChanged();
                                txt_nodata_issued_list_fragment.setVisibility(View.GONE);
                                recyclerView_issued_list_fragment.setVisibility(View.VISIBLE);
                            }
                            else if(arrayList_IssuedAssetListPoJos.size()==0)
                            {
                                // Reached only when the response array is empty and nothing has
                                // been loaded yet; an empty later page leaves the rows already
                                // shown untouched.
                                Toast.makeText(getActivity(),"No Record Found !",Toast.LENGTH_SHORT).show();
                                txt_nodata_issued_list_fragment.setVisibility(View.VISIBLE);

                                recyclerView_issued_list_fragment.setVisibility(View.GONE);

                            }

                        }
                        else
                        {
                            // Shown when the body was the text null.
                            if(getActivity()!=null) {

                                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            }
            catch (Exception e)
            {
                // Any exception thrown while reading the response or parsing the JSON ends here
                // with the same message as a null body.
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds the paging listener: once the user has dragged and the last row is on screen, it
     * fetches the next page at list_items_count.
     */
    private void implementScrollListener() {

        recyclerView_issued_list_fragment.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                // Only the dragging state sets the flag again, so a further page needs a new drag
                // by the user.
                if(newState==RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    userScrolled=true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // True when the last row is visible: with 20 rows, 8 on screen and the first
                // visible at position 12, 8 + 12 equals 20 and a fetch may start.
                if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount))
                {
                    // A visible bottom layout means a page fetch is already running, so no second
                    // request is started.
                    if (!bottomLayout.isShown())
                    {
                        if(NetworkUtil.getConnectivityStatus(getActivity())==NetworkUtil.TYPE_NOT_CONNECTED){
                            Toast.makeText(getActivity(),"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Fewer than 20 rows means the first page was short, so there is
                            // nothing more to request.
                            if(arrayList_IssuedAssetListPoJos.size()>=20) {
                                // Clearing the flag before the request stops further onScrolled
                                // calls from starting duplicate fetches until the user drags
                                // again.
                                userScrolled = false;
                                bottomLayout.setVisibility(View.VISIBLE);

                                String le_id= PreferenceUtils.getFromPrefs(getActivity(),"_user_le_id_","");
                                String user_id= PreferenceUtils.getFromPrefs(getActivity(),"_user_id_","");

                                // Same arguments as in onResume except the offset, which after a
                                // full first page is 20.
                                new MyIssuedAssetListAsyncTask().execute(user_id,le_id,operating_unit_id,location_id,from_date,to_date,employee_id,category_id,issue_status_id,String.valueOf(list_items_count));
                            }
                        }
                    }
                }
            }
        });
    }
}
