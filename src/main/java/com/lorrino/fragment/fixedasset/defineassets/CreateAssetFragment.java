/*
 * Collects the details of a new fixed asset and submits them to a server. It prefills defaults,
 * lets the user choose unit, location, category, type and parent asset from server lists, takes up
 * to six compressed camera photos, then submits. Each picker runs the same path: a click checks
 * connectivity and earlier choices, a background task fetches JSON, the shared list is refilled
 * and a picker screen opens with request code 189. onActivityResult then routes the returned JSON
 * by its screen_name. A submit sends 19 ordered values, as a GET with no photo set or as a
 * multipart POST with files.
 */
package com.lorrino.fragment.fixedasset.defineassets;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.Manifest;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.pojo.FilterCommonPoJo;
import com.lorrino.realappdsgroup.FilterCommonScreen;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.PrintQRCodeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.realappdsgroup.SearchScreen;
import com.lorrino.realappdsgroup.fixedassets.defineassets.ScanAssetsBarcodeMultipleScreen;
import com.lorrino.utils.AlertManager;
import com.lorrino.utils.ImageZipper;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;
import com.lorrino.utils.SelectDateFragment;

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
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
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
 * Implements the click listener itself, so onClick receives every tappable view bound in
 * onCreateView and tells them apart by view id.
 */
public class CreateAssetFragment extends Fragment implements View.OnClickListener {
    /**
     * Read from the fragment arguments; Menu_Id is sent as the last submitted value, menu_id, and
     * turns into the text "null" in the URL when no arguments were given.
     */
    private String Menu_Name, Action_Name, Menu_Id = null;
    /**
     * These text views hold both the display and the selection state: onClick and submit test
     * their text for "" to decide whether a choice exists, so emptying a text is how a dependent
     * choice is undone.
     */
    private TextView txt_purchasedate_define_asset_fragment, txt_category_define_asset_fragment, txt_assettype_define_asset_fragment, txt_parentasset_define_asset_fragment, txt_ou_define_asset_fragment, txt_location_define_asset_fragment, txt_upload_photo_define_asset_fragment;
    private EditText edt_manufacturer_define_asset_fragment, edt_serialno_define_asset_fragment, edt_modelno_define_asset_fragment, edt_description_define_asset_fragment = null;
    private TextView txt_scan_barcode_define_asset_fragment = null;
    /**
     * Radio pairs read only at submit time, where they are mapped to owned_leased and new_used.
     */
    private RadioButton radio_owned_define_asset_fragment, radio_leased_define_asset_fragment, radio_new_define_asset_fragment;
    private Button btn_addasset_define_asset_fragment, btn_clear_define_asset_fragment = null;
    /**
     * One dialog for every background task of this fragment: each shows it in onPreExecute and
     * dismisses it in onPostExecute if it is still showing.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Shared by all list tasks: each clears it, refills it from its own response and passes it as
     * the list_items extra, so it holds only the most recently fetched list.
     */
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos = new ArrayList<>();
    /**
     * Display names of the current choices; they outlive a rebuilt view, so onCreateView can put
     * them back into the text views.
     */
    private String Category_Name, asset_type_name, Parent_asset_name, operating_unit_name, location_name = null;
    /**
     * Server ids paired with the names above, set from item_id of a picker result or from the
     * default-value response and sent on submit.
     */
    private String asset_type_id, Asset_Category_Id, Parent_Asset_Id, operating_unit_id, location_id = null;
    /**
     * owned_leased is "OWNED" or "LEASED"; new_used is "0" for new and "1" for used; both are
     * overwritten from the radio buttons on each submit.
     */
    private String owned_leased, new_used = null;
    private RadioButton radio_used_define_asset_fragment = null;
    private LinearLayout linear_photo_1_create_asset_fragment;
    private ImageView img_1_create_asset_fragment, img_2_create_asset_fragment, img_3_create_asset_fragment, img_4_create_asset_fragment, img_5_create_asset_fragment;
    /**
     * Photo slots filled in order by previewCapturedImage, each capture taking the first slot
     * still null; whether any slot is set picks which submit task runs.
     */
    private File image1_path, image2_path, image3_path, image4_path, image5_path = null;
    /**
     * Field the parent-asset search runs on, set by showDiloag before open_search_screen reads it;
     * "" after Cancel.
     */
    private String asset_parent_search_type = null;
    /**
     * Content URI given to the camera as EXTRA_OUTPUT; previewCapturedImage treats null as a
     * failed capture.
     */
    private Uri fileUri = null;
    private ImageView img_6_create_asset_fragment = null;
    private LinearLayout linear_photo_2_create_asset_fragment = null;
    private File image6_path = null;
    /**
     * Replaced by the parsed scan_value array whenever the barcode scan screen returns a "Scan
     * Create Asset" result.
     */
    private JSONArray jsonArray_barcode_no = new JSONArray();
    /**
     * Kept as a field so the print dialog's Yes handler, which runs after onPostExecute returns,
     * can hand the document number to PrintQRCodeScreen.
     */
    private String Tag_number = null;
    /**
     * Static because the static getOutputMediaFile writes it; previewCapturedImage rebuilds the
     * capture file name from it, so it must still hold the value of the latest takePicture call
     * when the camera returns.
     */
    private static String timeStamp = null;


