/*
 * Loads a list of document batch lines from the server, lets the user act on one row or on a
 * multi-selection, and reloads the list after a successful server action. onResume starts
 * IssueDocumentListAsyncTask. Its onPostExecute parses each JSON row into a RequestDocumentPoJo,
 * derives the row's action flags from LINE_STATUS and processed_count, and fills the list that the
 * inner adapter already holds. Row buttons either call AcceptReturnAsyncTask directly or open a
 * signature screen, and each acts only when its flag is "0". A long press starts an action mode
 * that collects rows; its done item packs them into jsonArray_sendinv and opens choice dialogs
 * that split rows into submittable ones and exceptions.
 */
package com.lorrino.fragment.documentmanagement;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.pojo.RequestDocumentPoJo;
import com.lorrino.realappdsgroup.ExceptionCommonScreen;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.realappdsgroup.documentmanagement.DocumentBarCodeScanScreen;
import com.lorrino.realappdsgroup.documentmanagement.DocumentHistoryScreen;
import com.lorrino.realappdsgroup.documentmanagement.MultipleSignatureDrawScreen;
import com.lorrino.realappdsgroup.documentmanagement.SignatureDrawScreen;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;
import com.lorrino.utils.RecyclerItemMultiClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for Issue Document List
 */

public class IssueDocumentListFragment extends Fragment implements View.OnClickListener {
    /**
     * Placeholder text shown in place of the list when the server returns an empty batch array,
     * and hidden again as soon as a non-empty array arrives.
     */
    private TextView txt_nodata_request_doc_list_fragment = null;
    private RecyclerView recyclerView_request_doc_list_fragment = null;
    /**
     * Shared by both AsyncTasks: each shows it non-cancelable in onPreExecute and dismisses it in
     * onPostExecute, so two requests that overlap use the same dialog.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Static, so a new instance replaces it on every onCreateView, whichever instance of this
     * fragment runs it.
     */
    private static LinearLayoutManager mLayoutManager = null;
    /**
     * Gate for reloading in onResume. This class only ever assigns 0 to it, so every resume with a
     * network connection refetches the whole list.
     */
    private int list_items_count = 0;
    /**
     * Filter values read from the fragment arguments in onCreateView. They are passed unchanged as
     * query parameters on every list request, including the reload after a successful transaction.
     */
    private String Module_Id = null;
    private String Module_name = null;
    private String Sub_Unit_Id = null;
    private String Approval_Status = null;
    private String Menu_Name = null;
    private String Menu_Id = null;
    private String employee_code = null;
    private String employee_name = null;
    private String customer_code = null;
    private String from_datre = null;
    private String to_date = null;
    private String batch_no = null;
    private String Unit_id = null;
    private String Line_Status = null;
    /**
     * Backing list of all loaded rows. The adapter is given this same instance, so clearing or
     * filling it here and then calling notifyDataSetChanged updates the screen directly.
     */
    private ArrayList<RequestDocumentPoJo> arrayList_requestDocumentPoJos = new ArrayList<RequestDocumentPoJo>();
    /**
     * Rows picked in multi-select mode. It is replaced by a new list when selection starts and
     * when it ends, which is why refreshAdapter re-points the adapter at whatever list this field
     * holds.
     */
    private ArrayList<RequestDocumentPoJo> arrayList_selected_requestDocumentPoJos = new ArrayList<RequestDocumentPoJo>();
    private IssueDocumentListAdapter issueDocumentListAdapter = null;
    private FloatingActionButton floating_scan_request_doc_list_fragment = null;
    int totalSelect = 0;
    /**
     * True while the selection action mode is active; in that state a plain tap on a row toggles
     * its selection instead of doing nothing.
     */
    boolean isMultiSelect = false;
    /**
     * Current action mode, or null when none is shown; multi_select ignores taps while it is null.
     */
    ActionMode mActionMode;
    Menu context_menu;
    /**
     * Snapshot of the selected rows (moment_dtl_id, site_id, unit_id, unit_name) taken when the
     * done item is tapped. The dialogs read this snapshot because by the time the user picks an
     * option the selection list itself has already been reset.
     */
    private JSONArray jsonArray_sendinv = null;
    private String Check_ALert_Option = null;

