/*
 * Collects filter choices for a list of issued assets (operating unit, location, asset category,
 * employee, issue status and a from/to date range). When the submit button is pressed, it hands
 * them as string arguments to IssuedAssetListFragment, which replaces this fragment in the home
 * screen's frame layout. Operating unit, location and category lists come from the server through
 * three AsyncTasks that parse JSON into the shared arrayList_FilterCommonPoJos and open
 * FilterCommonScreen with it. The status list is built locally, and employees are picked in
 * SearchScreen. Every picker is started with request code 189, and onActivityResult tells them
 * apart by the screen_name in the returned JSON, storing id and name in fields that onCreateView
 * writes back into the text views whenever the view is rebuilt.
 */
package com.lorrino.fragment.fixedasset.issueassets;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.pojo.FilterCommonPoJo;
import com.lorrino.realappdsgroup.FilterCommonScreen;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.realappdsgroup.SearchScreen;
import com.lorrino.utils.GetDateUtils;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view it binds, so onClick dispatches on the view id instead
 * of using one listener object per view.
 */
public class IssuedAssetFilterFragment extends Fragment implements View.OnClickListener {

    /**
     * Text views that display each filter's current choice. The id fields below hold what is
     * actually sent, except for the two dates, whose text is read back on submit.
     */
    private TextView txt_ou_issued_assets_filter_fragment, txt_location_issued_assets_filter_fragment, txt_category_issued_assets_filter_fragment, txt_employee_issued_assets_filter_fragment,
            txt_fromdate_issued_assets_filter_fragment, txt_todate_issued_assets_filter_fragment;

    private TextView txt_status_issued_assets_filter_fragment = null;

    /**
     * Selected ids and display names. A null id means no choice was made, and on submit it is sent
     * as an empty string. They are set in onActivityResult and reset to null by the clear button.
     */
    private String operating_unit_id, operating_unit_name, location_id, category_id, location_name, category_name, employee_id, employee_name;

    /**
     * Date range strings. When null at view creation they default to seven days back and today; on
     * submit both are overwritten with the text of the date views.
     */
    private String from_date, to_date;

    private Button btn_issued_assets_filter_fragment;

    /**
     * Id of the chosen issue status. When it is null at view creation, it is set to the id paired
     * with ISSUED in getIssueStatus, so the filter starts on that status.
     */
    private String issue_status_id = null;


    private Button btn_clear_assets_filter_fragment = null;

    /**
     * Menu values copied from this fragment's arguments and passed unchanged to the list fragment.
     */
    private String Menu_Name, Action_Name, Menu_Id;

    /**
     * Item list shared by getIssueStatus and the three AsyncTasks. Each of them clears it before
     * refilling it and handing it to FilterCommonScreen.
     */
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos = new ArrayList<FilterCommonPoJo>();

    /**
     * One dialog reused by all three AsyncTasks: shown in onPreExecute and dismissed in
     * onPostExecute.
     */
    private ProgressDialog progressDialog = null;

    private String issue_status_name;


