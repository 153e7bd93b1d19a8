/*
 * Shows the outcome of a PV job scan in three tabs, Success, Missed and UnMatched, each backed by
 * its own fragment. The three asset strings arrive as intent extras in onCreate and are handed
 * unchanged to all three fragments in one shared Bundle. getID must run before the tab layout and
 * pager are used, and setupViewPager runs last, once the extras are stored in fields.
 */
package com.lorrino.realappdsgroup.fixedassets.pvjob;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.lorrino.adapter.PVJobScanResultAdapter;
import com.lorrino.fragment.fixedasset.pvjob.PVJobScanMissedResultFragment;
import com.lorrino.fragment.fixedasset.pvjob.PVJobScanSuccessResultFragment;
import com.lorrino.fragment.fixedasset.pvjob.PVJobUnmatchedScanResultFragment;
import com.lorrino.realappdsgroup.R;

public class PVJobScanResultScreen extends AppCompatActivity {

    private Toolbar toolbar = null;
    private TabLayout tablayout_pv_job_scan_result_screen = null;
    private ViewPager viewpager_pv_job_scan_result_screen = null;

    private PVJobScanSuccessResultFragment pvJobScanSuccessResultFragment = null;
    private PVJobScanMissedResultFragment pvJobScanMissedResultFragment = null;
    private PVJobUnmatchedScanResultFragment pvJobUnmatchedScanResultFragment = null;


    private String unmatched_assets;
    private String success_assets;
    private String missing_assets = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pv_job_scan_result_screen);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Pv Job");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Looks up the tab layout and pager; both fields are null until this runs.
        getID();

        Intent intent = getIntent();

        if (intent != null) {
            // A missing extra yields null, which is passed on to the fragments as is.
            unmatched_assets = intent.getStringExtra("unmatched_assets");
            success_assets = intent.getStringExtra("success_assets");
            missing_assets = intent.getStringExtra("missing_assets");
        }

        // Tabs take their labels from the adapter's page titles once the adapter is set in
        // setupViewPager.
        tablayout_pv_job_scan_result_screen.setupWithViewPager(viewpager_pv_job_scan_result_screen);

        viewpager_pv_job_scan_result_screen.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves to the selected page without the scroll animation.
                viewpager_pv_job_scan_result_screen.setCurrentItem(position, false);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Runs after the extras are read so that the fragments receive the filled-in values.
        setupViewPager(viewpager_pv_job_scan_result_screen);

    }

    private void getID() {
        tablayout_pv_job_scan_result_screen = (TabLayout) findViewById(R.id.tablayout_pv_job_scan_result_screen);
        viewpager_pv_job_scan_result_screen = (ViewPager) findViewById(R.id.viewpager_pv_job_scan_result_screen);
        // With a limit of 3 and only three pages, every fragment stays created while the user
        // switches tabs.
        viewpager_pv_job_scan_result_screen.setOffscreenPageLimit(3);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                // The up arrow closes this screen and returns to the one that started it.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }


    private void setupViewPager(ViewPager viewPager) {

        PVJobScanResultAdapter adapter = new PVJobScanResultAdapter(getSupportFragmentManager());

        pvJobScanSuccessResultFragment = new PVJobScanSuccessResultFragment();
        pvJobScanMissedResultFragment = new PVJobScanMissedResultFragment();
        pvJobUnmatchedScanResultFragment = new PVJobUnmatchedScanResultFragment();

        // One Bundle carries all three strings and is given to every fragment, so each fragment
        // can reach any of the lists by its key.
        Bundle bundle = new Bundle();
        bundle.putString("unmatched_assets", unmatched_assets);
        bundle.putString("success_assets", success_assets);
        bundle.putString("missing_assets", missing_assets);

        pvJobScanSuccessResultFragment.setArguments(bundle);
        pvJobScanMissedResultFragment.setArguments(bundle);
        pvJobUnmatchedScanResultFragment.setArguments(bundle);

        // The order of the addFragment calls sets the tab order, and the titles given here become
        // the tab labels.
        adapter.addFragment(pvJobScanSuccessResultFragment, "Success");
        adapter.addFragment(pvJobScanMissedResultFragment, "Missed");
        adapter.addFragment(pvJobUnmatchedScanResultFragment, "UnMatched");


        viewPager.setAdapter(adapter);

    }


}