    /**
     * Percent-encodes one query value as UTF-8. URLEncoder writes spaces as "+", so they are
     * turned into "%20": for example "A B&C" becomes "A+B%26C" and then "A%20B%26C". A null
     * argument goes through String.valueOf and is sent as the text "null". If UTF-8 encoding were
     * unavailable, the raw text is returned unencoded.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Binds the views, reads the filter arguments and wires up the list and its touch
        // handling. No data is loaded here; loading is left to onResume so that it also happens
        // when the screen comes back.
        final View view = inflater.inflate(R.layout.issue_document_list_fragment, container, false);
        txt_nodata_request_doc_list_fragment = (TextView) view.findViewById(R.id.txt_nodata_request_doc_list_fragment);
        recyclerView_request_doc_list_fragment = (RecyclerView) view.findViewById(R.id.recyclerView_request_doc_list_fragment);
        floating_scan_request_doc_list_fragment = (FloatingActionButton) view.findViewById(R.id.floating_scan_request_doc_list_fragment);
        floating_scan_request_doc_list_fragment.setOnClickListener(this);
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        // Without arguments every filter field stays null, and encodeQueryValue then sends each of
        // them as the text "null".
        Bundle bundle = getArguments();
        if (bundle != null) {
            Module_Id = bundle.getString("module_id");
            Module_name = bundle.getString("module_name");
            Sub_Unit_Id = bundle.getString("sub_unit_id");
            Approval_Status = bundle.getString("approval_status");
            Menu_Name = bundle.getString("Menu_Name");
            Menu_Id = bundle.getString("Menu_Id");
            employee_code = bundle.getString("employee_code");
            employee_name = bundle.getString("employee_name");
            customer_code = bundle.getString("customer_code");
            // The "from_date" argument is stored in the field from_datre, which is what the list
            // request reads.
            from_datre = bundle.getString("from_date");
            to_date = bundle.getString("to_date");
            batch_no = bundle.getString("batch_no");
            Unit_id = bundle.getString("unit_id");
            Line_Status = bundle.getString("line_status");
        }

        mLayoutManager = new LinearLayoutManager(getActivity());
        // Row height changes do not resize the RecyclerView itself, which lets it skip relayout
        // when rows change.
        recyclerView_request_doc_list_fragment.setHasFixedSize(true);
        recyclerView_request_doc_list_fragment.setLayoutManager(mLayoutManager);
        // The adapter receives the fragment's own list instances rather than copies, so both sides
        // see the same rows and the same selection.
        issueDocumentListAdapter = new IssueDocumentListAdapter(getActivity(), arrayList_requestDocumentPoJos, arrayList_selected_requestDocumentPoJos);
        recyclerView_request_doc_list_fragment.setAdapter(issueDocumentListAdapter);
        // Taps and long presses on whole rows are detected through RecyclerItemMultiClickListener
        // on the RecyclerView. This is separate from the click listeners that the adapter sets on
        // individual text views inside each row.
        recyclerView_request_doc_list_fragment.addOnItemTouchListener(new RecyclerItemMultiClickListener(getActivity(), recyclerView_request_doc_list_fragment, new RecyclerItemMultiClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                //while multiple selection is active, a click selects/deselects the item
                if (isMultiSelect) {
                    multi_select(position);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

                // The first long press starts selection mode with a fresh empty list and opens the
                // action mode; later long presses only toggle the pressed row. The mActionMode
                // null check keeps a second action mode from being started over an existing one.
                if (!isMultiSelect) {
                    arrayList_selected_requestDocumentPoJos = new ArrayList<RequestDocumentPoJo>();
                    isMultiSelect = true;
                    if (mActionMode == null) {
                        // startSupportActionMode needs the hosting activity to be an
                        // AppCompatActivity; the cast throws otherwise.
                        mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mActionModeCallback);
                    }
                }
                // Runs after the action mode exists, so multi_select sees a non-null mActionMode
                // and records this row as the first selection.
                multi_select(position);
            }


        }));

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle(Menu_Name);
        // With no connection the current rows stay on screen unchanged and only a toast is shown;
        // no request is made.
        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
        } else {
            if (list_items_count == 0) {
                // Rows are cleared and the adapter notified before the request starts, so old rows
                // disappear while the progress dialog is up.
                arrayList_requestDocumentPoJos.clear();
                issueDocumentListAdapter.notifyDataSetChanged();
                String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                // The argument order must match the strings[] indexes used to build the URL in
                // doInBackground. The fourth value fills proj_id and is always empty from here.
                // le_id and user_id come from preferences and default to "".
                new IssueDocumentListAsyncTask().execute(Module_Id, le_id, user_id, "", Line_Status, Sub_Unit_Id, employee_code, employee_name, customer_code, from_datre, to_date, batch_no, Unit_id);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Only the floating scan button is routed here; any other view id falls through the switch
        // without effect.
        switch (view.getId()) {
            case R.id.floating_scan_request_doc_list_fragment:
                // Opens the scan screen in "Scan Document" mode for this module; its result comes
                // back tagged with request code 151.
                Intent intent = new Intent(getActivity(), DocumentBarCodeScanScreen.class);
                intent.putExtra("open_type", "Scan Document");
                intent.putExtra("Module_Id", Module_Id);
                startActivityForResult(intent, 151);
                break;
        }
    }

    /**
     * Fetches the batch lines for the current filters on a background thread and, on the UI
     * thread, replaces the list contents with them.
     */
    private class IssueDocumentListAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Each strings[] index maps to one query name in the order onResume passes them: 0
            // module, 1 le_id, 2 user_id, 3 proj_id, 4 line status, 5 sub unit, 6 and 7 employee
            // code and name, 8 customer code, 9 and 10 the dates, 11 batch number, 12 unit id.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "IssueDocument/StoreBatchDetails?" +
                    "Module_Id=" + encodeQueryValue(strings[0]) +
                    "&le_id=" + encodeQueryValue(strings[1]) +
                    "&user_id=" + encodeQueryValue(strings[2]) +
                    "&proj_id=" + encodeQueryValue(strings[3]) +
                    "&line_status=" + encodeQueryValue(strings[4]) +
                    "&sub_unit=" + encodeQueryValue(strings[5]) +
                    "&Employee_Code=" + encodeQueryValue(strings[6]) +
                    "&Employee_name=" + encodeQueryValue(strings[7]) +
                    "&Customer_Code=" + encodeQueryValue(strings[8]) +
                    "&From_date=" + encodeQueryValue(strings[9]) +
                    "&To_date=" + encodeQueryValue(strings[10]) +
                    "&Batch_No=" + encodeQueryValue(strings[11]) +
                    "&Unit_id=" + encodeQueryValue(strings[12]);


