/*
 * Builds a filter form for returned issued assets and, on submit, opens a list fragment with the
 * chosen filters. Location and category choices are fetched from the server by two background
 * tasks, which fill one shared list and open a picker screen. The employee choice goes straight to
 * a search screen. All three pickers use request code 189, and their replies are routed by
 * onActivityResult according to the "screen_name" value in the returned JSON. The chosen ids,
 * names and dates live in fields, so they survive when the view is rebuilt and are copied into
 * arguments on submit.
 */
package com.lorrino.fragment.fixedasset.returnissuedasset;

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
 * Listens for clicks on every field and button of the form, and sends them all to onClick, which
 * tells them apart by view id.
 */
public class ReturnIssuedAssetFilterFragment extends Fragment implements View.OnClickListener {

    /**
     * Tappable text fields that show the current selections; the two date fields also hold the
     * dates that submit parses.
     */
    private TextView txt_location_return_issued_assets_filter_fragment,
            txt_category_return_issued_assets_filter_fragment,
            txt_employee_return_issued_assets_filter_fragment,
            txt_fromdate_return_issued_assets_filter_fragment;
    /**
     * Its text, not the To_Date field, is what submit reads as the end date.
     */
    private TextView txt_todate_return_issued_assets_filter_fragment = null;
    private Button btn_return_issued_assets_filter_fragment;
    private ProgressDialog progressDialog = null;
    /**
     * Shared by both server tasks: each clears and refills it, then passes it to the picker screen
     * as the "list_items" extra.
     */
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos = new ArrayList<>();
    /**
     * End date in dd-MMM-yyyy form. It is null only until the first onCreateView fills in a
     * default.
     */
    private String To_Date = null;
    private Button btn_clear_return_issued_assets_filter_fragment = null;
    /**
     * Ids and names stay null until a picker returns a result, and go back to null on Clear;
     * submit sends null ids as "".
     */
    private String Category_Id, Employee_Id, From_Date;
    private String Category_Name, Employee_Name;
    private String Location_id, Location_Name;
    /**
     * Menu context read from the arguments. It is passed unchanged to the list fragment and used
     * as the action bar title.
     */
    private String Menu_Name, Menu_Id, Action_Name;


