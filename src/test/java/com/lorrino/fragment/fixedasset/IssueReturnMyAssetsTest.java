/*
 * Drives the fixed-asset issue, issued-list, return and my-assets screens of HomeScreen under
 * Robolectric. Each test checks what the screens show and then the rows left in server.store.
 * Every test starts with open, which signs in, walks the home menu to one entry and stores the
 * live activity in home. The helpers view, text, click and waitForRows all read through that
 * field, so a test that recreates the activity must reassign home before calling them again. Tests
 * that need data beyond the seeded rows write it straight into server.store before opening any
 * screen.
 */
package com.lorrino.fragment.fixedasset;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrino.JobTest;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue assets, the issued list with update and cancel, return issued assets and my assets, through the app's screens. */
public class IssueReturnMyAssetsTest extends JobTest {
    /**
     * The activity every lookup goes through. It is reassigned by open and after each rotation,
     * because the views of a recreated activity are not reachable from the old instance.
     */
    private HomeScreen home;

    // --- the jobs ---

    @Test
    public void issuesPickedAssetsToAnEmployee() {
        openIssueOption(R.id.txt_issue_assets_options_fragment);
        // The defaults arrive after the fragment is shown, so the test polls until the
        // operating-unit field holds its default before reading the location and category list.
        waitFor("the defaults", () -> text(R.id.txt_ou_issue_assets_fragment).equals("Delhi Operations"));
        assertEquals("Delhi Head Office", text(R.id.txt_location_issue_assets_fragment));
        assertTrue(holds(view(R.id.listView_category_issue_assets_fragment), "IT.Laptop"));

        // Pressing Issue with no employee must stop at a toast. Later steps rely on no request
        // being sent here.
        click(R.id.btn_issue_assets_fragment);
        assertEquals("Please Select Employee !", toast());

        pickEmployee(R.id.txt_employee_issue_assets_fragment, "Karan", "Karan Singh");
        click(R.id.txt_assets_issue_assets_fragment);
        // The first item of the choice dialog leads to the search screen, which next(home) then
        // returns as an activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity picker = next(home);
        ((EditText) picker.findViewById(R.id.edt_search_screen)).setText("NRL/FA/12");
        picker.findViewById(R.id.img_search_screen).performClick();
        RecyclerView assets = list(picker, R.id.recyclerView_search_screen);
        // The prefix typed above matches several doc numbers. Exactly two rows are expected
        // because the asset that is already issued is left out, as the next line checks.
        waitFor("the free assets", () -> assets.getChildCount() == 2);
        assertFalse("an issued asset is not offered", holds(assets, "HP-1201"));
        tapRow(assets, "AS-1204");
        tapRow(assets, "HP-1205");
        // The done item sits in the action bar, not in the content view, so it is looked up
        // through the decor view.
        picker.getWindow().getDecorView().findViewById(R.id.action_done_menu).performClick();
        // Delivers the picker's result to home. Without this step the picked assets never reach
        // the issue form's list.
        returnResult(home, picker);
        assertTrue(holds(view(R.id.listView_assets_issue_assets_fragment), "ProBook 450"));

        pickDate(home, R.id.txt_issuedate_issue_assets_fragment, LocalDate.now());
        pickDate(home, R.id.txt_expecteddate_issue_assets_fragment, LocalDate.now().plusDays(10));
        ((EditText) view(R.id.edt_description_issue_assets_fragment)).setText("Laptops for the training batch");
        click(R.id.btn_issue_assets_fragment);
        waitFor("the server's message", () -> "2 Asset(s) Issued Successfully !".equals(alertMessage()));
        // A blank employee field after success shows that the form was reset for the next issue.
        assertEquals("", text(R.id.txt_employee_issue_assets_fragment));

        // where takes column/value pairs and returns only the rows matching all of them. The exact
        // description keeps rows seeded earlier out of the count of two.
        List<Map<String, String>> stored = server.store.where("asset_issues", "EMPLOYEE_ID", "204", "STATUS", "119991",
                "DESCRIPTION", "Laptops for the training batch");
        assertEquals(2, stored.size());
        // Index 0 and 1 are expected to follow the order in which the two assets were ticked, 1204
        // first and then 1205.
        assertEquals("1204", stored.get(0).get("ASSET_ID"));
        assertEquals("1205", stored.get(1).get("ASSET_ID"));
        assertEquals(LocalDate.now().plusDays(10).toString(), stored.get(0).get("EXPECTED_DATE_OF_RETURN"));
        assertEquals("Laptops for the training batch", stored.get(1).get("DESCRIPTION"));
        assertEquals("101", stored.get(1).get("CREATED_BY"));
    }

