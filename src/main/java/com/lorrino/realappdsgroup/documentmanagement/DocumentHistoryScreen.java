/*
 * Fetches a document history list for a module id and unit id from the server and shows it in a
 * RecyclerView. onCreate checks connectivity and starts DocumentHistoryAsyncTask, which shows a
 * blocking progress dialog and performs an HTTP GET in the background. On the UI thread it then
 * parses the JSON "history" array into DocumentHistoryPoJo items. These are appended to
 * arrayList_DocumentHistoryPoJos, the same list the adapter was built with, so a
 * notifyDataSetChanged call is enough to display them. An empty reply, the text "null", a failed
 * request or bad JSON each end in a toast instead of a list.
 */
package com.lorrino.realappdsgroup.documentmanagement;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.adapter.DocumentHistoryAdapter;
import com.lorrino.pojo.DocumentHistoryPoJo;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.NetworkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentHistoryScreen extends AppCompatActivity {

    private Toolbar toolbar = null;

    private TextView txt_nodata_document_history_screen = null;
    private RecyclerView recyclerView_document_history_screen = null;
    private ProgressDialog progressDialog = null;

    private String module_id;
    private String unit_id = null;

    private static LinearLayoutManager mLayoutManager;


    /**
     * The same instance is passed to the adapter, so items added here show after a notify; it must
     * not be replaced with a new list.
     */
    private ArrayList<DocumentHistoryPoJo> arrayList_DocumentHistoryPoJos = new ArrayList<>();
    private DocumentHistoryAdapter documentHistoryAdapter = null;

    /**
     * Not changed anywhere in this class, so the check in onCreate passes on every create and the
     * fetch runs whenever a connection exists.
     */
    int list_items_count = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_history_screen);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("History");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created once and reused by the task's pre and post steps.
        progressDialog = new ProgressDialog(DocumentHistoryScreen.this, R.style.MyAlertDialogStyle);

        txt_nodata_document_history_screen = (TextView) findViewById(R.id.txt_nodata_document_history_screen);
        recyclerView_document_history_screen = (RecyclerView) findViewById(R.id.recyclerView_document_history_screen);

        module_id = getIntent().getStringExtra("module_id");
        unit_id = getIntent().getStringExtra("unit_id");

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView_document_history_screen.setHasFixedSize(true);
        recyclerView_document_history_screen.setLayoutManager(mLayoutManager);

        documentHistoryAdapter = new DocumentHistoryAdapter(DocumentHistoryScreen.this, arrayList_DocumentHistoryPoJos);
        recyclerView_document_history_screen.setAdapter(documentHistoryAdapter);

        // When offline only a toast is shown; the list stays empty and no request is made.
        if (NetworkUtil.getConnectivityStatus(getApplicationContext()) == NetworkUtil.TYPE_NOT_CONNECTED) {
            Toast.makeText(getApplicationContext(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
        } else {
            if (list_items_count == 0) {
                // The two ids are passed as task parameters and read back as strings[0] and
                // strings[1].
                new DocumentHistoryAsyncTask().execute(module_id, unit_id);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: {
                finish();
                flag = true;
                break;
            }
            default: {
                flag = super.onOptionsItemSelected(item);
                break;
            }
        }
        return flag;
    }

    private class DocumentHistoryAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            URL url;
            HttpURLConnection urlConnection = null;
            String JSON_STRING = "";
            try {
                // Both ids are URL-encoded. String.valueOf turns a missing (null) extra into the
                // text "null", so the request then carries Module_Id=null rather than failing
                // here.
                String str_url = GLOBALIPADDRESS.GlobalUrl + "RequestDocument/DocumentHistory?Module_Id="
                        + URLEncoder.encode(String.valueOf(strings[0]), "UTF-8")
                        + "&unitId=" + URLEncoder.encode(String.valueOf(strings[1]), "UTF-8");
                url = new URL(str_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuilder stringBuilder = new StringBuilder();
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    // Each line gets a newline back, and the trim below removes the trailing one.
                    // For example, the lines "{" and "}" become "{\n}".
                    stringBuilder.append(JSON_STRING + "\n");
                }

                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();

                return stringBuilder.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an exception. A null result makes s.equals throw in
            // onPostExecute, which lands in its catch and shows the server-problem toast.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed before parsing so the dialog closes even when parsing fails.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // An empty body only toasts; unlike the empty-array case, the no-data text is not
                // shown.
                if (s.equals("")) {
                    Toast.makeText(DocumentHistoryScreen.this.getApplicationContext(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!s.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(s);
                    // "history" is read as a string and parsed again, so it works whether the
                    // server sends an array or an array encoded as a string.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("history"));

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is also read as a string and re-parsed as an object; a
                            // non-object element throws and ends the whole parse in the catch.
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            DocumentHistoryPoJo documentHistoryPoJo = new DocumentHistoryPoJo();

                            // The same pattern is used for every field. A present key has its HTML
                            // decoded to plain text, and a missing key becomes "", so the adapter
                            // never gets a null for these fields.
                            if (jsonObject.has("DOC_MOMENT_DTL_ID")) {
                                documentHistoryPoJo.setDOC_MOMENT_DTL_ID(Html.fromHtml(jsonObject.getString("DOC_MOMENT_DTL_ID")).toString());
                            } else {
                                documentHistoryPoJo.setDOC_MOMENT_DTL_ID("");
                            }
                            if (jsonObject.has("UNIT_ID")) {
                                documentHistoryPoJo.setUNIT_ID(Html.fromHtml(jsonObject.getString("UNIT_ID")).toString());
                            } else {
                                documentHistoryPoJo.setUNIT_ID("");
                            }

                            if (jsonObject.has("CREATED_BY")) {
                                documentHistoryPoJo.setCREATED_BY(Html.fromHtml(jsonObject.getString("CREATED_BY")).toString());
                            } else {
                                documentHistoryPoJo.setCREATED_BY("");
                            }

                            if (jsonObject.has("STATUS")) {
                                documentHistoryPoJo.setSTATUS(Html.fromHtml(jsonObject.getString("STATUS")).toString());
                            } else {
                                documentHistoryPoJo.setSTATUS("");
                            }

                            if (jsonObject.has("CREATED_BY_NAME")) {
                                documentHistoryPoJo.setCREATED_BY_NAME(Html.fromHtml(jsonObject.getString("CREATED_BY_NAME")).toString());
                            } else {
                                documentHistoryPoJo.setCREATED_BY_NAME("");
                            }
                            if (jsonObject.has("Issue_Date")) {
                                documentHistoryPoJo.setIssue_Date(Html.fromHtml(jsonObject.getString("Issue_Date")).toString());
                            } else {
                                documentHistoryPoJo.setIssue_Date("");
                            }

                            if (jsonObject.has("Request_Date")) {
                                documentHistoryPoJo.setRequest_Date(Html.fromHtml(jsonObject.getString("Request_Date")).toString());
                            } else {
                                documentHistoryPoJo.setRequest_Date("");
                            }

                            if (jsonObject.has("From_Date")) {
                                documentHistoryPoJo.setFrom_Date(Html.fromHtml(jsonObject.getString("From_Date")).toString());
                            } else {
                                documentHistoryPoJo.setFrom_Date("");
                            }

                            if (jsonObject.has("To_Date")) {
                                documentHistoryPoJo.setTo_Date(Html.fromHtml(jsonObject.getString("To_Date")).toString());
                            } else {
                                documentHistoryPoJo.setTo_Date("");
                            }

                            // Items are appended, not replacing earlier ones; a second run on the
                            // same instance would list them twice.
                            arrayList_DocumentHistoryPoJos.add(documentHistoryPoJo);
                        }

                        // One notify after the whole loop. If an element fails midway, items
                        // already added stay in the list but this notify is skipped.
                        documentHistoryAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(DocumentHistoryScreen.this.getApplicationContext(), "No Record Found !", Toast.LENGTH_SHORT).show();
                        // Swap the visible view so the no-data text replaces the empty list.
                        txt_nodata_document_history_screen.setVisibility(View.VISIBLE);
                        recyclerView_document_history_screen.setVisibility(View.GONE);
                    }
                } else if (s.equals("null")) {
                    if (getApplicationContext() != null) {
                        Toast.makeText(getApplicationContext(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                // Catches JSON errors, the null result from a failed request and any other
                // failure, all shown as the same server-problem toast.
                Toast.makeText(DocumentHistoryScreen.this.getApplicationContext(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
