/*
 * Shows physical-verification batches fetched page by page from a server list endpoint, filtered
 * by values passed in the fragment arguments plus the user and legal-entity ids kept in
 * preferences. onResume starts the first load; a scroll listener asks for the next page when the
 * last row comes into view, and AssignedJobListAsyncTask parses each response and appends rows to
 * the list the adapter displays. Each row offers a sync action, which opens PVJobScanResultScreen
 * with the asset groups the server returns, and a close action, which asks for confirmation, calls
 * the close endpoint and, on success, reloads the list from offset 0. The list, the paging offset
 * and one ProgressDialog are shared by the adapter and all three tasks.
 */
package com.lorrino.fragment.fixedasset.pvjob;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.pojo.PVBatchListPoJo;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.realappdsgroup.fixedassets.pvjob.PVJobScanResultScreen;
import com.lorrino.utils.AlertManager;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;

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
 * A simple {@link Fragment} subclass.
 */
public class AllPVJobListFragment extends Fragment{
    private TextView txt_nodata_all_pv_job_fragment= null;
    private RecyclerView recyclerView_all_pv_job_fragment= null;
    private ProgressDialog progressDialog = null;
    private String Menu_Name;
    private String Action_Name;
    private String Menu_Id;
    /**
     * The single list that backs the RecyclerView. The adapter holds this same reference, so the
     * list task only has to append to it and call notifyDataSetChanged for new rows to show.
     */
    private ArrayList<PVBatchListPoJo> arrayList_PvBatchListPoJos = new ArrayList<>();
    private AllPVJobAdapter allPVJobAdapter =null;
    /**
     * Offset sent as offset_count on the next list request. It grows by 20 after a load that
     * leaves at least 20 rows in the list, and it is reset to 0 before a full reload.
     */
    private int list_items_count = 0;
    private String employee_id = null;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout bottomLayout = null;
    /**
     * Scroll metrics written by onScrolled and read there to detect that the last row is in view.
     */
    int visibleItemCount ;
    int totalItemCount ;
    int pastVisiblesItems;
    /**
     * Gates paging so one drag asks for at most one page. It starts true so the first end-of-list
     * check can fire, is cleared when a page is requested, and is set again on the next touch
     * scroll.
     */
    private boolean userScrolled = true;
    /**
     * Filter values read from the arguments and sent unchanged with every list request, including
     * reloads and later pages.
     */
    private String batch_no,first_date,second_date, operating_unit_id, location_id, pv_status;

