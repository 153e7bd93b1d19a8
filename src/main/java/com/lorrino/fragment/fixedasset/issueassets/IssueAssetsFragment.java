/*
 * Lets a user issue fixed assets to an employee. The form collects an operating unit, a location,
 * one or more asset categories, one or more assets, an employee, an issue date, an expected return
 * date and a description, then sends them to the server in one GET request. The operating-unit,
 * location and category lists are each fetched by an AsyncTask that opens a picker activity, while
 * the employee and asset pickers are started directly. Every picker uses request code 189, and
 * onActivityResult stores the pick by the screen_name inside the returned JSON. The two selection
 * lists are fields shared with their adapters, every task shares one ProgressDialog, and on
 * creation a default-value request pre-fills the operating unit, the location and a first
 * category.
 */
package com.lorrino.fragment.fixedasset.issueassets;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.pojo.FilterCommonPoJo;
import com.lorrino.realappdsgroup.FilterCommonScreen;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.MultiSelectSearchScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.realappdsgroup.SearchScreen;
import com.lorrino.utils.AlertManager;
import com.lorrino.utils.CustomTextView;
import com.lorrino.utils.ListViewUtils;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;
import com.lorrino.utils.SelectDateFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so one onClick switch serves all the tappable text
 * fields and both buttons; onCreateView registers the fragment on each of them.
 */