    /**
     * Inflates the layout, wires the listeners, reads the menu arguments and then repaints any
     * filter values kept in fields. Showing the list replaces this fragment inside a back-stack
     * transaction, so this instance and its fields survive while its view is destroyed, and
     * returning to it rebuilds the view with the earlier choices.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.issued_asset_filter_fragment, container, false);

        btn_issued_assets_filter_fragment = view.findViewById(R.id.btn_issued_assets_filter_fragment);

        btn_clear_assets_filter_fragment = view.findViewById(R.id.btn_clear_assets_filter_fragment);

        txt_ou_issued_assets_filter_fragment = view.findViewById(R.id.txt_ou_issued_assets_filter_fragment);

        txt_location_issued_assets_filter_fragment = view.findViewById(R.id.txt_location_issued_assets_filter_fragment);

        txt_category_issued_assets_filter_fragment = view.findViewById(R.id.txt_category_issued_assets_filter_fragment);

        txt_employee_issued_assets_filter_fragment = view.findViewById(R.id.txt_employee_issued_assets_filter_fragment);

        txt_fromdate_issued_assets_filter_fragment = view.findViewById(R.id.txt_fromdate_issued_assets_filter_fragment);

        txt_todate_issued_assets_filter_fragment = view.findViewById(R.id.txt_todate_issued_assets_filter_fragment);

        txt_status_issued_assets_filter_fragment = view.findViewById(R.id.txt_status_issued_assets_filter_fragment);

        // The fragment itself handles all nine click targets through onClick.
        btn_issued_assets_filter_fragment.setOnClickListener(this);

        txt_ou_issued_assets_filter_fragment.setOnClickListener(this);

        txt_location_issued_assets_filter_fragment.setOnClickListener(this);

        txt_category_issued_assets_filter_fragment.setOnClickListener(this);

        txt_employee_issued_assets_filter_fragment.setOnClickListener(this);

        txt_fromdate_issued_assets_filter_fragment.setOnClickListener(this);

        txt_todate_issued_assets_filter_fragment.setOnClickListener(this);

        txt_status_issued_assets_filter_fragment.setOnClickListener(this);

        btn_clear_assets_filter_fragment.setOnClickListener(this);

        // Created once per view with the app's dialog style; the AsyncTasks reach it through the
        // field.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        // Arguments may be absent; the three menu fields then keep their prior values, which are
        // null on first creation.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");
        }

        // Restores selections made before the view was recreated; a null id leaves the text view
        // as inflated from the layout.
        if (operating_unit_id != null) {
            txt_ou_issued_assets_filter_fragment.setText(operating_unit_name);
        }

        if (location_id != null) {
            txt_location_issued_assets_filter_fragment.setText(location_name);
        }

        if (employee_id != null) {
            txt_employee_issued_assets_filter_fragment.setText(employee_name);
        }

        if (category_id != null) {

            txt_category_issued_assets_filter_fragment.setText(category_name);
        }

        // Status is the one picker with a default. After the clear button nulls it, the next view
        // creation puts ISSUED back.
        if (issue_status_id != null) {

            txt_status_issued_assets_filter_fragment.setText(issue_status_name);

        } else {

            // Same id and name pair as the first entry built in getIssueStatus, so the two places
            // must stay in step.
            issue_status_id = "119991";

            issue_status_name = "ISSUED";

            txt_status_issued_assets_filter_fragment.setText(issue_status_name);
        }

        // A kept date is shown as is; otherwise GetDateUtils supplies the start seven days back
        // and, below, the end of today. The submit step later reads these strings back from the
        // text views.
        if (from_date != null) {

            txt_fromdate_issued_assets_filter_fragment.setText(from_date);

        } else {

            GetDateUtils getDateUtils = new GetDateUtils();

            from_date = getDateUtils.getSevenDaysPreviousDate();

            txt_fromdate_issued_assets_filter_fragment.setText(from_date);
        }

        if (to_date != null) {

            txt_todate_issued_assets_filter_fragment.setText(to_date);

        } else {

            GetDateUtils getDateUtils = new GetDateUtils();

            to_date = getDateUtils.getCurrentDate();

            txt_todate_issued_assets_filter_fragment.setText(to_date);

        }


        return view;
    }

    /**
     * Handles every tap. The three server pickers and the submit button check connectivity and
     * show a toast instead of going on when offline; the employee and status pickers and the date
     * dialogs do not check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_ou_issued_assets_filter_fragment: {

                // The request is sent only when NetworkUtil reports something other than
                // TYPE_NOT_CONNECTED.
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {

                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();

                } else {

                    // Opening the operating-unit picker drops any chosen location, text and id,
                    // before the list is fetched, so the location stays cleared even if the user
                    // then cancels the picker.
                    txt_location_issued_assets_filter_fragment.setText("");
                    location_id = null;

                    // Legal-entity and user ids come from shared preferences with empty-string
                    // defaults, and reach the task as args[0] and args[1].
                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");

                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");

                    new OperatingUnitListAsyncTask().execute(le_id, user_id);

                }

            }
            break;

            case R.id.txt_location_issued_assets_filter_fragment: {

                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {

                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();

                } else {

                    String ou_name = txt_ou_issued_assets_filter_fragment.getText().toString();

                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");

                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");

                    // Sends the same two preference ids as the operating-unit request;
                    // onActivityResult expects the picked location under screen_name Location.
                    new LocationListAsyncTask().execute(le_id, user_id);

                }
            }
            break;

            case R.id.txt_category_issued_assets_filter_fragment: {

                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {

                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {

                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");

                    // The category request needs only the user id, which becomes args[0] in the
                    // task.
                    new AssetCategoryListAsyncTask().execute(user_id);

                }

            }
            break;

            // Employees are picked in SearchScreen rather than FilterCommonScreen;
            // onActivityResult matches the returned screen_name against Employee List, not the
            // Employee value sent here.
            case R.id.txt_employee_issued_assets_filter_fragment: {

                Intent intent = new Intent(getActivity(), SearchScreen.class);

                intent.putExtra("open_type", "Employee List");

                intent.putExtra("screen_name", "Employee");

                // Request code 189 is shared by all pickers, so the returned JSON, not the code,
                // decides which filter is filled.
                startActivityForResult(intent, 189);
            }

            break;

            case R.id.txt_status_issued_assets_filter_fragment:

                // Builds the status list locally, with no network check or request.
                getIssueStatus();

                break;
            case R.id.txt_fromdate_issued_assets_filter_fragment: {

                // Shown under the tag IssuedListFilterDateFrom; this class keeps no reference to
                // the dialog and reads the chosen date from the from-date text view on submit.
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "IssuedListFilterDateFrom");

            }
            break;

            case R.id.txt_todate_issued_assets_filter_fragment: {

                DialogFragment newFragment = new SelectDateFragment();
                // Shown under the tag IssuedListFilterDateTo; the to-date is likewise read back
                // from its text view on submit.
                newFragment.show(getFragmentManager(), "IssuedListFilterDateTo");

            }
            break;

            // Submit: validates the date pair and, if it passes, replaces this fragment with the
            // list fragment.
            case R.id.btn_issued_assets_filter_fragment: {

                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();

                } else {

                    // Dates come from the text views, so whatever the views show is what gets
                    // validated and sent, not necessarily the defaults set in onCreateView.
                    from_date = txt_fromdate_issued_assets_filter_fragment.getText().toString();

                    to_date = txt_todate_issued_assets_filter_fragment.getText().toString();

                    // Four cases: both dates empty submits with no range; exactly one empty shows
                    // a toast naming the missing date; both set are parsed and compared. For
                    // example, an empty from-date with a filled to-date gives Please Select From
                    // Date and no navigation.
                    if (from_date.equalsIgnoreCase("") && to_date.equalsIgnoreCase("")) {

                        try {
                            // Exceptions while building or committing the transaction are printed
                            // and swallowed, leaving the user on this screen.
                            Fragment fragment = new IssuedAssetListFragment();

                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                            Bundle bundle = new Bundle();

                            // Each optional filter is put as an empty string when unset, so the
                            // list fragment gets a non-null value for these keys; the three menu
                            // keys below are put as they are and may be null.
                            if (operating_unit_id == null)
                                bundle.putString("operating_unit_id", "");
                            else
                                bundle.putString("operating_unit_id", operating_unit_id);

                            if (location_id == null)
                                bundle.putString("location_id", "");
                            else
                                bundle.putString("location_id", location_id);

                            if (employee_id == null)
                                bundle.putString("employee_id", "");
                            else
                                bundle.putString("employee_id", employee_id);

                            if (category_id == null)
                                bundle.putString("category_id", "");
                            else
                                bundle.putString("category_id", category_id);

                            if (issue_status_id == null)
                                bundle.putString("issue_status_id", "");
                            else
                                bundle.putString("issue_status_id", issue_status_id);

                            if (from_date == null)
                                bundle.putString("from_date", "");
                            else
                                bundle.putString("from_date", from_date);

                            if (to_date == null)
                                bundle.putString("to_date", "");
                            else
                                bundle.putString("to_date", to_date);

                            bundle.putString("Menu_Id", Menu_Id);

                            bundle.putString("Menu_Name", Menu_Name);

                            bundle.putString("Action_Name", Action_Name);

                            fragment.setArguments(bundle);

                            // Replaces the content of the home screen's frame and adds the
                            // transaction to the back stack, so Back returns to this fragment with
                            // its fields intact.
                            fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);

                            fragmentTransaction.addToBackStack(null);

                            fragmentTransaction.commit();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!from_date.equalsIgnoreCase("") && to_date.equalsIgnoreCase("")) {

                        Toast.makeText(getActivity(), "Please Select To Date !", Toast.LENGTH_SHORT).show();

                    } else if (from_date.equalsIgnoreCase("") && !to_date.equalsIgnoreCase("")) {

                        Toast.makeText(getActivity(), "Please Select From Date !", Toast.LENGTH_SHORT).show();

                    } else {

                        // Both dates must parse with this pattern: two-digit day, short month name
                        // in the default locale and four-digit year. A ParseException drops to the
                        // catch below, which only prints it, so the tap has no visible effect.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

                        try {
                            Date issue_date_date = sdf.parse(from_date);

                            Date exp_date_date = sdf.parse(to_date);

                            // Only a to-date strictly before the from-date is rejected; equal
                            // dates pass.
                            if (exp_date_date.before(issue_date_date)) {
                                Toast.makeText(getActivity(), "To Date is less than From Date !", Toast.LENGTH_SHORT).show();
                            } else {

                                // Same bundle building as the no-date branch, now with both date
                                // strings set.
                                Fragment fragment = new IssuedAssetListFragment();

                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                Bundle bundle = new Bundle();

                                if (operating_unit_id == null)
                                    bundle.putString("operating_unit_id", "");
                                else
                                    bundle.putString("operating_unit_id", operating_unit_id);

                                if (location_id == null)
                                    bundle.putString("location_id", "");
                                else
                                    bundle.putString("location_id", location_id);

                                if (employee_id == null)
                                    bundle.putString("employee_id", "");
                                else
                                    bundle.putString("employee_id", employee_id);

                                if (category_id == null)
                                    bundle.putString("category_id", "");
                                else
                                    bundle.putString("category_id", category_id);

                                if (issue_status_id == null)
                                    bundle.putString("issue_status_id", "");
                                else
                                    bundle.putString("issue_status_id", issue_status_id);

                                if (from_date == null)
                                    bundle.putString("from_date", "");
                                else
                                    bundle.putString("from_date", from_date);

                                if (to_date == null)
                                    bundle.putString("to_date", "");
                                else
                                    bundle.putString("to_date", to_date);

                                bundle.putString("Menu_Id", Menu_Id);

                                bundle.putString("Menu_Name", Menu_Name);

                                bundle.putString("Action_Name", Action_Name);

                                fragment.setArguments(bundle);

                                fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);

                                fragmentTransaction.addToBackStack(null);

                                fragmentTransaction.commit();

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }

            }
            break;

            // Clears the five picker selections and their texts but leaves both dates as they are.
            // Status is cleared too, though onCreateView sets ISSUED again the next time the view
            // is built.
            case R.id.btn_clear_assets_filter_fragment: {

                operating_unit_id = null;
                operating_unit_name = null;
                txt_ou_issued_assets_filter_fragment.setText("");

                location_id = null;
                location_name = null;
                txt_location_issued_assets_filter_fragment.setText("");

                category_name = null;
                category_id = null;
                txt_category_issued_assets_filter_fragment.setText("");

                employee_id = null;
                employee_name = null;
                txt_employee_issued_assets_filter_fragment.setText("");

                issue_status_id = null;
                issue_status_name = null;
                txt_status_issued_assets_filter_fragment.setText("");

            }
            break;

            default:
                break;
        }

    }

    @Override
    public void onResume() {
        // Sets the title on every resume, which also covers returning from a picker activity or
        // from the list fragment; the cast requires the host activity to be HomeScreen.
        super.onResume();

        ((HomeScreen) getActivity()).setActionBarTitle("Issued Asset Filter");

    }

    /**
     * Receives every picker result. Only request code 189 with RESULT_OK is handled, so a
     * cancelled picker leaves the fields unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 189) {

            if (resultCode == Activity.RESULT_OK) {

                try {

                    // The picker returns its choice as a JSON string with screen_name, item_name
                    // and item_id. A null intent or missing key throws into the catch, which only
                    // prints it; because the name and text are set before item_id is read, a
                    // missing item_id leaves the new name shown alongside the old id.
                    String jsonvalue = data.getStringExtra("jsonvalue");

                    JSONObject jsonObject = new JSONObject(jsonvalue);

                    // Dispatches on screen_name; a value matching no branch is ignored.
                    if (jsonObject.getString("screen_name").equals("Employee List")) {

                        employee_name = jsonObject.getString("item_name");

                        txt_employee_issued_assets_filter_fragment.setText(employee_name);

                        employee_id = jsonObject.getString("item_id");
                    } else if (jsonObject.getString("screen_name").equals("Asset Category")) {

                        category_name = jsonObject.getString("item_name");

                        txt_category_issued_assets_filter_fragment.setText(category_name);

                        category_id = jsonObject.getString("item_id");

                    } else if (jsonObject.getString("screen_name").equals("Operating Unit")) {

                        operating_unit_name = jsonObject.getString("item_name");

                        txt_ou_issued_assets_filter_fragment.setText(operating_unit_name);

                        operating_unit_id = jsonObject.getString("item_id");

                    } else if (jsonObject.getString("screen_name").equals("Location")) {
                        location_name = jsonObject.getString("item_name");

                        txt_location_issued_assets_filter_fragment.setText(location_name);

                        location_id = jsonObject.getString("item_id");

                    } else if (jsonObject.getString("screen_name").equals("Issue Status")) {
                        issue_status_name = jsonObject.getString("item_name");

                        txt_status_issued_assets_filter_fragment.setText(issue_status_name);

                        issue_status_id = jsonObject.getString("item_id");

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }


    /**
     * Builds the three fixed statuses as name and id pairs matched by index, then opens
     * FilterCommonScreen with them under screen_name Issue Status, sharing request code 189 with
     * the other pickers.
     */
    private void getIssueStatus() {

        // Cleared first so a list left over from a server picker is not mixed in.
        arrayList_FilterCommonPoJos.clear();

        String asst_status_vset_name[] = {"ISSUED", "CANCELED", "RETURNED"};

        // Ids pair with the names above by position; the default set in onCreateView uses the
        // first pair.
        String asst_status_vset_id[] = {"119991", "119992", "119993"};

        for (int i = 0; i < asst_status_vset_name.length; i++) {

            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();

            filterCommonPoJo.setItem_Name(asst_status_vset_name[i]);

            filterCommonPoJo.setItem_Id(asst_status_vset_id[i]);

            arrayList_FilterCommonPoJos.add(filterCommonPoJo);

        }

        Intent intent = new Intent(getActivity(), FilterCommonScreen.class);

        // open_type is server here as for the fetched lists, even though this list is built
        // locally.
        intent.putExtra("open_type", "server");

        intent.putExtra("screen_name", "Issue Status");

        intent.putExtra("list_items", arrayList_FilterCommonPoJos);

        startActivityForResult(intent, 189);
    }

