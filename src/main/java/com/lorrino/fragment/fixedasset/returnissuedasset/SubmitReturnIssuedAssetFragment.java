/*
 * Lets a user return an issued asset: the view collects a free-text reason and one of three
 * radio-button reasons, and a button click sends them to the server. onCreateView wires the views
 * and reads the issued-asset id from the fragment arguments. onClick checks connectivity and the
 * radio choice, then starts SubmitReturnIssuedAssetAsyncTask with five strings in a fixed order.
 * The task shows the shared progress dialog and sends an HTTP GET on a worker thread. Back on the
 * main thread it shows the server's message and pops this fragment off the back stack.
 */
package com.lorrino.fragment.fixedasset.returnissuedasset;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.AlertManager;
import com.lorrino.utils.GetDateUtils;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SubmitReturnIssuedAssetFragment extends Fragment implements View.OnClickListener {

    private EditText edt_reason_submit_return_issued_asset = null;
    private Button btn_submit_return_issued_asset = null;
    private ProgressDialog progressDialog = null;
    /**
     * Id of the issued asset being returned; it stays null when the fragment has no arguments, and
     * string concatenation then puts the text null into the request URL.
     */
    private String Asset_Issued_id = null;
    private RadioButton radio_handover_submit_issued_asset_fragment = null;
    private RadioButton radio_resigned_submit_issued_asset_fragment;
    private RadioButton radio_transfer_submit_issued_asset_fragment;
    private String Menu_Name,Action_Name,Menu_Id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.submit_return_issued_asset, container, false);

        edt_reason_submit_return_issued_asset = (EditText) view.findViewById(R.id.edt_reason_submit_return_issued_asset);
        btn_submit_return_issued_asset = (Button) view.findViewById(R.id.btn_submit_return_issued_asset);

        radio_resigned_submit_issued_asset_fragment = (RadioButton) view.findViewById(R.id.radio_resigned_submit_issued_asset_fragment);
        radio_transfer_submit_issued_asset_fragment = (RadioButton) view.findViewById(R.id.radio_transfer_submit_issued_asset_fragment);
        radio_handover_submit_issued_asset_fragment = (RadioButton) view.findViewById(R.id.radio_handover_submit_issued_asset_fragment);

        // One dialog per view, shared with the async task, which shows it before the request and
        // dismisses it once the result arrives.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        btn_submit_return_issued_asset.setOnClickListener(this);

        // Arguments are optional; without them every field read here keeps its null value.
        Bundle bundle=getArguments();
        if (bundle != null) {
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");

            Asset_Issued_id = bundle.getString("Asset_Issued_Id");
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_return_issued_asset:

                String reason_str = edt_reason_submit_return_issued_asset.getText().toString();

                // Connectivity is checked first, so with no network neither the radio choice nor
                // the reason is validated.
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {

                    // At least one radio button must be checked; the free-text reason is not
                    // checked and may be empty.
                    if (radio_resigned_submit_issued_asset_fragment.isChecked() || radio_transfer_submit_issued_asset_fragment.isChecked() || radio_handover_submit_issued_asset_fragment.isChecked()) {

                        // value-set id of the selected return reason
                        String checked_vset = null;

                        // Each radio button maps to a fixed id sent as Reason_Vset; the checks run
                        // resigned, handover, transfer, so if several were checked the first in
                        // that order wins.
                        if (radio_resigned_submit_issued_asset_fragment.isChecked()) {
                            checked_vset = "119995";
                        } else if (radio_handover_submit_issued_asset_fragment.isChecked()) {
                            checked_vset = "119997";
                        } else if (radio_transfer_submit_issued_asset_fragment.isChecked()) {
                            checked_vset = "119996";
                        }


                        // The user id comes from stored preferences, with an empty string when
                        // none is saved; the current date becomes the To_Date parameter.
                        String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                        GetDateUtils getDateUtils = new GetDateUtils();
                        String date_str = getDateUtils.getCurrentDate();

                        // Argument order must match the urls indexes in doInBackground: 0 asset
                        // id, 1 date, 2 user id, 3 reason, 4 value-set id.
                        new SubmitReturnIssuedAssetAsyncTask().execute(Asset_Issued_id, date_str, user_id,reason_str, checked_vset);

                    } else {
                        Toast.makeText(getActivity(), "Please Select Return Reason !", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    @Override
    public void onResume() {
        // Requires HomeScreen as the host activity; any other host makes this cast throw
        // ClassCastException.
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle("Return Issued Asset");
    }

    /**
     * Non-static inner class, so it reads the fragment's progressDialog and calls getActivity
     * directly.
     */
    private class SubmitReturnIssuedAssetAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the back key cannot dismiss the dialog while the request runs.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Only the free-text reason is URL-encoded as UTF-8; the asset id, date, user id
                // and value-set id go in raw.
                String str_url = GLOBALIPADDRESS.GlobalUrl + "IssueAssets/ReturnIssuedAsset?Asset_Issued_Id=" + urls[0]
                        + "&To_Date=" + urls[1]+"&User_Id="+urls[2]+"&Return_Reason="+URLEncoder.encode(urls[3], "UTF-8")
                        + "&Reason_Vset=" + urls[4];
                // URLEncoder has already turned the reason's spaces into plus signs, so this
                // replace only affects spaces in the other values or the base URL.
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                // Reads the whole body line by line; the trim below drops the newline appended
                // after the last line.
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
            // Reached on any I/O failure, including an HTTP error status that makes getInputStream
            // throw; null is then passed to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // Once the fragment is detached there is no context for toasts, so the result is
            // dropped.
            if (getActivity() == null) return;

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


            // A null result makes equals throw, which lands in the catch below and gives the same
            // server-problem toast as an unparsable body.
            try {
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else {
                    // A body that is literally the text null counts as a server failure and is not
                    // parsed.
                    if (!strResult.equals("null")) {
                        // The message key must exist or getString throws into the catch; the same
                        // text goes to a toast and an alert, then the back stack is popped.
                        JSONObject jsonObject1_first = new JSONObject(strResult);
                        Toast.makeText(getActivity(),jsonObject1_first.getString("message") , Toast.LENGTH_SHORT).show();

                        AlertManager.showAlert(getActivity(), "Message", jsonObject1_first.getString("message"),
                                "ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        getActivity().getSupportFragmentManager().popBackStack();
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
