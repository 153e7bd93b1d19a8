/*
 * Collects a drawn signature for a document record passed in through the launching Intent,
 * optionally with a from/to date range and remarks, and uploads it to the server. onCreate fills
 * the header labels from Intent extras and shows the date and remarks inputs only on the
 * issue-document screen. onClick checks the pad and the dates, saves the bitmap as a JPEG through
 * addJpgSignatureToGallery, then starts AcceptReturnAsyncTask. The saved file's location is shared
 * through photo_sign_path, so the save must come before the task opens it and posts it as a
 * multipart part. When the JSON reply has status_code 200, the file is deleted and the activity
 * finishes with RESULT_OK and a small status JSON for the caller.
 */
package com.lorrino.realappdsgroup.documentmanagement;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;
import com.lorrino.utils.signatureutils.views.SignaturePad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SignatureDrawScreen extends AppCompatActivity implements View.OnClickListener{

    private  static  final  int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    private Toolbar toolbar = null;
    /**
     * Moment_dtl_Id, Unit_Id and Customer_Site_Id come from Intent extras and are sent only as
     * query parameters; Moment_dtl_Id is sent twice, as record_id and as DocDetId.
     */
    private String Moment_dtl_Id;
    private  String activity_namee;
    private String Unit_Id;
    private String Customer_Site_Id;
    private String Menu_Id;
    private String project_id;
    private String project_name;
    private String unit_id;
    private String unit_name;
    private String customer_name;
    private String status;
    private String initiated_by;
    /**
     * Set to "from" or "to" by onClick just before the picker opens, telling myDateListener which
     * label gets the chosen date.
     */
    private String selected_date;
    private String screen_name;
    private SignaturePad signaturepad_draw_screen = null;
    private Button btn_accept_signature_draw_screen = null,btn_clear_signature_draw_screen;
    private TextView txt_project_signature_draw_screen,txt_unit_signature_draw_screen,txt_customer_signature_draw_screen,
                     txt_status_signature_draw_screen,txt_initiatedby_signature_draw_screen,txt_custcode_signature_draw_screen,
                     txt_fromdate_signature_draw_screen,txt_todate_signature_draw_screen;
    private ProgressDialog progressDialog = null;
    private String customer_code = null;
    private LinearLayout linear_date_signature_draw_screen = null;
    private EditText edt_remarks_signature_draw_screen = null;
    // date picker
    private int year;
    /**
     * Today's date, captured once in onCreate, is the picker's starting date; onDateSet's
     * parameters shadow these fields, so a picked date never changes them.
     */
    private  int month;
    private  int day;
    private Calendar calendar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signature_draw_screen);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        signaturepad_draw_screen=(SignaturePad)findViewById(R.id.signaturepad_draw_screen);
        btn_clear_signature_draw_screen=(Button)findViewById(R.id.btn_clear_signature_draw_screen);
        btn_accept_signature_draw_screen=(Button)findViewById(R.id.btn_accept_signature_draw_screen);
        // listner
        btn_clear_signature_draw_screen.setOnClickListener(this);
        btn_accept_signature_draw_screen.setOnClickListener(this);
        // get Id

        txt_project_signature_draw_screen = (TextView) findViewById(R.id.txt_project_signature_draw_screen);
        txt_unit_signature_draw_screen = (TextView) findViewById(R.id.txt_unit_signature_draw_screen);
        txt_customer_signature_draw_screen = (TextView) findViewById(R.id.txt_customer_signature_draw_screen);
        txt_status_signature_draw_screen = (TextView) findViewById(R.id.txt_status_signature_draw_screen);
        txt_initiatedby_signature_draw_screen = (TextView) findViewById(R.id.txt_initiatedby_signature_draw_screen);
        txt_fromdate_signature_draw_screen= (TextView) findViewById(R.id.txt_fromdate_signature_draw_screen);
        txt_todate_signature_draw_screen= (TextView) findViewById(R.id.txt_todate_signature_draw_screen);
        txt_custcode_signature_draw_screen = (TextView)findViewById(R.id.txt_custcode_signature_draw_screen);

        linear_date_signature_draw_screen = (LinearLayout)findViewById(R.id.linear_date_signature_draw_screen);
        edt_remarks_signature_draw_screen = (EditText)findViewById(R.id.edt_remarks_signature_draw_screen);

        // Listner
        txt_fromdate_signature_draw_screen.setOnClickListener(this);
        txt_todate_signature_draw_screen.setOnClickListener(this);

        // A missing extra leaves its field null; the null checks below then skip that label.
        Intent intent = getIntent();

        Moment_dtl_Id =  intent.getStringExtra("moment_dtl_id");
        // Unit_Id and unit_id both read the same "unit_id" extra.
        Unit_Id = intent.getStringExtra("unit_id");
        Customer_Site_Id = intent.getStringExtra("customer_site_id");
        Menu_Id = intent.getStringExtra("Menu_Id");
        project_id = intent.getStringExtra("project_id");
        project_name = intent.getStringExtra("project_name");
        unit_id = intent.getStringExtra("unit_id");
        unit_name = intent.getStringExtra("unit_name");
        customer_name = intent.getStringExtra("customer_name");
        status = intent.getStringExtra("status");
        initiated_by = intent.getStringExtra("initiated_by");
        activity_namee=intent.getStringExtra("activity_namee");
        screen_name = intent.getStringExtra("screen_name");
        customer_code = intent.getStringExtra("customer_code");

        toolbar_title.setText(screen_name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(project_name != null){
            txt_project_signature_draw_screen.setText(project_name);
        }

        if(unit_name != null){
            txt_unit_signature_draw_screen.setText(unit_name);
        }
        if(customer_name != null){
            txt_customer_signature_draw_screen.setText(customer_name);
        }

        if(status != null){
            txt_status_signature_draw_screen.setText(status);
        }

        if(initiated_by != null){
            txt_initiatedby_signature_draw_screen.setText(initiated_by);
        }

        if(customer_code != null){
            txt_custcode_signature_draw_screen.setText(customer_code);
        }

        // Only the issue-document screen shows the date range and remarks; elsewhere the hidden
        // date labels stay empty, so the accept branch in onClick falls through to its final else
        // and sends empty remarks.
        if(screen_name.equalsIgnoreCase("Issue Document")){
          linear_date_signature_draw_screen.setVisibility(View.VISIBLE);
          edt_remarks_signature_draw_screen.setVisibility(View.VISIBLE);
        }else{
            linear_date_signature_draw_screen.setVisibility(View.GONE);
            edt_remarks_signature_draw_screen.setVisibility(View.GONE);
        }
        // Created once here and reused by AcceptReturnAsyncTask, which shows it before the upload
        // and dismisses it after.
        progressDialog = new ProgressDialog(SignatureDrawScreen.this, R.style.MyAlertDialogStyle);

        // For Date
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Only WRITE_EXTERNAL_STORAGE is checked, but the request also asks for CAMERA; the answer
        // arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},
                    PreferenceUtils.PERMISSION_Camera_REQUEST);
        }
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 999 is the one onClick passes to showDialog for both date labels; any other id yields
        // no dialog.
        switch (id) {
            case 999:
                // set date picker as current date
                return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case  PreferenceUtils.PERMISSION_Camera_REQUEST:{
                // Only the first result is examined, which is the storage permission because it is
                // first in the request array; a grant needs no further action.
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Permission denied",Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow, enabled in onCreate, closes the screen without setting a
            // result.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_fromdate_signature_draw_screen:
                // Recorded before showDialog so myDateListener knows which label to fill.
                selected_date = "from";
                showDialog(999);
                break;
            case R.id.txt_todate_signature_draw_screen:
                selected_date = "to";
                showDialog(999);
                break;
            case R.id.btn_clear_signature_draw_screen:
                signaturepad_draw_screen.clear();
                break;
            case R.id.btn_accept_signature_draw_screen:
                // The bitmap is taken before the checks, but it is written to disk only when they
                // pass and the device is online.
                Bitmap signatureBitmap = signaturepad_draw_screen.getSignatureBitmap();
                String  from_datre = txt_fromdate_signature_draw_screen.getText().toString();
                String to_date = txt_todate_signature_draw_screen.getText().toString();
                String remarks = "";
                // isShown is false when the remarks box was hidden in onCreate, so those screens
                // always send empty remarks.
                if(edt_remarks_signature_draw_screen.isShown()){
                    remarks = edt_remarks_signature_draw_screen.getText().toString();
                }
                // Checks run in order: a signature is required first, then the dates must be both
                // set or both empty; a single filled date stops with a prompt for the other.
                if(signaturepad_draw_screen.isEmpty()) {
                    Toast.makeText(SignatureDrawScreen.this, "Draw Signature !", Toast.LENGTH_SHORT).show();
                }else if(! from_datre.equalsIgnoreCase("")
                        && to_date.equalsIgnoreCase("")){
                    Toast.makeText(SignatureDrawScreen.this, "Please Select To Date", Toast.LENGTH_SHORT).show();
                }else if(from_datre.equalsIgnoreCase("")
                        && ! to_date.equalsIgnoreCase("")){
                    Toast.makeText(SignatureDrawScreen.this, "Please Select From Date", Toast.LENGTH_SHORT).show();
                }else if(! from_datre.equalsIgnoreCase("")
                        && ! to_date.equalsIgnoreCase("")){

                    // same pattern as the text written by myDateListener
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    try{
                        Date first_date = simpleDateFormat.parse(from_datre);
                        Date second_date = simpleDateFormat.parse(to_date);
                        int flag = 0;
                        // Equal dates are not before each other, so a same-day range sets flag 1
                        // and is accepted; only a To date earlier than From is rejected.
                        if(second_date.before(first_date)){
                            flag = 0;
                        }else{
                            flag = 1;
                        }
                        if(flag == 1){
                            if (NetworkUtil.getConnectivityStatus(SignatureDrawScreen.this) == NetworkUtil.TYPE_NOT_CONNECTED) {
                                Toast.makeText(SignatureDrawScreen.this, "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    // Saves the JPEG to photo_sign_path, which the async task
                                    // opens; a failure here is only logged and the upload still
                                    // starts.
                                    addJpgSignatureToGallery(signatureBitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (from_datre == null) {
                                    from_datre = "";
                                }
                                if (to_date == null) {
                                    to_date = "";
                                }
                                // Both ids come from shared preferences with an empty default, so
                                // a missing key sends an empty value rather than failing.
                                String user_id = PreferenceUtils.getFromPrefs(SignatureDrawScreen.this, "_user_id_", "");
                                String le_id = PreferenceUtils.getFromPrefs(SignatureDrawScreen.this, "_user_le_id_", "");
                                // Argument order matters: doInBackground maps them by index to
                                // record_id, user_id, le_id, menu_id, DocDetId, DocDesc, DateFrom,
                                // DateTo, Activity, UnitId and SiteId, so remarks becomes DocDesc.
                                new AcceptReturnAsyncTask().execute(Moment_dtl_Id, user_id, le_id, Menu_Id, Moment_dtl_Id, remarks, from_datre, to_date, activity_namee, Unit_Id, Customer_Site_Id);
                            }
                        }else{
                            Toast.makeText(SignatureDrawScreen.this, "To Date is less than From Date !", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        // A parse failure of either label is only logged, so no toast appears and
                        // nothing is sent.
                        e.printStackTrace();
                    }
                }else{
                    // Reached when both dates are empty, including on every screen where the date
                    // row is hidden; the same save and upload run with empty DateFrom and DateTo.
                    if (NetworkUtil.getConnectivityStatus(SignatureDrawScreen.this) == NetworkUtil.TYPE_NOT_CONNECTED) {
                        Toast.makeText(SignatureDrawScreen.this, "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            addJpgSignatureToGallery(signatureBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (from_datre == null) {
                            from_datre = "";
                        }
                        if (to_date == null) {
                            to_date = "";
                        }
                        String user_id = PreferenceUtils.getFromPrefs(SignatureDrawScreen.this, "_user_id_", "");
                        String le_id = PreferenceUtils.getFromPrefs(SignatureDrawScreen.this, "_user_le_id_", "");
                        new AcceptReturnAsyncTask().execute(Moment_dtl_Id, user_id, le_id, Menu_Id, Moment_dtl_Id, remarks, from_datre, to_date, activity_namee, Unit_Id, Customer_Site_Id);
                    }
                }
                break;
        }
    }
    /**
     * Formats the picked date as day-month-year with an English month abbreviation and writes it
     * to the label chosen by selected_date; onClick later parses that text with dd-MMM-yyyy.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            try {
                // Month index 0 maps to Jan and 11 to Dec; for example, day 7 with month index 2
                // produces 7-Mar- followed by the year.
                String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
                // the picker's month is zero-based
                String res =  (String.valueOf(dayOfMonth) + "-" + MONTHS[month] + "-"
                        + String.valueOf(year));
                // Any value other than "from" fills the To label.
                if(selected_date.equalsIgnoreCase("from")){
                    txt_fromdate_signature_draw_screen.setText(res);

                }else{
                    txt_todate_signature_draw_screen.setText(res);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Shared between the save and the upload: set by addJpgSignatureToGallery, opened in
     * doInBackground and deleted in onPostExecute after a successful reply.
     */
    File photo_sign_path = null;
    /**
     * Writes the signature as a quality-80 JPEG under a fixed file name in a folder at the
     * external storage root, so each save replaces the previous one. The result is true once the
     * path is set, even if the inner write fails, because that failure is caught and only logged.
     */
    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            File folder = new File(Environment.getExternalStorageDirectory() + "/RealAppBptp");
            if(!folder.exists()){
                // mkdir creates only the last folder level, and its return value is not checked.
                folder.mkdir();
            }
            String fname = "Image_100" + ".jpg";
            photo_sign_path = new File(folder, fname);
            // Deleting first gives FileOutputStream a fresh file; with the fixed name, only one
            // signature image exists at a time.
            if(photo_sign_path.exists()){
                photo_sign_path.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(photo_sign_path);
                signature.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Posts the saved signature and the record details to the accept-document endpoint off the
     * main thread, with a non-cancelable progress dialog shown throughout.
     */
    private class AcceptReturnAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String retResult = null;
            FileInputStream fileInputStream = null;

            try {
                // Opened before the request is built; the finally block closes it whether the post
                // succeeds or throws.
                fileInputStream = new FileInputStream(photo_sign_path);
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // Every value travels in the query string and each is URL-encoded; the body
                // carries only the image.
                String str_url = GLOBALIPADDRESS.GlobalUrl + "AcceptReturnDocument/uploadAcceptDocument?"
                        + "record_id="+ encode(params[0]) + "&user_id=" + encode(params[1])
                        + "&le_id=" + encode(params[2]) + "&menu_id=" + encode(params[3])
                        + "&DocDetId=" + encode(params[4])  + "&DocDesc=" + encode(params[5])
                        + "&DateFrom=" + encode(params[6])  + "&DateTo=" + encode(params[7])
                        + "&Activity=" + encode(params[8])  + "&UnitId=" + encode(params[9])
                        + "&SiteId=" + encode(params[10]);
                HttpPost httppost = null;
                try {
                    httppost = new HttpPost(str_url);
                }catch (Exception e){
                    e.printStackTrace();
                }
                MultipartEntity entity = new MultipartEntity();
                // The part is named "file" and streams from the open input stream, using the saved
                // file's name as its filename.
                entity.addPart("file", new InputStreamBody(fileInputStream , photo_sign_path.getName()));
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                response.getStatusLine().getStatusCode();

                // Read response to string
                retResult = EntityUtils.toString(response.getEntity(), "UTF-8");

            } catch (ClientProtocolException ex) {
                System.err.println("Unable to make connection");
                ex.printStackTrace();
            } catch (IOException ex) {
                System.err.println("Unable to read file");
                ex.printStackTrace();
            } finally {

                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException e) {
                }
            }
            return retResult;
        }

        // encodes a query parameter value; a null value is sent as "null"
        private String encode(String value) throws IOException {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }

        @Override
        protected void onPostExecute(String strResult) {
            // Dismissed first so the dialog closes on every outcome, including the exception path
            // below.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // A null result from doInBackground throws here and lands in the catch, which
                // shows the server-problem toast.
                if (strResult.equals("")) {
                    Toast.makeText(SignatureDrawScreen.this, "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (strResult.equals("null")) {
                    if (SignatureDrawScreen.this != null) {
                        Toast.makeText(SignatureDrawScreen.this, "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The body must be a JSON object with a status_code string; non-JSON text or a
                    // missing key throws into the catch below.
                    JSONObject jsonObject = new JSONObject(strResult);
                    String status_code = jsonObject.getString("status_code");
                    // Success is judged only by a status_code of 200 in the JSON, not by the HTTP
                    // status line.
                    if(status_code.equalsIgnoreCase("200")){
                        Toast.makeText(SignatureDrawScreen.this, "Success !", Toast.LENGTH_SHORT).show();
                        if(photo_sign_path.exists()){
                            photo_sign_path.delete();
                        }
                        // The caller receives RESULT_OK with a jsonvalue extra holding an object
                        // whose status is S, then this screen closes.
                        JSONObject jsonObject_status = new JSONObject();
                        jsonObject_status.put("status","S");
                        Intent intent = new Intent();
                        intent.putExtra("jsonvalue",jsonObject_status.toString());
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        // Other codes show the server's message field, or the fallback text when
                        // that field is absent.
                        Toast.makeText(SignatureDrawScreen.this, jsonObject.optString("message", "Server Problem Please Try Again !"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(SignatureDrawScreen.this, "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