    /**
     * Inflates the form, binds every widget and routes their clicks to onClick, then reads the
     * menu arguments and restores choices still held in fields. It then sets the defaults: no
     * parent asset, owned, new, and today as purchase date. When online and no operating unit is
     * held yet, it starts DefaultValueAsyncTask to prefill unit, location, category and type from
     * the server.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_asset_fragment, container, false);
        edt_manufacturer_define_asset_fragment = (EditText) view.findViewById(R.id.edt_manufacturer_define_asset_fragment);
        edt_serialno_define_asset_fragment = (EditText) view.findViewById(R.id.edt_serialno_define_asset_fragment);
        edt_modelno_define_asset_fragment = (EditText) view.findViewById(R.id.edt_modelno_define_asset_fragment);
        edt_description_define_asset_fragment = (EditText) view.findViewById(R.id.edt_description_define_asset_fragment);
        txt_purchasedate_define_asset_fragment = (TextView) view.findViewById(R.id.txt_purchasedate_define_asset_fragment);
        txt_category_define_asset_fragment = (TextView) view.findViewById(R.id.txt_category_define_asset_fragment);
        txt_assettype_define_asset_fragment = (TextView) view.findViewById(R.id.txt_assettype_define_asset_fragment);
        txt_parentasset_define_asset_fragment = (TextView) view.findViewById(R.id.txt_parentasset_define_asset_fragment);
        txt_ou_define_asset_fragment = (TextView) view.findViewById(R.id.txt_ou_define_asset_fragment);
        txt_location_define_asset_fragment = (TextView) view.findViewById(R.id.txt_location_define_asset_fragment);
        txt_upload_photo_define_asset_fragment = (TextView) view.findViewById(R.id.txt_upload_photo_define_asset_fragment);
        txt_scan_barcode_define_asset_fragment = (TextView) view.findViewById(R.id.txt_scan_barcode_define_asset_fragment);
        radio_owned_define_asset_fragment = (RadioButton) view.findViewById(R.id.radio_owned_define_asset_fragment);
        radio_leased_define_asset_fragment = (RadioButton) view.findViewById(R.id.radio_leased_define_asset_fragment);
        radio_new_define_asset_fragment = (RadioButton) view.findViewById(R.id.radio_new_define_asset_fragment);
        radio_used_define_asset_fragment = (RadioButton) view.findViewById(R.id.radio_used_define_asset_fragment);
        btn_addasset_define_asset_fragment = (Button) view.findViewById(R.id.btn_addasset_define_asset_fragment);
        btn_clear_define_asset_fragment = (Button) view.findViewById(R.id.btn_clear_define_asset_fragment);
        linear_photo_1_create_asset_fragment = (LinearLayout) view.findViewById(R.id.linear_photo_1_create_asset_fragment);
        linear_photo_2_create_asset_fragment = (LinearLayout) view.findViewById(R.id.linear_photo_2_create_asset_fragment);
        img_1_create_asset_fragment = (ImageView) view.findViewById(R.id.img_1_create_asset_fragment);
        img_2_create_asset_fragment = (ImageView) view.findViewById(R.id.img_2_create_asset_fragment);
        img_3_create_asset_fragment = (ImageView) view.findViewById(R.id.img_3_create_asset_fragment);
        img_4_create_asset_fragment = (ImageView) view.findViewById(R.id.img_4_create_asset_fragment);
        img_5_create_asset_fragment = (ImageView) view.findViewById(R.id.img_5_create_asset_fragment);
        img_6_create_asset_fragment = (ImageView) view.findViewById(R.id.img_6_create_asset_fragment);

        btn_addasset_define_asset_fragment.setOnClickListener(this);
        txt_purchasedate_define_asset_fragment.setOnClickListener(this);
        txt_category_define_asset_fragment.setOnClickListener(this);
        txt_assettype_define_asset_fragment.setOnClickListener(this);
        txt_parentasset_define_asset_fragment.setOnClickListener(this);
        txt_ou_define_asset_fragment.setOnClickListener(this);
        txt_location_define_asset_fragment.setOnClickListener(this);
        txt_upload_photo_define_asset_fragment.setOnClickListener(this);
        txt_scan_barcode_define_asset_fragment.setOnClickListener(this);
        btn_clear_define_asset_fragment.setOnClickListener(this);
        // Built once per view creation and reused by every task started from this view.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        // Arguments are optional; without them the three menu fields stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");
        }

        // Fields survive a rebuild of the view for the same fragment instance, so earlier picks
        // are shown again instead of blank text views.
        if (Category_Name != null) {
            txt_category_define_asset_fragment.setText(Category_Name);
        }
        if (asset_type_name != null) {
            txt_assettype_define_asset_fragment.setText(asset_type_name);
        }
        if (Parent_asset_name != null) {
            txt_parentasset_define_asset_fragment.setText(Parent_asset_name);
        }
        if (location_name != null) {
            txt_location_define_asset_fragment.setText(location_name);
        }
        if (operating_unit_name != null) {
            txt_ou_define_asset_fragment.setText(operating_unit_name);
        }
        // The parent choice is dropped on every view build; at submit a null Parent_Asset_Id is
        // sent as an empty value.
        Parent_Asset_Id = null;
        Parent_asset_name = null;
        // Starting values only; the Add branch of onClick overwrites both from the radio buttons
        // before sending.
        owned_leased = "OWNED";
        new_used = "0";
        // getCurrentDate gives a two-digit day, short month name and four-digit year; this text is
        // sent as Purchase_Date unless it is changed before submit.
        txt_purchasedate_define_asset_fragment.setText(getCurrentDate());
        // When offline only a toast is shown, so the form stays without server defaults until the
        // user picks values by hand.
        if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
            Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
        } else {
            // Defaults are fetched only when no unit is held, so a view rebuilt after a pick keeps
            // the user's choices instead of being overwritten.
            if (operating_unit_name == null) {
                String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                // Order matters: DefaultValueAsyncTask reads urls[0] as user_id and urls[1] as
                // le_id, the reverse of the order the unit and location list tasks expect.
                new DefaultValueAsyncTask().execute(user_id, le_id);
            }
        }
        return view;
    }

    /**
     * The cast requires the host activity to be HomeScreen; any other host throws
     * ClassCastException here when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle("Create Asset");
    }

    /**
     * Dispatches every click by view id. Picker clicks check connectivity, clear the choices that
     * depend on the one being changed and start a list task. The parent-asset click validates the
     * chain before asking for a search field. Add validates the whole form and starts one of two
     * submit tasks; Clear resets the choices and the text fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_upload_photo_define_asset_fragment:
                // Only the storage permission is tested, while both storage and camera are
                // requested; onRequestPermissionsResult takes the picture if the first, storage,
                // result is granted.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PreferenceUtils.PERMISSION_Camera_REQUEST);
                } else {
                    try {
                        // Any exception while building the capture URI or starting the camera is
                        // printed and the click has no further effect.
                        takePicture();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.txt_ou_define_asset_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // Changing the unit invalidates what depends on it: location id and text, type
                    // and parent text, and the cached list; the category text is left as it is.
                    txt_location_define_asset_fragment.setText("");
                    location_id = null;
                    txt_assettype_define_asset_fragment.setText("");
                    txt_parentasset_define_asset_fragment.setText("");
                    arrayList_FilterCommonPoJos.clear();
                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    // Argument order le_id then user_id matches LE_Id then user_id in the request
                    // URL of OperatingUnitListAsyncTask.
                    new OperatingUnitListAsyncTask().execute(le_id, user_id);
                }
                break;
            case R.id.txt_location_define_asset_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // A new location clears only type and parent text; unit and category stay.
                    txt_assettype_define_asset_fragment.setText("");
                    txt_parentasset_define_asset_fragment.setText("");
                    arrayList_FilterCommonPoJos.clear();
                    String str_ou = txt_ou_define_asset_fragment.getText().toString();
                    // The unit must be chosen first, judged by its text; the location request
                    // itself sends only le_id and user_id.
                    if (str_ou.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select Operating Unit !", Toast.LENGTH_SHORT).show();
                    } else {
                        String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                        String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                        new LocationListAsyncTask().execute(le_id, user_id);
                    }
                }
                break;
            case R.id.txt_category_define_asset_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // A category needs both a unit and a location, checked in that order, so the
                    // toast names the first one missing.
                    String op_unit_str = txt_ou_define_asset_fragment.getText().toString();
                    String loc_str2 = txt_location_define_asset_fragment.getText().toString();
                    if (op_unit_str.equals("")) {
                        Toast.makeText(getActivity(), "Please Select Operating Unit !", Toast.LENGTH_SHORT).show();
                    } else if (loc_str2.equals("")) {
                        Toast.makeText(getActivity(), "Please Select Location !", Toast.LENGTH_SHORT).show();
                    } else {
                        txt_assettype_define_asset_fragment.setText("");
                        txt_parentasset_define_asset_fragment.setText("");
                        arrayList_FilterCommonPoJos.clear();
                        String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                        // Only user_id goes to the category service.
                        new AssetCategoryListAsyncTask().execute(user_id);
                    }
                }
                break;
            case R.id.txt_assettype_define_asset_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // A new type empties the parent text, since the parent search is filtered by
                    // the type and category ids.
                    txt_parentasset_define_asset_fragment.setText("");
                    // The fixed value is passed through unchanged as the hdr_id query value.
                    new AssetTypeValueSetAsyncTask().execute("423");
                }
                break;
            // The parent search needs all four earlier choices, tested as non-empty text in chain
            // order; no connectivity check runs before the dialog.
            case R.id.txt_parentasset_define_asset_fragment: {
                String op_unit = txt_ou_define_asset_fragment.getText().toString();
                String loc_str = txt_location_define_asset_fragment.getText().toString();
                String category = txt_category_define_asset_fragment.getText().toString();
                String asset_type = txt_assettype_define_asset_fragment.getText().toString();
                if (op_unit.equals("")) {
                    Toast.makeText(getActivity(), "Please Select Operating Unit !", Toast.LENGTH_SHORT).show();
                } else if (loc_str.equals("")) {
                    Toast.makeText(getActivity(), "Please Select Location !", Toast.LENGTH_SHORT).show();
                } else if (category.equals("")) {
                    Toast.makeText(getActivity(), "Please Select Category !", Toast.LENGTH_SHORT).show();
                } else if (asset_type.equals("")) {
                    Toast.makeText(getActivity(), "Please Select Asset Type !", Toast.LENGTH_SHORT).show();
                } else {
                    showDiloag();
                }
                break;
            }
            case R.id.txt_purchasedate_define_asset_fragment:
                // Shown under the tag AssetPurchaseDate; onActivityResult has no branch for a
                // date, so no chosen date is routed through this class.
                DialogFragment newFragment1 = new SelectDateFragment();
                newFragment1.show(getFragmentManager(), "AssetPurchaseDate");
                break;
            case R.id.txt_scan_barcode_define_asset_fragment:
                // Shares request code 189 with the pickers; its result is told apart by the
                // screen_name "Scan Create Asset".
                Intent intent = new Intent(getActivity(), ScanAssetsBarcodeMultipleScreen.class);
                startActivityForResult(intent, 189);
                break;
            case R.id.btn_addasset_define_asset_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // All values are read as text; the checks below stop at the first empty field
                    // in form order and show one toast for it.
                    String category = txt_category_define_asset_fragment.getText().toString();
                    String type = txt_assettype_define_asset_fragment.getText().toString();
                    String manufacturer = edt_manufacturer_define_asset_fragment.getText().toString();
                    String serial_no = edt_serialno_define_asset_fragment.getText().toString();
                    String model_no = edt_modelno_define_asset_fragment.getText().toString();
                    String description = edt_description_define_asset_fragment.getText().toString();
                    String purchase_date = txt_purchasedate_define_asset_fragment.getText().toString();
                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    if (category.equals("")) {
                        Toast.makeText(getActivity(), "Please Select Asset Category !", Toast.LENGTH_SHORT).show();
                    } else if (type.equals("")) {
                        Toast.makeText(getActivity(), "Please Select Asset Type !", Toast.LENGTH_SHORT).show();
                    } else if (manufacturer.equals("")) {
                        Toast.makeText(getActivity(), "Please Enter Manufacturer Name !", Toast.LENGTH_SHORT).show();
                    } else if (serial_no.equals("")) {
                        Toast.makeText(getActivity(), "Please Enter Asset Serial No. !", Toast.LENGTH_SHORT).show();
                    } else if (model_no.equals("")) {
                        Toast.makeText(getActivity(), "Please Enter Asset Model No. !", Toast.LENGTH_SHORT).show();
                    } else if (description.equals("")) {
                        Toast.makeText(getActivity(), "Please Enter Asset Description. !", Toast.LENGTH_SHORT).show();
                    } else if (purchase_date.equals("")) {
                        Toast.makeText(getActivity(), "Please Select Asset Purchase Date !", Toast.LENGTH_SHORT).show();
                    } else if ((!radio_owned_define_asset_fragment.isChecked()) && (!radio_leased_define_asset_fragment.isChecked())) {
                        Toast.makeText(getActivity(), "Please Select Owned or Leased Asset !", Toast.LENGTH_SHORT).show();
                    } else if ((!radio_new_define_asset_fragment.isChecked()) && (!radio_used_define_asset_fragment.isChecked())) {
                        Toast.makeText(getActivity(), "Please Select Asset Condition !", Toast.LENGTH_SHORT).show();
                    } else {
                        // Example: leased and used checked give owned_leased "LEASED" and new_used
                        // "1".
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
                        // A stale id is dropped when the parent text has been emptied by a later
                        // pick, so the server gets an empty Parent_Asset_Id instead of an old
                        // parent.
                        if (Parent_Asset_Id == null || txt_parentasset_define_asset_fragment.getText().toString().equals("")) {
                            Parent_Asset_Id = "";
                        }
                        // Any set photo slot switches to the multipart task. Both tasks get the
                        // same 19 values by index: 0 le_id, 1 type, 2 "", 3 category, 4 parent, 5
                        // manufacturer, 6 serial, 7 model, 8 "0", 9 new_used, 10 owned_leased, 11
                        // "", 12 user, 13 "", 14 purchase date, 15 description, 16 unit, 17
                        // location, 18 menu id.
                        if ((image1_path == null) && (image2_path == null) && (image3_path == null) && (image4_path == null) && (image5_path == null) && (image6_path == null)) {
                            new DefineAssetWithoutPicAsyncTask().execute(le_id, asset_type_id, "", Asset_Category_Id, Parent_Asset_Id, manufacturer, serial_no, model_no, "0", new_used, owned_leased, "", user_id, "", purchase_date, description, operating_unit_id, location_id, Menu_Id);
                        } else {
                            new DefineAssetAsyncTask().execute(le_id, asset_type_id, "", Asset_Category_Id, Parent_Asset_Id, manufacturer, serial_no, model_no, "0", new_used, owned_leased, "", user_id, "", purchase_date, description, operating_unit_id, location_id, Menu_Id);
                        }
                    }
                }
                break;
            case R.id.btn_clear_define_asset_fragment:
                // Resets the unit, location, type and parent ids and names, the category name and
                // the form text; Asset_Category_Id, the radio buttons, the photo slots and the
                // cached list keep their values. The purchase date is emptied rather than reset to
                // today, so a submit will ask for a date.
                operating_unit_id = null;
                operating_unit_name = null;
                txt_ou_define_asset_fragment.setText("");
                location_id = null;
                location_name = null;
                txt_location_define_asset_fragment.setText("");
                Category_Name = null;
                txt_category_define_asset_fragment.setText("");
                asset_type_id = null;
                asset_type_name = null;
                txt_assettype_define_asset_fragment.setText("");
                Parent_Asset_Id = null;
                Parent_asset_name = null;
                txt_parentasset_define_asset_fragment.setText("");
                edt_description_define_asset_fragment.setText("");
                edt_modelno_define_asset_fragment.setText("");
                edt_manufacturer_define_asset_fragment.setText("");
                edt_serialno_define_asset_fragment.setText("");
                txt_purchasedate_define_asset_fragment.setText("");
                break;

        }
    }

    /**
     * Opens SearchScreen for parent assets filtered by the chosen category and type ids. A null
     * search field is sent as "", so the extra is always present. The pick returns with
     * screen_name "Asset List".
     */
    private void open_search_screen() {
        Intent intent = new Intent(getActivity(), SearchScreen.class);
        intent.putExtra("open_type", "Asset List");
        intent.putExtra("screen_name", "Assets");
        intent.putExtra("asset_category_id", Asset_Category_Id);
        intent.putExtra("asset_type_vset", asset_type_id);
        if (asset_parent_search_type != null && !asset_parent_search_type.equalsIgnoreCase("")) {
            intent.putExtra("asset_parent_search_type", asset_parent_search_type);
        } else {
            intent.putExtra("asset_parent_search_type", "");
        }
        startActivityForResult(intent, 189);
    }

