/*
 * Lists the units whose entries are flagged as exceptions, taking the data from a JSON array
 * string in the "exceptions" intent extra. onCreate parses the array and turns each flagged entry
 * into an ExceptionCommonPoJo with a fixed message and its unit_name. It binds these to the
 * RecyclerView, or shows the no-data text when nothing qualifies. Parsing errors are only logged.
 */
package com.lorrino.realappdsgroup;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lorrino.adapter.ExceptionCommonAdapter;
import com.lorrino.pojo.ExceptionCommonPoJo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExceptionCommonScreen extends AppCompatActivity {
    private Toolbar toolbar = null;
    private TextView txt_nodata_exception_common_screen = null;
    private RecyclerView recyclerView_exception_common_screen = null;
    private String json_result_exception = null;
    private static LinearLayoutManager mLayoutManager;
    private ArrayList<ExceptionCommonPoJo> arrayList_ExceptionCommonPoJos = new ArrayList<>();
    private ExceptionCommonAdapter exceptionCommonAdapter = null;
    private String open_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exception_common_screen);

        toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Exceptions");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txt_nodata_exception_common_screen = findViewById(R.id.txt_nodata_exception_common_screen);
        recyclerView_exception_common_screen = findViewById(R.id.recyclerView_exception_common_screen);

        open_type = getIntent().getStringExtra("open_type");
        // Must hold a JSON array string. If the extra is missing or malformed, the parse fails and
        // the screen is left as laid out, with no adapter.
        json_result_exception = getIntent().getStringExtra("exceptions");

        try {
            JSONArray jsonArray = new JSONArray(json_result_exception);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                    // Only entries whose exception_type equals "yes", ignoring case, become rows.
                    // For
                    // [{"exception_type":"YES","unit_name":"U1"},{"exception_type":"no","unit_name":"U2"}]
                    // only U1 is listed. getString throws on an entry lacking exception_type or
                    // unit_name, which aborts the whole loop.
                    if (jsonObject.getString("exception_type").equalsIgnoreCase("yes")) {
                        ExceptionCommonPoJo exceptionCommonPoJo = new ExceptionCommonPoJo();
                        exceptionCommonPoJo.setException("Document Not Available for this action");
                        exceptionCommonPoJo.setUnit_name(jsonObject.getString("unit_name"));
                        arrayList_ExceptionCommonPoJos.add(exceptionCommonPoJo);
                    }
                }
                // When the array has entries but none is flagged, the no-data text replaces the
                // list. The empty adapter is still attached below.
                if (arrayList_ExceptionCommonPoJos.size() == 0) {
                    txt_nodata_exception_common_screen.setVisibility(View.VISIBLE);
                    recyclerView_exception_common_screen.setVisibility(View.GONE);
                }
                mLayoutManager = new LinearLayoutManager(this);
                recyclerView_exception_common_screen.setHasFixedSize(true);
                recyclerView_exception_common_screen.setLayoutManager(mLayoutManager);
                exceptionCommonAdapter = new ExceptionCommonAdapter(ExceptionCommonScreen.this, arrayList_ExceptionCommonPoJos);
                recyclerView_exception_common_screen.setAdapter(exceptionCommonAdapter);
            } else {
                txt_nodata_exception_common_screen.setVisibility(View.VISIBLE);
                recyclerView_exception_common_screen.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.out.print("Testing");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up simply finishes, and no result is returned to the caller.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
