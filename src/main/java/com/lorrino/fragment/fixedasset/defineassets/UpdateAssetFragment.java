/*
 * Edits an existing fixed asset. The fragment fills a form from its arguments, asks the server
 * whether the asset is already used (and locks the form if it is), then loads up to six stored
 * photos into fixed slots. The category, type and parent pickers open other screens and return a
 * JSON string under request code 189; photo capture returns under CAMERA_REQUEST_CODE. Slot state
 * lives in parallel per-slot fields plus clicked_button, which the camera result, upload and
 * removal steps read later. Each server call is an AsyncTask that shares one progress dialog.
 */
package com.lorrino.fragment.fixedasset.defineassets;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.pojo.FilterCommonPoJo;
import com.lorrino.realappdsgroup.FilterCommonScreen;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.ImageZoomScreen;
import com.lorrino.realappdsgroup.PrintQRCodeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.realappdsgroup.SearchScreen;
import com.lorrino.utils.AlertManager;
import com.lorrino.utils.ImageZipper;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;
import com.lorrino.utils.SelectDateFragment;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every clickable view is routed to onClick, which dispatches on the view id. Network work runs in
 * the inner AsyncTask classes; their onPostExecute methods run on the UI thread, so they can touch
 * views and fields directly without extra synchronisation.
 */
public class UpdateAssetFragment extends Fragment implements View.OnClickListener {
    private TextView txt_asset_name_define_asset_fragment, txt_category_define_asset_fragment, txt_assettype_define_asset_fragment, txt_parentasset_define_asset_fragment, txt_purchasedate_define_asset_fragment,txt_last_verify_date_define_asset_fragment;
    private TextView txt_last_verify_by_define_asset_fragment = null;
    private Button btn_addasset_define_asset_fragment = null;
    private EditText edt_manufacturer_define_asset_fragment, edt_serialno_define_asset_fragment, edt_modelno_define_asset_fragment,edt_description_define_asset_fragment = null;
    /**
     * Used twice: as the request code for the runtime permission prompt in uploadPic and as the
     * activity request code for the camera intent. Both onRequestPermissionsResult and
     * onActivityResult branch on it, so changing it affects both paths at once.
     */
    private static final int CAMERA_REQUEST_CODE = 22;
    /**
     * Static so that the static getOutputMediaFile can set it. previewCapturedImage and the upload
     * success handler rebuild file names as IMG_ plus this value plus .jpg, so it must stay the
     * same between starting a capture and handling its result. Each new capture overwrites it.
     */
    private static String timeStamp = null;
    /**
     * One dialog is reused by every task. onPreExecute shows it as non-cancelable, and
     * onPostExecute dismisses it only when the fragment is still attached, because each handler
     * returns first when getActivity() is null.
     */
    private ProgressDialog progressDialog = null;
    private ImageView img_1_update_asset_fragment, img_2_update_asset_fragment, img_3_update_asset_fragment, img_4_update_asset_fragment, img_5_update_asset_fragment, img_6_update_asset_fragment = null;
    private ImageView img_1_delete_update_asset_fragment, img_2_delete_update_asset_fragment, img_3_delete_update_asset_fragment, img_4_delete_update_asset_fragment, img_5_delete_update_asset_fragment, img_6_delete_update_asset_fragment = null;

    private RadioButton radio_owned_define_asset_fragment, radio_leased_define_asset_fragment, radio_new_define_asset_fragment, radio_used_define_asset_fragment, radio_inuse_yes_define_asset_fragment, radio_inuse_no_define_asset_fragment, radio_active_define_asset_fragment, radio_retired_define_asset_fragment = null;
    private LinearLayout linear_inuse_define_asset_fragment, linear_photo_2_update_asset_fragment = null;
    /**
     * Shared scratch list for the category and type pickers. Each task clears it before refilling
     * it and then passes the whole list to FilterCommonScreen, so the two pickers never see each
     * other's items.
     */
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos = new ArrayList<>();
    /**
     * Text values taken from the arguments. in_use is filled only on submit, from the radio, and
     * is the value sent; the received flag is kept separately in in_use_flag.
     */
    private String manufacturer_name, serial_no, model_no, description, in_use, new_used = null;
    /**
     * Holds "1" to "6" for the slot last tapped for capture or last confirmed for deletion. The
     * later asynchronous steps (camera result, upload, removal result) read this field when they
     * run instead of carrying the slot number with them. Each step therefore acts on whatever
     * value the field holds at that moment.
     */
    private String clicked_button = null;
    /**
     * Per-slot markers. Each holds the slot digit when the slot shows a server image or a capture
     * is pending or done, and null when the slot is empty. A tap starts a capture only while both
     * this marker and the slot's imageN_path are null; otherwise the tap opens the zoom screen.
     */
    private String image_1_upload_check, image_2_upload_check, image_3_upload_check, image_4_upload_check, image_5_upload_check, image_6_upload_check = null;

    private LinearLayout linear_photo_1_update_asset_fragment = null;

    private ImageView img_printer_update_asset_fragment = null;
    /**
     * Asset values from the arguments. The ids asset_category_id, asset_type_vset and
     * parent_asset_id are what the update sends, and the pickers replace them. doc_dtl_id_1 to
     * doc_dtl_id_5 are set from the image list response; when one is non-null, deleting that slot
     * calls the server.
     */
    private String asset_id, doc_no, asset_type, asset_type_vset, parent_asset_id, tag_no, asset_category, asset_category_id, parent_asset_name, in_use_flag, owned_leased, ou_id, loc_id, asset_status_vset, purchase_date, asset_status, menu_id, doc_dtl_id_1, doc_dtl_id_2, doc_dtl_id_3, doc_dtl_id_4, doc_dtl_id_5 = null;
    /**
     * Server detail id for slot 6, with the same role as the five above.
     */
    private String doc_dtl_id_6 = null;
    /**
     * asset_parent_search_type is chosen in showDiloag and passed to the parent search.
     * asset_condition comes from the condition check response and decides whether the form is
     * locked.
     */
    private String asset_parent_search_type,asset_condition = null;