    /**
     * Fetches locations for the stored legal entity and user, turns the location_details array
     * into name and id items and opens FilterCommonScreen. The three tasks share this structure
     * and differ in URL, array key and field names.
     */
    private class LocationListAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();

        }

        /**
         * Runs off the main thread and returns the whole trimmed body. It returns null when the
         * URL is malformed or when connecting or reading throws IOException, which
         * HttpURLConnection also does for error statuses.
         */
        @Override
        protected String doInBackground(String... args) {

            StringBuilder stringBuilder = new StringBuilder();

            String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/LocationList?LE_Id=" + args[0] + "&user_id=" + args[1];

            try {

                // Spaces in the preference values are escaped as %20 before the URL is built.
                URL url1 = new URL(str_url.replace(" ", "%20"));

                HttpURLConnection httpURLConnection = (HttpURLConnection) url1.openConnection();

                InputStream inputStream = httpURLConnection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String JSON_STRING;

                // Lines are joined with newlines and the result trimmed, so a body of only
                // whitespace becomes an empty string.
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

        /**
         * Back on the main thread. Returns early when the fragment is no longer attached, since
         * Toast and Intent need the activity.
         */
        @Override
        protected void onPostExecute(String strResult) {
            if (getActivity() == null) return;

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            try {

                // Result cases: empty gives No record Found; the literal text null gives a
                // server-problem toast; a null result throws NullPointerException here, which the
                // catch turns into the same server-problem toast; anything else is parsed as JSON.
                if (strResult.equals("")) {

                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (strResult.equals("null")) {

                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();

                } else {

                    JSONObject jsonObject1_first = new JSONObject(strResult);

                    // The value is read as a string and re-parsed, so location_details may be
                    // either a JSON array or a string holding one.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("location_details"));

                    if (jsonArray.length() > 0) {

                        // Cleared only when there are items, so an empty array leaves the previous
                        // list in place and just shows a toast.
                        arrayList_FilterCommonPoJos.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));

                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();

                            // Missing keys become empty strings; Html.fromHtml decodes entities,
                            // so an &amp; in a name is shown as &.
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

                            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);

                            intent.putExtra("open_type", "server");

                            intent.putExtra("screen_name", "Location");

                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);

                            // Started from the fragment, so the choice comes back to this
                            // fragment's onActivityResult with code 189.
                            startActivityForResult(intent, 189);

                        } else {

                            Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (Exception exp) {
                // Any parse failure, such as a missing location_details key or a body that is not
                // JSON, ends here.
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Same flow as LocationListAsyncTask for operating units, reading OU_NAME and OU_ID from the
     * ou_details array.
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
        protected String doInBackground(String... args) {

            StringBuilder stringBuilder = new StringBuilder();

            // Targets OperatingUnits but sends the same two ids as the location request.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/OperatingUnits?LE_Id=" + args[0] + "&user_id=" + args[1];

            try {

                URL url1 = new URL(str_url.replace(" ", "%20"));

                HttpURLConnection httpURLConnection = (HttpURLConnection) url1.openConnection();

                InputStream inputStream = httpURLConnection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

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

            if (progressDialog.isShowing())
                progressDialog.dismiss();


            try {

                if (strResult.equals("")) {

                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (strResult.equals("null")) {

                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();

                } else {

                    JSONObject jsonObject1_first = new JSONObject(strResult);

                    // The ou_details value may likewise be an array or a string holding one.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("ou_details"));

                    if (jsonArray.length() > 0) {

                        arrayList_FilterCommonPoJos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));

                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();

                            // Missing keys become empty strings, and HTML entities are decoded as
                            // in the location task.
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

                            intent.putExtra("screen_name", "Operating Unit");

                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);

                            startActivityForResult(intent, 189);

                        } else {

                            Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (Exception exp) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Same flow for asset categories: one user id argument, the asset_category array, and
     * concatenated_segment with ASSET_CATEGORY_ID as name and id.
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
        protected String doInBackground(String... args) {

            StringBuilder stringBuilder = new StringBuilder();

            // Only the user id is sent, as args[0].
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/AssetsCategory?user_id=" + args[0];

            try {

                URL url1 = new URL(str_url.replace(" ", "%20"));

                HttpURLConnection httpURLConnection = (HttpURLConnection) url1.openConnection();

                InputStream inputStream = httpURLConnection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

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

            if (progressDialog.isShowing())
                progressDialog.dismiss();


            try {

                if (strResult.equals("")) {

                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (strResult.equals("null")) {

                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();

                } else {

                    JSONObject jsonObject1_first = new JSONObject(strResult);

                    // The asset_category value may be an array or a string holding one; a missing
                    // key throws into the catch below.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_category"));

                    if (jsonArray.length() > 0) {

                        arrayList_FilterCommonPoJos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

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

                }

            } catch (Exception exp) {
                // Parse errors for the category list end here with the same toast as a null
                // result.
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
