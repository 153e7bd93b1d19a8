/*
 * Lets the user pick filter criteria for a list of PV jobs, then opens the matching list screen
 * with those criteria. Three inner AsyncTasks fetch the operating unit, location and status pick
 * lists over HTTP, copy them into the shared arrayList_FilterCommonPoJos and show them in
 * FilterCommonScreen; employees are chosen in SearchScreen instead. Every picker is started with
 * request code 189, and onActivityResult tells the returned picks apart by their screen_name,
 * storing the id and display name in fields. The apply button checks the date range and replaces
 * the home screen frame with a list fragment whose arguments carry the chosen ids, the encoded
 * batch number and the dates. Because that replace goes on the back stack, this fragment's fields
 * outlive its view, and onCreateView copies them back into the widgets.
 */
package com.lorrino.fragment.fixedasset.pvjob;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.pojo.FilterCommonPoJo;
import com.lorrino.realappdsgroup.FilterCommonScreen;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.realappdsgroup.SearchScreen;
import com.lorrino.utils.EncodeDecodeString;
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
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener: onClick dispatches on the clicked view's id, so each row
 * and button wired in onCreateView needs a matching case there to do anything.
 */
public class MyAssignedJobFilterFragment extends Fragment implements View.OnClickListener {

    private Button btn_apply_pv_job_filter_fragment;
    private Button btn_clear_pv_job_filter_fragment = null;

    private LinearLayout linear_ou_pv_job_filter_fragment;
    private LinearLayout linear_location_pv_job_filter_fragment;
    private LinearLayout linear_fromdate_pv_job_filter_fragment;
    private LinearLayout linear_todate_pv_job_filter_fragment;
    private LinearLayout linear_status_pv_job_filter_fragment;
    private LinearLayout linear_employee_pv_job_filter_fragment = null;

    private TextView txt_ou_pv_job_filter_fragment;
    private TextView txt_location_pv_job_filter_fragment;
    private TextView txt_fromdate_pv_job_filter_fragment;
    private TextView txt_todate_pv_job_filter_fragment;
    private TextView txt_status_pv_job_filter_fragment;
    private TextView txt_employee_pv_job_filter_fragment = null;

    private EditText edt_batchno_pv_job_filter_fragment = null;

    /**
     * Read from the arguments in onCreateView and passed on unchanged to the list fragment on
     * apply. Action_Name also decides which list fragment opens and whether the employee row is
     * shown.
     */
    private String Menu_Name, Menu_Id, Action_Name;
    /**
     * Ids of the picked filters. They are set only in onActivityResult and reset to null by the
     * clear button; null means no filter and is sent to the list fragment as an empty string.
     */
    private String operating_unit_id, location_id, status_id, employee_id;
    /**
     * Display texts that go with the ids above, kept so onCreateView can refill the labels when
     * the view is rebuilt after Back returns from the list screen.
     */
    private String operating_unit_name, location_name, status_name, employee_name = null;
    /**
     * Captured from the widgets when apply is pressed. While still null, From_Date and To_Date
     * also get defaults in onCreateView, in the dd-MMM-yyyy form that apply parses.
     */
    private String Batch_No, From_Date, To_Date;

    /**
     * One list shared by all three lookup tasks. Each task clears and refills it before handing it
     * to FilterCommonScreen, so it holds the rows of the last lookup that returned any.
     */
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos = new ArrayList<FilterCommonPoJo>();