    byte FONT_TYPE;
    int currentPage = 0;
    Timer timer;
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.update_asset_fragment, container, false);

        edt_manufacturer_define_asset_fragment = (EditText) view.findViewById(R.id.edt_manufacturer_define_asset_fragment);
        edt_serialno_define_asset_fragment = (EditText) view.findViewById(R.id.edt_serialno_define_asset_fragment);
        edt_modelno_define_asset_fragment = (EditText) view.findViewById(R.id.edt_modelno_define_asset_fragment);
        edt_description_define_asset_fragment = (EditText) view.findViewById(R.id.edt_description_define_asset_fragment);

        txt_purchasedate_define_asset_fragment = (TextView) view.findViewById(R.id.txt_purchasedate_define_asset_fragment);
        txt_category_define_asset_fragment = (TextView) view.findViewById(R.id.txt_category_define_asset_fragment);
        txt_assettype_define_asset_fragment = (TextView) view.findViewById(R.id.txt_assettype_define_asset_fragment);
        txt_parentasset_define_asset_fragment = (TextView) view.findViewById(R.id.txt_parentasset_define_asset_fragment);
        txt_asset_name_define_asset_fragment = (TextView) view.findViewById(R.id.txt_asset_name_define_asset_fragment);
        txt_last_verify_date_define_asset_fragment = (TextView) view.findViewById(R.id.txt_last_verify_date_define_asset_fragment);
        txt_last_verify_by_define_asset_fragment = (TextView) view.findViewById(R.id.txt_last_verify_by_define_asset_fragment);

        radio_owned_define_asset_fragment = (RadioButton) view.findViewById(R.id.radio_owned_define_asset_fragment);
        radio_leased_define_asset_fragment = (RadioButton) view.findViewById(R.id.radio_leased_define_asset_fragment);
        radio_new_define_asset_fragment = (RadioButton) view.findViewById(R.id.radio_new_define_asset_fragment);
        radio_used_define_asset_fragment = (RadioButton) view.findViewById(R.id.radio_used_define_asset_fragment);
        radio_inuse_yes_define_asset_fragment = (RadioButton) view.findViewById(R.id.radio_inuse_yes_define_asset_fragment);
        radio_inuse_no_define_asset_fragment = (RadioButton) view.findViewById(R.id.radio_inuse_no_define_asset_fragment);
        radio_active_define_asset_fragment = (RadioButton) view.findViewById(R.id.radio_active_define_asset_fragment);
        radio_retired_define_asset_fragment = (RadioButton) view.findViewById(R.id.radio_retired_define_asset_fragment);
        img_printer_update_asset_fragment = (ImageView) view.findViewById(R.id.img_printer_update_asset_fragment);
        img_1_update_asset_fragment = (ImageView) view.findViewById(R.id.img_1_update_asset_fragment);
        img_2_update_asset_fragment = (ImageView) view.findViewById(R.id.img_2_update_asset_fragment);
        img_3_update_asset_fragment = (ImageView) view.findViewById(R.id.img_3_update_asset_fragment);
        img_4_update_asset_fragment = (ImageView) view.findViewById(R.id.img_4_update_asset_fragment);
        img_5_update_asset_fragment = (ImageView) view.findViewById(R.id.img_5_update_asset_fragment);
        img_6_update_asset_fragment = (ImageView) view.findViewById(R.id.img_6_update_asset_fragment);
        img_1_delete_update_asset_fragment = (ImageView) view.findViewById(R.id.img_1_delete_update_asset_fragment);
        img_2_delete_update_asset_fragment = (ImageView) view.findViewById(R.id.img_2_delete_update_asset_fragment);
        img_3_delete_update_asset_fragment = (ImageView) view.findViewById(R.id.img_3_delete_update_asset_fragment);
        img_4_delete_update_asset_fragment = (ImageView) view.findViewById(R.id.img_4_delete_update_asset_fragment);
        img_5_delete_update_asset_fragment = (ImageView) view.findViewById(R.id.img_5_delete_update_asset_fragment);
        img_6_delete_update_asset_fragment = (ImageView) view.findViewById(R.id.img_6_delete_update_asset_fragment);
        linear_inuse_define_asset_fragment = (LinearLayout) view.findViewById(R.id.linear_inuse_define_asset_fragment);
        btn_addasset_define_asset_fragment = (Button) view.findViewById(R.id.btn_addasset_define_asset_fragment);
        linear_photo_1_update_asset_fragment = (LinearLayout) view.findViewById(R.id.linear_photo_1_update_asset_fragment);
        linear_photo_2_update_asset_fragment = (LinearLayout) view.findViewById(R.id.linear_photo_2_update_asset_fragment);

        // Every listener is this fragment, so onClick needs a case for each id registered below. A
        // registered id without a case falls through the switch and does nothing.
        btn_addasset_define_asset_fragment.setOnClickListener(this);
        txt_purchasedate_define_asset_fragment.setOnClickListener(this);
        txt_category_define_asset_fragment.setOnClickListener(this);
        txt_assettype_define_asset_fragment.setOnClickListener(this);
        txt_parentasset_define_asset_fragment.setOnClickListener(this);

        img_printer_update_asset_fragment.setOnClickListener(this);
        img_1_update_asset_fragment.setOnClickListener(this);
        img_2_update_asset_fragment.setOnClickListener(this);
        img_3_update_asset_fragment.setOnClickListener(this);
        img_4_update_asset_fragment.setOnClickListener(this);
        img_5_update_asset_fragment.setOnClickListener(this);
        img_6_update_asset_fragment.setOnClickListener(this);
        img_1_delete_update_asset_fragment.setOnClickListener(this);
        img_2_delete_update_asset_fragment.setOnClickListener(this);
        img_3_delete_update_asset_fragment.setOnClickListener(this);
        img_4_delete_update_asset_fragment.setOnClickListener(this);
        img_5_delete_update_asset_fragment.setOnClickListener(this);
        img_6_delete_update_asset_fragment.setOnClickListener(this);

        // Created once per view with the dialog style from resources. Every AsyncTask below calls
        // it in onPreExecute, so no task may start before this line runs.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        // The in-use row is shown unconditionally on this screen, whatever the arguments contain.
        linear_inuse_define_asset_fragment.setVisibility(View.VISIBLE);
        // Without arguments every asset field stays null and the form stays blank. The condition
        // check below still runs, with a null asset id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            asset_id = bundle.getString("asset_id");
            doc_no = bundle.getString("doc_no");
            asset_type = bundle.getString("asset_type");
            asset_type_vset = bundle.getString("asset_type_vset");
            parent_asset_id = bundle.getString("parent_asset_id");
            parent_asset_name = bundle.getString("parent_asset_name");
            tag_no = bundle.getString("tag_no");
            asset_category = bundle.getString("asset_category");
            asset_category_id = bundle.getString("asset_category_id");
            manufacturer_name = bundle.getString("manufacturer_name");
            serial_no = bundle.getString("serial_no");
            model_no = bundle.getString("model_no");
            in_use_flag = bundle.getString("in_use_flag");
            new_used = bundle.getString("new_used");
            owned_leased = bundle.getString("owned_leased");
            description = bundle.getString("description");
            purchase_date = bundle.getString("purchase_date");
            ou_id = bundle.getString("ou_id");
            loc_id = bundle.getString("loc_id");
            asset_status_vset = bundle.getString("asset_status_vset");
            asset_status = bundle.getString("asset_status");
            menu_id = bundle.getString("menu_id");

            // Server dates arrive as yyyy-MM-dd and are shown as dd-MMM-yyyy, with the month as a
            // short name in the default locale. DateFormat.parse(String) ignores trailing text, so
            // a value with a time part after the date still converts. If parsing throws, including
            // on null, the exception is printed and purchase_date keeps the raw value, which is
            // then displayed unchanged.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat newFormat = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                Date date_purchase = format.parse(purchase_date);
                purchase_date = newFormat.format(date_purchase);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // doc_no is shown in the asset name label. The read-only labels show names, while the
            // matching ids stay in fields for the update call.
            txt_asset_name_define_asset_fragment.setText(doc_no);
            txt_category_define_asset_fragment.setText(asset_category);
            txt_assettype_define_asset_fragment.setText(asset_type);
            txt_parentasset_define_asset_fragment.setText(parent_asset_name);
            edt_manufacturer_define_asset_fragment.setText(manufacturer_name);
            edt_serialno_define_asset_fragment.setText(serial_no);
            edt_modelno_define_asset_fragment.setText(model_no);
            edt_description_define_asset_fragment.setText(description);
            txt_purchasedate_define_asset_fragment.setText(purchase_date);

            // Only the exact string "1" selects yes; any other value selects no. Submit writes
            // back "1" for yes and "0" for no, so a loaded flag survives an unchanged save.
            if (in_use_flag.equals("1")) {
                radio_inuse_yes_define_asset_fragment.setChecked(true);
                radio_inuse_no_define_asset_fragment.setChecked(false);
            } else {
                radio_inuse_yes_define_asset_fragment.setChecked(false);
                radio_inuse_no_define_asset_fragment.setChecked(true);
            }
            // Here "0" means new and any other value means used, the reverse of the in-use flag.
            // Submit keeps the same mapping: new becomes "0" and used becomes "1".
            if (new_used.equals("0")) {
                radio_new_define_asset_fragment.setChecked(true);
                radio_used_define_asset_fragment.setChecked(false);
            } else {
                radio_new_define_asset_fragment.setChecked(false);
                radio_used_define_asset_fragment.setChecked(true);
            }
            // Case-sensitive comparison: only "OWNED" checks owned, and anything else, including
            // lowercase, checks leased. On submit the choice is sent as "OWNED" or "LEASED".
            if (owned_leased.equals("OWNED")) {
                radio_owned_define_asset_fragment.setChecked(true);
                radio_leased_define_asset_fragment.setChecked(false);
            } else {
                radio_owned_define_asset_fragment.setChecked(false);
                radio_leased_define_asset_fragment.setChecked(true);
            }
            // The value compared here is the one submit sends when the active radio is checked.
            // Every other received value shows the asset as retired.
            if (asset_status_vset.equals("119989")) {
                radio_active_define_asset_fragment.setChecked(true);
                radio_retired_define_asset_fragment.setChecked(false);
            } else {
                radio_active_define_asset_fragment.setChecked(false);
                radio_retired_define_asset_fragment.setChecked(true);
            }
        }
        // The button label is set in code. Clicks reach the btn_addasset case in onClick, which
        // validates the form and sends the update.
        btn_addasset_define_asset_fragment.setText("Update");


        // The listener is attached after the status radios are set from the arguments, so an asset
        // loaded as retired keeps that check on screen. From here on, every state change of this
        // radio, whether to checked or unchecked, forces it unchecked and shows the toast. The
        // user therefore cannot select retired from this screen.
        radio_retired_define_asset_fragment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                radio_retired_define_asset_fragment.setChecked(false);
                Toast.makeText(getActivity(), "Not Allowed !", Toast.LENGTH_SHORT).show();
            }
        });

        // When there is no connection at creation, neither the condition check nor the image load
        // runs. Nothing else in this fragment starts them later.
        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
        } else {
            // Starts the load chain. The condition result handler starts AssetImagesAsyncTask, so
            // photos appear only after a condition response that parses.
            new CheckAssetConditionAsyncTask().execute(asset_id);
        }

        return view;
    }

    @Override
    public void onResume() {
        // The cast assumes the host activity is HomeScreen; in any other host it throws
        // ClassCastException. The title is set on every resume, so it is restored after returning
        // from a picker or the camera.
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle("Update Asset");
    }

    @Override
    public void onClick(View v) {
        // These locals shadow the fields of the same names inside onClick. The text read for
        // validation therefore never changes the asset_category or asset_type fields.
        Intent intent = null;
        String asset_category,asset_type,purchase_date_string,le_id_string,user_id_string = null;

        switch (v.getId()) {
            case R.id.txt_category_define_asset_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // The user id comes from preferences, with an empty string when none is
                    // stored, and is sent as is to the category endpoint.
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    new AssetCategoryListAsyncTask().execute(user_id);
                }
                break;
            case R.id.txt_assettype_define_asset_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // A fixed header id is passed to the value-set endpoint for the asset type
                    // list. The pick returns through onActivityResult with screen_name "Asset
                    // Type".
                    new AssetTypeValueSetAsyncTask().execute("423");
                }
                break;
            case R.id.txt_parentasset_define_asset_fragment:
                // Parent search needs both a category and a type, because open_search_screen
                // filters by their ids. Only the displayed text is checked for emptiness, not the
                // stored ids.
                String category = txt_category_define_asset_fragment.getText().toString();
                String asset_type_1 = txt_assettype_define_asset_fragment.getText().toString();
                if (category.equals("")) {
                    Toast.makeText(getActivity(), "Please Select Category !", Toast.LENGTH_SHORT).show();
                } else if (asset_type_1.equals("")) {
                    Toast.makeText(getActivity(), "Please Select Asset Type !", Toast.LENGTH_SHORT).show();
                } else {
                    showDiloag();
                }
                break;
            case R.id.txt_purchasedate_define_asset_fragment:
                // Shows the date picker dialog under the tag "AssetPurchaseDate". Nothing in this
                // method reads the chosen date back.
                DialogFragment newFragment1 = new SelectDateFragment();
                newFragment1.show(getFragmentManager(), "AssetPurchaseDate");
                break;
            case R.id.btn_addasset_define_asset_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // Values are read from the views at click time. The category and type texts
                    // serve only the emptiness checks below; the request carries the stored ids.
                    asset_category = txt_category_define_asset_fragment.getText().toString();
                    asset_type = txt_assettype_define_asset_fragment.getText().toString();
                    String manufacturer_name = edt_manufacturer_define_asset_fragment.getText().toString();
                    String serial_no = edt_serialno_define_asset_fragment.getText().toString();
                    String model_no = edt_modelno_define_asset_fragment.getText().toString();
                    String description = edt_description_define_asset_fragment.getText().toString();
                    purchase_date_string = txt_purchasedate_define_asset_fragment.getText().toString();
                    le_id_string = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                    user_id_string = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");

                    // Checks run in this order and stop at the first failure with its toast. For
                    // example, a form missing both the manufacturer and the serial number reports
                    // only the manufacturer.
                    if (asset_category.equals("")) {
                        Toast.makeText(getActivity(), "Please Select Asset Category !", Toast.LENGTH_SHORT).show();
                    } else if (asset_type.equals("")) {
                        Toast.makeText(getActivity(), "Please Select Asset Type !", Toast.LENGTH_SHORT).show();
                    } else if (manufacturer_name.equals("")) {
                        Toast.makeText(getActivity(), "Please Enter Manufacturer Name !", Toast.LENGTH_SHORT).show();
                    } else if (serial_no.equals("")) {
                        Toast.makeText(getActivity(), "Please Enter Asset Serial No. !", Toast.LENGTH_SHORT).show();
                    } else if (model_no.equals("")) {
                        Toast.makeText(getActivity(), "Please Enter Asset Model No. !", Toast.LENGTH_SHORT).show();
                    } else if (description.equals("")) {
                        Toast.makeText(getActivity(), "Please Enter Asset Description. !", Toast.LENGTH_SHORT).show();
                    } else if (purchase_date_string.equals("")) {
                        Toast.makeText(getActivity(), "Please Select Asset Purchase Date !", Toast.LENGTH_SHORT).show();
                    } else if (!radio_owned_define_asset_fragment.isChecked() && !radio_leased_define_asset_fragment.isChecked()) {
                        Toast.makeText(getActivity(), "Please Select Owned or Leased Asset !", Toast.LENGTH_SHORT).show();
                    } else if (!radio_new_define_asset_fragment.isChecked() && !radio_used_define_asset_fragment.isChecked()) {
                        Toast.makeText(getActivity(), "Please Select Asset Condition !", Toast.LENGTH_SHORT).show();
                    } else if (!radio_new_define_asset_fragment.isChecked() && !radio_used_define_asset_fragment.isChecked()) {
                        Toast.makeText(getActivity(), "Please Select Asset Condition !", Toast.LENGTH_SHORT).show();
                    } else if (!radio_inuse_yes_define_asset_fragment.isChecked() && !radio_inuse_no_define_asset_fragment.isChecked()) {
                        Toast.makeText(getActivity(), "Please Select In Use !", Toast.LENGTH_SHORT).show();
                    } else if (!radio_active_define_asset_fragment.isChecked() && !radio_retired_define_asset_fragment.isChecked()) {
                        Toast.makeText(getActivity(), "Please Select Asset Status !", Toast.LENGTH_SHORT).show();
                    } else {
                        // Radios are mapped to wire values. For example, owned, used, in use yes
                        // and active give owned_leased "OWNED", new_used "1", in_use "1" and the
                        // active status value. These writes update the fields before the request
                        // is sent, whether or not it succeeds.
                        if (radio_owned_define_asset_fragment.isChecked()) {
                            owned_leased = "OWNED";
                        } else {
                            owned_leased = "LEASED";
                        }
                        if (radio_new_define_asset_fragment.isChecked()) {
                            new_used = "0";
                        } else {
                            new_used = "1";
                        }
                        if (radio_inuse_yes_define_asset_fragment.isChecked()) {
                            in_use = "1";
                        } else {
                            in_use = "0";
                        }
                        if (radio_active_define_asset_fragment.isChecked()) {
                            asset_status_vset = "119989";
                        } else {
                            asset_status_vset = "119990";
                        }
                        // encodeParam turns null into the text "null". A missing parent id is
                        // therefore replaced by an empty string so that an empty value is sent.
                        if (parent_asset_id == null) {
                            parent_asset_id = "";
                        }

                        // Twenty-one positional arguments; their order must match urls[0] to
                        // urls[20] in DefineAssetAsyncTask. Positions 2, 12 and 14
                        // (Asset_key_ccid, Inventorial, Put_To_Use) are sent empty. The purchase
                        // date is sent in the dd-MMM-yyyy form shown on screen, not the yyyy-MM-dd
                        // form received.
                        new DefineAssetAsyncTask().execute(le_id_string, asset_type_vset, "", tag_no, asset_category_id, parent_asset_id, manufacturer_name, serial_no, model_no, in_use, new_used, owned_leased, "", user_id_string, "", purchase_date_string, description, asset_id, ou_id, loc_id, asset_status_vset);
                    }
                }
                break;
            // An empty slot starts a capture. The markers are set right after uploadPic returns,
            // before any camera result, because the capture result path checks
            // image_1_upload_check and clicked_button. uploadPic may only request permission at
            // this point, and the markers are set either way.
            case R.id.img_1_update_asset_fragment:
                if (image_1_upload_check == null && image1_path == null) {
                    uploadPic();
                    image_1_upload_check = "1";
                    clicked_button = "1";
                } else {
                    // A filled slot opens the zoom screen with the view's current drawing-cache
                    // bitmap. The zoom screen therefore shows whatever the ImageView displays at
                    // that moment, including the wait icon while Picasso is still loading.
                    img_1_update_asset_fragment.buildDrawingCache();
                    intent = new Intent(getActivity(), ImageZoomScreen.class);
                    intent.putExtra("BitmapImage", img_1_update_asset_fragment.getDrawingCache());
                    startActivity(intent);
                }
                break;
            case R.id.img_1_delete_update_asset_fragment:
                // The dialog cannot be dismissed by tapping outside it, and only Yes acts.
                // clicked_button is set inside Yes so that AssetImageRemoveAsyncTask's result
                // clears this slot. A slot with a server id is deleted on the server and cleared
                // only after an "S" reply. A slot without one is cleared locally at once, with no
                // network call, but that branch also runs only when a connection is present.
                AlertManager.showNonCancelableAlert(getActivity(), "Message", "Are you sure you want delete this Pic !", "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicked_button = "1";
                        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                            String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                            if (doc_dtl_id_1 != null) {
                                new AssetImageRemoveAsyncTask().execute(doc_dtl_id_1, user_id, le_id);
                            } else {
                                img_1_update_asset_fragment.setImageDrawable(null);
                                img_1_update_asset_fragment.setImageDrawable(getResources().getDrawable(R.drawable.add_photo_icon));
                                image_1_upload_check = null;
                                image1_path = null;
                            }
                        }
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            // Slot 2 follows the slot 1 tap rules, using image_2_upload_check and image2_path.
            case R.id.img_2_update_asset_fragment:
                if (image_2_upload_check == null && image2_path == null) {
                    uploadPic();
                    image_2_upload_check = "2";
                    clicked_button = "2";
                } else {
                    img_2_update_asset_fragment.buildDrawingCache();
                    intent = new Intent(getActivity(), ImageZoomScreen.class);
                    intent.putExtra("BitmapImage", img_2_update_asset_fragment.getDrawingCache());
                    startActivity(intent);
                }
                break;
            // Slot 2 delete works like slot 1: remote removal through doc_dtl_id_2 when it is set,
            // otherwise a local reset of the slot.
            case R.id.img_2_delete_update_asset_fragment:
                AlertManager.showNonCancelableAlert(getActivity(), "Message", "Are you sure you want delete this Pic !", "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicked_button = "2";
                        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                            String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                            if (doc_dtl_id_2 != null) {
                                new AssetImageRemoveAsyncTask().execute(doc_dtl_id_2, user_id, le_id);
                            } else {
                                img_2_update_asset_fragment.setImageDrawable(null);
                                img_2_update_asset_fragment.setImageDrawable(getResources().getDrawable(R.drawable.add_photo_icon));
                                image_2_upload_check = null;
                                image2_path = null;
                            }
                        }
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            // Slot 3 capture or zoom, decided by image_3_upload_check and image3_path.
            case R.id.img_3_update_asset_fragment:
                if (image_3_upload_check == null && image3_path == null) {
                    uploadPic();
                    image_3_upload_check = "3";
                    clicked_button = "3";
                } else {
                    img_3_update_asset_fragment.buildDrawingCache();
                    intent = new Intent(getActivity(), ImageZoomScreen.class);
                    intent.putExtra("BitmapImage", img_3_update_asset_fragment.getDrawingCache());
                    startActivity(intent);
                }
                break;
            // Slot 3 delete; clicked_button "3" tells the removal result which view and markers to
            // reset.
            case R.id.img_3_delete_update_asset_fragment:
                AlertManager.showNonCancelableAlert(getActivity(), "Message", "Are you sure you want delete this Pic !", "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicked_button = "3";
                        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                            String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                            if (doc_dtl_id_3 != null) {
                                new AssetImageRemoveAsyncTask().execute(doc_dtl_id_3, user_id, le_id);
                            } else {
                                img_3_update_asset_fragment.setImageDrawable(null);
                                img_3_update_asset_fragment.setImageDrawable(getResources().getDrawable(R.drawable.add_photo_icon));
                                image_3_upload_check = null;
                                image3_path = null;
                            }
                        }
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            // Slot 4 capture or zoom. Slot 4 is the first slot of the second photo row, which
            // previewCapturedImage reveals when it fills this slot.
            case R.id.img_4_update_asset_fragment:
                if (image_4_upload_check == null && image4_path == null) {
                    uploadPic();
                    image_4_upload_check = "4";
                    clicked_button = "4";
                } else {
                    img_4_update_asset_fragment.buildDrawingCache();
                    intent = new Intent(getActivity(), ImageZoomScreen.class);
                    intent.putExtra("BitmapImage", img_4_update_asset_fragment.getDrawingCache());
                    startActivity(intent);
                }
                break;
            // Slot 4 delete, through doc_dtl_id_4 when the photo came from the server.
            case R.id.img_4_delete_update_asset_fragment:
                AlertManager.showNonCancelableAlert(getActivity(), "Message", "Are you sure you want delete this Pic !", "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicked_button = "4";
                        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                            String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                            if (doc_dtl_id_4 != null) {
                                new AssetImageRemoveAsyncTask().execute(doc_dtl_id_4, user_id, le_id);
                            } else {
                                img_4_update_asset_fragment.setImageDrawable(null);
                                img_4_update_asset_fragment.setImageDrawable(getResources().getDrawable(R.drawable.add_photo_icon));
                                image_4_upload_check = null;
                                image4_path = null;
                            }
                        }
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            // Slot 5 capture or zoom, using image_5_upload_check and image5_path.
            case R.id.img_5_update_asset_fragment:
                if (image_5_upload_check == null && image5_path == null) {
                    uploadPic();
                    image_5_upload_check = "5";
                    clicked_button = "5";
                } else {
                    img_5_update_asset_fragment.buildDrawingCache();
                    intent = new Intent(getActivity(), ImageZoomScreen.class);
                    intent.putExtra("BitmapImage", img_5_update_asset_fragment.getDrawingCache());
                    startActivity(intent);
                }
                break;
            // Slot 5 delete, with the same confirmation and connectivity rules as slot 1.
            case R.id.img_5_delete_update_asset_fragment:
                AlertManager.showNonCancelableAlert(getActivity(), "Message", "Are you sure you want delete this Pic !", "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicked_button = "5";
                        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                            String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                            if (doc_dtl_id_5 != null) {
                                new AssetImageRemoveAsyncTask().execute(doc_dtl_id_5, user_id, le_id);
                            } else {
                                img_5_update_asset_fragment.setImageDrawable(null);
                                img_5_update_asset_fragment.setImageDrawable(getResources().getDrawable(R.drawable.add_photo_icon));
                                image_5_upload_check = null;
                                image5_path = null;
                            }
                        }
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            // Slot 6 is the last slot. The image list response fills it from its sixth entry, and
            // entries after that are never shown.
            case R.id.img_6_update_asset_fragment:
                if (image_6_upload_check == null && image6_path == null) {
                    uploadPic();
                    image_6_upload_check = "6";
                    clicked_button = "6";
                } else {
                    img_6_update_asset_fragment.buildDrawingCache();
                    intent = new Intent(getActivity(), ImageZoomScreen.class);
                    intent.putExtra("BitmapImage", img_6_update_asset_fragment.getDrawingCache());
                    startActivity(intent);
                }
                break;
            // Slot 6 delete, remote through doc_dtl_id_6 or local when no server id is held.
            case R.id.img_6_delete_update_asset_fragment:
                AlertManager.showNonCancelableAlert(getActivity(), "Message", "Are you sure you want delete this Pic !", "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicked_button = "6";
                        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                            String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                            if (doc_dtl_id_6 != null) {
                                new AssetImageRemoveAsyncTask().execute(doc_dtl_id_6, user_id, le_id);
                            } else {
                                img_6_update_asset_fragment.setImageDrawable(null);
                                img_6_update_asset_fragment.setImageDrawable(getResources().getDrawable(R.drawable.add_photo_icon));
                                image_6_upload_check = null;
                                image6_path = null;
                            }
                        }
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            // Passes the tag number received in the arguments; the tag number cannot be edited on
            // this screen.
            case R.id.img_printer_update_asset_fragment:
                intent = new Intent(getActivity(), PrintQRCodeScreen.class);
                intent.putExtra("tag_number",tag_no);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only the storage permission is tested. When it is missing, storage and camera are requested
     * together under CAMERA_REQUEST_CODE and the capture is left to the permission result. When
     * storage is already granted the camera starts at once. Any exception from takePicture, such
     * as a failure to build the output file, is printed, and then no camera opens.
     */
    private void uploadPic() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        } else {
            try {
                takePicture();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The search is restricted by the chosen category and type ids and by the column picked in
     * showDiloag; a null or empty column is sent as "". The result shares request code 189 with
     * the pickers and is told apart by its screen_name "Asset List".
     */
    private void open_search_screen() {
        Intent intent = new Intent(getActivity(), SearchScreen.class);
        intent.putExtra("open_type", "Asset List");
        intent.putExtra("screen_name", "Assets");
        intent.putExtra("asset_category_id", asset_category_id);
        intent.putExtra("asset_type_vset", asset_type_vset);
        if (asset_parent_search_type != null && !asset_parent_search_type.equalsIgnoreCase("")) {
            intent.putExtra("asset_parent_search_type", asset_parent_search_type);
        } else {
            intent.putExtra("asset_parent_search_type", "");
        }
        startActivityForResult(intent, 189);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 189 carries a JSON string under "jsonvalue" with screen_name, item_name and
        // item_id, and screen_name selects which label and id pair to update. Choosing the asset
        // as its own parent is refused: an item_id equal to asset_id shows a toast and leaves the
        // parent unchanged. A missing extra or invalid JSON is printed; fields set before the
        // failing step keep their new values.
        if (requestCode == 189) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String jsonvalue = data.getStringExtra("jsonvalue");
                    JSONObject jsonObject = new JSONObject(jsonvalue);
                    if (jsonObject.getString("screen_name").equals("Asset Category")) {
                        asset_category = jsonObject.getString("item_name");
                        txt_category_define_asset_fragment.setText(asset_category);
                        asset_category_id = jsonObject.getString("item_id");
                    } else if (jsonObject.getString("screen_name").equals("Asset Type")) {
                        asset_type = jsonObject.getString("item_name");
                        txt_assettype_define_asset_fragment.setText(asset_type);
                        asset_type_vset = jsonObject.getString("item_id");
                    } else if (jsonObject.getString("screen_name").equals("Asset List")) {
                        if (asset_id.equalsIgnoreCase(jsonObject.getString("item_id"))) {
                            Toast.makeText(getActivity(), "Sorry This is your Current Asset !", Toast.LENGTH_SHORT).show();
                        } else {
                            parent_asset_name = jsonObject.getString("item_name");
                            txt_parentasset_define_asset_fragment.setText(parent_asset_name);
                            parent_asset_id = jsonObject.getString("item_id");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            // On success the photo written to fileUri is compressed, shown and uploaded. The
            // result intent itself is not read, because EXTRA_OUTPUT already named the file.
            if (resultCode == Activity.RESULT_OK) {
                // successfully captured the image
                previewCapturedImage();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getActivity(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
                // On cancel, the pending marker of the slot in clicked_button is cleared, so the
                // next tap on that slot starts a capture instead of opening the zoom screen.
                if (clicked_button != null) {
                    if (clicked_button.equalsIgnoreCase("1")) {
                        image_1_upload_check = null;
                    } else if (clicked_button.equalsIgnoreCase("2")) {
                        image_2_upload_check = null;
                    } else if (clicked_button.equalsIgnoreCase("3")) {
                        image_3_upload_check = null;
                    } else if (clicked_button.equalsIgnoreCase("4")) {
                        image_4_upload_check = null;
                    } else if (clicked_button.equalsIgnoreCase("5")) {
                        image_5_upload_check = null;
                    } else if (clicked_button.equalsIgnoreCase("6")) {
                        image_6_upload_check = null;
                    }
                }
            } else {
                // failed to capture image
                Toast.makeText(getActivity(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Offers the columns the parent search can match on. The first four items store a column key
     * and open the search; Cancel clears the key without searching.
     */
    public void showDiloag() {
        Dialog dialog = new Dialog(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Search Type");
        CharSequence[] sequences = new CharSequence[]{"Asset Name", "Manufacturer Name", "Serial No", "Model No", "Cancel"};
        builder.setItems(sequences, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the item index: 0 stores "document_no", 1 "manufacturer_name", 2
                // "serial_no", 3 "model_no", and 4 is Cancel.
                switch (which) {
                    case 0:
                        asset_parent_search_type = "document_no";
                        open_search_screen();
                        dialog.dismiss();
                        break;
                    case 1:
                        asset_parent_search_type = "manufacturer_name";
                        open_search_screen();
                        dialog.dismiss();
                        break;
                    case 2:
                        asset_parent_search_type = "serial_no";
                        open_search_screen();
                        dialog.dismiss();
                        break;
                    case 3:
                        asset_parent_search_type = "model_no";
                        open_search_screen();
                        dialog.dismiss();
                        break;
                    case 4:
                        asset_parent_search_type = "";
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
        dialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        takePicture();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Content URI of the file the camera writes to. takePicture sets it, and previewCapturedImage
     * checks it only for null, because it locates the file through timeStamp instead.
     */
    private Uri fileUri = null; // file url to store image


    /**
     * The URI comes from FileProvider. Its authority is read from a string resource and must match
     * a provider declared for the app, or getUriForFile throws. EXTRA_OUTPUT makes the camera app
     * save the full-size photo to that file.
     */
    public void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), getOutputMediaFile());
        // start the image capture Intent
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Builds IMG_ plus a yyyyMMdd_HHmmss timestamp plus .jpg in a subfolder of the public Pictures
     * directory, creating the folder when it is absent. Returns null if the folder cannot be made.
     * It sets the static timeStamp as a side effect, and two captures within the same second get
     * the same name.
     */
    private static File getOutputMediaFile() {
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BptpPhoto");
        // Create the storage directory if it does not exist
        File mediaFile = null;
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }

    /**
     * Paths of compressed captures taken on this screen, one per slot. A non-null path marks the
     * slot as holding such a photo, and the upload task reads its file from here.
     */
    private File image1_path, image2_path, image3_path, image4_path, image5_path = null;
    private File image6_path = null;

    /**
     * Compresses the latest photo, shows it in the slot named by clicked_button, then uploads it.
     * Both the outer and inner try only print exceptions, so a failure here shows no message.
     */
    private void previewCapturedImage() {
        try {
            try {
                if (fileUri != null) {
                    File mediaStorageDir = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            "BptpPhoto");

                    // ImageZipper is given quality 80 and a 300 by 300 maximum size. The source
                    // file is rebuilt from timeStamp rather than from fileUri, so it is the file
                    // getOutputMediaFile named last.
                    ImageZipper zipper = new ImageZipper(getActivity());
                    zipper.setQuality(80)
                            .setMaxWidth(300)
                            .setMaxHeight(300);

                    zipper.compressToFile(new File(mediaStorageDir.getPath() + File.separator
                            + "IMG_" + timeStamp + ".jpg"), "IMG_" + timeStamp + ".jpg");

                    // At most one branch runs, because clicked_button holds a single digit and
                    // each branch also requires its own path to be null and its marker to be set.
                    // The code looks for the compressed copy under assetapp/CompressedImage at the
                    // external storage root and decodes it only if the file exists. Slot 1 also
                    // reveals the first photo row.
                    if (image1_path == null && image_1_upload_check != null && clicked_button.equalsIgnoreCase("1")) {
                        linear_photo_1_update_asset_fragment.setVisibility(View.VISIBLE);
                        img_1_update_asset_fragment.setVisibility(View.VISIBLE);
                        image1_path = new File(Environment.getExternalStorageDirectory(), "assetapp/CompressedImage" + File.separator
                                + "IMG_" + timeStamp + ".jpg");
                        if (image1_path.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(image1_path.getAbsolutePath());
                            img_1_update_asset_fragment.setImageBitmap(myBitmap);
                        }

                    } else if (image2_path == null && image_2_upload_check != null && clicked_button.equalsIgnoreCase("2")) {
                        // Slots 2 to 6 first show the full-size photo through fileUri, then
                        // replace it with the compressed bitmap when that file exists.
                        img_2_update_asset_fragment.setVisibility(View.VISIBLE);
                        img_2_update_asset_fragment.setImageURI(fileUri);
                        image2_path = new File(Environment.getExternalStorageDirectory(), "assetapp/CompressedImage" + File.separator
                                + "IMG_" + timeStamp + ".jpg");
                        if (image2_path.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(image2_path.getAbsolutePath());
                            img_2_update_asset_fragment.setImageBitmap(myBitmap);
                        }
                    } else if (image3_path == null && image_3_upload_check != null && clicked_button.equalsIgnoreCase("3")) {
                        img_3_update_asset_fragment.setVisibility(View.VISIBLE);
                        img_3_update_asset_fragment.setImageURI(fileUri);
                        image3_path = new File(Environment.getExternalStorageDirectory(), "assetapp/CompressedImage" + File.separator
                                + "IMG_" + timeStamp + ".jpg");
                        if (image3_path.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(image3_path.getAbsolutePath());
                            img_3_update_asset_fragment.setImageBitmap(myBitmap);
                        }
                    } else if (image4_path == null && image_4_upload_check != null && clicked_button.equalsIgnoreCase("4")) {
                        // Slot 4 reveals the second photo row before showing its image, in the
                        // same way slot 1 does for the first row.
                        linear_photo_2_update_asset_fragment.setVisibility(View.VISIBLE);
                        img_4_update_asset_fragment.setVisibility(View.VISIBLE);
                        img_4_update_asset_fragment.setImageURI(fileUri);
                        image4_path = new File(Environment.getExternalStorageDirectory(), "assetapp/CompressedImage" + File.separator
                                + "IMG_" + timeStamp + ".jpg");
                        if (image4_path.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(image4_path.getAbsolutePath());
                            img_4_update_asset_fragment.setImageBitmap(myBitmap);
                        }
                    } else if (image5_path == null && image_5_upload_check != null && clicked_button.equalsIgnoreCase("5")) {
                        img_5_update_asset_fragment.setVisibility(View.VISIBLE);
                        img_5_update_asset_fragment.setImageURI(fileUri);
                        image5_path = new File(Environment.getExternalStorageDirectory(), "assetapp/CompressedImage" + File.separator
                                + "IMG_" + timeStamp + ".jpg");
                        if (image5_path.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(image5_path.getAbsolutePath());
                            img_5_update_asset_fragment.setImageBitmap(myBitmap);
                        }
                    } else if (image6_path == null && image_6_upload_check != null && clicked_button.equalsIgnoreCase("6")) {
                        img_6_update_asset_fragment.setVisibility(View.VISIBLE);
                        img_6_update_asset_fragment.setImageURI(fileUri);
                        image6_path = new File(Environment.getExternalStorageDirectory(), "assetapp/CompressedImage" + File.separator
                                + "IMG_" + timeStamp + ".jpg");
                        if (image6_path.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(image6_path.getAbsolutePath());
                            img_6_update_asset_fragment.setImageBitmap(myBitmap);
                        }
                    }

                    // The upload starts whether or not a slot branch above matched. The task picks
                    // its file from clicked_button when it runs.
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                    new AssetImageUploadAsyncTask().execute(menu_id, user_id, le_id, asset_id, doc_no);

                } else {
                    Toast.makeText(getActivity(), "Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one photo to the upload endpoint as a multipart body part named "file1", with the ids
     * passed in the query. It uses the Apache HTTP client, unlike the other tasks, which use
     * HttpURLConnection.
     */
    private class AssetImageUploadAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Argument order is menu_id, user_id, le_id, asset_id, doc_no, matching the call in
            // previewCapturedImage. On the next lines only spaces are escaped, as %20; every other
            // character goes into the URL unchanged.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "CreateAssets/UploadAssetImage?Menu_Id=" + urls[0] + "&user_id=" + urls[1] + "&le_id=" + urls[2] + "&asset_id=" + urls[3] + "&doc_no=" + urls[4];

            String retResult = null;
            FileInputStream fis1 = null;
            DefaultHttpClient httpclient = null;
            HttpPost httppost = null;
            try {
                httpclient = new DefaultHttpClient(new BasicHttpParams());
                httppost = new HttpPost(str_url.replace(" ", "%20"));
                MultipartEntity entity = new MultipartEntity();
                // The file is chosen by clicked_button, so the request sends imageN_path of the
                // slot last set. The part name is "file1" for every slot; the file name, IMG_ plus
                // the timestamp, is what differs.
                if (clicked_button.equalsIgnoreCase("1")) {
                    fis1 = new FileInputStream(image1_path);
                    entity.addPart("file1", new InputStreamBody(fis1, image1_path.getName()));
                } else if (clicked_button.equalsIgnoreCase("2")) {
                    fis1 = new FileInputStream(image2_path);
                    entity.addPart("file1", new InputStreamBody(fis1, image2_path.getName()));
                } else if (clicked_button.equalsIgnoreCase("3")) {
                    fis1 = new FileInputStream(image3_path);
                    entity.addPart("file1", new InputStreamBody(fis1, image3_path.getName()));
                } else if (clicked_button.equalsIgnoreCase("4")) {
                    fis1 = new FileInputStream(image4_path);
                    entity.addPart("file1", new InputStreamBody(fis1, image4_path.getName()));
                } else if (clicked_button.equalsIgnoreCase("5")) {
                    fis1 = new FileInputStream(image5_path);
                    entity.addPart("file1", new InputStreamBody(fis1, image5_path.getName()));
                } else if (clicked_button.equalsIgnoreCase("6")) {
                    fis1 = new FileInputStream(image6_path);
                    entity.addPart("file1", new InputStreamBody(fis1, image6_path.getName()));
                }

                httppost.setEntity(entity);
                // making server call
                HttpResponse response = httpclient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();
                HttpEntity responseEntity = response.getEntity();

                // The body is read as UTF-8 whatever the status code. An IOException leaves
                // retResult null, and onPostExecute reports that as a server problem.
                retResult = EntityUtils.toString(responseEntity, HTTP.UTF_8);

            } catch (ClientProtocolException e) {
                System.err.println("Unable to make connection");
                e.printStackTrace();
            } catch (IOException e) {
                System.err.println("Unable to read file");
                e.printStackTrace();
            } finally {
                try {
                    // finally closes the file stream on both success and failure; errors while
                    // closing are dropped.
                    if (fis1 != null) fis1.close();

                } catch (IOException ignored) {
                }
            }
            return retResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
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

                        if (jsonObject1_first.getString("status").equalsIgnoreCase("S")) {
                            Toast.makeText(getActivity(), jsonObject1_first.getString("message"), Toast.LENGTH_SHORT).show();
                            // After a successful upload the full-size original in the Pictures
                            // subfolder is deleted. The compressed copy stays at imageN_path, and
                            // the slot keeps pointing to it.
                            File mediaStorageDir = new File(
                                    Environment
                                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                    "BptpPhoto" + File.separator + "IMG_" + timeStamp + ".jpg");
                            if (mediaStorageDir.exists()) {
                                mediaStorageDir.delete();
                            }
                            // the uploaded images come back with their DOCUMENT_DET_IDs, so that removing the new one reaches the server
                            new AssetImagesAsyncTask().execute(menu_id, "fa.fa_asset_master", doc_no.replace("/", "_"), PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", ""), PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", ""));
                            // The alert repeats the server message that the toast above already
                            // showed, so the user must confirm it.
                            AlertManager.showAlert(getActivity(), "Message", jsonObject1_first.getString("message"), "Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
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
     * Deletes one stored photo by its document detail id. On status "S" the slot in clicked_button
     * is reset to the add icon and its marker and path are cleared, so the next tap captures
     * again.
     */
    private class AssetImageRemoveAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Arguments are doc_dtl_id, user_id and le_id. The detail id comes from the image list
            // response for that slot.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/RemoveAssetDoc?doc_dtl_id=" + urls[0] + "&user_id=" + urls[1] + "&le_id=" + urls[2];
            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // getInputStream throws an IOException for HTTP error statuses, so an error reply
                // is never read and the task returns null.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                // Reply lines are joined with newlines and the result is trimmed, so an
                // all-whitespace reply becomes the empty string that onPostExecute reports as "No
                // record Found".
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
            // Same reply handling as the upload task: empty, "null", null and non-"S" replies all
            // leave the slot as it is.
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

                        if (jsonObject1_first.getString("status").equalsIgnoreCase("S")) {
                            Toast.makeText(getActivity(), jsonObject1_first.getString("message"), Toast.LENGTH_SHORT).show();

                            // clicked_button selects the slot. A value outside "1" to "6" clears
                            // no slot, although the success toast has already been shown.
                            if (clicked_button.equalsIgnoreCase("1")) {
                                img_1_update_asset_fragment.setImageDrawable(null);
                                img_1_update_asset_fragment.setImageDrawable(getResources().getDrawable(R.drawable.add_photo_icon));
                                image_1_upload_check = null;
                                image1_path = null;
                            } else if (clicked_button.equalsIgnoreCase("2")) {
                                img_2_update_asset_fragment.setImageDrawable(null);
                                img_2_update_asset_fragment.setImageDrawable(getResources().getDrawable(R.drawable.add_photo_icon));
                                image_2_upload_check = null;
                                image2_path = null;
                            } else if (clicked_button.equalsIgnoreCase("3")) {
                                img_3_update_asset_fragment.setImageDrawable(null);
                                img_3_update_asset_fragment.setImageDrawable(getResources().getDrawable(R.drawable.add_photo_icon));
                                image_3_upload_check = null;
                                image3_path = null;
                            } else if (clicked_button.equalsIgnoreCase("4")) {
                                img_4_update_asset_fragment.setImageDrawable(null);
                                img_4_update_asset_fragment.setImageDrawable(getResources().getDrawable(R.drawable.add_photo_icon));
                                image_4_upload_check = null;
                                image4_path = null;
                            } else if (clicked_button.equalsIgnoreCase("5")) {
                                img_5_update_asset_fragment.setImageDrawable(null);
                                img_5_update_asset_fragment.setImageDrawable(getResources().getDrawable(R.drawable.add_photo_icon));
                                image_5_upload_check = null;
                                image5_path = null;
                            } else if (clicked_button.equalsIgnoreCase("6")) {
                                img_6_update_asset_fragment.setImageDrawable(null);
                                img_6_update_asset_fragment.setImageDrawable(getResources().getDrawable(R.drawable.add_photo_icon));
                                image_6_upload_check = null;
                                image6_path = null;
                            }
                        }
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
     * Fetches the list of stored photos for this asset and fills the slots in response order. It
     * runs after the condition check and after each successful upload.
     */
    private class AssetImagesAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Arguments are menu_id, the table name, doc_no with "/" replaced by "_", user_id and
            // le_id, in that order.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "CreateAssets/GetUploadedAssetImage?menu_id=" + urls[0] + "&table_name=" + urls[1] + "&doc_no=" + urls[2] + "&user_id=" + urls[3] + "&le_id=" + urls[4];
            try {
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
            if (getActivity() == null) return;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // A null reply from a failed request throws here and is shown as a server problem
                // by the catch below.
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else {
                    if (!strResult.equals("null")) {
                        JSONObject jsonObject1_first = new JSONObject(strResult);

                        // asset_image_path holds a JSON array as a string, so it is parsed a
                        // second time. parent_path is the server folder shared by every entry.
                        JSONArray jsonArray_1 = new JSONArray(jsonObject1_first.getString("asset_image_path"));

                        String parent_path = jsonObject1_first.getString("parent_path");

                        if (jsonArray_1.length() > 0) {
                            // Array index i maps to slot i+1, so at most six entries are shown and
                            // later entries are ignored. The index counts every entry. For
                            // example, entries [no DOC_PATH, X] put X in slot 2 and leave slot 1
                            // as it was.
                            for (int i = 0; i < jsonArray_1.length(); i++) {
                                JSONObject jsonObject = new JSONObject(jsonArray_1.getString(i));
                                if (jsonObject.has("DOC_PATH")) {
                                    // Html.fromHtml decodes HTML entities in the stored values.
                                    // The download URL is then built as parent_path, DOC_PATH and
                                    // ORIGINAL_FILE_NAME joined by File.separator after the
                                    // download endpoint, with no further encoding.
                                    String file_name = Html.fromHtml(jsonObject.getString("ORIGINAL_FILE_NAME")).toString();
                                    String path = Html.fromHtml(jsonObject.getString("DOC_PATH")).toString();

                                    String str_url = GLOBALIPADDRESS.GlobalUrl + "DownloadFiles/imagejpg?file_path=" + parent_path + File.separator + path + File.separator + file_name;
                                    // Each filled slot gets its marker set, so a tap opens the
                                    // zoom screen instead of capturing. Its doc_dtl_id is also
                                    // set, so a delete goes to the server. Picasso shows the same
                                    // wait icon while loading and on error. Slots beyond the
                                    // number of entries keep whatever state they had.
                                    if (i == 0) {
                                        linear_photo_1_update_asset_fragment.setVisibility(View.VISIBLE);
                                        img_1_update_asset_fragment.setVisibility(View.VISIBLE);
                                        Picasso.with(getActivity()).load(str_url).error(R.drawable.please_wait_icon).placeholder(R.drawable.please_wait_icon).into(img_1_update_asset_fragment);
                                        image_1_upload_check = "1";
                                        doc_dtl_id_1 = Html.fromHtml(jsonObject.getString("DOCUMENT_DET_ID")).toString();
                                    } else if (i == 1) {
                                        img_2_update_asset_fragment.setVisibility(View.VISIBLE);
                                        Picasso.with(getActivity()).load(str_url).error(R.drawable.please_wait_icon).placeholder(R.drawable.please_wait_icon).into(img_2_update_asset_fragment);
                                        image_2_upload_check = "2";
                                        doc_dtl_id_2 = Html.fromHtml(jsonObject.getString("DOCUMENT_DET_ID")).toString();
                                    } else if (i == 2) {
                                        img_3_update_asset_fragment.setVisibility(View.VISIBLE);
                                        Picasso.with(getActivity()).load(str_url).error(R.drawable.please_wait_icon).placeholder(R.drawable.please_wait_icon).into(img_3_update_asset_fragment);
                                        image_3_upload_check = "3";
                                        doc_dtl_id_3 = Html.fromHtml(jsonObject.getString("DOCUMENT_DET_ID")).toString();
                                    } else if (i == 3) {
                                        linear_photo_2_update_asset_fragment.setVisibility(View.VISIBLE);
                                        img_4_update_asset_fragment.setVisibility(View.VISIBLE);
                                        Picasso.with(getActivity()).load(str_url).error(R.drawable.please_wait_icon).placeholder(R.drawable.please_wait_icon).into(img_4_update_asset_fragment);
                                        image_4_upload_check = "4";
                                        doc_dtl_id_4 = Html.fromHtml(jsonObject.getString("DOCUMENT_DET_ID")).toString();
                                    } else if (i == 4) {
                                        img_5_update_asset_fragment.setVisibility(View.VISIBLE);
                                        Picasso.with(getActivity()).load(str_url).error(R.drawable.please_wait_icon).placeholder(R.drawable.please_wait_icon).into(img_5_update_asset_fragment);
                                        image_5_upload_check = "5";
                                        doc_dtl_id_5 = Html.fromHtml(jsonObject.getString("DOCUMENT_DET_ID")).toString();
                                    }else if (i == 5) {
                                        img_6_update_asset_fragment.setVisibility(View.VISIBLE);
                                        Picasso.with(getActivity()).load(str_url).error(R.drawable.please_wait_icon).placeholder(R.drawable.please_wait_icon).into(img_6_update_asset_fragment);
                                        image_6_upload_check = "6";
                                        doc_dtl_id_6 = Html.fromHtml(jsonObject.getString("DOCUMENT_DET_ID")).toString();
                                    }
                                }
                            }
                        }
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
     * Asks the server whether the asset is already used and when it was last verified, then starts
     * the image load. The reply decides whether any field on the form stays editable.
     */
    private class CheckAssetConditionAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Only asset_id is sent. Apart from spaces, it is put into the URL as received.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/CheckAssetUsedCondition?asset_id=" + urls[0];
            try {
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
                        // Both keys are required. A missing key throws and skips everything below,
                        // including the last-verified labels and the image load.
                        asset_condition = jsonObject1_first.getString("asset_condition");
                        String last_verified = jsonObject1_first.getString("last_verified");

                        // A case-insensitive "used" disables every form field and hides the Update
                        // button. The active radio and the photo slots stay enabled, so images can
                        // still be added or removed. Any other value leaves the form editable.
                        if(asset_condition.equalsIgnoreCase("used")){
                            txt_asset_name_define_asset_fragment.setEnabled(false);
                            txt_category_define_asset_fragment.setEnabled(false);
                            txt_assettype_define_asset_fragment.setEnabled(false);
                            txt_parentasset_define_asset_fragment.setEnabled(false);
                            edt_manufacturer_define_asset_fragment.setEnabled(false);
                            edt_modelno_define_asset_fragment.setEnabled(false);
                            edt_serialno_define_asset_fragment.setEnabled(false);
                            edt_description_define_asset_fragment.setEnabled(false);
                            txt_purchasedate_define_asset_fragment.setEnabled(false);
                            radio_retired_define_asset_fragment.setEnabled(false);
                            radio_owned_define_asset_fragment.setEnabled(false);
                            radio_leased_define_asset_fragment.setEnabled(false);
                            radio_new_define_asset_fragment.setEnabled(false);
                            radio_used_define_asset_fragment.setEnabled(false);
                            radio_inuse_yes_define_asset_fragment.setEnabled(false);
                            radio_inuse_no_define_asset_fragment.setEnabled(false);
                            btn_addasset_define_asset_fragment.setVisibility(View.GONE);
                        }

                        // last_verified is a JSON array stored as a string, and only its first
                        // element is read. A missing VERIFY_DATE or LOGIN_ID blanks that label,
                        // and an empty array blanks both labels.
                        JSONArray jsonArray_last_verified = new JSONArray(last_verified);
                        if(jsonArray_last_verified.length()>0){
                            JSONObject jsonobject_last_verified = new JSONObject(jsonArray_last_verified.getString(0));

                           if(jsonobject_last_verified.has("VERIFY_DATE")){
                               txt_last_verify_date_define_asset_fragment.setText(jsonobject_last_verified.getString("VERIFY_DATE"));
                           }else {
                               txt_last_verify_date_define_asset_fragment.setText("");
                           }
                            if(jsonobject_last_verified.has("LOGIN_ID")){

                               txt_last_verify_by_define_asset_fragment.setText(jsonobject_last_verified.getString("LOGIN_ID"));
                           }else {
                               txt_last_verify_by_define_asset_fragment.setText("");
                           }
                        }else {
                            txt_last_verify_date_define_asset_fragment.setText("");
                            txt_last_verify_by_define_asset_fragment.setText("");
                        }

                        String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                        String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                        // Chained here so that the image load follows the condition check. Its
                        // onPreExecute shows the shared dialog again right after this task
                        // dismissed it.
                        new AssetImagesAsyncTask().execute(menu_id, "fa.fa_asset_master", doc_no.replace("/", "_"), user_id, le_id);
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
     * Sends the edited asset to the update endpoint as query parameters of a plain
     * HttpURLConnection request and shows the server's message.
     */
    private class DefineAssetAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        // Encodes a query value so that characters such as '&' or '#' in user input stay inside it
        private String encodeParam(String value) {
            // String.valueOf turns null into "null". URLEncoder form-encodes the value, and its
            // "+" for a space becomes "%20"; for example "A&B 1" becomes "A%26B%201". A literal
            // "+" in the input is encoded to "%2B" first, so the replace does not touch it. The
            // fallback returns the raw text, but every Java platform must support UTF-8.
            try {
                return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                return String.valueOf(value);
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            // Parameter positions follow the onClick call exactly. Every value is encoded, so the
            // space replacement on the next line has nothing left to change.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/UpdateAssets?le_id=" + encodeParam(urls[0]) + "&Asset_type_vset=" + encodeParam(urls[1]) + "&Asset_key_ccid=" + encodeParam(urls[2]) + "&Tag_Number=" + encodeParam(urls[3]) + "&Asset_Categoy_Id=" + encodeParam(urls[4]) + "&Parent_Asset_Id=" + encodeParam(urls[5]) + "&Manufacturer_Name=" + encodeParam(urls[6]) + "&Serial_No=" + encodeParam(urls[7]) + "&Model_no=" + encodeParam(urls[8]) + "&In_use_flag=" + encodeParam(urls[9]) + "&new_used=" + encodeParam(urls[10]) + "&Owned_Leased=" + encodeParam(urls[11]) + "&Inventorial=" + encodeParam(urls[12]) + "&User_Id=" + encodeParam(urls[13]) + "&Put_To_Use=" + encodeParam(urls[14]) + "&Purchase_Date=" + encodeParam(urls[15])+"&Description="+encodeParam(urls[16])+"&asset_id="+encodeParam(urls[17])+"&Ou_Id="+encodeParam(urls[18])+"&Loc_Id="+encodeParam(urls[19])+"&Asset_Status="+encodeParam(urls[20]);
            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // As in the other GET tasks, an HTTP error status throws here, and onPostExecute
                // reports the resulting null as a server problem.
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
            // After the usual empty, "null" and null checks, the server message is shown as both a
            // toast and an alert whatever the status is. The form stays open with its values, so
            // an update can be sent again.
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
                        String status = jsonObject1_first.getString("status");
                        Toast.makeText(getActivity(), jsonObject1_first.getString("message"), Toast.LENGTH_SHORT).show();
                        AlertManager.showAlert(getActivity(), "Message", jsonObject1_first.getString("message"), "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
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
     * Loads the asset type list for the given header id and opens FilterCommonScreen with it. The
     * pick returns through request code 189 with screen_name "Asset Type".
     */
    private class AssetTypeValueSetAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // urls[0] is the header id passed from onClick. Only spaces are escaped before the
            // request.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/AssetsTypeVSet?hdr_id=" + urls[0];
            try {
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

                        // This response is also read from the key "asset_category". VALUE_CODE
                        // becomes the item name and VALUE_SET_DTL_ID the id, and a missing key
                        // gives "".
                        JSONArray jsonArray_1 = new JSONArray(jsonObject1_first.getString("asset_category"));

                        if (jsonArray_1.length() > 0) {
                            arrayList_FilterCommonPoJos.clear();
                            for (int i = 0; i < jsonArray_1.length(); i++) {
                                JSONObject jsonObject = new JSONObject(jsonArray_1.getString(i));
                                FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();

                                if (jsonObject.has("VALUE_CODE")) {
                                    filterCommonPoJo.setItem_Name(Html.fromHtml(jsonObject.getString("VALUE_CODE")).toString());
                                } else {
                                    filterCommonPoJo.setItem_Name("");
                                }
                                if (jsonObject.has("VALUE_SET_DTL_ID")) {
                                    filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject.getString("VALUE_SET_DTL_ID")).toString());
                                } else {
                                    filterCommonPoJo.setItem_Id("");
                                }
                                // The list was cleared before the loop, so add(i, ...) appends the
                                // items in response order.
                                arrayList_FilterCommonPoJos.add(i, filterCommonPoJo);
                            }
                            if (arrayList_FilterCommonPoJos.size() > 0) {
                                Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                                intent.putExtra("open_type", "server");
                                intent.putExtra("screen_name", "Asset Type");
                                // The whole list is passed as a Serializable extra, so
                                // FilterCommonPoJo must be serializable for the intent to be sent.
                                // onActivityResult stores the chosen item_id into asset_type_vset.
                                intent.putExtra("list_items", arrayList_FilterCommonPoJos);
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
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Loads the categories for the stored user id and opens the same picker screen, with
     * screen_name "Asset Category".
     */
    private class AssetCategoryListAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // urls[0] is the user id from preferences, which can be an empty string. Only spaces
            // are escaped.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/AssetsCategory?user_id=" + urls[0];
            try {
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

                        JSONArray jsonArray_1 = new JSONArray(jsonObject1_first.getString("asset_category"));

                        if (jsonArray_1.length() > 0) {
                            arrayList_FilterCommonPoJos.clear();
                            for (int i = 0; i < jsonArray_1.length(); i++) {
                                JSONObject jsonObject = new JSONObject(jsonArray_1.getString(i));
                                FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();

                                // concatenated_segment becomes the displayed name and
                                // ASSET_CATEGORY_ID the id sent on update. A missing key gives "".
                                if (jsonObject.has("concatenated_segment")) {
                                    filterCommonPoJo.setItem_Name(Html.fromHtml(jsonObject.getString("concatenated_segment")).toString());
                                } else {
                                    filterCommonPoJo.setItem_Name("");
                                }
                                if (jsonObject.has("ASSET_CATEGORY_ID")) {
                                    filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject.getString("ASSET_CATEGORY_ID")).toString());
                                } else {
                                    filterCommonPoJo.setItem_Id("");
                                }
                                arrayList_FilterCommonPoJos.add(i, filterCommonPoJo);
                            }
                            if (arrayList_FilterCommonPoJos.size() > 0) {
                                Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                                intent.putExtra("open_type", "server");
                                intent.putExtra("screen_name", "Asset Category");
                                intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                                // Shares request code 189 with the type picker and the parent
                                // search. onActivityResult tells them apart by the returned
                                // screen_name.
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
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
