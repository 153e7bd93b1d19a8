/*
 * Builds a form for creating a PV batch: the user picks an employee, an operating unit, a location
 * and one or more asset categories, then submits them to the server. Each network-backed picker
 * click starts an AsyncTask that fetches choices over HTTP and opens a list screen with request
 * code 189. The employee picker opens directly. onActivityResult reads the chosen item's JSON and
 * routes it by its screen_name. On first load a default-value task may prefill the operating unit,
 * location and one category. The id fields and the category list are shared state that
 * CreateBatchAsyncTask reads at submit time, and one ProgressDialog is shown and dismissed by
 * every task.
 */
package com.lorrino.fragment.fixedasset.pvjob;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.pojo.FilterCommonPoJo;
import com.lorrino.realappdsgroup.FilterCommonScreen;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.realappdsgroup.SearchScreen;
import com.lorrino.utils.AlertManager;
import com.lorrino.utils.CustomTextView;
import com.lorrino.utils.ListViewUtils;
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
 * Keeps each choice twice: the text views show names, while the id fields are what the submit
 * request sends. Submit validates only the text views, not the ids.
 */
public class CreatePVJobFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from the fragment arguments; Menu_Name becomes the action bar title in onResume.
     */
    private String Menu_Name,Action_Name,Menu_Id;

    private TextView txt_employee_pb_job_fragment,txt_category_pb_job_fragment,txt_ou_pb_job_fragment,txt_location_pb_job_fragment;
    /**
     * Each name and id pair is written together by a picker result or by DefaultValueAsyncTask,
     * and the clear button sets both halves back to null together.
     */
    private String employee_name,operating_unit_name,location_name = null,operating_unit_id,location_id,employee_id;
    private Button btn_pb_job_fragment;

    /**
     * Scratch list that each of the three list tasks refills and then hands to the picker screen.
     * It is cleared at the start of each fill, so entries from an earlier picker never leak into
     * the next one.
     */
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos  = new ArrayList<>();
    /**
     * Selected categories. The adapter holds this same list object, so every add, remove or clear
     * must be followed by notifyDataSetChanged before the screen shows it. Each submit sends every
     * item id in it.
     */
    private ArrayList<FilterCommonPoJo> arrayList_category  = new ArrayList<>();

    /**
     * A single dialog shared by all five tasks. Each task shows it before its request and
     * dismisses it when the result arrives.
     */
    private ProgressDialog progressDialog = null;

    private ListView listView_category_pb_job_fragment = null;
    private AssetCategoryAdapter assetCategoryAdapter = null;

    private Button btn_clear_pb_job_fragment = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.create_pv_job_fragment, container, false);

        // Finding by id
        {

            txt_employee_pb_job_fragment = (TextView) view.findViewById(R.id.txt_employee_pb_job_fragment);
            txt_category_pb_job_fragment = (TextView) view.findViewById(R.id.txt_category_pb_job_fragment);
            txt_ou_pb_job_fragment = (TextView) view.findViewById(R.id.txt_ou_pb_job_fragment);
            txt_location_pb_job_fragment = (TextView) view.findViewById(R.id.txt_location_pb_job_fragment);

            listView_category_pb_job_fragment = (ListView) view.findViewById(R.id.listView_category_pb_job_fragment);
            btn_pb_job_fragment = (Button) view.findViewById(R.id.btn_pb_job_fragment);

            btn_clear_pb_job_fragment = (Button) view.findViewById(R.id.btn_clear_pb_job_fragment);
        }

        // Binding Control
        {
            txt_employee_pb_job_fragment.setOnClickListener(this);
            txt_category_pb_job_fragment.setOnClickListener(this);
            txt_ou_pb_job_fragment.setOnClickListener(this);
            txt_location_pb_job_fragment.setOnClickListener(this);
            btn_pb_job_fragment.setOnClickListener(this);
            btn_clear_pb_job_fragment.setOnClickListener(this);
        }


        // Created once per view so every task can reuse it. It takes the activity as its context,
        // so the fragment must already be attached when the view is built.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        {
            // Arguments may be absent. In that case the three menu fields stay null, and onResume
            // sets a null title.
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                Menu_Name = bundle.getString("Menu_Name");
                Action_Name = bundle.getString("Action_Name");
                Menu_Id = bundle.getString("Menu_Id");
            }
        }

        // The adapter wraps arrayList_category itself rather than a copy. That is what lets the
        // picker result, the clear button and the row close icons all change the list directly.
        assetCategoryAdapter = new AssetCategoryAdapter(getActivity(),arrayList_category);
        listView_category_pb_job_fragment.setAdapter(assetCategoryAdapter);

        // Without a connection only a toast is shown and no defaults are loaded. The user can
        // still pick each value by hand once the device is online.
        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED){
            Toast.makeText(getActivity(),"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
        }else
        {
            // Defaults are fetched only while no operating unit name is held. The field starts
            // null, is filled by DefaultValueAsyncTask or an Operating Unit pick, and the clear
            // button sets it back to null.
            if (operating_unit_name == null)
            {
                String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                // Argument order matters: DefaultValueAsyncTask reads arg[0] as user_id and arg[1]
                // as le_id. Missing preference keys come back as empty strings, which are sent as
                // empty query values.
                new DefaultValueAsyncTask().execute(user_id,le_id);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        // The title is set on every resume, not only on first creation, so it is restored when the
        // user returns from a picker screen. The cast requires the host activity to be a
        // HomeScreen; any other host throws ClassCastException.
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle(Menu_Name);
    }


    /**
     * Receives every picker result, since all pickers use request code 189. The chosen item
     * arrives as a JSON string extra, and its screen_name decides which field is filled. For
     * example, {"screen_name":"Location","item_id":"7","item_name":"Store A"} sets location_id to
     * 7 and shows Store A. A parse failure or missing key is caught and only printed, leaving the
     * form unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try
        {
            if (requestCode == 189)
            {
                // A cancelled picker returns a code other than RESULT_OK and is ignored, so the
                // current selection is kept and data is never read.
                if (resultCode == Activity.RESULT_OK)
                {
                    String jsonvalue = data.getStringExtra("jsonvalue");
                    JSONObject jsonObject = new JSONObject(jsonvalue);

                    // Matching is exact and case-sensitive. A screen_name that matches none of the
                    // four branches is ignored.
                    if (jsonObject.getString("screen_name").equals("Employee List"))
                    {
                        employee_name = jsonObject.getString("item_name");
                        txt_employee_pb_job_fragment.setText(employee_name);

                        employee_id = jsonObject.getString("item_id");
                    }
                    else if (jsonObject.getString("screen_name").equals("Asset Category"))
                    {
                        // Categories are matched by item_id, ignoring case. A repeat pick shows a
                        // toast and returns before anything is added, so this path adds each id at
                        // most once.
                        boolean isExist = false;
                        for (int i =0 ; i < arrayList_category.size() ; i++)
                        {
                            if (jsonObject.getString("item_id").equalsIgnoreCase(arrayList_category.get(i).getItem_Id()))
                            {
                                isExist = true;
                                break;
                            }
                        }
                        if (isExist)
                        {
                            Toast.makeText(getActivity(),"Category Already Selected !",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only the id and name are taken from the result into the new list item.
                        FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                        filterCommonPoJo.setItem_Id(jsonObject.getString("item_id"));
                        filterCommonPoJo.setItem_Name(jsonObject.getString("item_name"));

                        arrayList_category.add(filterCommonPoJo);
                        assetCategoryAdapter.notifyDataSetChanged();

                        // This method is called after every change to the category list in this
                        // fragment: here, in the clear button, in row removal, in the default task
                        // and after a successful submit.
                        ListViewUtils.setListViewHeightBasedOnChildren(listView_category_pb_job_fragment);
                    }
                    else if (jsonObject.getString("screen_name").equals("Operating Unit"))
                    {
                        // Picking an operating unit does not touch the location fields here. The
                        // location text was already emptied when the operating unit picker was
                        // requested.
                        operating_unit_name = jsonObject.getString("item_name");
                        txt_ou_pb_job_fragment.setText(operating_unit_name);

                        operating_unit_id = jsonObject.getString("item_id");
                    }
                    else if (jsonObject.getString("screen_name").equals("Location"))
                    {
                        location_name = jsonObject.getString("item_name");
                        txt_location_pb_job_fragment.setText(location_name);

                        location_id = jsonObject.getString("item_id");
                    }
                }

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches on the clicked view's id. Every network-backed action first checks connectivity,
     * and a disconnected device only gets a toast.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId())
        {

            case R.id.txt_employee_pb_job_fragment:
            {
                // The employee picker opens straight away, with no request from this fragment. Its
                // result comes back through onActivityResult under request code 189.
                Intent intent = new Intent(getActivity(),SearchScreen.class);
                intent.putExtra("open_type","Employee List");
                intent.putExtra("screen_name","Employee");
                startActivityForResult(intent,189);

            }
            break;

            case R.id.txt_category_pb_job_fragment:
            {
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED){
                    Toast.makeText(getActivity(),"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                }else
                {
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    // The category task takes only user_id, as arg[0].
                    new AssetCategoryListAsyncTask().execute(user_id);
                }
            }
            break;

            case R.id.txt_ou_pb_job_fragment:
            {
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED){
                    Toast.makeText(getActivity(),"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                }else
                {
                    // The location text is emptied before new operating units are fetched. Because
                    // submit checks that text, the form is rejected until a location is picked
                    // again.
                    txt_location_pb_job_fragment.setText("");

                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");

                    new OperatingUnitListAsyncTask().execute(le_id,user_id);
                }
            }
            break;

            case R.id.txt_location_pb_job_fragment:
            {
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED){
                    Toast.makeText(getActivity(),"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                }else
                {

                    // Location lookup requires an operating unit shown in its text view. Since the
                    // check reads the text, a default-filled unit also passes. The return exits
                    // onClick entirely.
                    if (txt_ou_pb_job_fragment.getText().toString().equalsIgnoreCase(""))
                    {
                        Toast.makeText(getActivity(),"Please Select Operating Unit !",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");

                    // LocationListAsyncTask reads arg[0] as LE_Id and arg[1] as user_id.
                    new LocationListAsyncTask().execute(le_id,user_id);
                }
            }
            break;

            case R.id.btn_pb_job_fragment:
            {
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED){
                    Toast.makeText(getActivity(),"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                }else
                {
                    String employee_str = txt_employee_pb_job_fragment.getText().toString();
                    String operating_unit_str = txt_ou_pb_job_fragment.getText().toString();
                    String location_str = txt_location_pb_job_fragment.getText().toString();

                    // The checks run in a fixed order and stop at the first failure: categories,
                    // then employee, operating unit and location. They read the displayed text, so
                    // a value counts as chosen once its name is on screen.
                    if (arrayList_category.size() == 0)
                    {
                        Toast.makeText(getActivity(),"Please Select Atleast 1 Category !",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (employee_str.equalsIgnoreCase(""))
                    {
                        Toast.makeText(getActivity(),"Please Select Employee !",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (operating_unit_str.equalsIgnoreCase(""))
                    {
                        Toast.makeText(getActivity(),"Please Select Operating Unit !",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (location_str.equalsIgnoreCase(""))
                    {
                        Toast.makeText(getActivity(),"Please Select Location !",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The selected ids go into a JSON array, and its text form is sent as a single
                    // query value. For ids 12 and 34 the value is ["12","34"].
                    JSONArray jsonArray_category = new JSONArray();
                    for (int i =0 ; i < arrayList_category.size() ; i++)
                    {
                        jsonArray_category.put(arrayList_category.get(i).getItem_Id());
                    }

                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");

                    // The argument order must match CreateBatchAsyncTask's query: le_id, ou_id,
                    // location_id, user_id, asset_category_id, employee_id, hdr_id, status. hdr_id
                    // is sent as 0 and status as the fixed 119998.
                    new CreateBatchAsyncTask().execute(le_id,operating_unit_id,location_id,user_id,jsonArray_category.toString(),employee_id,"0","119998");

                }
            }
            break;

            case R.id.btn_clear_pb_job_fragment:
            {
                // Clear resets each name and id pair together with its text view and empties the
                // category list. No request is made, so defaults are not reloaded.
                operating_unit_id = null;operating_unit_name = null;
                txt_ou_pb_job_fragment.setText("");

                location_id = null;location_name = null;
                txt_location_pb_job_fragment.setText("");

                arrayList_category.clear();
                assetCategoryAdapter.notifyDataSetChanged();
                ListViewUtils.setListViewHeightBasedOnChildren(listView_category_pb_job_fragment);

                employee_id = null;employee_name = null;
                txt_employee_pb_job_fragment.setText("");

            }
            break;

        }

    }

    /**
     * Shows one row per selected category, each with a close icon. The list passed in is the
     * fragment's own arrayList_category, so both references name the same list.
     */
    private class AssetCategoryAdapter extends BaseAdapter
    {

        private Context context = null;
        private ArrayList<FilterCommonPoJo> arrayList_category_adapter = new ArrayList<>();
        LayoutInflater inflater;

        /**
         * The private constructor is reachable from the enclosing fragment because the class is
         * nested. The inflater is fetched once here and reused for every row.
         */
        private AssetCategoryAdapter(Context context,ArrayList<FilterCommonPoJo> arrayList_category_adapter) {
            this.context = context;
            this.arrayList_category_adapter = arrayList_category_adapter;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrayList_category_adapter.size();
        }

        /**
         * getItem and getItemId return fixed values. getView reads each row's data from the list
         * by position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a fresh row and a fresh Holder on every call and ignores convertView, so each
         * row's close listener captures exactly the position it was bound with.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Holder holder = new Holder();

            View convertViewNew = inflater.inflate(R.layout.asset_category_adapter, parent, false);

            holder.txt_category_name_asset_category_adapter = (CustomTextView) convertViewNew.findViewById(R.id.txt_category_name_asset_category_adapter);
            holder.img_close_asset_category_adapter = (ImageView) convertViewNew.findViewById(R.id.img_close_asset_category_adapter);

            FilterCommonPoJo filterCommonPoJo = arrayList_category_adapter.get(position);

            holder.txt_category_name_asset_category_adapter.setText(filterCommonPoJo.getItem_Name());

            // Removing by the captured position works because the notifyDataSetChanged call right
            // after makes every row rebind with fresh positions. For a list [A, B, C], closing B
            // removes index 1, and C is then redrawn at index 1 with a listener for index 1.
            holder.img_close_asset_category_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arrayList_category.remove(position);
                    assetCategoryAdapter.notifyDataSetChanged();

                    ListViewUtils.setListViewHeightBasedOnChildren(listView_category_pb_job_fragment);
                }
            });

            return convertViewNew;
        }

        class Holder
        {
            CustomTextView txt_category_name_asset_category_adapter = null;
            ImageView img_close_asset_category_adapter = null;
        }
    }

    /**
     * Fetches the default operating unit, location and category for the given user_id (arg[0]) and
     * le_id (arg[1]). It then fills the form from the first entry of each returned array.
     */
    private class DefaultValueAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the form stays blocked until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg) {

            // Only spaces are escaped before the URL is built. The rest of each argument goes into
            // the query as given.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/DefaultValueCreateBatch" + "?user_id="+arg[0]+"&le_id="+arg[1];

            try {
                URL url = new URL(str_url.replace(" ", "%20"));

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                // getInputStream throws IOException when the connection fails or the server
                // answers with an error status. That lands in the catch below, and the task
                // returns null.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    // Lines are joined with newlines and the whole body is trimmed. A body of only
                    // whitespace therefore becomes the empty string and takes the No record
                    // branch.
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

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
            // A detached fragment has no activity to toast with or views to update, so the result
            // is dropped.
            if (getActivity() == null) return;
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A null result from a failed request makes equals throw, and the catch then shows
                // the server-problem toast. A body that is literally null is also treated as a
                // server problem. Any other body is parsed as JSON.
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {

                    JSONObject jsonObject1_first = new JSONObject(strResult);

                    // Each of the three keys holds an array, read as a string and reparsed. A
                    // missing key throws into the catch, so the response must carry all three keys
                    // even when some arrays are empty.
                    JSONArray jsonArray_operatin_Unit = new JSONArray(jsonObject1_first.getString("operating_unit"));
                    JSONArray jsonArray_location = new JSONArray(jsonObject1_first.getString("location"));
                    JSONArray jsonArray_category = new JSONArray(jsonObject1_first.getString("category"));

                    // Only the first operating unit is used. Html.fromHtml decodes HTML entities
                    // in the server text, turning &amp; into &, before the value is stored or
                    // shown.
                    if ( jsonArray_operatin_Unit.length() > 0 )
                    {
                        JSONObject jsonObject_operatin_Unit = new JSONObject(jsonArray_operatin_Unit.getString(0));

                            operating_unit_id = Html.fromHtml(jsonObject_operatin_Unit.getString("OU_ID")).toString();
                            operating_unit_name = Html.fromHtml(jsonObject_operatin_Unit.getString("OU_NAME")).toString();

                            txt_ou_pb_job_fragment.setText(operating_unit_name);
                    }

                    // The first location entry fills both location_id and the shown name, the same
                    // way the operating unit is filled above.
                    if ( jsonArray_location.length() > 0 )
                    {
                        JSONObject jsonObject_location = new JSONObject(jsonArray_location.getString(0));

                        location_id = Html.fromHtml(jsonObject_location.getString("KEY_FLEXFIELD_COMB_ID")).toString();
                        location_name = Html.fromHtml(jsonObject_location.getString("concatenated_segment_meaning")).toString();

                        txt_location_pb_job_fragment.setText(location_name);
                    }

                    // The first category is appended to whatever the list already holds, and the
                    // list is then redrawn.
                    if ( jsonArray_category.length() > 0 )
                    {
                        JSONObject jsonObject_category = new JSONObject(jsonArray_category.getString(0));

                        FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                        filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject_category.getString("ASSET_CATEGORY_ID")).toString());
                        filterCommonPoJo.setItem_Name(Html.fromHtml(jsonObject_category.getString("concatenated_segment")).toString());

                        arrayList_category.add(filterCommonPoJo);

                        assetCategoryAdapter.notifyDataSetChanged();

                        ListViewUtils.setListViewHeightBasedOnChildren(listView_category_pb_job_fragment);
                    }

                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Loads every asset category for the user and opens the shared picker screen with them. The
     * intent carries screen_name Asset Category, the value onActivityResult matches when it adds a
     * category.
     */
    private class AssetCategoryListAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg) {

            // Only user_id is sent to this endpoint.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/AssetsCategory" + "?user_id="+arg[0];

            try {
                URL url = new URL(str_url.replace(" ", "%20"));

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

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
            if (getActivity() == null) return;

            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {

                    JSONObject jsonObject1_first = new JSONObject(strResult);

                    // The categories sit under the asset_category key as an array. Each element is
                    // read as a string and reparsed as an object.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_category"));

                    if (jsonArray.length() > 0) {

                        JSONObject jsonObject;
                        FilterCommonPoJo filterCommonPoJo;

                        // Cleared before filling because the same list also feeds the location and
                        // operating unit pickers.
                        arrayList_FilterCommonPoJos.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = new JSONObject(jsonArray.getString(i));

                            filterCommonPoJo = new FilterCommonPoJo();
                            // A missing key becomes an empty string rather than an error, so an
                            // entry without a name or id still appears in the picker.
                            if (jsonObject.has("concatenated_segment"))
                            {
                                filterCommonPoJo.setItem_Name(Html.fromHtml(jsonObject.getString("concatenated_segment")).toString());
                            }else
                            {
                                filterCommonPoJo.setItem_Name("");
                            }

                            if (jsonObject.has("ASSET_CATEGORY_ID"))
                            {
                                filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject.getString("ASSET_CATEGORY_ID")).toString());
                            }else
                            {
                                filterCommonPoJo.setItem_Id("");
                            }

                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }

                        // A parse error on any element aborts the whole list through the catch,
                        // and then no picker opens.
                        if (arrayList_FilterCommonPoJos.size()>0) {
                            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                            intent.putExtra("open_type", "server");
                            intent.putExtra("screen_name","Asset Category");
                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                            startActivityForResult(intent, 189);
                        } else {
                            Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                        }

                    }else
                    {
                        Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads locations and opens the picker with screen_name Location. arg[0] is sent as LE_Id and
     * arg[1] as user_id.
     */
    private class LocationListAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg) {

            String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/LocationList" + "?LE_Id="+arg[0]+"&user_id="+arg[1];

            try {
                URL url = new URL(str_url.replace(" ", "%20"));

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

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
            if (getActivity() == null) return;

            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {

                    JSONObject jsonObject1_first = new JSONObject(strResult);

                    // Locations come under location_details. Names come from
                    // concatenated_segment_meaning and ids from KEY_FLEXFIELD_COMB_ID, the same
                    // keys the default task reads for its default location.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("location_details"));

                    if (jsonArray.length() > 0) {

                        JSONObject jsonObject;
                        FilterCommonPoJo filterCommonPoJo;

                        // Reuses the shared picker list; clearing it drops the previous picker's
                        // items before the location entries are added.
                        arrayList_FilterCommonPoJos.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = new JSONObject(jsonArray.getString(i));

                            filterCommonPoJo = new FilterCommonPoJo();
                            if (jsonObject.has("concatenated_segment_meaning"))
                            {
                                filterCommonPoJo.setItem_Name(Html.fromHtml(jsonObject.getString("concatenated_segment_meaning")).toString());
                            }else
                            {
                                filterCommonPoJo.setItem_Name("");
                            }

                            if (jsonObject.has("KEY_FLEXFIELD_COMB_ID"))
                            {
                                filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject.getString("KEY_FLEXFIELD_COMB_ID")).toString());
                            }else
                            {
                                filterCommonPoJo.setItem_Id("");
                            }

                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }

                        if (arrayList_FilterCommonPoJos.size()>0) {
                            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                            intent.putExtra("open_type", "server");
                            intent.putExtra("screen_name","Location");
                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                            startActivityForResult(intent, 189);
                        } else {
                            Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                        }

                    }else
                    {
                        Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads operating units into the shared picker list under screen_name Operating Unit. The
     * arguments are le_id then user_id, sent as LE_Id and user_id.
     */
    private class OperatingUnitListAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg) {

            String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/OperatingUnits" + "?LE_Id="+arg[0]+"&user_id="+arg[1];

            try {
                URL url = new URL(str_url.replace(" ", "%20"));

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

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
            if (getActivity() == null) return;

            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {

                    JSONObject jsonObject1_first = new JSONObject(strResult);

                    // Units come under ou_details with OU_NAME and OU_ID, matching the keys
                    // DefaultValueAsyncTask reads for its default unit.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("ou_details"));

                    if (jsonArray.length() > 0) {

                        JSONObject jsonObject;
                        FilterCommonPoJo filterCommonPoJo;

                        arrayList_FilterCommonPoJos.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = new JSONObject(jsonArray.getString(i));

                            filterCommonPoJo = new FilterCommonPoJo();
                            if (jsonObject.has("OU_NAME"))
                            {
                                filterCommonPoJo.setItem_Name(Html.fromHtml(jsonObject.getString("OU_NAME")).toString());
                            }else
                            {
                                filterCommonPoJo.setItem_Name("");
                            }

                            if (jsonObject.has("OU_ID"))
                            {
                                filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject.getString("OU_ID")).toString());
                            }else
                            {
                                filterCommonPoJo.setItem_Id("");
                            }

                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }

                        // This uses the same request code as every picker, so onActivityResult
                        // tells a unit pick apart from other picks only by the returned
                        // screen_name.
                        if (arrayList_FilterCommonPoJos.size()>0) {
                            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                            intent.putExtra("open_type", "server");
                            intent.putExtra("screen_name","Operating Unit");
                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                            startActivityForResult(intent, 189);
                        } else {
                            Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                        }

                    }else
                    {
                        Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Submits the batch with eight positional arguments and reports the server's message. On a
     * success status it resets the form's category list and text views.
     */
    private class CreateBatchAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg) {

            // Each argument is concatenated into the query by position, and a null field is
            // written as the text null.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/CreatePVBatch" + "?le_id="+arg[0]+"&ou_id="+arg[1]+"&location_id="+arg[2]+"&user_id="+arg[3]+"&asset_category_id="+arg[4]+"&employee_id="+arg[5]+"&hdr_id="+arg[6]+"&status="+arg[7];

            try {
                URL url = new URL(str_url.replace(" ", "%20"));

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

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
            if (getActivity() == null) return;

            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An empty body here means the submit gave no answer. It is shown as a generic
                // error rather than No record.
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "Something Wrong !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {

                    JSONObject jsonObject1_first = new JSONObject(strResult);

                    // The response must have both status and message keys. A missing key throws
                    // into the catch, and by then the dialog has already been dismissed.
                    final String status = jsonObject1_first.getString("status");

                    // The same message is shown both as a toast and in an alert whose Ok button
                    // only dismisses the alert.
                    Toast.makeText(getActivity(), jsonObject1_first.getString("message"), Toast.LENGTH_SHORT).show();

                    AlertManager.showAlert(getActivity(),"Message", jsonObject1_first.getString("message"), "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // Status is compared ignoring case, so s and S both mean success. Only the
                    // category list and the three text views are reset. The id fields keep their
                    // values until a new pick or the clear button replaces them, and because
                    // submit checks the text views, every field must be picked again.
                    if (status.equalsIgnoreCase("S"))
                    {
                        arrayList_category.clear();
                        assetCategoryAdapter.notifyDataSetChanged();
                        ListViewUtils.setListViewHeightBasedOnChildren(listView_category_pb_job_fragment);

                        txt_employee_pb_job_fragment.setText("");
                        txt_ou_pb_job_fragment.setText("");
                        txt_location_pb_job_fragment.setText("");
                    }

                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
