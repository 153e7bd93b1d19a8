/*
 * Shows a paged list of assets fetched from the RetireAsset/AssetList endpoint, filtered by values
 * passed in as fragment arguments, and opens SubmitRetireFragment for a tapped row. onResume
 * clears the list and loads the first page at offset zero. The scroll listener asks for the next
 * page once the last row is on screen, sending list_items_count as the offset.
 * MyAssetListAsyncTask runs the HTTP GET off the main thread, and its onPostExecute parses the
 * JSON into RetiredAssetListPoJo rows that it appends to the list the adapter shows. A progress
 * dialog covers the first page and bottomLayout covers later pages; while bottomLayout is shown,
 * the scroll listener starts no other load.
 */
package com.lorrino.fragment.fixedasset.retireasset;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.adapter.RetireAssetsListAdapter;
import com.lorrino.pojo.RetiredAssetListPoJo;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;
import com.lorrino.utils.RecyclerItemClickListener;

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
 * A Fragment, placed by the click handler into the home screen's frame layout, that holds the
 * whole list state: filters, loaded rows, paging offset and scroll flag.
 */
public class RetiredAssetListFragment extends Fragment {

    /**
     * These menu values are only read from the arguments and passed on to SubmitRetireFragment;
     * the list query does not use them.
     */
    private String Menu_Name, Action_Name, Menu_Id;

    /**
     * Filter values read from the arguments and sent as query parameters on every page request. If
     * no arguments were given they stay null, and string concatenation puts the text "null" into
     * the URL.
     */
    private String operating_unit_id;
    private String location_id;
    private String category_id;
    private String asset_type_id;
    private String manufactured_by;
    private String serial_no;
    private String doc_no = null;
    private String from_date;
    private String to_date;

    /**
     * Layout-manager snapshots refreshed on each scroll callback and used only to tell whether the
     * last row is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    private TextView txt_nodata_retired_assets_fragment = null;
    private RecyclerView recyclerView_retired_assets_fragment = null;
    /**
     * The single list shared by the adapter, the click handler and onPostExecute. It is cleared
     * only in onResume, and parsed rows are only ever appended to it, so positions stay stable
     * between pages.
     */
    private ArrayList<RetiredAssetListPoJo> arrayList_RetiredAssetListPoJos = new ArrayList<>();
    private RetireAssetsListAdapter retireAssetsListAdapter = null;
    private LinearLayoutManager mLayoutManager;
    private ProgressDialog progressDialog = null;

    /**
     * Offset of the next page to request. It starts at 0, is reset in onResume, and grows by 20 in
     * onPostExecute.
     */
    private int list_items_count = 0;
    /**
     * Footer spinner for later pages. The scroll listener checks whether it is shown, so it also
     * acts as an "a page load is pending" flag.
     */
    private RelativeLayout bottomLayout = null;

    /**
     * Set by a touch-drag and cleared when a page load starts, so one drag triggers at most one
     * extra page request.
     */
    private boolean userScrolled = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and wires up views, the adapter, click handling and paging. The data
        // itself is loaded in onResume, which runs after this method.
        View view = inflater.inflate(R.layout.retired_asset_list_fragment, container, false);

        txt_nodata_retired_assets_fragment = (TextView)view.findViewById(R.id.txt_nodata_retired_assets_fragment);
        recyclerView_retired_assets_fragment = (RecyclerView)view.findViewById(R.id.recyclerView_retired_assets_fragment);
        bottomLayout = (RelativeLayout)view.findViewById(R.id.loadItemsLayout_retired_assets_fragment_recyclerView);
        // The dialog is created once per view and reused by every task run. The first-page
        // branches of onPreExecute and onPostExecute show and dismiss it.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        Bundle bundleBackStack = getArguments();
        // Without arguments every field keeps its default, so requests still go out, but with null
        // filters and null menu values.
        if(bundleBackStack!=null){
            Menu_Name = bundleBackStack.getString("Menu_Name");
            Action_Name = bundleBackStack.getString("Action_Name");
            Menu_Id = bundleBackStack.getString("Menu_Id");
            operating_unit_id = bundleBackStack.getString("operating_unit_id");
            location_id = bundleBackStack.getString("location_id");
            category_id = bundleBackStack.getString("category_id");
            asset_type_id = bundleBackStack.getString("asset_type_id");
            manufactured_by = bundleBackStack.getString("manufactured_by");
            serial_no = bundleBackStack.getString("serial_no");
            doc_no = bundleBackStack.getString("doc_no");
            from_date = bundleBackStack.getString("from_date");
            to_date = bundleBackStack.getString("to_date");
        }

