/*
 * Robolectric tests that drive the home screen through the Physical Verification menu and check
 * both what the screens show and the rows left in server.store, the fake backend inherited from
 * JobTest. The flows covered are creating a PV job, listing My Jobs and all jobs, scanning tags
 * for a batch, syncing a batch and closing one. They also cover paging past a full page and
 * turning the screen while a request is on its way. Each test first calls openMenu (directly or
 * through myJobs), which signs in and sets the shared home field. The helpers click and loaded
 * read that field, so they only work after it. Tests that turn the screen replace home with the
 * activity that turnWhileLoading returns, so later lookups use the new one.
 */
package com.lorrino.fragment.fixedasset.pvjob;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lorrino.JobTest;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.realappdsgroup.fixedassets.pvjob.PVJobScanScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 900dp height is a tall screen, so more list rows are laid out at once; row, rowOrNull and
 * tags only look at attached children.
 */
@Config(qualifiers = "h900dp")
public class PvJobsTest extends JobTest {
    /**
     * Set by openMenu on every path into a test, and read by click, loaded and the direct
     * findViewById calls.
     */
    private HomeScreen home;

    /** Signs ASHA in and opens the second-level menu item of Physical Verification. */
    private void openMenu(String item) {
        signedIn("ASHA");
        home = home();
        tapRow(list(home, R.id.recyclerView_home_fragment), "Physical Verification");
        // Tapping the first item changes the home list. The wait holds off the second tap until
        // the sub-item is actually in the list, which would otherwise be missed.
        waitFor("the PV menu", () -> holds(list(home, R.id.recyclerView_home_fragment), item));
        tapRow(list(home, R.id.recyclerView_home_fragment), item);
    }

    /** The filter of My Jobs applied as it opens: the last seven days. */
    private RecyclerView myJobs() {
        openMenu("PV Jobs");
        click(R.id.btn_apply_pv_job_filter_fragment);
        // loaded blocks until at least one row is attached, so callers can use row() on the result
        // straight away.
        return loaded(R.id.recyclerView_my_assigned_job_fragment);
    }

