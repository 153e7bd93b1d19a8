/*
 * Collects asset barcodes from a camera scanner and from typed entry into one de-duplicated set,
 * then returns them to the calling screen as JSON when the user taps done. Camera results arrive
 * through handleResult and typed ones through the add button, and both write into hs_barcode,
 * which is the only source of the returned list. arrayList_scanning_results is rebuilt from that
 * set after each successful typed add and again on submit. The camera preview is started in
 * onResume and stopped in onPause, onBackPressed, onStop, onDestroy and on home navigation.
 */
package com.lorrino.realappdsgroup.fixedassets.defineassets;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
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
import com.lorrino.utils.PreferenceUtils;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanAssetsBarcodeMultipleScreen extends AppCompatActivity implements View.OnClickListener, ZXingScannerView.ResultHandler {

    private ZXingScannerView zXingScannerView;
    private Toolbar toolbar = null;
    private Button btn_add_asset_scan_screen = null;
    private EditText edt_barcodeno_asset_scan_screen = null;

    /**
     * Snapshot of hs_barcode, refreshed only by a successful typed add and by submit; between
     * those, a camera scan is in the set but not in this list.
     */
    ArrayList<String> arrayList_scanning_results = new ArrayList<>();

    MediaPlayer mediaPlayer = null;

    /**
     * Holds every accepted barcode; adding a value already present leaves the set unchanged, so
     * each barcode is returned once.
     */
    Set<String> hs_barcode= new HashSet<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_asset_multiple_bar_code_screen);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Scan");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edt_barcodeno_asset_scan_screen= (EditText) findViewById(R.id.edt_barcodeno_asset_scan_screen);
        btn_add_asset_scan_screen = (Button) findViewById(R.id.btn_add_asset_scan_screen);
        btn_add_asset_scan_screen.setOnClickListener(this);

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame_asset_scan_screen);
        // The scanner view is built on the application context and placed into the layout frame;
        // registering this activity as its handler routes each decoded barcode to handleResult.
        zXingScannerView = new ZXingScannerView(getApplicationContext());
        contentFrame.addView(zXingScannerView);
        zXingScannerView.setResultHandler(this);

        // Beep played for each camera result that passes the size check.
        mediaPlayer = MediaPlayer.create(this,R.raw.scan_beep);
        // Only the storage permission is tested, but the request asks for storage and camera
        // together; the answer comes back in onRequestPermissionsResult under the same request
        // code.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    PreferenceUtils.PERMISSION_Camera_REQUEST);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_asset_scan_screen: {

                String barcode_text =edt_barcodeno_asset_scan_screen.getText().toString();
                // Empty input is turned away before the limit or duplicate checks run.
                if (barcode_text.equalsIgnoreCase("")) {
                    Toast.makeText(this, "Please Enter Barcode No. !", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The limit is measured on the set, so it counts camera scans as well as typed
                // entries.
                if (hs_barcode.size() > 20) {
                    Toast.makeText(getApplicationContext(), "Please Add at a Time Only 20 Items !", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The duplicate test runs against the list snapshot rather than the set, so a
                // camera scan not yet copied into the snapshot passes here and is then merged by
                // the set.
                int count = 0;
                for (int i = 0; i < arrayList_scanning_results.size(); i++) {
                    if (barcode_text.equals(arrayList_scanning_results.get(i))) {
                        count = 1;
                        break;
                    }
                }
                if (count > 0) {
                    Toast.makeText(this, "Barcode Already exist !", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Rebuilding the list from the set keeps the two in step; the list order follows
                // HashSet iteration, not the order of entry.
                arrayList_scanning_results.clear();
                hs_barcode.add(barcode_text);
                arrayList_scanning_results.addAll(hs_barcode);
                Toast.makeText(this, "Barcode No Added in List !", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void handleResult(Result result) {
        // The preview is resumed first so the scanner keeps decoding after every result, including
        // those over the limit.
        zXingScannerView.resumeCameraPreview(this);
        // The beep sounds for every result under the limit, even a repeat barcode that the set
        // then ignores.
        if (hs_barcode.size() <= 20) {
            mediaPlayer.start();
            hs_barcode.add(result.toString());

        } else {
            Toast.makeText(getApplicationContext(), "Please Scan at a Time Only 20 Items !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PreferenceUtils.PERMISSION_Camera_REQUEST: {
                // A grant needs no further action here; a denial only shows a toast, and onResume
                // still calls startCamera.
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
        // stopCamera is also called in onStop and onDestroy, so a single exit can reach it more
        // than once.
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

                // Submit copies the set into the list so that camera scans not yet in the snapshot
                // are included.
                arrayList_scanning_results.clear();
                arrayList_scanning_results.addAll(hs_barcode);
                if(arrayList_scanning_results.size() != 0) {

                    try {
                        // Example: barcodes A1 and B2 give a scan_value holding the text
                        // ["A1","B2"], so the array travels as a string inside the object, not as
                        // a nested array.
                        JSONArray jsonArray_tag = new JSONArray();
                        for (int i = 0; i < arrayList_scanning_results.size(); i++)
                            jsonArray_tag.put(arrayList_scanning_results.get(i));

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("screen_name", "Scan Create Asset");
                        jsonObject.put("scan_value", jsonArray_tag.toString());

                        Intent intent = new Intent();
                        intent.putExtra("jsonvalue", jsonObject.toString());
                        // The caller reads the payload from the "jsonvalue" extra of a RESULT_OK
                        // result; if an exception is thrown, the screen stays open.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"Please scan atleast one item !",Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
        return true;
    }
}