        mLayoutManager = new LinearLayoutManager(getActivity());
        // The rows do not change the RecyclerView's own size, so setHasFixedSize lets adapter
        // updates skip a full relayout of the list container.
        recyclerView_retired_assets_fragment.setHasFixedSize(true);
        recyclerView_retired_assets_fragment.setLayoutManager(mLayoutManager);
        // The adapter gets the same list instance that onPostExecute fills, so
        // notifyDataSetChanged alone is enough to show new rows.
        retireAssetsListAdapter = new RetireAssetsListAdapter(getActivity(),arrayList_RetiredAssetListPoJos);
        recyclerView_retired_assets_fragment.setAdapter(retireAssetsListAdapter);

        recyclerView_retired_assets_fragment.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position maps straight into the shared list, because the adapter is backed
                // by that same list in the same order.
                RetiredAssetListPoJo retiredAssetListPoJo = arrayList_RetiredAssetListPoJos.get(position);

                // The tapped asset's id goes to the submit screen. replace plus addToBackStack
                // means Back returns here, and onResume then reloads the list from offset 0.
                Fragment fragment = new SubmitRetireFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                Bundle bundle = new Bundle();
                bundle.putString("Menu_Id", Menu_Id);
                bundle.putString("Menu_Name", Menu_Name);
                bundle.putString("Action_Name",Action_Name);
                bundle.putString("Asset_Id",retiredAssetListPoJo.getASSET_ID());
                fragment.setArguments(bundle);