    @Test
    public void listsWhatWasIssuedInTheFilteredDates() {
        openIssueOption(R.id.txt_issued_assets_options_fragment);
        pickDate(home, R.id.txt_fromdate_issued_assets_filter_fragment, LocalDate.now());
        // A To date one day before the From date must be refused by the filter with a toast,
        // before any list is requested.
        pickDate(home, R.id.txt_todate_issued_assets_filter_fragment, LocalDate.now().minusDays(1));
        click(R.id.btn_issued_assets_filter_fragment);
        assertEquals("To Date is less than From Date !", toast());

        pickDate(home, R.id.txt_fromdate_issued_assets_filter_fragment, LocalDate.now().minusDays(3));
        pickDate(home, R.id.txt_todate_issued_assets_filter_fragment, LocalDate.now());
        click(R.id.btn_issued_assets_filter_fragment);
        RecyclerView issued = waitForRows(R.id.recyclerView_issued_list_fragment);
        // shown builds the date in the row format, so the match is against the text the row
        // displays.
        assertTrue(holds(issued, "NRL/FA/1201") && holds(issued, "Meena Iyer") && holds(issued, shown(LocalDate.now().minusDays(3))));
        assertTrue(holds(issued, "NRL/FA/1206"));
        assertFalse("issued before the From date", holds(issued, "NRL/FA/1202"));
        assertFalse("returned, not issued", holds(issued, "NRL/FA/1203"));
    }

    @Test
    public void updatesOneIssueAndCancelsAnother() {
        openIssueOption(R.id.txt_issued_assets_options_fragment);
        // The filter is left at its default dates, so the list shows whatever that default range
        // holds.
        click(R.id.btn_issued_assets_filter_fragment);
        tapRow(waitForRows(R.id.recyclerView_issued_list_fragment), "NRL/FA/1201");
        // The update screen opens with its status radio preset from the tapped row.
        assertTrue("an issued row opens as Issued", ((android.widget.RadioButton) view(R.id.radio_issued_update_issue_asset_fragment)).isChecked());
        pickEmployee(R.id.txt_employee_update_issue_asset_fragment, "Karan", "Karan Singh");
        LocalDate expected = LocalDate.now().plusDays(45);
        pickDate(home, R.id.txt_expected_date_update_issue_asset_fragment, expected);
        click(R.id.btn_update_issue_asset_fragment);
        waitFor("the update", () -> "Asset Issue Updated Successfully !".equals(alertMessage()));
        // Issue row 1251 is the one the tapped row stands for. The update has to change that row,
        // not insert a new one.
        Map<String, String> updated = server.store.first("asset_issues", "ASSET_ISSUE_ID", "1251");
        assertEquals("204", updated.get("EMPLOYEE_ID"));
        assertEquals(expected.toString(), updated.get("EXPECTED_DATE_OF_RETURN"));
        // The status stays at the same value a new issue writes, because only the employee and
        // expected date were edited.
        assertEquals("119991", updated.get("STATUS"));

        // Back returns to the issued list, which is built again, so the test waits for its rows
        // before tapping.
        home.onBackPressed();
        tapRow(waitForRows(R.id.recyclerView_issued_list_fragment), "NRL/FA/1206");
        click(R.id.radio_cancel_update_issue_asset_fragment);
        // Cancel without a cancel reason must be refused. The wrong-assignment radio below is the
        // reason that lets it through.
        click(R.id.btn_update_issue_asset_fragment);
        assertEquals("Please Select Wrong Assignment !", toast());
        click(R.id.radio_wrong_assign_update_issue_asset_fragment);
        click(R.id.btn_update_issue_asset_fragment);
        waitFor("the cancel", () -> "Asset Issue Cancelled Successfully !".equals(alertMessage()));
        // The cancel is stored as a status change on issue row 1254, not as a delete.
        assertEquals("119992", server.store.first("asset_issues", "ASSET_ISSUE_ID", "1254").get("STATUS"));
    }

