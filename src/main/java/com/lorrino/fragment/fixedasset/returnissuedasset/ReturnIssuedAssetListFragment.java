/*
 * Shows a paged list of issued assets fetched from a remote JSON endpoint and lets the user pick
 * several of them to hand on to SubmitReturnIssuedAssetFragment. onResume empties the list, resets
 * the offset and starts MyIssuedAssetListAsyncTask at offset 0. The scroll listener starts the
 * same task with the current offset when the last row comes into view, and onPostExecute appends
 * the parsed rows to the list the adapter shares. Tapping a row starts an action mode and toggles
 * that row in the selected list, which the adapter reads to highlight rows. The done action packs
 * the selected ids into a JSON string argument, replaces the home screen frame with the submit
 * fragment and ends the action mode, which clears the selection.
 */
package com.lorrino.fragment.fixedasset.returnissuedasset;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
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
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.pojo.IssuedAssetListPoJo;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;
import com.lorrino.utils.RecyclerItemClickListener;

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
 * Expects to be hosted by HomeScreen: onResume casts getActivity() to it, and the done action
 * replaces that activity's framLayout_home_screen container.
 */
public class ReturnIssuedAssetListFragment extends Fragment {
    private TextView txt_nodata_return_issued_list_fragment = null;
    private RecyclerView recyclerView_return_issued_list_fragment = null;
    private ProgressDialog progressDialog = null;
    /**
     * Backing list for the adapter. The same instance is passed to the adapter and reassigned to
     * it in refreshAdapter, so it is cleared and appended in place and never replaced.
     */
    private ArrayList<IssuedAssetListPoJo> arrayList_IssuedAssetListPoJos = new ArrayList<>();
    /**
     * Rows currently picked in the action mode. Unlike the main list, this field is replaced by a
     * new list when a selection starts or ends, so refreshAdapter must hand the new instance to
     * the adapter.
     */
    private ArrayList<IssuedAssetListPoJo> arrayList_selected_IssuedAssetListPoJos = new ArrayList<>();
    private MyReturnIssuedAssetListAdapter myIssuedAssetListAdapter = null;
    /**
     * Menu details read from the arguments and only forwarded to the submit fragment.
     */
    private String Menu_Id, Menu_Name, Action_Name;
    /**
     * Filters read from the arguments and sent with every list request. One missing from the
     * bundle stays null and is sent as the text null by encodeQueryValue.
     */
    private String location_id, employee_id, category_id, from_date, to_date;
    /**
     * Offset sent as Offset_Count for the next page. It is reset to 0 in onResume and raised by 20
     * in onPostExecute.
     */
    private int list_items_count = 0;
    /**
     * Loading footer. While it is shown, the scroll listener starts no further page request.
     */
    private RelativeLayout bottomLayout = null;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set on a touch scroll and cleared when a page request starts, so one drag to the end
     * triggers at most one request until the user drags again.
     */
    private boolean userScrolled = true;
    /**
     * Non-null only between startSupportActionMode and onDestroyActionMode. multi_select ignores
     * taps while it is null.
     */
    ActionMode mActionMode;
    Menu context_menu;
    /**
     * Scratch values refilled on each onScrolled call.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, reads the menu details and filters from the arguments, and wires up
        // the list, adapter, scroll paging and tap selection. No data is requested here; the first
        // load happens in onResume.
        View view = inflater.inflate(R.layout.return_issued_asset_list_fragment, container, false);
        txt_nodata_return_issued_list_fragment = (TextView) view.findViewById(R.id.txt_nodata_return_issued_list_fragment);
        recyclerView_return_issued_list_fragment = (RecyclerView) view.findViewById(R.id.recyclerView_return_issued_list_fragment);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.loadItemsLayout_return_issued_list_fragment);
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        // Without arguments, all menu and filter fields stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            //Menu Details
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");
            //Data
            location_id = bundle.getString("location_id");
            employee_id = bundle.getString("employee_id");
            category_id = bundle.getString("category_id");
            from_date = bundle.getString("from_date");
            to_date = bundle.getString("to_date");
        }
        //recyclerview
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_return_issued_list_fragment.setHasFixedSize(true);
        recyclerView_return_issued_list_fragment.setLayoutManager(mLayoutManager);
        // The adapter gets the fragment's own list objects, so later appends in onPostExecute
        // reach it through notifyDataSetChanged.
        myIssuedAssetListAdapter = new MyReturnIssuedAssetListAdapter(getActivity(), arrayList_IssuedAssetListPoJos, arrayList_selected_IssuedAssetListPoJos);
        recyclerView_return_issued_list_fragment.setAdapter(myIssuedAssetListAdapter);

        implementScrollListener();
        // Any tap, not only a long press, enters selection. The first tap while not in
        // multi-select starts a fresh selected list and the action mode, and then every tap
        // toggles its row.
        recyclerView_return_issued_list_fragment.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!isMultiSelect) {
                    // A new list rather than clear(). multi_select then calls refreshAdapter,
                    // which points the adapter at this new instance.
                    arrayList_selected_IssuedAssetListPoJos = new ArrayList<IssuedAssetListPoJo>();
                    isMultiSelect = true;

                    if (mActionMode == null) {
                        // The host must be an AppCompatActivity for this cast. The returned mode
                        // is kept so multi_select can set its title.
                        mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mActionModeCallback);
                    }
                }
                multi_select(position);
            }
        }));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle("Return Issued Asset");
        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
        } else {
            list_items_count = 0;
            arrayList_IssuedAssetListPoJos.clear();
            // Notifying right after the clear keeps the adapter's count in step with the now empty
            // list before the new rows arrive.
            myIssuedAssetListAdapter.notifyDataSetChanged();
            String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
            String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");

            // The argument order must match the params indices read in doInBackground: user_id,
            // le_id, Ou_Id (empty), Loc_Id, From_Date, TO_Date, Employee_Id, Category_Id,
            // Issue_Status and Offset_Count. This call always starts at offset 0.
            new MyIssuedAssetListAsyncTask().execute(user_id, le_id, "", location_id, from_date, to_date, employee_id, category_id, "119991", String.valueOf(list_items_count));
        }
    }

    /**
     * Pages in more rows: when the last row is visible after a user drag and no load is running,
     * it requests the next page at list_items_count.
     */
    private void implementScrollListener() {
        recyclerView_return_issued_list_fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a finger drag re-arms paging; flings and programmatic scrolls leave
                // userScrolled as it is. The AbsListView touch-scroll constant has the same value
                // as RecyclerView's dragging state.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // The sum equals the total only when the last row is on screen. For example, 20
                // rows with the first visible at 14 and 6 children gives 14 + 6 = 20. The isShown
                // check keeps a second request from starting while the footer of a running one is
                // visible.
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount && !bottomLayout.isShown()) {

                    if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                        Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only a list of at least 20 rows pages further, so a first load of fewer
                        // rows, for example 12, never asks for more.
                        if (arrayList_IssuedAssetListPoJos.size() >= 20) {
                            // Disarms paging and shows the footer before the request, so the next
                            // onScrolled calls skip this branch.
                            userScrolled = false;
                            bottomLayout.setVisibility(View.VISIBLE);
                            String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                            String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                            new MyIssuedAssetListAsyncTask().execute(user_id, le_id, "", location_id, from_date, to_date, employee_id, category_id, "119991", String.valueOf(list_items_count));
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds IssuedAssetListPoJo rows to item views and paints selected rows with a highlight
     * colour. It keeps no copies, only the list objects the fragment gives it.
     */
    private class MyReturnIssuedAssetListAdapter extends RecyclerView.Adapter<MyReturnIssuedAssetListAdapter.MyViewHolder> {
        private Context context = null;
        private ArrayList<IssuedAssetListPoJo> arrayList_IssuedAssetListPoJos_adapter = new ArrayList<>();
        private ArrayList<IssuedAssetListPoJo> arrayList_selected_IssuedAssetListPoJos_adapter = new ArrayList<>();

        private MyReturnIssuedAssetListAdapter(Context context, ArrayList<IssuedAssetListPoJo> arrayList_IssuedAssetListPoJos_adapter, ArrayList<IssuedAssetListPoJo> arrayList_selected_IssuedAssetListPoJos_adapter) {
            this.context = context;
            this.arrayList_IssuedAssetListPoJos_adapter = arrayList_IssuedAssetListPoJos_adapter;
            this.arrayList_selected_IssuedAssetListPoJos_adapter = arrayList_selected_IssuedAssetListPoJos_adapter;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_issued_asset_list_adapter, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            IssuedAssetListPoJo issuedAssetListPoJo = arrayList_IssuedAssetListPoJos_adapter.get(position);
            holder.txt_docno_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getDOC_NUM());
            holder.txt_date_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getFROM_DATE());
            holder.txt_manufacturer_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getMANUFACTURER_NAME());
            holder.txt_serialno_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getSERIAL_NO());
            holder.txt_modelno_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getMODEL_NO());
            holder.txt_employee_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getEMPLOYEE_NAME());
            holder.txt_category_date_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getCATEGORY_NAME());
            holder.txt_return_date_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getEXPECTED_DATE_OF_RETURN());
            holder.txt_status_date_my_issued_asset_list_adapter.setText(issuedAssetListPoJo.getISSUE_STATUS_NAME());

            // The highlight depends on contains, so equals of IssuedAssetListPoJo decides which
            // rows look selected. Rebinding through notifyDataSetChanged is what refreshes the
            // colour after a toggle.
            if (arrayList_selected_IssuedAssetListPoJos_adapter.contains(arrayList_IssuedAssetListPoJos_adapter.get(position))) {
                holder.linear_parent_my_issued_asset_list_adapter.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_bright_color));
            } else {
                holder.linear_parent_my_issued_asset_list_adapter.setBackgroundColor(ContextCompat.getColor(context, R.color.white_color));
            }
        }

        @Override
        public int getItemCount() {
            return arrayList_IssuedAssetListPoJos_adapter.size();
        }

        /**
         * Looks up each row view once when the holder is created, so binding only sets text and
         * colour.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_docno_my_issued_asset_list_adapter, txt_date_my_issued_asset_list_adapter, txt_manufacturer_my_issued_asset_list_adapter, txt_serialno_my_issued_asset_list_adapter,
                    txt_modelno_my_issued_asset_list_adapter, txt_employee_my_issued_asset_list_adapter, txt_category_date_my_issued_asset_list_adapter,
                    txt_return_date_my_issued_asset_list_adapter, txt_status_date_my_issued_asset_list_adapter = null;
            LinearLayout linear_parent_my_issued_asset_list_adapter = null;

            public MyViewHolder(View view) {
                super(view);
                txt_docno_my_issued_asset_list_adapter = (TextView) view.findViewById(R.id.txt_docno_my_issued_asset_list_adapter);
                txt_date_my_issued_asset_list_adapter = (TextView) view.findViewById(R.id.txt_date_my_issued_asset_list_adapter);
                txt_manufacturer_my_issued_asset_list_adapter = (TextView) view.findViewById(R.id.txt_manufacturer_my_issued_asset_list_adapter);
                txt_serialno_my_issued_asset_list_adapter = (TextView) view.findViewById(R.id.txt_serialno_my_issued_asset_list_adapter);
                txt_modelno_my_issued_asset_list_adapter = (TextView) view.findViewById(R.id.txt_modelno_my_issued_asset_list_adapter);
                txt_employee_my_issued_asset_list_adapter = (TextView) view.findViewById(R.id.txt_employee_my_issued_asset_list_adapter);
                txt_category_date_my_issued_asset_list_adapter = (TextView) view.findViewById(R.id.txt_category_date_my_issued_asset_list_adapter);
                txt_return_date_my_issued_asset_list_adapter = (TextView) view.findViewById(R.id.txt_return_date_my_issued_asset_list_adapter);
                txt_status_date_my_issued_asset_list_adapter = (TextView) view.findViewById(R.id.txt_status_date_my_issued_asset_list_adapter);
                linear_parent_my_issued_asset_list_adapter = (LinearLayout) view.findViewById(R.id.linear_parent_my_issued_asset_list_adapter);
            }
        }
    }

    /**
     * Fetches one page of the issued asset list for ten positional string params and appends it to
     * the shared list. It is used both for the first load and for each further page.
     */
    private class MyIssuedAssetListAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user and is shown for page loads too, on top
            // of the footer.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Each value is percent-encoded before being joined, so the params order must match
            // the names here; params[9] is the offset.
            String str_url = GLOBALIPADDRESS.GlobalUrl +
                    "IssueAssets/IssueAssetsList?user_id=" + encodeQueryValue(params[0]) +
                    "&le_id=" + encodeQueryValue(params[1]) + "&Ou_Id=" + encodeQueryValue(params[2]) +
                    "&Loc_Id=" + encodeQueryValue(params[3]) + "&From_Date=" + encodeQueryValue(params[4]) +
                    "&TO_Date=" + encodeQueryValue(params[5]) + "&Employee_Id=" + encodeQueryValue(params[6]) +
                    "&Category_Id=" + encodeQueryValue(params[7]) + "&Issue_Status=" + encodeQueryValue(params[8]) +
                    "&Offset_Count=" + encodeQueryValue(params[9]);

            //Encode spaces in the query
            String url_str = str_url.replace(" ", "%20");
            // Because every value is already encoded, the space replacement above can only change
            // spaces in GlobalUrl itself.
            try {
                URL url = new URL(url_str);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // An HTTP error status makes getInputStream throw an IOException, which ends in
                // the null return below.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();

                String JSON_STRING;
                // Lines are rejoined with newlines and the whole body is trimmed, so a body of
                // only whitespace becomes the empty string that onPostExecute reports as no
                // record.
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
            // Null tells onPostExecute that the request failed.
            return null;
        }

        /**
         * URLEncoder writes spaces as plus signs, which are swapped for %20. String.valueOf turns
         * a null value into the text null instead of failing; for example, a missing location_id
         * is sent as Loc_Id=null.
         */
        private String encodeQueryValue(String value) {
            try {
                return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this wrap only satisfies the checked
                // exception.
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void onPostExecute(String str_result) {
            // Skips all view work once the fragment is detached from its activity, since the
            // toasts and views below need it.
            if (getActivity() == null) return;
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Hides the paging footer however the request ended. Together with the next drag,
                // this re-allows paging.
                bottomLayout.setVisibility(View.GONE);
                try {
                    // A null result from a failed request throws on equals here and is caught
                    // below, showing the server-problem toast just as the literal text null does.
                    if (str_result.equals("")) {
                        Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                    } else if (!str_result.equals("null")) {
                        JSONObject jsonObject1_first = new JSONObject(str_result);
                        // Rows are read from the issue_list array of the top-level object. A
                        // missing key or bad JSON also ends in the server-problem toast.
                        JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("issue_list"));

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                                IssuedAssetListPoJo issuedAssetListPoJo = new IssuedAssetListPoJo();
                                // Each field is passed through Html.fromHtml to turn HTML entities
                                // and tags into plain text. A missing key becomes an empty string,
                                // so every field of the row is set.
                                if (jsonObject.has("ASSET_ISSUE_ID")) {
                                    issuedAssetListPoJo.setASSET_ISSUE_ID(Html.fromHtml(jsonObject.getString("ASSET_ISSUE_ID")).toString());
                                } else {
                                    issuedAssetListPoJo.setASSET_ISSUE_ID("");
                                }
                                if (jsonObject.has("ASSET_ID")) {
                                    issuedAssetListPoJo.setASSET_ID(Html.fromHtml(jsonObject.getString("ASSET_ID")).toString());
                                } else {
                                    issuedAssetListPoJo.setASSET_ID("");
                                }
                                if (jsonObject.has("DOC_NUM")) {
                                    issuedAssetListPoJo.setDOC_NUM(Html.fromHtml(jsonObject.getString("DOC_NUM")).toString());
                                } else {
                                    issuedAssetListPoJo.setDOC_NUM("");
                                }
                                if (jsonObject.has("MANUFACTURER_NAME")) {
                                    issuedAssetListPoJo.setMANUFACTURER_NAME(Html.fromHtml(jsonObject.getString("MANUFACTURER_NAME")).toString());
                                } else {
                                    issuedAssetListPoJo.setMANUFACTURER_NAME("");
                                }
                                if (jsonObject.has("SERIAL_NO")) {
                                    issuedAssetListPoJo.setSERIAL_NO(Html.fromHtml(jsonObject.getString("SERIAL_NO")).toString());
                                } else {
                                    issuedAssetListPoJo.setSERIAL_NO("");
                                }
                                if (jsonObject.has("MODEL_NO")) {
                                    issuedAssetListPoJo.setMODEL_NO(Html.fromHtml(jsonObject.getString("MODEL_NO")).toString());
                                } else {
                                    issuedAssetListPoJo.setMODEL_NO("");
                                }
                                if (jsonObject.has("EMPLOYEE_NAME")) {
                                    issuedAssetListPoJo.setEMPLOYEE_NAME(Html.fromHtml(jsonObject.getString("EMPLOYEE_NAME")).toString());
                                } else {
                                    issuedAssetListPoJo.setEMPLOYEE_NAME("");
                                }
                                if (jsonObject.has("EMPLOYEE_ID")) {
                                    issuedAssetListPoJo.setEMPLOYEE_ID(Html.fromHtml(jsonObject.getString("EMPLOYEE_ID")).toString());
                                } else {
                                    issuedAssetListPoJo.setEMPLOYEE_ID("");
                                }
                                if (jsonObject.has("FROM_DATE")) {
                                    issuedAssetListPoJo.setFROM_DATE(Html.fromHtml(jsonObject.getString("FROM_DATE")).toString());
                                } else {
                                    issuedAssetListPoJo.setFROM_DATE("");
                                }
                                if (jsonObject.has("EXPECTED_DATE_OF_RETURN")) {
                                    issuedAssetListPoJo.setEXPECTED_DATE_OF_RETURN(Html.fromHtml(jsonObject.getString("EXPECTED_DATE_OF_RETURN")).toString());
                                } else {
                                    issuedAssetListPoJo.setEXPECTED_DATE_OF_RETURN("");
                                }
                                if (jsonObject.has("CATEGORY_NAME")) {
                                    issuedAssetListPoJo.setCATEGORY_NAME(Html.fromHtml(jsonObject.getString("CATEGORY_NAME")).toString());
                                } else {
                                    issuedAssetListPoJo.setCATEGORY_NAME("");
                                }
                                if (jsonObject.has("ASSET_CATEGORY_ID")) {
                                    issuedAssetListPoJo.setASSET_CATEGORY_ID(Html.fromHtml(jsonObject.getString("ASSET_CATEGORY_ID")).toString());
                                } else {
                                    issuedAssetListPoJo.setASSET_CATEGORY_ID("");
                                }
                                if (jsonObject.has("ISSUE_STATUS")) {
                                    // The ISSUE_STATUS key fills the status id field.
                                    issuedAssetListPoJo.setISSUE_STATUS_ID(Html.fromHtml(jsonObject.getString("ISSUE_STATUS")).toString());
                                } else {
                                    issuedAssetListPoJo.setISSUE_STATUS_ID("");
                                }
                                if (jsonObject.has("ISSUE_STATUS_NAME")) {
                                    issuedAssetListPoJo.setISSUE_STATUS_NAME(Html.fromHtml(jsonObject.getString("ISSUE_STATUS_NAME")).toString());
                                } else {
                                    issuedAssetListPoJo.setISSUE_STATUS_NAME("");
                                }
                                if (jsonObject.has("DESCRIPTION")) {
                                    issuedAssetListPoJo.setDESCRIPTION(Html.fromHtml(jsonObject.getString("DESCRIPTION")).toString());
                                } else {
                                    issuedAssetListPoJo.setDESCRIPTION("");
                                }
                                // Rows are appended, so a page request adds to what earlier pages
                                // loaded.
                                arrayList_IssuedAssetListPoJos.add(issuedAssetListPoJo);
                            }
                            // Raises the offset by one page whenever the list now holds at least
                            // 20 rows. A first page of 20 moves it from 0 to 20; a second page of
                            // 5 gives 25 rows and moves it to 40; a first page of 12 leaves it at
                            // 0.
                            if (arrayList_IssuedAssetListPoJos.size() >= 20) {
                                list_items_count = list_items_count + 20;
                            }
                            myIssuedAssetListAdapter.notifyDataSetChanged();
                            // Any non-empty page swaps the no-data text back for the list.
                            txt_nodata_return_issued_list_fragment.setVisibility(View.GONE);
                            recyclerView_return_issued_list_fragment.setVisibility(View.VISIBLE);
                        } else if (arrayList_IssuedAssetListPoJos.size() == 0) {
                            // An empty first page swaps the list for the no-data text.
                            Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                            txt_nodata_return_issued_list_fragment.setVisibility(View.VISIBLE);
                            recyclerView_return_issued_list_fragment.setVisibility(View.GONE);
                        }
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any parse or view error is reported the same way as a server problem. Rows
                    // added to the list before the error stay in it.
                    Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable ex) {
                throw ex;
            }
        }
    }

    /**
     * True while a selection is running; set on the first tap and cleared in onDestroyActionMode.
     */
    boolean isMultiSelect = false;
    int totalSelect = 0;

    /**
     * Toggles the row at position in the selected list and shows the selected count as the action
     * mode title, blank at zero. It does nothing when no action mode is active. For example,
     * tapping rows 2, 5 and then 2 again leaves one selected row and the title 1.
     */
    public void multi_select(int position) {
        if (mActionMode != null) {
            if (arrayList_selected_IssuedAssetListPoJos.contains(arrayList_IssuedAssetListPoJos.get(position))) {
                arrayList_selected_IssuedAssetListPoJos.remove(arrayList_IssuedAssetListPoJos.get(position));
            } else {
                arrayList_selected_IssuedAssetListPoJos.add(arrayList_IssuedAssetListPoJos.get(position));
            }

            if (arrayList_selected_IssuedAssetListPoJos.size() > 0) {
                mActionMode.setTitle("" + arrayList_selected_IssuedAssetListPoJos.size());
            } else {
                mActionMode.setTitle("");
            }
            refreshAdapter();
        }
    }

    public void refreshAdapter() {
        // Re-points the adapter at the fragment's current list objects before redrawing. This is
        // needed because the selected list is replaced with new instances when a selection starts
        // and ends.
        myIssuedAssetListAdapter.arrayList_selected_IssuedAssetListPoJos_adapter = arrayList_selected_IssuedAssetListPoJos;
        myIssuedAssetListAdapter.arrayList_IssuedAssetListPoJos_adapter = arrayList_IssuedAssetListPoJos;
        myIssuedAssetListAdapter.notifyDataSetChanged();
    }

    /**
     * Drives the selection action mode: it supplies the submit menu, handles the done action, and
     * resets the selection when the mode ends.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.submit_menu, menu);
            context_menu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed during prepare.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_done_menu:
                    // An empty selection only shows a toast and keeps the action mode open.
                    if (arrayList_selected_IssuedAssetListPoJos.size() > 0) {
                        // Each selected row becomes an object with Asset_Issued_id and Asset_id,
                        // so two rows give a two-element array. The array is passed in its string
                        // form under Asset_Issued_Id.
                        JSONArray jsonArray_asset_issued_id = new JSONArray();
                        for (int i = 0; i < arrayList_selected_IssuedAssetListPoJos.size(); i++) {
                            try {
                                IssuedAssetListPoJo issuedAssetListPoJo = arrayList_selected_IssuedAssetListPoJos.get(i);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("Asset_Issued_id", issuedAssetListPoJo.getASSET_ISSUE_ID());
                                jsonObject.put("Asset_id", issuedAssetListPoJo.getASSET_ID());
                                jsonArray_asset_issued_id.put(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Fragment fragment = new SubmitReturnIssuedAssetFragment();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        //Menu details
                        bundle.putString("Menu_Id", Menu_Id);
                        bundle.putString("Menu_Name", Menu_Name);
                        bundle.putString("Action_Name", Action_Name);
                        //Data
                        bundle.putString("Asset_Issued_Id", jsonArray_asset_issued_id.toString() + "");

                        fragment.setArguments(bundle);
                        // Replacing the home screen frame and adding to the back stack lets back
                        // return to this list, which reloads from offset 0 in onResume.
                        fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                        // Finishing the mode calls onDestroyActionMode, which empties the
                        // selection after the ids have already been copied into the bundle.
                        if (mActionMode != null) {
                            mActionMode.finish();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please Select at Least 1 Item !", Toast.LENGTH_SHORT).show();
                    }
                    return true;
            }
            // Any other item is reported as not handled here.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the mode reference and the selection so the next tap starts afresh, then
            // redraws so no row stays highlighted.
            mActionMode = null;
            isMultiSelect = false;
            arrayList_selected_IssuedAssetListPoJos = new ArrayList<IssuedAssetListPoJo>();
            refreshAdapter();
        }
    };
}
