/*
 * Lets the user pick a legal entity from a list fetched from the server, then saves the choice to
 * preferences. onCreate sets up the toolbar and list view. When a network is available, it starts
 * ChangeLegalAsyncTask with the stored user id. The task shows a blocking progress dialog,
 * downloads the response on a background thread, then on the main thread parses it into
 * arrayList_LegalEntityPoJos and binds the adapter. Tapping a row asks for confirmation; Yes
 * stores that row's LE_ID and LE_NAME and closes the screen.
 */
package com.lorrino.realappdsgroup;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.adapter.LegalEntityAdapter;
import com.lorrino.pojo.LegalEntityPoJo;
import com.lorrino.utils.AlertManager;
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

public class ChangeLegalEntityScreen extends AppCompatActivity {
    private Toolbar toolbar = null;
    private RecyclerView recyclerView_change_legal_entity_screen = null;
    /**
     * Filled only by onPostExecute and shared with the adapter. The row tap listener indexes this
     * same list, so a tapped position maps to the entity shown at that row.
     */
    private ArrayList<LegalEntityPoJo> arrayList_LegalEntityPoJos = new ArrayList<>();
    private LegalEntityAdapter legalEntityAdapter = null;
    /**
     * Created in onCreate before the task starts, because onPreExecute shows it and onPostExecute
     * dismisses it.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_legal_entity_screen);

        toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Legal Entity");
        setSupportActionBar(toolbar);
        // The title is drawn in the toolbar's own TextView, so the action bar's default title is
        // hidden. getSupportActionBar is non-null here because setSupportActionBar was just
        // called.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before the touch listener below is attached, since it assigns the RecyclerView
        // that listener is added to.
        getID();
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);

        // Without a connection no request is made and the list stays empty, so there is nothing to
        // tap.
        if (NetworkUtil.getConnectivityStatus(this) != NetworkUtil.TYPE_NOT_CONNECTED) {
            // Falls back to an empty string when no user id is stored, and the request is still
            // sent with that empty value.
            String user_id = PreferenceUtils.getFromPrefs(ChangeLegalEntityScreen.this, "_user_id_", "");
            new ChangeLegalAsyncTask().execute(user_id);
        } else {
            Toast.makeText(getApplicationContext(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
        }
        // The listener is attached at once, but rows exist only after the task has bound the
        // adapter.
        recyclerView_change_legal_entity_screen.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                AlertManager.showNonCancelableAlert(ChangeLegalEntityScreen.this, "Message", "Are You Sure You Want to Change Your Legal Entity !", "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The entity is looked up when Yes is pressed, using the position captured
                        // from the tap.
                        final LegalEntityPoJo legalEntityPoJo = arrayList_LegalEntityPoJos.get(position);
                        PreferenceUtils.saveToPrefs(ChangeLegalEntityScreen.this, "_user_le_id_", legalEntityPoJo.getLE_ID());
                        PreferenceUtils.saveToPrefs(ChangeLegalEntityScreen.this, "_user_le_name_", legalEntityPoJo.getLE_NAME());
                        dialogInterface.dismiss();
                        // Closes the screen only after both keys are saved. The No button just
                        // dismisses and leaves preferences unchanged.
                        finish();
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in onCreate behaves the same as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*--------------------------------------------- ID getID ---------------------------------------------*/
    private void getID() {
        recyclerView_change_legal_entity_screen = findViewById(R.id.recyclerView_change_legal_entity_screen);
    }

    /*--------------------------------------------- Async Task For Get Legal Entity Details---------------------------------------------*/
    private class ChangeLegalAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so it stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {

            // param[0] is the user id from onCreate, appended as-is as the only query parameter.
            // The request uses the HttpURLConnection default method.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "UserAllowed/Le_Details?user_id=" + param[0];
            HttpURLConnection httpURLConnection = null;