    @Test
    public void returnsSelectedIssuedAssets() {
        open("Return Issued Assets");
        pickEmployee(R.id.txt_employee_return_issued_assets_filter_fragment, "Asha", "Asha Verma");
        click(R.id.btn_return_issued_assets_filter_fragment);
        RecyclerView issued = waitForRows(R.id.recyclerView_return_issued_list_fragment);
        // The return list offers only rows still issued, so the asset returned earlier must not
        // appear.
        assertFalse("only ISSUED items", holds(issued, "NRL/FA/1203"));
        tapRow(issued, "NRL/FA/1202");
        tapRow(issued, "NRL/FA/1206");
        // The done item moves the two ticked rows on to the submit screen. idle lets that fragment
        // change finish before its views are looked up.
        home.getWindow().getDecorView().findViewById(R.id.action_done_menu).performClick();
        idle();

        click(R.id.btn_submit_return_issued_asset);
        // A return reason radio is required before any request is sent.
        assertEquals("Please Select Return Reason !", toast());
        click(R.id.radio_handover_submit_issued_asset_fragment);
        ((EditText) view(R.id.edt_reason_submit_return_issued_asset)).setText("Handed over to the new site team");
        click(R.id.btn_submit_return_issued_asset);
        // Success on this screen is reported with a toast, unlike the alerts on the issue screens.
        waitFor("the returned message", () -> ShadowToast.showedToast("2 Asset(s) Returned Successfully !"));
        // Both of this employee's issued rows are returned, so the reloaded list is empty and
        // shows its no-data view.
        waitFor("the emptied list", () -> view(R.id.txt_nodata_return_issued_list_fragment).getVisibility() == View.VISIBLE);

        // 1252 and 1254 are the issue rows behind the two ticked assets. Each must carry the same
        // returned status, today's TO_DATE, the handover reason value and the typed text.
        for (String id : new String[]{"1252", "1254"}) {
            Map<String, String> returned = server.store.first("asset_issues", "ASSET_ISSUE_ID", id);
            assertEquals("119993", returned.get("STATUS"));
            assertEquals(LocalDate.now().toString(), returned.get("TO_DATE"));
            assertEquals("119997", returned.get("REASON_VSET"));
            assertEquals("Handed over to the new site team", returned.get("RETURN_REASON"));
        }
    }

    @Test
    public void showsTheUsersOwnAssetsWithTheirStatus() {
        open("My Assets");
        click(R.id.btn_my_assets_filter_fragment);
        RecyclerView mine = waitForRows(R.id.recyclerView_my_assets_fragment);
        // Only the signed-in user's issued assets are listed: two rows, and none belonging to
        // another employee.
        assertEquals(2, mine.getAdapter().getItemCount());
        assertTrue(holds(mine, "NRL/FA/1202") && holds(mine, "NRL/FA/1206") && holds(mine, "ISSUED"));
        assertFalse("Meena's asset", holds(mine, "NRL/FA/1201"));

        // The manufacturer is changed directly in the store. The next search then has to match a
        // value that contains a space.
        server.store.first("assets", "ASSET_ID", "1206").put("MANUFACTURER_NAME", "Lenovo India");
        home.onBackPressed();
        // idle lets the back navigation finish before the filter's EditText is looked up.
        idle();
        ((EditText) view(R.id.edt_manufacturedby_my_assets_filter_fragment)).setText("Lenovo India");
        click(R.id.btn_my_assets_filter_fragment);
        mine = waitForRows(R.id.recyclerView_my_assets_fragment);
        assertTrue("a manufacturer typed with a space", mine.getAdapter().getItemCount() == 1 && holds(mine, "NRL/FA/1206"));

        home.onBackPressed();
        idle();
        ((EditText) view(R.id.edt_manufacturedby_my_assets_filter_fragment)).setText("");
        click(R.id.txt_asset_status_my_assets_filter_fragment);
        Activity statuses = next(home);
        tapRow(list(statuses, R.id.recyclerView_filter_common_screen), "RETURNED");
        returnResult(home, statuses);
        click(R.id.btn_my_assets_filter_fragment);
        mine = waitForRows(R.id.recyclerView_my_assets_fragment);
        // The returned asset is expected with its status text and a date one day back, as the
        // seeded row holds it.
        assertTrue(holds(mine, "NRL/FA/1203") && holds(mine, "RETURNED") && holds(mine, shown(LocalDate.now().minusDays(1))));
    }

