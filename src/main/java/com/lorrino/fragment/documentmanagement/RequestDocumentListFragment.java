/*
 * Shows a list of requested documents fetched from a web service and lets the user accept or
 * return them, one row at a time or several at once. Filter values come from the fragment
 * arguments. onResume starts RequestDocumentListAsyncTask, which turns each search_result row into
 * a RequestDocumentPoJo and sets its Accept_Status and Return_Status flags from LINE_STATUS. A
 * long press opens an action mode that tracks chosen rows in
 * arrayList_selected_requestDocumentPoJos, and the adapter reads that list through refreshAdapter.
 * The done action turns the selection into jsonArray_sendinv, which showDiloag and showDiloag2
 * read to send a return through AcceptReturnAsyncTask or to open the signature and exception
 * screens. A reply with status "S" from that task clears both lists and reloads them.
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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment owns both lists, the progress dialog and the action mode, and its inner adapter and
 * async tasks read and write them directly, so all of them must run on the main thread, as
 * AsyncTask callbacks and view listeners do.
 */
public class RequestDocumentListFragment extends Fragment {


    /**
     * The rows on screen, shared by reference with the adapter from the constructor onward. It is
     * cleared and refilled in place and never replaced, so the adapter's reference stays valid
     * across reloads.
     */
    private ArrayList<RequestDocumentPoJo> arrayList_requestDocumentPoJos = new ArrayList<>();
    /**
     * The rows picked in multi-select mode. This list is replaced by a new instance when a long
     * press starts selection and when the action mode ends, so the adapter only sees the current
     * instance after refreshAdapter copies the reference across.
     */
    private ArrayList<RequestDocumentPoJo> arrayList_selected_requestDocumentPoJos = new ArrayList<>();

    /**
     * An inner, non-static adapter, so its click handlers can reach the fragment's getActivity,
     * Menu_Id, startActivityForResult and AcceptReturnAsyncTask.
     */
    private RequestDocumentListAdapter requestDocumentListAdapter = null;
    private TextView txt_nodata_request_doc_list_fragment = null;
    private RecyclerView recyclerView_request_doc_list_fragment = null;
    /**
     * A single dialog shared by both async tasks. Each task shows it in onPreExecute and dismisses
     * it in onPostExecute, so two tasks running at once dismiss the same dialog when the first one
     * finishes.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Search filters read from the arguments. They stay null without a bundle, and Java string
     * concatenation then writes the literal text "null" into the request URL.
     */
    private String unit_id, sub_unit_id, Module_Id, approval_status, Module_Name, Menu_Name, Menu_Id,
            employee_code, employee_name,
            customer_code, from_datre, to_date, batch_no, Line_Status;

    private String Check_ALert_Option = null;
    /**
     * The gate in onResume. A fetch runs only while this is 0, and the shown code only ever
     * assigns 0, so every resume while connected reloads the list.
     */
    private int list_items_count = 0;
    Menu context_menu;