    /**
     * Inflates the form, wires every control to this listener and refills the fields from saved
     * state. It runs again when the fragment comes back from the back stack, and the fields kept
     * on the instance restore the earlier choices.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.return_issued_asset_filter_fragment, container, false);

        txt_location_return_issued_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_location_return_issued_assets_filter_fragment);
        txt_category_return_issued_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_category_return_issued_assets_filter_fragment);
        txt_employee_return_issued_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_employee_return_issued_assets_filter_fragment);
        txt_fromdate_return_issued_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_fromdate_return_issued_assets_filter_fragment);
        txt_todate_return_issued_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_todate_return_issued_assets_filter_fragment);
        btn_return_issued_assets_filter_fragment = (Button) view.findViewById(R.id.btn_return_issued_assets_filter_fragment);
        btn_clear_return_issued_assets_filter_fragment = (Button) view.findViewById(R.id.btn_clear_return_issued_assets_filter_fragment);

        txt_location_return_issued_assets_filter_fragment.setOnClickListener(this);
        txt_category_return_issued_assets_filter_fragment.setOnClickListener(this);
        txt_employee_return_issued_assets_filter_fragment.setOnClickListener(this);
        txt_fromdate_return_issued_assets_filter_fragment.setOnClickListener(this);
        txt_todate_return_issued_assets_filter_fragment.setOnClickListener(this);
        btn_return_issued_assets_filter_fragment.setOnClickListener(this);
        btn_clear_return_issued_assets_filter_fragment.setOnClickListener(this);

        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        // Arguments may be absent, and then the three menu fields stay null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");
        }

        // Each selection is shown only if its id is set, because the picker results and Clear
        // always update an id and its name together.
        if (Category_Id != null) {
            txt_category_return_issued_assets_filter_fragment.setText(Category_Name);
        }


        if (Location_id != null) {
            txt_location_return_issued_assets_filter_fragment.setText(Location_Name);
        }


        if (Employee_Id != null) {
            txt_employee_return_issued_assets_filter_fragment.setText(Employee_Name);
        }


        // On first display the range defaults to the date seven days back; on later displays the
        // saved value is kept.
        if (From_Date != null) {
            txt_fromdate_return_issued_assets_filter_fragment.setText(From_Date);
        } else {
            GetDateUtils getDateUtils = new GetDateUtils();
            From_Date = getDateUtils.getSevenDaysPreviousDate();
            txt_fromdate_return_issued_assets_filter_fragment.setText(From_Date);
        }

        // On first display the end date defaults to today, so a fresh form covers the last seven
        // days.
        if (To_Date != null) {
            txt_todate_return_issued_assets_filter_fragment.setText(To_Date);
        } else {
            GetDateUtils getDateUtils = new GetDateUtils();
            To_Date = getDateUtils.getCurrentDate();
            txt_todate_return_issued_assets_filter_fragment.setText(To_Date);
        }

        return view;
    }


    /**
     * Dispatches on the clicked view's id. The location and category fields start network lookups,
     * the employee field opens a search screen, the date fields open pickers, and the two buttons
     * submit or clear the form.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_location_return_issued_assets_filter_fragment:
                // Without a connection only a toast is shown, and no task starts.
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // The list is emptied before the task starts, so entries from an earlier
                    // lookup are not shown again if this one fails.
                    arrayList_FilterCommonPoJos.clear();
                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    new LocationListAsyncTask().execute(le_id, user_id);
                }
                break;

            case R.id.txt_category_return_issued_assets_filter_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    arrayList_FilterCommonPoJos.clear();
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    new AssetCategoryListAsyncTask().execute(user_id);
                }
                break;

            // Needs no connection check here and uses the same request code 189. Its result is
            // matched by the "Employee List" screen name in onActivityResult.
            case R.id.txt_employee_return_issued_assets_filter_fragment:
                Intent intent = new Intent(getActivity(), SearchScreen.class);
                intent.putExtra("open_type", "Employee List");
                intent.putExtra("screen_name", "Employee");
                startActivityForResult(intent, 189);
                break;

            // Opens a date picker dialog tagged for the start date. This class reads the picked
            // value only from the text view, when the form is submitted.
            case R.id.txt_fromdate_return_issued_assets_filter_fragment:
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "ReturnAssetFilterFrom");
                break;

            // Same as the start date, but with the tag for the end date.
            case R.id.txt_todate_return_issued_assets_filter_fragment:
                DialogFragment newFragment1 = new SelectDateFragment();
                newFragment1.show(getFragmentManager(), "ReturnAssetFilterTo");
                break;

            // Submit checks the connection, then checks that both dates are present and in order,
            // then replaces this fragment with the list fragment.
            case R.id.btn_return_issued_assets_filter_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // The dates are read back from the text views, so whatever the pickers wrote
                    // there is what gets validated and sent.
                    From_Date = txt_fromdate_return_issued_assets_filter_fragment.getText().toString();
                    To_Date = txt_todate_return_issued_assets_filter_fragment.getText().toString();

                    // An empty start date is reported first; the end date is checked only when the
                    // start date is present.
                    if (From_Date.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select From Date !", Toast.LENGTH_SHORT).show();
                    } else if (To_Date.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select To Date !", Toast.LENGTH_SHORT).show();
                    } else {

                        // Both dates must parse as day, three-letter month and four-digit year
                        // with hyphens. A parse failure ends in the catch below, and then nothing
                        // is opened.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                        try {
                            Date issue_date_date = formatter.parse(From_Date);
                            Date exp_date_date = formatter.parse(To_Date);
                            // Uses before(), so equal dates pass: a range that starts and ends on
                            // the same day is allowed.
                            if (exp_date_date.before(issue_date_date)) {
                                Toast.makeText(getActivity(), "To Date is less than From Date !", Toast.LENGTH_SHORT).show();
                            } else {

                                Fragment fragment = new ReturnIssuedAssetListFragment();

                                FragmentTransaction fragmentTransaction =
                                        getActivity().getSupportFragmentManager().beginTransaction();

                                Bundle bundle = new Bundle();

                                // Selections that were never made are sent as empty strings rather
                                // than left out, so the list fragment always finds all five keys.
                                if (Location_id == null) {
                                    bundle.putString("location_id", "");
                                } else {
                                    bundle.putString("location_id", Location_id);
                                }

                                if (Category_Id == null) {
                                    bundle.putString("category_id", "");
                                } else {
                                    bundle.putString("category_id", Category_Id);
                                }

                                if (Employee_Id == null) {
                                    bundle.putString("employee_id", "");
                                } else {
                                    bundle.putString("employee_id", Employee_Id);
                                }

                                if (From_Date == null) {
                                    bundle.putString("from_date", "");
                                } else {
                                    bundle.putString("from_date", From_Date);
                                }

                                if (To_Date == null) {
                                    bundle.putString("to_date", "");
                                } else {
                                    bundle.putString("to_date", To_Date);
                                }

                                // The menu values are passed as they are, so they can be null if
                                // this fragment had no arguments.
                                bundle.putString("Menu_Id", Menu_Id);
                                bundle.putString("Menu_Name", Menu_Name);
                                bundle.putString("Action_Name", Action_Name);

                                fragment.setArguments(bundle);

                                // Replaces whatever is in the home screen's frame. Adding to the
                                // back stack lets Back return to this form with its fields intact.
                                fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            // Clears location, category and employee, both the ids and the shown text. The date
            // range is left as it is.
            case R.id.btn_clear_return_issued_assets_filter_fragment:
                Location_id = null;
                Location_Name = null;
                txt_location_return_issued_assets_filter_fragment.setText("");

                Category_Name = null;
                Category_Id = null;
                txt_category_return_issued_assets_filter_fragment.setText("");

                Employee_Id = null;
                Employee_Name = null;
                txt_employee_return_issued_assets_filter_fragment.setText("");
                break;
        }

    }

    /**
     * Fetches asset categories for the user id passed as the first argument. The result is parsed
     * on the UI thread into the shared list, which is then handed to the picker screen.
     */
    private class AssetCategoryListAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Shows the shared progress dialog as non-cancelable until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        /**
         * Runs off the UI thread and returns the whole response body, trimmed. It returns null on
         * any malformed URL or I/O error.
         */
        protected String doInBackground(String... urls) {

            // The user id is put into the query unencoded; the only escaping done is the space
            // replacement below.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/AssetsCategory?user_id=" + urls[0];

            try {
                // Spaces become %20, for example "a b" becomes "a%20b". No other characters are
                // escaped.
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                // The body is read line by line and rejoined with newlines, so a multi-line JSON
                // response is kept whole before the trim.
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns early if the fragment is detached. Otherwise it dismisses the dialog and then
         * checks the result in this order: empty, then not the literal "null", then anything else.
         */
        protected void onPostExecute(String strResult) {
            if (getActivity() == null) return;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                // A null result from a failed request throws here, and the catch below shows the
                // server-problem toast.
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);

                    // The "asset_category" value is read as a string and then parsed as an array.
                    // A missing key throws and ends in the catch.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_category"));

                    if (jsonArray.length() > 0) {
                        // Cleared again because the onClick clear happens earlier, and this keeps
                        // the list holding only this response.
                        arrayList_FilterCommonPoJos.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));

                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();

                            // A missing name or id becomes "", so every array element still adds
                            // exactly one entry.
                            if (jsonObject.has("concatenated_segment")) {

                                String name = jsonObject.getString("concatenated_segment");
                                // Html.fromHtml decodes entities such as &amp; before the text is
                                // stored, and the id is decoded the same way.
                                filterCommonPoJo.setItem_Name(Html.fromHtml(name).toString());

                            } else {
                                filterCommonPoJo.setItem_Name("");
                            }

                            if (jsonObject.has("ASSET_CATEGORY_ID")) {
                                String id = jsonObject.getString("ASSET_CATEGORY_ID");
                                filterCommonPoJo.setItem_Id(Html.fromHtml(id).toString());

                            } else {
                                filterCommonPoJo.setItem_Id("");
                            }

                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }

