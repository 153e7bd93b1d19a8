/*
 * Lets the user search a list passed in by the caller and pick one item, which is returned as the
 * activity result. The full list from the "list_items" extra stays as received. A second list
 * holds the items matching the search text and backs the adapter. Each text change rebuilds that
 * second list, and a tap reads from it, so the position refers to the row shown. The choice goes
 * back as a JSON string under "jsonvalue" with RESULT_OK.
 */
package com.lorrino.realappdsgroup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrino.adapter.FilterCommonAdapter;
import com.lorrino.pojo.FilterCommonPoJo;
import com.lorrino.utils.AlertManager;
import com.lorrino.utils.RecyclerItemClickListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class FilterCommonScreen extends AppCompatActivity {
    private Toolbar toolbar = null;
    private RecyclerView recyclerView_filter_common_screen = null;
    private EditText edt_search_filter_common_screen = null;
    private TextView txt_nodata_filter_common_screen = null;
    /**
     * screen_name becomes the toolbar title and is also echoed back in the result JSON.
     */
    private String open_type, screen_name = null;
    private FilterCommonAdapter filterCommonAdapter = null;
    /**
     * The full list as received; replaced once in onCreate and only read afterwards.
     */
    private ArrayList<FilterCommonPoJo> arrayList_FilterCommonPoJos = new ArrayList<>();
    /**
     * The items matching the current search text; both the adapter and the tap handler read this
     * list.
     */
    private ArrayList<FilterCommonPoJo> arrayList_filter_FilterCommonPoJos = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_common_screen);

        toolbar = findViewById(R.id.toolbar);
        Intent intent = getIntent();
        open_type = intent.getStringExtra("open_type");
        screen_name = intent.getStringExtra("screen_name");
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(screen_name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView_filter_common_screen = findViewById(R.id.recyclerView_filter_common_screen);
        edt_search_filter_common_screen = findViewById(R.id.edt_search_filter_common_screen);
        txt_nodata_filter_common_screen = findViewById(R.id.txt_nodata_filter_common_screen);

        // The caller must supply this extra. A missing list leaves null here, and the addAll below
        // then throws.
        arrayList_FilterCommonPoJos = (ArrayList<FilterCommonPoJo>) intent.getSerializableExtra("list_items");
        // A copy, so clearing the filtered list while searching never empties the source.
        arrayList_filter_FilterCommonPoJos.addAll(arrayList_FilterCommonPoJos);
        filterCommonAdapter = new FilterCommonAdapter(FilterCommonScreen.this, arrayList_filter_FilterCommonPoJos);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView_filter_common_screen.setLayoutManager(mLayoutManager);
        recyclerView_filter_common_screen.setItemAnimator(new DefaultItemAnimator());
        recyclerView_filter_common_screen.setAdapter(filterCommonAdapter);

        edt_search_filter_common_screen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Rebuilt from scratch on every change, so deleting characters brings back earlier
                // matches.
                arrayList_filter_FilterCommonPoJos.clear();
                String result = charSequence.toString();
                result = result.toLowerCase();

                for (int x = 0; x < arrayList_FilterCommonPoJos.size(); x++) {
                    String item_name = arrayList_FilterCommonPoJos.get(x).getItem_Name().toLowerCase();
                    // Case-insensitive substring match on the item name: typing "ab" keeps "Cabin"
                    // and "ABC". An empty search text matches every item.
                    if (item_name.contains(result)) {
                        arrayList_filter_FilterCommonPoJos.add(arrayList_FilterCommonPoJos.get(x));
                    }
                }
                // With no matches, the list is hidden and the no-data text shown; the adapter
                // still points at the emptied list.
                if (arrayList_filter_FilterCommonPoJos.size() == 0) {
                    txt_nodata_filter_common_screen.setVisibility(View.VISIBLE);
                    recyclerView_filter_common_screen.setVisibility(View.GONE);
                } else {
                    txt_nodata_filter_common_screen.setVisibility(View.GONE);
                    recyclerView_filter_common_screen.setVisibility(View.VISIBLE);
                    recyclerView_filter_common_screen.setLayoutManager(new LinearLayoutManager(FilterCommonScreen.this));
                    // A fresh adapter over the same filtered list is bound on each change that has
                    // matches.
                    filterCommonAdapter = new FilterCommonAdapter(FilterCommonScreen.this, arrayList_filter_FilterCommonPoJos);
                    recyclerView_filter_common_screen.setAdapter(filterCommonAdapter);
                    filterCommonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        recyclerView_filter_common_screen.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    FilterCommonPoJo filterCommonPoJo = arrayList_filter_FilterCommonPoJos.get(position);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("item_id", filterCommonPoJo.getItem_Id());
                    jsonObject.put("item_name", filterCommonPoJo.getItem_Name());
                    jsonObject.put("screen_name", screen_name);
                    Intent intent = new Intent();
                    intent.putExtra("jsonvalue", jsonObject.toString());
                    // RESULT_OK is set only here, so leaving any other way returns without this
                    // data.
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Asks before leaving. Yes finishes without calling setResult; No keeps the screen
                // open.
                AlertManager.showNonCancelableAlert(this, "Message", "Would you like to exit from filter !", "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FilterCommonScreen.this.finish();
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
