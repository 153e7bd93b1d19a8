/*
 * Lets the user type a search term and queries one of five remote list endpoints, chosen by the
 * open_type extra. The tapped row goes back to the calling activity as a JSON string. A click on
 * the search icon sets the shared offset limit to zero and starts one AsyncTask. Scrolling to the
 * end of the list starts the same kind of task again with the current limit, to fetch the next
 * page. Each task builds a GET URL and reads the whole body on a background thread, then on the
 * main thread either replaces (limit zero) or extends the shared arrayList_FilterCommonPoJos and
 * notifies searchScreenAdapter, which reads that same list. Ticking a row's checkbox puts item_id,
 * item_name and screen_name into the result intent and finishes the activity.
 */
package com.lorrino.realappdsgroup;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.pojo.FilterCommonPoJo;
import com.lorrino.utils.AlertManager;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;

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

/**
 * Activity started for a result. The caller supplies open_type, screen_name and the asset, unit
 * and location filters as string extras. When a row is chosen, the caller receives RESULT_OK with
 * a jsonvalue extra.
 */
public class SearchScreen extends AppCompatActivity {

    private Toolbar toolbar=null;
    /**
     * open_type selects which endpoint, response key and row format are used. screen_name is shown
     * as the toolbar title. For the Unit type, screen_name also chooses whether CRM or FMS is sent
     * as the unit type.
     */
    private String open_type,screen_name;
    private EditText edt_search_screen=null;
    private ImageView img_search_screen=null;
    private TextView txt_nodata_search_screen=null;
    private ListView listView_search_screen=null;
    private String asset_category_id;
    private String asset_type_vset;
    /**
     * Names which one of the four asset fields below receives the search text. It is compared,
     * ignoring case, against document_no, manufacturer_name, serial_no and model_no.
     */
    private String asset_parent_search_type;
    /**
     * For the Asset List and Select Asset types, the search click fills these four fields: one
     * gets the typed value and the rest get empty strings. The scroll listener reuses them
     * unchanged, so later pages ask for the same filter as the first.
     */
    private String asset_document_no;
    private String asset_manufacturer_name;
    private String asset_serial_no;
    private String asset_model_no;
    private String operating_unit_id;
    private String location_id=null;
    /**
     * A single list shared by the activity, all five tasks and the adapter. Tasks clear it for a
     * new search and append to it for further pages, and both happen in onPostExecute on the main
     * thread.
     */
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos=new ArrayList<>();
    private SearchScreenAdapter searchScreenAdapter=null;
    /**
     * One dialog instance shared by all tasks. It is shown by onPreExecute only while the first
     * page (limit zero) loads, and dismissed in onPostExecute.
     */
    private ProgressDialog progressDialog=null;
    /**
     * Offset sent to the server as the offset count; zero means a fresh search. It is raised by 20
     * after a non-empty page once the list holds at least 20 rows. Example: it goes 0, then 20,
     * then 40 as two pages of 20 arrive.
     */
    int limit=0;
    boolean loadingMore=false;
    /**
     * Loading row shown under the list while a later page loads. Its visibility is also the scroll
     * listener's guard against starting a second page request.
     */
    private RelativeLayout bottomLayout=null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_screen);
        toolbar=(Toolbar)findViewById(R.id.toolbar);

        // Every extra is read as a string and kept in a field. The click and scroll handlers read
        // these fields later, each time a request is built.
        Intent intent=getIntent();
        open_type=intent.getStringExtra("open_type");
        screen_name=intent.getStringExtra("screen_name");
        asset_category_id=intent.getStringExtra("asset_category_id");
        asset_type_vset=intent.getStringExtra("asset_type_vset");
        asset_parent_search_type=intent.getStringExtra("asset_parent_search_type");
        operating_unit_id=intent.getStringExtra("operating_unit_id");
        location_id=intent.getStringExtra("location_id");
        TextView toolbar_title=(TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(screen_name);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the layout's own toolbar_title text view shows
        // screen_name. The up arrow is enabled so that onOptionsItemSelected receives
        // android.R.id.home.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edt_search_screen=(EditText)findViewById(R.id.edt_search_screen);
        img_search_screen=(ImageView)findViewById(R.id.img_search_screen);
        txt_nodata_search_screen=(TextView)findViewById(R.id.txt_nodata_search_screen);
        listView_search_screen=(ListView)findViewById(R.id.listView_search_screen);
        bottomLayout = (RelativeLayout) findViewById(R.id.loadItemsLayout_debtors_aging_customerlist_fragment);
        // The dialog uses the app's MyAlertDialogStyle theme. onPreExecute makes it
        // non-cancelable, so the user cannot dismiss it while the first page loads.
        progressDialog=new ProgressDialog(this,R.style.MyAlertDialogStyle);
        // The adapter is handed the activity's own list instance. Later clear and add calls on
        // arrayList_FilterCommonPoJos therefore show up after notifyDataSetChanged, without
        // passing data again.
        searchScreenAdapter=new SearchScreenAdapter(SearchScreen.this,arrayList_FilterCommonPoJos);
        listView_search_screen.setAdapter(searchScreenAdapter);

        // Starts a fresh search. Each branch below checks connectivity first and only then creates
        // a new task object, since an AsyncTask instance can be executed only once.
        img_search_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resetting the offset here makes the task's onPreExecute show the blocking
                // dialog. It also makes onPostExecute clear the old results instead of appending
                // to them.
                limit=0;

                String search_value=edt_search_screen.getText().toString();

                // An empty field only shows a toast: no request is made and the current list stays
                // as it is.
                if(search_value.equals(""))
                {
                    Toast.makeText(SearchScreen.this,"Please Enter Search Parameter !",Toast.LENGTH_SHORT).show();
                }

                else
                {
                    // Each open_type maps to one task. A value matching none of the five strings
                    // falls through all branches and does nothing.
                    if(open_type.equals("Unit"))
                    {
                        // Unit searches send the literal CRM when the screen title is CRM, and FMS
                        // for any other title.
                        if(screen_name.equals("CRM"))
                        {
                            if (NetworkUtil.getConnectivityStatus(SearchScreen.this)==NetworkUtil.TYPE_NOT_CONNECTED)
                            {
                                Toast.makeText(SearchScreen.this,"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                // Parameters are positional: search text, unit type and offset,
                                // matching the url indexes in UnitListAsyncTask.
                                UnitListAsyncTask unitListAsyncTask=new UnitListAsyncTask();
                                unitListAsyncTask.execute(search_value, "CRM", String.valueOf(limit));
                            }
                        }

                        else
                        {
                            if (NetworkUtil.getConnectivityStatus(SearchScreen.this)==NetworkUtil.TYPE_NOT_CONNECTED)
                            {
                                Toast.makeText(SearchScreen.this,"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                UnitListAsyncTask unitListAsyncTask=new UnitListAsyncTask();
                                unitListAsyncTask.execute(search_value, "FMS", String.valueOf(limit));
                            }
                        }
                    }

                    else if(open_type.equals("Sub Unit"))
                    {
                        if (NetworkUtil.getConnectivityStatus(SearchScreen.this)==NetworkUtil.TYPE_NOT_CONNECTED)
                        {
                            Toast.makeText(SearchScreen.this,"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // A sub-unit search sends only the typed name and the offset; no other
                            // filter applies.
                            SubUnitListAsyncTask subUnitListAsyncTask=new SubUnitListAsyncTask();
                            subUnitListAsyncTask.execute(search_value, String.valueOf(limit));
                        }
                    }

                    else if(open_type.equals("Asset List"))
                    {
                        if (NetworkUtil.getConnectivityStatus(SearchScreen.this)==NetworkUtil.TYPE_NOT_CONNECTED)
                        {
                            Toast.makeText(SearchScreen.this,"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // With no search type given, the four asset fields keep whatever
                            // values they already hold, and the typed text is not sent at all.
                            if ((asset_parent_search_type == null) || (asset_parent_search_type.equalsIgnoreCase(""))) {
                                //DO Nothing
                            } else if (asset_parent_search_type.equalsIgnoreCase("document_no")) {
                                // Only the chosen field carries the text and the other three are
                                // blanked. This stops an earlier search on another field from
                                // staying in the request.
                                asset_document_no = search_value;
                                asset_manufacturer_name = "";
                                asset_serial_no = "";
                                asset_model_no = "";
                            } else if (asset_parent_search_type.equalsIgnoreCase("manufacturer_name")) {
                                asset_manufacturer_name = search_value;
                                asset_document_no = "";
                                asset_serial_no = "";
                                asset_model_no = "";
                            } else if (asset_parent_search_type.equalsIgnoreCase("serial_no")) {
                                asset_serial_no = search_value;
                                asset_manufacturer_name = "";
                                asset_document_no = "";
                                asset_model_no = "";
                            } else if (asset_parent_search_type.equalsIgnoreCase("model_no")) {
                                asset_model_no = search_value;
                                asset_manufacturer_name = "";
                                asset_serial_no = "";
                                asset_document_no = "";
                            }
                            // The asset list endpoint is scoped by the user id stored in
                            // preferences, which defaults to an empty string.
                            String user_id = PreferenceUtils.getFromPrefs(SearchScreen.this, "_user_id_", "");
                            AssetListAsyncTask assetListAsyncTask = new AssetListAsyncTask();
                            // Argument order must match the url indexes in AssetListAsyncTask:
                            // user id, the four asset fields, offset, category and asset type.
                            assetListAsyncTask.execute(user_id, asset_document_no, asset_manufacturer_name, asset_serial_no, asset_model_no, String.valueOf(limit), asset_category_id, asset_type_vset);
                        }
                    }

                    else if(open_type.equals("Employee List"))
                    {
                        if (NetworkUtil.getConnectivityStatus(SearchScreen.this)==NetworkUtil.TYPE_NOT_CONNECTED)
                        {
                            Toast.makeText(SearchScreen.this,"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Employee search is scoped by the le id stored in preferences. The
                            // typed text is sent as the employee name.
                            String le_id=PreferenceUtils.getFromPrefs(SearchScreen.this,"_user_le_id_","");
                            EmployeeListAsyncTask employeeListAsyncTask=new EmployeeListAsyncTask();
                            employeeListAsyncTask.execute(le_id,String.valueOf(limit),search_value);
                        }
                    }

                    else if(open_type.equals("Select Asset"))
                    {
                        if (NetworkUtil.getConnectivityStatus(SearchScreen.this)==NetworkUtil.TYPE_NOT_CONNECTED)
                        {
                            Toast.makeText(SearchScreen.this,"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Same field selection as the Asset List branch, repeated here because
                            // this type calls a different endpoint.
                            if ((asset_parent_search_type == null) || (asset_parent_search_type.equalsIgnoreCase(""))) {
                                //DO Nothing
                            } else if (asset_parent_search_type.equalsIgnoreCase("document_no")) {
                                asset_document_no = search_value;
                                asset_manufacturer_name = "";
                                asset_serial_no = "";
                                asset_model_no = "";
                            } else if (asset_parent_search_type.equalsIgnoreCase("manufacturer_name")) {
                                asset_manufacturer_name = search_value;
                                asset_document_no = "";
                                asset_serial_no = "";
                                asset_model_no = "";
                            } else if (asset_parent_search_type.equalsIgnoreCase("serial_no")) {
                                asset_serial_no = search_value;
                                asset_manufacturer_name = "";
                                asset_document_no = "";
                                asset_model_no = "";
                            } else if (asset_parent_search_type.equalsIgnoreCase("model_no")) {
                                asset_model_no = search_value;
                                asset_manufacturer_name = "";
                                asset_serial_no = "";
                                asset_document_no = "";
                            }

                            String le_id = PreferenceUtils.getFromPrefs(SearchScreen.this, "_user_le_id_", "");
                            AllAssetListAsyncTask allAssetListAsyncTask = new AllAssetListAsyncTask();
                            // Argument order is fixed by the URL in AllAssetListAsyncTask:
                            // operating unit id, location id, le id, category id, offset, then the
                            // four asset fields.
                            allAssetListAsyncTask.execute(operating_unit_id, location_id, le_id, asset_category_id, String.valueOf(limit), asset_document_no, asset_manufacturer_name, asset_serial_no, asset_model_no);
                        }
                    }
                }
            }
        });


        // Loads the next page when the last row comes into view, using whatever limit the previous
        // page left.
        listView_search_screen.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Three guards. More than 19 rows means at least one full page of 20 arrived. The
                // first visible position plus the visible count equalling the list size means the
                // end is on screen. A shown bottomLayout means a page request is already running.
                // onPreExecute shows bottomLayout inside execute, before it returns, so repeated
                // onScroll calls during one load do not start another task. Example: with 20 rows
                // and 8 visible from position 12, 12+8=20 triggers a load with limit 20.
                if(arrayList_FilterCommonPoJos.size()>19 && firstVisibleItem+visibleItemCount==arrayList_FilterCommonPoJos.size() && !bottomLayout.isShown())
                {
                    // The field's current text is read again here, so Unit, Sub Unit and Employee
                    // pages use whatever the field holds now. The asset types reuse the stored
                    // asset fields instead.
                    String search_value=edt_search_screen.getText().toString();
                    if(search_value.equals(""))
                    {
                        Toast.makeText(SearchScreen.this,"Please Enter Search Parameter !",Toast.LENGTH_SHORT).show();
                    }

                    else
                    {
                        if(open_type.equals("Unit"))
                        {
                            if(screen_name.equals("CRM"))
                            {
                                if (NetworkUtil.getConnectivityStatus(SearchScreen.this)==NetworkUtil.TYPE_NOT_CONNECTED)
                                {
                                    Toast.makeText(SearchScreen.this,"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    UnitListAsyncTask unitListAsyncTask=new UnitListAsyncTask();
                                    unitListAsyncTask.execute(search_value, "CRM", String.valueOf(limit));
                                }
                            }

                            else
                            {
                                if (NetworkUtil.getConnectivityStatus(SearchScreen.this)==NetworkUtil.TYPE_NOT_CONNECTED)
                                {
                                    Toast.makeText(SearchScreen.this,"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    UnitListAsyncTask unitListAsyncTask=new UnitListAsyncTask();
                                    unitListAsyncTask.execute(search_value, "FMS", String.valueOf(limit));
                                }
                            }
                        }

                        else if(open_type.equals("Sub Unit"))
                        {
                            if (NetworkUtil.getConnectivityStatus(SearchScreen.this)==NetworkUtil.TYPE_NOT_CONNECTED)
                            {
                                Toast.makeText(SearchScreen.this,"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                SubUnitListAsyncTask subUnitListAsyncTask=new SubUnitListAsyncTask();
                                subUnitListAsyncTask.execute(search_value, String.valueOf(limit));
                            }
                        }

                        else if(open_type.equals("Asset List"))
                        {
                            if (NetworkUtil.getConnectivityStatus(SearchScreen.this)==NetworkUtil.TYPE_NOT_CONNECTED)
                            {
                                Toast.makeText(SearchScreen.this,"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                // No field selection happens here. The asset fields set by the
                                // last search click are sent again, so the next page matches that
                                // search.
                                String user_id=PreferenceUtils.getFromPrefs(SearchScreen.this,"_user_id_","");
                                AssetListAsyncTask assetListAsyncTask=new AssetListAsyncTask();
                                assetListAsyncTask.execute(user_id, asset_document_no, asset_manufacturer_name, asset_serial_no, asset_model_no, String.valueOf(limit), asset_category_id, asset_type_vset);
                            }
                        }

                        else if(open_type.equals("Employee List"))
                        {
                            if (NetworkUtil.getConnectivityStatus(SearchScreen.this)==NetworkUtil.TYPE_NOT_CONNECTED)
                            {
                                Toast.makeText(SearchScreen.this,"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                String le_id=PreferenceUtils.getFromPrefs(SearchScreen.this,"_user_le_id_","");
                                EmployeeListAsyncTask employeeListAsyncTask=new EmployeeListAsyncTask();
                                employeeListAsyncTask.execute(le_id,String.valueOf(limit),search_value);
                            }
                        }

                        else if(open_type.equals("Select Asset"))
                        {
                            if (NetworkUtil.getConnectivityStatus(SearchScreen.this)==NetworkUtil.TYPE_NOT_CONNECTED)
                            {
                                Toast.makeText(SearchScreen.this,"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                // The le id is read from preferences again for each page. The
                                // other arguments are the stored fields plus the advanced limit.
                                String le_id = PreferenceUtils.getFromPrefs(SearchScreen.this, "_user_le_id_", "");
                                AllAssetListAsyncTask allAssetListAsyncTask = new AllAssetListAsyncTask();
                                allAssetListAsyncTask.execute(operating_unit_id, location_id, le_id, asset_category_id, String.valueOf(limit), asset_document_no, asset_manufacturer_name, asset_serial_no, asset_model_no);
                            }
                        }
                    }
                }
            }
        });
    }



    /**
     * Only the up button is handled here; it asks for confirmation before leaving. Other items go
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                AlertManager.showNonCancelableAlert(SearchScreen.this, "Message", "Would you like to exit from filter !", "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Finishing without setResult leaves the default cancelled result, so the
                        // caller gets no jsonvalue extra.
                        finish();
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Returning true marks the home item as consumed, so the default up navigation
                // does not run as well.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Fetches assets for the Select Asset type. It is the only task that checks a STATUS field
     * before reading the list. Its parameters are positional, in the order used by the URL below.
     */
    private class AllAssetListAsyncTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // limit is read on the main thread before the background request starts. Zero means a
            // new search and gets the blocking dialog; any other value gets the bottom loading
            // row.
            if(limit==0)
            {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait ...");
                progressDialog.show();
            }
            else
            {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Runs off the main thread and touches no views and no shared list. It returns the trimmed
         * body, or null if the URL is malformed or any I/O step throws.
         */
        @Override
        protected String doInBackground(String... urls)
        {
            // Initialize
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;

            // Values are joined into the query by plain concatenation. The replace on the next
            // line escapes only spaces, as %20; every other character in the values is placed in
            // the query as it is.
            String str_url=GLOBALIPADDRESS.GlobalUrl + "BasicServices/BasicAllAssetList?OU_Id="+urls[0]+"&Loc_Id="+urls[1]+"&Le_Id="+urls[2]+"&Asset_Category_Id="+urls[3]+"&Offset_Count="+urls[4]+"&document_no="+urls[5]+"&manufacturer_name="+urls[6]+"&serial_no="+urls[7]+"&model_no="+urls[8];
            try
            {
                // Enter URL address where your destination.
                URL url = new URL(str_url.replace(" ", "%20"));

                // Connecting URL & doing Get Request.
                httpURLConnection = (HttpURLConnection) url.openConnection();

                // Getting Stream.
                inputStream = httpURLConnection.getInputStream();

                // Buffering the Stream of Text which we get from URL
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                // Append a String.
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                // Reads the body line by line and rejoins the lines with newlines. The trailing
                // newline is removed by trim before the body is returned.
                while((JSON_STRING = bufferedReader.readLine()) != null)
                {
                    stringBuilder.append(JSON_STRING+"\n");
                }


                // Close Stream & Disconnect HttpURLConnection.
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

                // Trimming also turns a whitespace-only body into an empty string, which
                // onPostExecute reports as no record found.
                return stringBuilder.toString().trim();
            }

            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }

            catch (IOException e)
            {
                e.printStackTrace();
            }

            // Reached only after one of the caught exceptions; onPostExecute then receives null.
            return null;
        }

        /**
         * Runs on the main thread, so it may change the list, the adapter and the views.
         */
        @Override
        protected void onPostExecute(String strResult)
        {
            // Paired with onPreExecute. For a fresh search, the dialog is closed and the old rows
            // are cleared before parsing. For a later page, only the loading row is hidden and new
            // rows are appended to the existing ones.
            if(limit==0)
            {
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                arrayList_FilterCommonPoJos.clear();
                searchScreenAdapter.notifyDataSetChanged();
            }
            else
            {
                bottomLayout.setVisibility(View.GONE);
            }
            try
            {
                // A null result from a failed request throws here. The catch below handles it and
                // shows the server problem toast.
                if(strResult.equals(""))
                {
                    Toast.makeText(SearchScreen.this,"No record Found !",Toast.LENGTH_SHORT).show();
                }
                else if(!strResult.equals("null"))
                {
                    // The body must be a JSON object. Any parse error or missing key throws
                    // JSONException and ends in the catch below.
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // Only a STATUS of S, in any case, counts as success. Otherwise the server's
                    // Message text is shown as the toast and no rows are added.
                    if(jsonObject1_first.getString("STATUS").equalsIgnoreCase("S"))
                    {
                        // asset_list is read as a string and parsed again. This accepts both a
                        // nested array and an array sent as an encoded string.
                        JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_list"));
                        if(jsonArray.length()>0)
                        {
                            // Rows are built in the server's order and appended after any rows
                            // already in the list.
                            for(int i=0; i<jsonArray.length(); i++)
                            {
                                //Results JsonObject
                                JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                                FilterCommonPoJo filterCommonPoJo=new FilterCommonPoJo();

                                // The presence of MANUFACTURER_NAME decides the label. SERIAL_NO
                                // and MODEL_NO are then required too, since getString throws when
                                // a key is absent.
                                if(jsonObject.has("MANUFACTURER_NAME"))
                                {
                                    // Html.fromHtml turns HTML entities and tags in the server
                                    // value into plain text before it is displayed.
                                    String manufacturer_name=Html.fromHtml(jsonObject.getString("MANUFACTURER_NAME")).toString();
                                    String serial_no=Html.fromHtml(jsonObject.getString("SERIAL_NO")).toString();
                                    String model_no=Html.fromHtml(jsonObject.getString("MODEL_NO")).toString();

                                    // Example: values X1, 123 and M1 give three lines:
                                    // MANUFACTURER NAME : X1, SERIAL NO : 123 and MODEL NO : M1.
                                    filterCommonPoJo.setItem_Name("MANUFACTURER NAME : "+manufacturer_name+"\nSERIAL NO : "+serial_no +"\nMODEL NO : "+model_no);
                                }
                                else
                                {
                                    // A row without a manufacturer is still added, with an empty
                                    // label, so it renders blank but can still be selected.
                                    filterCommonPoJo.setItem_Name("");
                                }


                                // The id returned to the caller on selection; it is empty when
                                // ASSET_ID is absent.
                                if(jsonObject.has("ASSET_ID"))
                                {
                                    String asset_id=Html.fromHtml(jsonObject.getString("ASSET_ID")).toString();
                                    filterCommonPoJo.setItem_Id(asset_id);
                                }
                                else
                                {
                                    filterCommonPoJo.setItem_Id("");
                                }

                                arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                            }

                            // The offset advances only once the list holds 20 or more rows. A
                            // first page under 20 leaves limit at zero, and the scroll listener's
                            // size check then never requests more.
                            if(arrayList_FilterCommonPoJos.size()>=20)
                            {
                                limit=limit+20;
                            }
                            // Notified once after the loop rather than once per row.
                            searchScreenAdapter.notifyDataSetChanged();

                        }
                        else
                        {
                            // An empty array on a fresh search leaves the list empty after the
                            // earlier clear. On a later page, the existing rows stay.
                            Toast.makeText(SearchScreen.this,"No Record Found !",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(SearchScreen.this,jsonObject1_first.getString("Message"),Toast.LENGTH_SHORT).show();
                    }

                }
                else if(SearchScreen.this!=null)
                {
                    // A body that is the literal text null is treated as a server failure.
                    Toast.makeText(SearchScreen.this,"Server Problem Please Try Again !",Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                // Catches every exception, including the null result case, so a bad response ends
                // in a toast instead of propagating.
                Toast.makeText(SearchScreen.this,"Server Problem Please Try Again !",Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Shows each row's label next to a checkbox; ticking the checkbox ends the screen with that
     * row as the result. It reads the list it was given, which is the activity's own list.
     */
    public class SearchScreenAdapter extends BaseAdapter
    {
        private Context context=null;
        private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos_adapter =new ArrayList<>();
        LayoutInflater inflater;

        public SearchScreenAdapter(Context context, ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos_adapter)
        {
            this.context=context;
            // Keeps the reference rather than a copy, which the activity relies on when it clears
            // the list and appends to it.
            this.arrayList_FilterCommonPoJos_adapter =arrayList_FilterCommonPoJos_adapter;
            // The inflater is taken from the context once and reused for every row.
            inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so it changes as soon as a task clears the list
            // or adds to it and notifies.
            return arrayList_FilterCommonPoJos_adapter.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a fresh row on every call and ignores convertView, so the Holder only groups
         * the two views for this one call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            Holder holder=new Holder();
            View rowView=inflater.inflate(R.layout.filter_common_adapter, parent, false);
            holder.txt_name_filter_common_adapter=(TextView)rowView.findViewById(R.id.txt_name_filter_common_adapter);
            holder.checkbox_filter_common_adapter=(CheckBox)rowView.findViewById(R.id.checkbox_filter_common_adapter);

            // The position indexes straight into the shared list, which must not be changed
            // between notify and layout.
            FilterCommonPoJo filterCommonPoJo= arrayList_FilterCommonPoJos_adapter.get(position);
            holder.txt_name_filter_common_adapter.setText(filterCommonPoJo.getItem_Name());
            // Selection happens only through the checkbox; the row itself has no click listener
            // here.
            holder.checkbox_filter_common_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // The row is read again at click time, by its position in the shared list.
                        FilterCommonPoJo filterCommonPoJo= arrayList_FilterCommonPoJos_adapter.get(position);

                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("item_id",filterCommonPoJo.getItem_Id());
                        jsonObject.put("item_name",filterCommonPoJo.getItem_Name());
                        // screen_name in the result carries open_type, not the toolbar title, so
                        // the caller can tell which kind of item came back.
                        jsonObject.put("screen_name",open_type);

                        Intent intent=new Intent();
                        intent.putExtra("jsonvalue",jsonObject.toString());
                        // The result must be set before finish so that the caller receives
                        // RESULT_OK and the jsonvalue string.
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    catch (Exception e)
                    {
                        // If building the JSON fails, the screen stays open and nothing is
                        // returned.
                        e.printStackTrace();
                    }
                }
            });
            return rowView;
        }

        /**
         * A plain view holder; it is not stored in the row's tag.
         */
        class Holder
        {
            TextView txt_name_filter_common_adapter=null;
            CheckBox checkbox_filter_common_adapter=null;
        }

    }


    /**
     * Fetches employees by name within the stored le id. The URL parameters are the le id, the
     * offset and the name.
     */
    private class EmployeeListAsyncTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Same choice as the other tasks: the blocking dialog for limit zero, the bottom
            // loading row otherwise.
            if(limit==0)
            {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait ...");
                progressDialog.show();
            }
            else
            {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... urls)
        {
            // Initialize
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;

            // Positions: 0 is the le id, 1 the offset, 2 the typed employee name.
            String str_url=GLOBALIPADDRESS.GlobalUrl + "BasicServices/EmployeeList?Le_Id="+urls[0]+"&offset_count="+urls[1]+"&employee_name="+urls[2];

            try
            {
                // Enter URL address where your destination.
                URL url = new URL(str_url.replace(" ", "%20"));

                // Connecting URL & doing Get Request.
                httpURLConnection = (HttpURLConnection) url.openConnection();

                // Getting Stream.
                inputStream = httpURLConnection.getInputStream();

                // Buffering the Stream of Text which we get from URL
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                // Append a String.
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while((JSON_STRING = bufferedReader.readLine()) != null)
                {
                    stringBuilder.append(JSON_STRING+"\n");
                }


                // Close Stream & Disconnect HttpURLConnection.
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

                return stringBuilder.toString().trim();
            }

            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }

            catch (IOException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Same clear-or-append handling as AllAssetListAsyncTask, but with no STATUS check.
         */
        @Override
        protected void onPostExecute(String strResult) {
            if (limit == 0) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                arrayList_FilterCommonPoJos.clear();
                searchScreenAdapter.notifyDataSetChanged();
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            try {
                if (strResult.equals("")) {
                    Toast.makeText(SearchScreen.this, "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // employee_list is read straight from the top-level object, so a missing key
                    // ends in the server problem toast.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("employee_list"));
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            //Results JsonObject
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();

                            // A row without EMPLOYEE_ID is dropped. Its else branch only fills the
                            // local object, which is never added to the list.
                            if (jsonObject.has("EMPLOYEE_ID")) {
                                String empy_id = Html.fromHtml(jsonObject.getString("EMPLOYEE_ID")).toString();
                                filterCommonPoJo.setItem_Id(empy_id);
                                if(jsonObject.has("EMPLOYEE_NAME"))
                                {
                                    String empy_name = Html.fromHtml(jsonObject.getString("EMPLOYEE_NAME")).toString();
                                    filterCommonPoJo.setItem_Name(empy_name);
                                }
                                else
                                {
                                    filterCommonPoJo.setItem_Name("");
                                }
                                // Only rows that have an id reach the list and the adapter.
                                arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                            }
                            else
                            {
                                filterCommonPoJo.setItem_Id("");
                            }
                        }

                        // The offset check counts only rows actually added, so dropped employees
                        // do not count toward the 20.
                        if(arrayList_FilterCommonPoJos.size()>=20)
                        {
                            limit=limit+20;
                        }
                        searchScreenAdapter.notifyDataSetChanged();
                    }

                    else {
                        Toast.makeText(SearchScreen.this, "No Record Found !", Toast.LENGTH_SHORT).show();
                    }
                } else if (SearchScreen.this != null) {
                    Toast.makeText(SearchScreen.this, "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(SearchScreen.this, "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fetches the asset list for the Asset List type, scoped by user id. The category and type
     * filters are passed through from the intent.
     */
    private class AssetListAsyncTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Chooses between the dialog and the loading row from limit, like the other tasks.
            if(limit==0)
            {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait ...");
                progressDialog.show();
            }
            else
            {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... urls)
        {
            // Initialize
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;

            // Positions: 0 is the user id, 1 to 4 are document, manufacturer, serial and model, 5
            // is the offset, 6 the category and 7 the asset type.
            String str_url=GLOBALIPADDRESS.GlobalUrl + "FixedAssets/AssetList?user_id="+urls[0]+"&document_no="+urls[1]+"&manufacturer_name="+urls[2]+"&serial_no="+urls[3]+"&model_no="+urls[4]+"&offset_count="+urls[5]+"&asset_category_id="+urls[6]+"&asset_type_vset="+urls[7];
            try
            {
                // Enter URL address where your destination.
                URL url = new URL(str_url.replace(" ", "%20"));

                // Connecting URL & doing Get Request.
                httpURLConnection = (HttpURLConnection) url.openConnection();

                // Getting Stream.
                inputStream = httpURLConnection.getInputStream();

                // Buffering the Stream of Text which we get from URL
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                // Append a String.
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while((JSON_STRING = bufferedReader.readLine()) != null)
                {
                    stringBuilder.append(JSON_STRING+"\n");
                }


                // Close Stream & Disconnect HttpURLConnection.
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

                return stringBuilder.toString().trim();
            }

            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }

            catch (IOException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Same clear-or-append handling as the other tasks; no STATUS field is checked.
         */
        @Override
        protected void onPostExecute(String strResult)
        {
            if(limit==0)
            {
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                arrayList_FilterCommonPoJos.clear();
                searchScreenAdapter.notifyDataSetChanged();
            }
            else
            {
                bottomLayout.setVisibility(View.GONE);
            }
            try
            {
                if(strResult.equals(""))
                {
                    Toast.makeText(SearchScreen.this,"No record Found !",Toast.LENGTH_SHORT).show();
                }
                else if(!strResult.equals("null"))
                {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // A missing asset_list key throws and ends in the server problem toast.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_list"));
                    if(jsonArray.length()>0)
                    {
                        for(int i=0; i<jsonArray.length(); i++)
                        {
                            //Results JsonObject
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            FilterCommonPoJo filterCommonPoJo=new FilterCommonPoJo();

                            // MODEL_NO decides the label, and DOC_NUM is then required as well,
                            // because getString throws when a key is absent.
                            if(jsonObject.has("MODEL_NO"))
                            {
                                String doc_num=Html.fromHtml(jsonObject.getString("DOC_NUM")).toString();
                                String model_no=Html.fromHtml(jsonObject.getString("MODEL_NO")).toString();

                                // Example: DOC_NUM D-7 and MODEL_NO M1 give a two-line label, D-7
                                // above M1.
                                filterCommonPoJo.setItem_Name(doc_num+"\n"+model_no);
                            }
                            else
                            {
                                filterCommonPoJo.setItem_Name("");
                            }


                            if(jsonObject.has("ASSET_ID"))
                            {
                                String asset_id=Html.fromHtml(jsonObject.getString("ASSET_ID")).toString();
                                filterCommonPoJo.setItem_Id(asset_id);
                            }
                            else
                            {
                                filterCommonPoJo.setItem_Id("");
                            }

                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }
                        // Same offset rule as the other tasks: limit advances by 20 once the list
                        // holds 20 or more rows.
                        if(arrayList_FilterCommonPoJos.size()>=20)
                        {
                            limit=limit+20;
                        }
                        searchScreenAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        Toast.makeText(SearchScreen.this,"No Record Found !",Toast.LENGTH_SHORT).show();
                    }
                }
                else if(SearchScreen.this!=null)
                {
                    Toast.makeText(SearchScreen.this,"Server Problem Please Try Again !",Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Toast.makeText(SearchScreen.this,"Server Problem Please Try Again !",Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fetches sub units matching the typed name; the parameters are the name and the offset.
     */
    private class SubUnitListAsyncTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Dialog for a fresh search, loading row for a later page, decided by limit as in the
            // other tasks.
            if(limit==0)
            {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait ...");
                progressDialog.show();
            }
            else
            {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... urls)
        {
            // Initialize
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;

            // Positions: 0 is the typed sub unit name, 1 the offset.
            String str_url=GLOBALIPADDRESS.GlobalUrl + "RequestDocument/SubUnitDetails?Sub_unit="+urls[0]+"&offset_count="+urls[1];

            try
            {
                // Enter URL address where your destination.
                URL url = new URL(str_url.replace(" ", "%20"));

                // Connecting URL & doing Get Request.
                httpURLConnection = (HttpURLConnection) url.openConnection();

                // Getting Stream.
                inputStream = httpURLConnection.getInputStream();

                // Buffering the Stream of Text which we get from URL
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                // Append a String.
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while((JSON_STRING = bufferedReader.readLine()) != null)
                {
                    stringBuilder.append(JSON_STRING+"\n");
                }


                // Close Stream & Disconnect HttpURLConnection.
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

                return stringBuilder.toString().trim();
            }

            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }

            catch (IOException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String strResult)
        {
            if(limit==0)
            {
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                arrayList_FilterCommonPoJos.clear();
                searchScreenAdapter.notifyDataSetChanged();
            }
            else
            {
                bottomLayout.setVisibility(View.GONE);
            }
            try
            {
                if(strResult.equals(""))
                {
                    Toast.makeText(SearchScreen.this,"No record Found !",Toast.LENGTH_SHORT).show();
                }
                else if(!strResult.equals("null"))
                {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // Rows come from the sub_unit key, labelled by FMS_SUB_UNIT_NAME and
                    // identified by FMS_SUB_UNIT_ID. Each defaults to empty when absent.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("sub_unit"));
                    if(jsonArray.length()>0)
                    {
                        for(int i=0; i<jsonArray.length(); i++)
                        {
                            //Results JsonObject
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            FilterCommonPoJo filterCommonPoJo=new FilterCommonPoJo();

                            if(jsonObject.has("FMS_SUB_UNIT_NAME"))
                            {
                                String FMS_SUB_UNIT_NAME=Html.fromHtml(jsonObject.getString("FMS_SUB_UNIT_NAME")).toString();

                                filterCommonPoJo.setItem_Name(FMS_SUB_UNIT_NAME);
                            }
                            else
                            {
                                filterCommonPoJo.setItem_Name("");
                            }


                            if(jsonObject.has("FMS_SUB_UNIT_ID"))
                            {
                                String FMS_SUB_UNIT_ID=Html.fromHtml(jsonObject.getString("FMS_SUB_UNIT_ID")).toString();
                                filterCommonPoJo.setItem_Id(FMS_SUB_UNIT_ID);
                            }
                            else
                            {
                                filterCommonPoJo.setItem_Id("");
                            }

                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }
                        // Same offset rule as the other tasks.
                        if(arrayList_FilterCommonPoJos.size()>=20)
                        {
                            limit=limit+20;
                        }
                        searchScreenAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        Toast.makeText(SearchScreen.this,"No Record Found !",Toast.LENGTH_SHORT).show();
                    }
                }
                else if(SearchScreen.this!=null)
                {
                    Toast.makeText(SearchScreen.this,"Server Problem Please Try Again !",Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Toast.makeText(SearchScreen.this,"Server Problem Please Try Again !",Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fetches units by name and unit type; the parameters are the name, CRM or FMS, and the
     * offset.
     */
    private class UnitListAsyncTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Dialog or loading row chosen from limit, matching onPostExecute below.
            if(limit==0)
            {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait ...");
                progressDialog.show();
            }
            else
            {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... urls)
        {
            // Initialize
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;

            // Positions: 0 is the unit name, 1 the unit type, 2 the offset.
            String str_url=GLOBALIPADDRESS.GlobalUrl + "RequestDocument/UnitDetails?Unit_name="+urls[0]+"&Unit_type="+urls[1]+"&offset_count="+urls[2];

            try
            {
                // Enter URL address where your destination.
                URL url = new URL(str_url.replace(" ", "%20"));

                // Connecting URL & doing Get Request.
                httpURLConnection = (HttpURLConnection) url.openConnection();

                // Getting Stream.
                inputStream = httpURLConnection.getInputStream();

                // Buffering the Stream of Text which we get from URL
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                // Append a String.
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while((JSON_STRING = bufferedReader.readLine()) != null)
                {
                    stringBuilder.append(JSON_STRING+"\n");
                }


                // Close Stream & Disconnect HttpURLConnection.
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

                return stringBuilder.toString().trim();
            }

            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }

            catch (IOException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String strResult)
        {
            if(limit==0)
            {
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                arrayList_FilterCommonPoJos.clear();
                searchScreenAdapter.notifyDataSetChanged();
            }
            else
            {
                bottomLayout.setVisibility(View.GONE);
            }
            try
            {
                if(strResult.equals(""))
                {
                    Toast.makeText(SearchScreen.this,"No record Found !",Toast.LENGTH_SHORT).show();
                }
                else if(!strResult.equals("null"))
                {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // Rows come from the units key and use the lowercase unit_name and unit_id
                    // keys. Each is set to empty when absent.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("units"));
                    if(jsonArray.length()>0)
                    {
                        for(int i=0; i<jsonArray.length(); i++)
                        {
                            //Results JsonObject
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            FilterCommonPoJo filterCommonPoJo=new FilterCommonPoJo();

                            if(jsonObject.has("unit_name"))
                            {
                                String unit_name=Html.fromHtml(jsonObject.getString("unit_name")).toString();

                                filterCommonPoJo.setItem_Name(unit_name);
                            }
                            else
                            {
                                filterCommonPoJo.setItem_Name("");
                            }


                            if(jsonObject.has("unit_id"))
                            {
                                String unit_id=Html.fromHtml(jsonObject.getString("unit_id")).toString();
                                filterCommonPoJo.setItem_Id(unit_id);
                            }
                            else
                            {
                                filterCommonPoJo.setItem_Id("");
                            }

                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }
                        // Same offset rule as the other tasks: limit advances by 20 once the list
                        // holds 20 or more rows.
                        if(arrayList_FilterCommonPoJos.size()>=20)
                        {
                            limit=limit+20;
                        }
                        searchScreenAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        Toast.makeText(SearchScreen.this,"No Record Found !",Toast.LENGTH_SHORT).show();
                    }
                }
                else if(SearchScreen.this!=null)
                {
                    Toast.makeText(SearchScreen.this,"Server Problem Please Try Again !",Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Toast.makeText(SearchScreen.this,"Server Problem Please Try Again !",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