            URL url = null;
            try {
                // The query values are already percent-encoded, so this replacement only affects
                // spaces in the base GlobalUrl.
                url = new URL(str_url.replace(" ","%20"));
                HttpURLConnection connnection = (HttpURLConnection) url.openConnection();
                // HttpURLConnection.getInputStream throws IOException for connection failures and
                // for HTTP error statuses; both catch blocks then fall through to the null return.
                InputStream inputStream = connnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                // Lines are joined with "\n" and the result trimmed, so a body that is blank or
                // only whitespace ends up as "".
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                connnection.disconnect();
                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null tells onPostExecute that the request failed.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // Returns early when the fragment is no longer attached, leaving the views and the
            // progress dialog untouched.
            if (getActivity() == null) return;
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // A null result from a failed request makes equals throw; the inner catch
                    // turns that into the server-problem toast, as it also does for malformed
                    // JSON.
                    if (strResult.equals("")) {
                        Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                    } else if (!strResult.equals("null")) {
                        JSONObject jsonObject1_first = new JSONObject(strResult);
                        // Reading the field with getString and re-parsing it accepts
                        // store_batch_details either as a real JSON array or as a string that
                        // contains array text.
                        JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("store_batch_details"));
                        if (jsonArray.length() > 0) {
                            // Cleared again here, not only in onResume, so a response from an
                            // earlier request cannot leave rows behind.
                            arrayList_requestDocumentPoJos.clear();
                            txt_nodata_request_doc_list_fragment.setVisibility(View.GONE);
                            recyclerView_request_doc_list_fragment.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is read as a string and parsed, for the same reason
                                // as the array itself.
                                JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                                RequestDocumentPoJo requestDocumentPoJo = new RequestDocumentPoJo();

                                // Every text field goes through Html.fromHtml, which turns
                                // entities such as "&amp;" into "&" and drops markup. A missing
                                // key becomes "", so the adapter gets an empty string instead of
                                // null for absent fields.
                                if (jsonObject.has("DOC_MOMENT_HDR_ID")) {
                                    requestDocumentPoJo.setDOC_MOMENT_HDR_ID(Html.fromHtml(jsonObject.getString("DOC_MOMENT_HDR_ID")).toString());
                                } else {
                                    requestDocumentPoJo.setDOC_MOMENT_HDR_ID("");
                                }
                                if (jsonObject.has("DOC_MOMENT_NUMBER")) {
                                    requestDocumentPoJo.setDOC_MOMENT_NUMBER(Html.fromHtml(jsonObject.getString("DOC_MOMENT_NUMBER")).toString());
                                } else {
                                    requestDocumentPoJo.setDOC_MOMENT_NUMBER("");
                                }
                                // Module_id comes from the fragment arguments, not from the row,
                                // so every row carries the module this screen was opened for.
                                requestDocumentPoJo.setModule_id(Module_Id);
                                if (jsonObject.has("DOC_MODULE_VSET")) {
                                    requestDocumentPoJo.setDOC_MODULE_VSET(Html.fromHtml(jsonObject.getString("DOC_MODULE_VSET")).toString());
                                } else {
                                    requestDocumentPoJo.setDOC_MODULE_VSET("");
                                }
                                if (jsonObject.has("APPROVAL_STATUS")) {
                                    requestDocumentPoJo.setAPPROVAL_STATUS(Html.fromHtml(jsonObject.getString("APPROVAL_STATUS")).toString());
                                } else {
                                    requestDocumentPoJo.setAPPROVAL_STATUS("");
                                }
                                if (jsonObject.has("LE_ID")) {
                                    requestDocumentPoJo.setLE_ID(Html.fromHtml(jsonObject.getString("LE_ID")).toString());
                                } else {
                                    requestDocumentPoJo.setLE_ID("");
                                }
                                if (jsonObject.has("DOC_HDR_DESC")) {
                                    requestDocumentPoJo.setDOC_HDR_DESC(Html.fromHtml(jsonObject.getString("DOC_HDR_DESC")).toString());
                                } else {
                                    requestDocumentPoJo.setDOC_HDR_DESC("");
                                }
                                if (jsonObject.has("DOC_MOMENT_DTL_ID")) {
                                    requestDocumentPoJo.setDOC_MOMENT_DTL_ID(Html.fromHtml(jsonObject.getString("DOC_MOMENT_DTL_ID")).toString());
                                } else {
                                    requestDocumentPoJo.setDOC_MOMENT_DTL_ID("");
                                }

                                if (jsonObject.has("CUSTOMER_SITE_ID")) {
                                    requestDocumentPoJo.setCUSTOMER_SITE_ID(Html.fromHtml(jsonObject.getString("CUSTOMER_SITE_ID")).toString());
                                } else {
                                    requestDocumentPoJo.setCUSTOMER_SITE_ID("");
                                }
                                if (jsonObject.has("CUST_NAME")) {
                                    requestDocumentPoJo.setCUST_NAME(Html.fromHtml(jsonObject.getString("CUST_NAME")).toString());
                                } else {
                                    requestDocumentPoJo.setCUST_NAME("");
                                }
                                if (jsonObject.has("SHORT_NAME")) {
                                    requestDocumentPoJo.setSHORT_NAME(Html.fromHtml(jsonObject.getString("SHORT_NAME")).toString());
                                } else {
                                    requestDocumentPoJo.setSHORT_NAME("");
                                }
                                if (jsonObject.has("CUST_ADD")) {
                                    requestDocumentPoJo.setCUST_ADD(Html.fromHtml(jsonObject.getString("CUST_ADD")).toString());
                                } else {
                                    requestDocumentPoJo.setCUST_ADD("");
                                }
                                if (jsonObject.has("CONTACT_NAME")) {
                                    requestDocumentPoJo.setCONTACT_NAME(Html.fromHtml(jsonObject.getString("CONTACT_NAME")).toString());
                                } else {
                                    requestDocumentPoJo.setCONTACT_NAME("");
                                }
                                if (jsonObject.has("EMAIL_ID")) {
                                    requestDocumentPoJo.setEMAIL_ID(Html.fromHtml(jsonObject.getString("EMAIL_ID")).toString());
                                } else {
                                    requestDocumentPoJo.setEMAIL_ID("");
                                }
                                if (jsonObject.has("MOBILE_NO")) {
                                    requestDocumentPoJo.setMOBILE_NO(Html.fromHtml(jsonObject.getString("MOBILE_NO")).toString());
                                } else {
                                    requestDocumentPoJo.setMOBILE_NO("");
                                }
                                if (jsonObject.has("UNIT_ID")) {
                                    requestDocumentPoJo.setUNIT_ID(Html.fromHtml(jsonObject.getString("UNIT_ID")).toString());
                                } else {
                                    requestDocumentPoJo.setUNIT_ID("");
                                }
                                if (jsonObject.has("UNIT_NAME")) {
                                    requestDocumentPoJo.setUNIT_NAME(Html.fromHtml(jsonObject.getString("UNIT_NAME")).toString());
                                } else {
                                    requestDocumentPoJo.setUNIT_NAME("");
                                }
                                if (jsonObject.has("FLOOR_ID")) {
                                    requestDocumentPoJo.setFLOOR_ID(Html.fromHtml(jsonObject.getString("FLOOR_ID")).toString());
                                } else {
                                    requestDocumentPoJo.setFLOOR_ID("");
                                }
                                if (jsonObject.has("FLOOR_NAME")) {
                                    requestDocumentPoJo.setFLOOR_NAME(Html.fromHtml(jsonObject.getString("FLOOR_NAME")).toString());
                                } else {
                                    requestDocumentPoJo.setFLOOR_NAME("");
                                }
                                if (jsonObject.has("TOWER_ID")) {
                                    requestDocumentPoJo.setTOWER_ID(Html.fromHtml(jsonObject.getString("TOWER_ID")).toString());
                                } else {
                                    requestDocumentPoJo.setTOWER_ID("");
                                }
                                if (jsonObject.has("TOWER_NAME")) {
                                    requestDocumentPoJo.setTOWER_NAME(Html.fromHtml(jsonObject.getString("TOWER_NAME")).toString());
                                } else {
                                    requestDocumentPoJo.setTOWER_NAME("");
                                }
                                if (jsonObject.has("PRJ_ID")) {
                                    requestDocumentPoJo.setPRJ_ID(Html.fromHtml(jsonObject.getString("PRJ_ID")).toString());
                                } else {
                                    requestDocumentPoJo.setPRJ_ID("");
                                }
                                if (jsonObject.has("PRJ_NAME")) {
                                    requestDocumentPoJo.setPRJ_NAME(Html.fromHtml(jsonObject.getString("PRJ_NAME")).toString());
                                } else {
                                    requestDocumentPoJo.setPRJ_NAME("");
                                }
                                if (jsonObject.has("SECTOR_ID")) {
                                    requestDocumentPoJo.setSECTOR_ID(Html.fromHtml(jsonObject.getString("SECTOR_ID")).toString());
                                } else {
                                    requestDocumentPoJo.setSECTOR_ID("");
                                }
                                // The keys from sector_name to pocket_name are lower case in the
                                // response, unlike the other keys, and must be matched exactly.
                                if (jsonObject.has("sector_name")) {
                                    requestDocumentPoJo.setSector_name(Html.fromHtml(jsonObject.getString("sector_name")).toString());
                                } else {
                                    requestDocumentPoJo.setSector_name("");
                                }
                                if (jsonObject.has("pocket_id")) {
                                    requestDocumentPoJo.setPocket_id(Html.fromHtml(jsonObject.getString("pocket_id")).toString());
                                } else {
                                    requestDocumentPoJo.setPocket_id("");
                                }
                                if (jsonObject.has("pocket_name")) {
                                    requestDocumentPoJo.setPocket_name(Html.fromHtml(jsonObject.getString("pocket_name")).toString());
                                } else {
                                    requestDocumentPoJo.setPocket_name("");
                                }

                                if (jsonObject.has("InitiatedBy")) {
                                    requestDocumentPoJo.setInitiatedBy(Html.fromHtml(jsonObject.getString("InitiatedBy")).toString());
                                } else {
                                    requestDocumentPoJo.setInitiatedBy("");
                                }

                                if (jsonObject.has("CREATION_DATE")) {
                                    requestDocumentPoJo.setCREATION_DATE(Html.fromHtml(jsonObject.getString("CREATION_DATE")).toString());
                                } else {
                                    requestDocumentPoJo.setCREATION_DATE("");
                                }


                                // The status flags are derived only when both keys are present.
                                // Otherwise the else branch marks every action as unavailable.
                                if (jsonObject.has("processed_count") && jsonObject.has("LINE_STATUS")) {
                                    String proc_count = Html.fromHtml(jsonObject.getString("processed_count")).toString();
                                    String line_stus = Html.fromHtml(jsonObject.getString("LINE_STATUS")).toString();
                                    requestDocumentPoJo.setProcessed_count(proc_count);
                                    requestDocumentPoJo.setLINE_STATUS(line_stus);
                                    // Available_Status holds the raw processed count. The adapter
                                    // later parses it and shows "Not Available" for any value
                                    // above 0.
                                    requestDocumentPoJo.setAvailable_Status(proc_count);


                                    // Accept_Status "0" enables the row's Issue action, and
                                    // Return_Status "0" enables its Return action. Only APPROVED
                                    // with a processed count of 0 or less gives Accept "0", and
                                    // only RETURNED gives Return "0". For example, LINE_STATUS
                                    // "approved" with processed_count "0" gives Accept "0" and
                                    // Return "1"; comparisons ignore case.
                                    if (line_stus.equalsIgnoreCase("APPROVED")) {
                                        // A non-numeric count makes parseInt throw
                                        // NumberFormatException, which ends the loop in the catch
                                        // below with the server-problem toast.
                                        int count = Integer.parseInt(proc_count);
                                        if(count > 0){
                                            requestDocumentPoJo.setAccept_Status("1");
                                        }else{
                                            requestDocumentPoJo.setAccept_Status("0");
                                        }
                                        requestDocumentPoJo.setReturn_Status("1");
                                    } else if (line_stus.equalsIgnoreCase("ISSUE_ACCEPTED")) {
                                        requestDocumentPoJo.setAccept_Status("1");
                                        requestDocumentPoJo.setReturn_Status("1");
                                    } else if (line_stus.equalsIgnoreCase("ISSUED")) {
                                        requestDocumentPoJo.setAccept_Status("1");
                                        requestDocumentPoJo.setReturn_Status("1");
                                    } else if (line_stus.equalsIgnoreCase("RETURNED")) {
                                        requestDocumentPoJo.setAccept_Status("1");
                                        requestDocumentPoJo.setReturn_Status("0");
                                    } else if (line_stus.equalsIgnoreCase("RETURN_ACCEPTED")) {
                                        requestDocumentPoJo.setAccept_Status("1");
                                        requestDocumentPoJo.setReturn_Status("1");
                                    } else {
                                        requestDocumentPoJo.setAccept_Status("1");
                                        requestDocumentPoJo.setReturn_Status("1");
                                    }

                                    // User_Accept_Status "0" enables the row's Accept action, and
                                    // only ISSUED gives it; APPROVED gives "1" whatever the count.
                                    // For example, LINE_STATUS "ISSUED" yields Accept "1", Return
                                    // "1" and User_Accept "0".
                                    if (line_stus.equalsIgnoreCase("APPROVED")) {
                                        int count = Integer.parseInt(proc_count);
                                        if(count > 0){
                                            requestDocumentPoJo.setUser_Accept_Status("1");
                                        }else{
                                            requestDocumentPoJo.setUser_Accept_Status("1");
                                        }
                                    } else if (line_stus.equalsIgnoreCase("ISSUE_ACCEPTED")) {
                                        requestDocumentPoJo.setUser_Accept_Status("1");

                                    } else if (line_stus.equalsIgnoreCase("ISSUED")) {
                                        requestDocumentPoJo.setUser_Accept_Status("0");
                                    } else if (line_stus.equalsIgnoreCase("RETURNED")) {
                                        requestDocumentPoJo.setUser_Accept_Status("1");
                                    } else if (line_stus.equalsIgnoreCase("RETURN_ACCEPTED")) {
                                        requestDocumentPoJo.setUser_Accept_Status("1");
                                    } else {
                                        requestDocumentPoJo.setUser_Accept_Status("1");
                                    }
                                } else {
                                    requestDocumentPoJo.setProcessed_count("");
                                    // a count above 0 shows "Not Available"; with no line status no action applies
                                    requestDocumentPoJo.setAvailable_Status("1");
                                    requestDocumentPoJo.setAccept_Status("1");
                                    requestDocumentPoJo.setReturn_Status("1");
                                    requestDocumentPoJo.setUser_Accept_Status("1");
                                }

                                arrayList_requestDocumentPoJos.add(requestDocumentPoJo);
                            }
                            // One notify after the loop redraws all the new rows at once.
                            issueDocumentListAdapter.notifyDataSetChanged();
                        } else {
                            // An empty array shows a toast and swaps the list for the placeholder
                            // text; the earlier rows were already cleared in onResume.
                            Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                            txt_nodata_request_doc_list_fragment.setVisibility(View.VISIBLE);
                            recyclerView_request_doc_list_fragment.setVisibility(View.GONE);
                        }
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    // Catches JSON errors, the null-result case and count parsing failures, and
                    // shows one generic toast for all of them.
                    Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Binds one RequestDocumentPoJo per row and attaches the per-row action listeners. It holds
     * references to the fragment's row list and selection list, which refreshAdapter re-points
     * when the fragment swaps them. Being an inner class, its listeners can use fragment members
     * such as Menu_Id, getActivity and startActivityForResult.
     */
    public class IssueDocumentListAdapter extends RecyclerView.Adapter<IssueDocumentListAdapter.MyViewHolder> {
        private Context context = null;
        private ArrayList<RequestDocumentPoJo> arrayList_RequestDocumentPoJos_adapter = new ArrayList<RequestDocumentPoJo>();
        private ArrayList<RequestDocumentPoJo> arrayList_selected_RequestDocumentPoJos_adapter = new ArrayList<RequestDocumentPoJo>();