    @Test
    public void issuedFilterDropsTheLocationWhenTheOperatingUnitChanges() {
        openIssueOption(R.id.txt_issued_assets_options_fragment);
        pick(home, R.id.txt_location_issued_assets_filter_fragment, "Delhi Head Office");
        pick(home, R.id.txt_ou_issued_assets_filter_fragment, "Gurgaon Operations");
        // Picking a new operating unit must clear the location picked under the old one.
        assertEquals("", text(R.id.txt_location_issued_assets_filter_fragment));
        click(R.id.btn_issued_assets_filter_fragment);
        // Either rows or the no-data view end the wait, so an empty answer fails on the assertion
        // below rather than on a timeout.
        waitFor("the answer", () -> view(R.id.recyclerView_issued_list_fragment) != null && (((RecyclerView) view(R.id.recyclerView_issued_list_fragment)).getChildCount() > 0
                || view(R.id.txt_nodata_issued_list_fragment).getVisibility() == View.VISIBLE));
        assertTrue("Gurgaon's issue, in its own location", holds(view(R.id.recyclerView_issued_list_fragment), "NRL/FA/1206"));
    }

    @Test
    public void aLocationPickerLeftByATurnTakesItsLateAnswerQuietly() {
        openIssueOption(R.id.txt_issued_assets_options_fragment);
        // No assertion follows. The test passes as long as the rotation during loading and the
        // late answer raise no exception.
        home = turnWhileLoading(home, () -> click(R.id.txt_location_issued_assets_filter_fragment));
    }

    @Test
    public void anIssuedListLeftByATurnTakesItsLateAnswerQuietly() {
        openIssueOption(R.id.txt_issued_assets_options_fragment);
        // Both dates twenty years back leave the range empty, so the late answer can only be the
        // no-record toast.
        pickDate(home, R.id.txt_fromdate_issued_assets_filter_fragment, LocalDate.now().minusYears(20));
        pickDate(home, R.id.txt_todate_issued_assets_filter_fragment, LocalDate.now().minusYears(20));
        home = turnWhileLoading(home, () -> click(R.id.btn_issued_assets_filter_fragment));
        waitForToast("No Record Found !");
    }

    @Test
    public void myAssetsLeftByATurnTakeTheirLateAnswerQuietly() {
        open("My Assets");
        ((EditText) view(R.id.edt_doc_no_my_assets_filter_fragment)).setText("NRL/FA/9999");
        home = turnWhileLoading(home, () -> click(R.id.btn_my_assets_filter_fragment));
        waitForToast("No Record Found !");
    }

    // --- the rules these jobs rest on ---

