/*
 * Sends the scanned tag numbers for one module to the server and lists the exceptions it reports.
 * The activity takes Module_Id and the Tag_No list from the launching Intent, removes duplicate
 * tags, and packs them into a JSON array string. It passes them, with the stored legal-entity and
 * user ids, to an AsyncTask. The task fetches the response body on a background thread, then on
 * the main thread parses it into BarCodeScanResultPojo rows that fill the list already bound to
 * the RecyclerView adapter. Close returns RESULT_OK to the caller, while the up arrow just
 * finishes.
 */
package com.lorrino.realappdsgroup.documentmanagement;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.adapter.BarCodeScanResultAdapter;
import com.lorrino.pojo.BarCodeScanResultPojo;
import com.lorrino.realappdsgroup.R;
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentBarCodeScanResultScreen extends AppCompatActivity {
    private Toolbar toolbar = null;
    private TextView txt_nodata_bar_code_scanned_list_screen = null;
    private RecyclerView recyclerView_bar_code_scanned_list_screen = null;
    private Button btn_close_bar_code_scanned_list_screen = null;
    private BarCodeScanResultAdapter barCodeScanResultAdapter = null;
    /**
     * This backing list is shared with the adapter built in onCreate; the task appends to this
     * same instance and then notifies the adapter, so the reference must not be replaced.
     */
    private ArrayList<BarCodeScanResultPojo> arrayList_BarCodeScanResultPojos = new ArrayList<>();
    ArrayList<String> arrayList_scanned = new ArrayList<>();
    private ProgressDialog progressDialog = null;
    private static LinearLayoutManager mLayoutManager;
    private String Module_Id = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_bar_code_scanned_result_screen);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Exception List");
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the heading text is set on the toolbar's own
        // toolbar_title view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txt_nodata_bar_code_scanned_list_screen = (TextView) findViewById(R.id.txt_nodata_bar_code_scanned_list_screen);
        recyclerView_bar_code_scanned_list_screen = (RecyclerView) findViewById(R.id.recyclerView_bar_code_scanned_list_screen);
        btn_close_bar_code_scanned_list_screen = (Button) findViewById(R.id.btn_close_bar_code_scanned_list_screen);
        progressDialog = new ProgressDialog(this,R.style.MyAlertDialogStyle);
        Intent intent = getIntent();
        Module_Id = intent.getStringExtra("Module_Id");
        arrayList_scanned = intent.getStringArrayListExtra("Tag_No");
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView_bar_code_scanned_list_screen.setHasFixedSize(true);
        recyclerView_bar_code_scanned_list_screen.setLayoutManager(mLayoutManager);
        barCodeScanResultAdapter = new BarCodeScanResultAdapter(this, arrayList_BarCodeScanResultPojos);
        recyclerView_bar_code_scanned_list_screen.setAdapter(barCodeScanResultAdapter);

        // With no connection the request is never sent, so the list stays empty and the no-data
        // text keeps whatever visibility the layout gives it.
        if(NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED) {
            Toast.makeText(this, "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
        }else {
            // Duplicates are dropped through a HashSet, and the refilled list does not keep the
            // scan order: scans A, B, A may be sent as either A, B or B, A.
            Set<String> hs = new HashSet<>();
            hs.addAll(arrayList_scanned);
            arrayList_scanned.clear();
            arrayList_scanned.addAll(hs);
            // The array's string form, for example ["T1","T2"], travels as the single tag_no query
            // value.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i<arrayList_scanned.size(); i++) {
                jsonArray.put(arrayList_scanned.get(i));
            }
            String le_id = PreferenceUtils.getFromPrefs(this,"_user_le_id_","");
            String user_id = PreferenceUtils.getFromPrefs(this,"_user_id_","");
            // The argument order must match the urls indexes read in doInBackground: 0 is the
            // module, 1 the legal entity, 2 the tags and 3 the user.
            new BarCodeScanResultAsyncTask().execute(Module_Id, le_id, jsonArray.toString(), user_id);
        }

        btn_close_bar_code_scanned_list_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty Intent carries no data, so the caller only learns RESULT_OK. Leaving
                // through the up arrow finishes without setResult, so the caller then receives the
                // default RESULT_CANCELED.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean bResult;

        switch (id) {
            case android.R.id.home:
                finish();
                bResult = true;
                break;
            default:
                bResult = super.onOptionsItemSelected(item);
                break;
        }

        return bResult;
    }

    /**
     * Runs a single request and turns its body into list rows; the progress dialog shown in
     * onPreExecute stays up until onPostExecute dismisses it.
     */
    private class BarCodeScanResultAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Back cannot dismiss the dialog while the request is running.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // query values are encoded so tag numbers cannot inject extra parameters
                String str_url = GLOBALIPADDRESS.GlobalUrl + "IssueDocument/ScannedStoreBatchDetails?Module_Id="+URLEncoder.encode(String.valueOf(urls[0]), "UTF-8")+"&le_id="+URLEncoder.encode(String.valueOf(urls[1]), "UTF-8")+"&tag_no="+URLEncoder.encode(String.valueOf(urls[2]), "UTF-8")+"&user_id="+URLEncoder.encode(String.valueOf(urls[3]), "UTF-8");
                URL url = new URL(str_url.replace(" ", "%20"));
                // No request method is set, so HttpURLConnection sends a GET; getInputStream
                // throws an IOException for error statuses such as 404 or 500, which ends in the
                // null return below.
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    // Lines are joined again with newlines and the final trim removes the last
                    // one, so an empty body comes back as exactly "".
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
            // A null result means the request failed; the first equals call in onPostExecute then
            // throws, and its catch shows the server-problem toast.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Three kinds of response are told apart: an empty body means no exceptions, the
                // literal text null gets the server-problem toast, and anything else is parsed as
                // JSON.
                if (strResult.equals("")) {
                    Toast.makeText(DocumentBarCodeScanResultScreen.this, "No Exception Found !", Toast.LENGTH_SHORT).show();
                    txt_nodata_bar_code_scanned_list_screen.setVisibility(View.VISIBLE);
                    recyclerView_bar_code_scanned_list_screen.setVisibility(View.GONE);
                } else if(!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // exception_details is read as a string and then parsed again, so this works
                    // whether the server sends a real array or an array encoded inside a string.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("exception_details"));
                    if(jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BarCodeScanResultPojo barCodeScanResultPojo = new BarCodeScanResultPojo();
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            if (jsonObject.has("LOG_ID")) {
                                barCodeScanResultPojo.setLog_id(Html.fromHtml(jsonObject.getString("LOG_ID")).toString());
                            } else {
                                barCodeScanResultPojo.setLog_id("");
                            }
                            // MESSAGE holds a second, HTML-escaped JSON object, which
                            // Html.fromHtml unescapes first. For example,
                            // {&quot;MSG&quot;:&quot;Missing&quot;} becomes {"MSG":"Missing"}
                            // before it is parsed. Without MESSAGE, the customer code, message and
                            // tag setters are never called for that row.
                            if (jsonObject.has("MESSAGE")) {
                                String Message_str = Html.fromHtml(jsonObject.getString("MESSAGE")).toString();
                                JSONObject jsonObject1 = new JSONObject(Message_str);
                                if (jsonObject1.has("CUSTOMER_CODE")) {
                                    barCodeScanResultPojo.setCustomer_code(jsonObject1.getString("CUSTOMER_CODE"));
                                } else {
                                    barCodeScanResultPojo.setCustomer_code("");
                                }
                                if (jsonObject1.has("MSG")) {
                                    barCodeScanResultPojo.setMessage(jsonObject1.getString("MSG"));
                                } else {
                                    barCodeScanResultPojo.setMessage("");
                                }
                                if (jsonObject1.has("TAG_NO")) {
                                    barCodeScanResultPojo.setTag_No(jsonObject1.getString("TAG_NO"));
                                } else {
                                    barCodeScanResultPojo.setTag_No("");
                                }
                            }
                            // Every element adds a row, even when both LOG_ID and MESSAGE are
                            // absent.
                            arrayList_BarCodeScanResultPojos.add(barCodeScanResultPojo);
                        }
                        // A single notify after the loop refreshes the adapter for all the rows
                        // added.
                        barCodeScanResultAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(DocumentBarCodeScanResultScreen.this, "No Exception Found !", Toast.LENGTH_SHORT).show();
                        txt_nodata_bar_code_scanned_list_screen.setVisibility(View.VISIBLE);
                        recyclerView_bar_code_scanned_list_screen.setVisibility(View.GONE);
                    }
                } else if(DocumentBarCodeScanResultScreen.this != null){
                    Toast.makeText(DocumentBarCodeScanResultScreen.this, "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(DocumentBarCodeScanResultScreen.this, "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