    /**
     * Percent-encodes one query value as UTF-8. String.valueOf turns a null argument into the text
     * "null", so a filter missing from the bundle is sent as that literal word. UTF-8 is always
     * available on the JVM, so the checked exception is only rethrown unchecked to satisfy the
     * compiler.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Inflates the layout, caches the views, reads the filter arguments and attaches the adapter
     * and scroll listener. No data is loaded here; onResume does that.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.lorrino.realappdsgroup.R.layout.all_pv_job_list_fragment, container, false);
        txt_nodata_all_pv_job_fragment = (TextView)view.findViewById(com.lorrino.realappdsgroup.R.id.txt_nodata_all_pv_job_fragment);
        recyclerView_all_pv_job_fragment = (RecyclerView)view.findViewById(com.lorrino.realappdsgroup.R.id.recyclerView_all_pv_job_fragment);
        bottomLayout = (RelativeLayout) view.findViewById(com.lorrino.realappdsgroup.R.id.loadItemsLayout_all_pv_job_fragment);
        progressDialog = new ProgressDialog(getActivity(), com.lorrino.realappdsgroup.R.style.MyAlertDialogStyle);

        // With no arguments every filter stays null and is sent as "null" through encodeParam.
        // Note that the keys from_date and to_date are stored in first_date and second_date.
        Bundle bundle = this.getArguments();
        if(bundle != null){
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");
            batch_no = bundle.getString("batch_no");
            first_date = bundle.getString("from_date");
            second_date = bundle.getString("to_date");
            operating_unit_id = bundle.getString("operating_unit_id");
            location_id = bundle.getString("location_id");
            pv_status = bundle.getString("pv_status");
            employee_id = bundle.getString("employee_id");
        }

        mLayoutManager = new LinearLayoutManager(getActivity());
        // Row height does not depend on adapter contents here, which lets RecyclerView skip a full
        // relayout when items are added.
        recyclerView_all_pv_job_fragment.setHasFixedSize(true);
        recyclerView_all_pv_job_fragment.setLayoutManager(mLayoutManager);
        // The adapter gets the fragment's own list instance rather than a copy, which is what
        // keeps later appends visible.
        allPVJobAdapter = new AllPVJobAdapter(getActivity(),arrayList_PvBatchListPoJos);
        recyclerView_all_pv_job_fragment.setAdapter(allPVJobAdapter);
        implementScrollListener();
        return view;
    }

    /**
     * Loads the first page each time the fragment resumes with offset 0. If an earlier load left
     * at least 20 rows, the offset is no longer 0, so coming back to the fragment keeps the
     * current list instead of fetching again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomeScreen)getActivity()).setActionBarTitle("PV Jobs");
        if(NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED){
            Toast.makeText(getActivity(),"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
        }
        else {
            // Offset 0 also holds after a first load that returned fewer than 20 rows, so in that
            // case every resume clears the list and fetches it again.
            if(list_items_count == 0){
                list_items_count = 0;
                arrayList_PvBatchListPoJos.clear();
                allPVJobAdapter.notifyDataSetChanged();
                String le_id = PreferenceUtils.getFromPrefs(getActivity(),"_user_le_id_","");
                String user_id = PreferenceUtils.getFromPrefs(getActivity(),"_user_id_","");
                // Argument order matters: AssignedJobListAsyncTask reads these ten values by
                // index, as user id, legal entity, batch number, the two dates, employee,
                // operating unit, location, status and offset.
                new AssignedJobListAsyncTask().execute(user_id,le_id,batch_no,first_date,second_date,employee_id,operating_unit_id,location_id,pv_status,String.valueOf(list_items_count));
            }
        }

    }

    /**
     * Adds the listener that drives paging. A page is requested only when the user has dragged
     * since the last request, the last row is in view, the bottom loading layout is hidden, the
     * device is online and the list already holds at least 20 rows.
     */
    private void implementScrollListener() {
        recyclerView_all_pv_job_fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // If scroll state is touch scroll then set userScrolled
                // true
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // AbsListView's SCROLL_STATE_TOUCH_SCROLL and RecyclerView's
                    // SCROLL_STATE_DRAGGING both have the value 1, so this fires when the user
                    // starts dragging the list.
                    userScrolled = true;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();

                // The end check compares first visible position plus visible count with the total.
                // For example, 10 rows on screen starting at position 30 in a 40-row list gives 30
                // + 10 = 40, so the last row is showing.
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // Now check if userScrolled is true and also check if
                // the item is end then update recycler view and set
                // userScrolled to false
                if (userScrolled
                        && (visibleItemCount + pastVisiblesItems) == totalItemCount && !bottomLayout.isShown()) {
                    // When offline the toast repeats on every scroll callback that still meets the
                    // end condition, because userScrolled is not cleared on this path.
                    if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                        Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                    } else {
                        // Fewer than 20 rows means the first page was not full, so there is
                        // nothing further to page in and no request is made.
                        if (arrayList_PvBatchListPoJos.size() >= 20) {
                            // Cleared before the request starts, so further onScrolled calls
                            // during the same fling cannot launch a second task for the same
                            // offset.
                            userScrolled = false;
                            String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                            String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                            new AssignedJobListAsyncTask().execute(user_id, le_id, batch_no, first_date, second_date, employee_id, operating_unit_id, location_id, pv_status, String.valueOf(list_items_count));
                        }
                    }
                }

            }
        });
    }

    /**
     * Binds each batch to a row, shows or hides the assigned-by, assignee and action areas for the
     * current user, and wires the sync and close actions to their tasks.
     */
    public class AllPVJobAdapter extends RecyclerView.Adapter<AllPVJobAdapter.MyViewHolder> {
        private Context context = null;
        private ArrayList<PVBatchListPoJo> arrayList_PvBatchListPoJos_adapter = new ArrayList<>();

        public AllPVJobAdapter(Context context, ArrayList<PVBatchListPoJo> arrayList_PvBatchListPoJos_adapter) {
            this.context = context;
            // Stores the reference passed in, which is the fragment's list, so both names point at
            // the same data.
            this.arrayList_PvBatchListPoJos_adapter = arrayList_PvBatchListPoJos_adapter;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(com.lorrino.realappdsgroup.R.layout.my_assigned_job_adapter, parent, false);

            return new MyViewHolder(itemView);

        }

        /**
         * Fills one row. The user id is read from preferences on every bind and compared
         * case-insensitively with the row's creator and assignee ids. The parser stores an empty
         * string for any missing key, so these comparisons get no null from rows that parser
         * built.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final PVBatchListPoJo pvBatchListPoJo = arrayList_PvBatchListPoJos_adapter.get(position);
            holder.txt_batchno_my_assigned_job_adapter.setText(pvBatchListPoJo.getDOC_NUM());
            holder.txt_date_my_assigned_job_adapter.setText(pvBatchListPoJo.getCREATION_DATE());
            holder.txt_ou_my_assigned_job_adapter.setText(pvBatchListPoJo.getOU_NAME());
            holder.txt_location_my_assigned_job_adapter.setText(pvBatchListPoJo.getLOCATION_NAME());
            holder.txt_status_my_assigned_job_adapter.setText(pvBatchListPoJo.getSTATUS_MEANING());
            String User_Id = PreferenceUtils.getFromPrefs(context,"_user_id_","");
            // A batch created by the current user hides the assigned-by area, because that value
            // would name the user.
            if(pvBatchListPoJo.getCREATED_BY().equalsIgnoreCase(User_Id)){
                holder.linear_assignedby_my_assigned_job_adapter.setVisibility(View.GONE);
            }
            else {
                holder.linear_assignedby_my_assigned_job_adapter.setVisibility(View.VISIBLE);
                holder.txt_assignedby_my_assigned_job_adapter.setText(pvBatchListPoJo.getASSIGNED_BY());
            }

            // Likewise, the assignee area is hidden when the batch is assigned to the current
            // user.
            if(pvBatchListPoJo.getASSIGNEE_ID().equalsIgnoreCase(User_Id)){
                holder.linear_assignee_my_assigned_job_adapter.setVisibility(View.GONE);
            }
            else {
                holder.linear_assignee_my_assigned_job_adapter.setVisibility(View.VISIBLE);
                holder.txt_assignee_my_assigned_job_adapter.setText(pvBatchListPoJo.getASSIGNEE_NAME());
            }
            // Rows whose STATUS equals the code 119999 hide the area holding the sync and close
            // actions; any other status shows it.
            if(pvBatchListPoJo.getSTATUS().equalsIgnoreCase("119999")){
                holder.linear_batch_recho_close_my_assigned_job_adapter.setVisibility(View.GONE);
            }
            else {
                holder.linear_batch_recho_close_my_assigned_job_adapter.setVisibility(View.VISIBLE);
            }


            holder.txt_sync_batch_my_assigned_job_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up again by the position captured at bind time when the
                    // click happens. The sync task takes legal entity, operating unit, location
                    // and header id, in that order.
                    final PVBatchListPoJo pvBatchListPoJo = arrayList_PvBatchListPoJos_adapter.get(position);
                    if(NetworkUtil.getConnectivityStatus(context) == NetworkUtil.TYPE_NOT_CONNECTED){
                        Toast.makeText(context,"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        String le_Id = PreferenceUtils.getFromPrefs(context,"_user_le_id_","");
                        new PVSyncBatchAsyncTask().execute(le_Id,pvBatchListPoJo.getOU_ID(),pvBatchListPoJo.getLOCATION_ID(),pvBatchListPoJo.getHdr_Id());
                    }
                }
            });

            holder.txt_close_batch_my_assigned_job_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog cannot be dismissed without a choice. Only Yes reaches the close
                    // task, and only when the device is online.
                    AlertManager.showNonCancelableAlert(context, "Message", "Are you Sure You Want To Close This Batch !", "Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED){
                                Toast.makeText(getActivity(),"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                            }
                            else {
                                String user_Id = PreferenceUtils.getFromPrefs(context,"_user_id_","");
                                // Reads the same list through the fragment's field name and sends
                                // the header id with the current user id, the order
                                // PVCloseBatchAsyncTask expects.
                                PVBatchListPoJo pvBatchListPoJo  = arrayList_PvBatchListPoJos.get(position);
                                new PVCloseBatchAsyncTask().execute(pvBatchListPoJo.getHdr_Id(),user_Id);
                            }
                        }
                    }, "No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    }
            });

        }

        /**
         * Reads the fragment's list, which is the same object the adapter binds from, so the count
         * and the bound rows stay in step.
         */
        @Override
        public int getItemCount() {
            return arrayList_PvBatchListPoJos.size();

        }

        /**
         * Caches the row's views once per holder so binding does not repeat findViewById.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_batchno_my_assigned_job_adapter,txt_date_my_assigned_job_adapter,txt_assignee_my_assigned_job_adapter,
                    txt_assignedby_my_assigned_job_adapter,txt_ou_my_assigned_job_adapter,txt_location_my_assigned_job_adapter,
                    txt_sync_batch_my_assigned_job_adapter,txt_close_batch_my_assigned_job_adapter = null;
            LinearLayout linear_assignee_my_assigned_job_adapter,linear_assignedby_my_assigned_job_adapter,
                    linear_parent_request_document_list_adapter = null;
            TextView txt_status_my_assigned_job_adapter = null;

            LinearLayout linear_batch_recho_close_my_assigned_job_adapter = null;

            public MyViewHolder(View view) {
                super(view);
                txt_batchno_my_assigned_job_adapter = (TextView)view.findViewById(com.lorrino.realappdsgroup.R.id.txt_batchno_my_assigned_job_adapter);
                txt_date_my_assigned_job_adapter = (TextView)view.findViewById(com.lorrino.realappdsgroup.R.id.txt_date_my_assigned_job_adapter);
                txt_assignee_my_assigned_job_adapter = (TextView)view.findViewById(com.lorrino.realappdsgroup.R.id.txt_assignee_my_assigned_job_adapter);
                txt_assignedby_my_assigned_job_adapter = (TextView)view.findViewById(com.lorrino.realappdsgroup.R.id.txt_assignedby_my_assigned_job_adapter);
                txt_ou_my_assigned_job_adapter = (TextView)view.findViewById(com.lorrino.realappdsgroup.R.id.txt_ou_my_assigned_job_adapter);
                txt_location_my_assigned_job_adapter = (TextView)view.findViewById(com.lorrino.realappdsgroup.R.id.txt_location_my_assigned_job_adapter);
                txt_sync_batch_my_assigned_job_adapter = (TextView)view.findViewById(com.lorrino.realappdsgroup.R.id.txt_sync_batch_my_assigned_job_adapter);
                txt_close_batch_my_assigned_job_adapter = (TextView)view.findViewById(com.lorrino.realappdsgroup.R.id.txt_close_batch_my_assigned_job_adapter);
                txt_status_my_assigned_job_adapter = (TextView)view.findViewById(com.lorrino.realappdsgroup.R.id.txt_status_my_assigned_job_adapter);
                linear_assignee_my_assigned_job_adapter = (LinearLayout)view.findViewById(com.lorrino.realappdsgroup.R.id.linear_assignee_my_assigned_job_adapter);
                linear_assignedby_my_assigned_job_adapter = (LinearLayout)view.findViewById(com.lorrino.realappdsgroup.R.id.linear_assignedby_my_assigned_job_adapter);
                linear_parent_request_document_list_adapter = (LinearLayout)view.findViewById(com.lorrino.realappdsgroup.R.id.linear_parent_request_document_list_adapter);
                linear_batch_recho_close_my_assigned_job_adapter = (LinearLayout)view.findViewById(com.lorrino.realappdsgroup.R.id.linear_batch_recho_close_my_assigned_job_adapter);


            }
        }
    }

    /**
     * Fetches one page of batches from FixedAssets/PVBatchList and appends the parsed rows to the
     * shared list. Its ten string arguments are read by position, in the order used in onResume.
     */
    private class AssignedJobListAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... urls) {
            // Every value goes through encodeParam. The offset in urls[9] is what selects the
            // page, for example 0 for the first 20 rows and 20 for the next.
            String str_url =GLOBALIPADDRESS.GlobalUrl + "FixedAssets/PVBatchList?user_id="+encodeParam(urls[0])+"&Le_Id="+encodeParam(urls[1])+
                    "&Batch_No="+encodeParam(urls[2])+"&first_date="+encodeParam(urls[3])+"&second_date="+encodeParam(urls[4])+"&Employee_id="+encodeParam(urls[5])+"&Operating_Unit_Id="+encodeParam(urls[6])+
                    "&Location_Id="+encodeParam(urls[7])+"&Status="+encodeParam(urls[8])+"&offset_count="+encodeParam(urls[9]);
            try
            {
                // URLEncoder writes spaces as "+", so this replacement can only change spaces that
                // are part of GlobalUrl itself.
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // getInputStream throws IOException for HTTP error statuses and connection
                // failures. Either one ends in the catch blocks below and the task returns null.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while((JSON_STRING = bufferedReader.readLine())!= null){
                    stringBuilder.append(JSON_STRING+"\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                // Lines are rejoined with newlines and the result is trimmed, so a body of only
                // whitespace becomes an empty string and takes the no-record branch.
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
            return   null;
        }

        /**
         * Runs on the UI thread. A null result from a failed request makes the equals call throw,
         * and the catch at the end turns that into the server-problem toast.
         */
        @Override
        protected void onPostExecute(String strResult) {
            // Stops here if the fragment has been detached, since every step below needs the
            // activity. On this path the progress dialog is not dismissed.
            if (getActivity() == null) return;
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            try{
                if(strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                }
                else {
                    // A body that is literally the word null is reported as a server problem
                    // rather than parsed.
                    if (strResult.equals("null")) {
                        if(getActivity()!=null){
                            Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        JSONObject jsonObject1_first = new JSONObject(strResult);
                        // batch_list is read as a string and parsed again. Android's org.json
                        // turns a nested array into its JSON text, so this accepts either a nested
                        // array or a string holding one.
                        JSONArray jsonArray  = new JSONArray(jsonObject1_first.getString("batch_list"));
                        if(jsonArray.length() > 0){
                            for(int i=0; i<jsonArray.length() ; i++){
                                // Each field is optional. A present value goes through
                                // Html.fromHtml, which decodes HTML entities and drops markup, and
                                // a missing key becomes an empty string.
                                JSONObject jsonObject  = new JSONObject(jsonArray.getString(i));
                                PVBatchListPoJo pvBatchListPoJo = new PVBatchListPoJo();
                                if (jsonObject.has("PV_ASSIGN_ID")) {
                                    pvBatchListPoJo.setPV_ASSIGN_ID(Html.fromHtml(jsonObject.getString("PV_ASSIGN_ID")).toString());
                                } else {
                                    pvBatchListPoJo.setPV_ASSIGN_ID("");
                                }
                                if (jsonObject.has("ASSIGNEE_NAME")) {
                                    pvBatchListPoJo.setASSIGNEE_NAME(Html.fromHtml(jsonObject.getString("ASSIGNEE_NAME")).toString());
                                } else {
                                    pvBatchListPoJo.setASSIGNEE_NAME("");
                                }
                                if (jsonObject.has("STATUS")) {
                                    pvBatchListPoJo.setSTATUS(Html.fromHtml(jsonObject.getString("STATUS")).toString());
                                } else {
                                    pvBatchListPoJo.setSTATUS("");
                                }
                                if (jsonObject.has("STATUS_MEANING")) {
                                    pvBatchListPoJo.setSTATUS_MEANING(Html.fromHtml(jsonObject.getString("STATUS_MEANING")).toString());
                                } else {
                                    pvBatchListPoJo.setSTATUS_MEANING("");
                                }
                                if (jsonObject.has("ASSIGNEE_ID")) {
                                    pvBatchListPoJo.setASSIGNEE_ID(Html.fromHtml(jsonObject.getString("ASSIGNEE_ID")).toString());
                                } else {
                                    pvBatchListPoJo.setASSIGNEE_ID("");
                                }
                                if (jsonObject.has("CREATED_BY")) {
                                    pvBatchListPoJo.setCREATED_BY(Html.fromHtml(jsonObject.getString("CREATED_BY")).toString());
                                } else {
                                    pvBatchListPoJo.setCREATED_BY("");
                                }
                                if (jsonObject.has("ASSIGNED_BY")) {
                                    pvBatchListPoJo.setASSIGNED_BY(Html.fromHtml(jsonObject.getString("ASSIGNED_BY")).toString());
                                } else {
                                    pvBatchListPoJo.setASSIGNED_BY("");
                                }
                                if (jsonObject.has("OU_ID")) {
                                    pvBatchListPoJo.setOU_ID(Html.fromHtml(jsonObject.getString("OU_ID")).toString());
                                } else {
                                    pvBatchListPoJo.setOU_ID("");
                                }
                                if (jsonObject.has("OU_NAME")) {
                                    pvBatchListPoJo.setOU_NAME(Html.fromHtml(jsonObject.getString("OU_NAME")).toString());
                                } else {
                                    pvBatchListPoJo.setOU_NAME("");
                                }
                                if (jsonObject.has("PV_HDR_ID")) {
                                    pvBatchListPoJo.setHdr_Id(Html.fromHtml(jsonObject.getString("PV_HDR_ID")).toString());
                                } else {
                                    pvBatchListPoJo.setHdr_Id("");
                                }
                                if (jsonObject.has("LOCATION_ID")) {
                                    pvBatchListPoJo.setLOCATION_ID(Html.fromHtml(jsonObject.getString("LOCATION_ID")).toString());
                                } else {
                                    pvBatchListPoJo.setLOCATION_ID("");
                                }
                                if (jsonObject.has("LOCATION_NAME")) {
                                    pvBatchListPoJo.setLOCATION_NAME(Html.fromHtml(jsonObject.getString("LOCATION_NAME")).toString());
                                } else {
                                    pvBatchListPoJo.setLOCATION_NAME("");
                                }
                                if (jsonObject.has("DOC_NUM")) {
                                    pvBatchListPoJo.setDOC_NUM(Html.fromHtml(jsonObject.getString("DOC_NUM")).toString());
                                } else {
                                    pvBatchListPoJo.setDOC_NUM("");
                                }
                                if (jsonObject.has("FLAG")) {
                                    pvBatchListPoJo.setFLAG(Html.fromHtml(jsonObject.getString("FLAG")).toString());
                                } else {
                                    pvBatchListPoJo.setFLAG("");
                                }
                                if (jsonObject.has("CREATION_DATE")) {
                                    pvBatchListPoJo.setCREATION_DATE(Html.fromHtml(jsonObject.getString("CREATION_DATE")).toString());
                                } else {
                                    pvBatchListPoJo.setCREATION_DATE("");
                                }

                                // Rows are appended after any already loaded, so page order
                                // matches request order.
                                arrayList_PvBatchListPoJos.add(pvBatchListPoJo);

                            }
                            // The check uses the list's total size, not the size of this page. For
                            // example, pages of 20 and then 5 rows give totals of 20 and 25, which
                            // moves the offset from 0 to 20 and then to 40.
                            if(arrayList_PvBatchListPoJos.size() >= 20){
                                list_items_count=list_items_count + 20;
                            }
                            // The no-data text is hidden whenever a page adds at least one row.
                            allPVJobAdapter.notifyDataSetChanged();
                            txt_nodata_all_pv_job_fragment.setVisibility(View.GONE);
                            recyclerView_all_pv_job_fragment.setVisibility(View.VISIBLE);

                        }
                        else if (arrayList_PvBatchListPoJos.size() == 0) {
                            // Only reached when this page is empty and no rows were loaded before.
                            // An empty later page leaves the existing list and views as they are.
                            Toast.makeText(getActivity(),"No Record Found !",Toast.LENGTH_SHORT).show();
                            txt_nodata_all_pv_job_fragment.setVisibility(View.VISIBLE);
                            recyclerView_all_pv_job_fragment.setVisibility(View.GONE);
                        }

                    }
                }
            }catch (Exception e) {
                // Any parse failure, a missing batch_list key, or a null result lands here with a
                // generic toast. Rows appended before a failing element stay in the list, but the
                // adapter is not notified of them.
                Toast.makeText(getActivity(),"Server Problem Please Try Again !",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Closes one batch through FixedAssets/PVCloseBatch using the header id and user id, shows the
     * server's message, and reloads the list from the start when the server reports success.
     */
    private class PVCloseBatchAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... urls) {
            // Unlike the list task, the URL is used without replacing spaces. encodeParam has
            // already encoded every value.
            String str_url =GLOBALIPADDRESS.GlobalUrl + "FixedAssets/PVCloseBatch?Hdr_Id="+encodeParam(urls[0])+"&User_Id="+encodeParam(urls[1]);
            try
            {
                URL url = new URL(str_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while((JSON_STRING = bufferedReader.readLine())!= null){
                    stringBuilder.append(JSON_STRING+"\n");
                }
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
            return   null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            if (getActivity() == null) return;
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            try{
                if(strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (strResult.equals("null")) {
                        if(getActivity()!=null){
                            Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        // The response must contain Message and STATUS. If either is missing, a
                        // JSONException sends control to the generic catch.
                        JSONObject jsonObject = new JSONObject(strResult);
                        // The message is shown twice, once in a dialog and once as a toast.
                        AlertManager.showAlert(getActivity(), "Message", jsonObject.getString("Message"), "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Toast.makeText(getActivity(),jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();
                        // Only STATUS "S", compared case-insensitively, triggers a reload. Any
                        // other value leaves the current list unchanged.
                        if(jsonObject.getString("STATUS").equalsIgnoreCase("S")){
                            if(NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED){
                                Toast.makeText(getActivity(),"Please Connect to the Internet",Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // The reload resets the offset and empties the list before the
                                // fetch so the first page replaces the old rows rather than being
                                // appended to them.
                                list_items_count = 0;
                                arrayList_PvBatchListPoJos.clear();
                                allPVJobAdapter.notifyDataSetChanged();
                                String le_id = PreferenceUtils.getFromPrefs(getActivity(),"_user_le_id_","");
                                String user_id = PreferenceUtils.getFromPrefs(getActivity(),"_user_id_","");
                                new AssignedJobListAsyncTask().execute(user_id,le_id,batch_no,first_date,second_date,employee_id,operating_unit_id,location_id,pv_status,String.valueOf(list_items_count));
                            }
                        }
                    }
                }
            }catch (Exception e) {
                // Runs when the JSON cannot be parsed, a key is missing, or the request returned
                // null. The batch may already be closed on the server when the parse fails.
                Toast.makeText(getActivity(),"Server Problem Please Try Again !",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Calls FixedAssets/PVSyncBatch for one batch and opens PVJobScanResultScreen with the
     * unmatched, successful and missing asset data the server returns.
     */
    private class PVSyncBatchAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... urls) {
            // Takes four arguments in a fixed order: legal entity, operating unit id, location id
            // and header id, as passed from the row's sync click.
            String str_url =GLOBALIPADDRESS.GlobalUrl + "FixedAssets/PVSyncBatch?Le_Id="+encodeParam(urls[0])+"&OU_ID="+encodeParam(urls[1])+"&LOC_ID="+encodeParam(urls[2])+"&Hdr_Id="+encodeParam(urls[3]);
            try
            {
                URL url = new URL(str_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while((JSON_STRING = bufferedReader.readLine())!= null){
                    stringBuilder.append(JSON_STRING+"\n");
                }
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
            return   null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            if (getActivity() == null) return;
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            try{
                if(strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (strResult.equals("null")) {
                        if(getActivity()!=null){
                            Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        // All three keys must be present. A missing one throws before
                        // startActivity, so the result screen opens only with the complete set.
                        JSONObject jsonObject = new JSONObject(strResult);
                        Intent intent = new Intent(getActivity(), PVJobScanResultScreen.class);
                        // Each value is passed on as a string, still in its JSON text form, for
                        // the result screen to parse.
                        intent.putExtra("unmatched_assets",jsonObject.getString("unmatched_assets"));
                        // The response key sucess_assets is read as it stands and passed on under
                        // the extra name success_assets, which is the name the result screen
                        // receives.
                        intent.putExtra("success_assets",jsonObject.getString("sucess_assets"));
                        intent.putExtra("missing_assets",jsonObject.getString("missing_assets"));
                        startActivity(intent);
                    }
                }
            }catch (Exception e) {
                // Covers parse errors, missing keys and null results. In each case the result
                // screen is not opened.
                Toast.makeText(getActivity(),"Server Problem Please Try Again !",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
