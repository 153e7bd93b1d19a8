/*
 * Shows an already-issued asset's details and lets the user change the employee, the expected
 * return date, the description and the issued or cancelled status, then sends the update to the
 * server as an HTTP GET. onCreateView fills the views from the fragment arguments. onClick sends
 * employee taps to a search screen, whose answer comes back through onActivityResult under request
 * code 189, and the update button validates the form and starts UpdateIssueAssetAsyncTask. The
 * fields employee_id and issue_status_id are shared state: the employee picker overwrites
 * employee_id, and the button handler overwrites issue_status_id just before the task reads both.
 * The task shows progressDialog before the request, then dismisses it and reports the server's
 * message.
 */
package com.lorrino.fragment.fixedasset.issueassets;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.realappdsgroup.SearchScreen;
import com.lorrino.utils.AlertManager;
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
import java.util.Date;

import org.json.JSONObject;

/**
 * Registered as the click listener for the employee text, the expected date text and the update
 * button, so onClick tells them apart by view id.
 */
public class UpdateIssueAssetsFragment extends Fragment implements View.OnClickListener {

    private TextView txt_manufacturer_update_issue_asset_fragment = null;
    private TextView txt_serialno_update_issue_asset_fragment = null;
    private TextView txt_model_no_update_issue_asset_fragment = null;
    private TextView txt_employee_update_issue_asset_fragment = null;
    private TextView txt_category_update_issue_asset_fragment = null;
    private TextView txt_issue_date_update_issue_asset_fragment = null;
    private TextView txt_expected_date_update_issue_asset_fragment = null;
    private EditText edt_description_update_issue_asset_fragment = null;
    private RadioButton radio_issued_update_issue_asset_fragment = null;
    private RadioButton radio_cancel_update_issue_asset_fragment = null;
    private RadioButton radio_wrong_assign_update_issue_asset_fragment = null;
    private Button btn_update_issue_asset_fragment = null;
    private String Menu_Name, Action_Name, Menu_Id;
    private String asset_id;
    private String manufacturer_name;
    private String serial_no;
    private String model_no;
    /**
     * Sent to the server as Employee_Id; it starts from the arguments and is replaced whenever an
     * employee search result arrives.
     */
    private String employee_id;
    private String employee_name;
    private String category_id;
    private String category_name;
    private String issue_date;
    private String expected_date;
    private String description;
    /**
     * Holds the argument status, which picks the first radio state, then is overwritten with the
     * chosen status just before each request.
     */
    private String issue_status_id;
    private String issue_status_name;
    private String issue_asset_id = null;
    /**
     * Created once in onCreateView and reused by every task run, so it must exist before the
     * button can start a task.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Its visibility controls whether the wrong-assignment radio is required when the button is
     * pressed.
     */
    private LinearLayout linear_wrong_assign_update_issue_assets_fragment = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.update_issue_assets_fragment, container, false);

        txt_manufacturer_update_issue_asset_fragment = (TextView) view.findViewById(R.id.txt_manufacturer_update_issue_asset_fragment);
        txt_serialno_update_issue_asset_fragment = (TextView) view.findViewById(R.id.txt_serialno_update_issue_asset_fragment);
        txt_model_no_update_issue_asset_fragment = (TextView) view.findViewById(R.id.txt_model_no_update_issue_asset_fragment);
        txt_employee_update_issue_asset_fragment = (TextView) view.findViewById(R.id.txt_employee_update_issue_asset_fragment);
        txt_category_update_issue_asset_fragment = (TextView) view.findViewById(R.id.txt_category_update_issue_asset_fragment);
        txt_issue_date_update_issue_asset_fragment = (TextView) view.findViewById(R.id.txt_issue_date_update_issue_asset_fragment);
        txt_expected_date_update_issue_asset_fragment = (TextView) view.findViewById(R.id.txt_expected_date_update_issue_asset_fragment);
        edt_description_update_issue_asset_fragment = (EditText) view.findViewById(R.id.edt_description_update_issue_asset_fragment);
        radio_issued_update_issue_asset_fragment = (RadioButton) view.findViewById(R.id.radio_issued_update_issue_asset_fragment);
        radio_cancel_update_issue_asset_fragment = (RadioButton) view.findViewById(R.id.radio_cancel_update_issue_asset_fragment);
        radio_wrong_assign_update_issue_asset_fragment = (RadioButton) view.findViewById(R.id.radio_wrong_assign_update_issue_asset_fragment);
        btn_update_issue_asset_fragment = (Button) view.findViewById(R.id.btn_update_issue_asset_fragment);
        linear_wrong_assign_update_issue_assets_fragment = (LinearLayout) view.findViewById(R.id.linear_wrong_assign_update_issue_assets_fragment);
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        txt_employee_update_issue_asset_fragment.setOnClickListener(this);
        btn_update_issue_asset_fragment.setOnClickListener(this);
        txt_expected_date_update_issue_asset_fragment.setOnClickListener(this);

        // The expected date is read from the "return_date" key and the status from "status_id".
        // Without arguments every value stays null, so each view keeps its layout text and the
        // status falls to the cancel branch below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");
            asset_id = bundle.getString("asset_id");
            manufacturer_name = bundle.getString("manufacturer_name");
            serial_no = bundle.getString("serial_no");
            model_no = bundle.getString("model_no");
            employee_id = bundle.getString("employee_id");
            employee_name = bundle.getString("employee_name");
            category_id = bundle.getString("category_id");
            category_name = bundle.getString("category_name");
            issue_date = bundle.getString("issue_date");
            expected_date = bundle.getString("return_date");
            description = bundle.getString("description");
            issue_status_id = bundle.getString("status_id");
            issue_status_name = bundle.getString("status_name");
            issue_asset_id = bundle.getString("issue_asset_id");
        }

        // Each view is set only when its value is non-null, so a missing argument leaves the
        // layout's default text.
        if (manufacturer_name != null) {
            txt_manufacturer_update_issue_asset_fragment.setText(manufacturer_name);
        }
        if (serial_no != null) {
            txt_serialno_update_issue_asset_fragment.setText(serial_no);
        }
        if (model_no != null) {
            txt_model_no_update_issue_asset_fragment.setText(model_no);

        }

        // Employee and category names are shown only when their ids are present; a name that
        // arrives without an id is not displayed.
        if (employee_id != null) {
            txt_employee_update_issue_asset_fragment.setText(employee_name);
        }
        if (category_id != null) {
            txt_category_update_issue_asset_fragment.setText(category_name);
        }
        if (issue_date != null) {
            txt_issue_date_update_issue_asset_fragment.setText(issue_date);
        }
        if (expected_date != null) {
            txt_expected_date_update_issue_asset_fragment.setText(expected_date);
        }
        if (description != null) {
            edt_description_update_issue_asset_fragment.setText(description);
        }
        // Only the status id "119991" selects Issued. Any other value, null included, selects
        // Cancel, shows the wrong-assignment group and pre-checks its radio. The listeners are
        // attached after this block, so these setChecked calls do not clear that pre-check.
        if (issue_status_id != null && issue_status_id.equalsIgnoreCase("119991")) {
            radio_issued_update_issue_asset_fragment.setChecked(true);
            radio_cancel_update_issue_asset_fragment.setChecked(false);
        } else {
            radio_issued_update_issue_asset_fragment.setChecked(false);
            radio_cancel_update_issue_asset_fragment.setChecked(true);
            linear_wrong_assign_update_issue_assets_fragment.setVisibility(View.VISIBLE);
            radio_wrong_assign_update_issue_asset_fragment.setChecked(true);
        }

        // When the user switches to Cancel, the group appears and the wrong-assignment radio is
        // cleared, so it must be checked again before validation passes.
        radio_cancel_update_issue_asset_fragment.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            linear_wrong_assign_update_issue_assets_fragment.setVisibility(View.VISIBLE);
                            radio_wrong_assign_update_issue_asset_fragment.setChecked(false);
                        }
                    }
                });

        // Hiding the group with GONE makes isShown false, so the wrong-assignment check is skipped
        // for Issued.
        radio_issued_update_issue_asset_fragment.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            linear_wrong_assign_update_issue_assets_fragment.setVisibility(View.GONE);
                            radio_wrong_assign_update_issue_asset_fragment.setChecked(false);
                        }
                    }
                });

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 189 must match the check in onActivityResult, or the picked employee is
            // ignored.
            case R.id.txt_employee_update_issue_asset_fragment:
                Intent myintent = new Intent(getActivity(), SearchScreen.class);
                myintent.putExtra("open_type", "Employee List");
                myintent.putExtra("screen_name", "Employee");
                startActivityForResult(myintent, 189);
                break;
            // Opens SelectDateFragment as a dialog under this tag.
            case R.id.txt_expected_date_update_issue_asset_fragment:
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(),
                        "ExpecteDateReturnUpdateIssue");
                break;
            case R.id.btn_update_issue_asset_fragment:
                // When there is no connection, only a toast is shown and nothing is validated or
                // sent.
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Fetch data from Forms
                    final String employee_name_str = txt_employee_update_issue_asset_fragment.getText().toString();
                    final String exp_date_str = txt_expected_date_update_issue_asset_fragment.getText().toString();
                    final String issue_date_str = txt_issue_date_update_issue_asset_fragment.getText().toString();
                    final String description_str = edt_description_update_issue_asset_fragment.getText().toString();
                    // The checks run in this order and stop at the first failure: employee text,
                    // expected date, issue date, a status radio, and the wrong-assignment radio
                    // when its group is on screen.
                    if (employee_name_str.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select Employee !", Toast.LENGTH_SHORT).show();
                    } else if (exp_date_str.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select Expected Date of Return !", Toast.LENGTH_SHORT).show();
                    } else if (issue_date_str.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select Issue Date !", Toast.LENGTH_SHORT).show();
                    } else if (!radio_issued_update_issue_asset_fragment.isChecked() && !radio_cancel_update_issue_asset_fragment.isChecked()) {
                        Toast.makeText(getActivity(), "Please Select Asset Status !", Toast.LENGTH_SHORT).show();
                    } else if (linear_wrong_assign_update_issue_assets_fragment.isShown() && !radio_wrong_assign_update_issue_asset_fragment.isChecked()) {
                        Toast.makeText(getActivity(), "Please Select Wrong Assignment !", Toast.LENGTH_SHORT).show();
                    } else if (radio_issued_update_issue_asset_fragment.isChecked()) {
                        issue_status_id = "119991";
                        try {
                            // Both dates must parse as dd-MMM-yyyy, for example "10-Mar-2023",
                            // with month names read in the device's default locale. A
                            // ParseException lands in the catch, which only prints it, so no toast
                            // appears and no request is sent.
                            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                            Date issue_date_date = formatter.parse(issue_date_str);
                            Date exp_date_date = formatter.parse(exp_date_str);
                            // before() is strict: an issue date of 10-Mar-2023 with an expected
                            // date of 09-Mar-2023 shows the toast, while equal dates pass and the
                            // request goes out.
                            if (exp_date_date.before(issue_date_date)) {
                                Toast.makeText(getActivity(), "To Date is less than From Date !", Toast.LENGTH_SHORT).show();
                            } else {
                                // Falls back to an empty string when no user id has been stored.
                                final String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                                // Argument order matters, because doInBackground reads params[0]
                                // to params[7] by position. The third value is the issue_date
                                // field taken from the arguments, not issue_date_str read from the
                                // view.
                                new UpdateIssueAssetAsyncTask().execute(asset_id, employee_id, issue_date, user_id, exp_date_str, issue_asset_id
                                        , issue_status_id, description_str);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (radio_cancel_update_issue_asset_fragment.isChecked()) {
                        // Same flow as the Issued branch, except that the status sent is "119992".
                        issue_status_id = "119992";
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                            Date issue_date_date = formatter.parse(issue_date_str);
                            Date exp_date_date = formatter.parse(exp_date_str);
                            if (exp_date_date.before(issue_date_date)) {
                                Toast.makeText(getActivity(), "To Date is less than From Date !", Toast.LENGTH_SHORT).show();
                            } else {
                                final String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                                new UpdateIssueAssetAsyncTask().execute(asset_id, employee_id, issue_date, user_id, exp_date_str, issue_asset_id
                                        , issue_status_id, description_str);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

        }
    }

    /**
     * Takes eight positional strings: asset, employee, from date, user, expected date, issue asset
     * id, status and description. It returns the trimmed response body, or null on an I/O failure.
     */
    private class UpdateIssueAssetAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The description is free text, so it is encoded to keep it a single query value
                String description_param = params[7] == null ? null : URLEncoder.encode(params[7], "UTF-8").replace("+", "%20");
                // Every value except the description is concatenated raw. A null value becomes the
                // literal "null", and characters such as & or = are not escaped.
                String str_url = GLOBALIPADDRESS.GlobalUrl + "IssueAssets/CancelAssetEmployee?Asset_Id=" + params[0] + "&Employee_Id=" + params[1] + "&From_Date=" + params[2]
                        + "&User_Id=" + params[3] + "&Expected_Date=" + params[4] + "&Issue_asset_id=" + params[5] + "&Issue_Status=" + params[6] + "&Description=" + description_param;
                // The encoded description holds no spaces, so this replace only changes spaces in
                // the raw values and the base URL.
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // HttpURLConnection throws IOException here for error statuses such as 404 or 500,
                // so the task returns null instead of reading an error body.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                // Lines are joined with newlines and the whole text is trimmed, so a body of only
                // whitespace becomes "".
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
            // If the fragment is detached, this returns before dismissing the dialog or showing
            // anything.
            if (getActivity() == null) return;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // A null result throws NullPointerException, which the catch reports as a server
                // problem. "" shows "No record Found", the literal text "null" shows the
                // server-problem toast, and anything else is parsed as JSON.
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // Reading "status" requires the key to exist; when it is missing, a
                    // JSONException falls to the catch and the user sees the server-problem toast.
                    jsonObject1_first.getString("status");
                    // The server's "message" is shown both as a toast and in an alert whose OK
                    // button only dismisses it.
                    Toast.makeText(getActivity(), jsonObject1_first.getString("message"), Toast.LENGTH_SHORT).show();
                    AlertManager.showAlert(getActivity(), "Message", jsonObject1_first.getString("message"),
                            "Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the employee search started in onClick are handled; cancelled results
        // are ignored.
        if (requestCode == 189) {
            if (resultCode == Activity.RESULT_OK) {
                JSONObject jsonObject;
                try {
                    // A null Intent or missing extra throws inside the try and is only printed, so
                    // the previous employee stays selected.
                    String jsonvalue = data.getStringExtra("jsonvalue");
                    jsonObject = new JSONObject(jsonvalue);
                    // Only a result whose screen_name is "Employee List" changes the employee. The
                    // shown name and the stored employee_id are then both replaced, and the next
                    // request sends the new id.
                    if (jsonObject.getString("screen_name").equals("Employee List")) {
                        employee_name = jsonObject.getString("item_name");
                        txt_employee_update_issue_asset_fragment.setText(employee_name);
                        employee_id = jsonObject.getString("item_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The cast requires the host activity to be HomeScreen; any other host throws
        // ClassCastException on resume.
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle("Update Issued Asset");
    }
}
