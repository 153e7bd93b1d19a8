/*
 * Collects barcodes, either decoded by a ZXingScannerView camera preview or typed into a text
 * field, and hands them to DocumentBarCodeScanResultScreen together with the module id. Both input
 * paths add into the shared set hs_barcode, so a repeated code is stored once.
 * arrayList_scanning_results is only a copy of that set, rebuilt on each manual add and when the
 * done action is chosen. The camera is started in onResume and stopped from pause, stop, destroy,
 * back and the up button.
 */
package com.lorrino.realappdsgroup.documentmanagement;

import android.Manifest;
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

public class DocumentBarCodeScanScreen extends AppCompatActivity implements ZXingScannerView.ResultHandler{

    private Toolbar toolbar=null;

    /**
     * Read from the "open_type" extra and shown as the toolbar title.
     */
    String Open_Type;
    /**
     * Copy of hs_barcode in the set's iteration order. It is refreshed only by a manual add or the
     * done action, so camera scans appear here only after one of those.
     */
    ArrayList<String> arrayList_scanning_results=new ArrayList<>();
    private ZXingScannerView zXingScannerView;
    String Module_Id=null;
    MediaPlayer mediaPlayer=null;
    private Button btn_add_barcode_scan_screen=null;
    private EditText edt_barcodeno_barcode_scan_screen=null;
    /**
     * Store of every accepted barcode from both the camera and the keyboard. As a HashSet it drops
     * exact duplicates and keeps no insertion order.
     */
    Set<String> hs_barcode = new HashSet<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_barcode_scan_screen);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        Intent  intent=getIntent();
        Open_Type=intent.getStringExtra("open_type");
        Module_Id=intent.getStringExtra("Module_Id");

        TextView toolbar_title=(TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(Open_Type);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewGroup contentFrame_barcode_scan_screen=(ViewGroup)findViewById(R.id.content_frame_barcode_scan_screen);

        // The scanner view is built in code and placed in the layout's frame. Setting this
        // activity as result handler routes each decode to handleResult.
        zXingScannerView=new ZXingScannerView(getApplicationContext());
        contentFrame_barcode_scan_screen.addView(zXingScannerView);

        zXingScannerView.setResultHandler(this);

        btn_add_barcode_scan_screen=(Button)findViewById(R.id.btn_add_barcode_scan_screen);
        edt_barcodeno_barcode_scan_screen=(EditText)findViewById(R.id.edt_barcodeno_barcode_scan_screen);

        // Beep played once for each camera scan that passes the size check.
        mediaPlayer= MediaPlayer.create(this,R.raw.scan_beep);



        // Only a missing storage permission triggers the request, but storage and camera are asked
        // for together under one request code.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DocumentBarCodeScanScreen.this,
                    new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    PreferenceUtils.PERMISSION_Camera_REQUEST);
        }

        btn_add_barcode_scan_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String barcode_text=edt_barcodeno_barcode_scan_screen.getText().toString();

                // An empty field only shows a prompt; nothing is added.
                if (barcode_text.equalsIgnoreCase(""))
                {
                    Toast.makeText(DocumentBarCodeScanScreen.this, "Please Enter Barcode No. !", Toast.LENGTH_SHORT).show();
                }
                else
                {

                    // The size is checked before the add, so a new code is accepted while the set
                    // holds at most 20.
                    if(hs_barcode.size()<=20) {

                        int count=0;

                        // Duplicate check against the list copy, not the set. A code that was only
                        // camera-scanned is not yet in the list, so it passes here and is then
                        // dropped silently by the set.
                        for(int i=0;i<arrayList_scanning_results.size();i++)
                        {
                            if(barcode_text.equals(arrayList_scanning_results.get(i)))
                            {
                                count=1;
                                break;
                            }
                        }

                        if(count>0)
                        {
                            Toast.makeText(DocumentBarCodeScanScreen.this, "Barcode Already exist !", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Rebuild the list from the set after adding, so later manual checks
                            // see every code stored so far.
                            arrayList_scanning_results.clear();
                            hs_barcode.add(barcode_text);
                            arrayList_scanning_results.addAll(hs_barcode);

                            Toast.makeText(DocumentBarCodeScanScreen.this, "Barcode No Added in List !", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Please Add at a Time Only 20 Items !", Toast.LENGTH_SHORT).show();
                    }

                }



            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PreferenceUtils.PERMISSION_Camera_REQUEST:
                // Only the first entry is checked, which is WRITE_EXTERNAL_STORAGE because it
                // comes first in the requested array; the camera result is not inspected.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT)
                            .show();
                }

                break;


        }
    }

    // The camera starts on every resume, as onPause stops it; so it also starts once the permission dialog is answered.
    @Override
    public void onResume()
    {
        super.onResume();
        zXingScannerView.startCamera();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        zXingScannerView.stopCamera();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        zXingScannerView.stopCamera();
    }

    @Override
    protected void onStop()
    {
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

        // Preview is resumed first so the scanner keeps decoding after each hit; without it the
        // view would stop after one result.
        zXingScannerView.resumeCameraPreview(this);

        if(hs_barcode.size()<=20) {
            mediaPlayer.start();
            // The result's string form is stored. A repeat scan still beeps, but the set keeps one
            // copy.
            hs_barcode.add(result.toString());
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please Scan at a Time Only 20 Items !", Toast.LENGTH_SHORT).show();

        }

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

            case android.R.id.home:
            {
                zXingScannerView.stopCamera();
                finish();
                break;
            }
            case R.id.action_done_menu:
            {

                // Copy the whole set into the list so every camera scan and manual entry is sent.
                arrayList_scanning_results.clear();
                arrayList_scanning_results.addAll(hs_barcode);

                if(arrayList_scanning_results.size()!=0)
                {
                    Intent intent=new Intent(DocumentBarCodeScanScreen.this,DocumentBarCodeScanResultScreen.class);
                    intent.putStringArrayListExtra("Tag_No",arrayList_scanning_results);
                    intent.putExtra("Module_Id",Module_Id);
                    // Started for result with request code 151, but this screen finishes right
                    // after, so it does not stay to receive that result.
                    startActivityForResult(intent, 151);
                    finish();

                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please scan atleast one item !", Toast.LENGTH_SHORT).show();

                }
                break;
            }
            default:
                break;
        }

        // Every selection is reported as handled, including unknown items.
        return true;
    }



}