    @Test
    public void issuedFilterNamesTheMissingDateAndReturnedRowsDoNotOpen() {
        openIssueOption(R.id.txt_issued_assets_options_fragment);
        ((TextView) view(R.id.txt_todate_issued_assets_filter_fragment)).setText("");
        click(R.id.btn_issued_assets_filter_fragment);
        assertEquals("Please Select To Date !", toast());
        ((TextView) view(R.id.txt_todate_issued_assets_filter_fragment)).setText(shown(LocalDate.now()));
        ((TextView) view(R.id.txt_fromdate_issued_assets_filter_fragment)).setText("");
        click(R.id.btn_issued_assets_filter_fragment);
        assertEquals("Please Select From Date !", toast());

        // The From date is restored a week back, so the RETURNED status filter below is the only
        // reason the returned row appears.
        pickDate(home, R.id.txt_fromdate_issued_assets_filter_fragment, LocalDate.now().minusDays(7));
        click(R.id.txt_status_issued_assets_filter_fragment);
        Activity statuses = next(home);
        tapRow(list(statuses, R.id.recyclerView_filter_common_screen), "RETURNED");
        returnResult(home, statuses);
        click(R.id.btn_issued_assets_filter_fragment);
        tapRow(waitForRows(R.id.recyclerView_issued_list_fragment), "NRL/FA/1203");
        // Tapping a returned row shows this alert instead of opening the update screen.
        assertEquals("Asset Returned !", alertMessage());
        // The update fragment never inflates, so the lookup of its button returns null.
        assertEquals("the update screen does not open", null, view(R.id.btn_update_issue_asset_fragment));
    }

    @Test
    public void bothIssueListsPageOnAndKeepTheirRowsAtTheEnd() {
        // Counts the issued rows of LE 1 whose FROM_DATE is no earlier than seven days ago. The
        // loop below tops these up to 28.
        int open = Store.filter(server.store.where("asset_issues", "LE_ID", "1", "STATUS", "119991"), // those the default filter's week shows
                issue -> !LocalDate.parse(issue.get("FROM_DATE")).isBefore(LocalDate.now().minusDays(7))).size();
        // Adds 28 minus that count copies. For example, with 3 matching rows, 25 copies are
        // inserted and the list holds 20 rows on page one and 8 on page two.
        for (int i = 0; open + i < 28; i++) {
            // The row is copied into a new map so the seeded row 1251 keeps its values. Each copy
            // gets a fresh id and yesterday's date so it falls inside the default week.
            Map<String, String> row = new LinkedHashMap<>(server.store.first("asset_issues", "ASSET_ISSUE_ID", "1251"));
            row.put("ASSET_ISSUE_ID", server.store.newId());
            row.put("FROM_DATE", LocalDate.now().minusDays(1).toString());
            server.store.insert("asset_issues", row);
        }
        openIssueOption(R.id.txt_issued_assets_options_fragment);
        click(R.id.btn_issued_assets_filter_fragment);
        pageToTheEnd(R.id.recyclerView_issued_list_fragment, R.id.loadItemsLayout_issued_list_fragment, R.id.txt_nodata_issued_list_fragment);

        // The return list is expected to page through the same 28 issued rows.
        open("Return Issued Assets");
        click(R.id.btn_return_issued_assets_filter_fragment);
        pageToTheEnd(R.id.recyclerView_return_issued_list_fragment, R.id.loadItemsLayout_return_issued_list_fragment, R.id.txt_nodata_return_issued_list_fragment);
    }

