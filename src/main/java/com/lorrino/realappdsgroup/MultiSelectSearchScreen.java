/*
 * Lets the user search a remote asset list and pick several results, which are returned to the
 * calling screen as JSON. A tap on the search icon resets the paging offset and starts
 * AllAssetListAsyncTask with the intent's filter ids, placing the typed text in one of four search
 * fields. When the user scrolls to the end of a full list, the same task runs again at the next
 * offset. Results collect in arrayList_FilterCommonPoJos, which SearchScreenAdapter shares and
 * renders. Tapping a row opens a contextual action mode that toggles rows in the selection list,
 * and its done action packs the selection into the activity result and finishes.
 */
package com.lorrino.realappdsgroup;

import com.lorrino.utils.GLOBALIPADDRESS;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.pojo.FilterCommonPoJo;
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
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiSelectSearchScreen extends AppCompatActivity {
    /**
     * open_type comes from the intent and must be "Select Asset" for the search button to fetch
     * anything; screen_name is only shown as the toolbar title.
     */
    private String open_type, screen_name = null;
    private String asset_category_id = null, asset_type_vset = null , asset_parent_search_type = null;
    /**
     * Only one of these four holds the search text at a time and the rest are blanked. They stay
     * null until a search with a recognised asset_parent_search_type sets them, and String.valueOf
     * then sends a null one as the text null.
     */
    private String asset_document_no = null, asset_manufacturer_name = null, asset_serial_no = null, asset_model_no = null;
    private Toolbar toolbar = null;
    private EditText edt_search_screen = null;
    private ImageView img_search_screen = null;
    private TextView txt_nodata_search_screen = null;
    private RecyclerView recyclerView_search_screen = null;
    private String operating_unit_id = null, location_id = null;

    /**
     * Refreshed from the layout manager on every scroll callback to test whether the last row is
     * on screen.
     */
    int pastVisiblesItems;
    int visibleItemCount, totalItemCount;

    /**
     * Every fetched row in display order. The adapter holds this same list object, so adding to it
     * and notifying is enough to show new rows.
     */
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos = new ArrayList<>();
    /**
     * Rows picked in action mode. This field is replaced by new list objects, so refreshAdapter
     * must hand each new instance to the adapter.
     */
    private ArrayList<FilterCommonPoJo> arrayList_selected_FilterCommonPoJos = new ArrayList<>();
    private SearchScreenAdapter searchScreenAdapter = null;
    private static LinearLayoutManager mLayoutManager;
    private ProgressDialog progressDialog = null;
    /**
     * Offset sent as Offset_Count. A value of 0 marks a fresh search, which shows the blocking
     * dialog and clears old rows. It grows by 20 after a load that leaves at least 20 rows.
     */
    private int list_items_count = 0;

    /**
     * Set true when the user drags the list and false when a page load starts, so each drag
     * triggers at most one further load.
     */
    private boolean userScrolled = true;
    /**
     * Footer shown while a later page loads. Its visibility also serves as the guard that stops a
     * second page load from starting while one is running.
     */
    private RelativeLayout bottomLayout = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_select_search_screen);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // All settings come from the launching intent. open_type and asset_parent_search_type
        // select the search behaviour, and the ids are sent unchanged with every request.
        Intent intent = getIntent();
        open_type = intent.getStringExtra("open_type");
        screen_name = intent.getStringExtra("screen_name");
        asset_category_id = intent.getStringExtra("asset_category_id");
        asset_type_vset = intent.getStringExtra("asset_type_vset");
        asset_parent_search_type = intent.getStringExtra("asset_parent_search_type");
        operating_unit_id = intent.getStringExtra("operating_unit_id");
        location_id = intent.getStringExtra("location_id");

        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(screen_name);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edt_search_screen = (EditText) findViewById(R.id.edt_search_screen);
        img_search_screen = (ImageView) findViewById(R.id.img_search_screen);
        txt_nodata_search_screen = (TextView) findViewById(R.id.txt_nodata_search_screen);
        recyclerView_search_screen = (RecyclerView) findViewById(R.id.recyclerView_search_screen);

        bottomLayout = (RelativeLayout) findViewById(R.id.loadItemsLayout_debtors_aging_customerlist_fragment);

        /** Create ProgressDialog*/
        progressDialog = new ProgressDialog(MultiSelectSearchScreen.this, R.style.MyAlertDialogStyle);

        /** Set Layout Manager*/
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView_search_screen.setHasFixedSize(true);
        recyclerView_search_screen.setLayoutManager(mLayoutManager);

        // The adapter is given the activity's own list objects, so later changes to them are seen
        // without creating a new adapter.
        searchScreenAdapter = new SearchScreenAdapter(MultiSelectSearchScreen.this, arrayList_FilterCommonPoJos, arrayList_selected_FilterCommonPoJos);
        recyclerView_search_screen.setAdapter(searchScreenAdapter);

        /** Search Keyword Method*/
        img_search_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset to 0 so the task treats this as a new search: the dialog shows and the old
                // rows are cleared before the results are added.
                list_items_count = 0;
                /** Get the search text from the edittext*/
                String search_value = edt_search_screen.getText().toString();

                if (search_value.equals("")) {
                    Toast.makeText(MultiSelectSearchScreen.this, "Please Enter Search Parameter !", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the asset picker mode fetches anything; for any other open_type the
                    // click does nothing after the empty-text check.
                    if (open_type.equals("Select Asset")) {
                        if (NetworkUtil.getConnectivityStatus(MultiSelectSearchScreen.this) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(MultiSelectSearchScreen.this, "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            // The caller's search type decides which query field carries the text.
                            // For example, serial_no puts the text in asset_serial_no and sends
                            // the other three as empty strings. An unrecognised or missing type
                            // leaves all four fields as they were.
                            if (asset_parent_search_type != null && !asset_parent_search_type.equalsIgnoreCase("")) {
                                if (asset_parent_search_type.equalsIgnoreCase("document_no")) {
                                    asset_document_no = search_value;
                                    asset_manufacturer_name = "";
                                    asset_serial_no = "";
                                    asset_model_no = "";
                                } else if (asset_parent_search_type.equalsIgnoreCase("manufacturer_name")) {
                                    asset_manufacturer_name = search_value;
                                    asset_document_no = "";
                                    asset_serial_no = "";
                                    asset_model_no = "";
                                } else if (asset_parent_search_type.equalsIgnoreCase("serial_no")) {
                                    asset_serial_no = search_value;
                                    asset_manufacturer_name = "";
                                    asset_document_no = "";
                                    asset_model_no = "";
                                } else if (asset_parent_search_type.equalsIgnoreCase("model_no")) {
                                    asset_model_no = search_value;
                                    asset_manufacturer_name = "";
                                    asset_serial_no = "";
                                    asset_document_no = "";
                                }
                            }

                            // The legal entity id is read from preferences, defaulting to an empty
                            // string. The nine arguments must stay in the order doInBackground
                            // reads them.
                            String le_id = PreferenceUtils.getFromPrefs(MultiSelectSearchScreen.this, "_user_le_id_", "");
                            new AllAssetListAsyncTask().execute(operating_unit_id, location_id, le_id, asset_category_id, String.valueOf(list_items_count), asset_document_no, asset_manufacturer_name, asset_serial_no, asset_model_no);
                        }
                    }
                }
            }
        });

        recyclerView_search_screen.addOnItemTouchListener(
                new RecyclerItemClickListener(MultiSelectSearchScreen.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The first tap on a row starts the contextual action mode with a fresh
                        // selection list; later taps only toggle rows until the mode ends.
                        if (!isMultiSelect) {
                            arrayList_selected_FilterCommonPoJos = new ArrayList<FilterCommonPoJo>();
                            isMultiSelect = true;
                            if (mActionMode == null) {
                                mActionMode = startSupportActionMode(mActionModeCallback);
                            }
                        }
                        // Every tap, including the one that opened the mode, toggles the tapped
                        // row.
                        multi_select(position);
                    }
                })
        );

        /** To Implement Scrolling Listener*/
        implementScrollListener();
    }

    /**
     * To Implement Scrolling Listener
     */
    private void implementScrollListener() {
        // Loads the next page when the last row becomes visible after a drag, reusing the filter
        // values from the last search and the current offset.
        recyclerView_search_screen.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The AbsListView touch-scroll constant has the same value as RecyclerView's
                // dragging state, so this fires when the user starts dragging the list.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // The end is reached when the visible count plus the first visible position equals
                // the total. For example, 8 visible rows starting at position 12 of 20 gives 20.
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                    if (!bottomLayout.isShown()) {
                        if (NetworkUtil.getConnectivityStatus(MultiSelectSearchScreen.this) == NetworkUtil.TYPE_NOT_CONNECTED) {
                            Toast.makeText(MultiSelectSearchScreen.this, "Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                        } else {
                            // Fewer than 20 rows means the first page was not full, so no further
                            // page is requested.
                            if (arrayList_FilterCommonPoJos.size() >= 20) {
                                // Clearing the flag and showing the footer before the task runs
                                // stops further scroll events from starting duplicate requests.
                                userScrolled = false;
                                bottomLayout.setVisibility(View.VISIBLE);

                                String le_id = PreferenceUtils.getFromPrefs(MultiSelectSearchScreen.this, "_user_le_id_", "");
                                new AllAssetListAsyncTask().execute(operating_unit_id, location_id, le_id, asset_category_id, String.valueOf(list_items_count), asset_document_no, asset_manufacturer_name, asset_serial_no, asset_model_no);
                            }
                        }
                    }
                }
            }
        });
    }

    /** Initiate Object Of Sub Menu*/
    Menu context_menu;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The Up arrow asks for confirmation. Yes finishes without setting a result, so the
            // caller receives RESULT_CANCELED and no JSON.
            case android.R.id.home:
                AlertManager.showNonCancelableAlert(MultiSelectSearchScreen.this, "Message", "Would you like to exit from filter !"
                        , "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Initiate action mode object*/
    ActionMode mActionMode;
    /** Create Object Of boolean Value*/
    boolean isMultiSelect = false;

    /** Create object of Selected total count */
    int totalSelect = 0;

    /** Multi Selection Code Here */
    public void multi_select(int position) {
        // Does nothing unless action mode is active. Toggles the tapped row in the selection,
        // relying on FilterCommonPoJo.equals for contains and remove. It then shows the selected
        // count as the mode title: picking three rows shows 3, and an empty selection shows no
        // title.
        if (mActionMode != null) {
            if (arrayList_selected_FilterCommonPoJos.contains(arrayList_FilterCommonPoJos.get(position)))
                arrayList_selected_FilterCommonPoJos.remove(arrayList_FilterCommonPoJos.get(position));
            else
                arrayList_selected_FilterCommonPoJos.add(arrayList_FilterCommonPoJos.get(position));

            if (arrayList_selected_FilterCommonPoJos.size() > 0)
                mActionMode.setTitle("" + arrayList_selected_FilterCommonPoJos.size());
            else
                mActionMode.setTitle("");

            refreshAdapter();
        }
    }

    /** Pass the current item and selection lists to the adapter again and refresh it
     */
    public void refreshAdapter() {
        // Reassigning both lists is needed because the selection field is replaced with a new list
        // when action mode starts or ends. Without this, the adapter would keep highlighting the
        // old selection.
        searchScreenAdapter.arrayList_selected_FilterCommonPoJos_adapter = arrayList_selected_FilterCommonPoJos;
        searchScreenAdapter.arrayList_FilterCommonPoJos_adapter = arrayList_FilterCommonPoJos;
        searchScreenAdapter.notifyDataSetChanged();
    }

    /** This is Call Back Method to perform task on multi selection item */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflates the submit menu whose done item is handled in onActionItemClicked; the menu
            // is also kept in context_menu.
            mode.getMenuInflater().inflate(R.menu.submit_menu, menu);
            context_menu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_done_menu:
                    // With a non-empty selection, builds an object such as {"screen_name":
                    // open_type, "multi_result": [{"item_id": ..., "item_name": ...}]}. It returns
                    // this to the caller under the jsonvalue extra with RESULT_OK.
                    if (arrayList_selected_FilterCommonPoJos.size() > 0) {

                        try {
                            JSONObject jsonObject_main = new JSONObject();
                            jsonObject_main.put("screen_name", open_type);
                            FilterCommonPoJo filterCommonPoJo;

                            JSONObject jsonObject;
                            JSONArray jsonArray_asset_issued_id = new JSONArray();
                            for (int i = 0; i < arrayList_selected_FilterCommonPoJos.size(); i++) {
                                // A row that fails to serialise is skipped, so the others are
                                // still returned.
                                try {
                                    filterCommonPoJo = arrayList_selected_FilterCommonPoJos.get(i);
                                    jsonObject = new JSONObject();
                                    jsonObject.put("item_id", filterCommonPoJo.getItem_Id());
                                    jsonObject.put("item_name", filterCommonPoJo.getItem_Name());
                                    jsonArray_asset_issued_id.put(jsonObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Finishing action mode runs onDestroyActionMode, which swaps the
                            // selection for an empty list, so this must come after the loop has
                            // read the selection.
                            if (mActionMode != null)
                                mActionMode.finish();
                            jsonObject_main.put("multi_result", jsonArray_asset_issued_id);

                            Intent intent = new Intent();
                            intent.putExtra("jsonvalue", jsonObject_main.toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (Exception e) {
                            // If building the result throws, the screen stays open and nothing is
                            // returned.
                            e.printStackTrace();
                        }

                    } else
                        Toast.makeText(MultiSelectSearchScreen.this, "Please Select at Least 1 Item !", Toast.LENGTH_SHORT).show();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Ending the mode, whether by done or by back, clears the selection and redraws so
            // every row loses its highlight. The next tap then starts a new mode.
            mActionMode = null;
            isMultiSelect = false;
            arrayList_selected_FilterCommonPoJos = new ArrayList<FilterCommonPoJo>();
            refreshAdapter();
        }
    };

    /**
     * Renders each fetched row as its name, with a darker background marking rows that are in the
     * selection.
     */
    public class SearchScreenAdapter extends RecyclerView.Adapter<SearchScreenAdapter.MyViewHolder> {

        LayoutInflater inflater;
        private Context context = null;
        /**
         * Both lists are the activity's own objects, set in the constructor and reassigned by
         * refreshAdapter.
         */
        private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos_adapter = new ArrayList<>();
        private ArrayList<FilterCommonPoJo> arrayList_selected_FilterCommonPoJos_adapter = new ArrayList<>();

        public SearchScreenAdapter(Context context, ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos_adapter, ArrayList<FilterCommonPoJo> arrayList_selected_FilterCommonPoJos_adapter) {
            this.context = context;
            this.arrayList_FilterCommonPoJos_adapter = arrayList_FilterCommonPoJos_adapter;
            this.arrayList_selected_FilterCommonPoJos_adapter = arrayList_selected_FilterCommonPoJos_adapter;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView txt_name_filter_common_adapter = null;
            CheckBox checkbox_filter_common_adapter = null;
            RelativeLayout relative_parent_filter_common_adapter = null;

            public MyViewHolder(View view) {
                super(view);

                // Initialize View
                txt_name_filter_common_adapter = (TextView) view.findViewById(R.id.txt_name_filter_common_adapter);
                checkbox_filter_common_adapter = (CheckBox) view.findViewById(R.id.checkbox_filter_common_adapter);
                relative_parent_filter_common_adapter = (RelativeLayout) view.findViewById(R.id.relative_parent_filter_common_adapter);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filter_common_adapter, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            FilterCommonPoJo filterCommonPoJo = arrayList_FilterCommonPoJos_adapter.get(position);

            holder.txt_name_filter_common_adapter.setText(filterCommonPoJo.getItem_Name());
            // Selection is shown only by the row background, so the checkbox in the shared row
            // layout is always hidden.
            holder.checkbox_filter_common_adapter.setVisibility(View.GONE);

            // Membership is tested with FilterCommonPoJo.equals, the same test multi_select uses
            // to toggle rows.
            if (arrayList_selected_FilterCommonPoJos_adapter.contains(arrayList_FilterCommonPoJos_adapter.get(position)))
                holder.relative_parent_filter_common_adapter.setBackgroundColor(ContextCompat
                        .getColor(context, R.color.dark_bright_color));
            else
                holder.relative_parent_filter_common_adapter.setBackgroundColor(ContextCompat
                        .getColor(context, R.color.white_color));

        }

        @Override
        public int getItemCount() {
            return arrayList_FilterCommonPoJos_adapter.size();
        }
    }

    /**
     * Fetches one page of assets in the background and appends the parsed rows on the main thread.
     * Its result is the raw response body, or null when the request fails.
     */
    private class AllAssetListAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A fresh search blocks the screen with a non-cancelable dialog; a later page only
            // shows the footer.
            if (list_items_count == 0) {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait ...");
                progressDialog.show();
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // The parameters are OU, location, legal entity, category, offset and the four
                // search fields, each encoded before being joined into the query string.
                String str_url = GLOBALIPADDRESS.GlobalUrl + "BasicServices/BasicAllAssetList?OU_Id=" + encodeQueryValue(urls[0]) + "&Loc_Id=" + encodeQueryValue(urls[1]) + "&Le_Id=" + encodeQueryValue(urls[2]) + "&Asset_Category_Id="+ encodeQueryValue(urls[3])
                        +"&Offset_Count=" + encodeQueryValue(urls[4]) +"&document_no=" + encodeQueryValue(urls[5]) + "&manufacturer_name=" + encodeQueryValue(urls[6]) + "&serial_no=" + encodeQueryValue(urls[7]) +"&model_no=" + encodeQueryValue(urls[8]) ;

                URL url = new URL(str_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String JSON_STRING;
                // readLine drops line breaks, so each line is re-terminated, and the final trim
                // removes the trailing one.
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
            // On a malformed URL or I/O failure this null reaches onPostExecute. There the first
            // equals call throws, the catch runs, and the server problem toast is shown.
            return null;
        }

        private String encodeQueryValue(String value) throws IOException {
            // URLEncoder turns spaces into plus signs, which are then swapped for %20. A literal
            // plus in the input is already encoded as %2B and is left untouched.
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        }

        @Override
        protected void onPostExecute(String strResult) {

            // For a fresh search, the dialog is dismissed and the old rows are cleared before
            // parsing, so results replace the list rather than extend it. For a later page, only
            // the footer is hidden.
            if (list_items_count == 0) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                arrayList_FilterCommonPoJos.clear();
                searchScreenAdapter.notifyDataSetChanged();
            } else
                bottomLayout.setVisibility(View.GONE);

            try {
                try {

                    // An empty body means no records and the text null means a server failure.
                    // Anything else is parsed as an object whose STATUS of S carries the
                    // asset_list array.
                    if (strResult.equals("")) {
                        Toast.makeText(MultiSelectSearchScreen.this, "No record Found !", Toast.LENGTH_SHORT).show();

                    } else if (!strResult.equals("null")) {
                        JSONObject jsonObject1_first = new JSONObject(strResult);
                        if (jsonObject1_first.getString("STATUS").equalsIgnoreCase("S")) {

                            JSONArray jsonArray = new JSONArray(jsonObject1_first.getString("asset_list"));

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                                    FilterCommonPoJo filterCommonPoJo = new FilterCommonPoJo();

                                    // Html.fromHtml decodes markup and entities in each field. A
                                    // row with MANUFACTURER_NAME but no SERIAL_NO or MODEL_NO
                                    // throws; the outer catch then shows the server problem toast,
                                    // and rows added before it stay in the list.
                                    if (jsonObject.has("MANUFACTURER_NAME")) {
                                        filterCommonPoJo.setItem_Name("MANUFACTURER NAME : " + Html.fromHtml(jsonObject.getString("MANUFACTURER_NAME")).toString()
                                                                    + "\nSERIAL NO : " +  Html.fromHtml(jsonObject.getString("SERIAL_NO")).toString()
                                                                    + "\nMODEL NO : " +  Html.fromHtml(jsonObject.getString("MODEL_NO")).toString());
                                    } else
                                        filterCommonPoJo.setItem_Name("");

                                    // A missing id becomes an empty string, which still goes into
                                    // the result JSON if that row is selected.
                                    if (jsonObject.has("ASSET_ID")) {
                                        filterCommonPoJo.setItem_Id(Html.fromHtml(jsonObject.getString("ASSET_ID")).toString());
                                    } else
                                        filterCommonPoJo.setItem_Id("");

                                    arrayList_FilterCommonPoJos.add(filterCommonPoJo);
                                }

                                // The offset advances by 20 whenever the whole list holds at least
                                // 20 rows. A first page of 20 moves it from 0 to 20, while a first
                                // page of 15 leaves it at 0, and the scroll listener then requests
                                // no more.
                                if (arrayList_FilterCommonPoJos.size() >= 20)
                                    list_items_count = list_items_count + 20;

                                searchScreenAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(MultiSelectSearchScreen.this, "No Record Found !", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any other STATUS shows the server's Message text; a missing Message
                            // throws and falls to the catch below.
                            Toast.makeText(MultiSelectSearchScreen.this, jsonObject1_first.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (MultiSelectSearchScreen.this != null)
                            Toast.makeText(MultiSelectSearchScreen.this, "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(MultiSelectSearchScreen.this, "Server Problem Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            } finally {
            }
        }
    }

}