    /**
     * Created with each new view in onCreateView and shown by whichever lookup task starts. The
     * task's onPostExecute dismisses it unless the fragment is no longer attached by then.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Inflates the layout, wires each row and button to onClick, reads the menu arguments and
     * refills the widgets from the fields. On first creation every filter field is null, so only
     * the dates get filled: From_Date with the day seven days back and To_Date with today. When
     * the view is rebuilt after returning from the list screen, the earlier picks and dates
     * reappear.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.my_assigned_pv_job_filter_fragment, container, false);

        btn_apply_pv_job_filter_fragment = (Button) view.findViewById(R.id.btn_apply_pv_job_filter_fragment);
        btn_clear_pv_job_filter_fragment = (Button) view.findViewById(R.id.btn_clear_pv_job_filter_fragment);

        linear_fromdate_pv_job_filter_fragment = (LinearLayout) view.findViewById(R.id.linear_fromdate_pv_job_filter_fragment);
        linear_todate_pv_job_filter_fragment = (LinearLayout) view.findViewById(R.id.linear_todate_pv_job_filter_fragment);
        linear_location_pv_job_filter_fragment = (LinearLayout) view.findViewById(R.id.linear_location_pv_job_filter_fragment);
        linear_ou_pv_job_filter_fragment = (LinearLayout) view.findViewById(R.id.linear_ou_pv_job_filter_fragment);
        linear_status_pv_job_filter_fragment = (LinearLayout) view.findViewById(R.id.linear_status_pv_job_filter_fragment);
        linear_employee_pv_job_filter_fragment = (LinearLayout) view.findViewById(R.id.linear_employee_pv_job_filter_fragment);


        linear_fromdate_pv_job_filter_fragment.setOnClickListener(this);
        linear_todate_pv_job_filter_fragment.setOnClickListener(this);
        linear_location_pv_job_filter_fragment.setOnClickListener(this);
        linear_ou_pv_job_filter_fragment.setOnClickListener(this);
        btn_apply_pv_job_filter_fragment.setOnClickListener(this);
        btn_clear_pv_job_filter_fragment.setOnClickListener(this);
        linear_status_pv_job_filter_fragment.setOnClickListener(this);
        linear_employee_pv_job_filter_fragment.setOnClickListener(this);

        edt_batchno_pv_job_filter_fragment = (EditText) view.findViewById(R.id.edt_batchno_pv_job_filter_fragment);

        txt_fromdate_pv_job_filter_fragment = (TextView) view.findViewById(R.id.txt_fromdate_pv_job_filter_fragment);
        txt_todate_pv_job_filter_fragment = (TextView) view.findViewById(R.id.txt_todate_pv_job_filter_fragment);
        txt_ou_pv_job_filter_fragment = (TextView) view.findViewById(R.id.txt_ou_pv_job_filter_fragment);
        txt_status_pv_job_filter_fragment = (TextView) view.findViewById(R.id.txt_status_pv_job_filter_fragment);
        txt_location_pv_job_filter_fragment = (TextView) view.findViewById(R.id.txt_location_pv_job_filter_fragment);
        txt_employee_pv_job_filter_fragment = (TextView) view.findViewById(R.id.txt_employee_pv_job_filter_fragment);

        // The dialog needs the activity as its context. getActivity() is only available once the
        // fragment is attached, so the dialog is built here and not in a field initialiser.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        // The caller must put Action_Name into the arguments, because the visibility check just
        // below calls equalsIgnoreCase on it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");

        }

        // The employee filter row is offered only for the CreatePVJob action, compared ignoring
        // case; for any other action it is removed from the layout with GONE.
        if (Action_Name.equalsIgnoreCase("CreatePVJob")) {
            linear_employee_pv_job_filter_fragment.setVisibility(View.VISIBLE);
        } else {
            linear_employee_pv_job_filter_fragment.setVisibility(View.GONE);
        }

        // Each label is refilled from its stored name only when the matching id is set; when the
        // id is null the label keeps the layout's own text.
        if (operating_unit_id != null) {
            txt_ou_pv_job_filter_fragment.setText(operating_unit_name);
        }
        if (location_id != null) {
            txt_location_pv_job_filter_fragment.setText(location_name);
        }
        if (status_id != null) {
            txt_status_pv_job_filter_fragment.setText(status_name);
        }
        if (employee_id != null) {
            txt_employee_pv_job_filter_fragment.setText(employee_name);
        }
        if (Batch_No != null) {
            edt_batchno_pv_job_filter_fragment.setText(Batch_No);
        }
        // Filling the dates instead of leaving them empty means a fresh screen already holds a
        // seven-day range ending today, which passes the range check on apply.
        if (From_Date != null) {
            txt_fromdate_pv_job_filter_fragment.setText(From_Date);
        } else {
            From_Date = getSevenDaysPreviousDate();
            txt_fromdate_pv_job_filter_fragment.setText(From_Date);
        }
        if (To_Date != null) {
            txt_todate_pv_job_filter_fragment.setText(To_Date);
        } else {
            To_Date = getCurrentDate();
            txt_todate_pv_job_filter_fragment.setText(To_Date);
        }

        return view;
    }

    /**
     * Formats today with getCurrentDate and parses it back, which drops the time of day. It then
     * steps back seven days on a Calendar and formats again. If the parse fails, it prints the
     * stack trace and returns null.
     */
    private String getSevenDaysPreviousDate() {
        String dateObject = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            Date myDate = dateFormat.parse(getCurrentDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(myDate);
            // Calendar.add carries into the month and year, so a day in the first week of January
            // gives a day in late December of the previous year.
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            Date newDate = calendar.getTime();
            dateObject = dateFormat.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateObject;
    }

    /**
     * Today's date as a two-digit day, an abbreviated month name and a four-digit year. The month
     * text follows the device's default locale, which is also the locale used by every parse in
     * this class.
     */
    private String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MMM-yyyy");
        return mdformat.format(calendar.getTime());
    }