    private RecyclerView loaded(int listId) {
        // The list is null until its fragment has a view. The null check comes first so
        // getChildCount is never called on null.
        waitFor("the PV jobs", () -> list(home, listId) != null && list(home, listId).getChildCount() > 0);
        return list(home, listId);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    /**
     * This throws rather than returning null, so a missing row fails with the text that was sought
     * instead of a NullPointerException later.
     */
    private static View row(RecyclerView list, String text) {
        View row = rowOrNull(list, text);
        if (row == null) throw new AssertionError("No row shows " + text);
        return row;
    }

    private static View rowOrNull(RecyclerView list, String text) {
        // Only attached children are scanned, so a row that is scrolled off screen counts as
        // absent.
        for (int i = 0; i < list.getChildCount(); i++) if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    /** The tags a result tab lists, in order. */
    private static String tags(Activity screen, int listId) {
        RecyclerView list = list(screen, listId);
        StringBuilder tags = new StringBuilder();
        // The text of each row is joined with single spaces and no leading space, for example
        // "NRL/FA/1302 NRL/FA/1303", so one assertEquals checks both the contents and the order.
        for (int i = 0; i < list.getChildCount(); i++) tags.append(i == 0 ? "" : " ").append(text(list.getChildAt(i), R.id.txt_item1_common_vertical_adapter));
        return tags.toString();
    }

    /** Adds open and closed batches of ASHA's legal entity, alternately created by RAVI and by ASHA. */
    private static void moreBatches(int count, String assignee) {
        for (int i = 0; i < count; i++) {
            // Batch 1301's stored row is the template. It is copied into a fresh LinkedHashMap so
            // the puts below build a new row and do not edit the template's map.
            Map<String, String> batch = new LinkedHashMap<>(server.store.first("pv_batches", "PV_HDR_ID", "1301"));
            // IDs and document numbers start at 1310. For example, count 18 adds NRL/PV/1310
            // through NRL/PV/1327.
            batch.put("PV_HDR_ID", String.valueOf(1310 + i));
            batch.put("DOC_NUM", "NRL/PV/" + (1310 + i));
            batch.put("ASSIGNEE_ID", assignee);
            // Even i gets creator 102 and status 119999, the status a batch has after
            // closesABatchAfterConfirmation. Odd i gets 101 and 119998, the status
            // createsAPvJobForAnEmployee sees on a new batch.
            batch.put("CREATED_BY", i % 2 == 0 ? "102" : "101");
            batch.put("STATUS", i % 2 == 0 ? "119999" : "119998");
            server.store.insert("pv_batches", batch);
        }
    }

    /** Scrolls to the end of a full page of 20 rows, which asks for the next page, and waits for its answer. */
    private static void scrollToNextPage(RecyclerView jobs) {
        // Only a full first page of 20 rows makes the list ask for more, so the helper refuses to
        // run on any other count.
        assertEquals(20, jobs.getAdapter().getItemCount());
        // Up to 200 steps of 50px (10000px) are tried. The loop stops as soon as the progress
        // dialog shows.
        for (int i = 0; i < 200 && !loading(); i++) {
            jobs.scrollBy(0, 50);
            // idle is skipped once loading has begun. Otherwise the answer could arrive and
            // dismiss the dialog before the assertion below sees it.
            if (!loading()) idle();
        }
        assertTrue("the next page is asked for", loading());
        waitFor("the next page", () -> !loading());
    }

    private static boolean loading() {
        // instanceof is false for a null latest dialog, so the isShowing call is only reached on
        // an actual ProgressDialog.
        return ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The alert showing the message, once it shows. */
    private static AlertDialog dialog(String message) {
        // A one-slot array lets the lambda hand back the match, since captured locals must be
        // effectively final. If several alerts match, the last one in the shown list is kept.
        AlertDialog[] found = new AlertDialog[1];
        waitFor("the message \"" + message + "\"", () -> {
            for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof AlertDialog && shown.isShowing() && holds(shown.getWindow().getDecorView(), message)) found[0] = (AlertDialog) shown;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Arguments are alternating column and value pairs. createRefusesAJobWithAFieldMissing passes
     * none and expects 4 rows, meaning nothing was added.
     */
    private static List<Map<String, String>> batches(String... columnValues) {
        return server.store.where("pv_batches", columnValues);
    }

    @Test
    public void createsAPvJobForAnEmployee() {
        openMenu("Create PV Job");
        click(R.id.txt_create_job_define_assets_fragment);
        // The operating unit and location defaults fill in after the form opens, so the test waits
        // on the unit before reading either field.
        waitFor("the default values", () -> "Delhi Operations".equals(((TextView) home.findViewById(R.id.txt_ou_pb_job_fragment)).getText().toString()));
        assertEquals("Delhi Head Office", ((TextView) home.findViewById(R.id.txt_location_pb_job_fragment)).getText().toString());
        search(home, R.id.txt_employee_pb_job_fragment, "Meena", "Meena");
        pick(home, R.id.txt_category_pb_job_fragment, "IT.Printer");
        click(R.id.btn_pb_job_fragment);

        // Two alerts follow a save: a generic one, then one naming the new batch's DOC_NUM. The
        // row is looked up first so that number can be matched.
        dialog("Created Successfully !");
        Map<String, String> batch = batches("ASSIGNEE_ID", "203", "CATEGORY_IDS", "51,52").get(0);
        dialog("PV Batch " + batch.get("DOC_NUM") + " Created Successfully !");
        assertEquals("11 31 51,52 119998", batch.get("OU_ID") + " " + batch.get("LOCATION_ID") + " " + batch.get("CATEGORY_IDS") + " " + batch.get("STATUS"));
        // A successful save empties the employee field. The second save below also meets no
        // category, so the form is reset rather than kept for another job.
        assertEquals("", ((TextView) home.findViewById(R.id.txt_employee_pb_job_fragment)).getText().toString());

        click(R.id.btn_pb_job_fragment);
        assertEquals("Please Select Atleast 1 Category !", toast());
    }

    @Test
    public void myJobsListsTheJobsAssignedToTheSignedInUser() {
        openMenu("PV Jobs");
        // My Jobs lists only the signed-in user's jobs, so the employee filter that All Jobs shows
        // stays hidden here.
        assertFalse(home.findViewById(R.id.linear_employee_pv_job_filter_fragment).isShown());
        TextView to = home.findViewById(R.id.txt_todate_pv_job_filter_fragment);
        String today = to.getText().toString();
        to.setText("01-Jan-2020");
        click(R.id.btn_apply_pv_job_filter_fragment);
        assertEquals("To Date is less than From Date !", toast());
        // The original to-date is put back so the second apply uses the default range.
        to.setText(today);
        click(R.id.btn_apply_pv_job_filter_fragment);
        RecyclerView jobs = loaded(R.id.recyclerView_my_assigned_job_fragment);
        assertEquals("My Jobs", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(2, jobs.getAdapter().getItemCount());
        View open = row(jobs, "NRL/PV/1301"), closed = row(jobs, "NRL/PV/1303");
        assertEquals("OPEN Delhi Operations Ravi Kumar", text(open, R.id.txt_status_my_assigned_job_adapter) + " "
                + text(open, R.id.txt_ou_my_assigned_job_adapter) + " " + text(open, R.id.txt_assignedby_my_assigned_job_adapter));
        // Only an open batch shows the row of sync and close actions, as the closed batch checked
        // next confirms.
        assertTrue(shown(open, R.id.linear_batch_recho_close_my_assigned_job_adapter));
        assertEquals("CLOSED", text(closed, R.id.txt_status_my_assigned_job_adapter));
        assertFalse(shown(closed, R.id.linear_batch_recho_close_my_assigned_job_adapter));
    }

    @Test
    public void scansTypedAndCameraTagsForAnOpenBatch() {
        // The scan beep is a raw sound, which the test's media player knows nothing of.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        row(myJobs(), "NRL/PV/1301").findViewById(R.id.linear_parent_request_document_list_adapter).performClick();
        // The click only records an intent, so the scan screen is built from the next started
        // activity and run through setup by hand.
        ActivityController<PVJobScanScreen> screen = Robolectric.buildActivity(PVJobScanScreen.class, shadowOf(home).getNextStartedActivity()).setup();
        PVJobScanScreen scan = screen.get();
        int frame = R.id.content_frame_pvjob_scan_screen;
        waitFor("the camera", () -> camera(scan, frame) != null);
        screen.pause().resume(); // the user leaves the screen briefly and comes back
        // This checks that the camera came back unreleased after the pause and resume, not just
        // that a camera exists.
        waitFor("the camera opened again", () -> camera(scan, frame) != null && !shadowOf(camera(scan, frame)).isReleased());
        scan.findViewById(R.id.btn_add_pvjob_scan_screen).performClick();
        assertEquals("Please Enter Barcode No. !", toast());
        ((TextView) scan.findViewById(R.id.edt_barcodeno_pvjob_scan_screen)).setText("NRL/FA/1002");
        ((TextView) scan.findViewById(R.id.edt_description_pvjob_scan_screen)).setText("Under the desk");
        scan.findViewById(R.id.btn_add_pvjob_scan_screen).performClick();
        assertEquals("Barcode No Added in List !", toast());
        // handleResult stands in for a camera decode. The same code sent twice tests the duplicate
        // guard.
        scan.handleResult(new Result("NRL/FA/1003", null, null, BarcodeFormat.QR_CODE));
        assertEquals("Barcode No Added in List !", toast());
        scan.handleResult(new Result("NRL/FA/1003", null, null, BarcodeFormat.QR_CODE));
        assertEquals("Barcode Already exist !", toast());

        shadowOf(scan).clickMenuItem(R.id.action_done_menu);
        press(dialog("2 Tag(s) Saved for Batch NRL/PV/1301 !"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(scan.isFinishing());
        Map<String, String> typed = server.store.first("pv_scans", "PV_HDR_ID", "1301", "TAG_NO", "NRL/FA/1002");
        // A typed tag is stored with SCAN_FLAG 1 and its description, while a camera tag is stored
        // with 0.
        assertEquals("1 Under the desk", typed.get("SCAN_FLAG") + " " + typed.get("DESCRIPTION"));
        assertEquals("0", server.store.first("pv_scans", "PV_HDR_ID", "1301", "TAG_NO", "NRL/FA/1003").get("SCAN_FLAG"));
    }

    @Test
    public void syncShowsTheMatchedMissedAndUnmatchedAssets() {
        row(myJobs(), "NRL/PV/1301").findViewById(R.id.txt_sync_batch_my_assigned_job_adapter).performClick();
        // Syncing opens the result screen as a new activity. The test polls for the intent, since
        // the answer comes back asynchronously.
        waitFor("the sync result", () -> shadowOf(home).peekNextStartedActivity() != null);
        Activity result = next(home);
        TabLayout tabs = result.findViewById(R.id.tablayout_pv_job_scan_result_screen);
        assertEquals("Success Missed UnMatched", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        FragmentManager pages = ((FragmentActivity) result).getSupportFragmentManager();
        // The first pass checks the tabs as first built. The second pass detaches and reattaches
        // every fragment so their views are made again, checking that the lists are refilled from
        // state the fragments keep.
        for (int shown = 1; shown <= 2; shown++) {
            if (shown == 2) { // the views made again on the same fragments, as a pager or the back stack makes them
                for (Fragment page : pages.getFragments()) {
                    pages.beginTransaction().detach(page).commitNow();
                    pages.beginTransaction().attach(page).commitNow();
                }
                idle();
            }
            assertEquals("NRL/FA/1301", tags(result, R.id.recyclerView_pv_job_scan_success_result_fragment));
            assertEquals("NRL/FA/1302 NRL/FA/1303", tags(result, R.id.recyclerView_pv_job_scan_missed_result_fragment));
            assertEquals("NRL/FA/1005 XYZ-999", tags(result, R.id.recyclerView_pv_job_scan_unmatched_result_fragment));
        }
    }

    @Test
    public void closesABatchAfterConfirmation() {
        RecyclerView jobs = myJobs();
        row(jobs, "NRL/PV/1301").findViewById(R.id.txt_close_batch_my_assigned_job_adapter).performClick();
        press(dialog("Are you Sure You Want To Close This Batch !"), DialogInterface.BUTTON_POSITIVE);
        dialog("Batch NRL/PV/1301 Closed Successfully !");
        // The list reloads after the close, so the row is looked up afresh each poll until it
        // reads CLOSED.
        waitFor("the reloaded list", () -> rowOrNull(jobs, "NRL/PV/1301") != null
                && "CLOSED".equals(text(rowOrNull(jobs, "NRL/PV/1301"), R.id.txt_status_my_assigned_job_adapter)));
        View closed = row(jobs, "NRL/PV/1301");
        assertFalse(shown(closed, R.id.linear_batch_recho_close_my_assigned_job_adapter));
        closed.findViewById(R.id.linear_parent_request_document_list_adapter).performClick();
        // With the batch closed, tapping its row must not start the scan screen.
        assertNull("no scan screen for a closed batch", shadowOf(home).peekNextStartedActivity());
        assertEquals("119999", batches("PV_HDR_ID", "1301").get(0).get("STATUS"));
    }

    @Test
    public void allJobsListsEveryAssigneeAndFiltersByEmployee() {
        openMenu("Create PV Job");
        // Reached from Create PV Job, the list covers every assignee, so the employee filter is
        // visible here, unlike in My Jobs.
        click(R.id.txt_myassignedjob_define_assets_fragment);
        assertTrue(home.findViewById(R.id.linear_employee_pv_job_filter_fragment).isShown());
        click(R.id.btn_apply_pv_job_filter_fragment);
        RecyclerView jobs = loaded(R.id.recyclerView_all_pv_job_fragment);
        assertEquals("PV Jobs", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(3, jobs.getAdapter().getItemCount());
        assertEquals("Asha Verma", text(row(jobs, "NRL/PV/1301"), R.id.txt_assignee_my_assigned_job_adapter));
        assertEquals("Meena Iyer", text(row(jobs, "NRL/PV/1302"), R.id.txt_assignee_my_assigned_job_adapter));

        // Popping the back stack returns to the filter with its earlier values, so each pass only
        // changes the one field it tests.
        home.getSupportFragmentManager().popBackStackImmediate();
        ((TextView) home.findViewById(R.id.edt_batchno_pv_job_filter_fragment)).setText("NRL/PV/1302");
        click(R.id.btn_apply_pv_job_filter_fragment);
        RecyclerView batch = loaded(R.id.recyclerView_all_pv_job_fragment);
        assertEquals("a batch number typed with its slashes", 1, batch.getAdapter().getItemCount());
        row(batch, "NRL/PV/1302");

        home.getSupportFragmentManager().popBackStackImmediate();
        ((TextView) home.findViewById(R.id.edt_batchno_pv_job_filter_fragment)).setText("");
        search(home, R.id.linear_employee_pv_job_filter_fragment, "Meena", "Meena");
        click(R.id.btn_apply_pv_job_filter_fragment);
        RecyclerView meenas = loaded(R.id.recyclerView_all_pv_job_fragment);
        assertEquals(1, meenas.getAdapter().getItemCount());
        row(meenas, "NRL/PV/1302");
        home.getSupportFragmentManager().popBackStackImmediate();
        // Coming back from the results, the filter still shows the employee that was applied.
        assertEquals("the applied employee is shown again", "Meena Iyer", ((TextView) home.findViewById(R.id.txt_employee_pv_job_filter_fragment)).getText().toString());
    }

    @Test
    public void createRefusesAJobWithAFieldMissing() {
        openMenu("Create PV Job");
        click(R.id.txt_create_job_define_assets_fragment);
        waitFor("the default values", () -> ((TextView) home.findViewById(R.id.txt_ou_pb_job_fragment)).getText().length() > 0);
        click(R.id.btn_clear_pb_job_fragment);
        // After clearing, the category check comes first. The following steps fill one field at a
        // time, so each refusal names the next missing field: category, then employee, then
        // operating unit, then location.
        click(R.id.btn_pb_job_fragment);
        assertEquals("Please Select Atleast 1 Category !", toast());
        click(R.id.txt_location_pb_job_fragment);
        // Tapping location with no operating unit set is refused with a prompt for the unit.
        assertEquals("Please Select Operating Unit !", toast());
        pick(home, R.id.txt_category_pb_job_fragment, "Furniture.Chair");
        click(R.id.btn_pb_job_fragment);
        assertEquals("Please Select Employee !", toast());
        search(home, R.id.txt_employee_pb_job_fragment, "Karan", "Karan");
        click(R.id.btn_pb_job_fragment);
        assertEquals("Please Select Operating Unit !", toast());
        pick(home, R.id.txt_ou_pb_job_fragment, "Gurgaon Operations");
        click(R.id.btn_pb_job_fragment);
        assertEquals("Please Select Location !", toast());
        assertEquals(4, batches().size());
    }

    @Test
    public void listsKeepTheirRowsAndActionsWhenScrolledToAnEmptyPage() {
        // With 18 added batches, My Jobs shows a full first page of 20 rows, as scrollToNextPage
        // requires, and the page asked for next comes back with nothing new.
        moreBatches(18, "201");
        RecyclerView mine = myJobs();
        scrollToNextPage(mine);
        // An empty next page must leave the rows already loaded on screen.
        assertTrue("My Jobs still shows its rows", mine.isShown());

        openMenu("Create PV Job");
        click(R.id.txt_myassignedjob_define_assets_fragment);
        search(home, R.id.linear_employee_pv_job_filter_fragment, "Asha", "Asha");
        click(R.id.btn_apply_pv_job_filter_fragment);
        RecyclerView all = loaded(R.id.recyclerView_all_pv_job_fragment);
        scrollToNextPage(all);
        assertTrue("PV Jobs still shows its rows", all.isShown());
        for (int i = 0; i < all.getChildCount(); i++) {
            View row = all.getChildAt(i);
            String doc = text(row, R.id.txt_batchno_my_assigned_job_adapter);
            // In each attached row, the close and sync actions show exactly when the status reads
            // OPEN.
            assertEquals(doc, "OPEN".equals(text(row, R.id.txt_status_my_assigned_job_adapter)), shown(row, R.id.linear_batch_recho_close_my_assigned_job_adapter));
            // The assigned-by line shows exactly when the stored batch was created by 102, which
            // moreBatches alternates on even and odd rows.
            assertEquals(doc, "102".equals(batches("DOC_NUM", doc).get(0).get("CREATED_BY")), shown(row, R.id.linear_assignedby_my_assigned_job_adapter));
        }
    }

    @Test
    public void myJobsTurnedWhileTheirAnswerIsOnTheWayGoOn() {
        openMenu("PV Jobs");
        ((TextView) home.findViewById(R.id.txt_fromdate_pv_job_filter_fragment)).setText("01-Jan-2020");
        ((TextView) home.findViewById(R.id.txt_todate_pv_job_filter_fragment)).setText("31-Jan-2020");
        // turnWhileLoading returns the activity that comes after the turn. home is replaced so the
        // lookups below find views in it.
        home = turnWhileLoading(home, () -> click(R.id.btn_apply_pv_job_filter_fragment));
        // No batch falls in January 2020, so the request that survived the turn ends in the
        // empty-result toast and the no-data view.
        waitForToast("No Record Found !");
        assertTrue(home.findViewById(R.id.txt_nodata_my_assigned_job_fragment).isShown());
    }
}
