/*
 * Robolectric tests of the Retire Asset flow, checked both on screen and in server.store. The flow
 * goes from the filter form to a paged list of active assets, then to the retirement form. Every
 * test starts with openRetireFilter, which signs in and sets the home field that view, assetList
 * and answerAlert read. Submitting a retirement writes a row to "retirements", changes the asset's
 * status and returns to the list, which loads again. The last test turns the screen in the middle
 * of each request and replaces home with the activity that comes after the turn.
 */
package com.lorrino.fragment.fixedasset.retireasset;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrino.JobTest;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RetireAssetTest extends JobTest {
    private HomeScreen home;

    /** Signs in as ASHA (LE 1) and opens Fixed Assets, then Retire Asset, from the home menu. */
    private void openRetireFilter() {
        signedIn("ASHA");
        home = home();
        tapRow(list(home, R.id.recyclerView_home_fragment), "Fixed Assets");
        waitFor("the Fixed Assets menu", () -> holds(list(home, R.id.recyclerView_home_fragment), "Retire Asset"));
        tapRow(list(home, R.id.recyclerView_home_fragment), "Retire Asset");
        idle();
    }

    /**
     * The return type is inferred from the caller, as in this.<EditText>view(...). A wrong type
     * argument only fails with a ClassCastException at the caller.
     */
    private <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    private void answerAlert(int button) {
        // Takes the most recent dialog and assumes it is an AlertDialog; any other kind fails the
        // cast.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(button).performClick();
        idle();
    }

    /**
     * Checks once and does not wait, so it is for an alert already known to be up.
     */
    private static boolean alertShows(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && holds(dialog.getWindow().getDecorView(), message)) return true;
        }
        return false;
    }

    private RecyclerView assetList() {
        // Returns null until the results fragment has a view;
        // filterChecksTheDatesAndShowsWhenNothingMatches relies on that to show no list was
        // opened.
        return list(home, R.id.recyclerView_retired_assets_fragment);
    }

    /** Opens the list of the lockers seeded for this part (category Furniture.Locker). */
    private void listLockers() {
        openRetireFilter();
        pick(home, R.id.txt_asset_category_retire_assets_filter_fragment, "Furniture.Locker");
        view(R.id.btn_retire_assets_filter_fragment).performClick();
        idle();
        // The wait is on adapter items, not attached rows, so it ends once the first answer is in.
        waitFor("the assets to retire", () -> assetList() != null && assetList().getAdapter().getItemCount() > 0);
    }

    @Test
    public void findsTheActiveAssetsThatMatchTheFilterPageByPage() {
        openRetireFilter();
        assertEquals("Retire Asset", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        pick(home, R.id.txt_asset_ou_retire_assets_filter_fragment, "Gurgaon Operations");
        pick(home, R.id.txt_asset_location_retire_assets_filter_fragment, "Gurgaon Site Office");
        pick(home, R.id.txt_asset_category_retire_assets_filter_fragment, "Furniture.Locker");
        pick(home, R.id.txt_asset_type_retire_assets_filter_fragment, "Leased Equipment");
        assertEquals("Furniture.Locker", this.<TextView>view(R.id.txt_asset_category_retire_assets_filter_fragment).getText().toString());
        // The value is typed in lower case and still matches the asset whose maker shows as
        // Kwality Steelcraft.
        this.<EditText>view(R.id.edt_manufacturedby_retire_assets_filter_fragment).setText("kwality steel");
        view(R.id.btn_retire_assets_filter_fragment).performClick();
        idle();
        // The first page holds exactly 20 of the 25 matches.
        waitFor("the first page", () -> assetList() != null && assetList().getAdapter().getItemCount() == 20);
        assertEquals("Asset Details", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        View first = assetList().getChildAt(0);
        for (String shown : new String[]{"NRL/FA/1400", "Leased Equipment", "Furniture.Locker", "Kwality Steelcraft", "KS-1400", "Locker 6D"}) {
            assertTrue(shown, holds(first, shown));
        }
        // 25 active lockers in LE 1 match (1425 is retired, 1426 is in LE 2): scrolling to the end loads the last 5.
        assetList().scrollBy(0, 100000);
        waitFor("the second page", () -> assetList().getAdapter().getItemCount() == 25);
        // A second scroll reaches the rows appended below the old end, so NRL/FA/1424 is laid out
        // and can be found.
        assetList().scrollBy(0, 100000);
        idle();
        assertTrue(holds(assetList(), "NRL/FA/1424"));
    }

    @Test
    public void filterChecksTheDatesAndShowsWhenNothingMatches() {
        openRetireFilter();
        // A from-date of tomorrow is refused, as the message shows, and no list is opened.
        pickDate(home, R.id.txt_fromdate_retire_assets_filter_fragment, LocalDate.now().plusDays(1));
        view(R.id.btn_retire_assets_filter_fragment).performClick();
        idle();
        assertEquals("To Date is less than From Date !", toast());
        assertEquals(null, assetList());

        pickDate(home, R.id.txt_fromdate_retire_assets_filter_fragment, LocalDate.now().minusDays(3));
        // A valid range with a serial number that matches nothing reaches the search, which finds
        // nothing.
        this.<EditText>view(R.id.edt_serial_no_retire_assets_filter_fragment).setText("NO-SUCH-SERIAL");
        view(R.id.btn_retire_assets_filter_fragment).performClick();
        idle();
        waitForToast("No Record Found !");
        assertEquals(View.VISIBLE, view(R.id.txt_nodata_retired_assets_fragment).getVisibility());
        // The empty result hides the list and shows the no-data text in its place.
        assertEquals(View.GONE, assetList().getVisibility());
    }

    @Test
    public void retiresAnAssetForScrapWithItsValue() {
        listLockers();
        tapRow(assetList(), "NRL/FA/1400");
        idle();
        assertEquals("Retire Asset", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        LocalDate day = LocalDate.now().minusDays(1);
        pickDate(home, R.id.txt_date_submit_retire_issued_asset, day);
        // Choosing scrap raises an alert. Its positive answer shows the scrap value fields, which
        // default to INR.
        view(R.id.radio_scrap_submit_retire_asset_fragment).performClick();
        idle();
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, view(R.id.linear_scrap_value_submit_retire_asset_fragment).getVisibility());
        assertEquals("Code : INR Name : Indian Rupee", this.<TextView>view(R.id.txt_currency_submit_retire_asset_fragment).getText().toString());
        pick(home, R.id.txt_currency_submit_retire_asset_fragment, "USD");
        this.<EditText>view(R.id.edt_amount_submit_retire_asset_fragment).setText("1500");
        this.<EditText>view(R.id.edt_reason_submit_retire_issued_asset).setText("Rusted & dented, beyond repair");
        view(R.id.btn_submit_retire_issued_asset).performClick();
        waitForToast("Asset NRL/FA/1400 Retired Successfully !");

        Map<String, String> retired = server.store.first("retirements", "ASSET_ID", "1400");
        // The stored date is the picked day in LocalDate.toString form, yyyy-MM-dd.
        assertEquals(day.toString(), retired.get("RETIREMENT_DATE"));
        assertEquals("1199101", retired.get("RETIREMENT_REASON_VSET"));
        assertEquals("1", retired.get("SCRAP_FLAG"));
        assertEquals("69", retired.get("CURRENCY_ID"));
        assertEquals("1500", retired.get("AMOUNT"));
        assertEquals("Rusted & dented, beyond repair", retired.get("REMARK"));
        assertEquals("101", retired.get("CREATED_BY"));
        // Besides the retirement row, the asset itself changes status, which keeps it out of the
        // active list that reloads next.
        assertEquals("119990", server.store.first("assets", "ASSET_ID", "1400").get("ASSET_STATUS"));
        assertEquals("RETIRED", server.store.first("assets", "ASSET_ID", "1400").get("ASSET_STATUS_TYPE"));

        // Back on the list, which loads again without the retired asset.
        waitFor("the list again", () -> assetList() != null && assetList().getChildCount() > 0 && holds(assetList(), "NRL/FA/1401"));
        assertFalse(holds(assetList(), "NRL/FA/1400"));
        // The success alert is still up over the reloaded list.
        assertTrue(alertShows("Asset NRL/FA/1400 Retired Successfully !"));
    }

    @Test
    public void submitNeedsADateAndAReasonAndScrapMayGoWithoutValue() {
        listLockers();
        tapRow(assetList(), "NRL/FA/1401");
        idle();
        view(R.id.btn_submit_retire_issued_asset).performClick();
        // Submitting checks the date first, then the reason, so each refusal names the one still
        // missing; no retirement row is written by either.
        assertEquals("Please Select Date !", toast());
        pickDate(home, R.id.txt_date_submit_retire_issued_asset, LocalDate.now());
        view(R.id.btn_submit_retire_issued_asset).performClick();
        assertEquals("Please Select Return Reason !", toast());
        assertEquals(0, server.store.table("retirements").size());

        view(R.id.radio_scrap_submit_retire_asset_fragment).performClick();
        idle();
        // Declining the scrap-value alert keeps scrap chosen but hides the value fields, so the
        // retirement is stored with scrap flag 1 but no currency or amount.
        answerAlert(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, view(R.id.linear_scrap_value_submit_retire_asset_fragment).getVisibility());
        view(R.id.btn_submit_retire_issued_asset).performClick();
        waitForToast("Asset NRL/FA/1401 Retired Successfully !");
        Map<String, String> retired = server.store.first("retirements", "ASSET_ID", "1401");
        assertEquals("0", retired.get("SCRAP_FLAG"));
        assertEquals("", retired.get("CURRENCY_ID"));
        assertEquals("", retired.get("AMOUNT"));
    }

    @Test
    public void aScreenTurnedWhileItsAnswerIsOnTheWayGoesOn() {
        openRetireFilter();
        // The first turn comes during the load a location tap starts, and the form must still work
        // afterwards.
        home = turnWhileLoading(home, () -> view(R.id.txt_asset_location_retire_assets_filter_fragment).performClick());
        pick(home, R.id.txt_asset_category_retire_assets_filter_fragment, "Furniture.Locker");
        this.<EditText>view(R.id.edt_serial_no_retire_assets_filter_fragment).setText("NO-SUCH-SERIAL");
        home = turnWhileLoading(home, () -> {
            view(R.id.btn_retire_assets_filter_fragment).performClick();
            idle();
        });
        waitForToast("No Record Found !");

        // Popping the back stack returns to the filter, where the category is picked again and the
        // serial cleared, before a real list is opened.
        home.getSupportFragmentManager().popBackStackImmediate();
        pick(home, R.id.txt_asset_category_retire_assets_filter_fragment, "Furniture.Locker");
        this.<EditText>view(R.id.edt_serial_no_retire_assets_filter_fragment).setText("");
        view(R.id.btn_retire_assets_filter_fragment).performClick();
        idle();
        waitFor("the assets to retire", () -> assetList() != null && assetList().getChildCount() > 0);
        tapRow(assetList(), "NRL/FA/1401");
        home = turnWhileLoading(home, () -> view(R.id.txt_currency_submit_retire_asset_fragment).performClick());
        pickDate(home, R.id.txt_date_submit_retire_issued_asset, LocalDate.now());
        view(R.id.radio_endoflife_submit_retire_asset_fragment).performClick();
        home = turnWhileLoading(home, () -> view(R.id.btn_submit_retire_issued_asset).performClick());
        // After the submit answer, going back reloads the list. NRL/FA/1400 shows there but
        // NRL/FA/1401 does not, since it was retired.
        home.onBackPressed(); // the list asks again, after the retirement's answer
        waitFor("the list again", () -> assetList() != null && holds(assetList(), "NRL/FA/1400"));
        assertFalse(holds(assetList(), "NRL/FA/1401"));
        assertEquals("1199102", server.store.first("retirements", "ASSET_ID", "1401").get("RETIREMENT_REASON_VSET"));
    }
}