                fragmentTransaction.replace(R.id.framLayout_home_screen,fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }));

        // Registered once per created view. Each call to onCreateView builds a new RecyclerView,
        // so listeners do not pile up on one instance.
        implementScrollListener();

        return view;
    }

    /**
     * Adds the load-more logic: once the user has dragged and the last row is visible, it requests
     * the next page of up to 20 rows from the server.
     */
    private void implementScrollListener() {
        recyclerView_retired_assets_fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // AbsListView's touch-scroll constant has the same value as RecyclerView's
                // dragging state, so this marks a finger drag. Settling or fling states do not
                // re-arm the flag.
                if(newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // Worked example: with 20 rows, 7 visible and the first visible at position 13, 7
                // + 13 = 20 equals the item count, so the end is reached. The footer check stops a
                // second request while one is pending.
                if (userScrolled && ((visibleItemCount + pastVisiblesItems) == totalItemCount) && !bottomLayout.isShown()) {
                    if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                        Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                    } else {
                        // Fewer than 20 rows means the first page was already short, so the server
                        // is taken to have no more and no request is sent. The flag is cleared
                        // only when a request actually starts.
                        if (arrayList_RetiredAssetListPoJos.size() >= 20) {
                            userScrolled = false;
                            String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                            String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                            // The argument order must match the params indices used in
                            // doInBackground: user id first, offset at index 10, manufacturer at
                            // 11.
                            new MyAssetListAsyncTask().execute(user_id, le_id, category_id, asset_type_id, serial_no, doc_no, from_date, to_date, operating_unit_id, location_id, String.valueOf(list_items_count), manufactured_by);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on first display and again on return from the back stack. Each time it throws away the
     * loaded rows and refetches from offset 0, so the list reflects changes made on the submit
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((HomeScreen) getActivity()).setActionBarTitle("Asset Details");

        // With no connection, the rows already shown are kept and nothing is reset.
        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
        } else {
            // The offset is reset and the list emptied before the request, so onPreExecute sees an
            // empty list and shows the full-screen dialog instead of the footer.
            list_items_count = 0;
            arrayList_RetiredAssetListPoJos.clear();
            retireAssetsListAdapter.notifyDataSetChanged();
            // Both ids come from preferences and default to an empty string, in which case the
            // parameter is sent with no value.
            String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
            String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
            new MyAssetListAsyncTask().execute(user_id, le_id, category_id, asset_type_id, serial_no, doc_no, from_date, to_date, operating_unit_id, location_id, String.valueOf(list_items_count), manufactured_by);
        }
    }

    /**
     * One task instance runs per page. Its input is the 12 query values, and its output is the
     * trimmed response body, or null if the request failed.
     */
    private class MyAssetListAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An empty list means the first page, so a blocking dialog is shown. Otherwise only
            // the footer appears and the loaded rows stay usable.
            if (arrayList_RetiredAssetListPoJos.size() == 0) {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait ...");
                progressDialog.show();
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Values are concatenated raw, without URL encoding. The only escaping is the space
            // replacement below, so any other reserved character in a filter goes into the URL as
            // is.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "RetireAsset/AssetList?user_id=" + params[0] + "&le_id=" + params[1] + "&Category_Id=" + params[2] + "&Asset_Type=" + params[3] + "&Serial_no=" + params[4] + "&Doc_no=" + params[5] + "&From_Date=" + params[6] + "&To_Date=" + params[7] + "&operating_unit_id=" + params[8] + "&location_id=" + params[9] + "&offset_count=" + params[10] + "&manufactured_by=" + params[11];
            URL url = null;
            try {
                // Spaces become %20 because URL does not escape them; for example, a serial number
                // "AB 12" is sent as "AB%2012".
                url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                InputStream is = huc.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                StringBuilder response = new StringBuilder();
                // The body is read line by line and rebuilt with newline separators. The trailing
                // newline is removed by the trim below, so an empty body comes back as an empty
                // string.
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                    response.append('\n');
                }
                rd.close();
                is.close();
                huc.disconnect();
                return response.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after a malformed URL or an I/O failure, including an HTTP error
            // status, which makes getInputStream throw.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // The task can outlive the fragment. When it is detached, the result is dropped and no
            // view or Toast is touched.
            if (getActivity() == null) return;
            // This mirrors onPreExecute: the dialog is dismissed for a first-page load, otherwise
            // the footer is hidden, which lets the scroll listener request again.
            if (progressDialog.isShowing() && arrayList_RetiredAssetListPoJos.size() == 0) {
                progressDialog.dismiss();
            } else {
                bottomLayout.setVisibility(View.GONE);
            }

            try {
                // A null result from a failed request makes equals throw here, which is caught
                // below and shows the server-problem Toast.
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObjectFirst = null;
                    JSONObject jsonObject = null;
                    jsonObjectFirst = new JSONObject(strResult);
                    // Expects an object whose "asset_list" value is an array. getString returns
                    // that array's JSON text, which is then parsed again. A missing key throws and
                    // ends in the catch.
                    JSONArray jsonArray = new JSONArray(jsonObjectFirst.getString("asset_list"));

                    if(jsonArray.length() > 0){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is read as text and parsed as an object, so an element
                            // that is not a JSON object throws and stops the loop. Rows added
                            // before that point are kept in the list but not shown until the next
                            // notify.
                            jsonObject = new JSONObject(jsonArray.getString(i));
                            RetiredAssetListPoJo retiredAssetListPoJo = new RetiredAssetListPoJo();

                            if(jsonObject.has("ASSET_ID")){
                                // Each field is passed through Html.fromHtml, so HTML entities in
                                // the server text are decoded and tags stripped. A missing key
                                // becomes an empty string, so no field in a row is left null.
                                retiredAssetListPoJo.setASSET_ID(Html.fromHtml(jsonObject.getString("ASSET_ID")).toString());
                            }else{
                                retiredAssetListPoJo.setASSET_ID("");
                            }

                            if(jsonObject.has("DOC_NUM")){
                                retiredAssetListPoJo.setDOC_NUM(Html.fromHtml(jsonObject.getString("DOC_NUM")).toString());
                            }else{
                                retiredAssetListPoJo.setDOC_NUM("");
                            }

                            if(jsonObject.has("ASSET_TYPE")){
                                retiredAssetListPoJo.setASSET_TYPE(Html.fromHtml(jsonObject.getString("ASSET_TYPE")).toString());
                            }else{
                                retiredAssetListPoJo.setASSET_TYPE("");
                            }

                            if(jsonObject.has("ASSET_TYPE_VSET")){
                                retiredAssetListPoJo.setASSET_TYPE_VSET(Html.fromHtml(jsonObject.getString("ASSET_TYPE_VSET")).toString());
                            }else{
                                retiredAssetListPoJo.setASSET_TYPE_VSET("");
                            }

                            if(jsonObject.has("TAG_NUMBER")){
                                retiredAssetListPoJo.setTAG_NUMBER(Html.fromHtml(jsonObject.getString("TAG_NUMBER")).toString());
                            }else{
                                retiredAssetListPoJo.setTAG_NUMBER("");
                            }

                            if(jsonObject.has("ASSET_CATEGORY")){
                                retiredAssetListPoJo.setASSET_CATEGORY(Html.fromHtml(jsonObject.getString("ASSET_CATEGORY")).toString());
                            }else{
                                retiredAssetListPoJo.setASSET_CATEGORY("");
                            }

                            if(jsonObject.has("ASSET_CATEGORY_ID")){
                                retiredAssetListPoJo.setASSET_CATEGORY_ID(Html.fromHtml(jsonObject.getString("ASSET_CATEGORY_ID")).toString());
                            }else{
                                retiredAssetListPoJo.setASSET_CATEGORY_ID("");
                            }

                            if(jsonObject.has("PARENT_ASSET_ID")){
                                retiredAssetListPoJo.setPARENT_ASSET_ID(Html.fromHtml(jsonObject.getString("PARENT_ASSET_ID")).toString());
                            }else{
                                retiredAssetListPoJo.setPARENT_ASSET_ID("");
                            }

                            if(jsonObject.has("PARENT_ASSET_NAME")){
                                retiredAssetListPoJo.setPARENT_ASSET_NAME(Html.fromHtml(jsonObject.getString("PARENT_ASSET_NAME")).toString());
                            }else{
                                retiredAssetListPoJo.setPARENT_ASSET_NAME("");
                            }

                            if(jsonObject.has("MANUFACTURER_NAME")){
                                retiredAssetListPoJo.setMANUFACTURER_NAME(Html.fromHtml(jsonObject.getString("MANUFACTURER_NAME")).toString());
                            }else{
                                retiredAssetListPoJo.setMANUFACTURER_NAME("");
                            }

                            if(jsonObject.has("SERIAL_NO")){
                                retiredAssetListPoJo.setSERIAL_NO(Html.fromHtml(jsonObject.getString("SERIAL_NO")).toString());
                            }else{
                                retiredAssetListPoJo.setSERIAL_NO("");
                            }

                            if(jsonObject.has("MODEL_NO")){
                                retiredAssetListPoJo.setMODEL_NO(Html.fromHtml(jsonObject.getString("MODEL_NO")).toString());
                            }else{
                                retiredAssetListPoJo.setMODEL_NO("");
                            }

                            if(jsonObject.has("IN_USE_FLAG")){
                                retiredAssetListPoJo.setIN_USE_FLAG(Html.fromHtml(jsonObject.getString("IN_USE_FLAG")).toString());
                            }else{
                                retiredAssetListPoJo.setIN_USE_FLAG("");
                            }

                            if(jsonObject.has("NEW_USED")){
                                retiredAssetListPoJo.setNEW_USED(Html.fromHtml(jsonObject.getString("NEW_USED")).toString());
                            }else{
                                retiredAssetListPoJo.setNEW_USED("");
                            }

                            if(jsonObject.has("OWNED_LEASED")){
                                retiredAssetListPoJo.setOWNED_LEASED(Html.fromHtml(jsonObject.getString("OWNED_LEASED")).toString());
                            }else{
                                retiredAssetListPoJo.setOWNED_LEASED("");
                            }

                            if(jsonObject.has("DESCRIPTION")){
                                retiredAssetListPoJo.setDESCRIPTION(Html.fromHtml(jsonObject.getString("DESCRIPTION")).toString());
                            }else{
                                retiredAssetListPoJo.setDESCRIPTION("");
                            }

                            if(jsonObject.has("PURCHASE_DATE")){
                                retiredAssetListPoJo.setPURCHASE_DATE(Html.fromHtml(jsonObject.getString("PURCHASE_DATE")).toString());
                            }else{
                                retiredAssetListPoJo.setPURCHASE_DATE("");
                            }

                            if(jsonObject.has("OU_ID")){
                                retiredAssetListPoJo.setOU_ID(Html.fromHtml(jsonObject.getString("OU_ID")).toString());
                            }else{
                                retiredAssetListPoJo.setOU_ID("");
                            }

                            if(jsonObject.has("LOC_ID")){
                                retiredAssetListPoJo.setLoc_Id(Html.fromHtml(jsonObject.getString("LOC_ID")).toString());
                            }else{
                                retiredAssetListPoJo.setLoc_Id("");
                            }

                            if(jsonObject.has("ASSET_STATUS")){
                                retiredAssetListPoJo.setASSET_STATUS(Html.fromHtml(jsonObject.getString("ASSET_STATUS")).toString());
                            }else{
                                retiredAssetListPoJo.setASSET_STATUS("");
                            }

                            if(jsonObject.has("ASSET_STATUS_TYPE")){
                                retiredAssetListPoJo.setASSET_STATUS_TYPE(Html.fromHtml(jsonObject.getString("ASSET_STATUS_TYPE")).toString());
                            }else{
                                retiredAssetListPoJo.setASSET_STATUS_TYPE("");
                            }

                            // Rows are only appended. On a later page they follow the rows already
                            // loaded, which keeps click positions valid.
                            arrayList_RetiredAssetListPoJos.add(retiredAssetListPoJo);
                        }
                        if (arrayList_RetiredAssetListPoJos.size() >= 20) { // 1 baar ek sath 20 items load karenge
                            // The offset grows by 20 whenever the combined list holds at least 20
                            // rows, whatever this page's size. For example, pages of 20 and then 5
                            // leave 25 rows and an offset of 40.
                            list_items_count = list_items_count + 20;
                        }

                        // One notify after the whole page is parsed refreshes the list once
                        // instead of once per row.
                        retireAssetsListAdapter.notifyDataSetChanged();
                        txt_nodata_retired_assets_fragment.setVisibility(View.GONE);
                        recyclerView_retired_assets_fragment.setVisibility(View.VISIBLE);
                    }else{
                        // An empty array on the first page shows the no-data text. An empty later
                        // page changes nothing, and the rows already shown stay visible.
                        if (arrayList_RetiredAssetListPoJos.size() == 0) {
                            Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                            txt_nodata_retired_assets_fragment.setVisibility(View.VISIBLE);
                            recyclerView_retired_assets_fragment.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // getActivity was already checked at the top of this method, so this repeats
                    // that guard.
                    if(getActivity() != null) {
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Catches JSON errors and the exception thrown by a null result. Rows parsed
                // before the failure stay in the list.
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
