/*
 * Shows a paged list of assets for the signed-in user, fetched over HTTP and filtered by values
 * passed in the fragment's arguments. onCreateView reads the filters and wires the RecyclerView to
 * an adapter over the shared list arrayList_MyAssetsPoJos. onResume resets the offset and list and
 * starts MyAssetsAsyncTask for the first page. The scroll listener starts the same task for later
 * pages. Each task builds the query URL, reads the JSON body off the main thread, then appends
 * parsed rows to the list and advances list_items_count.
 */
package com.lorrino.fragment.fixedasset.myassets;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.adapter.MyAssetsAdapter;
import com.lorrino.pojo.MyAssetsPoJo;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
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

public class MyAssetsFragment extends Fragment {

    /**
     * Shown in place of the list only when the first page comes back with no rows.
     */
    private TextView txt_nodata_my_assets_fragment = null;
    private RecyclerView recyclerView_my_assets_fragment = null;
    /**
     * Static, so every instance of this fragment shares one manager; each onCreateView replaces it
     * with one bound to the current RecyclerView.
     */
    private static LinearLayoutManager mLayoutManager;
    private ProgressDialog progressDialog = null;
    /**
     * Offset sent as offset_count; reset to 0 in onResume and raised by 20 after a page that
     * leaves the list at 20 or more rows.
     */
    private int list_items_count = 0;
    /**
     * Footer loading indicator; while it is visible a page request is in flight, and the scroll
     * listener uses this to avoid starting a second one.
     */
    private RelativeLayout bottomLayout = null;
    /**
     * Allows one page load per touch-scroll gesture: cleared when a load starts, set again when
     * the user next drags the list.
     */
    private boolean userScrolled = true;


    /**
     * The adapter holds this same list instance, so rows are added here and then announced with
     * notifyDataSetChanged rather than by handing the adapter a new list.
     */
    private ArrayList<MyAssetsPoJo> arrayList_MyAssetsPoJos = new ArrayList<>();
    private MyAssetsAdapter myAssetsAdapter = null;