    int totalSelect = 0;
    /**
     * True from the first long press until onDestroyActionMode. While it is false, a plain tap on
     * a row does nothing.
     */
    boolean isMultiSelect = false;
    /**
     * Holds the action mode only while it is on screen. multi_select does nothing while this is
     * null, which also keeps taps from selecting rows after the mode has closed.
     */
    ActionMode mActionMode;
    /**
     * Static, so it is shared by every instance of this fragment and replaced on each
     * onCreateView.
     */
    private static LinearLayoutManager mLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.request_document_list_fragment, container, false);

        txt_nodata_request_doc_list_fragment = (TextView) view.findViewById(R.id.txt_nodata_request_doc_list_fragment);
        recyclerView_request_doc_list_fragment = (RecyclerView) view.findViewById(R.id.recyclerView_request_doc_list_fragment);
        // Created here so it exists before onResume can start a task that calls show on it.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        // Bundle keys and field names do not always match. For example, "from_date" goes into
        // from_datre and "line_status" into Line_Status, so both sides must be renamed together
        // when either changes.
        Bundle bundle = getArguments();
        if (bundle != null) {
            unit_id = bundle.getString("unit_id");
            sub_unit_id = bundle.getString("sub_unit_id");
            Module_Id = bundle.getString("module_id");
            Module_Name = bundle.getString("module_name");
            approval_status = bundle.getString("approval_status");

            Menu_Name = bundle.getString("Menu_Name");
            Menu_Id = bundle.getString("Menu_Id");
            employee_code = bundle.getString("employee_code");
            employee_name = bundle.getString("employee_name");
            customer_code = bundle.getString("customer_code");
            from_datre = bundle.getString("from_date");
            to_date = bundle.getString("to_date");
            batch_no = bundle.getString("batch_no");
            Line_Status = bundle.getString("line_status");
        }

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_request_doc_list_fragment.setHasFixedSize(true);
        recyclerView_request_doc_list_fragment.setLayoutManager(mLayoutManager);
        // The adapter receives the same two list objects the fragment mutates, so
        // notifyDataSetChanged is enough to redraw after an in-place change.
        requestDocumentListAdapter = new RequestDocumentListAdapter(getActivity(), arrayList_requestDocumentPoJos, arrayList_selected_requestDocumentPoJos);
        recyclerView_request_doc_list_fragment.setAdapter(requestDocumentListAdapter);

        // A tap toggles a row only while multi-select is active. A long press starts multi-select
        // if needed and always toggles the pressed row.
        recyclerView_request_doc_list_fragment.addOnItemTouchListener(new RecyclerItemMultiClickListener(getActivity(), recyclerView_request_doc_list_fragment, new RecyclerItemMultiClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isMultiSelect) {
                    multi_select(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (!isMultiSelect) {
                    // A fresh list is made before the mode starts. The adapter still points at the
                    // old list until multi_select calls refreshAdapter just below.
                    arrayList_selected_requestDocumentPoJos = new ArrayList<>();
                    isMultiSelect = true;

                    if (mActionMode == null) {
                        // startSupportActionMode calls onCreateActionMode, which inflates the done
                        // menu. The cast requires the host to be an AppCompatActivity.
                        mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mActionModeCallback);
                    }
                }

                // Runs after the mode exists, because multi_select ignores calls while mActionMode
                // is null. Example: a long press on row 2 with nothing selected leaves row 2 as
                // the only choice and sets the title to "1".
                multi_select(position);
            }
        }));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle(Menu_Name);
        // When offline, only the toast appears and rows from an earlier load stay on screen.
        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
        } else {

            if (list_items_count == 0) {
                // Clearing and notifying before the request keeps old rows from showing, and from
                // being tapped, while the new list loads.
                arrayList_requestDocumentPoJos.clear();
                requestDocumentListAdapter.notifyDataSetChanged();
                String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                // The order of these twelve values must match the params indexes in
                // doInBackground: 0 module, 1 le_id, 2 user_id, 3 proj_id (sent empty), 4
                // approval_status, 5 sub_unit, 6 customer code, 7 from date, 8 to date, 9 batch,
                // 10 unit, 11 line status.
                new RequestDocumentListAsyncTask().execute(Module_Id, le_id, user_id, "", approval_status,
                        sub_unit_id, customer_code, from_datre, to_date, batch_no, unit_id, Line_Status);
            }
        }
    }


    /**
     * Toggles the row at position in the selection, then updates the action mode title and
     * redraws. contains and remove compare through RequestDocumentPoJo's equals. position must be
     * a valid index into the master list, or get throws IndexOutOfBoundsException.
     */
    public void multi_select(int position) {
        if (mActionMode != null) {
            if (arrayList_selected_requestDocumentPoJos.contains(arrayList_requestDocumentPoJos.get(position)))
                arrayList_selected_requestDocumentPoJos.remove(arrayList_requestDocumentPoJos.get(position));
            else
                arrayList_selected_requestDocumentPoJos.add(arrayList_requestDocumentPoJos.get(position));

            // The title shows how many rows are chosen. When the last row is deselected the title
            // becomes empty, but the mode stays open until the user closes it.
            if (arrayList_selected_requestDocumentPoJos.size() > 0)
                mActionMode.setTitle("" + arrayList_selected_requestDocumentPoJos.size());
            else
                mActionMode.setTitle("");

            refreshAdapter();
        }
    }


    /**
     * Points the adapter at the fragment's current list instances again, because the selection
     * list is replaced rather than cleared, then redraws every row so highlight colors match the
     * new selection.
     */
    public void refreshAdapter() {
        requestDocumentListAdapter.arrayList_selected_RequestDocumentPoJos_adapter = arrayList_selected_requestDocumentPoJos;
        requestDocumentListAdapter.arrayList_RequestDocumentPoJos_adapter = arrayList_requestDocumentPoJos;
        requestDocumentListAdapter.notifyDataSetChanged();
    }


    /**
     * The payload built by the done action and read later by both dialogs. It outlives the
     * selection list, which onDestroyActionMode resets as soon as the mode finishes.
     */
    private JSONArray jsonArray_sendinv = null;
    /**
     * Drives the contextual bar opened by a long press. Pressing done snapshots the selection, and
     * ending the mode by any route resets selection state.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.submit_menu, menu);
            // Keeps a reference to the inflated contextual menu.
            context_menu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu did not change on this call.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_done_menu:

                    // With nothing selected, done is consumed but does nothing and the mode stays
                    // open.
                    if (arrayList_selected_requestDocumentPoJos.size() > 0) {

                        // Each selected row becomes one object with moment_dtl_id, site_id,
                        // unit_id and unit_name. org.json's put drops a key whose value is null,
                        // so a later getString for that key throws, and the dialogs' per-row catch
                        // skips that row.
                        jsonArray_sendinv = new JSONArray();
                        for (int i = 0; i < arrayList_selected_requestDocumentPoJos.size(); i++) {
                            RequestDocumentPoJo requestDocumentPoJo = arrayList_selected_requestDocumentPoJos.get(i);
                            JSONObject jsonObject1 = new JSONObject();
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

                        // The dialog is shown before the mode finishes. Finishing clears the
                        // selection in onDestroyActionMode, but jsonArray_sendinv already holds
                        // what the dialog needs.
                        showDiloag();

                        if (mActionMode != null)
                            mActionMode.finish();
                    }
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resets selection state whether the mode ended through done, the close button or
            // back, and redraws so highlights disappear.
            mActionMode = null;
            isMultiSelect = false;
            arrayList_selected_requestDocumentPoJos = new ArrayList<>();
            refreshAdapter();
        }
    };

    /**
     * Offers Return, Accept or Cancel for the rows in jsonArray_sendinv. Return sends one batch
     * return request for eligible rows and lists the rest as exceptions. Accept moves on to
     * showDiloag2.
     */
    public void showDiloag() {
        Dialog dialog = new Dialog(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select :");
        final CharSequence[] items = {"Return", "Accept", "Cancel"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        Check_ALert_Option = "Return";

                        try {
                            // An empty payload only shows a toast. A null payload throws here and
                            // is swallowed by the outer catch.
                            if (jsonArray_sendinv.length() > 0) {

                                // These three strings grow together, one caret-ended token per
                                // eligible row, so they are either all null or all set.
                                String Doc_Mmnt_Dtl_Id = null;
                                String Doc_Unit_Id = null;
                                String Doc_Cust_Site_Id = null;
                                JSONArray jsonArray_exceptions = new JSONArray();

                                // For each payload entry, the whole master list is scanned for
                                // rows with the same moment_dtl_id, ignoring case, so the cost
                                // grows with selected count times list size.
                                for (int i = 0; i < jsonArray_sendinv.length(); i++) {
                                    JSONObject jsonObject1 = new JSONObject(jsonArray_sendinv.getString(i));
                                    JSONObject jsonObject_exceptions = new JSONObject();

                                    for (int j = 0; j < arrayList_requestDocumentPoJos.size(); j++) {
                                        try {
                                            RequestDocumentPoJo requestDocumentPoJo = arrayList_requestDocumentPoJos.get(j);
                                            if (requestDocumentPoJo.getDOC_MOMENT_DTL_ID().equalsIgnoreCase(jsonObject1.getString("moment_dtl_id"))) {
                                                // Return_Status "0" means the row may be returned.
                                                // Example: eligible rows with ids 11 and 12 in units
                                                // 5 and 6 give Doc_Mmnt_Dtl_Id "11^12^" and
                                                // Doc_Unit_Id "5^6^", trailing caret included.
                                                if (!requestDocumentPoJo.getReturn_Status().equalsIgnoreCase("1")) {
                                                    if (Doc_Mmnt_Dtl_Id == null)
                                                        Doc_Mmnt_Dtl_Id = jsonObject1.getString("moment_dtl_id") + "^";
                                                    else
                                                        Doc_Mmnt_Dtl_Id = Doc_Mmnt_Dtl_Id + jsonObject1.getString("moment_dtl_id") + "^";

                                                    if (Doc_Unit_Id == null)
                                                        Doc_Unit_Id = jsonObject1.getString("unit_id") + "^";
                                                    else
                                                        Doc_Unit_Id = Doc_Unit_Id + jsonObject1.getString("unit_id") + "^";

                                                    if (Doc_Cust_Site_Id == null)
                                                        Doc_Cust_Site_Id = jsonObject1.getString("site_id") + "^";
                                                    else
                                                        Doc_Cust_Site_Id = Doc_Cust_Site_Id + jsonObject1.getString("site_id") + "^";
                                                } else {
                                                    // A row whose Return_Status is "1" is not sent.
                                                    // Instead it is listed by unit_name with
                                                    // exception_type "yes" for the exception screen.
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

                                // The request is sent only if at least one row was eligible.
                                // Otherwise only the exception screen below opens.
                                if (Doc_Mmnt_Dtl_Id != null && Doc_Cust_Site_Id != null && Doc_Unit_Id != null) {
                                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                                    // The parameter order matches AcceptReturnAsyncTask's URL:
                                    // detail ids, empty description and dates, the RETURNED
                                    // activity, unit ids, site ids and user.
                                    new AcceptReturnAsyncTask().execute(Doc_Mmnt_Dtl_Id, "", "", "", "RETURNED", Doc_Unit_Id, Doc_Cust_Site_Id, user_id);
                                }

                                // The exception screen opens every time, even with an empty
                                // exception list, and it starts while the return request may still
                                // be running.
                                Intent intent = new Intent(getActivity(), ExceptionCommonScreen.class);
                                intent.putExtra("open_type", "Multi Signature");
                                intent.putExtra("exceptions", jsonArray_exceptions.toString());
                                startActivity(intent);
                            } else
                                Toast.makeText(getActivity(), "Please Select Items !", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 1:
                        dialog.dismiss();
                        // Accept does no server call itself. The second dialog decides whether to
                        // show errors or go to signing.
                        Check_ALert_Option = "Accept";
                        showDiloag2();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
        dialog.dismiss();
    }

    /**
     * Offers Show Error, Submit or Cancel after an Accept. Whatever item is chosen, each payload
     * entry is first classified against the master list, and the result is passed to the exception
     * screen or the multi-signature screen.
     */
    public void showDiloag2() {
        // Created once per dialog and captured by the click listener, so the array built on a
        // click is the one handed to the next screen.
        JSONArray jsonArray_exceptions = new JSONArray();
        Dialog dialog = new Dialog(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select :");
        final CharSequence[] items = {"Show Error", "Submit", "Cancel"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (jsonArray_sendinv.length() > 0) {
                        for (int i = 0; i < jsonArray_sendinv.length(); i++) {
                            JSONObject jsonObject1 = new JSONObject(jsonArray_sendinv.getString(i));
                            for (int j = 0; j < arrayList_requestDocumentPoJos.size(); j++) {
                                try {
                                    RequestDocumentPoJo requestDocumentPoJo = arrayList_requestDocumentPoJos.get(j);
                                    JSONObject jsonObject_exceptions = new JSONObject();
                                    if (requestDocumentPoJo.getDOC_MOMENT_DTL_ID().equalsIgnoreCase(jsonObject1.getString("moment_dtl_id"))) {
                                        // Accept_Status "0" makes an acceptable entry,
                                        // exception_type "no", carrying the ids needed to act on
                                        // it. Status "1" makes an exception entry, "yes", carrying
                                        // only unit_name.
                                        if (!requestDocumentPoJo.getAccept_Status().equalsIgnoreCase("1")) {
                                            jsonObject_exceptions.put("exception_type", "no");
                                            jsonObject_exceptions.put("moment_dtl_id", jsonObject1.getString("moment_dtl_id"));
                                            jsonObject_exceptions.put("site_id", jsonObject1.getString("site_id"));
                                            jsonObject_exceptions.put("unit_id", jsonObject1.getString("unit_id"));
                                            jsonArray_exceptions.put(jsonObject_exceptions);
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
                    } else {
                        // The toast is shown, but the switch below still runs and can open a
                        // screen with an empty array.
                        Toast.makeText(getActivity(), "Please Select Items !", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 0 shows the combined list on the exception screen, 1 opens multi-signature
                // capture with the same list, and 2 only closes the dialog after the
                // classification work above.
                switch (which) {
                    case 0:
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
                    case 1:
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), MultipleSignatureDrawScreen.class);
                        intent.putExtra("screen_name", "Accept");
                        intent.putExtra("activity_namee", "ISSUE_ACCEPTED");
                        intent.putExtra("Menu_Id", Menu_Id);
                        // The array holds both the "no" entries to accept and the "yes" exception
                        // entries, under the extra name "result".
                        intent.putExtra("result", jsonArray_exceptions.toString());
                        startActivity(intent);
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
        dialog.dismiss();
    }


    /**
     * Sends one accept or return transaction as an HTTP GET. On a reply with status "S" it reloads
     * the list, so rows that changed state pick up new Accept_Status and Return_Status flags.
     */
    private class AcceptReturnAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot touch the list until onPostExecute dismisses the
            // dialog.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] to params[7] map to DocDetId, DocDesc, DateFrom, DateTo, Activity, UnitId,
            // SiteId and UserId. Values are concatenated into the query without URL encoding.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "RequestDocument/AcceptDocTransaction?DocDetId=" + params[0] + "&DocDesc=" + params[1] + "&DateFrom=" + params[2] + "&DateTo=" + params[3] + "&Activity=" + params[4] + "&UnitId=" + params[5] + "&SiteId=" + params[6] + "&UserId=" + params[7];
            try {
                URL url = new URL(str_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // HttpURLConnection throws IOException here for HTTP error statuses, so a server
                // error ends up as a null result.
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
                // Lines are joined with newlines and then trimmed, so an empty body becomes "" and
                // is handled as no records.
                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null result makes strResult.equals throw in onPostExecute, and the outer catch
            // there turns that into the server-problem toast.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // If the fragment is detached, the result is dropped, because every later step needs
            // getActivity.
            if (getActivity() == null) return;
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                // "" means no records and the literal text "null" means a server problem. Anything
                // else must be a JSON object with status and message, or the catch shows the
                // server-problem toast.
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    String status = jsonObject1_first.getString("status");
                    String message = jsonObject1_first.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    // Any status other than "S" only shows the server's message and leaves the
                    // list as it is.
                    if (status.equalsIgnoreCase("S")) {

                        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Resets the onResume gate and clears both lists before the
                                // reload, so no stale row or selection survives a successful
                                // transaction.
                                list_items_count = 0;
                                arrayList_requestDocumentPoJos.clear();
                                arrayList_selected_requestDocumentPoJos.clear();
                                requestDocumentListAdapter.notifyDataSetChanged();
                                String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                                String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                                new RequestDocumentListAsyncTask().execute(Module_Id, le_id, user_id, "", approval_status, sub_unit_id, customer_code, from_datre, to_date, batch_no, unit_id, Line_Status);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fetches the filtered document list as an HTTP GET and rebuilds
     * arrayList_requestDocumentPoJos from the reply, deriving each row's action flags.
     */
    private class RequestDocumentListAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Index order: 0 Module_Id, 1 le_id, 2 user_id, 3 proj_id, 4 approval_status, 5
            // sub_unit, 6 Customer_Code, 7 From_date, 8 To_date, 9 Batch_No, 10 Unit_id, 11
            // line_status.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "RequestDocument/DocumentSearchList?Module_Id=" + params[0] + "&le_id=" + params[1] + "&user_id=" + params[2] + "&proj_id=" + params[3] + "&approval_status=" + params[4] + "&sub_unit=" + params[5] + "&Customer_Code=" + params[6] + "&From_date=" + params[7] + "&To_date=" + params[8] + "&Batch_No=" + params[9] + "&Unit_id=" + params[10] + "&line_status=" + params[11];
            try {
                // Only spaces are percent-encoded. Every other character in a filter value goes
                // into the URL as it is.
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
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // search_result is read with getString and parsed again, so a JSON array value
                    // works through its text form. A missing key throws and ends in the
                    // server-problem toast.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("search_result"));
                    // An empty result shows the no-data text instead of the list. The list was
                    // already cleared by whichever caller started this task.
                    if (jsonArray.length() > 0) {
                        arrayList_requestDocumentPoJos.clear();
                        txt_nodata_request_doc_list_fragment.setVisibility(View.GONE);
                        recyclerView_request_doc_list_fragment.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            RequestDocumentPoJo requestDocumentPoJo = new RequestDocumentPoJo();
                            // Every field uses the same rule. If the key is present, its value
                            // goes through Html.fromHtml to decode entities and drop markup; if it
                            // is absent, the field is "". Keys are case-sensitive and some are
                            // lowercase.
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
                            // The module id comes from the fragment arguments, not from the server
                            // row.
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

                            // Flags are derived only when both keys exist. processed_count also
                            // becomes Available_Status, which the adapter parses as an int, so it
                            // must be an integer string.
                            if (jsonObject.has("processed_count") && jsonObject.has("LINE_STATUS")) {
                                String proc_count = Html.fromHtml(jsonObject.getString("processed_count")).toString();
                                String line_stus = Html.fromHtml(jsonObject.getString("LINE_STATUS")).toString();

                                requestDocumentPoJo.setProcessed_count(proc_count);
                                requestDocumentPoJo.setLINE_STATUS(line_stus);
                                // Example: processed_count "2" gives Available_Status "2", which
                                // onBindViewHolder shows as Not Available. "0" shows the available
                                // label.
                                requestDocumentPoJo.setAvailable_Status(proc_count);

                                // In these flags, "0" enables an action and "1" disables it.
                                // APPROVED rows get neither action, and parseInt still runs, so a
                                // non-integer count throws and aborts the whole load.
                                if (line_stus.equalsIgnoreCase("APPROVED")) {
                                    int count = Integer.parseInt(proc_count);

                                    if (count > 0) {
                                        requestDocumentPoJo.setAccept_Status("1");
                                    } else {
                                        requestDocumentPoJo.setAccept_Status("1");
                                    }
                                    requestDocumentPoJo.setReturn_Status("1");
                                } else if (line_stus.equalsIgnoreCase("ISSUE_ACCEPTED")) {
                                    requestDocumentPoJo.setAccept_Status("1");
                                    requestDocumentPoJo.setReturn_Status("0");
                                } else if (line_stus.equalsIgnoreCase("ISSUED")) {
                                    requestDocumentPoJo.setAccept_Status("0");
                                    requestDocumentPoJo.setReturn_Status("1");
                                } else if (line_stus.equalsIgnoreCase("RETURNED")) {
                                    requestDocumentPoJo.setAccept_Status("1");
                                    requestDocumentPoJo.setReturn_Status("1");
                                } else if (line_stus.equalsIgnoreCase("RETURN_ACCEPTED")) {
                                    requestDocumentPoJo.setAccept_Status("1");
                                    requestDocumentPoJo.setReturn_Status("1");
                                } else {
                                    requestDocumentPoJo.setAccept_Status("1");
                                    requestDocumentPoJo.setReturn_Status("1");
                                }
                            } else {
                                requestDocumentPoJo.setProcessed_count("");
                                // a count above 0 shows "Not Available"; with no line status no action applies
                                requestDocumentPoJo.setAvailable_Status("1");
                                requestDocumentPoJo.setAccept_Status("1");
                                requestDocumentPoJo.setReturn_Status("1");
                            }
                            arrayList_requestDocumentPoJos.add(requestDocumentPoJo);
                        }
                        // A single notify after the loop redraws the whole list at once.
                        requestDocumentListAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                        txt_nodata_request_doc_list_fragment.setVisibility(View.VISIBLE);
                        recyclerView_request_doc_list_fragment.setVisibility(View.GONE);
                    }
                } else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any JSON or number error on any row ends parsing here, and the rest of the reply
                // is dropped.
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Binds each RequestDocumentPoJo to a row. It turns Available_Status, Accept_Status and
     * Return_Status into labels and colors, highlights selected rows, and wires the three tappable
     * labels.
     */
    public class RequestDocumentListAdapter extends RecyclerView.Adapter<RequestDocumentListAdapter.MyViewHolder> {

        private Context context = null;
        /**
         * Replaced by refreshAdapter with the fragment's current instances, so these fields are
         * not fixed after construction.
         */
        private ArrayList<RequestDocumentPoJo> arrayList_RequestDocumentPoJos_adapter = new ArrayList<>();
        private ArrayList<RequestDocumentPoJo> arrayList_selected_RequestDocumentPoJos_adapter = new ArrayList<>();

        public RequestDocumentListAdapter(Context context, ArrayList<RequestDocumentPoJo> arrayList_RequestDocumentPoJos_adapter, ArrayList<RequestDocumentPoJo> arrayList_selected_RequestDocumentPoJos_adapter) {
            this.context = context;
            this.arrayList_RequestDocumentPoJos_adapter = arrayList_RequestDocumentPoJos_adapter;
            this.arrayList_selected_RequestDocumentPoJos_adapter = arrayList_selected_RequestDocumentPoJos_adapter;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.request_document_list_adapter, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Handlers below look the row up again from the position captured at bind time, so
            // they act on whatever row occupies that index when tapped.
            final RequestDocumentPoJo requestDocumentPoJo = arrayList_RequestDocumentPoJos_adapter.get(position);

            holder.txt_batchno_request_document_list_adapter.setText(requestDocumentPoJo.getDOC_MOMENT_NUMBER());
            holder.txt_date_request_document_list_adapter.setText(requestDocumentPoJo.getCREATION_DATE());
            holder.txt_project_request_document_list_adapter.setText(requestDocumentPoJo.getPRJ_NAME());
            holder.txt_tower_request_document_list_adapter.setText(requestDocumentPoJo.getTOWER_NAME());
            holder.txt_floor_request_document_list_adapter.setText(requestDocumentPoJo.getFLOOR_NAME());
            // A fixed caption for the unit column.
            holder.txt_item_request_document_list_adapter.setText("Unit");
            holder.txt_unitorsubunit_request_document_list_adapter.setText(requestDocumentPoJo.getUNIT_NAME());
            holder.txt_custname_request_document_list_adapter.setText(requestDocumentPoJo.getCUST_NAME());
            holder.txt_custcode_request_document_list_adapter.setText(requestDocumentPoJo.getSHORT_NAME());
            holder.txt_status_request_document_list_adapter.setText(requestDocumentPoJo.getLINE_STATUS());

            // parseInt throws NumberFormatException for anything that is not an integer string, so
            // Available_Status must always hold one. The fetch task always sets it, to "1" when
            // counts are missing.
            int count_availbl = Integer.parseInt(requestDocumentPoJo.getAvailable_Status());
            if (count_availbl > 0) {
                holder.txt_availability_request_document_list_adapter.setText("Not Available");
                holder.txt_availability_request_document_list_adapter.setTextColor(context.getResources().getColor(R.color.dark_light_color));
            } else {
                holder.txt_availability_request_document_list_adapter.setText(context.getResources().getString(R.string.available_str));
                holder.txt_availability_request_document_list_adapter.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            }

            if (requestDocumentPoJo.getAccept_Status() != null) {
                // "1" shows the plain Accept caption in the muted color, marking the action
                // unavailable. Any other value shows the accept_str resource in the primary color.
                if (requestDocumentPoJo.getAccept_Status().equalsIgnoreCase("1")) {
                    holder.txt_accept_request_document_list_adapter.setText("Accept");
                    holder.txt_accept_request_document_list_adapter.setTextColor(context.getResources().getColor(R.color.dark_light_color));
                } else {
                    holder.txt_accept_request_document_list_adapter.setText(context.getResources().getString(R.string.accept_str));
                    holder.txt_accept_request_document_list_adapter.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            if (requestDocumentPoJo.getReturn_Status() != null) {
                if (requestDocumentPoJo.getReturn_Status().equalsIgnoreCase("1")) {
                    holder.txt_return_request_document_list_adapter.setText("Return");
                    holder.txt_return_request_document_list_adapter.setTextColor(context.getResources().getColor(R.color.dark_light_color));
                } else {
                    holder.txt_return_request_document_list_adapter.setText(context.getResources().getString(R.string.return_str));
                    holder.txt_return_request_document_list_adapter.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            // Selected rows get the highlight background and all others white. Both branches are
            // needed because row views are recycled.
            if (arrayList_selected_RequestDocumentPoJos_adapter.contains(arrayList_RequestDocumentPoJos_adapter.get(position)))
                holder.linear_parent_request_document_list_adapter.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_bright_color));
            else
                holder.linear_parent_request_document_list_adapter.setBackgroundColor(ContextCompat.getColor(context, R.color.white_color));

            // Opens the document history for the row's module vset and unit, whatever its
            // availability count.
            holder.txt_availability_request_document_list_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestDocumentPoJo requestDocumentPoJo1 = arrayList_RequestDocumentPoJos_adapter.get(position);

                    Integer.parseInt(requestDocumentPoJo1.getAvailable_Status());
                    Intent intent = new Intent(context, DocumentHistoryScreen.class);
                    intent.putExtra("module_id", requestDocumentPoJo1.getDOC_MODULE_VSET());
                    intent.putExtra("unit_id", requestDocumentPoJo1.getUNIT_ID());
                    context.startActivity(intent);
                }
            });

            holder.txt_accept_request_document_list_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestDocumentPoJo requestDocumentPoJo1 = arrayList_RequestDocumentPoJos_adapter.get(position);

                    // Only rows with Accept_Status "0" react. Others ignore the tap.
                    if (requestDocumentPoJo1.getAccept_Status().equalsIgnoreCase("0")) {
                        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(context, SignatureDrawScreen.class);
                            intent.putExtra("moment_dtl_id", requestDocumentPoJo1.getDOC_MOMENT_DTL_ID());
                            intent.putExtra("unit_id", requestDocumentPoJo1.getUNIT_ID());
                            intent.putExtra("customer_site_id", requestDocumentPoJo1.getCUSTOMER_SITE_ID());
                            intent.putExtra("Menu_Id", Menu_Id);
                            intent.putExtra("project_id", requestDocumentPoJo1.getPRJ_ID());
                            intent.putExtra("project_name", requestDocumentPoJo1.getPRJ_NAME());
                            intent.putExtra("unit_id", requestDocumentPoJo1.getUNIT_ID());
                            intent.putExtra("unit_name", requestDocumentPoJo1.getUNIT_NAME());
                            intent.putExtra("customer_name", requestDocumentPoJo1.getCUST_NAME());
                            intent.putExtra("status", requestDocumentPoJo1.getLINE_STATUS());
                            intent.putExtra("initiated_by", requestDocumentPoJo1.getInitiatedBy());
                            intent.putExtra("activity_namee", "ISSUE_ACCEPTED");
                            intent.putExtra("screen_name", "Accept Request Document");
                            intent.putExtra("customer_code", requestDocumentPoJo1.getSHORT_NAME());
                            // Launched through the fragment's startActivityForResult with request
                            // code 189, so the result is delivered to this fragment rather than to
                            // the activity.
                            startActivityForResult(intent, 189);
                        }
                    }
                }
            });

            holder.txt_return_request_document_list_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestDocumentPoJo requestDocumentPoJo1 = arrayList_RequestDocumentPoJos_adapter.get(position);

                    // Return on a single row runs at once with no dialog, but only for rows with
                    // Return_Status "0".
                    if (requestDocumentPoJo1.getReturn_Status().equalsIgnoreCase("0")) {
                        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            String user_id = PreferenceUtils.getFromPrefs(context, "_user_id_", "");
                            // Each id gets a trailing caret, matching the batch format built in
                            // showDiloag. For example, row 11 in unit 5 sends "11^" and "5^".
                            new AcceptReturnAsyncTask().execute(requestDocumentPoJo1.getDOC_MOMENT_DTL_ID() + "^", "", "", "", "RETURNED", requestDocumentPoJo1.getUNIT_ID() + "^", requestDocumentPoJo1.getCUSTOMER_SITE_ID() + "^", user_id);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared master list, so it follows in-place clears and
            // refills after notifyDataSetChanged.
            return arrayList_RequestDocumentPoJos_adapter.size();
        }


        /**
         * Looks up every row view once when the row is inflated, so binding can reuse the
         * references on each recycle.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView txt_batchno_request_document_list_adapter, txt_date_request_document_list_adapter;
            TextView txt_project_request_document_list_adapter, txt_tower_request_document_list_adapter;
            TextView txt_floor_request_document_list_adapter, txt_item_request_document_list_adapter;
            TextView txt_unitorsubunit_request_document_list_adapter, txt_custname_request_document_list_adapter;
            TextView txt_custcode_request_document_list_adapter, txt_status_request_document_list_adapter;
            TextView txt_availability_request_document_list_adapter, txt_accept_request_document_list_adapter, txt_return_request_document_list_adapter = null;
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
                txt_accept_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_accept_request_document_list_adapter);
                txt_return_request_document_list_adapter = (TextView) view.findViewById(R.id.txt_return_request_document_list_adapter);
                linear_parent_request_document_list_adapter = (LinearLayout) view.findViewById(R.id.linear_parent_request_document_list_adapter);
            }
        }
    }
}
