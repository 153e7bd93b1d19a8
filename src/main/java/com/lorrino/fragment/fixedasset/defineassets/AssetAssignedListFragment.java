/*
 * Shows the header details of one fixed asset, passed in through the fragment arguments, and below
 * them a list of that asset's assignment records fetched from the server. onCreateView binds the
 * views, connects the RecyclerView to an adapter over a shared list, and copies the argument
 * strings into the header text views. On each resume, if the device is online, the list is cleared
 * and an AsyncTask is started with asset_id. Its doInBackground makes an HTTP GET and returns the
 * body text. Its onPostExecute parses that text into PoJos, appends them to the same list and
 * notifies the adapter, while a progress dialog covers the time between the two.
 */
package com.lorrino.fragment.fixedasset.defineassets;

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
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.adapter.AssetAssignedListAdapter;
import com.lorrino.pojo.AssetAssignedListPoJo;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.NetworkUtil;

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

public class AssetAssignedListFragment extends Fragment {

    /**
     * Header text views filled from the arguments; the no-data label is toggled opposite the
     * RecyclerView depending on whether any records came back.
     */
    private TextView txt_nodata_asset_assigned_list_fragment = null, txt_asset_name_assigned_list_fragment = null;
    private TextView txt_asset_type_assigned_list_fragment = null, txt_asset_category_assigned_list_fragment = null;
    private TextView txt_manufacturer_assigned_list_fragment = null, txt_serial_no_assigned_list_fragment = null;
    private TextView txt_model_no_assigned_list_fragment = null;

    private RecyclerView recyclerView_asset_assigned_list_fragment = null;
    /**
     * Reassigned in every onCreateView; being static, it is one field shared by all instances of
     * this fragment class.
     */
    private static LinearLayoutManager mLayoutManager = null;

    /**
     * Header values copied from the arguments; they stay null when no bundle is given, and
     * setText(null) then shows empty text.
     */
    private String asset_name = null, asset_type = null, asset_category = null, manufacturer_name = null, serial_no = null, model_no = null;

    /**
     * Backing list shared by the adapter and the async task; the adapter holds this same
     * reference, so refreshes must mutate this list and call notifyDataSetChanged rather than
     * assign a new list.
     */
    private ArrayList<AssetAssignedListPoJo> arrayList_AssetAssignedListPoJos = new ArrayList<AssetAssignedListPoJo>();
    private AssetAssignedListAdapter assetAssignedListAdapter = null;

