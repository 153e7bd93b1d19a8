/*
 * Lets the user draw a signature, optionally pick a from/to date range and type remarks, then
 * uploads the signature as a JPEG together with ids collected from the JSON array passed in the
 * launching intent. onCreate reads the intent extras and wires the views. onClick sends both date
 * fields to one shared date picker dialog, and on submit it validates the input, writes the bitmap
 * to a fixed file on external storage and starts AcceptReturnAsyncTask. The task reads that file
 * through the shared photo_sign_path field, so the file must be written before the task runs. On a
 * 200 status the file is deleted, this screen closes and ExceptionCommonScreen opens with the same
 * JSON.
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.realappdsgroup.ExceptionCommonScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;
import com.lorrino.utils.signatureutils.views.SignaturePad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for both date fields and both buttons, so every click is
 * routed through onClick by view id.
 */
public class MultipleSignatureDrawScreen extends AppCompatActivity implements View.OnClickListener {
    private SignaturePad signaturepad_draw_screen = null;
    private Button btn_submit_multiple_signature_draw_screen;
    private Button btn_clear_multiple_signature_draw_screen = null;
    private EditText edt_remarks_multi_signature_draw_screen = null;
    private ProgressDialog progressDialog = null;
    private TextView txt_todate_multi_signature_draw_screen = null;
    /**
     * Intent extras read in onCreate. json_result is parsed again on each submit and is passed on
     * unchanged on success. open_type is stored here but not read anywhere below.
     */
    private String Menu_Id,json_result,open_type, activity_namee = null;
    private TextView txt_fromdate_multi_signature_draw_screen;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set to "from" or "to" just before the date dialog opens. The date listener uses it to decide
     * which field gets the picked date.
     */
    private String selected_date;
    private Toolbar toolbar = null;
    /**
     * Shared between addJpgSignatureToGallery, which sets and writes it, and the async task, which
     * uploads it and later deletes it.
     */
    File photo_sign_path = null;
    /**
     * year, month and day hold today's date from onCreate and become the initial selection of the
     * date dialog. Because showDialog caches dialogs, this initial value is used only when the
     * dialog is first created.
     */
    private int year;
    private int month;
    private int day;
    private DatePicker datePicker;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_signature_draw_screen);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Draw Signature");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        signaturepad_draw_screen = (SignaturePad) findViewById(R.id.signaturepad_draw_screen);
        btn_submit_multiple_signature_draw_screen = (Button) findViewById(R.id.btn_submit_multiple_signature_draw_screen);
        btn_clear_multiple_signature_draw_screen = (Button) findViewById(R.id.btn_clear_multiple_signature_draw_screen);
        edt_remarks_multi_signature_draw_screen = (EditText) findViewById(R.id.edt_remarks_multi_signature_draw_screen);
        txt_fromdate_multi_signature_draw_screen = (TextView) findViewById(R.id.txt_fromdate_multi_signature_draw_screen);
        txt_todate_multi_signature_draw_screen = (TextView) findViewById(R.id.txt_todate_multi_signature_draw_screen);

        btn_submit_multiple_signature_draw_screen.setOnClickListener(this);

        txt_fromdate_multi_signature_draw_screen.setOnClickListener(this);
        txt_todate_multi_signature_draw_screen.setOnClickListener(this);
        btn_clear_multiple_signature_draw_screen.setOnClickListener(this);
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        // Each extra can be null if the caller did not set it. A null Menu_Id or activity_namee is
        // later sent to the server as the text "null".
        Intent intent = getIntent();
        if (intent != null) {
            open_type = intent.getStringExtra("screen_name");
            json_result = intent.getStringExtra("result");
            activity_namee = intent.getStringExtra("activity_namee");
            Menu_Id = intent.getStringExtra("Menu_Id");
        }
        // Asks for storage and camera access only when write access is missing. The result is only
        // reported with a toast in onRequestPermissionsResult, and submit does not check it again.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    PreferenceUtils.PERMISSION_Camera_REQUEST);
        }
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 999 is the value onClick passes to showDialog for both date fields, so the from and
        // to fields share one dialog instance.
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    /**
     * Writes the chosen date in the form day-Mon-year. For example, dayOfMonth 5 with month index
     * 2 becomes "5-Mar-" followed by the year, which the "dd-MMM-yyyy" parser in onClick reads
     * back. Any exception, including a null selected_date, is only printed.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view,
                              int year, int month, int dayOfMonth) {
            try {

                final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

                // The picker reports months starting at 0
                String res = String.valueOf(dayOfMonth) + "-" + MONTHS[month] + "-" + String.valueOf(year);

                // Any value other than "from" fills the to field.
                if (selected_date.equalsIgnoreCase("from")) {
                    txt_fromdate_multi_signature_draw_screen.setText(res);
                } else {
                    txt_todate_multi_signature_draw_screen.setText(res);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_fromdate_multi_signature_draw_screen:
                selected_date = "from";
                showDialog(999);
                break;
            case R.id.txt_todate_multi_signature_draw_screen:
                selected_date = "to";
                showDialog(999);
                break;
            case R.id.btn_clear_multiple_signature_draw_screen:
                signaturepad_draw_screen.clear();
                break;
            case R.id.btn_submit_multiple_signature_draw_screen:
                // Both date texts start empty, and each can only be filled through the picker, so
                // an empty string means "not chosen".
                String from_date_str = txt_fromdate_multi_signature_draw_screen.getText().toString();
                String to_date_str = txt_todate_multi_signature_draw_screen.getText().toString();
                String remarks = edt_remarks_multi_signature_draw_screen.getText().toString();
                String Doc_mnt_Id = null;
                String Unit_Str_Id = null;
                String Sit_Customer_Id = null;
                // Builds three parallel strings from rows whose exception_type is "no". Each value
                // is followed by the same fixed separator text. For example, two such rows with
                // moment_dtl_id 7 and 9 give "7" + separator + "9" + separator. A parse failure is
                // only printed and leaves whatever was built so far.
                try {
                    JSONArray jsonArray = new JSONArray(json_result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = new JSONObject(jsonArray.getString(i));
                            String exception_type = jsonObject1.getString("exception_type");
                            // Rows with any other exception_type are skipped. If no row matches,
                            // Doc_mnt_Id stays null and submit later does nothing.
                            if (exception_type.equalsIgnoreCase("no")) {
                                if (Doc_mnt_Id == null) {
                                    Doc_mnt_Id = jsonObject1.getString("moment_dtl_id") + "etvdsfhjhb5426vfj";
                                } else {
                                    Doc_mnt_Id = Doc_mnt_Id + jsonObject1.getString("moment_dtl_id") + "etvdsfhjhb5426vfj";
                                }
                                if (Unit_Str_Id == null) {
                                    Unit_Str_Id = jsonObject1.getString("unit_id") + "etvdsfhjhb5426vfj";
                                } else {
                                    Unit_Str_Id = Unit_Str_Id + jsonObject1.getString("unit_id") + "etvdsfhjhb5426vfj";
                                }
                                if (Sit_Customer_Id == null) {
                                    Sit_Customer_Id = jsonObject1.getString("site_id") + "etvdsfhjhb5426vfj";
                                } else {
                                    Sit_Customer_Id = Sit_Customer_Id + jsonObject1.getString("site_id") + "etvdsfhjhb5426vfj";
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The signature check comes first, so no date validation happens until something
                // has been drawn.
                if (signaturepad_draw_screen.isEmpty()) {
                    Toast.makeText(this, "Draw Signature !", Toast.LENGTH_SHORT).show();
                } else {
                    Bitmap bitmap = signaturepad_draw_screen.getSignatureBitmap();
                    // There are four cases. Only the from date set, or only the to date set, shows
                    // a toast and stops. Both set leads to an order check. Neither set skips the
                    // date check and submits with empty dates.
                    if (!from_date_str.equalsIgnoreCase("") && to_date_str.equalsIgnoreCase("")) {
                        Toast.makeText(this, "Please Select To Date", Toast.LENGTH_SHORT).show();
                    } else if (from_date_str.equalsIgnoreCase("") && !to_date_str.equalsIgnoreCase("")) {
                        Toast.makeText(this, "Please Select From Date", Toast.LENGTH_SHORT).show();
                    } else if (!from_date_str.equalsIgnoreCase("") && !to_date_str.equalsIgnoreCase("")) {
                        // Locale.ENGLISH makes "MMM" match the English month abbreviations written
                        // by the date listener, whatever the device locale is.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        try {
                            Date first_date = simpleDateFormat.parse(from_date_str);
                            Date second_date = simpleDateFormat.parse(to_date_str);

                            // before() is strict, so equal from and to dates pass and are
                            // submitted.
                            if (second_date.before(first_date)) {
                                Toast.makeText(this, "To Date is less than From Date !", Toast.LENGTH_SHORT).show();
                            } else {
                                if (NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED) {
                                    Toast.makeText(this, "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                                } else {
                                    try {
                                        // The file must be written before the task starts, because
                                        // doInBackground opens photo_sign_path. A failure here is
                                        // only printed, and the upload is still attempted.
                                        addJpgSignatureToGallery(bitmap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String fDate = from_date_str;
                                    String tDate = to_date_str;
                                    if (fDate == null)
                                        fDate = "";
                                    if (tDate == null)
                                        tDate = "";
                                    // The user and legal-entity ids come from stored preferences
                                    // and default to "" when they are absent.
                                    String user_id = PreferenceUtils.getFromPrefs(MultipleSignatureDrawScreen.this, "_user_id_", "");
                                    String le_id = PreferenceUtils.getFromPrefs(MultipleSignatureDrawScreen.this, "_user_le_id_", "");
                                    // When no row qualified, nothing is sent and no message is
                                    // shown.
                                    if (Doc_mnt_Id != null) {
                                        new AcceptReturnAsyncTask().execute(user_id, le_id, Menu_Id, remarks, fDate, tDate, activity_namee, Doc_mnt_Id, Unit_Str_Id, Sit_Customer_Id);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // This is the branch where both dates are empty. It follows the same
                        // connectivity check, file write and upload as the dated branch, sending
                        // empty strings as DateFrom and DateTo.
                        if (NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(this, "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                addJpgSignatureToGallery(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String fDate = from_date_str;
                            String tDate = to_date_str;
                            if (fDate == null)
                                fDate = "";
                            if (tDate == null)
                                tDate = "";
                            String user_id = PreferenceUtils.getFromPrefs(MultipleSignatureDrawScreen.this, "_user_id_", "");
                            String le_id = PreferenceUtils.getFromPrefs(MultipleSignatureDrawScreen.this, "_user_le_id_", "");
                            if (Doc_mnt_Id != null) {
                                new AcceptReturnAsyncTask().execute(user_id, le_id, Menu_Id, remarks, fDate, tDate, activity_namee, Doc_mnt_Id, Unit_Str_Id, Sit_Customer_Id);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only the code used for the request in onCreate is handled. The first grant result
        // belongs to write storage, the first permission requested.
        switch (requestCode) {
            case PreferenceUtils.PERMISSION_Camera_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retval = true;
        switch (item.getItemId()) {
            // The toolbar up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    /**
     * Saves the bitmap as "Image_100.jpg" in a "realappdocs" folder at the external storage root.
     * The same name is used every time, so each submit replaces the previous image. It returns
     * true unless the outer block throws. A failed write in the inner block is only printed and
     * still returns true.
     */
    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // mkdir creates only this one folder level. Its result is not checked.
            File photo = new File(Environment.getExternalStorageDirectory()
                    + "/realappdocs");
            if (!photo.exists()) {
                photo.mkdir();
            }
            String photo_name = "Image_100.jpg";
            photo_sign_path = new File(photo, photo_name);
            // An existing file is deleted first, so an old image is not left in place.
            if (photo_sign_path.exists())
                photo_sign_path.delete();
            try {
                FileOutputStream out = new FileOutputStream(photo_sign_path);
                // JPEG at quality 80. JPEG has no transparency, so any transparent pixels of the
                // bitmap are not kept.
                signature.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();

            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }


    /**
     * Runs the upload off the main thread while a non-cancelable progress dialog blocks the
     * screen. The ten string parameters must arrive in the order used in onClick, because
     * doInBackground reads them by index 0 to 9 into fixed query names.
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
            // result stays null when the request or the file read throws. onPostExecute then
            // receives null.
            FileInputStream fis = null;
            String result = null;

            try {

                // This opens the file written by addJpgSignatureToGallery just before. If that
                // file does not exist, this throws an IOException that is caught below.
                fis = new FileInputStream(photo_sign_path);


                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                // All metadata travels in the query string, with each value URL-encoded. The three
                // id lists keep their separator text inside the encoded value.
                String str_url = GLOBALIPADDRESS.GlobalUrl + "AcceptReturnDocument/MultipleUploadAcceptDocument" + "?user_id="
                        + encodeParam(params[0]) + "&le_id=" + encodeParam(params[1]) + "&menu_id=" + encodeParam(params[2]) + "&DocDesc=" + encodeParam(params[3])
                        + "&DateFrom=" + encodeParam(params[4]) + "&DateTo=" + encodeParam(params[5]) + "&Activity=" + encodeParam(params[6]) + "&dtl_id=" + encodeParam(params[7])
                        + "&unit_id=" + encodeParam(params[8]) + "&site_id=" + encodeParam(params[9]);

                HttpPost httppost = null;
                try {
                    httppost = new HttpPost(str_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MultipartEntity entity = new MultipartEntity();

                // The image is the only multipart part, under the name "file", with the file name
                // taken from photo_sign_path.
                entity.addPart("file", new InputStreamBody(fis, photo_sign_path.getName()));

                httppost.setEntity(entity);

                HttpResponse response = httpclient.execute(httppost);
                int responseStatus = response.getStatusLine().getStatusCode();

                // The body is returned whatever the HTTP status is. The status code is read but
                // not used to decide the outcome.
                result = EntityUtils.toString(response.getEntity(), "UTF-8");
            } catch (ClientProtocolException e) {
                System.err.println("Unable to make connection");
                e.printStackTrace();
            } catch (IOException e) {
                System.err.println("Unable to read file");
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) fis.close();
                } catch (IOException ex) {
                }
            }
            return result;
        }

        // Encodes a query value; a missing value is sent as the text "null"
        private String encodeParam(String value) throws UnsupportedEncodingException {
            return value == null ? "null" : URLEncoder.encode(value, "UTF-8");
        }

        @Override
        protected void onPostExecute(final String strResult) {
            // The dialog is dismissed before the result is examined, so it closes on success and
            // on failure alike.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                // A null strResult throws here. The catch below turns that into the same "Server
                // Problem" toast.
                if (strResult.equals("")) {
                    Toast.makeText(MultipleSignatureDrawScreen.this, "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (strResult.equals("null")) {
                    if (MultipleSignatureDrawScreen.this != null) {
                        Toast.makeText(MultipleSignatureDrawScreen.this, "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    JSONObject jsonObject = new JSONObject(strResult);

                    String status_code = jsonObject.getString("status_code");

                    // Success is decided by the "status_code" field in the JSON body, compared as
                    // text. A body without that field throws and reaches the catch.
                    if (status_code.equalsIgnoreCase("200")) {
                        Toast.makeText(MultipleSignatureDrawScreen.this, "Successfully Accepted !", Toast.LENGTH_SHORT).show();
                        // The local signature copy is removed only after a confirmed success. On
                        // failure it stays, and the next submit overwrites it.
                        if (photo_sign_path.exists()) {
                            photo_sign_path.delete();
                        }
                        // finish() only marks this screen to close. The next screen still starts,
                        // with the original JSON and the fixed open_type "Multi Signature".
                        finish();
                        Intent intent = new Intent(MultipleSignatureDrawScreen.this, ExceptionCommonScreen.class);
                        intent.putExtra("open_type", "Multi Signature");
                        intent.putExtra("exceptions", json_result);
                        startActivity(intent);
                    } else {
                        // Shows the server's "message" field when it is present, or the generic
                        // text when it is not.
                        Toast.makeText(MultipleSignatureDrawScreen.this, jsonObject.optString("message", "Server Problem Please Try Again !"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {

                // Any parse or field error, including a non-JSON body, ends here with a generic
                // retry message.
                Toast.makeText(MultipleSignatureDrawScreen.this, "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();

            }
        }
    }

}