    /**
     * Each filter row starts a lookup task, opens a picker activity or shows a date dialog. Only
     * the apply and clear buttons act on the stored criteria directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_ou_pv_job_filter_fragment:

                // The operating unit and location lookups need a connection and send the stored
                // _user_le_id_ and _user_id_ preference values. A missing preference is read as an
                // empty string and is still sent.
                if (NetworkUtil.getConnectivityStatus(getActivity()) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    new OperatingUnitListAsyncTask().execute(le_id, user_id);
                } else {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.linear_location_pv_job_filter_fragment:

                if (NetworkUtil.getConnectivityStatus(getActivity()) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    new LocationListAsyncTask().execute(le_id, user_id);
                } else {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.linear_status_pv_job_filter_fragment:

                if (NetworkUtil.getConnectivityStatus(getActivity()) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    // The status lookup sends this fixed header id as its only parameter, which
                    // becomes the Hdr_Id query value.
                    new VSetDetailsListAsyncTask().execute("431");
                } else {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.linear_employee_pv_job_filter_fragment:

                // The employee picker opens without a connectivity check and returns through
                // onActivityResult under the same request code 189 as the server-backed pickers.
                Intent intent = new Intent(getActivity(), SearchScreen.class);
                intent.putExtra("open_type", "Employee List");
                intent.putExtra("screen_name", "Employee");
                startActivityForResult(intent, 189);

                break;
            case R.id.linear_fromdate_pv_job_filter_fragment:

                // Nothing in this fragment writes the picked date. The two dialogs differ only by
                // tag, and the dates are read back from the date labels when apply is pressed.
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "PVBatchListFromDate");

                break;
            case R.id.linear_todate_pv_job_filter_fragment:

                DialogFragment newFragmentToDate = new SelectDateFragment();
                newFragmentToDate.show(getFragmentManager(), "PVBatchListToDate");

                break;
            case R.id.btn_apply_pv_job_filter_fragment:


                // The batch number and dates are re-read from the widgets here, so the labels'
                // current texts are what gets checked and sent.
                Batch_No = edt_batchno_pv_job_filter_fragment.getText().toString();
                From_Date = txt_fromdate_pv_job_filter_fragment.getText().toString();
                To_Date = txt_todate_pv_job_filter_fragment.getText().toString();

                // When both dates are present they are parsed and compared. Because before is
                // strict, equal dates pass, and only a To date earlier than the From date is
                // refused with a toast. A date that fails to parse throws into the catch below, so
                // nothing opens and no message is shown.
                if (!From_Date.equalsIgnoreCase("") && !To_Date.equalsIgnoreCase("")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    try {
                        Date first_date = simpleDateFormat.parse(From_Date);
                        Date second_date = simpleDateFormat.parse(To_Date);
                        if (second_date.before(first_date)) {
                            Toast.makeText(getActivity(), "To Date is less than From Date !", Toast.LENGTH_SHORT).show();
                        } else {

                            Fragment fragment;
                            // CreatePVJob opens the full job list, and every other action opens
                            // the assigned-job list; both get the same argument keys.
                            if (Action_Name.equalsIgnoreCase("CreatePVJob")) {
                                fragment = new AllPVJobListFragment();
                            } else {
                                fragment = new MyAssignedJobFragment();
                            }
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            Bundle bundle = new Bundle();
                            // Each unset id is sent as an empty string rather than left out, so
                            // the list fragment always finds every key.
                            if (operating_unit_id == null) {
                                bundle.putString("operating_unit_id", "");
                            } else {
                                bundle.putString("operating_unit_id", operating_unit_id);
                            }
                            if (location_id == null) {
                                bundle.putString("location_id", "");
                            } else {
                                bundle.putString("location_id", location_id);
                            }
                            if (employee_id == null) {
                                bundle.putString("employee_id", "");
                            } else {
                                bundle.putString("employee_id", employee_id);
                            }
                            if (status_id == null) {
                                bundle.putString("pv_status", "");
                            } else {
                                bundle.putString("pv_status", status_id);
                            }
                            if (Batch_No == null) {
                                bundle.putString("batch_no", "");
                            } else {
                                // The encoded text replaces Batch_No itself, so after apply the
                                // field holds the encoded form. Since getText().toString() gives a
                                // string, an empty box also goes through encode.
                                Batch_No=EncodeDecodeString.encode(Batch_No);
                                bundle.putString("batch_no", Batch_No);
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
                            // The menu values are forwarded so the list fragment receives the same
                            // menu context this fragment got.
                            bundle.putString("Menu_Id", Menu_Id);
                            bundle.putString("Menu_Name", Menu_Name);
                            bundle.putString("Action_Name",Action_Name);
                            fragment.setArguments(bundle);
                            // replace swaps this fragment out of the home screen's frame, and
                            // addToBackStack lets Back return to it. The fragment instance and its
                            // fields are kept, which is what lets onCreateView refill the picks.
                            fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // One of the dates is empty, so no range check is done
                        Fragment fragment;
                        // This branch builds the same arguments as the one above, in a different
                        // key order. It runs when either date label is empty, and the empty date
                        // is sent as an empty string.
                        if (Action_Name.equalsIgnoreCase("CreatePVJob")) {
                            fragment = new AllPVJobListFragment();
                        } else {
                            fragment = new MyAssignedJobFragment();
                        }
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        if (operating_unit_id == null) {
                            bundle.putString("operating_unit_id", "");
                        } else {
                            bundle.putString("operating_unit_id", operating_unit_id);
                        }
                        if (location_id == null) {
                            bundle.putString("location_id", "");
                        } else {
                            bundle.putString("location_id", location_id);
                        }
                        if (status_id == null) {
                            bundle.putString("pv_status", "");
                        } else {
                            bundle.putString("pv_status", status_id);
                        }
                        if (Batch_No == null) {
                            bundle.putString("batch_no", "");
                        } else {
                            // Same encoding as in the checked branch, with the same effect on the
                            // Batch_No field.
                            Batch_No=EncodeDecodeString.encode(Batch_No);
                            bundle.putString("batch_no", Batch_No);
                        }
                    if (employee_id == null) {
                        bundle.putString("employee_id", "");
                    } else {
                        bundle.putString("employee_id", employee_id);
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
                        bundle.putString("Menu_Id", Menu_Id);
                        bundle.putString("Menu_Name", Menu_Name);
                        bundle.putString("Action_Name",Action_Name);
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                }

                break;
            // Clearing resets the picked ids, names and labels and empties the batch box, but
            // leaves both dates unchanged.
            case R.id.btn_clear_pv_job_filter_fragment:

                // Nulling the ids is what makes the next apply send empty strings for these
                // filters.
                operating_unit_id = null;
                operating_unit_name = null;
                txt_ou_pv_job_filter_fragment.setText("");

                location_id = null;
                location_name = null;
                txt_location_pv_job_filter_fragment.setText("");

                edt_batchno_pv_job_filter_fragment.setText("");

                status_id = null;
                status_name = null;

                employee_id = null;
                employee_name = null;
                txt_employee_pv_job_filter_fragment.setText("");

                txt_status_pv_job_filter_fragment.setText("");
                break;
        }
    }

    /**
     * The host must be HomeScreen: the activity is cast to it to set the action bar title to
     * Menu_Name each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle(Menu_Name);
    }

    /**
     * All pickers share request code 189, so the screen_name in the returned JSON, not the request
     * code, decides which filter is updated. A result with an unknown screen_name changes nothing,
     * and the RESULT_OK check ignores a cancelled picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 189 && resultCode == Activity.RESULT_OK) {

            try {
                // The picker returns its selection as JSON text in the jsonvalue extra, holding
                // screen_name, item_name and item_id. A missing extra or malformed text throws
                // into the catch below, which only prints the stack trace.
                String jsonvalue = data.getStringExtra("jsonvalue");

                JSONObject jsonObject = new JSONObject(jsonvalue);
                if (jsonObject.getString("screen_name").equals("Employee List")) {
                    employee_name = jsonObject.getString("item_name");
                    txt_employee_pv_job_filter_fragment.setText(employee_name);
                    employee_id = jsonObject.getString("item_id");

                } else if (jsonObject.getString("screen_name").equals("Operating Unit")) {
                    operating_unit_name = jsonObject.getString("item_name");
                    txt_ou_pv_job_filter_fragment.setText(operating_unit_name);
                    operating_unit_id = jsonObject.getString("item_id");

                } else if (jsonObject.getString("screen_name").equals("Location")) {
                    location_name = jsonObject.getString("item_name");
                    txt_location_pv_job_filter_fragment.setText(location_name);
                    location_id = jsonObject.getString("item_id");

                } else if (jsonObject.getString("screen_name").equals("Status VSet")) {
                    status_name = jsonObject.getString("item_name");
                    txt_status_pv_job_filter_fragment.setText(status_name);
                    status_id = jsonObject.getString("item_id");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the status value set for the header id in params[0]. If rows come back, it opens
     * FilterCommonScreen with screen_name Status VSet so the pick returns through
     * onActivityResult.
     */
    private class VSetDetailsListAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the dialog stays up until onPostExecute dismisses it. All three
            // tasks use this one dialog.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        /**
         * Runs off the main thread: it makes one GET request and reads the body line by line into
         * a string. A MalformedURLException or IOException gives null; this includes an HTTP error
         * status, which getInputStream reports as an IOException.
         */
        @Override
        protected String doInBackground(String... params) {

            InputStream inputStream = null;
            HttpURLConnection httpURLConnection = null;
            URL url = null;
            String JSON_STRING;

            // Only spaces are escaped on the next line; the header id goes into the query as it
            // is.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/VsetDetails?Hdr_Id=" + params[0];
            try {
                url = new URL(str_url.replace(" ", "%20"));

                httpURLConnection = (HttpURLConnection) url.openConnection();
                inputStream = httpURLConnection.getInputStream();

                final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();

                // Each line gets a newline appended, and the final trim drops the last one, so a
                // blank body becomes an empty string that onPostExecute reports as no records.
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
         * There are three outcomes. Empty text gives a no-record toast. The literal text null, or
         * any parse or access error, gives a server-problem toast. Anything else is read as an
         * object whose vset_details value holds the rows. A null result from doInBackground also
         * ends on the server-problem toast, because strResult.equals throws and the catch shows
         * it.
         */
        @Override
        protected void onPostExecute(String strResult) {
            // If the fragment was detached while the request ran, it returns at once, without
            // dismissing the dialog or showing anything.
            if (getActivity() == null) return;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!(strResult.equals("null"))) {

                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // The value is read as text and reparsed, so the rows parse whether the server
                    // sends them as a JSON array or as a string holding one.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("vset_details"));

                    if (jsonArray.length() > 0) {
                        // The shared list is cleared only once rows are known to exist, so an
                        // empty answer leaves the previous lookup's items in place.
                        arrayList_FilterCommonPoJos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                            // A missing VALUE_CODE or VALUE_SET_DTL_ID becomes an empty string.
                            // Html.fromHtml turns any markup or entities in the values into plain
                            // text before they are stored.
                            if (jsonObject.has("VALUE_CODE")) {
                                filterCommonPoJo.setItem_Name(Html.fromHtml(jsonObject.getString("VALUE_CODE")).toString());
                            } else {
                                filterCommonPoJo.setItem_Name("");
                            }
                            if (jsonObject.has("VALUE_SET_DTL_ID")) {
                                filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject.getString("VALUE_SET_DTL_ID")).toString());
                            } else {
                                filterCommonPoJo.setItem_Id("");
                            }
                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }

                        if (arrayList_FilterCommonPoJos.size() > 0) {
                            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                            intent.putExtra("open_type", "server");
                            intent.putExtra("screen_name", "Status VSet");
                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                            // Uses the same request code as every picker; onActivityResult matches
                            // the result on the Status VSet screen name and fills status_id.
                            startActivityForResult(intent, 189);
                        } else {
                            Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A detached fragment has already returned at the top of onPostExecute, so
                    // this check always passes here.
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
     * Same flow as the status task, except that the params are the _user_le_id_ and _user_id_
     * preference values, the rows come from location_details and the picker opens as Location.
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
        protected String doInBackground(String... params) {

            InputStream inputStream = null;
            HttpURLConnection httpURLConnection = null;
            URL url = null;
            String JSON_STRING;

            // Both values are put into the query without escaping, except for the spaces replaced
            // on the next line.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/LocationList?LE_Id=" + params[0] + "&user_id=" + params[1];
            try {
                url = new URL(str_url.replace(" ", "%20"));

                httpURLConnection = (HttpURLConnection) url.openConnection();
                inputStream = httpURLConnection.getInputStream();

                final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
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
                } else if (!(strResult.equals("null"))) {

                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("location_details"));

                    if (jsonArray.length() > 0) {
                        arrayList_FilterCommonPoJos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                            // Location rows use concatenated_segment_meaning as the shown name and
                            // KEY_FLEXFIELD_COMB_ID as the id; a missing key becomes an empty
                            // string.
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
     * Same flow again for operating units: the rows come from ou_details, with OU_NAME as the
     * shown name and OU_ID as the id, and the picker opens as Operating Unit.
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
        protected String doInBackground(String... params) {

            InputStream inputStream = null;
            HttpURLConnection httpURLConnection = null;
            URL url = null;
            String JSON_STRING;

            String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/OperatingUnits?LE_Id=" + params[0] + "&user_id=" + params[1];
            try {
                url = new URL(str_url.replace(" ", "%20"));

                httpURLConnection = (HttpURLConnection) url.openConnection();
                inputStream = httpURLConnection.getInputStream();

                final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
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
                } else if (!(strResult.equals("null"))) {

                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // The key differs for each task. If the object lacks ou_details, getString
                    // throws and the catch shows the server-problem toast.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("ou_details"));

                    if (jsonArray.length() > 0) {
                        arrayList_FilterCommonPoJos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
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
                            // onActivityResult matches this exact screen_name string to fill
                            // operating_unit_id and its label.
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
                // Catches JSON errors and a null strResult alike, and shows the same toast for
                // both.
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
