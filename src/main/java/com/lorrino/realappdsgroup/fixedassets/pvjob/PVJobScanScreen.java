/*
 * Runs a PV job scan: assets are gathered by camera or by typed entry, kept as small JSON records,
 * and sent to the server in one batch request. The job details (document, organisation unit,
 * location and header ids) come from the starting intent, and the user's ids come from stored
 * preferences at submit time. Both input paths refuse a barcode already in the list and stop
 * accepting entries once the list holds more than 20. Submitting needs a non-empty list and a
 * network connection; a background task then sends a GET to the PVScanBatch endpoint and shows the
 * server's message, whose Ok button closes the screen.
 */
package com.lorrino.realappdsgroup.fixedassets.pvjob;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.AlertManager;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;
import com.google.zxing.Result;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONObject;

public class PVJobScanScreen extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView zXingScannerView;

    private Toolbar toolbar = null;

    private EditText edt_barcodeno_pvjob_scan_screen;
    private EditText edt_description_pvjob_scan_screen = null;
    private Button btn_add_pvjob_scan_screen = null;
    /**
     * Each entry is the text of a JSON object with barcode_no, scan_flag and description; the
     * duplicate checks parse these strings back to compare barcode_no.
     */
    ArrayList<String> arrayList_scanning_results = new ArrayList<>();

    /**
     * Job fields copied from the intent extras; doc_no, ou_id, location_id and hdr_id are sent
     * with the batch, and any extra that is absent stays null.
     */
    String pv_assign_id, assigned_by, assignee_id, assignee_name, doc_no, flag, location_id, location_name, ou_id, ou_name, hdr_id = null;
    MediaPlayer mediaPlayer = null;
    String Open_Type;

    private ProgressDialog progressDialog = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pv_job_scan_screen);

        toolbar = (Toolbar) findViewById(R.id.toolbar);


        Intent intent = getIntent();
        Open_Type = intent.getStringExtra("open_type");

        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The toolbar title comes from the caller's open_type extra.
        toolbar_title.setText(Open_Type);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame_pvjob_scan_screen);
        zXingScannerView = new ZXingScannerView(getApplicationContext());
        contentFrame.addView(zXingScannerView);
        zXingScannerView.setResultHandler(this);

        edt_barcodeno_pvjob_scan_screen = (EditText) findViewById(R.id.edt_barcodeno_pvjob_scan_screen);
        edt_description_pvjob_scan_screen = (EditText) findViewById(R.id.edt_description_pvjob_scan_screen);
        btn_add_pvjob_scan_screen = (Button) findViewById(R.id.btn_add_pvjob_scan_screen);
        mediaPlayer = MediaPlayer.create(this, R.raw.scan_beep);
        // Dialog shown by the upload task while the request runs.
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);

        if (intent != null) {

            pv_assign_id = intent.getStringExtra("pv_assign_id");
            assigned_by = intent.getStringExtra("assigned_by");
            assignee_id = intent.getStringExtra("assignee_id");
            assignee_name = intent.getStringExtra("assignee_name");
            doc_no = intent.getStringExtra("doc_no");
            flag = intent.getStringExtra("flag");
            location_id = intent.getStringExtra("location_id");
            location_name = intent.getStringExtra("location_name");
            ou_id = intent.getStringExtra("ou_id");
            ou_name = intent.getStringExtra("ou_name");
            hdr_id = intent.getStringExtra("hdr_id");

        }

        // Only the storage permission is tested, but camera is requested with it; the reply
        // arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    PreferenceUtils.PERMISSION_Camera_REQUEST);
        }

        btn_add_pvjob_scan_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String barcode_text = edt_barcodeno_pvjob_scan_screen.getText().toString();
                String desc_text = edt_description_pvjob_scan_screen.getText().toString();
                // The size test comes before the duplicate check, so once the list holds more than
                // 20 entries even an empty field gets the limit message.
                if (arrayList_scanning_results.size() <= 20) {
                    int count = 0;
                    for (int i = 0; i < arrayList_scanning_results.size(); i++) {
                        try {
                            JSONObject jsonObject = new JSONObject(arrayList_scanning_results.get(i));
                            // Empty input skips the comparison here and is turned away after the
                            // loop.
                            if (!barcode_text.equalsIgnoreCase("")) {
                                if (barcode_text.equals(jsonObject.getString("barcode_no"))) {
                                    count = 1;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // A stored entry that fails to parse is skipped and does not count as
                            // a match.
                            e.printStackTrace();
                        }
                    }

                    if (count > 0)
                        Toast.makeText(PVJobScanScreen.this, "Barcode Already exist !", Toast.LENGTH_SHORT).show();
                    else if (barcode_text.equalsIgnoreCase(""))
                        Toast.makeText(PVJobScanScreen.this, "Please Enter Barcode No. !", Toast.LENGTH_SHORT).show();
                    else {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("barcode_no", barcode_text);
                            // Typed entries are marked with scan_flag "1" and keep the description
                            // field; camera entries use "0" with an empty description.
                            jsonObject.put("scan_flag", "1");
                            jsonObject.put("description", desc_text);
                            arrayList_scanning_results.add(jsonObject.toString());
                            Toast.makeText(PVJobScanScreen.this, "Barcode No Added in List !", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add at a Time Only 20 Items !", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PreferenceUtils.PERMISSION_Camera_REQUEST: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera runs only while the activity is in the foreground; onPause releases it.
        zXingScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        zXingScannerView.stopCamera();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        zXingScannerView.stopCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        zXingScannerView.stopCamera();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        zXingScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {

        // The preview is resumed before any check, so scanning continues after every result,
        // whether it is accepted or not.
        zXingScannerView.resumeCameraPreview(this);

        String barcode_text = result.toString();
        if (arrayList_scanning_results.size() <= 20) {

            // The beep sounds for every result under the limit, including duplicates that are then
            // refused.
            mediaPlayer.start();
            int count = 0;
            for (int i = 0; i < arrayList_scanning_results.size(); i++) {
                try {
                    JSONObject jsonObject = new JSONObject(arrayList_scanning_results.get(i));
                    // Compares the decoded text with each stored barcode_no; the match is exact
                    // and case-sensitive.
                    if (barcode_text.equals(jsonObject.getString("barcode_no"))) {
                        count = 1;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (count > 0)
                Toast.makeText(this, "Barcode Already exist !", Toast.LENGTH_SHORT).show();
            else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("barcode_no", barcode_text);
                    jsonObject.put("scan_flag", "0");
                    jsonObject.put("description", "");
                    arrayList_scanning_results.add(jsonObject.toString());
                    Toast.makeText(this, "Barcode No Added in List !", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else
            Toast.makeText(getApplicationContext(), "Please Scan at a Time Only 20 Items !", Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            case android.R.id.home: {
                zXingScannerView.stopCamera();
                finish();
                break;
            }
            case R.id.action_done_menu: {

                // Submit needs at least one entry and an active connection; if either is missing,
                // a toast is shown and the list is kept.
                if (arrayList_scanning_results.size() != 0) {
                    if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != NetworkUtil.TYPE_NOT_CONNECTED) {

                        // Each element put here is a JSON object's text, so the array holds
                        // strings, for example ["{\"barcode_no\":\"A1\",...}"], and this whole
                        // text becomes the Tag_No parameter.
                        JSONArray jsonArray_tag = new JSONArray();
                        for (int i = 0; i < arrayList_scanning_results.size(); i++)
                            jsonArray_tag.put(arrayList_scanning_results.get(i));

                        // User and legal-entity ids come from saved preferences and default to
                        // empty strings when absent.
                        String User_Id = PreferenceUtils.getFromPrefs(PVJobScanScreen.this, "_user_id_", "");
                        String LE_Id = PreferenceUtils.getFromPrefs(PVJobScanScreen.this, "_user_le_id_", "");

                        // The argument order must match the urls indices in doInBackground: user,
                        // LE, doc_no as Batch_No, tag array, ou_id, location_id, hdr_id.
                        new PVJobScanScreen.PVJobScanAsyncTask().execute(User_Id,LE_Id,doc_no,jsonArray_tag.toString(),ou_id,location_id,hdr_id );
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please scan atleast one item !", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
        return true;

    }

    /**
     * Performs the batch upload off the main thread; the dialog is shown before the request, and
     * the reply text is handled on the main thread in onPostExecute.
     */
    private class PVJobScanAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        // Query values are URL-encoded so that scanned or typed text cannot add or alter parameters
        private String encodeParam(String value) throws IOException {
            // String.valueOf turns a null argument into the text "null", so a missing job extra is
            // sent as that word rather than dropped.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Seven values become seven query parameters on one GET request, and the encoded
                // tag array makes up most of the URL's length.
                String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/PVScanBatch?user_id=" + encodeParam(urls[0]) + "&Le_Id=" + encodeParam(urls[1]) + "&Batch_No=" + encodeParam(urls[2]) + "&Tag_No=" + encodeParam(urls[3]) + "&OU_ID=" + encodeParam(urls[4])+ "&LOC_ID=" + encodeParam(urls[5])+ "&Hdr_Id=" + encodeParam(urls[6]);
                URL url = new URL(str_url);

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                // Lines are joined with newlines and the result is trimmed, so a blank body
                // arrives as the empty string.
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
            // A malformed URL or any I/O failure returns null to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            try {
                // A null result throws on equals and lands in the catch below, which shows the
                // server-problem toast.
                if (strResult.equals("")) {
                    Toast.makeText(getApplicationContext(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    // Any other body must be a JSON object with a message field; a parse error or
                    // a missing field falls through to the catch.
                    JSONObject jsonObject = new JSONObject(strResult);

                    AlertManager.showAlert(PVJobScanScreen.this, "Message", jsonObject.getString("message"), "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Closing the alert ends the screen, so the scanned list is discarded
                            // after any reply that carries a message.
                            finish();
                        }
                    });
                } else {
                    if (getApplicationContext() != null)
                        Toast.makeText(getApplicationContext(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
