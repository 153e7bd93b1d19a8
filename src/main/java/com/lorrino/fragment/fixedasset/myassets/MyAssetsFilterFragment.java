/*
 * Filter form for the asset list: it collects an asset category, an issue status, an optional date
 * range and three free-text fields, then replaces itself with MyAssetsFragment, passing the values
 * as arguments. Category choices come from the server through AssetCategoryListAsyncTask, and
 * status choices are a fixed list. Both lists go to FilterCommonScreen under request code 189, and
 * onActivityResult tells the two replies apart by the screen_name echoed back in the returned
 * JSON. The selected id/name fields and the shared picker list are instance state, so they survive
 * while the fragment sits on the back stack and are read again each time the view is rebuilt.
 */
package com.lorrino.fragment.fixedasset.myassets;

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
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.pojo.FilterCommonPoJo;
import com.lorrino.realappdsgroup.FilterCommonScreen;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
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
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAssetsFilterFragment extends Fragment implements View.OnClickListener {

    private TextView txt_asset_category_my_assets_filter_fragment = null;
    private TextView txt_asset_status_my_assets_filter_fragment = null;
    private TextView txt_fromdate_my_assets_filter_fragment = null;
    private TextView txt_todate_my_assets_filter_fragment = null;
    private EditText edt_serial_no_my_assets_filter_fragment = null;
    private EditText edt_doc_no_my_assets_filter_fragment = null;
    private EditText edt_manufacturedby_my_assets_filter_fragment = null;
    private Button btn_my_assets_filter_fragment = null;
    private Button btn_clear_my_assets_filter_fragment = null;
    private ProgressDialog progressDialog = null;
    /**
     * Shared by both pickers. Each fill clears it first, so it only ever holds the list of the
     * picker being opened.
     */
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos = new ArrayList<FilterCommonPoJo>();
    /**
     * Selected category. It stays null until a category is picked or after Clear, and is then sent
     * as "".
     */
    private String category_id, category_name;
    /**
     * Selected status, defaulted to ISSUED in onCreateView whenever the id is null.
     */
    private String asset_status_id, asset_status_name;
    /**
     * Both start as null. The apply button overwrites them from the date labels before any check,
     * so their earlier values are never used for filtering.
     */
    private String from_date, to_date = null;
    /**
     * Copied from the fragment arguments and forwarded unchanged to MyAssetsFragment.
     */
    private String Menu_Id, Menu_Name, Action_Name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every control is looked up here, and every click goes to onClick through this fragment
        // as the listener.
        View view = inflater.inflate(R.layout.my_assets_filter_fragment, container, false);

        txt_asset_category_my_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_asset_category_my_assets_filter_fragment);
        txt_asset_status_my_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_asset_status_my_assets_filter_fragment);
        txt_fromdate_my_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_fromdate_my_assets_filter_fragment);
        txt_todate_my_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_todate_my_assets_filter_fragment);
        edt_serial_no_my_assets_filter_fragment = (EditText) view.findViewById(R.id.edt_serial_no_my_assets_filter_fragment);
        edt_doc_no_my_assets_filter_fragment = (EditText) view.findViewById(R.id.edt_doc_no_my_assets_filter_fragment);
        edt_manufacturedby_my_assets_filter_fragment = (EditText) view.findViewById(R.id.edt_manufacturedby_my_assets_filter_fragment);
        btn_my_assets_filter_fragment = (Button) view.findViewById(R.id.btn_my_assets_filter_fragment);
        btn_clear_my_assets_filter_fragment = (Button) view.findViewById(R.id.btn_clear_my_assets_filter_fragment);

        // One dialog instance is reused by every run of the category task.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        //click event
        btn_my_assets_filter_fragment.setOnClickListener(this);
        txt_asset_category_my_assets_filter_fragment.setOnClickListener(this);
        txt_asset_status_my_assets_filter_fragment.setOnClickListener(this);
        txt_fromdate_my_assets_filter_fragment.setOnClickListener(this);
        txt_todate_my_assets_filter_fragment.setOnClickListener(this);
        btn_clear_my_assets_filter_fragment.setOnClickListener(this);

        //getIntent bundle Data
        Bundle bundle = getArguments();
        // With no arguments the three menu fields stay null and are forwarded as null.
        if (bundle != null) {
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");
        }

        // Runs on every view rebuild, including a return from the back stack. A kept selection is
        // shown again, and a null status (first open, or after Clear) falls back to ISSUED with
        // the same id used in getIssueStatus.
        if (asset_status_id == null) {
            asset_status_name = "ISSUED";
            asset_status_id = "119991";
            txt_asset_status_my_assets_filter_fragment.setText(asset_status_name);
        } else {
            txt_asset_status_my_assets_filter_fragment.setText(asset_status_name);
        }

        // The category label is restored only when one was picked, so it otherwise keeps the
        // layout's own text.
        if (category_id != null) {
            txt_asset_category_my_assets_filter_fragment.setText(category_name);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the category picker and the apply button need
        // the network, so only they check connectivity.
        switch (v.getId()) {
            case R.id.txt_asset_category_my_assets_filter_fragment:

                // Checking first avoids starting the task and showing the blocking progress dialog
                // when there is no connection.
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // The stored user id, or "" when none is saved, becomes the user_id query
                    // value.
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    new AssetCategoryListAsyncTask().execute(new String[]{user_id});
                }

                break;
            case R.id.txt_asset_status_my_assets_filter_fragment:
                getIssueStatus();
                break;
            case R.id.txt_fromdate_my_assets_filter_fragment:
                // The two date cases differ only in the tag given to SelectDateFragment.
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "MyAssetsListDateFrom");
                break;
            case R.id.txt_todate_my_assets_filter_fragment:
                DialogFragment newFragment1 = new SelectDateFragment();
                newFragment1.show(getFragmentManager(), "MyAssetsListDateTo");
                break;
            case R.id.btn_my_assets_filter_fragment:

                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // The text fields are read fresh on each press. The dates are read from the
                    // labels and stored in the fields, which the branches below test.
                    String serial_no_str = edt_serial_no_my_assets_filter_fragment.getText().toString();
                    String doc_no_str = edt_doc_no_my_assets_filter_fragment.getText().toString();
                    String manufactured_str = edt_manufacturedby_my_assets_filter_fragment.getText().toString();
                    from_date = txt_fromdate_my_assets_filter_fragment.getText().toString();
                    to_date = txt_todate_my_assets_filter_fragment.getText().toString();

                    /*** to check date validation */
                    if (from_date.equalsIgnoreCase("") && to_date.equalsIgnoreCase("")) {
                        try {

                            Fragment fragment = new MyAssetsFragment();
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                            Bundle bundle = new Bundle();
                            // Null selections become "", so MyAssetsFragment always finds every
                            // key.
                            if (category_id == null) {
                                bundle.putString("category_id", "");
                            } else {
                                bundle.putString("category_id", category_id);
                            }
                            if (asset_status_id == null) {
                                bundle.putString("asset_status_id", "");
                            } else {
                                bundle.putString("asset_status_id", asset_status_id);
                            }
                            if (manufactured_str == null || manufactured_str.equalsIgnoreCase("")) {
                                bundle.putString("manufactured_by", "");
                            } else {
                                // Text is passed through EncodeDecodeString.encode only when
                                // non-empty. Empty text is sent as "" without encoding.
                                manufactured_str = EncodeDecodeString.encode(manufactured_str);
                                bundle.putString("manufactured_by", manufactured_str);
                            }

                            if (serial_no_str == null || serial_no_str.equalsIgnoreCase("")) {
                                bundle.putString("serial_no", "");
                            } else {
                                serial_no_str = EncodeDecodeString.encode(serial_no_str);
                                bundle.putString("serial_no", serial_no_str);
                            }

                            if (doc_no_str == null || doc_no_str.equalsIgnoreCase("")) {
                                bundle.putString("doc_no", "");
                            } else {
                                doc_no_str = EncodeDecodeString.encode(doc_no_str);
                                bundle.putString("doc_no", doc_no_str);
                            }


                            // In this branch both dates are known to be empty, so these always
                            // store "".
                            if (from_date == null || from_date.equalsIgnoreCase("")) {
                                bundle.putString("from_date", "");
                            } else {
                                bundle.putString("from_date", from_date);
                            }
                            if (to_date == null || to_date.equalsIgnoreCase("")) {
                                bundle.putString("to_date", "");
                            } else {
                                bundle.putString("to_date", to_date);
                            }

                            //Common Menu
                            bundle.putString("Menu_Id", Menu_Id);
                            bundle.putString("Menu_Name", Menu_Name);
                            bundle.putString("Action_Name", Action_Name);

                            fragment.setArguments(bundle);
                            // Replaces the content of the home screen frame. The back-stack entry
                            // lets Back return to this filter with its selections kept.
                            fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!from_date.equalsIgnoreCase("") && to_date.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "To Date is Empty !", Toast.LENGTH_SHORT).show();
                    } else if (from_date.equalsIgnoreCase("") && !to_date.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "From Date is Empty !", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // Both labels must match the day-month-year pattern with a short month
                            // name. A label that does not parse throws a ParseException, which the
                            // catch below logs, so the user gets no toast and no navigation.
                            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                            Date issue_date_date = dateFormat.parse(from_date);
                            Date exp_date_date = dateFormat.parse(to_date);
                            // before() is strict, so equal dates pass. The range is rejected only
                            // when the to-date falls on an earlier day than the from-date.
                            if (exp_date_date.before(issue_date_date)) {
                                Toast.makeText(getActivity(), "To Date is less than From Date !", Toast.LENGTH_SHORT).show();
                            } else {
                                Fragment fragment = new MyAssetsFragment();
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                Bundle bundle = new Bundle();
                                // Same argument building as the no-date branch, except that the
                                // dates are known to be non-empty here and are forwarded as typed
                                // in the labels.
                                if (category_id == null) {
                                    bundle.putString("category_id", "");
                                } else {
                                    bundle.putString("category_id", category_id);
                                }
                                if (asset_status_id == null) {
                                    bundle.putString("asset_status_id", "");
                                } else {
                                    bundle.putString("asset_status_id", asset_status_id);
                                }
                                if (manufactured_str == null || manufactured_str.equalsIgnoreCase("")) {
                                    bundle.putString("manufactured_by", "");
                                } else {
                                    manufactured_str = EncodeDecodeString.encode(manufactured_str);
                                    bundle.putString("manufactured_by", manufactured_str);
                                }
                                if (serial_no_str == null || serial_no_str.equalsIgnoreCase("")) {
                                    bundle.putString("serial_no", "");
                                } else {
                                    serial_no_str = EncodeDecodeString.encode(serial_no_str);
                                    bundle.putString("serial_no", serial_no_str);
                                }
                                if (doc_no_str == null || doc_no_str.equalsIgnoreCase("")) {
                                    bundle.putString("doc_no", "");
                                } else {
                                    doc_no_str = EncodeDecodeString.encode(doc_no_str);
                                    bundle.putString("doc_no", doc_no_str);
                                }

                                // Only a null check is needed because both strings were already
                                // tested as non-empty above.
                                if (from_date == null) {
                                    bundle.putString("from_date", "");
                                } else {
                                    bundle.putString("from_date", from_date);
                                }
                                if (to_date == null) {
                                    bundle.putString("to_date", "");
                                } else {
                                    bundle.putString("to_date", to_date);
                                }
                                //Common Menu
                                bundle.putString("Menu_Id", Menu_Id);
                                bundle.putString("Menu_Name", Menu_Name);
                                bundle.putString("Action_Name", Action_Name);
                                // Same replace-and-back-stack navigation as the no-date branch.
                                fragment.setArguments(bundle);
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
            case R.id.btn_clear_my_assets_filter_fragment:
                // Resets the category, the status and the three text fields. The date labels are
                // left as they are, so a date range still applies on the next press.
                category_name = null;
                category_id = null;
                txt_asset_category_my_assets_filter_fragment.setText("");
                asset_status_id = null;
                asset_status_name = null;
                txt_asset_status_my_assets_filter_fragment.setText("");
                edt_doc_no_my_assets_filter_fragment.setText("");
                edt_manufacturedby_my_assets_filter_fragment.setText("");
                edt_serial_no_my_assets_filter_fragment.setText("");


                break;
        }

    }

    /**
     * Builds the status picker list without a server call. The name and id arrays are matched by
     * index, for example position 1 pairs CANCELED with 119992.
     */
    private void getIssueStatus() {
        // Clearing drops any category items left from an earlier category picker run.
        arrayList_FilterCommonPoJos.clear();
        String[] asst_status_vset_name = {"ISSUED", "CANCELED", "RETURNED"};
        String[] asst_status_vset_id = {"119991", "119992", "119993"};

        for (int i = 0; i < asst_status_vset_name.length; i++) {
            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
            filterCommonPoJo.setItem_Name(asst_status_vset_name[i]);
            filterCommonPoJo.setItem_Id(asst_status_vset_id[i]);

            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
        }

        // Opens the same picker activity used for categories, with screen_name "Issue Status" so
        // the reply can be routed.
        Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
        intent.putExtra("open_type", "server");
        intent.putExtra("screen_name", "Issue Status");
        intent.putExtra("list_items", arrayList_FilterCommonPoJos);
        // Uses the same request code as the category picker, so onActivityResult must tell the two
        // apart by screen_name.
        startActivityForResult(intent, 189);
    }


    /**
     * Handles only code 189 with RESULT_OK, so a cancelled picker leaves the current selection
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 189 && resultCode == Activity.RESULT_OK) {
            try {
                // The picker returns one JSON string holding screen_name, item_name and item_id. A
                // malformed string or a missing key throws, which is logged and leaves the state
                // unchanged.
                String jsonvalue = data.getStringExtra("jsonvalue");
                JSONObject jsonObject = new JSONObject(jsonvalue);
                // Routes the reply by screen_name. A screen_name that matches neither picker is
                // ignored.
                if (jsonObject.getString("screen_name").equals("Asset Category")) {
                    category_name = jsonObject.getString("item_name");
                    txt_asset_category_my_assets_filter_fragment.setText(category_name);
                    category_id = jsonObject.getString("item_id");
                } else if (jsonObject.getString("screen_name").equals("Issue Status")) {
                    asset_status_name = jsonObject.getString("item_name");
                    txt_asset_status_my_assets_filter_fragment.setText(asset_status_name);
                    asset_status_id = jsonObject.getString("item_id");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The title is set on every resume, including a return from the list screen. The cast requires
     * the host activity to be HomeScreen.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle("My Asset Filter");
    }


    /**
     * Fetches the category list for one user id given as the single execute argument, then opens
     * the category picker with it.
     */
    private class AssetCategoryListAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks the form until onPostExecute dismisses
            // it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // Builds the request URL from the global base URL. Only spaces are escaped before the
            // URL is opened.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/AssetsCategory?user_id=" + urls[0];

            try {
                // A non-success HTTP status makes getInputStream throw an IOException, which ends
                // up returning null.
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                // Lines are joined with newlines and the result is trimmed, so an all-blank body
                // becomes "".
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
            // Reached only after a caught failure. The null then makes strResult.equals throw in
            // onPostExecute, and that catch shows the server problem toast.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // If the fragment is no longer attached there is no context for toasts or intents, so
            // it returns at once.
            if (getActivity() == null) return;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // Three cases: an empty body means no records, a body of exactly the text "null"
                // means a server problem, and anything else is parsed as JSON.
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {

                    JSONObject jsonObject1_first = new JSONObject(strResult);

                    // The value is fetched as a string and parsed again. This accepts both a real
                    // JSON array and an array encoded as a string.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_category"));
                    // An empty array shows the no-record toast instead of opening an empty picker.
                    if (jsonArray.length() > 0) {
                        arrayList_FilterCommonPoJos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is read as a string and re-parsed, so elements may be
                            // objects or JSON text.
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                            // Html.fromHtml turns markup and entities into plain text. A missing
                            // key gives "" rather than failing the whole list.
                            if (jsonObject.has("concatenated_segment")) {
                                filterCommonPoJo.setItem_Name(Html.fromHtml(jsonObject.getString("concatenated_segment")).toString());
                            } else {
                                filterCommonPoJo.setItem_Name("");
                            }
                            if (jsonObject.has("ASSET_CATEGORY_ID")) {
                                filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject.getString("ASSET_CATEGORY_ID")).toString());
                            } else {
                                filterCommonPoJo.setItem_Id("");
                            }
                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }

                        if (arrayList_FilterCommonPoJos.size() > 0) {
                            // Started from the fragment, so the result comes back to this
                            // fragment's onActivityResult with request code 189.
                            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                            intent.putExtra("open_type", "server");
                            intent.putExtra("screen_name", "Asset Category");
                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                            startActivityForResult(intent, 189);
                        } else {
                            Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Record Found !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any JSON error lands here, including the null result from a failed download, and
                // shows the same server problem toast.
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