public class IssueAssetsFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from the fragment arguments in onCreateView and left null when no arguments were
     * passed; onResume uses Menu_Name as the action bar title.
     */
    private String Menu_Name, Action_Name, Menu_Id;
    /**
     * The operating unit, location and employee views show names, while their ids are kept in the
     * String fields below. Validation in onClick reads the text of these views, not the ids, to
     * decide whether a pick has been made.
     */
    private TextView txt_ou_issue_assets_fragment, txt_location_issue_assets_fragment, txt_category_issue_assets_fragment,
            txt_employee_issue_assets_fragment, txt_assets_issue_assets_fragment, txt_issuedate_issue_assets_fragment,
            txt_expecteddate_issue_assets_fragment = null;
    /**
     * Show the chosen categories and assets; their adapters read arrayList_category and
     * arrayList_assets directly.
     */
    private ListView listView_category_issue_assets_fragment, listView_assets_issue_assets_fragment;
    private Button btn_issue_assets_fragment, btn_clear_issue_assets_fragment = null;
    /**
     * Ids and names of the current picks, set by onActivityResult or DefaultValueAsyncTask and set
     * back to null by the clear button and by a successful issue. onCreateView also checks
     * operating_unit_name to decide whether to fetch defaults.
     */
    private String employee_id, employee_name, operating_unit_id, operating_unit_name, location_id, location_name;
    /**
     * Scratch list reused by the three list-fetching tasks: each one clears it, refills it from
     * its own response and passes it to FilterCommonScreen.
     */
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos = new ArrayList<FilterCommonPoJo>();
    /**
     * The selected categories and assets. These same instances are handed to the adapters, so an
     * add, remove or clear here shows up after notifyDataSetChanged. The fields must not be
     * reassigned, or the adapters would go on showing the old lists.
     */
    private ArrayList<FilterCommonPoJo> arrayList_category = new ArrayList<FilterCommonPoJo>();
    private ArrayList<FilterCommonPoJo> arrayList_assets = new ArrayList<FilterCommonPoJo>();
    /**
     * One dialog shared by every AsyncTask in this class: each task shows it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    private ProgressDialog progressDialog = null;
    private AssetCategoryAdapter assetCategoryAdapter = null;
    private AssetAdapter assetAdapter = null;
    /**
     * JSON array text of the selected category ids, such as ["12","7"]. It is rebuilt each time
     * the assets field is tapped and is sent to the asset search screen.
     */
    private String asset_category_id = null;
    private EditText edt_description_issue_assets_fragment = null;

    /**
     * Binds the views, wires the clicks, attaches both adapters to the shared selection lists and,
     * when the device is online and no operating unit is known yet, starts the default-value
     * request.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.issue_assets_fragment, container, false);
        txt_ou_issue_assets_fragment = (TextView) view.findViewById(R.id.txt_ou_issue_assets_fragment);
        txt_location_issue_assets_fragment = (TextView) view.findViewById(R.id.txt_location_issue_assets_fragment);
        txt_category_issue_assets_fragment = (TextView) view.findViewById(R.id.txt_category_issue_assets_fragment);
        txt_employee_issue_assets_fragment = (TextView) view.findViewById(R.id.txt_employee_issue_assets_fragment);
        txt_assets_issue_assets_fragment = (TextView) view.findViewById(R.id.txt_assets_issue_assets_fragment);

        txt_issuedate_issue_assets_fragment = (TextView) view.findViewById(R.id.txt_issuedate_issue_assets_fragment);
        txt_expecteddate_issue_assets_fragment = (TextView) view.findViewById(R.id.txt_expecteddate_issue_assets_fragment);

        listView_category_issue_assets_fragment = (ListView) view.findViewById(R.id.listView_category_issue_assets_fragment);
        listView_assets_issue_assets_fragment = (ListView) view.findViewById(R.id.listView_assets_issue_assets_fragment);

        edt_description_issue_assets_fragment = (EditText) view.findViewById(R.id.edt_description_issue_assets_fragment);

        btn_issue_assets_fragment = (Button) view.findViewById(R.id.btn_issue_assets_fragment);
        btn_clear_issue_assets_fragment = (Button) view.findViewById(R.id.btn_clear_issue_assets_fragment);
        // Created here so that it exists before any AsyncTask below calls show on it.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        btn_issue_assets_fragment.setOnClickListener(this);
        txt_ou_issue_assets_fragment.setOnClickListener(this);
        txt_location_issue_assets_fragment.setOnClickListener(this);
        txt_category_issue_assets_fragment.setOnClickListener(this);
        txt_employee_issue_assets_fragment.setOnClickListener(this);
        txt_assets_issue_assets_fragment.setOnClickListener(this);
        txt_issuedate_issue_assets_fragment.setOnClickListener(this);
        txt_expecteddate_issue_assets_fragment.setOnClickListener(this);
        btn_clear_issue_assets_fragment.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");
        }
        // The adapters wrap the field lists themselves, not copies, which is why later code
        // changes the fields and then notifies the adapter.
        assetCategoryAdapter = new AssetCategoryAdapter(getActivity(), arrayList_category);
        assetAdapter = new AssetAdapter(getActivity(), arrayList_assets);
        listView_category_issue_assets_fragment.setAdapter(assetCategoryAdapter);
        listView_assets_issue_assets_fragment.setAdapter(assetAdapter);
        // When offline, only a toast is shown, and the defaults are not fetched until the view is
        // created again.
        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
        } else {
            // operating_unit_name is null on first creation. If the fragment instance survives and
            // only its view is rebuilt, the field keeps its value and the request is skipped.
            if(operating_unit_name == null){
                String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                // Argument order matters: DefaultValueAsyncTask reads param[0] as user_id and
                // param[1] as le_id, which is the reverse of the operating-unit and location
                // tasks.
                new DefaultValueAsyncTask().execute(user_id,le_id);
            }

        }


        return view;
    }

    /**
     * Dispatches on the id of the clicked view. Actions that go to the network first check
     * connectivity and only show a toast when offline.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_ou_issue_assets_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // Before the operating-unit list is fetched, this empties the location text
                    // and both selection lists, and then refreshes both adapters so the empty
                    // lists show while the request runs.
                    txt_location_issue_assets_fragment.setText("");
                    arrayList_category.clear();
                    arrayList_assets.clear();
                    assetAdapter.notifyDataSetChanged();
                    assetCategoryAdapter.notifyDataSetChanged();

                    // le_id is passed first and user_id second, matching param[0] and param[1] in
                    // OperatingUnitListAsyncTask.
                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    new OperatingUnitListAsyncTask().execute(le_id, user_id);
                }
                break;
            case R.id.txt_location_issue_assets_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // Picking a new location also empties both selection lists, but the operating
                    // unit text is kept.
                    arrayList_category.clear();
                    arrayList_assets.clear();
                    assetAdapter.notifyDataSetChanged();
                    assetCategoryAdapter.notifyDataSetChanged();
                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    new LocationListAsyncTask().execute(le_id, user_id);
                }
                break;
            case R.id.txt_category_issue_assets_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // Categories are listed per user only. Each category chosen in the picker is
                    // added one at a time through onActivityResult.
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    new AssetCategoryListAsyncTask().execute(user_id);

                }
                break;
            case R.id.txt_assets_issue_assets_fragment:
                // The asset search needs an operating unit, a location and at least one category,
                // checked in that order. The first missing one is reported and the search-type
                // dialog is not shown.
                String asset_ou = txt_ou_issue_assets_fragment.getText().toString();
                String asset_location = txt_location_issue_assets_fragment.getText().toString();
                if (asset_ou.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please Select Operating Unit !", Toast.LENGTH_SHORT).show();
                } else if (asset_location.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please Select Location !", Toast.LENGTH_SHORT).show();
                } else if (arrayList_category.size() == 0) {
                    Toast.makeText(getActivity(), "Please Select AtLeast 1 Asset Category !", Toast.LENGTH_SHORT).show();
                } else {

                    // Collects the selected category ids in list order; for example, categories
                    // with ids 12 and 7 give ["12","7"]. open_search_screen then sends this text.
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < arrayList_category.size(); i++) {
                        jsonArray.put(arrayList_category.get(i).getItem_Id());
                    }
                    asset_category_id = jsonArray.toString();

                    // Asks for a search type first; the asset search screen is opened from that
                    // dialog's listener.
                    showDiloag();

                }
                break;
            case R.id.txt_employee_issue_assets_fragment: {
                // The employee picker starts without any fetch here. Its result also comes back
                // under request code 189.
                Intent intent = new Intent(getActivity(), SearchScreen.class);
                intent.putExtra("open_type", "Employee List");
                intent.putExtra("screen_name", "Employee");
                startActivityForResult(intent, 189);
                break;
            }
            case R.id.txt_issuedate_issue_assets_fragment:
                // The two date pickers differ only in the tag passed to show, IssueDateFrom or
                // IssueExpectedDate. No arguments are set on them, so the tag is the only thing
                // that tells them apart.
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "IssueDateFrom");
                break;
            case R.id.txt_expecteddate_issue_assets_fragment:
                DialogFragment newFragment1 = new SelectDateFragment();
                newFragment1.show(getFragmentManager(), "IssueExpectedDate");
                break;

            // Issuing needs a connection and then every field. The checks run in the order shown
            // and stop at the first failure, so only one toast appears per tap.
            case R.id.btn_issue_assets_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    String ou_str = txt_ou_issue_assets_fragment.getText().toString();
                    String location_str = txt_location_issue_assets_fragment.getText().toString();
                    String employee_str = txt_employee_issue_assets_fragment.getText().toString();
                    String issue_date = txt_issuedate_issue_assets_fragment.getText().toString();
                    String exp_date = txt_expecteddate_issue_assets_fragment.getText().toString();
                    String description_str = edt_description_issue_assets_fragment.getText().toString();
                    if (ou_str.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select Operating Unit !", Toast.LENGTH_SHORT).show();
                    } else if (location_str.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select Location !", Toast.LENGTH_SHORT).show();
                    } else if (employee_str.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select Employee !", Toast.LENGTH_SHORT).show();
                    } else if (issue_date.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select Issue Date !", Toast.LENGTH_SHORT).show();
                    } else if (exp_date.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select Expected Date of Return !", Toast.LENGTH_SHORT).show();
                    } else if (exp_date.equalsIgnoreCase(issue_date)) {
                        Toast.makeText(getActivity(), "Issue Date and Expected Date is Same !", Toast.LENGTH_SHORT).show();
                    } else if (arrayList_category.size() == 0) {
                        Toast.makeText(getActivity(), "Please Select AtLeast 1 Category !", Toast.LENGTH_SHORT).show();
                    } else if (arrayList_assets.size() == 0) {
                        Toast.makeText(getActivity(), "Please Select AtLeast 1 Asset !", Toast.LENGTH_SHORT).show();
                    } else {
                        //compare the Date

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        // Both texts are parsed with the pattern dd-MMM-yyyy and the default
                        // locale's month names. If either one fails to parse, the exception is
                        // only printed and nothing is sent.
                        try{
                            Date issue_date_date = simpleDateFormat.parse(issue_date);
                            Date exp_date_date = simpleDateFormat.parse(exp_date);
                            // before is strict, so an expected date one day after the issue date
                            // passes, while one day earlier shows the toast and stops.
                            if(exp_date_date.before(issue_date_date)){
                                Toast.makeText(getActivity(), "Expected Date is less than Issue Date !", Toast.LENGTH_SHORT).show();
                            }else{
                                // Asset ids become a JSON array in list order; for example, two
                                // assets with ids 31 and 40 give ["31","40"], which is sent as
                                // Asset_Id.
                                JSONArray jsonArray = new JSONArray();
                                for (int i = 0; i < arrayList_assets.size(); i++) {
                                    jsonArray.put(arrayList_assets.get(i).getItem_Id());
                                }
                                String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");

                                // The order is fixed by IssueAssetAsyncTask, which reads these as
                                // param[0] to param[5]: asset ids, employee id, issue date, user
                                // id, expected date and description. The dates are sent as the
                                // text shown in the fields, not as the parsed Date objects.
                                new IssueAssetAsyncTask().execute(jsonArray.toString(), employee_id, issue_date, user_id,  exp_date, description_str);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }

                break;
            // Resets every pick to empty. The ids and names become null, which also makes the next
            // onCreateView for this instance fetch defaults again, and both selection lists and
            // the description are cleared.
            case R.id.btn_clear_issue_assets_fragment:
                operating_unit_id = null;
                operating_unit_name = null;
                txt_ou_issue_assets_fragment.setText("");

                location_id = null;
                location_name = null;
                txt_location_issue_assets_fragment.setText("");

                arrayList_category.clear();
                ListViewUtils.setListViewHeightBasedOnChildren(listView_category_issue_assets_fragment);

                arrayList_assets.clear();
                ListViewUtils.setListViewHeightBasedOnChildren(listView_assets_issue_assets_fragment);

                employee_name = null;
                employee_id = null;
                txt_employee_issue_assets_fragment.setText("");

                txt_expecteddate_issue_assets_fragment.setText("");
                txt_issuedate_issue_assets_fragment.setText("");

                edt_description_issue_assets_fragment.setText("");

                break;
            default:
                break;
        }
    }

    /**
     * Sets the host's action bar title to Menu_Name each time the fragment resumes. The cast
     * requires the host activity to be a HomeScreen; any other host throws ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle(Menu_Name);
    }

    /**
     * Every picker started here uses request code 189, so the branch is chosen by the screen_name
     * field inside the returned jsonvalue JSON, not by the request code. Any exception, including
     * one from a missing extra or key, is caught and only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled picker returns a result code other than RESULT_OK, and then nothing is
            // changed.
            if (requestCode == 189 && resultCode == Activity.RESULT_OK) {
                String jsonvalue = data.getStringExtra("jsonvalue");

                JSONObject jsonObject = new JSONObject(jsonvalue);
                // Name and id are stored separately: the view shows the name, while employee_id is
                // the value IssueAssetAsyncTask sends.
                if (jsonObject.getString("screen_name").equals("Employee List")) {
                    employee_name = jsonObject.getString("item_name");
                    txt_employee_issue_assets_fragment.setText(employee_name);
                    employee_id = jsonObject.getString("item_id");
                } else if (jsonObject.getString("screen_name").equals("Asset Category")) {
                    // A category whose id is already listed, compared ignoring case, is refused
                    // with a toast. Otherwise it is appended, so this path never adds a duplicate
                    // id.
                    boolean b = false;
                    for (int i = 0; i < arrayList_category.size(); i++) {
                        if (jsonObject.getString("item_id").equalsIgnoreCase(arrayList_category.get(i).getItem_Id())) {
                            b = true;
                            break;
                        }
                    }
                    if (b) {
                        Toast.makeText(getActivity(), "Category Already Selected !", Toast.LENGTH_SHORT).show();
                    } else {
                        FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                        filterCommonPoJo.setItem_Id(jsonObject.getString("item_id"));
                        filterCommonPoJo.setItem_Name(jsonObject.getString("item_name"));
                        arrayList_category.add(filterCommonPoJo);

                        assetCategoryAdapter.notifyDataSetChanged();
                        ListViewUtils.setListViewHeightBasedOnChildren(listView_category_issue_assets_fragment);
                    }

                } else if (jsonObject.getString("screen_name").equals("Operating Unit")) {
                    // Operating unit and location replace the previous pick outright, with no
                    // check against the current lists.
                    operating_unit_name = jsonObject.getString("item_name");
                    txt_ou_issue_assets_fragment.setText(operating_unit_name);
                    operating_unit_id = jsonObject.getString("item_id");

                } else if (jsonObject.getString("screen_name").equals("Location")) {
                    location_name = jsonObject.getString("item_name");
                    txt_location_issue_assets_fragment.setText(location_name);
                    location_id = jsonObject.getString("item_id");

                } else if (jsonObject.getString("screen_name").equals("Select Asset")) {
                    // multi_result holds a JSON array of item objects. b is reset after every
                    // item, so a duplicate only skips itself: with asset A already listed and a
                    // result of A and B, A is skipped and B is added.
                    boolean b = false;
                    JSONArray jsonArray_multi_result = new JSONArray(jsonObject.getString("multi_result"));
                    for (int j = 0; j < jsonArray_multi_result.length(); j++) {
                        JSONObject jsonObject1 = new JSONObject(jsonArray_multi_result.getString(j));
                        for (int i = 0; i < arrayList_assets.size(); i++) {
                            if (jsonObject1.getString("item_id").equalsIgnoreCase(arrayList_assets.get(i).getItem_Id())) {
                                b = true;
                                break;
                            }
                        }
                        if (!b) {
                            //add the Asset
                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                            filterCommonPoJo.setItem_Id(jsonObject1.getString("item_id"));
                            filterCommonPoJo.setItem_Name(jsonObject1.getString("item_name"));
                            arrayList_assets.add(filterCommonPoJo);
                        }
                        b = false;
                    }
                    // The adapter is refreshed once after the whole batch, not after each item.
                    assetAdapter.notifyDataSetChanged();
                    ListViewUtils.setListViewHeightBasedOnChildren(listView_assets_issue_assets_fragment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a list of search types. Choices 0 to 3 set asset_search_type to document_no,
     * manufacturer_name, serial_no or model_no and open the asset search, while Cancel at index 4
     * sets it to empty and opens nothing.
     */
    public void showDiloag() {
        final Dialog dialog = new Dialog(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Search Type");
        builder.setItems(new CharSequence[]{"Document No", "Manufacturer Name", "Serial No", "Model No", "Cancel"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The search type must be set before open_search_screen is called, because
                        // that method reads the field when it builds the intent.
                        asset_search_type = "document_no";
                        open_search_screen();
                        dialog.dismiss();
                        break;
                    case 1:
                        asset_search_type = "manufacturer_name";
                        open_search_screen();
                        dialog.dismiss();
                        break;
                    case 2:
                        asset_search_type = "serial_no";
                        open_search_screen();
                        dialog.dismiss();
                        break;
                    case 3:
                        asset_search_type = "model_no";
                        open_search_screen();
                        dialog.dismiss();
                        break;
                    case 4:
                        asset_search_type = "";
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
        dialog.dismiss();


    }

    /**
     * Set only by the dialog in showDiloag and read by open_search_screen; it is empty after
     * Cancel.
     */
    private String asset_search_type;

    /**
     * Opens the multi-select asset search, filtered by the selected categories, operating unit and
     * location. The ids are read from fields, so they reflect the latest picks, and
     * asset_category_id must already have been built by the assets click. A null or empty search
     * type is sent as an empty string, so that extra is never null.
     */
    private void open_search_screen() {
        Intent intent = new Intent(getActivity(), MultiSelectSearchScreen.class);
        intent.putExtra("open_type", "Select Asset");
        intent.putExtra("screen_name", "Asset List");
        intent.putExtra("asset_category_id", asset_category_id);
        intent.putExtra("operating_unit_id", operating_unit_id);
        intent.putExtra("location_id", location_id);
        if (asset_search_type == null || asset_search_type.equalsIgnoreCase("")) {
            intent.putExtra("asset_parent_search_type", "");
        } else {
            intent.putExtra("asset_parent_search_type", asset_search_type);
        }

        // Uses the shared request code 189; onActivityResult recognises the result by its
        // screen_name.
        startActivityForResult(intent, 189);
    }

    /**
     * Fetches the locations for a legal entity and user, then opens FilterCommonScreen with them.
     * param[0] is le_id and param[1] is user_id.
     */
    private class LocationListAsyncTask extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss the wait dialog while the request runs.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            InputStream inputStream = null;
            HttpURLConnection httpURLConnection = null;
            BufferedReader bufferedReader = null;

            // Only spaces are escaped, by the replace below; for example, a value "A B" is sent as
            // A%20B. Every other character goes into the query as it is.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/LocationList?LE_Id=" + param[0] + "&user_id=" + param[1];
            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // getInputStream throws an IOException for HTTP error statuses such as 404, so
                // those responses also end as a null result.
                inputStream = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String JSON_STRING;
                StringBuilder stringBuilder = new StringBuilder();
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
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // The location_details value is read as a string and parsed again as an array,
                    // which works whether the server sends the array inline or as JSON text.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("location_details"));
                    if (jsonArray.length() > 0) {
                        // The shared scratch list is cleared only once the response is known to
                        // have items, just before it is refilled.
                        arrayList_FilterCommonPoJos.clear();
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                            // A missing key gives an empty name or id instead of an error.
                            // Html.fromHtml turns HTML entities into plain text; for example,
                            // &amp; becomes &.
                            if (jsonObject.has("concatenated_segment_meaning")) {
                                filterCommonPoJo.setItem_Name(Html.fromHtml(jsonObject.getString("concatenated_segment_meaning")).toString());
                            } else {
                                filterCommonPoJo.setItem_Name("");
                            }

                            if (jsonObject.has("KEY_FLEXFIELD_COMB_ID")) {
                                filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject.getString("KEY_FLEXFIELD_COMB_ID")).toString());
                            } else {
                                filterCommonPoJo.setItem_Id("");
                            }

                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }
                        if (arrayList_FilterCommonPoJos.size() > 0) {
                            // onActivityResult stores a result whose screen_name is Location as
                            // the location pick.
                            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                            intent.putExtra("open_type", "server");
                            intent.putExtra("screen_name", "Location");
                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                            // The chosen item comes back through onActivityResult under request
                            // code 189, like every other picker here.
                            startActivityForResult(intent, 189);
                        } else {
                            Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same request and response handling as LocationListAsyncTask, but for operating units. It
     * reads ou_details and maps OU_NAME and OU_ID into the picker items.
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
        protected String doInBackground(String... param) {
            InputStream inputStream = null;
            HttpURLConnection httpURLConnection = null;
            BufferedReader bufferedReader = null;

            // param[0] is le_id and param[1] is user_id, in the order the operating-unit click
            // passes them.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/OperatingUnits?LE_Id=" + param[0] + "&user_id=" + param[1];
            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                httpURLConnection = (HttpURLConnection) url.openConnection();
                inputStream = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String JSON_STRING;
                StringBuilder stringBuilder = new StringBuilder();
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
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // ou_details is read as a string and parsed again as an array, in the same way
                    // as location_details.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("ou_details"));
                    if (jsonArray.length() > 0) {
                        arrayList_FilterCommonPoJos.clear();
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                            if (jsonObject.has("OU_NAME")) {
                                filterCommonPoJo.setItem_Name(Html.fromHtml(jsonObject.getString("OU_NAME")).toString());
                            } else {
                                filterCommonPoJo.setItem_Name("");
                            }

                            if (jsonObject.has("OU_ID")) {
                                filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject.getString("OU_ID")).toString());
                            } else {
                                filterCommonPoJo.setItem_Id("");
                            }

                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }
                        if (arrayList_FilterCommonPoJos.size() > 0) {
                            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                            intent.putExtra("open_type", "server");
                            // onActivityResult stores a result with this screen_name in
                            // operating_unit_id and operating_unit_name.
                            intent.putExtra("screen_name", "Operating Unit");
                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                            startActivityForResult(intent, 189);
                        } else {
                            Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Renders the selected categories, each row with a close icon that removes that category. It
     * holds the fragment's arrayList_category instance, so getCount follows every change to that
     * field. getItem and getItemId return the fixed values null and 0.
     */
    private class AssetCategoryAdapter extends BaseAdapter {
        private Context context = null;
        private ArrayList<FilterCommonPoJo> arrayList_category_adapter = new ArrayList<FilterCommonPoJo>();
        LayoutInflater inflater;

        /**
         * The inflater is taken once from the given context, which is the activity passed in
         * onCreateView.
         */
        private AssetCategoryAdapter(Context context, ArrayList<FilterCommonPoJo> arrayList_category_adapter) {
            this.context = context;
            this.arrayList_category_adapter = arrayList_category_adapter;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrayList_category_adapter.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so the Holder
            // only groups the two views for this one call.
            Holder holder = new Holder();
            View itemView = inflater.inflate(R.layout.asset_category_adapter, parent, false);
            holder.txt_category_name_asset_category_adapter = (CustomTextView) itemView.findViewById(R.id.txt_category_name_asset_category_adapter);
            holder.img_close_asset_category_adapter = (ImageView) itemView.findViewById(R.id.img_close_asset_category_adapter);
            FilterCommonPoJo filterCommonPoJo = arrayList_category_adapter.get(position);
            holder.txt_category_name_asset_category_adapter.setText(filterCommonPoJo.getItem_Name());
            // The listener captures this row's position. Removing an item shifts the later items
            // down, and the refresh that follows rebuilds every row, so each row gets its new
            // position.
            holder.img_close_asset_category_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the item from the fragment field, which is the same list the adapter
                    // reads.
                    arrayList_category.remove(position);
                    assetCategoryAdapter.notifyDataSetChanged();
                    ListViewUtils.setListViewHeightBasedOnChildren(listView_category_issue_assets_fragment);
                }
            });
            return itemView;
        }

        class Holder {
            CustomTextView txt_category_name_asset_category_adapter = null;
            ImageView img_close_asset_category_adapter = null;
        }
    }

    /**
     * Fetches the asset categories for one user, given as param[0], and opens FilterCommonScreen
     * with screen_name Asset Category. onActivityResult adds each pick after its duplicate check.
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
        protected String doInBackground(String... param) {
            InputStream inputStream = null;
            HttpURLConnection httpURLConnection = null;
            BufferedReader bufferedReader = null;

            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/AssetsCategory?user_id=" + param[0];
            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                httpURLConnection = (HttpURLConnection) url.openConnection();
                inputStream = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String JSON_STRING;
                StringBuilder stringBuilder = new StringBuilder();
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
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {

                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // Names come from concatenated_segment and ids from ASSET_CATEGORY_ID, the
                    // same keys DefaultValueAsyncTask reads for its default category.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_category"));
                    if (jsonArray.length() > 0) {
                        arrayList_FilterCommonPoJos.clear();
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                            if (jsonObject.has("concatenated_segment")) {
                                filterCommonPoJo.setItem_Name(Html.fromHtml(jsonObject.getString("concatenated_segment")).toString());
                            } else {
                                filterCommonPoJo.setItem_Name("");
                            }

                            if (jsonObject.has("ASSET_CATEGORY_ID")) {
                                filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject.getString("ASSET_CATEGORY_ID")).toString());
                            } else {
                                filterCommonPoJo.setItem_Id("");
                            }

                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }
                        if (arrayList_FilterCommonPoJos.size() > 0) {
                            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                            intent.putExtra("open_type", "server");
                            intent.putExtra("screen_name", "Asset Category");
                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                            startActivityForResult(intent, 189);
                        } else {
                            Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same structure as AssetCategoryAdapter, but bound to arrayList_assets and the
     * all_assets_adapter row layout.
     */
    private class AssetAdapter extends BaseAdapter {
        private Context context = null;
        private ArrayList<FilterCommonPoJo> arrayList_asset_adapter = new ArrayList<FilterCommonPoJo>();
        LayoutInflater inflater;

        private AssetAdapter(Context context, ArrayList<FilterCommonPoJo> arrayList_asset_adapter) {
            this.context = context;
            this.arrayList_asset_adapter = arrayList_asset_adapter;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrayList_asset_adapter.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View itemView = inflater.inflate(R.layout.all_assets_adapter, parent, false);
            holder.txt_asset_name_asset_category_adapter = (CustomTextView) itemView.findViewById(R.id.txt_asset_name_asset_category_adapter);
            holder.img_close_asset_adapter = (ImageView) itemView.findViewById(R.id.img_close_asset_adapter);
            FilterCommonPoJo filterCommonPoJo = arrayList_asset_adapter.get(position);
            holder.txt_asset_name_asset_category_adapter.setText(filterCommonPoJo.getItem_Name());
            holder.img_close_asset_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the item at the captured position from arrayList_assets; the notify
                    // and the ListViewUtils call that follow then rebuild the rows.
                    arrayList_assets.remove(position);
                    assetAdapter.notifyDataSetChanged();
                    ListViewUtils.setListViewHeightBasedOnChildren(listView_assets_issue_assets_fragment);
                }
            });
            return itemView;
        }

        class Holder {
            CustomTextView txt_asset_name_asset_category_adapter = null;
            ImageView img_close_asset_adapter = null;
        }
    }

    /**
     * Sends the issue request and resets the form when the status shows success. The parameters
     * are, in order, the asset id array text, employee id, issue date, user id, expected date and
     * description.
     */
    private class IssueAssetAsyncTask extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            InputStream inputStream = null;
            HttpURLConnection httpURLConnection = null;
            BufferedReader bufferedReader = null;

            try {
                // the free-text description is encoded so that '&', '=' or '#' cannot alter the query
                String description = param[5] == null ? null : URLEncoder.encode(param[5], "UTF-8").replace("+", "%20");
                // URLEncoder writes a space as +, and the replace turns that into %20; for
                // example, "two items" is sent as two%20items and "a&b" as a%26b. The other values
                // are put into the query unencoded, with only their spaces escaped below.
                String str_url = GLOBALIPADDRESS.GlobalUrl + "IssueAssets/IssueAssetEmployee?Asset_Id=" + param[0] + "&Employee_Id=" + param[1]
                       + "&From_Date=" + param[2] + "&User_Id=" + param[3] + "&Expected_Date=" + param[4]
                       + "&Description="+description;
                URL url = new URL(str_url.replace(" ", "%20"));
                httpURLConnection = (HttpURLConnection) url.openConnection();
                inputStream = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String JSON_STRING;
                StringBuilder stringBuilder = new StringBuilder();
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
            // Any response other than empty text or the text null must be a JSON object with
            // status and message keys. A missing key throws, and the catch shows the
            // server-problem toast.
            if (getActivity() == null) return;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {

                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // A status of S, in any letter case, clears the picks, both selection lists
                    // and both dates. The message alert below is shown for every parsed response,
                    // whether it succeeded or not.
                    if (jsonObject1_first.getString("status").equalsIgnoreCase("S")) {
                        operating_unit_id = null;
                        operating_unit_name = null;
                        txt_ou_issue_assets_fragment.setText("");

                        location_id = null;
                        location_name = null;
                        txt_location_issue_assets_fragment.setText("");

                        arrayList_assets.clear();
                        arrayList_category.clear();
                        assetCategoryAdapter.notifyDataSetChanged();
                        assetAdapter.notifyDataSetChanged();
                        ListViewUtils.setListViewHeightBasedOnChildren(listView_category_issue_assets_fragment);
                        ListViewUtils.setListViewHeightBasedOnChildren(listView_assets_issue_assets_fragment);

                        employee_id = null;
                        employee_name = null;
                        txt_employee_issue_assets_fragment.setText("");

                        txt_expecteddate_issue_assets_fragment.setText("");
                        txt_issuedate_issue_assets_fragment.setText("");
                    }
                    // The alert's Ok button only dismisses the alert; nothing else waits on the
                    // user's answer.
                    AlertManager.showAlert(getActivity(),"Message",jsonObject1_first.getString("message"),"Ok",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Pre-fills the form from the server's default values for a user and legal entity, where
     * param[0] is user_id and param[1] is le_id. The response must hold operating_unit, location
     * and category arrays. Only the first element of each array is used, and an empty array leaves
     * that part of the form as it is.
     */
    private class DefaultValueAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            InputStream inputStream = null;
            HttpURLConnection httpURLConnection = null;
            BufferedReader bufferedReader = null;

            // user_id comes before le_id in this URL, the reverse of the operating-unit and
            // location URLs.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/DefaultValueCreateBatch?user_id=" + param[0] + "&le_id=" + param[1];
            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                httpURLConnection = (HttpURLConnection) url.openConnection();
                inputStream = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String JSON_STRING;
                StringBuilder stringBuilder = new StringBuilder();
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
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();

                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // All three arrays are read before any of them is applied, so a missing
                    // top-level key fails before the form changes. A missing key inside an element
                    // fails only after the earlier parts have been set.
                    JSONArray jsonArray_operatin_Unit = new JSONArray(jsonObject1_first.getString("operating_unit"));
                    JSONArray jsonArray_location = new JSONArray(jsonObject1_first.getString("location"));
                    JSONArray jsonArray_category = new JSONArray(jsonObject1_first.getString("category"));

                    if (jsonArray_operatin_Unit.length() > 0) {
                        // Only the first operating unit is taken, even when the response lists
                        // several.
                        JSONObject jsonObject_operatin_Unit = new JSONObject(jsonArray_operatin_Unit.getString(0));
                        operating_unit_id = Html.fromHtml(jsonObject_operatin_Unit.getString("OU_ID")).toString();
                        operating_unit_name = Html.fromHtml(jsonObject_operatin_Unit.getString("OU_NAME")).toString();
                        txt_ou_issue_assets_fragment.setText(operating_unit_name);
                    }

                    if (jsonArray_location.length() > 0) {
                        JSONObject jsonObject_location = new JSONObject(jsonArray_location.getString(0));
                        location_id = Html.fromHtml(jsonObject_location.getString("KEY_FLEXFIELD_COMB_ID")).toString();
                        location_name = Html.fromHtml(jsonObject_location.getString("concatenated_segment_meaning")).toString();
                        txt_location_issue_assets_fragment.setText(location_name);
                    }
                    // The default category is appended to arrayList_category, and then the adapter
                    // and the list are refreshed so the row appears.
                    if (jsonArray_category.length() > 0) {
                        JSONObject jsonObject_category = new JSONObject(jsonArray_category.getString(0));

                        FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                        filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject_category.getString("ASSET_CATEGORY_ID")).toString());
                        filterCommonPoJo.setItem_Name(Html.fromHtml(jsonObject_category.getString("concatenated_segment")).toString());
                        arrayList_category.add(filterCommonPoJo);
                        assetCategoryAdapter.notifyDataSetChanged();
                        ListViewUtils.setListViewHeightBasedOnChildren(listView_category_issue_assets_fragment);
                    }

                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Parse failures and the null result of a failed request both end here with the
                // same toast.
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