    /**
     * Created per view with the activity context, shown in onPreExecute and dismissed in
     * onPostExecute.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Server key of the asset, read from the "asset_id" argument and passed as the task's only
     * parameter.
     */
    private String asset_id = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.asset_assigned_list_fragment, container, false);

        txt_nodata_asset_assigned_list_fragment = (TextView) view.findViewById(R.id.txt_nodata_asset_assigned_list_fragment);
        txt_asset_name_assigned_list_fragment = (TextView) view.findViewById(R.id.txt_asset_name_assigned_list_fragment);
        txt_asset_type_assigned_list_fragment = (TextView) view.findViewById(R.id.txt_asset_type_assigned_list_fragment);
        txt_asset_category_assigned_list_fragment = (TextView) view.findViewById(R.id.txt_asset_category_assigned_list_fragment);
        txt_manufacturer_assigned_list_fragment = (TextView) view.findViewById(R.id.txt_manufacturer_assigned_list_fragment);
        txt_serial_no_assigned_list_fragment = (TextView) view.findViewById(R.id.txt_serial_no_assigned_list_fragment);
        txt_model_no_assigned_list_fragment = (TextView) view.findViewById(R.id.txt_model_no_assigned_list_fragment);

        recyclerView_asset_assigned_list_fragment = (RecyclerView) view.findViewById(R.id.recyclerView_asset_assigned_list_fragment);

        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Tells RecyclerView that content changes never change its own size, so it can skip a full
        // relayout on updates.
        recyclerView_asset_assigned_list_fragment.setHasFixedSize(true);
        recyclerView_asset_assigned_list_fragment.setLayoutManager(mLayoutManager);
        // One adapter per view over the shared list; later loads change the list's contents
        // instead of replacing the adapter.
        assetAssignedListAdapter = new AssetAssignedListAdapter(getActivity(), arrayList_AssetAssignedListPoJos);
        recyclerView_asset_assigned_list_fragment.setAdapter(assetAssignedListAdapter);

        // Arguments are optional; note the asset name shown in the header is read from the
        // "doc_no" key, not an "asset_name" key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            asset_id = bundle.getString("asset_id");
            asset_name = bundle.getString("doc_no");
            asset_type = bundle.getString("asset_type");
            asset_category = bundle.getString("asset_category");
            manufacturer_name = bundle.getString("manufacturer_name");
            serial_no = bundle.getString("serial_no");
            model_no = bundle.getString("model_no");
        }

        txt_asset_name_assigned_list_fragment.setText(asset_name);
        txt_asset_type_assigned_list_fragment.setText(asset_type);
        txt_asset_category_assigned_list_fragment.setText(asset_category);
        txt_manufacturer_assigned_list_fragment.setText(manufacturer_name);
        txt_serial_no_assigned_list_fragment.setText(serial_no);
        txt_model_no_assigned_list_fragment.setText(model_no);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle("Asset Assigned");
        // Runs on every resume, so returning to this screen refetches; when offline, only a toast
        // is shown and the current list is left as it is.
        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
        } else {

            // Clearing first prevents duplicates, because the task only appends: two resumes
            // without this would show every record twice. The adapter is told at once so it stops
            // referring to removed positions.
            arrayList_AssetAssignedListPoJos.clear();
            assetAssignedListAdapter.notifyDataSetChanged();
            // If no arguments were given, asset_id is null and string concatenation puts the text
            // "null" into the query.
            new AssetAssignedListAsyncTask().execute(asset_id);
        }
    }

    private class AssetAssignedListAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user cannot close it while the request is in flight; only
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only spaces are encoded before building the URL, e.g. an id "A 12" becomes
            // asset_id=A%2012; other reserved characters pass through unchanged.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/AssetAssignedDetails?asset_id="
                    + params[0];
            URL url;
            try {
                url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpURLConnection = (HttpURLConnection)
                        url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader
                        (new InputStreamReader(inputStream));

                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                // readLine drops line terminators, so "\n" is added back; the final trim removes
                // the last newline and surrounding whitespace, turning a blank body into "".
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
            // The task can finish after the fragment is detached; returning early avoids Toasts
            // and view updates with no activity.
            if (getActivity() == null) return;

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {

                // Three outcomes: an empty body shows "No record Found", the literal text null
                // shows a server problem, and anything else is parsed as JSON. A null result from
                // a failed request throws here and reaches the catch below, giving the
                // server-problem toast.
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (strResult.equals("null")) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Expects an object of the form {"asset_assigned_details": [...]}.
                    JSONObject jsonObject1_first = new JSONObject(strResult);

                    // Reading the value with getString and parsing it again accepts the array
                    // whether the server sends a real JSON array or a string that contains one.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_assigned_details"));
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is reparsed from its string form, with the same
                            // tolerance as the outer array.
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));

                            AssetAssignedListPoJo assetAssignedListPoJo = new AssetAssignedListPoJo();

                            // Same pattern for every field: a missing key becomes "", and a
                            // present value goes through Html.fromHtml to decode entities and
                            // strip tags, e.g. "A &amp; B" becomes "A & B".
                            if (jsonObject.has("ASSET_ISSUE_ID")) {
                                assetAssignedListPoJo.setASSET_ISSUE_ID(Html.fromHtml(jsonObject.getString("ASSET_ISSUE_ID")).toString());
                            } else {
                                assetAssignedListPoJo.setASSET_ISSUE_ID("");
                            }

                            if (jsonObject.has("EMPLOYEE_ID")) {
                                assetAssignedListPoJo.setEMPLOYEE_ID(Html.fromHtml(jsonObject.getString("EMPLOYEE_ID")).toString());
                            } else {
                                assetAssignedListPoJo.setEMPLOYEE_ID("");
                            }

                            if (jsonObject.has("EMPLOYEE_NAME")) {
                                assetAssignedListPoJo.setEMPLOYEE_NAME(Html.fromHtml(jsonObject.getString("EMPLOYEE_NAME")).toString());
                            } else {
                                assetAssignedListPoJo.setEMPLOYEE_NAME("");
                            }

                            if (jsonObject.has("FROM_DATE")) {
                                assetAssignedListPoJo.setFROM_DATE(Html.fromHtml(jsonObject.getString("FROM_DATE")).toString());
                            } else {
                                assetAssignedListPoJo.setFROM_DATE("");
                            }

                            if (jsonObject.has("EXPECTED_DATE_OF_RETURN")) {
                                assetAssignedListPoJo.setEXPECTED_DATE_OF_RETURN(Html.fromHtml(jsonObject.getString("EXPECTED_DATE_OF_RETURN")).toString());
                            } else {
                                assetAssignedListPoJo.setEXPECTED_DATE_OF_RETURN("");
                            }

                            if (jsonObject.has("ISSUED_BY")) {
                                assetAssignedListPoJo.setISSUED_BY(Html.fromHtml(jsonObject.getString("ISSUED_BY")).toString());
                            } else {
                                assetAssignedListPoJo.setISSUED_BY("");
                            }

                            if (jsonObject.has("RETURN_REASON")) {
                                assetAssignedListPoJo.setRETURN_REASON(Html.fromHtml(jsonObject.getString("RETURN_REASON")).toString());
                            } else {
                                assetAssignedListPoJo.setRETURN_REASON("");
                            }

                            if (jsonObject.has("REASON_VSET")) {
                                assetAssignedListPoJo.setREASON_VSET(Html.fromHtml(jsonObject.getString("REASON_VSET")).toString());
                            } else {
                                assetAssignedListPoJo.setREASON_VSET("");
                            }

                            if (jsonObject.has("TO_DATE")) {
                                assetAssignedListPoJo.setTO_DATE(Html.fromHtml(jsonObject.getString("TO_DATE")).toString());
                            } else {
                                assetAssignedListPoJo.setTO_DATE("");
                            }

                            if (jsonObject.has("RETURN_MEANING")) {
                                assetAssignedListPoJo.setRETURN_MEANING(Html.fromHtml(jsonObject.getString("RETURN_MEANING")).toString());

                            } else {
                                assetAssignedListPoJo.setRETURN_MEANING("");
                            }

                            if (jsonObject.has("STATUS")) {
                                assetAssignedListPoJo.setSTATUS(Html.fromHtml(jsonObject.getString("STATUS")).toString());

                            } else {
                                assetAssignedListPoJo.setSTATUS("");
                            }

                            if (jsonObject.has("CREATER_NAME")) {
                                assetAssignedListPoJo.setCREATER_NAME(Html.fromHtml(jsonObject.getString("CREATER_NAME")).toString());
                            } else {
                                assetAssignedListPoJo.setCREATER_NAME("");
                            }

                            // Appended to the list the adapter already holds, so no adapter swap
                            // is needed.
                            arrayList_AssetAssignedListPoJos.add(assetAssignedListPoJo);
                        }
                        // A single notify after the loop redraws all new rows at once instead of
                        // once per item.
                        assetAssignedListAdapter.notifyDataSetChanged();
                        txt_nodata_asset_assigned_list_fragment.setVisibility(View.GONE);
                        recyclerView_asset_assigned_list_fragment.setVisibility(View.VISIBLE);
                    } else {
                        // An empty array shows a toast and swaps the RecyclerView for the no-data
                        // label.
                        Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                        txt_nodata_asset_assigned_list_fragment.setVisibility(View.VISIBLE);
                        recyclerView_asset_assigned_list_fragment.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Invalid JSON and a missing "asset_assigned_details" key both end here with the
                // same message as a server failure.
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