            try {
                URL url = new URL(str_url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // getInputStream performs the request. A network failure or an error status raises
                // IOException, which leads to the null return below.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    // readLine strips line breaks, so each line gets a newline back. The final
                    // trim removes the last one and any surrounding whitespace.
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
            } finally {
                // also when the read fails: the connection and its streams are released
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            // Reached only after a caught exception. onPostExecute then cannot parse it and shows
            // the server-problem message.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {

            // Dismissed before parsing, so the dialog is gone whatever the outcome of the request.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                // Expects an object holding a le_details array. Any parsing failure, including an
                // empty or non-JSON response, falls to the catch at the end.
                JSONObject jsonObject = new JSONObject(strResult);

                if (jsonObject.has("le_details")) {
                    // The value is read as a string and parsed again, so le_details may arrive
                    // either as a JSON array or as a string holding one.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("le_details"));
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectChild = new JSONObject(jsonArray.getString(i));
                            LegalEntityPoJo legalEntityPoJo = new LegalEntityPoJo();

                            // Each missing key becomes an empty string, so no field is left null.
                            // Present values pass through Html.fromHtml, which turns entities into
                            // plain characters: "A &amp; B" becomes "A & B".
                            if (jsonObjectChild.has("LE_ID")) {
                                legalEntityPoJo.setLE_ID(Html.fromHtml(jsonObjectChild.getString("LE_ID")).toString());
                            } else {
                                legalEntityPoJo.setLE_ID("");
                            }

                            if (jsonObjectChild.has("LE_NAME")) {
                                legalEntityPoJo.setLE_NAME(Html.fromHtml(jsonObjectChild.getString("LE_NAME")).toString());
                            } else {
                                legalEntityPoJo.setLE_NAME("");
                            }

                            if (jsonObjectChild.has("LE_TYPE_LOOKUP")) {
                                legalEntityPoJo.setLE_TYPE_LOOKUP(Html.fromHtml(jsonObjectChild.getString("LE_TYPE_LOOKUP")).toString());
                            } else {
                                legalEntityPoJo.setLE_TYPE_LOOKUP("");
                            }

                            if (jsonObjectChild.has("LE_DESCRIPTION")) {
                                legalEntityPoJo.setLE_DESCRIPTION(Html.fromHtml(jsonObjectChild.getString("LE_DESCRIPTION")).toString());
                            } else {
                                legalEntityPoJo.setLE_DESCRIPTION("");
                            }

                            if (jsonObjectChild.has("ADDRESS_ID")) {
                                legalEntityPoJo.setADDRESS_ID(Html.fromHtml(jsonObjectChild.getString("ADDRESS_ID")).toString());
                            } else {
                                legalEntityPoJo.setADDRESS_ID("");
                            }

                            if (jsonObjectChild.has("LE_SHORT_NAME")) {
                                legalEntityPoJo.setLE_SHORT_NAME(Html.fromHtml(jsonObjectChild.getString("LE_SHORT_NAME")).toString());
                            } else {
                                legalEntityPoJo.setLE_SHORT_NAME("");
                            }

                            if (jsonObjectChild.has("ERP_LE_ID")) {
                                legalEntityPoJo.setERP_LE_ID(Html.fromHtml(jsonObjectChild.getString("ERP_LE_ID")).toString());
                            } else {
                                legalEntityPoJo.setERP_LE_ID("");
                            }
                            // Entities are appended in server order, which is also the row order
                            // on screen.
                            arrayList_LegalEntityPoJos.add(legalEntityPoJo);
                        }
                        // The adapter and layout are set only when at least one entity arrived. An
                        // empty array leaves the list unbound and shows a toast instead.
                        legalEntityAdapter = new LegalEntityAdapter(ChangeLegalEntityScreen.this, arrayList_LegalEntityPoJos);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ChangeLegalEntityScreen.this);
                        recyclerView_change_legal_entity_screen.setLayoutManager(mLayoutManager);
                        recyclerView_change_legal_entity_screen.setItemAnimator(new DefaultItemAnimator());
                        recyclerView_change_legal_entity_screen.setAdapter(legalEntityAdapter);
                    } else {
                        Toast.makeText(getApplicationContext(), "Data Not Available !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A response without le_details is treated the same as a server failure.
                    Toast.makeText(getApplicationContext(), "Server Problem Please Try again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Problem Please Try again !", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
