package com.lorrino.realappdsgroup;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.lorrino.realappdsgroup.SignInJobsTest.answer;
import static com.lorrino.realappdsgroup.SignInJobsTest.pref;
import static com.lorrino.realappdsgroup.SignInJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-6 and 8 of issue 3: the home menu, the profile, the legal entity and the pickers. */
public class HomeJobsTest extends JobTest {
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Fragment shown(HomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.framLayout_home_screen);
    }

    /** Opens Request Document, then the employee picker, and searches it for the text. */
    private SearchScreen searchEmployees(HomeScreen home, String name) {
        tapRow(list(home, R.id.recyclerView_home_fragment), "Request Document");
        home.findViewById(R.id.linear_empname_request_doc_filter_fragment).performClick();
        SearchScreen search = next(home);
        type(search, R.id.edt_search_screen, name);
        search.findViewById(R.id.img_search_screen).performClick();
        ListView rows = search.findViewById(R.id.listView_search_screen);
        waitFor("the employees", () -> rows.getChildCount() > 0);
        return search;
    }

    @Test
    public void everyMenuActionOpensItsScreen() {
        signedIn("ASHA");
        HomeScreen home = home();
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
        assertEquals(4, list(home, R.id.recyclerView_home_fragment).getAdapter().getItemCount());
        for (Object[] action : actions) {
            tapRow(list(home, R.id.recyclerView_home_fragment), (String) action[0]);
            if (action[1] != null) {
                assertTrue(shown(home) instanceof Menu2Fragment);
                assertEquals(action[0], text(home, R.id.toolbar_title));
                tapRow(list(home, R.id.recyclerView_home_fragment), (String) action[1]);
            }
            assertEquals(action[1] + "", action[2], shown(home).getClass());
            assertEquals(action[1] == null ? action[0] : action[1], shown(home).getArguments().getString("Menu_Name"));
            FragmentManager fragments = home.getSupportFragmentManager();
            while (fragments.popBackStackImmediate()) idle();
            idle();
        }
    }

    @Test
    public void changedLegalEntityShowsOnTheProfileAndGoesWithLaterCalls() {
        signedIn("ASHA");
        HomeScreen home = home();
        home.findViewById(R.id.txt_profile_home_screen).performClick();
        ActivityController<ProfileScreen> profile = Robolectric.buildActivity(ProfileScreen.class,
                shadowOf(home).getNextStartedActivity()).setup();
        assertEquals("Asha Verma", text(profile.get(), R.id.txt_username_profile_screen));
        assertEquals("North Realty Ltd", text(profile.get(), R.id.txt_legalentity_profile_screen));

        profile.get().findViewById(R.id.txt_legalentity_profile_screen).performClick();
        ChangeLegalEntityScreen entities = next(profile.get());
        waitFor("the legal entities", () -> list(entities, R.id.recyclerView_change_legal_entity_screen).getChildCount() == 2);
        tapRow(list(entities, R.id.recyclerView_change_legal_entity_screen), "South Estates Pvt Ltd");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(entities.isFinishing());
        profile.pause().resume();
        assertEquals("South Estates Pvt Ltd", text(profile.get(), R.id.txt_legalentity_profile_screen));
        assertEquals("2", pref("_user_le_id_"));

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
        type(picker, R.id.edt_search_filter_common_screen, "xyz");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.txt_nodata_filter_common_screen).getVisibility());
        type(picker, R.id.edt_search_filter_common_screen, "fm");
        assertEquals(View.GONE, picker.findViewById(R.id.txt_nodata_filter_common_screen).getVisibility());
        assertEquals(1, list(picker, R.id.recyclerView_filter_common_screen).getAdapter().getItemCount());
        tapRow(list(picker, R.id.recyclerView_filter_common_screen), "FMS");
        assertTrue(picker.isFinishing());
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
        search.findViewById(R.id.img_search_screen).performClick();
        assertEquals("Please Enter Search Parameter !", toast());
        type(search, R.id.edt_search_screen, "Nisha");
        search.findViewById(R.id.img_search_screen).performClick();
        waitForToast("No Record Found !");
        assertFalse(search.isFinishing());
    }
}
