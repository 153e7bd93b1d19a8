/*
 * Robolectric tests that drive the home screen and the screens it opens by clicking their views,
 * then check the fragment or activity that appears, the texts shown, the saved preferences and the
 * rows that searches return. Each test calls signedIn and usually home(), then moves between
 * screens with the inherited tapRow, next, returnResult, waitFor and idle helpers, and with type,
 * pref and answer from SignInJobsTest. Some tests first add rows to server.store so that lists
 * grow past one page or past the screen height. The helpers below are shared by several tests:
 * searchEmployees opens the employee search, pagesToTheEnd drags a list until its second page
 * arrives, and checked reads the ticked legal-entity rows.
 */
package com.lorrino.realappdsgroup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrino.JobTest;
import com.lorrino.fragment.Menu2Fragment;
import com.lorrino.fragment.documentmanagement.DocumentFilterFragment;
import com.lorrino.fragment.fixedasset.defineassets.DefineAssetsFragment;
import com.lorrino.fragment.fixedasset.issueassets.IssueAssetOptionsFragment;
import com.lorrino.fragment.fixedasset.myassets.MyAssetsFilterFragment;
import com.lorrino.fragment.fixedasset.pvjob.MyAssignedJobFilterFragment;
import com.lorrino.fragment.fixedasset.pvjob.PVJobFragment;
import com.lorrino.fragment.fixedasset.retireasset.RetireAssetFilterFragment;
import com.lorrino.fragment.fixedasset.returnissuedasset.ReturnIssuedAssetFilterFragment;
import com.lorrino.utils.PreferenceUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;