    /**
     * Results for request code 189 come from every picker as a JSON string extra whose screen_name
     * picks which name and id pair to fill: item_name goes to the field and text view, item_id to
     * the id. Code 22 is the camera. Missing data or bad JSON is printed by the catch and changes
     * nothing; non-OK 189 results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 189) {
            if (resultCode == getActivity().RESULT_OK) {
                try {
                    String jsonvalue = data.getStringExtra("jsonvalue");
                    JSONObject jsonObject = new JSONObject(jsonvalue);
                    // Picking a category here does not clear type or parent; the click handlers
                    // cleared those before the picker opened.
                    if (jsonObject.getString("screen_name").equals("Asset Category")) {
                        Category_Name = jsonObject.getString("item_name");
                        txt_category_define_asset_fragment.setText(Category_Name);
                        Asset_Category_Id = jsonObject.getString("item_id");
                    } else if (jsonObject.getString("screen_name").equals("Asset Type")) {
                        asset_type_name = jsonObject.getString("item_name");
                        txt_assettype_define_asset_fragment.setText(asset_type_name);
                        asset_type_id = jsonObject.getString("item_id");
                    } else if (jsonObject.getString("screen_name").equals("Asset List")) {
                        Parent_asset_name = jsonObject.getString("item_name");
                        txt_parentasset_define_asset_fragment.setText(Parent_asset_name);
                        Parent_Asset_Id = jsonObject.getString("item_id");
                    } else if (jsonObject.getString("screen_name").equals("Operating Unit")) {
                        operating_unit_name = jsonObject.getString("item_name");
                        txt_ou_define_asset_fragment.setText(operating_unit_name);
                        operating_unit_id = jsonObject.getString("item_id");
                    } else if (jsonObject.getString("screen_name").equals("Location")) {
                        location_name = jsonObject.getString("item_name");
                        txt_location_define_asset_fragment.setText(location_name);
                        location_id = jsonObject.getString("item_id");
                    } else if (jsonObject.getString("screen_name").equals("Scan Create Asset")) {
                        // scan_value is itself a JSON array in string form; it replaces any
                        // earlier scan wholesale.
                        jsonArray_barcode_no = new JSONArray(jsonObject.getString("scan_value"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 22) {
            if (resultCode == getActivity().RESULT_OK) {
                previewCapturedImage();
            } else if (resultCode == getActivity().RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getActivity(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                // failed to capture image
                Toast.makeText(getActivity(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Lists four search fields and Cancel. Indexes 0 to 3 set asset_parent_search_type to
     * document_no, manufacturer_name, serial_no or model_no before open_search_screen, so the
     * extra carries the new choice. Example: tapping "Serial No" gives which 2 and a search on
     * serial_no. Cancel, index 4, stores "" and opens nothing.
     */
    public void showDiloag() {
        Dialog dialog = new Dialog(getActivity());
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Search Type");
        builder.setItems(new CharSequence[]{"Asset Name", "Manufacturer Name", "Serial No", "Model No", "Cancel"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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


    /**
     * Formats the current moment with dd-MMM-yyyy in the default locale and time zone, so the
     * month name follows the device language.
     */
    private String getCurrentDate() {
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MMM-yyyy");
        return mdformat.format(c.getTime());

    }

    /**
     * Only PERMISSION_Camera_REQUEST is handled; an empty result array, which Android delivers for
     * an interrupted request, counts as denied. grantResults[0] is the storage permission because
     * it was listed first in the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PreferenceUtils.PERMISSION_Camera_REQUEST: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        takePicture();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }


    /**
     * Names a new capture file through getOutputMediaFile, which also sets the static timeStamp,
     * wraps it in a FileProvider URI and asks the camera to write there under request code 22. The
     * authority from file_provider_authority must match a provider declared for the app, or
     * getUriForFile throws.
     */
    public void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        fileUri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), getOutputMediaFile());// create a file to save the image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
        startActivityForResult(intent, 22);
    }