        /**
         * Stores the given lists by reference; no copy is made, so later changes made by the
         * fragment show up at the next notify.
         */
        public IssueDocumentListAdapter(Context context, ArrayList<RequestDocumentPoJo> arrayList_RequestDocumentPoJos_adapter, ArrayList<RequestDocumentPoJo> arrayList_selected_RequestDocumentPoJos_adapter) {
            this.context = context;
            this.arrayList_RequestDocumentPoJos_adapter = arrayList_RequestDocumentPoJos_adapter;
            this.arrayList_selected_RequestDocumentPoJos_adapter = arrayList_selected_RequestDocumentPoJos_adapter;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from issue_document_list_adapter without attaching it to the
            // parent; RecyclerView attaches it itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.issue_document_list_adapter, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            RequestDocumentPoJo requestDocumentPoJo = arrayList_RequestDocumentPoJos_adapter.get(position);
            holder.txt_batchno_request_document_list_adapter.setText(requestDocumentPoJo.getDOC_MOMENT_NUMBER());
            holder.txt_date_request_document_list_adapter.setText(requestDocumentPoJo.getCREATION_DATE());
            holder.txt_project_request_document_list_adapter.setText(requestDocumentPoJo.getPRJ_NAME());
            holder.txt_tower_request_document_list_adapter.setText(requestDocumentPoJo.getTOWER_NAME());
            holder.txt_floor_request_document_list_adapter.setText(requestDocumentPoJo.getFLOOR_NAME());
            // The item label is always the fixed text "Unit"; the unit name goes into the next
            // field.
            holder.txt_item_request_document_list_adapter.setText("Unit");
            holder.txt_unitorsubunit_request_document_list_adapter.setText(requestDocumentPoJo.getUNIT_NAME());
            holder.txt_custname_request_document_list_adapter.setText(requestDocumentPoJo.getCUST_NAME());
            holder.txt_custcode_request_document_list_adapter.setText(requestDocumentPoJo.getSHORT_NAME());
            holder.txt_initiatedby_request_document_list_adapter.setText(requestDocumentPoJo.getInitiatedBy());
            holder.txt_status_request_document_list_adapter.setText(requestDocumentPoJo.getLINE_STATUS());
            // Available_Status must be numeric or parseInt throws. Values above 0 show "Not
            // Available" in the dim color; 0 or less show the available string in the primary dark
            // color.
            int count_availbl = Integer.parseInt(requestDocumentPoJo.getAvailable_Status());
            if (count_availbl > 0) {
                holder.txt_availability_request_document_list_adapter.setText("Not Available");
                holder.txt_availability_request_document_list_adapter.setTextColor(context.getResources().getColor(R.color.dark_light_color));
            } else {
                holder.txt_availability_request_document_list_adapter.setText(context.getResources().getString(R.string.available_str));
                holder.txt_availability_request_document_list_adapter.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            }

            // For each action flag, "1" shows the label in the dim color and "0" shows it in the
            // primary color. The click listeners below act only on "0", so the color tells the
            // user which labels respond. The null checks leave the label as last bound if a flag
            // is missing.
            if (requestDocumentPoJo.getAccept_Status() != null) {
                if (requestDocumentPoJo.getAccept_Status().equalsIgnoreCase("1")) {
                    holder.txt_issue_request_document_list_adapter.setText("ISSUE");
                    holder.txt_issue_request_document_list_adapter.setTextColor(context.getResources().getColor(R.color.dark_light_color));
                } else {
                    holder.txt_issue_request_document_list_adapter.setText(context.getResources().getString(R.string.issue_str));
                    holder.txt_issue_request_document_list_adapter.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            if (requestDocumentPoJo.getReturn_Status() != null) {
                if (requestDocumentPoJo.getReturn_Status().equalsIgnoreCase("1")) {
                    // The return action's label reads "Accept", either as literal text or from
                    // accept_str.
                    holder.txt_return_request_document_list_adapter.setText("Accept");
                    holder.txt_return_request_document_list_adapter.setTextColor(context.getResources().getColor(R.color.dark_light_color));
                } else {
                    holder.txt_return_request_document_list_adapter.setText(context.getResources().getString(R.string.accept_str));
                    holder.txt_return_request_document_list_adapter.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            if (requestDocumentPoJo.getUser_Accept_Status() != null) {
                if (requestDocumentPoJo.getUser_Accept_Status().equalsIgnoreCase("1")) {
                    holder.txt_accept_request_document_list_adapter.setText("Accept");
                    holder.txt_accept_request_document_list_adapter.setTextColor(context.getResources().getColor(R.color.dark_light_color));
                } else {
                    holder.txt_accept_request_document_list_adapter.setText(context.getResources().getString(R.string.accept_str));
                    holder.txt_accept_request_document_list_adapter.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            // Selected rows get the highlight background. The check uses the row object's equals
            // against the adapter's selection list, so the adapter must hold the fragment's
            // current selection list (see refreshAdapter).
            if (arrayList_selected_RequestDocumentPoJos_adapter.contains(arrayList_RequestDocumentPoJos_adapter.get(position))) {
                holder.linear_parent_request_document_list_adapter.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_bright_color));
            } else {
                holder.linear_parent_request_document_list_adapter.setBackgroundColor(ContextCompat.getColor(context, R.color.white_color));
            }

            // Opens the history screen for this row's module value and unit, whatever the row's
            // availability.
            holder.txt_availability_request_document_list_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up by the captured position at click time, so the listener
                    // reads whichever row sits at that index in the list at that moment.
                    RequestDocumentPoJo requestDocumentPoJo = arrayList_RequestDocumentPoJos_adapter.get(position);
                    int available_count = Integer.parseInt(requestDocumentPoJo.getAvailable_Status());
                    Intent intent = new Intent(context, DocumentHistoryScreen.class);
                    intent.putExtra("module_id", requestDocumentPoJo.getDOC_MODULE_VSET());
                    intent.putExtra("unit_id", requestDocumentPoJo.getUNIT_ID());
                    context.startActivity(intent);
                }
            });


            // Accept opens the signature screen only when User_Accept_Status is "0", that is for
            // an ISSUED row, and only with a connection. Otherwise the tap does nothing or shows a
            // toast.
            holder.txt_accept_request_document_list_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestDocumentPoJo requestDocumentPoJo = arrayList_RequestDocumentPoJos_adapter.get(position);
                    if (requestDocumentPoJo.getUser_Accept_Status().equalsIgnoreCase("0")) {
                        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            // "activity_namee" tells the signature screen which activity to
                            // record, here ISSUE_ACCEPTED. Request code 189 tags the result that
                            // comes back.
                            Intent intent = new Intent(context, SignatureDrawScreen.class);
                            intent.putExtra("moment_dtl_id", requestDocumentPoJo.getDOC_MOMENT_DTL_ID());
                            intent.putExtra("unit_id", requestDocumentPoJo.getUNIT_ID());
                            intent.putExtra("customer_site_id", requestDocumentPoJo.getCUSTOMER_SITE_ID());
                            intent.putExtra("Menu_Id", Menu_Id);
                            intent.putExtra("project_id", requestDocumentPoJo.getPRJ_ID());
                            intent.putExtra("project_name", requestDocumentPoJo.getPRJ_NAME());
                            intent.putExtra("unit_id", requestDocumentPoJo.getUNIT_ID());
                            intent.putExtra("unit_name", requestDocumentPoJo.getUNIT_NAME());
                            intent.putExtra("customer_name", requestDocumentPoJo.getCUST_NAME());
                            intent.putExtra("status", requestDocumentPoJo.getLINE_STATUS());
                            intent.putExtra("initiated_by", requestDocumentPoJo.getInitiatedBy());
                            intent.putExtra("activity_namee", "ISSUE_ACCEPTED");
                            intent.putExtra("screen_name", "Accept Request Document");
                            intent.putExtra("customer_code", requestDocumentPoJo.getSHORT_NAME());
                            startActivityForResult(intent, 189);
                        }
                    }
                }
            });

            // Issue sends the ISSUED transaction straight to the server without a signature, when
            // Accept_Status is "0" (an APPROVED row with no processed count).
            holder.txt_issue_request_document_list_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RequestDocumentPoJo requestDocumentPoJo = arrayList_RequestDocumentPoJos_adapter.get(position);

                    if (requestDocumentPoJo.getAccept_Status().equalsIgnoreCase("0")) {
                        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            String user_id = PreferenceUtils.getFromPrefs(context, "_user_id_", "");
                            // Single ids get a trailing "^" to match the caret-separated lists
                            // built in showDiloag; for example, detail id 42 becomes "42^". The
                            // three empty values fill DocDesc, DateFrom and DateTo.
                            new AcceptReturnAsyncTask().execute(requestDocumentPoJo.getDOC_MOMENT_DTL_ID()+"^", "", "", "","ISSUED", requestDocumentPoJo.getUNIT_ID()+"^", requestDocumentPoJo.getCUSTOMER_SITE_ID()+"^", user_id);
                        }
                    }
                }
            });

            // Return opens the signature screen with RETURN_ACCEPTED when Return_Status is "0",
            // which only RETURNED rows have, and only with a connection.
            holder.txt_return_request_document_list_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RequestDocumentPoJo requestDocumentPoJo = arrayList_RequestDocumentPoJos_adapter.get(position);
                    if (requestDocumentPoJo.getReturn_Status().equalsIgnoreCase("0")) {
                        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(context, SignatureDrawScreen.class);
                            intent.putExtra("moment_dtl_id", requestDocumentPoJo.getDOC_MOMENT_DTL_ID());
                            intent.putExtra("unit_id", requestDocumentPoJo.getUNIT_ID());
                            intent.putExtra("customer_site_id", requestDocumentPoJo.getCUSTOMER_SITE_ID());
                            intent.putExtra("Menu_Id", Menu_Id);
                            intent.putExtra("project_id", requestDocumentPoJo.getPRJ_ID());
                            intent.putExtra("project_name", requestDocumentPoJo.getPRJ_NAME());
                            intent.putExtra("unit_id", requestDocumentPoJo.getUNIT_ID());
                            intent.putExtra("unit_name", requestDocumentPoJo.getUNIT_NAME());
                            intent.putExtra("customer_name", requestDocumentPoJo.getCUST_NAME());
                            intent.putExtra("status", requestDocumentPoJo.getLINE_STATUS());
                            intent.putExtra("initiated_by", requestDocumentPoJo.getInitiatedBy());
                            intent.putExtra("activity_namee", "RETURN_ACCEPTED");
                            intent.putExtra("screen_name", "Accept");
                            intent.putExtra("customer_code", requestDocumentPoJo.getSHORT_NAME());
                            startActivityForResult(intent, 189);
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count follows the fragment's list directly, since the adapter holds that same
            // list.
            return arrayList_RequestDocumentPoJos_adapter.size();
        }

        /**
         * Holds each row's views, looked up once when the row is inflated so that rebinding does
         * not search the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_batchno_request_document_list_adapter = null;
            TextView txt_date_request_document_list_adapter = null;
            TextView txt_project_request_document_list_adapter = null;
            TextView txt_tower_request_document_list_adapter = null;
            TextView txt_floor_request_document_list_adapter = null;
            TextView txt_item_request_document_list_adapter = null;
            TextView txt_unitorsubunit_request_document_list_adapter = null;
            TextView txt_custname_request_document_list_adapter = null;
            TextView txt_custcode_request_document_list_adapter = null;
            TextView txt_status_request_document_list_adapter = null;
            TextView txt_availability_request_document_list_adapter = null;
            TextView txt_issue_request_document_list_adapter = null;
            TextView txt_return_request_document_list_adapter = null;
            TextView txt_accept_request_document_list_adapter = null;
            TextView txt_initiatedby_request_document_list_adapter = null;
            LinearLayout linear_parent_request_document_list_adapter = null;

            public MyViewHolder(View view) {
                super(view);
                txt_batchno_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_batchno_request_document_list_adapter);
                txt_date_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_date_request_document_list_adapter);
                txt_project_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_project_request_document_list_adapter);
                txt_tower_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_tower_request_document_list_adapter);
                txt_floor_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_floor_request_document_list_adapter);
                txt_item_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_item_request_document_list_adapter);
                txt_unitorsubunit_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_unitorsubunit_request_document_list_adapter);
                txt_custname_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_custname_request_document_list_adapter);
                txt_custcode_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_custcode_request_document_list_adapter);
                txt_status_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_status_request_document_list_adapter);
                txt_availability_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_availability_request_document_list_adapter);
                txt_issue_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_issue_request_document_list_adapter);
                txt_return_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_return_request_document_list_adapter);
                txt_accept_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_accept_request_document_list_adapter);
                txt_initiatedby_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_initiatedby_request_document_list_adapter);
                linear_parent_request_document_list_adapter = (LinearLayout) view.findViewById(R.id.linear_parent_request_document_list_adapter);
            }
        }
    }

    /**
     * Action mode shown during multi-select. It inflates the submit menu, and its done item hands
     * the current selection to the choice dialogs.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.submit_menu, menu);
            // Kept so the action mode's menu can be reached outside these callbacks.
            context_menu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // Returning false tells the framework that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean b = false;
            switch (item.getItemId()) {
                case R.id.action_done_menu:
                    // With an empty selection the done item does nothing, but it is still reported
                    // as handled.
                    if (arrayList_selected_requestDocumentPoJos.size() > 0) {
                        // The snapshot is built before the action mode is finished, because
                        // onDestroyActionMode replaces the selection list with an empty one.
                        jsonArray_sendinv = new JSONArray();
                        for (int i = 0; i < arrayList_selected_requestDocumentPoJos.size(); i++) {
                            RequestDocumentPoJo requestDocumentPoJo = arrayList_selected_requestDocumentPoJos.get(i);
                            final JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put("moment_dtl_id", requestDocumentPoJo.getDOC_MOMENT_DTL_ID());
                                jsonObject1.put("site_id", requestDocumentPoJo.getCUSTOMER_SITE_ID());
                                jsonObject1.put("unit_id", requestDocumentPoJo.getUNIT_ID());
                                jsonObject1.put("unit_name", requestDocumentPoJo.getUNIT_NAME());
                                jsonArray_sendinv.put(jsonObject1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // showDiloag only builds and shows the choice list. The user's choice is
                        // handled later, after finish below has already cleared the selection.
                        showDiloag();
                        if (mActionMode != null) {
                            mActionMode.finish();
                        }
                    }
                    b = true;
                    break;
            }
            return b;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs whether the mode is finished in code or closed by the user. It leaves selection
            // mode, starts a fresh empty selection and redraws the list so the highlights
            // disappear.
            mActionMode = null;
            isMultiSelect = false;
            arrayList_selected_requestDocumentPoJos = new ArrayList<RequestDocumentPoJo>();
            refreshAdapter();
        }
    };

    /**
     * Toggles the row at position in the selection and shows the count as the action-mode title;
     * for example, three selected rows give the title "3" and none gives "". Does nothing when no
     * action mode is active.
     */
    public void multi_select(int position) {
        if (mActionMode != null) {
            // contains and remove rely on the row object's equals to find the row in the
            // selection.
            if (arrayList_selected_requestDocumentPoJos.contains(arrayList_requestDocumentPoJos.get(position)))
                arrayList_selected_requestDocumentPoJos.remove(arrayList_requestDocumentPoJos.get(position));
            else
                arrayList_selected_requestDocumentPoJos.add(arrayList_requestDocumentPoJos.get(position));

            if (arrayList_selected_requestDocumentPoJos.size() > 0) {
                mActionMode.setTitle("" + arrayList_selected_requestDocumentPoJos.size());
            } else {
                mActionMode.setTitle("");
            }
            refreshAdapter();
        }
    }

    /**
     * Re-points the adapter at the fragment's current lists before redrawing. This is needed
     * because onItemLongClick and onDestroyActionMode replace the selection list with new
     * instances that the adapter would otherwise not see.
     */
    public void refreshAdapter() {
        issueDocumentListAdapter.arrayList_selected_RequestDocumentPoJos_adapter = arrayList_selected_requestDocumentPoJos;
        issueDocumentListAdapter.arrayList_RequestDocumentPoJos_adapter = arrayList_requestDocumentPoJos;
        issueDocumentListAdapter.notifyDataSetChanged();
    }


    /**
     * Offers Issue, Return Accept or Cancel for the rows saved in jsonArray_sendinv.
     */
    public void showDiloag() {

        final Dialog dialog = new Dialog(getActivity());
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("Select :");
        // The dialog parameter of this handler is the list dialog itself, so dialog.dismiss in
        // each case closes that list.
        dialogBuilder.setItems(new CharSequence[]{"Issue", "Return Accept", "Cancel"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0: // Issue
                        dialog.dismiss();
                        Check_ALert_Option = "Issue";

                        try {
                            // For Issue, each saved row is matched against the loaded rows by
                            // moment_dtl_id. Matches whose Accept_Status is not "1" are appended
                            // to three caret lists; the others become "yes" exceptions carrying
                            // the unit name. For example, selected ids 11 and 12, both eligible,
                            // with units 5 and 6, give "11^12^" and "5^6^".
                            if (jsonArray_sendinv.length() > 0) {
                                String Doc_Mmnt_Dtl_Id = null;
                                String Doc_Unit_Id = null;
                                String Doc_Cust_Site_Id = null;
                                final JSONArray jsonArray_exceptions = new JSONArray();
                                for (int i = 0; i < jsonArray_sendinv.length(); i++) {
                                    final JSONObject jsonObject1 = new JSONObject(jsonArray_sendinv.getString(i));

                                    // One exceptions object per saved row; it is filled and added
                                    // only if the matching loaded row is not eligible.
                                    JSONObject jsonObject_exceptions = new JSONObject();
                                    // The inner loop scans all loaded rows. If the list was
                                    // reloaded after the snapshot and an id is no longer present,
                                    // that row is neither sent nor reported.
                                    for (int j = 0; j < arrayList_requestDocumentPoJos.size(); j++) {
                                        try {
                                            RequestDocumentPoJo requestDocumentPoJo = arrayList_requestDocumentPoJos.get(j);
                                            if (requestDocumentPoJo.getDOC_MOMENT_DTL_ID().equalsIgnoreCase(jsonObject1.getString("moment_dtl_id"))) {
                                                if (!requestDocumentPoJo.getAccept_Status().equalsIgnoreCase("1")) {
                                                    if (Doc_Mmnt_Dtl_Id == null) {
                                                        Doc_Mmnt_Dtl_Id = jsonObject1.getString("moment_dtl_id") + "^";
                                                    } else {
                                                        Doc_Mmnt_Dtl_Id = Doc_Mmnt_Dtl_Id + jsonObject1.getString("moment_dtl_id") + "^";
                                                    }

                                                    if (Doc_Unit_Id == null) {
                                                        Doc_Unit_Id = jsonObject1.getString("unit_id") + "^";
                                                    } else {
                                                        Doc_Unit_Id = Doc_Unit_Id + jsonObject1.getString("unit_id") + "^";
                                                    }

                                                    if (Doc_Cust_Site_Id == null) {
                                                        Doc_Cust_Site_Id = jsonObject1.getString("site_id") + "^";
                                                    } else {
                                                        Doc_Cust_Site_Id = Doc_Cust_Site_Id + jsonObject1.getString("site_id") + "^";
                                                    }

                                                } else {
                                                    jsonObject_exceptions.put("unit_name", jsonObject1.getString("unit_name"));
                                                    jsonObject_exceptions.put("exception_type", "yes");

                                                    jsonArray_exceptions.put(jsonObject_exceptions);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // The server call is made only if at least one row was eligible.
                                // The three lists grow together, so they are null or non-null
                                // together.
                                if (Doc_Mmnt_Dtl_Id != null && Doc_Cust_Site_Id != null && Doc_Unit_Id != null) {
                                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                                    new AcceptReturnAsyncTask().execute(Doc_Mmnt_Dtl_Id, "", "", "","ISSUED", Doc_Unit_Id, Doc_Cust_Site_Id, user_id);
                                }

                                // The exception screen opens in every Issue case, with an empty
                                // array when all rows were eligible.
                                Intent intent = new Intent(getActivity(), ExceptionCommonScreen.class);
                                intent.putExtra("open_type", "Multi Signature");
                                intent.putExtra("exceptions", jsonArray_exceptions.toString());
                                startActivity(intent);
                            } else {
                                // Reached only when the snapshot is empty, which happens when
                                // every JSON put failed while it was built.
                                Toast.makeText(getActivity(), "Please Select Items !", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 1: // Return Accept

                        dialog.dismiss();
                        Check_ALert_Option = "Return Accept";
                        // Return Accept goes to a second dialog that sorts the rows by
                        // Return_Status instead of Accept_Status.
                        showDiloag2();
                        break;
                    case 2: // Cancel
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialogBuilder.show();
        dialog.dismiss();
    }


    /**
     * Second choice list for Return Accept. Any pick first sorts the saved rows; then Show Error
     * lists them, Submit passes them to the multi-signature screen, and Cancel discards them.
     */
    public void showDiloag2() {

        // Created once per dialog. The list closes after a pick, so it is filled once.
        final JSONArray jsonArray_exceptions = new JSONArray();
        final Dialog dialog = new Dialog(getActivity());
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("Select :");
        dialogBuilder.setItems(new CharSequence[]{"Show Error", "Submit", "Cancel"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {


                try {
                    // Rows whose Return_Status is not "1" (RETURNED rows) become "no" entries with
                    // moment_dtl_id, site_id and unit_id; the rest become "yes" entries with only
                    // the unit name. For example, one RETURNED and one ISSUED row give one "no"
                    // and one "yes" entry.
                    if (jsonArray_sendinv.length() > 0) {
                        for (int i = 0; i < jsonArray_sendinv.length(); i++) {
                            JSONObject jsonObject1 = new JSONObject(jsonArray_sendinv.getString(i));
                            for (int j = 0; j < arrayList_requestDocumentPoJos.size(); j++) {
                                try {
                                    RequestDocumentPoJo requestDocumentPoJo = arrayList_requestDocumentPoJos.get(j);
                                    // Created per loaded row, but added only when that row matches
                                    // the saved id, so each match gets its own entry.
                                    JSONObject jsonObject_exceptions = new JSONObject();
                                    if (requestDocumentPoJo.getDOC_MOMENT_DTL_ID().equalsIgnoreCase(jsonObject1.getString("moment_dtl_id"))) {
                                        if (!requestDocumentPoJo.getReturn_Status().equalsIgnoreCase("1")) {
                                            jsonObject_exceptions.put("exception_type","no");
                                            jsonObject_exceptions.put("moment_dtl_id",jsonObject1.getString("moment_dtl_id"));
                                            jsonObject_exceptions.put("site_id",jsonObject1.getString("site_id"));
                                            jsonObject_exceptions.put("unit_id",jsonObject1.getString("unit_id"));

                                            jsonArray_exceptions.put(jsonObject_exceptions);
                                        } else {
                                            jsonObject_exceptions.put("unit_name",jsonObject1.getString("unit_name"));
                                            jsonObject_exceptions.put("exception_type","yes");
                                            jsonArray_exceptions.put(jsonObject_exceptions);
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please Select Items !", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The sorting above runs before this switch, so it also happens when the user
                // picks Cancel.
                switch (item) {
                    case 0: // Show Error
                        dialog.dismiss();
                        try {
                            Intent intent_str = new Intent(getActivity(), ExceptionCommonScreen.class);
                            intent_str.putExtra("open_type", "Multi Signature");
                            intent_str.putExtra("exceptions", jsonArray_exceptions.toString());
                            startActivity(intent_str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            System.out.print("");
                        }
                        break;
                    case 1: // Submit
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), MultipleSignatureDrawScreen.class);
                        intent.putExtra("screen_name", "Return Accept");
                        intent.putExtra("activity_namee", "RETURN_ACCEPTED");
                        intent.putExtra("Menu_Id",Menu_Id);
                        // The full array, "yes" entries included, goes to the multi-signature
                        // screen as "result" together with the RETURN_ACCEPTED activity name.
                        intent.putExtra("result", jsonArray_exceptions.toString());
                        startActivity(intent);

                        break;
                    case 2: // Cancel
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialogBuilder.show();
        dialog.dismiss();
    }

    /**
     * Sends one issue or accept transaction and, on success, reloads the list with the current
     * filters.
     */
    private class AcceptReturnAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // DocDetId, UnitId and SiteId take caret-separated lists such as "11^12^". Activity is
            // the transaction name, for example ISSUED, and UserId comes from preferences.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "RequestDocument/AcceptDocTransaction?DocDetId=" +
                    encodeQueryValue(strings[0]) +
                    "&DocDesc=" + encodeQueryValue(strings[1]) +
                    "&DateFrom=" + encodeQueryValue(strings[2]) +
                    "&DateTo=" + encodeQueryValue(strings[3]) +
                    "&Activity=" + encodeQueryValue(strings[4]) +
                    "&UnitId=" + encodeQueryValue(strings[5]) +
                    "&SiteId=" + encodeQueryValue(strings[6]) +
                    "&UserId=" + encodeQueryValue(strings[7]);


            URL url = null;
            try {
                // Unlike the list request, no extra space replacement is applied to the URL here.
                url = new URL(str_url);
                HttpURLConnection connnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = connnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                connnection.disconnect();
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
            // Returns early when the fragment is no longer attached, leaving the views and the
            // progress dialog untouched.
            if (getActivity() == null) return;
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    // Null and malformed results both end in the server-problem toast through the
                    // catch below.
                    if (strResult.equals("")) {
                        Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                    } else if (!strResult.equals("null")) {
                        JSONObject jsonObject1_first = new JSONObject(strResult);
                        // A response without status or message throws and shows the server-problem
                        // toast. Otherwise the server's message is shown whatever the status.
                        String status = jsonObject1_first.getString("status");
                        String message = jsonObject1_first.getString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        // Only status "S" (in any case) triggers a reload; any other status leaves
                        // the list as it is.
                        if (status.equalsIgnoreCase("S")) {
                            if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                                Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    // Resets the count, the rows and the selection, then refetches
                                    // with the same arguments that onResume uses, so the rows show
                                    // their new states.
                                    list_items_count = 0;
                                    arrayList_requestDocumentPoJos.clear();
                                    arrayList_selected_requestDocumentPoJos.clear();
                                    issueDocumentListAdapter.notifyDataSetChanged();
                                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                                    new IssueDocumentListAsyncTask().execute(Module_Id, le_id, user_id, "", Line_Status, Sub_Unit_Id, employee_code, employee_name, customer_code, from_datre, to_date, batch_no, Unit_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable th) {
                throw th;
            }
        }
    }
}
