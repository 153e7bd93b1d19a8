/*
 * Collects the details for retiring one asset (date, reason choice, free-text remark and, for
 * scrap, a currency and amount) and sends them to the server as a query-string request. Click and
 * radio listeners fill shared fields such as retirement_reason_vset, currency_id and scrap_flag.
 * The submit button checks the date and reason, then hands these fields to
 * SubmitRetireAssetAsyncTask. Picking a currency runs CurrencyListAsyncTask, which opens
 * FilterCommonScreen with request code 189; onActivityResult reads the choice back. Both tasks
 * share one ProgressDialog, shown in onPreExecute and dismissed in onPostExecute.
 */
package com.lorrino.fragment.fixedasset.retireasset;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Html;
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

import com.lorrino.pojo.FilterCommonPoJo;
import com.lorrino.realappdsgroup.FilterCommonScreen;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click and checked-change listener, so onClick and onCheckedChanged
 * branch on view ids to tell the date field, currency field, submit button and the three reason
 * radios apart.
 */
public class SubmitRetireFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText edt_amount_submit_retire_asset_fragment = null;
    private RadioButton radio_discard_submit_retire_asset_fragment, radio_scrap_submit_retire_asset_fragment, radio_endoflife_submit_retire_asset_fragment;
    private Button btn_submit_retire_issued_asset = null;
    private TextView txt_date_submit_retire_issued_asset, txt_currency_submit_retire_asset_fragment = null;
    /**
     * Asset_Id comes from the fragment arguments and is sent on submit; currency_id and
     * retirement_reason_vset are filled by the radio and currency-picker callbacks and read when
     * the submit button is pressed.
     */
    private String Menu_Name, Action_Name, Menu_Id, Asset_Id, currency_name, currency_id, retirement_reason_vset;
    private EditText edt_reason_submit_retire_issued_asset;
    private LinearLayout linear_scrap_value_submit_retire_asset_fragment = null;
    private ProgressDialog progressDialog = null;
    /**
     * Reused across currency lookups; CurrencyListAsyncTask clears it before refilling, so
     * repeated taps do not pile up duplicate entries.
     */
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos = new ArrayList<FilterCommonPoJo>();
    /**
     * Has three states: null when no scrap question was answered, "1" after Yes and "0" after No;
     * submit turns null into "" before sending.
     */
    private String scrap_flag = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager, not this method, adds the
        // returned view to the container.
        View view = inflater.inflate(R.layout.submit_retire_fragment, container, false);

        //Finding views
        txt_date_submit_retire_issued_asset = (TextView) view.findViewById(R.id.txt_date_submit_retire_issued_asset);
        txt_currency_submit_retire_asset_fragment = (TextView) view.findViewById(R.id.txt_currency_submit_retire_asset_fragment);
        edt_reason_submit_retire_issued_asset = (EditText) view.findViewById(R.id.edt_reason_submit_retire_issued_asset);
        edt_amount_submit_retire_asset_fragment = (EditText) view.findViewById(R.id.edt_amount_submit_retire_asset_fragment);
        radio_discard_submit_retire_asset_fragment = (RadioButton) view.findViewById(R.id.radio_discard_submit_retire_asset_fragment);
        radio_scrap_submit_retire_asset_fragment = (RadioButton) view.findViewById(R.id.radio_scrap_submit_retire_asset_fragment);
        radio_endoflife_submit_retire_asset_fragment = (RadioButton) view.findViewById(R.id.radio_endoflife_submit_retire_asset_fragment);
        btn_submit_retire_issued_asset = (Button) view.findViewById(R.id.btn_submit_retire_issued_asset);
        linear_scrap_value_submit_retire_asset_fragment = (LinearLayout) view.findViewById(R.id.linear_scrap_value_submit_retire_asset_fragment);
        // One dialog instance is shared by both async tasks, so a second task started while one is
        // running reuses the same dialog.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        //  Setting Listners
        btn_submit_retire_issued_asset.setOnClickListener(this);
        txt_date_submit_retire_issued_asset.setOnClickListener(this);
        txt_currency_submit_retire_asset_fragment.setOnClickListener(this);
        radio_discard_submit_retire_asset_fragment.setOnCheckedChangeListener(this);
        radio_scrap_submit_retire_asset_fragment.setOnCheckedChangeListener(this);
        radio_endoflife_submit_retire_asset_fragment.setOnCheckedChangeListener(this);

        //Getting Bundle Value
        Bundle bundle = getArguments();
        if (bundle != null) {
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");
            Asset_Id = bundle.getString("Asset_Id");
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((HomeScreen) getActivity()).setActionBarTitle("Retire Asset");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_date_submit_retire_issued_asset: {
                // The date picker writes into txt_date_submit_retire_issued_asset, whose text the
                // submit branch reads as the retirement date.
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "SubmitRetirementDate");

                break;
            }
            case R.id.txt_currency_submit_retire_asset_fragment: {
                // The connectivity check runs before the request so an offline tap shows a toast
                // instead of starting a request that cannot succeed.
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    new CurrencyListAsyncTask().execute();
                }

                break;
            }
            case R.id.btn_submit_retire_issued_asset:
                // Values are read from the views at tap time; the date is never parsed, so any
                // non-empty text passes the check below.
                String date_str = txt_date_submit_retire_issued_asset.getText().toString();
                String reason_str = edt_reason_submit_retire_issued_asset.getText().toString();
                String amount_str = edt_amount_submit_retire_asset_fragment.getText().toString();
                String currency_str = txt_currency_submit_retire_asset_fragment.getText().toString();

                if (date_str.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please Select Date !", Toast.LENGTH_SHORT).show();
                } else if (radio_discard_submit_retire_asset_fragment.isChecked() == false && radio_endoflife_submit_retire_asset_fragment.isChecked() == false && radio_scrap_submit_retire_asset_fragment.isChecked() == false) {
                    Toast.makeText(getActivity(), "Please Select Return Reason !", Toast.LENGTH_SHORT).show();
                } else {
                    if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                        Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                    } else {
                        // Choosing scrap without answering the scrap-value alert leaves scrap_flag
                        // null; it is sent as an empty value rather than as the text "null".
                        if (scrap_flag == null) {
                            scrap_flag = "";
                        }
                        // Without a currency the amount is dropped too. For example, after
                        // Discard, currency_id is null, so the request carries currency_id="",
                        // amount="" and scrap_flag="" whatever the amount field holds.
                        if (currency_id == null) {
                            currency_id = "";
                            amount_str = "";
                        }

                        // Falls back to an empty user id when the preference is missing.
                        String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                        // The argument order must match the urls[0] to urls[7] positions that
                        // SubmitRetireAssetAsyncTask.doInBackground puts into the query string.
                        new SubmitRetireAssetAsyncTask().execute(user_id, Asset_Id, date_str, currency_id, amount_str, retirement_reason_vset, reason_str, scrap_flag);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 189 matches the request code used by CurrencyListAsyncTask when it opens
        // FilterCommonScreen, so only that picker's result is handled here.
        if (requestCode == 189 && resultCode == Activity.RESULT_OK) {
            try {
                String jsonvalue = data.getStringExtra("jsonvalue");
                JSONObject jsonObject = new JSONObject(jsonvalue);
                // Only a Currency result updates the field; its item_id becomes currency_id, which
                // submit sends with the amount.
                if (jsonObject.getString("screen_name").equals("Currency")) {
                    currency_name = jsonObject.getString("item_name");
                    txt_currency_submit_retire_asset_fragment.setText(currency_name);
                    currency_id = jsonObject.getString("item_id");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked-change fires for both the radio being unchecked and the one being checked; the
        // isChecked guards make only the newly selected reason act.
        switch (buttonView.getId()) {
            case R.id.radio_discard_submit_retire_asset_fragment:
                // Discard and end-of-life clear any scrap currency and hide the scrap-value block,
                // so values from an earlier scrap choice are not submitted.
                if (isChecked) {
                    retirement_reason_vset = "1199100";
                    currency_id = null;
                    currency_name = null;
                    txt_currency_submit_retire_asset_fragment.setText("");
                    scrap_flag = null;
                    linear_scrap_value_submit_retire_asset_fragment.setVisibility(View.GONE);
                }
                break;
            case R.id.radio_scrap_submit_retire_asset_fragment:
                if (isChecked) {
                    // The reason code is set before the alert is answered, so the scrap reason
                    // stays selected even while scrap_flag is still null.
                    retirement_reason_vset = "1199101";
                    AlertManager.showNonCancelableAlert(getActivity(), "Message", "You have exist scrap value !", "Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes shows the scrap-value block and preselects a fixed currency id
                            // and label, which the user can still change through the currency
                            // picker.
                            scrap_flag = "1";
                            currency_id = "68";
                            currency_name = "Code : INR Name : Indian Rupee";
                            txt_currency_submit_retire_asset_fragment.setText(currency_name);
                            linear_scrap_value_submit_retire_asset_fragment.setVisibility(View.VISIBLE);
                        }
                    }, "No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No sets scrap_flag to "0" and clears the currency, so submit sends
                            // empty currency and amount values.
                            scrap_flag = "0";
                            currency_id = null;
                            currency_name = null;
                            txt_currency_submit_retire_asset_fragment.setText("");
                            linear_scrap_value_submit_retire_asset_fragment.setVisibility(View.GONE);
                        }
                    });
                }

                break;
            case R.id.radio_endoflife_submit_retire_asset_fragment:
                if (isChecked) {
                    // Mirrors the discard branch with its own reason code, again resetting the
                    // currency, scrap_flag and scrap-value block.
                    retirement_reason_vset = "1199102";
                    currency_id = null;
                    currency_name = null;
                    txt_currency_submit_retire_asset_fragment.setText("");
                    scrap_flag = null;
                    linear_scrap_value_submit_retire_asset_fragment.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Takes the eight submit values in the order given by onClick and returns the raw response
     * body, or null when the request fails.
     */
    private class SubmitRetireAssetAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // The free-text remark is encoded so it cannot add or alter query parameters
            String str_url = GLOBALIPADDRESS.GlobalUrl + "RetireAsset/Retire?user_id=" + urls[0] + "&asset_id=" + urls[1] + "&retirement_date=" + urls[2] +
                    "&currency_id=" + urls[3] + "&amount=" + urls[4] + "&retirement_reason_vset=" + urls[5] + "&remark=" + Uri.encode(urls[6])
                    + "&scrap_flag=" + urls[7];

            // The whole body is read line by line into one string; any I/O failure skips to the
            // null return below.
            try {
                // Spaces in the unencoded fields (such as the date text) become %20; the remark
                // has no raw spaces left after Uri.encode.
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
                // Lines are joined with "\n" and the result trimmed, so a body of only whitespace
                // becomes "" and is treated as no record in onPostExecute.
                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after a caught MalformedURLException or IOException; onPostExecute then
            // calls equals on null, which falls into its catch and shows the server-problem toast.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // If the fragment has been detached while the request ran, nothing is touched, so no
            // toast or dialog is built without an activity.
            if (getActivity() == null) return;

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // An empty body, a literal "null" body and a JSON body each lead to a different
                // message.
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else {
                    // A JSON body must contain a "message" key; a missing key throws JSONException
                    // and the catch shows the server-problem toast.
                    if (!strResult.equals("null")) {
                        JSONObject jsonObject1_first = new JSONObject(strResult);
                        Toast.makeText(getActivity(), jsonObject1_first.getString("message"), Toast.LENGTH_SHORT).show();

                        AlertManager.showAlert(getActivity(), "Message", jsonObject1_first.getString("message"), "ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // After success the fragment pops itself off the back stack, returning the
                        // user to the previous screen while the alert is shown.
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fetches the full currency list, turns each entry into a FilterCommonPoJo and opens
     * FilterCommonScreen so the user can pick one.
     */
    private class CurrencyListAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... urls) {

            try {

                // This request takes no parameters, so the urls varargs are unused and execute is
                // called with none.
                String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/CurrencyList";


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
            // Same detach guard as the submit task; without it getActivity would be null for the
            // Intent and toasts below.
            if (getActivity() == null) return;

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else {
                    if (!strResult.equals("null")) {
                        JSONObject jsonObject1_first = new JSONObject(strResult);
                        // The "currency_list" value is read as a string and parsed again as an
                        // array, so it works whether the server sends an array or a string holding
                        // one.
                        JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("currency_list"));
                        if (jsonArray.length() > 0) {
                            // Clearing happens only when the new list is non-empty, so an empty
                            // response keeps the previous items in memory.
                            arrayList_FilterCommonPoJos.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                                FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                                // The display text is built from whichever fields exist. For
                                // example, CURRENCY_CODE "USD" and CURRENCY_NAME "Dollar" give
                                // "Code : USD\nName : Dollar"; a missing code gives an empty name
                                // even if a name is present.
                                if (jsonObject.has("CURRENCY_CODE")) {
                                    String Curency_Code = Html.fromHtml(jsonObject.getString("CURRENCY_CODE")).toString();
                                    if (jsonObject.has("CURRENCY_NAME")) {
                                        String Curency_Name = Html.fromHtml(jsonObject.getString("CURRENCY_NAME")).toString();
                                        filterCommonPoJo.setItem_Name("Code : " + Curency_Code + "\n" + "Name : " + Curency_Name);
                                    } else {
                                        filterCommonPoJo.setItem_Name("Code : " + Curency_Code);
                                    }
                                } else {
                                    filterCommonPoJo.setItem_Name("");
                                }
                                // A missing CURRENCY_ID gives an empty id, which would then be
                                // sent as currency_id if that entry were picked; Html.fromHtml
                                // decodes any HTML entities in the values.
                                if (jsonObject.has("CURRENCY_ID")) {
                                    filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject.getString("CURRENCY_ID")).toString());
                                } else {
                                    filterCommonPoJo.setItem_Id("");
                                }

                                arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                            }

                            //open Filter Screen

                            if (arrayList_FilterCommonPoJos.size() > 0) {
                                // open_type "server" and screen_name "Currency" are passed in, and
                                // onActivityResult checks for that same screen_name when the pick
                                // comes back.
                                Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                                intent.putExtra("open_type", "server");
                                intent.putExtra("screen_name", "Currency");
                                intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                                // Started from the fragment rather than the activity so the result
                                // is delivered to this fragment's onActivityResult.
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
                }

            } catch (Exception e) {
                // Covers JSON errors, a missing currency_list key and a null result from a failed
                // request, all reported the same way.
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