    /**
     * Returns the file the captured photo is written to, or null if the directory can't be created.
     */
    private static File getOutputMediaFile() {

        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AssetPhoto");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // The AssetPhoto folder under the public Pictures directory is created on first use;
            // failing that, null is returned to the caller.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }

        }

        // Create a media file name
        timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is IMG_ plus the capture time to the second plus .jpg; the rest of the photo
        // code rebuilds exactly this name from timeStamp.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"
                + timeStamp + ".jpg");

        return mediaFile;
    }

    /**
     * Compresses the latest capture, stores the compressed copy's path in the first empty photo
     * slot, shows it and deletes the full-size capture. Every path is rebuilt from the static
     * timeStamp, so this must run for the same capture that last called getOutputMediaFile.
     * Exceptions are printed and leave the slots as they were at the failing step.
     */
    private void previewCapturedImage() {
        try {
            try {
                if (fileUri != null) {
                    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AssetPhoto");
                    // The raw capture in AssetPhoto is handed to ImageZipper with quality 80, a
                    // 300 by 300 bound and the same IMG_ name for output; the slot code below
                    // looks for that name under assetapp/CompressedImage on external storage.
                    new ImageZipper(getActivity()).setQuality(80).setMaxWidth(300).setMaxHeight(300).compressToFile(new File(mediaStorageDir.getPath() + File.separator + "IMG_"
                            + timeStamp + ".jpg"), "IMG_"
                            + timeStamp + ".jpg");
                    // First null slot wins. Example: with slots 1 and 2 set, slot 3 takes the file
                    // and img_3 is shown. Filling slot 1 reveals the first photo row and slot 4
                    // the second. With all six set no slot changes, but the capture is still
                    // deleted below.
                    if (image1_path == null) {
                        linear_photo_1_create_asset_fragment.setVisibility(View.VISIBLE);
                        img_1_create_asset_fragment.setVisibility(View.VISIBLE);
                        image1_path = new File(Environment.getExternalStorageDirectory(), "assetapp/CompressedImage" + File.separator + "IMG_"
                                + timeStamp + ".jpg");
                        // The slot path is stored whether or not the file exists; only the preview
                        // bitmap depends on this check.
                        if (image1_path.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(image1_path.getAbsolutePath());
                            img_1_create_asset_fragment.setImageBitmap(myBitmap);
                        }
                    } else if (image2_path == null) {
                        img_2_create_asset_fragment.setVisibility(View.VISIBLE);
                        // The raw capture URI is shown first and replaced by the decoded
                        // compressed bitmap when that file exists.
                        img_2_create_asset_fragment.setImageURI(fileUri);
                        image2_path = new File(Environment.getExternalStorageDirectory(), "assetapp/CompressedImage" + File.separator + "IMG_"
                                + timeStamp + ".jpg");
                        if (image2_path.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(image2_path.getAbsolutePath());
                            img_2_create_asset_fragment.setImageBitmap(myBitmap);
                        }
                    } else if (image3_path == null) {
                        img_3_create_asset_fragment.setVisibility(View.VISIBLE);
                        img_3_create_asset_fragment.setImageURI(fileUri);
                        image3_path = new File(Environment.getExternalStorageDirectory(), "assetapp/CompressedImage" + File.separator + "IMG_"
                                + timeStamp + ".jpg");
                        if (image3_path.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(image3_path.getAbsolutePath());
                            img_3_create_asset_fragment.setImageBitmap(myBitmap);
                        }
                    } else if (image4_path == null) {
                        linear_photo_2_create_asset_fragment.setVisibility(View.VISIBLE);
                        img_4_create_asset_fragment.setVisibility(View.VISIBLE);
                        img_4_create_asset_fragment.setImageURI(fileUri);
                        image4_path = new File(Environment.getExternalStorageDirectory(), "assetapp/CompressedImage" + File.separator + "IMG_"
                                + timeStamp + ".jpg");
                        if (image4_path.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(image4_path.getAbsolutePath());
                            img_4_create_asset_fragment.setImageBitmap(myBitmap);
                        }
                    } else if (image5_path == null) {
                        img_5_create_asset_fragment.setVisibility(View.VISIBLE);
                        img_5_create_asset_fragment.setImageURI(fileUri);
                        image5_path = new File(Environment.getExternalStorageDirectory(), "assetapp/CompressedImage" + File.separator + "IMG_"
                                + timeStamp + ".jpg");
                        if (image5_path.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(image5_path.getAbsolutePath());
                            img_5_create_asset_fragment.setImageBitmap(myBitmap);
                        }
                    } else if (image6_path == null) {
                        img_6_create_asset_fragment.setVisibility(View.VISIBLE);
                        img_6_create_asset_fragment.setImageURI(fileUri);
                        image6_path = new File(Environment.getExternalStorageDirectory(), "assetapp/CompressedImage" + File.separator + "IMG_"
                                + timeStamp + ".jpg");
                        if (image6_path.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(image6_path.getAbsolutePath());
                            img_6_create_asset_fragment.setImageBitmap(myBitmap);
                        }
                    }
                    // Deletes the uncompressed capture from AssetPhoto; the compressed copy is
                    // what the slots keep and the upload sends.
                    File file_remove = new File(mediaStorageDir.getPath() + File.separator + "IMG_"
                            + timeStamp + ".jpg");
                    if (file_remove.exists()) {
                        file_remove.delete();
                    }
                } else {
                    // failed to capture image
                    Toast.makeText(getActivity(), "Try Again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Percent-encodes a free-text value for use in a query string; null stays null.
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            // URLEncoder writes a space as "+" and a literal plus as "%2B", so replacing "+"
            // afterwards turns only spaces into %20. Example: "HP Laser 5+" becomes
            // "HP%20Laser%205%2B". If UTF-8 were unsupported the raw value is returned.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    /**
     * Fetches default choices for the user and legal entity and fills unit, location, category and
     * type from the first element of each array in the response. An empty array leaves that choice
     * as it was.
     */
    private class DefaultValueAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so back does not dismiss the spinner while the request runs.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            String JSON_STRING;
            // Both values go into the URL as given; only spaces are replaced when the URL is
            // built.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "CreateAssets/DefaultValueCreateAsset?user_id=" + urls[0] + "&le_id=" + urls[1];
            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                // Lines are joined with newlines and the result trimmed, so an all-blank body
                // becomes "", which onPostExecute reports as no record.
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
            // Reached after a malformed URL or an I/O failure, including a non-2xx status that
            // makes getInputStream throw.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // If the fragment has been detached when the response arrives, it returns before
            // touching the dialog or the views.
            if (getActivity() == null) return;
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                // Shared result rules: a null result throws on equals and ends in the catch with
                // the server-problem toast; "" means no record; the literal text "null" means a
                // server problem; anything else is parsed as JSON.
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // Each key holds an array stored as a string, hence getString followed by a
                    // new JSONArray; a missing key throws into the catch, so none of the four
                    // defaults are applied.
                    JSONArray jsonArray_operatin_Unit = new JSONArray(jsonObject1_first.getString("operating_unit"));
                    JSONArray jsonArray_location = new JSONArray(jsonObject1_first.getString("location"));
                    JSONArray jsonArray_category = new JSONArray(jsonObject1_first.getString("category"));
                    JSONArray jsonArray_asset_type = new JSONArray(jsonObject1_first.getString("asset_type"));

                    if (jsonArray_operatin_Unit.length() > 0) {
                        JSONObject jsonObject_operatin_Unit = new JSONObject(jsonArray_operatin_Unit.getString(0));
                        // Html.fromHtml turns HTML entities in server values into plain text
                        // before they are stored, e.g. "&amp;" becomes "&".
                        operating_unit_id = Html.fromHtml(jsonObject_operatin_Unit.getString("OU_ID")).toString();
                        operating_unit_name = Html.fromHtml(jsonObject_operatin_Unit.getString("OU_NAME")).toString();
                        txt_ou_define_asset_fragment.setText(operating_unit_name);
                    }
                    if (jsonArray_location.length() > 0) {
                        JSONObject jsonObject_location = new JSONObject(jsonArray_location.getString(0));
                        location_id = Html.fromHtml(jsonObject_location.getString("KEY_FLEXFIELD_COMB_ID")).toString();
                        location_name = Html.fromHtml(jsonObject_location.getString("concatenated_segment_meaning")).toString();
                        txt_location_define_asset_fragment.setText(location_name);
                    }
                    if (jsonArray_category.length() > 0) {
                        JSONObject jsonObject_category = new JSONObject(jsonArray_category.getString(0));
                        Asset_Category_Id = Html.fromHtml(jsonObject_category.getString("ASSET_CATEGORY_ID")).toString();
                        Category_Name = Html.fromHtml(jsonObject_category.getString("concatenated_segment")).toString();
                        txt_category_define_asset_fragment.setText(Category_Name);
                    }
                    if (jsonArray_asset_type.length() > 0) {
                        JSONObject jsonObject_asset_type = new JSONObject(jsonArray_asset_type.getString(0));
                        asset_type_id = Html.fromHtml(jsonObject_asset_type.getString("VALUE_SET_DTL_ID")).toString();
                        asset_type_name = Html.fromHtml(jsonObject_asset_type.getString("VALUE_CODE")).toString();
                        txt_assettype_define_asset_fragment.setText(asset_type_name);
                    }
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }




    /**
     * Loads the locations for the legal entity and user, turns each into a name and id pair and
     * opens FilterCommonScreen titled Location; the pick returns to onActivityResult.
     */
    private class LocationListAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            String JSON_STRING;
            // The chosen operating unit is not part of this request; only LE_Id and user_id are
            // sent.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/LocationList?LE_Id=" + urls[0] + "&user_id=" + urls[1];
            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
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
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // The array sits under location_details as a string and is parsed a second
                    // time.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("location_details"));
                    if (jsonArray.length() > 0) {
                        arrayList_FilterCommonPoJos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                            // A missing key becomes "" instead of failing the whole list.
                            if (jsonObject.has("concatenated_segment_meaning")) {
                                filterCommonPoJo.setItem_Name(Html.fromHtml(jsonObject.getString("concatenated_segment_meaning")).toString());
                            } else {
                                filterCommonPoJo.setItem_Name("");
                            }
                            if (jsonObject.has("KEY_FLEXFIELD_COMB_ID")) {
                                filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject.getString("KEY_FLEXFIELD_COMB_ID")).toString());
                            } else {
                                filterCommonPoJo.setItem_Id("");
                            }
                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }
                        // After a non-empty array each element has added one item, so this branch
                        // is taken whenever the loop finished.
                        if (arrayList_FilterCommonPoJos.size() > 0) {
                            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                            intent.putExtra("open_type", "server");
                            intent.putExtra("screen_name", "Location");
                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                            // The selection comes back under request code 189 with screen_name
                            // Location.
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
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Submits the asset as one GET whose query string carries all 19 values in the order built by
     * onClick. On status "S" it resets most form values and offers to print a QR code for the
     * returned doc_no; otherwise it shows the server message in an alert.
     */
    private class DefineAssetWithoutPicAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            String JSON_STRING;
            // Only manufacturer, serial, model and description go through encodeParam; ids, dates
            // and flags are appended as given, and a null id becomes the text "null".
            String str_url = GLOBALIPADDRESS.GlobalUrl + "CreateAssets/CreateAssetWithoutPic?le_id=" + urls[0] + "&Asset_type_vset=" + urls[1] + "&Asset_key_ccid=" + urls[2] + "&Asset_Categoy_Id=" + urls[3] + "&Parent_Asset_Id=" + urls[4] + "&Manufacturer_Name=" + encodeParam(urls[5]) + "&Serial_No=" + encodeParam(urls[6]) + "&Model_no=" + encodeParam(urls[7]) + "&In_use_flag=" + urls[8] + "&new_used=" + urls[9] + "&Owned_Leased=" + urls[10] + "&Inventorial=" + urls[11] + "&User_Id=" + urls[12] + "&Put_To_Use=" + urls[13] + "&Purchase_Date=" + urls[14] + "&Description=" + encodeParam(urls[15]) + "&OU_Id=" + urls[16] + "&loc_id=" + urls[17] + "&menu_id=" + urls[18];
            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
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
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // The server message is toasted on every parsed response, before success or
                    // failure is decided.
                    Toast.makeText(getActivity(), jsonObject1_first.getString("message"), Toast.LENGTH_SHORT).show();
                    // equalsIgnoreCase accepts "S" or "s" as success; any other status takes the
                    // alert branch.
                    if (jsonObject1_first.getString("status").equalsIgnoreCase("S")) {
                        // The success reset clears the type, the category name, the parent text,
                        // manufacturer, description, model and date; serial number, unit,
                        // location, Asset_Category_Id and Parent_Asset_Id keep their values.
                        arrayList_FilterCommonPoJos.clear();
                        asset_type_id = null;
                        asset_type_name = null;
                        txt_assettype_define_asset_fragment.setText("");
                        txt_parentasset_define_asset_fragment.setText("");
                        Category_Name = null;
                        txt_category_define_asset_fragment.setText("");
                        edt_manufacturer_define_asset_fragment.setText("");
                        edt_description_define_asset_fragment.setText("");
                        edt_modelno_define_asset_fragment.setText("");
                        txt_purchasedate_define_asset_fragment.setText("");
                        if (image1_path != null) {
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AssetPhoto" + File.separator + image1_path.getName());
                            if (mediaStorageDir.exists()) {
                                mediaStorageDir.delete();
                            }
                        } else if (image2_path != null) {
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AssetPhoto" + File.separator + image2_path.getName());
                            if (mediaStorageDir.exists()) {
                                mediaStorageDir.delete();
                            }
                        } else if (image3_path != null) {
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AssetPhoto" + File.separator + image3_path.getName());
                            if (mediaStorageDir.exists()) {
                                mediaStorageDir.delete();
                            }
                        } else if (image4_path != null) {
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AssetPhoto" + File.separator + image4_path.getName());
                            if (mediaStorageDir.exists()) {
                                mediaStorageDir.delete();
                            }
                        } else if (image5_path != null) {
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AssetPhoto" + File.separator + image5_path.getName());
                            if (mediaStorageDir.exists()) {
                                mediaStorageDir.delete();
                            }
                        } else if (image6_path != null) {
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AssetPhoto" + File.separator + image6_path.getName());
                            if (mediaStorageDir.exists()) {
                                mediaStorageDir.delete();
                            }
                        }
                        // doc_no is read before the dialog is built; if it is missing the catch
                        // shows the server-problem toast and no dialog appears.
                        Tag_number = jsonObject1_first.getString("doc_no");
                        // Yes opens PrintQRCodeScreen with the stored document number; No only
                        // closes the dialog.
                        AlertManager.showNonCancelableAlert(getActivity(), jsonObject1_first.getString("message"), "Would you like to Print QR Code No. !", "Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), PrintQRCodeScreen.class);
                                intent.putExtra("tag_number", Tag_number);
                                startActivity(intent);
                            }
                        }, "No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    } else {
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
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Loads the operating units for the legal entity and user, turns each into a name and id pair
     * from OU_NAME and OU_ID and opens FilterCommonScreen titled Operating Unit.
     */
    private class OperatingUnitListAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            String JSON_STRING;
            // The first argument is sent as LE_Id and the second as user_id, matching the order
            // onClick passes them.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/OperatingUnits?LE_Id=" + urls[0] + "&user_id=" + urls[1];
            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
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
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // The array sits under ou_details as a string and is parsed a second time.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("ou_details"));
                    if (jsonArray.length() > 0) {
                        arrayList_FilterCommonPoJos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                            if (jsonObject.has("OU_NAME")) {
                                filterCommonPoJo.setItem_Name(Html.fromHtml(jsonObject.getString("OU_NAME")).toString());
                            } else {
                                filterCommonPoJo.setItem_Name("");
                            }
                            if (jsonObject.has("OU_ID")) {
                                filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject.getString("OU_ID")).toString());
                            } else {
                                filterCommonPoJo.setItem_Id("");
                            }
                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }
                        if (arrayList_FilterCommonPoJos.size() > 0) {
                            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                            intent.putExtra("open_type", "server");
                            intent.putExtra("screen_name", "Operating Unit");
                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                            // The pick returns under request code 189 with screen_name Operating
                            // Unit, which fills operating_unit_id and its text.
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
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Sends the same 19 query values as the photo-less task, but as a multipart POST whose body
     * holds each set photo slot as part fileN, N being the slot. Example: with slots 1 and 3 set
     * the body has only file1 and file3.
     */
    private class DefineAssetAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Stays null when the request or file reading throws; onPostExecute turns null into
            // the server-problem toast.
            String retResult = null;

            String str_url = GLOBALIPADDRESS.GlobalUrl + "CreateAssets/DefineAssets?le_id=" + urls[0] + "&Asset_type_vset=" + urls[1] + "&Asset_key_ccid=" + urls[2] + "&Asset_Categoy_Id=" + urls[3] + "&Parent_Asset_Id=" + urls[4] + "&Manufacturer_Name=" + encodeParam(urls[5]) + "&Serial_No=" + encodeParam(urls[6]) + "&Model_no=" + encodeParam(urls[7]) + "&In_use_flag=" + urls[8] + "&new_used=" + urls[9] + "&Owned_Leased=" + urls[10] + "&Inventorial=" + urls[11] + "&User_Id=" + urls[12] + "&Put_To_Use=" + urls[13] + "&Purchase_Date=" + urls[14] + "&Description=" + encodeParam(urls[15]) + "&OU_Id=" + urls[16] + "&loc_id=" + urls[17] + "&menu_id=" + urls[18];
            FileInputStream fis1 = null;
            FileInputStream fis2 = null;
            FileInputStream fis3 = null;
            FileInputStream fis4 = null;
            FileInputStream fis5 = null;
            FileInputStream fis6 = null;
            // Multipart POST with the captured photos
            try {
                // Uses the Apache HttpClient multipart API; the form values stay in the URL and
                // the body carries only the photo files.
                DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
                HttpPost httppost = new HttpPost(str_url.replace(" ", "%20"));
                MultipartEntity entity = new MultipartEntity();
                HttpResponse response = null;
                if (image1_path != null) {
                    // Opening a slot whose file is missing throws FileNotFoundException, an
                    // IOException, so the whole submit ends with a null result.
                    fis1 = new FileInputStream(image1_path);
                    entity.addPart("file1", new InputStreamBody(fis1, image1_path.getName()));
                }
                if (image2_path != null) {
                    fis2 = new FileInputStream(image2_path);
                    entity.addPart("file2", new InputStreamBody(fis2, image2_path.getName()));
                }
                if (image3_path != null) {
                    fis3 = new FileInputStream(image3_path);
                    entity.addPart("file3", new InputStreamBody(fis3, image3_path.getName()));
                }
                if (image4_path != null) {
                    fis4 = new FileInputStream(image4_path);
                    entity.addPart("file4", new InputStreamBody(fis4, image4_path.getName()));

                }
                if (image5_path != null) {
                    fis5 = new FileInputStream(image5_path);
                    entity.addPart("file5", new InputStreamBody(fis5, image5_path.getName()));
                }
                if (image6_path != null) {
                    fis6 = new FileInputStream(image6_path);
                    entity.addPart("file6", new InputStreamBody(fis6, image6_path.getName()));
                }
                httppost.setEntity(entity);
                response = httpclient.execute(httppost);

                response.getStatusLine().getStatusCode();
                HttpEntity httpEntity = response.getEntity();
                // The body is read as UTF-8 text and passed on as it is, whatever the HTTP status
                // was.
                retResult = EntityUtils.toString(httpEntity, "UTF-8");
            } catch (ClientProtocolException e) {
                // writing exception to log
                System.err.println("Unable to make connection");
                e.printStackTrace();

            } catch (IOException e) {
                System.err.println("Unable to read file");
                e.printStackTrace();
            } finally {
                // The streams are closed whether or not the request succeeded.
                try {
                    if (fis1 != null) {
                        fis1.close();
                    }
                    if (fis2 != null) {
                        fis2.close();
                    }
                    if (fis3 != null) {
                        fis3.close();
                    }
                    if (fis4 != null) {
                        fis4.close();
                    }
                    if (fis5 != null) {
                        fis5.close();
                    }
                    if (fis6 != null) {
                        fis6.close();
                    }
                } catch (IOException ignored) {
                }
            }
            return retResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            if (getActivity() == null) return;
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    Toast.makeText(getActivity(), jsonObject1_first.getString("message"), Toast.LENGTH_SHORT).show();
                    // On a status other than "S" only the earlier toast appears; unlike the
                    // photo-less task no alert is shown.
                    if (jsonObject1_first.getString("status").equalsIgnoreCase("S")) {
                        arrayList_FilterCommonPoJos.clear();
                        asset_type_id = null;
                        asset_type_name = null;
                        txt_assettype_define_asset_fragment.setText("");
                        txt_parentasset_define_asset_fragment.setText("");
                        Category_Name = null;
                        txt_category_define_asset_fragment.setText("");
                        edt_manufacturer_define_asset_fragment.setText("");
                        edt_description_define_asset_fragment.setText("");
                        edt_modelno_define_asset_fragment.setText("");
                        txt_purchasedate_define_asset_fragment.setText("");
                        if (image1_path != null) {
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AssetPhoto" + File.separator + image1_path.getName());
                            if (mediaStorageDir.exists()) {
                                mediaStorageDir.delete();
                            }
                        } else if (image2_path != null) {
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AssetPhoto" + File.separator + image2_path.getName());
                            if (mediaStorageDir.exists()) {
                                mediaStorageDir.delete();
                            }
                        } else if (image3_path != null) {
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AssetPhoto" + File.separator + image3_path.getName());
                            if (mediaStorageDir.exists()) {
                                mediaStorageDir.delete();
                            }
                        } else if (image4_path != null) {
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AssetPhoto" + File.separator + image4_path.getName());
                            if (mediaStorageDir.exists()) {
                                mediaStorageDir.delete();
                            }
                        } else if (image5_path != null) {
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AssetPhoto" + File.separator + image5_path.getName());
                            if (mediaStorageDir.exists()) {
                                mediaStorageDir.delete();
                            }
                        } else if (image6_path != null) {
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AssetPhoto" + File.separator + image6_path.getName());
                            if (mediaStorageDir.exists()) {
                                mediaStorageDir.delete();
                            }
                        }
                        // After success all six slots are emptied and every preview hidden, so the
                        // next submit takes the photo-less task unless new pictures are taken.
                        image1_path = image2_path = image3_path = image4_path = image5_path = image6_path = null;
                        linear_photo_1_create_asset_fragment.setVisibility(View.GONE);
                        linear_photo_2_create_asset_fragment.setVisibility(View.GONE);
                        for (ImageView img : new ImageView[]{img_1_create_asset_fragment, img_2_create_asset_fragment, img_3_create_asset_fragment, img_4_create_asset_fragment, img_5_create_asset_fragment, img_6_create_asset_fragment}) {
                            img.setVisibility(View.GONE);
                        }
                        // doc_no is read after the form is reset; if it is missing the catch shows
                        // the server-problem toast and no print dialog appears.
                        Tag_number = jsonObject1_first.getString("doc_no");
                        AlertManager.showNonCancelableAlert(getActivity(), jsonObject1_first.getString("message"), "Would you like to Print QR Code No. !", "Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), PrintQRCodeScreen.class);
                                intent.putExtra("tag_number", Tag_number);
                                startActivity(intent);
                            }
                        }, "No", new DialogInterface.OnClickListener() {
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
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the asset types for the fixed header id passed from onClick, with VALUE_CODE as name
     * and VALUE_SET_DTL_ID as id, and opens FilterCommonScreen titled Asset Type.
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
            String JSON_STRING;
            // Only hdr_id is sent; the chosen category, unit and location play no part in this
            // request.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/AssetsTypeVSet?hdr_id=" + urls[0];
            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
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
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // The type list is read from the key asset_category, the same key the category
                    // service response uses.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_category"));
                    if (jsonArray.length() > 0) {
                        arrayList_FilterCommonPoJos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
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
                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }
                        if (arrayList_FilterCommonPoJos.size() > 0) {
                            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                            intent.putExtra("open_type", "server");
                            intent.putExtra("screen_name", "Asset Type");
                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                            // The pick returns under request code 189 with screen_name Asset Type,
                            // which fills asset_type_id and its text.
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
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the asset categories for the user, with concatenated_segment as name and
     * ASSET_CATEGORY_ID as id, and opens FilterCommonScreen titled Asset Category.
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
            String JSON_STRING;
            // Only user_id is sent; the unit and location that onClick requires beforehand are not
            // part of the request.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/AssetsCategory?user_id=" + urls[0];
            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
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
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else if (!strResult.equals("null")) {
                    JSONObject jsonObject1_first = new JSONObject(strResult);
                    // The array sits under asset_category as a string and is parsed a second time.
                    JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_category"));
                    if (jsonArray.length() > 0) {
                        arrayList_FilterCommonPoJos.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                            FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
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
                            arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                        }
                        if (arrayList_FilterCommonPoJos.size() > 0) {
                            Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                            intent.putExtra("open_type", "server");
                            intent.putExtra("screen_name", "Asset Category");
                            intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                            // The pick returns under request code 189 with screen_name Asset
                            // Category, which fills Category_Name and Asset_Category_Id.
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
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