                        // This is always true after a non-empty array, since each element adds one
                        // entry.
                        if (arrayList_FilterCommonPoJos.size() > 0) {

                            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                            intent.putExtra("open_type", "server");
                            intent.putExtra("screen_name", "Asset Category");
                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                            // Shares request code 189 with the other pickers, so the reply is told
                            // apart only by the returned "screen_name".
                            startActivityForResult(intent, 189);
                        } else {
                            Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The early return above has already ensured an activity, so this check always
                    // passes at this point.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Any parse error, missing key or null result ends here with the same message as a
                // "null" body.
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Same flow as the category task but for locations. It takes the legal-entity id and user id
     * as its two arguments and reads the "location_details" array.
     */
    private class LocationListAsyncTask extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        protected String doInBackground(String... urls) {
            // Both preference values default to "", so an unset preference sends an empty
            // parameter instead of failing.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/LocationList?LE_Id=" + urls[0] + "&user_id=" + urls[1];

            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same checks and order as the category task's handler, including the early return when
         * the fragment is detached.
         */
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

                    // The response must have "location_details" as an array or an array string;
                    // otherwise the catch shows the server-problem toast.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("location_details"));

                    if (jsonArray.length() > 0) {
                        arrayList_FilterCommonPoJos.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));

                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();

                            // Location names come from "concatenated_segment_meaning" and ids from
                            // "KEY_FLEXFIELD_COMB_ID", and each falls back to "" when it is
                            // missing.
                            if (jsonObject.has("concatenated_segment_meaning")) {

                                String name = jsonObject.getString("concatenated_segment_meaning");
                                filterCommonPoJo.setItem_Name(Html.fromHtml(name).toString());

                            } else {
                                filterCommonPoJo.setItem_Name("");
                            }

                            if (jsonObject.has("KEY_FLEXFIELD_COMB_ID")) {
                                String id = jsonObject.getString("KEY_FLEXFIELD_COMB_ID");
                                filterCommonPoJo.setItem_Id(Html.fromHtml(id).toString());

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
     * Resets the action bar title to the menu name each time the form becomes visible. The cast
     * requires the host activity to be a HomeScreen.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle(Menu_Name);
    }

    /**
     * Handles replies from all three pickers. It uses only request code 189 with RESULT_OK, and
     * ignores cancels and other codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 189) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The reply is a JSON string holding "screen_name", "item_name" and "item_id".
                    // A missing extra or key throws and is only logged, and the form stays
                    // unchanged.
                    String jsonvalue = data.getStringExtra("jsonvalue");
                    JSONObject jsonObject = new JSONObject(jsonvalue);
                    // The screen name picks which selection to update. An unknown name changes
                    // nothing, and the name and id of a selection are always set together.
                    if (jsonObject.getString("screen_name").equals("Asset Category")) {
                        Category_Name = jsonObject.getString("item_name");
                        txt_category_return_issued_assets_filter_fragment.setText(Category_Name);
                        Category_Id = jsonObject.getString("item_id");
                    } else if (jsonObject.getString("screen_name").equals("Location")) {
                        Location_Name = jsonObject.getString("item_name");
                        txt_location_return_issued_assets_filter_fragment.setText(Location_Name);
                        Location_id = jsonObject.getString("item_id");
                    } else if (jsonObject.getString("screen_name").equals("Employee List")) {
                        Employee_Name = jsonObject.getString("item_name");
                        txt_employee_return_issued_assets_filter_fragment.setText(Employee_Name);
                        Employee_Id = jsonObject.getString("item_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
