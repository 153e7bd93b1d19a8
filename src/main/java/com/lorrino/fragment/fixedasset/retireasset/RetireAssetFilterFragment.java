/*
 * Lets the user pick filters for retired assets and then opens a result list built from them.
 * Tapping the operating unit, location, category or type field starts an AsyncTask. The task
 * fetches options over HTTP, fills one shared list of FilterCommonPoJo items and opens
 * FilterCommonScreen for a result with request code 189. onActivityResult then stores the chosen
 * name and id according to the returned screen_name. The View button checks that the dates are in
 * order, packs ids, encoded text inputs and dates into a Bundle, and replaces the home frame with
 * RetiredAssetListFragment. Selections are held in fields on the fragment instance, so
 * onCreateView can put them back into the views when the user returns.
 */
package com.lorrino.fragment.fixedasset.retireasset;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.pojo.FilterCommonPoJo;
import com.lorrino.realappdsgroup.FilterCommonScreen;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.EncodeDecodeString;
import com.lorrino.utils.GetDateUtils;
import com.lorrino.utils.NetworkUtil;
import com.lorrino.utils.PreferenceUtils;
import com.lorrino.utils.SelectDateFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be hosted by HomeScreen, because onResume casts the activity to it, and the activity's
 * layout must contain framLayout_home_screen for the View button's fragment replace.
 */
public class RetireAssetFilterFragment extends Fragment implements View.OnClickListener {

    /**
     * The four picker text views only display names; the matching ids are kept in separate fields
     * and only those ids are sent on.
     */
    private TextView txt_asset_ou_retire_assets_filter_fragment;
    private TextView txt_asset_location_retire_assets_filter_fragment;
    private TextView txt_asset_category_retire_assets_filter_fragment;
    private TextView txt_asset_type_retire_assets_filter_fragment;
    /**
     * The date text views are the source of truth for the dates: the View button reads them back,
     * and they must hold text matching the dd-MMM-yyyy pattern used there.
     */
    private TextView txt_fromdate_retire_assets_filter_fragment;
    private TextView txt_todate_retire_assets_filter_fragment = null;
    /**
     * Free-text inputs that are read only when View is pressed; they are not saved into fields,
     * unlike the picker selections.
     */
    private EditText edt_doc_no_retire_assets_filter_fragment;
    private EditText edt_manufacturedby_retire_assets_filter_fragment;
    private EditText edt_serial_no_retire_assets_filter_fragment = null;
    private Button btn_retire_assets_filter_fragment;
    private Button btn_clear_retire_assets_filter_fragment = null;
    /**
     * A single dialog shared by all four list tasks. It is created in onCreateView, so a task can
     * only be started after the view exists; it is made non-cancelable while a request runs.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Shared by all four list tasks. Each task clears it before refilling it, so the list always
     * holds only the options from the most recent response, and it is passed whole to
     * FilterCommonScreen.
     */
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos = new ArrayList<>();


    /**
     * Selected ids, where null means nothing is chosen. They are set only in onActivityResult,
     * reset to null by Clear, and sent as an empty string when null.
     */
    private String operating_unit_id;
    private String location_id;
    private String category_id;
    private String asset_type_id;
    /**
     * Hold the dates as displayed text. They are filled with defaults on the first onCreateView
     * and re-read from the views when View is pressed.
     */
    private String from_date;
    private String to_date;
    /**
     * Taken from the fragment arguments and passed through unchanged to the result list fragment;
     * Menu_Name is also the action bar title.
     */
    private String Menu_Name;
    private String Action_Name;
    private String Menu_Id;


    /**
     * Display names kept next to the ids so that onCreateView can restore the field text after the
     * view is recreated, for example on return from the back stack.
     */
    private String operating_unit_name;
    private String location_name = null;
    private String category_name;
    private String asset_type_name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //layout inflating
        final View view = inflater.inflate(R.layout.retire_asset_filter_fragment, container, false);