    /** 28 rows: page two (8 rows) loads and hides its footer; page three is empty and the 28 rows stay. */
    private void pageToTheEnd(int listId, int footerId, int noDataId) {
        RecyclerView rows = waitForRows(listId);
        // The first page is expected to hold exactly 20 rows.
        waitFor("the first page", () -> rows.getAdapter().getItemCount() == 20);
        for (int page = 2; page <= 3; page++) {
            // The store's monitor is held while dragging, so the reply waits and the loading
            // footer stays visible long enough to be observed.
            synchronized (server.store) { // holds the stand-in's answer until the footer has been seen
                drag(rows);
                waitFor("page " + page + " to load", () -> view(footerId).getVisibility() == View.VISIBLE);
            }
            waitFor("the footer to hide", () -> view(footerId).getVisibility() == View.GONE);
            // The count stays at 28 after both pages: page two adds its 8 rows and page three adds
            // none, and neither clears the earlier ones.
            assertEquals(28, rows.getAdapter().getItemCount());
        }
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, view(noDataId).getVisibility());
    }

    // --- helpers ---

    private void open(String menu2) {
        // Each test signs in again and builds a new HomeScreen, so no screen state carries over
        // from an earlier test.
        signedIn("ASHA");
        home = home();
        tapRow(list(home, R.id.recyclerView_home_fragment), "Fixed Assets");
        // The submenu replaces the home list's rows after the first tap, so the test waits until
        // the wanted entry is present.
        waitFor(menu2, () -> holds(list(home, R.id.recyclerView_home_fragment), menu2));
        tapRow(list(home, R.id.recyclerView_home_fragment), menu2);
        // Runs pending main-looper work so the fragment opened by the menu is in place before its
        // views are used.
        idle();
    }

    private void openIssueOption(int option) {
        open("Issue Assets");
        click(option);
    }

    private View view(int id) {
        // Searches only home's current view tree. A view of a fragment that is not shown comes
        // back null, as one of the tests relies on.
        return home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        // idle afterwards runs whatever the click posted, such as a fragment transaction or a
        // toast.
        view(id).performClick();
        idle();
    }

    private RecyclerView waitForRows(int id) {
        // Returns once at least one row is laid out. Callers that need an exact count wait again
        // themselves.
        waitFor("the list", () -> view(id) != null && ((RecyclerView) view(id)).getChildCount() > 0);
        return (RecyclerView) view(id);
    }

    /** Opens the employee search, searches for the text and ticks the row's box. */
    private void pickEmployee(int field, String query, String name) {
        search(home, field, query, name);
        // Checks that the employee picked in the search screen was written back into the field.
        assertEquals(name, ((TextView) view(field)).getText().toString());
    }

    private static String alertMessage() {
        // Uses the most recent dialog even if it is already dismissed. The result is null when
        // there is no dialog or no standard message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The date as the list rows show it (dd-MMM-yyyy). */
    private static String shown(LocalDate day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so the month value is lowered by one; for example, month 3
        // becomes 2. The time of day is left as is, since only the day is formatted.
        calendar.set(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Locale.ENGLISH fixes the month abbreviation, so day 5 of month 1 prints as 05-Jan-yyyy
        // whatever the default locale is.
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(calendar.getTime());
    }

    /** A finger drag up across the list, which scrolls it to its end. */
    private static void drag(RecyclerView list) {
        float x = list.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // Touches down 10 px above the list's bottom, at its horizontal centre.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, list.getHeight() - 10, 0));
        for (int step = 1; step <= 20; step++) {
            // Twenty moves, 300 px and 10 ms apart, take the finger 6000 px up. For an 800 px
            // list, the last move lands at 790 − 6000 = −5210. Speed and distance together reach
            // the end of the list.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, list.getHeight() - 10 - step * 300, 0));
        }
        // Lifting at −6000 ends the gesture above the list, finishing the fling.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, -6000, 0));
    }

    @Test
    public void returnTurnedWhileItsAnswerIsOnTheWayGoesOn() {
        open("Return Issued Assets");
        // This employee has the single issued row 1251, so returning it leaves the list empty.
        pickEmployee(R.id.txt_employee_return_issued_assets_filter_fragment, "Meena", "Meena Iyer");
        click(R.id.btn_return_issued_assets_filter_fragment);
        tapRow(waitForRows(R.id.recyclerView_return_issued_list_fragment), "NRL/FA/1201");
        home.getWindow().getDecorView().findViewById(R.id.action_done_menu).performClick();
        idle();
        click(R.id.radio_handover_submit_issued_asset_fragment);
        synchronized (server.store) { // holds the stand-in's answers until the screen is made again
            click(R.id.btn_submit_return_issued_asset);
            // Rotates while the submit's answer is held back. The new instance must take that
            // answer without crashing.
            home = turned(home);
            // Back from the submit screen makes the list request its rows again. Rotating once
            // more puts that request's answer on yet another instance.
            home.onBackPressed(); // the list asks again, after the return's answer
            idle();
            home = turned(home);
        }
        // Once the lock is released, the return goes through and the reloaded list is empty, shown
        // by the toast and the no-data view.
        waitForToast("No Record Found !");
        assertEquals(View.VISIBLE, view(R.id.txt_nodata_return_issued_list_fragment).getVisibility());
        // The held return still reached the store, with the same returned status as in
        // returnsSelectedIssuedAssets.
        assertEquals("119993", server.store.first("asset_issues", "ASSET_ISSUE_ID", "1251").get("STATUS"));
    }
}