import static com.lorrino.realappdsgroup.SignInJobsTest.answer;
import static com.lorrino.realappdsgroup.SignInJobsTest.pref;
import static com.lorrino.realappdsgroup.SignInJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-6 and 8 of issue 3: the home menu, the profile, the legal entity and the pickers. */
public class HomeJobsTest extends JobTest {
    /**
     * Reads a view's current text as a String, so the id must belong to a TextView or a subclass
     * of it.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the fragment that the support FragmentManager holds in the home container
     * framLayout_home_screen, which is how the tests see which menu screen a tap put up.
     */
    private static Fragment shown(HomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.framLayout_home_screen);
    }

    /** Opens Request Document, then the employee picker, and searches it for the text. */
    private SearchScreen searchEmployees(HomeScreen home, String name) {
        // Request Document has to be opened first, because the employee picker row belongs to its
        // filter fragment.
        tapRow(list(home, R.id.recyclerView_home_fragment), "Request Document");
        home.findViewById(R.id.linear_empname_request_doc_filter_fragment).performClick();
        SearchScreen search = next(home);
        type(search, R.id.edt_search_screen, name);
        search.findViewById(R.id.img_search_screen).performClick();
        ListView rows = search.findViewById(R.id.listView_search_screen);
        // The list is still empty right after the click, so this waits for the first rows to come
        // back. A search that matches nothing makes the wait fail, so callers pass text that finds
        // at least one employee.
        waitFor("the employees", () -> rows.getChildCount() > 0);
        return search;
    }

    @Test
    public void everyMenuActionOpensItsScreen() throws Exception {
        signedIn("ASHA");
        HomeScreen home = home();
        // the stored menu's first-level-only items may come without a second-level id
        JSONArray menu = new JSONArray(pref("_user_menu_details_"));
        for (int i = 0; i < menu.length(); i++) {
            // Only items whose MENU2_ID is the string "0" lose the key. getString throws
            // JSONException if an item has no MENU2_ID at all, and the test's throws clause turns
            // that into a failure.
            if ("0".equals(menu.getJSONObject(i).getString("MENU2_ID"))) menu.getJSONObject(i).remove("MENU2_ID");
        }
        // This is saved after home() has been built, so it only affects code that reads the
        // preference from here on.
        PreferenceUtils.saveToPrefs(RuntimeEnvironment.getApplication(), "_user_menu_details_", menu.toString());
        // Each row holds the first-level row to tap, the second-level row or null when the first
        // tap opens the screen directly, and the fragment class expected in the home container.
        Object[][] actions = {{"Request Document", null, DocumentFilterFragment.class},
                {"Issue Document", null, DocumentFilterFragment.class},
                {"Fixed Assets", "Define Asset", DefineAssetsFragment.class},
                {"Fixed Assets", "Issue Assets", IssueAssetOptionsFragment.class},
                {"Fixed Assets", "Return Issued Assets", ReturnIssuedAssetFilterFragment.class},
                {"Fixed Assets", "My Assets", MyAssetsFilterFragment.class},
                {"Fixed Assets", "Retire Asset", RetireAssetFilterFragment.class},
                {"Physical Verification", "PV Jobs", MyAssignedJobFilterFragment.class},
                {"Physical Verification", "Create PV Job", PVJobFragment.class}};
        assertEquals("Home", text(home, R.id.toolbar_title));
        // The four first-level rows are the distinct first entries of actions: Request Document,
        // Issue Document, Fixed Assets and Physical Verification.
        assertEquals(4, list(home, R.id.recyclerView_home_fragment).getAdapter().getItemCount());
        for (Object[] action : actions) {
            tapRow(list(home, R.id.recyclerView_home_fragment), (String) action[0]);
            if (action[1] != null) {
                // With a second level, the first tap shows Menu2Fragment, titled with the
                // first-level name. Its rows are found under the same recycler id, so the next
                // tapRow looks them up again.
                assertTrue(shown(home) instanceof Menu2Fragment);
                assertEquals(action[0], text(home, R.id.toolbar_title));
                tapRow(list(home, R.id.recyclerView_home_fragment), (String) action[1]);
            }
            // The failure message is action[1] + "", which reads "null" for first-level-only rows.
            // The class must match exactly, so a subclass would fail.
            assertEquals(action[1] + "", action[2], shown(home).getClass());
            // Menu_Name is the name of the row tapped last. For example, it is "Request Document"
            // for the first action and "Define Asset" for the third.
            assertEquals(action[1] == null ? action[0] : action[1], shown(home).getArguments().getString("Menu_Name"));
            FragmentManager fragments = home.getSupportFragmentManager();
            while (fragments.popBackStackImmediate()) idle();
            // One more idle runs work posted by the last pop before the next tap.
            idle();
        }
    }

    @Test
    public void changedLegalEntityShowsOnTheProfileAndGoesWithLaterCalls() {
        signedIn("ASHA");
        HomeScreen home = home();
        home.findViewById(R.id.txt_profile_home_screen).performClick();
        // The profile is built from the intent the click started, rather than through next, so
        // that the controller can pause and resume it later.
        ActivityController<ProfileScreen> profile = Robolectric.buildActivity(ProfileScreen.class,
                shadowOf(home).getNextStartedActivity()).setup();
        assertEquals("Asha Verma", text(profile.get(), R.id.txt_username_profile_screen));
        assertEquals("North Realty Ltd", text(profile.get(), R.id.txt_legalentity_profile_screen));

        profile.get().findViewById(R.id.txt_legalentity_profile_screen).performClick();
        ChangeLegalEntityScreen entities = next(profile.get());
        // The signed-in user belongs to exactly two legal entities in the seeded data, so the wait
        // ends once both rows are laid out.
        waitFor("the legal entities", () -> list(entities, R.id.recyclerView_change_legal_entity_screen).getChildCount() == 2);
        tapRow(list(entities, R.id.recyclerView_change_legal_entity_screen), "South Estates Pvt Ltd");
        // The positive button confirms the change, and the entity screen must finish on its own.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(entities.isFinishing());
        // The assertion below expects the new name to be on the profile after this pause and
        // resume.
        profile.pause().resume();
        assertEquals("South Estates Pvt Ltd", text(profile.get(), R.id.txt_legalentity_profile_screen));
        // The preference now holds the chosen entity's id, "2".
        assertEquals("2", pref("_user_le_id_"));

        // A fresh home screen searches with the changed entity. The query "a" then finds only that
        // entity's two employees and leaves out Meena Iyer.
        SearchScreen search = searchEmployees(home(), "a");
        ListView rows = search.findViewById(R.id.listView_search_screen);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(holds(rows, "Ravi Kumar") && holds(rows, "Nisha Rao") && !holds(rows, "Meena Iyer"));
    }

    @Test
    public void picksFromAFilteredList() {
        signedIn("ASHA");
        HomeScreen home = home();
        tapRow(list(home, R.id.recyclerView_home_fragment), "Request Document");
        home.findViewById(R.id.linear_module_request_doc_filter_fragment).performClick();
        FilterCommonScreen picker = next(home);
        assertEquals("Module", text(picker, R.id.toolbar_title));
        // "xyz" matches no module, so the no-data text must show. "fm" then narrows the list to
        // the single row FMS, which shows the filter ignores case.
        type(picker, R.id.edt_search_filter_common_screen, "xyz");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.txt_nodata_filter_common_screen).getVisibility());
        type(picker, R.id.edt_search_filter_common_screen, "fm");
        assertEquals(View.GONE, picker.findViewById(R.id.txt_nodata_filter_common_screen).getVisibility());
        assertEquals(1, list(picker, R.id.recyclerView_filter_common_screen).getAdapter().getItemCount());
        tapRow(list(picker, R.id.recyclerView_filter_common_screen), "FMS");
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to home, and choosing a module makes the subunit row
        // appear.
        returnResult(home, picker);
        assertEquals("FMS", text(home, R.id.txt_module_request_doc_filter_fragment));
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_subunit_request_doc_filter_fragment).getVisibility());
    }

    @Test
    public void searchesTheServerAndPicksAnEmployee() {
        signedIn("ASHA");
        HomeScreen home = home();
        SearchScreen search = searchEmployees(home, "meena");
        ListView rows = search.findViewById(R.id.listView_search_screen);
        assertEquals(1, rows.getAdapter().getCount());
        // Clicking the checkbox of the only row picks it and closes the search. The name then
        // shows on the request filter.
        rows.getChildAt(0).findViewById(R.id.checkbox_filter_common_adapter).performClick();
        assertTrue(search.isFinishing());
        returnResult(home, search);
        assertEquals("Meena Iyer", text(home, R.id.txt_empname_request_doc_filter_fragment));
    }

    @Test
    public void searchNeedsTextAndSaysWhenNothingMatches() {
        signedIn("ASHA");
        HomeScreen home = home();
        tapRow(list(home, R.id.recyclerView_home_fragment), "Request Document");
        home.findViewById(R.id.linear_empname_request_doc_filter_fragment).performClick();
        SearchScreen search = next(home);
        // Searching with an empty field gives the toast at once, which is why toast() is read
        // without waiting.
        search.findViewById(R.id.img_search_screen).performClick();
        assertEquals("Please Enter Search Parameter !", toast());
        type(search, R.id.edt_search_screen, "Nisha");
        search.findViewById(R.id.img_search_screen).performClick();
        // "Nisha" belongs to the other legal entity, and the no-match toast comes only after the
        // search returns. The screen stays open so the user can search again.
        waitForToast("No Record Found !");
        assertFalse(search.isFinishing());
    }

    @Test
    public void leavingHomeBeforeItsMenuComesIsNoCrash() {
        signedIn("ASHA");
        synchronized (server.store) { // holds the stand-in's answer until home is gone
            // The home screen is built, paused, stopped and destroyed entirely while the lock is
            // held.
            Robolectric.buildActivity(HomeScreen.class).setup().pause().stop().destroy();
        }
        waitForCalls(); // the menu's answer comes to a home that is gone, and must not crash
    }

    @Test
    public void aCheckedLegalEntityStaysOnItsOwnRowWhileTheListScrolls() {
        // Adds entities 3 to 40, 38 more rows, all linked to user 101. The list is then taller
        // than the screen, so row views get reused while it scrolls.
        for (int id = 3; id <= 40; id++) {
            server.store.insert("legal_entities", row("LE_ID", "" + id, "LE_NAME", "Entity " + id, "LE_SHORT_NAME", "E" + id));
            server.store.insert("user_entities", row("USER_ID", "101", "LE_ID", "" + id));
        }
        signedIn("ASHA");
        ChangeLegalEntityScreen entities = Robolectric.buildActivity(ChangeLegalEntityScreen.class).setup().get();
        RecyclerView rows = list(entities, R.id.recyclerView_change_legal_entity_screen);
        waitFor("the legal entities", () -> rows.getChildCount() > 0);
        tapRow(rows, "North Realty Ltd");
        // The dialog is declined, so the current entity stays chosen, and North Realty Ltd must be
        // the only ticked row.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[North Realty Ltd]", checked(rows).toString());
        // Scrolls down 60 px at a time. At each step every ticked row on screen must still be
        // North Realty Ltd, so a reused view that kept its tick under another name fails with the
        // list of names as the message.
        while (rows.canScrollVertically(1)) {
            rows.scrollBy(0, 60);
            assertTrue(checked(rows).toString(), checked(rows).stream().allMatch("North Realty Ltd"::equals));
        }
        while (rows.canScrollVertically(-1)) rows.scrollBy(0, -60);
        // After scrolling back to the top, the tick is shown exactly once again.
        assertEquals("[North Realty Ltd]", checked(rows).toString());
    }

    @Test
    public void searchesPageOnAtTheEndAndKeepTheEarlierRows() {
        for (int n = 1; n <= 25; n++) {
            // Ids are built by joining strings, so they run "901" to "9025". The 25 tenants and
            // the 25 "Tower Z Flat" units each fill a first page of 20 rows and a second page of
            // 5.
            server.store.insert("employees", row("EMPLOYEE_ID", "90" + n, "EMPLOYEE_NAME", "Tenant " + n, "LE_ID", "1"));
            server.store.insert("units", row("unit_id", "95" + n, "unit_name", "Tower Z Flat " + n, "unit_type", "CRM"));
        }
        signedIn("ASHA");
        HomeScreen home = home();
        pagesToTheEnd(searchEmployees(home, "tenant"));

        home.findViewById(R.id.linear_module_request_doc_filter_fragment).performClick();
        FilterCommonScreen modules = next(home);
        // The units added above have unit_type CRM, and module CRM is chosen before the unit
        // search is opened.
        tapRow(list(modules, R.id.recyclerView_filter_common_screen), "CRM");
        returnResult(home, modules);
        home.findViewById(R.id.linear_unit_request_doc_filter_fragment).performClick();
        SearchScreen units = next(home);
        type(units, R.id.edt_search_screen, "tower z");
        units.findViewById(R.id.img_search_screen).performClick();
        pagesToTheEnd(units);
    }

    @Test
    public void assetSearchesPageOnAtTheEndAndKeepTheEarlierRows() {
        for (int n = 1; n <= 25; n++) {
            // Each copy keeps every column of asset 1001 except the id, document number and serial
            // number. The copy is a new map, so the stored row is not changed; serials run "PG-1"
            // to "PG-25", all matching the "PG-" search.
            Map<String, String> asset = new LinkedHashMap<>(server.store.first("assets", "ASSET_ID", "1001"));
            asset.put("ASSET_ID", "96" + n);
            asset.put("DOC_NUM", "NRL/FA/96" + n);
            asset.put("SERIAL_NO", "PG-" + n);
            server.store.insert("assets", asset);
        }
        signedIn("ASHA");
        // as the create-asset form opens it for a parent asset searched by serial number
        SearchScreen assets = Robolectric.buildActivity(SearchScreen.class, new Intent().putExtra("open_type", "Asset List")
                .putExtra("screen_name", "Assets").putExtra("asset_category_id", "51").putExtra("asset_type_vset", "61")
                .putExtra("asset_parent_search_type", "serial_no")).setup().get();
        type(assets, R.id.edt_search_screen, "PG-");
        assets.findViewById(R.id.img_search_screen).performClick();
        pagesToTheEnd(assets);

        // as the issue form opens it to pick assets of its operating unit and location
        MultiSelectSearchScreen picker = Robolectric.buildActivity(MultiSelectSearchScreen.class, new Intent().putExtra("open_type", "Select Asset")
                .putExtra("screen_name", "Asset List").putExtra("asset_category_id", "").putExtra("operating_unit_id", "11")
                .putExtra("location_id", "31").putExtra("asset_parent_search_type", "serial_no")).setup().get();
        type(picker, R.id.edt_search_screen, "PG-");
        picker.findViewById(R.id.img_search_screen).performClick();
        // The multi-select screen lists rows in a RecyclerView, so its count comes from
        // getItemCount through the IntSupplier overload.
        RecyclerView rows = list(picker, R.id.recyclerView_search_screen);
        pagesToTheEnd(rows, () -> rows.getAdapter().getItemCount());
    }

    private static void pagesToTheEnd(SearchScreen search) {
        ListView rows = search.findViewById(R.id.listView_search_screen);
        // For the ListView search screen the row count comes from its adapter's getCount.
        pagesToTheEnd(rows, () -> rows.getAdapter().getCount());
    }

    /** Drags a search list to its end until its second page has come after the first (25 rows in all), and lets the calls end. */
    private static void pagesToTheEnd(ViewGroup rows, IntSupplier rowCount) {
        // The first answer must hold exactly 20 rows. Any other count, including all 25 at once,
        // makes the wait fail.
        waitFor("the first page", () -> rowCount.getAsInt() == 20);
        // Each time the condition is checked it drags first and then counts, so drags repeat until
        // the 5 extra rows have been added after the first 20.
        waitFor("the second page after the first", () -> {
            drag(rows);
            return rowCount.getAsInt() == 25;
        });
        waitForCalls(); // the empty pages asked for past the end answer here, not in the next test
    }

    /** Drags the list up by its height and more, as a finger would. */
    private static void drag(ViewGroup rows) {
        // The drag starts halfway across the list and 10 px above its bottom.
        float x = rows.getWidth() / 2f, y = rows.getHeight() - 10;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Each move goes up by y/8, taken at 10 ms intervals. After 10 steps the finger is at
            // y - 10y/8, above the top. For a height of 800, y is 790, each step is 98.75 px and
            // the drag ends at -197.5.
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, y - step * y / 8, 0));
        }
        // The finger lifts where the last move ended, 10 ms later, so the drag ends on a fast
        // upward motion.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, x, y - 10 * y / 8, 0));
        // Lets the scroll and anything it posts, such as a request for the next page, run before
        // the caller counts rows.
        idle();
    }

    /** The names of the rows shown checked. */
    private static List<String> checked(RecyclerView rows) {
        // Only child views laid out on screen are read, so rows scrolled out of view never appear
        // in the list.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            RadioButton button = rows.getChildAt(i).findViewById(R.id.radiobtn_name_legal_entity_adapter);
            if (button.isChecked()) names.add(button.getText().toString());
        }
        return names;
    }

    /**
     * Arguments are column and value pairs, kept in the order given. An odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    private static Map<String, String> row(String... columnValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < columnValues.length; i += 2) row.put(columnValues[i], columnValues[i + 1]);
        return row;
    }
}