        // Binds every view on each onCreateView, because a new view tree is inflated each time
        // while the fields of this instance persist.
        txt_asset_ou_retire_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_asset_ou_retire_assets_filter_fragment);
        txt_asset_location_retire_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_asset_location_retire_assets_filter_fragment);
        txt_asset_category_retire_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_asset_category_retire_assets_filter_fragment);
        txt_asset_type_retire_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_asset_type_retire_assets_filter_fragment);
        txt_fromdate_retire_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_fromdate_retire_assets_filter_fragment);
        txt_todate_retire_assets_filter_fragment = (TextView) view.findViewById(R.id.txt_todate_retire_assets_filter_fragment);
        edt_doc_no_retire_assets_filter_fragment = (EditText) view.findViewById(R.id.edt_doc_no_retire_assets_filter_fragment);
        edt_manufacturedby_retire_assets_filter_fragment = (EditText) view.findViewById(R.id.edt_manufacturedby_retire_assets_filter_fragment);
        edt_serial_no_retire_assets_filter_fragment = (EditText) view.findViewById(R.id.edt_serial_no_retire_assets_filter_fragment);
        btn_retire_assets_filter_fragment = (Button) view.findViewById(R.id.btn_retire_assets_filter_fragment);
        btn_clear_retire_assets_filter_fragment = (Button) view.findViewById(R.id.btn_clear_retire_assets_filter_fragment);

        // Themed progress dialog, built against the current activity, that every list task shows
        // in onPreExecute and hides in onPostExecute.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);

        // All six tappable views share this fragment as listener, and onClick tells them apart by
        // view id.
        txt_asset_ou_retire_assets_filter_fragment.setOnClickListener(this);
        txt_asset_location_retire_assets_filter_fragment.setOnClickListener(this);
        txt_asset_category_retire_assets_filter_fragment.setOnClickListener(this);
        txt_asset_type_retire_assets_filter_fragment.setOnClickListener(this);
        txt_fromdate_retire_assets_filter_fragment.setOnClickListener(this);
        txt_todate_retire_assets_filter_fragment.setOnClickListener(this);
        btn_retire_assets_filter_fragment.setOnClickListener(this);
        btn_clear_retire_assets_filter_fragment.setOnClickListener(this);


        // Arguments may be absent; in that case the three menu values stay null and are forwarded
        // as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Menu_Name = bundle.getString("Menu_Name");
            Action_Name = bundle.getString("Action_Name");
            Menu_Id = bundle.getString("Menu_Id");
        }

        // Set OU Name if availabl
        if (operating_unit_id != null) {
            // The id is the check because onActivityResult and Clear always set or reset name and
            // id together, so a non-null id means a name is available to show.
            txt_asset_ou_retire_assets_filter_fragment.setText(operating_unit_name);
        }
        // Set Asset  Location Name if availabl
        if (location_id != null) {
            txt_asset_location_retire_assets_filter_fragment.setText(location_name);
        }

        // Set Asset  Category Name if availabl
        if (category_id != null) {
            txt_asset_category_retire_assets_filter_fragment.setText(category_name);
        }

        // Set Asset  Type Name if availabl
        if (asset_type_id != null) {
            txt_asset_type_retire_assets_filter_fragment.setText(asset_type_name);
        }

        // Set Issue From Date if availabl
        if (from_date != null) {
            // Reuses the date already chosen or already defaulted, which keeps the user's date
            // when the fragment comes back from the back stack.
            txt_fromdate_retire_assets_filter_fragment.setText(from_date);
        } else {

            // First display only: defaults the range to the date seven days back. The View button
            // later parses this text with dd-MMM-yyyy, so the helper's output must match that
            // pattern.
            GetDateUtils getDateUtils = new GetDateUtils();
            from_date = getDateUtils.getSevenDaysPreviousDate();
            txt_fromdate_retire_assets_filter_fragment.setText(from_date);
        }

        // Set Issue To Date if availabl
        if (to_date != null) {
            txt_todate_retire_assets_filter_fragment.setText(to_date);
        } else {
            // Defaults the end of the range to today. Together with the from date this gives a
            // seven-day window unless the user changes it.
            GetDateUtils getDateUtils = new GetDateUtils();
            to_date = getDateUtils.getCurrentDate();
            txt_todate_retire_assets_filter_fragment.setText(to_date);
        }

        // The fully initialised view is returned; list tasks can run only from this point, since
        // they rely on progressDialog.
        return view;
    }

    @Override
    public void onResume() {
        // The cast to HomeScreen fails with ClassCastException if this fragment is placed in any
        // other activity. The title is reset on every resume, including after returning from
        // FilterCommonScreen.
        super.onResume();
        ((HomeScreen) getActivity()).setActionBarTitle(Menu_Name);
    }

    @Override
    public void onClick(View v) {
        // Each list picker first checks connectivity and shows a toast instead of starting a
        // request when offline. Date pickers and Clear work without a network.
        switch (v.getId()) {
            //onclick for Operating Unit
            case R.id.txt_asset_ou_retire_assets_filter_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // Both values come from shared preferences and default to an empty string. An
                    // empty value is still sent in the query, so the server decides what it
                    // returns for a missing user.
                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    new OperatingUnitListAsyncTask().execute(le_id, user_id);
                }
                break;
            //onclick for Location
            case R.id.txt_asset_location_retire_assets_filter_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    String le_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_le_id_", "");
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    new LocationListAsyncTask().execute(le_id, user_id);
                }
                break;
            //onclick for Asset Category
            case R.id.txt_asset_category_retire_assets_filter_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // The category list needs only the user id, unlike the unit and location
                    // lists, which also send the legal-entity id.
                    String user_id = PreferenceUtils.getFromPrefs(getActivity(), "_user_id_", "");
                    new AssetCategoryListAsyncTask().execute(user_id);
                }
                break;
            //onclick for Asset Type
            case R.id.txt_asset_type_retire_assets_filter_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // The fixed value is the only parameter of this request and is sent as hdr_id
                    // in the query string.
                    new AssetTypeValueSetAsyncTask().execute("423");
                }
                break;
            // onclick for Select Date From
            case R.id.txt_fromdate_retire_assets_filter_fragment:
                // The two date dialogs differ only by their fragment tag. This class never writes
                // the date views itself; it only reads them back when View is pressed.
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "RetireFilterFrom");
                break;
            // onclick for Select Date To
            case R.id.txt_todate_retire_assets_filter_fragment:
                DialogFragment newFragment1 = new SelectDateFragment();
                newFragment1.show(getFragmentManager(), "RetireFilterTo");
                break;
            //on click of view btn
            case R.id.btn_retire_assets_filter_fragment:
                if (NetworkUtil.getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    Toast.makeText(getActivity(), "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // Reads the three free-text inputs at the moment View is pressed;
                    // getText().toString() gives an empty string for an empty input.
                    String serial_no_str = edt_serial_no_retire_assets_filter_fragment.getText().toString();
                    String manufacturer_str = edt_manufacturedby_retire_assets_filter_fragment.getText().toString();
                    String doc_no_str = edt_doc_no_retire_assets_filter_fragment.getText().toString();
                    // The dates are copied from the views into the fields, so whatever the date
                    // dialogs put on screen is what gets validated, sent and later restored.
                    from_date = txt_fromdate_retire_assets_filter_fragment.getText().toString();
                    to_date = txt_todate_retire_assets_filter_fragment.getText().toString();

                    try {
                        // The pattern uses the default locale for month abbreviations. Text that
                        // does not parse throws ParseException, which the catch below swallows, so
                        // nothing happens on screen.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                        Date issue_date_date = sdf.parse(from_date);
                        Date issue_upto_date = sdf.parse(to_date);
                        // before() is strict, so equal dates pass. For example, From on the 10th
                        // and To on the 3rd of the same month gives a toast, while both on the
                        // 10th opens the list.
                        if (issue_upto_date.before(issue_date_date)) {
                            Toast.makeText(getActivity(), "To Date is less than From Date !", Toast.LENGTH_SHORT).show();
                        } else {
                            // The list fragment gets all filters as string arguments; every key is
                            // always present, and an unset filter is sent as an empty string.
                            Fragment fragment = new RetiredAssetListFragment();
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            Bundle bundle = new Bundle();


                            // Unselected pickers keep a null id, which is turned into an empty
                            // string so the receiver never sees a missing filter key.
                            if (operating_unit_id == null) {
                                bundle.putString("operating_unit_id", "");
                            } else {
                                bundle.putString("operating_unit_id", operating_unit_id);
                            }


                            if (location_id == null) {
                                bundle.putString("location_id", "");
                            } else {
                                bundle.putString("location_id", location_id);
                            }

                            if (category_id == null) {
                                bundle.putString("category_id", "");
                            } else {
                                bundle.putString("category_id", category_id);
                            }


                            if (asset_type_id == null) {
                                bundle.putString("asset_type_id", "");
                            } else {
                                bundle.putString("asset_type_id", asset_type_id);
                            }

                            // An empty input is passed as an empty string without encoding; only
                            // non-empty text goes through EncodeDecodeString.encode before it is
                            // stored.
                            if (manufacturer_str == null || manufacturer_str.equalsIgnoreCase("")) {
                                bundle.putString("manufactured_by", "");
                            }else {
                                manufacturer_str = EncodeDecodeString.encode(manufacturer_str);
                                bundle.putString("manufactured_by", manufacturer_str);
                            }


                            if (serial_no_str == null || serial_no_str.equalsIgnoreCase("")) {
                                bundle.putString("serial_no", "");
                            } else {
                                serial_no_str = EncodeDecodeString.encode(serial_no_str);
                                bundle.putString("serial_no", serial_no_str);
                            }


                            if (doc_no_str == null || doc_no_str.equalsIgnoreCase("")) {
                                bundle.putString("doc_no", "");
                            } else {
                                doc_no_str = EncodeDecodeString.encode(doc_no_str);
                                bundle.putString("doc_no", doc_no_str);
                            }


                            if (from_date == null) {
                                bundle.putString("from_date", "");
                            } else {
                                bundle.putString("from_date", from_date);
                            }

                            if (to_date == null) {
                                bundle.putString("to_date", "");
                            } else {
                                bundle.putString("to_date", to_date);
                            }

                            // Menu values are forwarded as received, so the next screen gets the
                            // same menu context and title.
                            bundle.putString("Menu_Id", Menu_Id);
                            bundle.putString("Menu_Name", Menu_Name);
                            bundle.putString("Action_Name", Action_Name);
                            fragment.setArguments(bundle);
                            // replace plus addToBackStack keeps this fragment instance on the back
                            // stack. Pressing back recreates its view with the saved fields, so
                            // the filters reappear.
                            fragmentTransaction.replace(R.id.framLayout_home_screen, fragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }

                    } catch (Exception e) {
                        // Any failure while parsing dates or building the transaction is only
                        // printed, and the user stays on this screen with no message.
                        e.printStackTrace();
                    }


                }

                break;
            // On Click of Clear button
            case R.id.btn_clear_retire_assets_filter_fragment:
                // Clear resets the four pickers, both in the fields and on screen, and empties the
                // three text inputs. The date fields and views keep their current values.
                operating_unit_id = null;
                operating_unit_name = null;
                txt_asset_ou_retire_assets_filter_fragment.setText("");
                location_id = null;
                location_name = null;
                txt_asset_location_retire_assets_filter_fragment.setText("");
                category_name = null;
                category_id = null;
                txt_asset_category_retire_assets_filter_fragment.setText("");
                asset_type_id = null;
                asset_type_name = null;
                txt_asset_type_retire_assets_filter_fragment.setText("");
                edt_doc_no_retire_assets_filter_fragment.setText("");
                edt_manufacturedby_retire_assets_filter_fragment.setText("");
                edt_serial_no_retire_assets_filter_fragment.setText("");
                break;
        }
    }

    /**
     * This Method is used to Get the jsonvalue From the Filter Common Screen
     *
     * @param requestCode --RequestCode
     * @param resultCode  --ResultCode
     * @param data        -- Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All four list pickers use request code 189, so this one check covers every picker.
        // Results with other codes or a non-OK result are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 189 && resultCode == Activity.RESULT_OK) {
            try {
                // FilterCommonScreen is expected to return the selection as a JSON string under
                // jsonvalue. A null intent or bad JSON lands in the catch, and no field changes.
                String jsonvalue = data.getStringExtra("jsonvalue");
                // screen_name in the returned JSON decides which filter is updated. It must equal
                // the screen_name extra sent by the task that opened the picker; an unknown value
                // changes nothing.
                JSONObject jsonObject = new JSONObject(jsonvalue);
                // Set Asset Category
                if (jsonObject.getString("screen_name").equals("Asset Category")) {
                    // The name is shown and kept for restore, and the id is kept for the request.
                    // If item_id is missing, getString throws after the name was already set and
                    // shown.
                    category_name = jsonObject.getString("item_name");
                    txt_asset_category_retire_assets_filter_fragment.setText(category_name);
                    category_id = jsonObject.getString("item_id");
                }// Set Asset Type
                else if (jsonObject.getString("screen_name").equals("Asset Type")) {
                    asset_type_name = jsonObject.getString("item_name");
                    txt_asset_type_retire_assets_filter_fragment.setText(asset_type_name);
                    asset_type_id = jsonObject.getString("item_id");
                }// Set OU
                else if (jsonObject.getString("screen_name").equals("Operating Unit")) {
                    operating_unit_name = jsonObject.getString("item_name");
                    txt_asset_ou_retire_assets_filter_fragment.setText(operating_unit_name);
                    operating_unit_id = jsonObject.getString("item_id");
                } // Set Location
                else if (jsonObject.getString("screen_name").equals("Location")) {
                    location_name = jsonObject.getString("item_name");
                    txt_asset_location_retire_assets_filter_fragment.setText(location_name);
                    location_id = jsonObject.getString("item_id");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * This Class is Used  LocationList AsyncTack
     * URL structure -  LE_Id & user_id
     * Port Number=8080
     * Webservice Name=RealAppWebService
     */
    private class LocationListAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Each list task has the same shape: show the shared dialog, fetch the body off the main
         * thread, then on the main thread parse it into the shared list and open the picker.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Query values are concatenated as they are. Only spaces are escaped, by the replace
            // below, so other special characters in the ids go into the URL unchanged.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/LocationList?" + "LE_Id=" + params[0] + "&user_id=" + params[1];
            String JSON_STRING = "";

            try {
                // Spaces become %20 so the URL can be opened; for example an id value "A B" is
                // sent as "A%20B".
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpUrlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                // readLine drops line breaks, and each line gets "\n" back; the final trim removes
                // the trailing break and any outer whitespace.
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpUrlConnection.disconnect();

                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an exception; null is handed to onPostExecute, where it goes to
            // the catch branch.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            // If the fragment is no longer attached, the method returns here without touching
            // views, and the dialog is not dismissed.
            if (getActivity() == null) return;

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {

                // Three outcomes: an empty body gives "No record Found", the literal text null
                // gives a server-problem toast, and a null result from a failed request throws on
                // equals and also ends in the server-problem toast.
                if (strResult.equals("")) {
                    Toast.makeText(getActivity(), "No record Found !", Toast.LENGTH_SHORT).show();
                } else {

                    if (!strResult.equals("null")) {
                        JSONObject jsonObject1_first = new JSONObject(strResult);

                        // The array is read as a string and parsed again, which works whether the
                        // server sends a real JSON array or an array encoded as a string.
                        JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("location_details"));

                        if (jsonArray.length() > 0) {

                            // Cleared only once the response has rows, so an empty or failed
                            // response leaves the previous options in the list.
                            arrayList_FilterCommonPoJos.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                                FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                                // A row missing a key still becomes an item, with an empty name or
                                // id, so every row in the array yields one entry.
                                if (jsonObject.has("concatenated_segment_meaning")) {
                                    // Html.fromHtml turns HTML entities into plain text, for
                                    // example "&amp;" becomes "&", before the text is shown in the
                                    // picker.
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
                            if (arrayList_FilterCommonPoJos.size() > 0) {
                                Intent intent = new Intent(getActivity(), FilterCommonScreen.class);
                                intent.putExtra("open_type", "server");
                                intent.putExtra("screen_name", "Location");
                                intent.putExtra("list_items", arrayList_FilterCommonPoJos);
                                // The picker result returns to onActivityResult, which matches it
                                // through the Location screen_name sent here.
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
                // Any parsing error, a missing location_details key, or a null result ends here
                // with the same generic server message.
                Toast.makeText(getActivity(), "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * This Class is Used  OperatingUnitList AsyncTack
     * URL structure -  LE_Id & user_id
     * Port Number=8080
     * Webservice Name=RealAppWebService
     */
    private class OperatingUnitListAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Same flow as the location task, but it fetches operating units and labels the picker
         * Operating Unit.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sends the legal-entity id and the user id, both from preferences, to the
            // operating-unit service.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/OperatingUnits?" + "LE_Id=" + params[0] + "&user_id=" + params[1];
            String JSON_STRING = "";
            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpUrlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpUrlConnection.disconnect();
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

                        // The row array is expected under ou_details; if it is absent, getString
                        // throws and the generic server toast is shown.
                        JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("ou_details"));

                        if (jsonArray.length() > 0) {

                            arrayList_FilterCommonPoJos.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                                FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                                // OU_NAME becomes the shown name and OU_ID the id that is later
                                // sent as operating_unit_id.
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
                                // This label must match the Operating Unit branch in
                                // onActivityResult for the selection to be stored.
                                intent.putExtra("screen_name", "Operating Unit");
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
     * This Class is Used  AssetTypeValueSet AsyncTack
     * URL structure -  hdr_id = 423(ASSET TYPE)
     * Port Number=8080
     * Webservice Name=RealAppWebService
     */
    private class AssetTypeValueSetAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Same flow as the other tasks, but it loads the asset type value set and labels the
         * picker Asset Type.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The only query parameter is hdr_id, taken from the single argument passed in
            // onClick.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/AssetsTypeVSet?" + "hdr_id=" + params[0];
            String JSON_STRING = "";

            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpUrlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpUrlConnection.disconnect();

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

                        // This response's rows are read from the asset_category key; a response
                        // without that key goes to the catch and the server toast.
                        JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_category"));

                        if (jsonArray.length() > 0) {

                            arrayList_FilterCommonPoJos.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                                FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                                // VALUE_CODE is shown as the type name, and VALUE_SET_DTL_ID
                                // becomes the asset_type_id sent to the list fragment.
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
                                // Matched by the Asset Type branch in onActivityResult, which
                                // fills asset_type_name and asset_type_id.
                                intent.putExtra("screen_name", "Asset Type");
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
     * This Class is Used  AssetCategoryList AsyncTack
     * URL structure -  user_id
     * Port Number=8080
     * Webservice Name=RealAppWebService
     */
    private class AssetCategoryListAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Same flow as the other tasks, but it loads asset categories for the current user and
         * labels the picker Asset Category.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the user id from preferences is sent; an empty preference value produces an
            // empty user_id parameter.
            String str_url = GLOBALIPADDRESS.GlobalUrl + "FixedAssets/AssetsCategory?" + "user_id=" + params[0];
            String JSON_STRING = "";

            try {
                URL url = new URL(str_url.replace(" ", "%20"));
                HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpUrlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpUrlConnection.disconnect();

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

                        // Rows are read from asset_category. An empty array gives a "No Record
                        // Found" toast, and the list is not opened.
                        JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_category"));

                        if (jsonArray.length() > 0) {

                            arrayList_FilterCommonPoJos.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                                FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();
                                // concatenated_segment becomes the shown category name, and
                                // ASSET_CATEGORY_ID becomes the category_id used for filtering.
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
                                // Matched by the Asset Category branch in onActivityResult; the
                                // same request code 189 is shared with the other pickers.
                                intent.putExtra("screen_name", "Asset Category");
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


}