    /**
     * Filter values from the arguments; any that are missing stay null and reach the server as the
     * text "null" through encodeParam.
     */
    private String Action_Name, Menu_Name, Menu_Id, category_id, asset_status_id, serial_no, doc_no, from_date, to_date,manufactured_by = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_assets_fragment, container, false);

        txt_nodata_my_assets_fragment = (TextView) view.findViewById(R.id.txt_nodata_my_assets_fragment);
        recyclerView_my_assets_fragment = (RecyclerView) view.findViewById(R.id.recyclerView_my_assets_fragment);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.loadItemsLayout_my_assets_fragment_recyclerView);

        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        // Without arguments every filter stays null, yet the first page is still requested in
        // onResume.
        Bundle bundle_extra = getArguments();

        if (bundle_extra != null) {
            Menu_Name = bundle_extra.getString("Menu_Name");
            Action_Name = bundle_extra.getString("Action_Name");
            Menu_Id = bundle_extra.getString("Menu_Id");

            category_id = bundle_extra.getString("category_id");
            asset_status_id = bundle_extra.getString("asset_status_id");
            serial_no = bundle_extra.getString("serial_no");
            doc_no = bundle_extra.getString("doc_no");
            from_date = bundle_extra.getString("from_date");
            to_date = bundle_extra.getString("to_date");
            manufactured_by = bundle_extra.getString("manufactured_by");


        }

        mLayoutManager = new LinearLayoutManager(getActivity());
        // Row additions do not change the RecyclerView's own size, so it can skip relayout of
        // itself when the adapter changes.
        recyclerView_my_assets_fragment.setHasFixedSize(true);
        recyclerView_my_assets_fragment.setLayoutManager(mLayoutManager);
        myAssetsAdapter = new MyAssetsAdapter(getActivity(), arrayList_MyAssetsPoJos);
        recyclerView_my_assets_fragment.setAdapter(myAssetsAdapter);

        implementScrollListener();


        return view;
    }

    /**
     * Scroll measurements refreshed on every onScrolled callback and read only there.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;

    // Loads the next page of 20 items when the user scrolls to the end of the list
    private void implementScrollListener() {
        // Scrolling with no new page available still runs this check, and the size and footer
        // guards below stop extra requests.
        recyclerView_my_assets_fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a finger drag re-arms loading; flings and programmatic scrolls do not set
                // the flag.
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

                // True when the last item is on screen, e.g. 20 items with the first visible at
                // position 14 and 6 children shown gives 14 + 6 = 20.
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {

                    if (!bottomLayout.isShown()) {
                        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            // A list under 20 rows means the first page was short, so no further
                            // pages are requested; the argument order must match the urls indexes
                            // read in doInBackground.
                            if (arrayList_MyAssetsPoJos.size() >= 20) {
                                userScrolled = false;
                                // Both ids fall back to an empty string when not stored, and are
                                // then sent as empty query values.
                                String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                                String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                                new MyAssetsAsyncTask().execute(user_id, le_id, asset_status_id, from_date,to_date,category_id,serial_no,doc_no, String.valueOf(list_items_count),manufactured_by);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle("My Assets");
        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
        } else {
            // Each resume discards loaded pages and starts again from offset 0, so returning to
            // the screen always reloads the first page.
            list_items_count = 0;
            arrayList_MyAssetsPoJos.clear();
            myAssetsAdapter.notifyDataSetChanged();
            String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
            String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
            new MyAssetsAsyncTask().execute(user_id, le_id,asset_status_id,from_date,to_date,category_id,serial_no,doc_no,String.valueOf(list_items_count),manufactured_by);
        }
    }

    /**
     * Params are the ten query values in fixed order, user id first and manufactured_by last; the
     * result is the trimmed response body, or null on a URL or I/O error.
     */
    private class MyAssetsAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An empty list means this is the first page, so a blocking dialog is used; later
            // pages show only the footer so the loaded rows stay usable.
            if (arrayList_MyAssetsPoJos.size() == 0) {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait ...");
                progressDialog.show();
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }

        }

        /**
         * String.valueOf turns a null value into the text "null"; URLEncoder writes spaces as '+',
         * and the replace turns them into %20, while a literal '+' was already encoded as %2B and
         * is not affected.
         */
        private String encodeParam(String value) throws UnsupportedEncodingException {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        }

        @Override
        protected String doInBackground(String... urls) {

            try {
                // The query string is built in the same order as the arguments passed to execute,
                // from urls[0] user id to urls[9] manufactured_by.
                String str_url = GLOBALIPADDRESS.GlobalUrl + "MyAssets/AssetList" + "?User_Id=" + encodeParam(urls[0]) + "&LE_Id=" + encodeParam(urls[1]) + "&Issue_Status=" + encodeParam(urls[2])
                        +"&From_Date="+encodeParam(urls[3])+"&To_Date="+encodeParam(urls[4])+"&Category_Id="+encodeParam(urls[5])+"&Serial_No="+encodeParam(urls[6])+"&Doc_No="+encodeParam(urls[7])+"" +
                        "&offset_count=" + encodeParam(urls[8]) + "&Manufactured_by="+encodeParam(urls[9]);

                URL url = new URL(str_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // For an error status HttpURLConnection throws an IOException here, which leads to
                // a null result.
                InputStream inputStream = httpURLConnection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;

                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    // Lines are joined with newlines, and the trim below drops the last one, so an
                    // empty body becomes an empty string.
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
            // Reached only after an exception; onPostExecute then fails on the null and its catch
            // shows the server problem toast.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // If the fragment is detached, nothing here touches the UI.
            if (getActivity() == null) return;

            // The list is still empty at this point only for a first-page request, which is the
            // case that opened the dialog in onPreExecute.
            if (progressDialog.isShowing() && arrayList_MyAssetsPoJos.size() == 0) {
                progressDialog.dismiss();
            } else {
                bottomLayout.setVisibility(View.GONE);
            }

            try {

                // A null strResult throws here and falls to the catch below.
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else {
                    // The server can send the literal text null, which is treated as a server
                    // failure rather than as no rows.
                    if(!strResult.equals("null")) {
                        JSONObject jsonObject1_first = new JSONObject(strResult);

                        // Reading asset_list with getString and parsing it again accepts either a
                        // JSON array or a string holding array JSON; a missing key throws into the
                        // catch.
                        JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_list"));
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                                MyAssetsPoJo myAssetsPoJo = new MyAssetsPoJo();

                                // Each field is put through Html.fromHtml so HTML entities and
                                // tags become plain text; a missing key gives an empty string, so
                                // no setter receives null.
                                if (jsonObject.has("ASSET_ISSUE_ID")) {
                                    myAssetsPoJo.setASSET_ISSUE_ID(Html.fromHtml(jsonObject.getString("ASSET_ISSUE_ID")).toString());
                                } else {
                                    myAssetsPoJo.setASSET_ISSUE_ID("");
                                }

                                if (jsonObject.has("ASSET_ID")) {
                                    myAssetsPoJo.setASSET_ID(Html.fromHtml(jsonObject.getString("ASSET_ID")).toString());
                                } else {
                                    myAssetsPoJo.setASSET_ID("");
                                }

                                if (jsonObject.has("TAG_NUMBER")) {
                                    myAssetsPoJo.setTAG_NUMBER(Html.fromHtml(jsonObject.getString("TAG_NUMBER")).toString());
                                } else {
                                    myAssetsPoJo.setTAG_NUMBER("");
                                }
                                if (jsonObject.has("ASSET_CATEGORY_ID")) {
                                    myAssetsPoJo.setASSET_CATEGORY_ID(Html.fromHtml(jsonObject.getString("ASSET_CATEGORY_ID")).toString());
                                } else {
                                    myAssetsPoJo.setASSET_CATEGORY_ID("");
                                }
                                if (jsonObject.has("ASSET_CATEGORY")) {
                                    myAssetsPoJo.setASSET_CATEGORY(Html.fromHtml(jsonObject.getString("ASSET_CATEGORY")).toString());
                                } else {
                                    myAssetsPoJo.setASSET_CATEGORY("");
                                }
                                if (jsonObject.has("DOC_NUM")) {
                                    myAssetsPoJo.setDOC_NUM(Html.fromHtml(jsonObject.getString("DOC_NUM")).toString());
                                } else {
                                    myAssetsPoJo.setDOC_NUM("");
                                }
                                if (jsonObject.has("MANUFACTURER_NAME")) {
                                    myAssetsPoJo.setMANUFACTURER_NAME(Html.fromHtml(jsonObject.getString("MANUFACTURER_NAME")).toString());
                                } else {
                                    myAssetsPoJo.setMANUFACTURER_NAME("");
                                }
                                if (jsonObject.has("ISSUE_STATUS_MEANING")) {
                                    myAssetsPoJo.setISSUE_STATUS_MEANING(Html.fromHtml(jsonObject.getString("ISSUE_STATUS_MEANING")).toString());
                                } else {
                                    myAssetsPoJo.setISSUE_STATUS_MEANING("");
                                }
                                if (jsonObject.has("MODEL_NO")) {
                                    myAssetsPoJo.setMODEL_NO(Html.fromHtml(jsonObject.getString("MODEL_NO")).toString());
                                } else {
                                    myAssetsPoJo.setMODEL_NO("");
                                }
                                if (jsonObject.has("SERIAL_NO")) {
                                    myAssetsPoJo.setSERIAL_NO(Html.fromHtml(jsonObject.getString("SERIAL_NO")).toString());
                                } else {
                                    myAssetsPoJo.setSERIAL_NO("");
                                }
                                if (jsonObject.has("FROM_DATE")) {
                                    myAssetsPoJo.setFROM_DATE(Html.fromHtml(jsonObject.getString("FROM_DATE")).toString());
                                } else {
                                    myAssetsPoJo.setFROM_DATE("");
                                }
                                if (jsonObject.has("TO_DATE")) {
                                    myAssetsPoJo.setTO_DATE(Html.fromHtml(jsonObject.getString("TO_DATE")).toString());
                                } else {
                                    myAssetsPoJo.setTO_DATE("");
                                }
                                if (jsonObject.has("ISSUED_BY")) {
                                    myAssetsPoJo.setISSUED_BY(Html.fromHtml(jsonObject.getString("ISSUED_BY")).toString());
                                } else {
                                    myAssetsPoJo.setISSUED_BY("");
                                }
                                if (jsonObject.has("EXPECTED_DATE_OF_RETURN")) {
                                    myAssetsPoJo.setEXPECTED_DATE_OF_RETURN(Html.fromHtml(jsonObject.getString("EXPECTED_DATE_OF_RETURN")).toString());
                                } else {
                                    myAssetsPoJo.setEXPECTED_DATE_OF_RETURN("");
                                }
                                if (jsonObject.has("ISSUE_STATUS")) {
                                    myAssetsPoJo.setISSUE_STATUS(Html.fromHtml(jsonObject.getString("ISSUE_STATUS")).toString());
                                } else {
                                    myAssetsPoJo.setISSUE_STATUS("");
                                }
                                if (jsonObject.has("DESCRIPTION")) {
                                    myAssetsPoJo.setDESCRIPTION(Html.fromHtml(jsonObject.getString("DESCRIPTION")).toString());
                                } else {
                                    myAssetsPoJo.setDESCRIPTION("");
                                }
                                if (jsonObject.has("RETURN_REASON")) {
                                    myAssetsPoJo.setRETURN_REASON(Html.fromHtml(jsonObject.getString("RETURN_REASON")).toString());
                                } else {
                                    myAssetsPoJo.setRETURN_REASON("");
                                }
                                // Rows are appended, so each later page extends the list already
                                // shown.
                                arrayList_MyAssetsPoJos.add(myAssetsPoJo);
                            }
                            // Example: a first page of 20 gives 20 rows and offset 20, and a
                            // second full page gives 40 rows and offset 40; a first page of 15
                            // leaves the offset at 0.
                            if (arrayList_MyAssetsPoJos.size() >= 20) {
                                list_items_count += 20;
                            }
                            // The adapter is told only after the whole page is parsed, and a JSON
                            // error partway leaves the rows already added without this refresh.
                            myAssetsAdapter.notifyDataSetChanged();
                            txt_nodata_my_assets_fragment.setVisibility(View.GONE);
                            recyclerView_my_assets_fragment.setVisibility(View.VISIBLE);
                        } else {
                            // An empty later page leaves the loaded rows in place and the offset
                            // unchanged, so the next drag to the end asks for the same offset
                            // again.
                            if (arrayList_MyAssetsPoJos.size() == 0) {
                                Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                                txt_nodata_my_assets_fragment.setVisibility(View.VISIBLE);
                                recyclerView_my_assets_fragment.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } catch (Exception e) {
                // Catches JSON errors, a missing asset_list key and a null result alike, all shown
                // as the same server problem message.
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
