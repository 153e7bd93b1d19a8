/*
 * Drives the document workflow screens end to end, from the home menu through filter, list,
 * history, signature pads, exception lists and barcode scanning. Each test opens a menu with
 * filter(), fills filter fields with search, pick, type or pickDate, and submits to get the list's
 * RecyclerView. It then acts on rows through their action texts, by tapping or long-pressing rows
 * to select them, or by drawing on a pad. Results are checked on screen (row texts, toasts,
 * visibility) and in the backend records reached through server.store. line() reads a document
 * line by its DOC_MOMENT_DTL_ID, and assertMove and assertSigned check the move recorded for
 * today. Some tests edit those records mid-flow to model a change made on another phone.
 */
package com.lorrino.fragment.documentmanagement;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lorrino.JobTest;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.realappdsgroup.documentmanagement.DocumentBarCodeScanScreen;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The document jobs, driven from the home menu through the app's screens against the stand-in. */
@Config(qualifiers = "w411dp-h2400dp")
public class DocumentJobsTest extends JobTest {

    @Test
    public void searchesMyRequestsByEveryFilterValue() {
        // filter signs in and opens the named home menu; Request Document lists the signed-in
        // user's own requests.
        HomeScreen home = filter("Request Document");
        // Each of the five filters below narrows the list, and together they leave exactly one
        // batch.
        search(home, R.id.linear_unit_request_doc_filter_fragment, "Flat 102", "Tower A Flat 102");
        pick(home, R.id.linear_approvalstatus_request_doc_filter_fragment, "APPROVED");
        pick(home, R.id.linear_linestatus_request_doc_filter_fragment, "ISSUED");
        type(home, R.id.edt_custcode_request_doc_filter_fragment, "C1002");
        type(home, R.id.edt_batchno_request_doc_filter_fragment, "9002");
        RecyclerView list = submit(home);
        // 9006 asks for the same unit's document, but Ravi asked for it, not Asha
        assertEquals(Arrays.asList("DMR/CRM/9002"), batches(list));
        View row = row(list, "DMR/CRM/9002");
        assertEquals("Tower A Flat 102", text(row, R.id.txt_unitorsubunit_request_document_list_adapter));
        assertEquals("Priya Nair", text(row, R.id.txt_custname_request_document_list_adapter));
        // Text on the row shows whether the unit's document can move now; this one cannot.
        assertEquals("Not Available", text(row, R.id.txt_availability_request_document_list_adapter));

        // Back returns from the list to the filter fragment, where the earlier picks are still
        // set.
        home.onBackPressed();
        idle();
        pick(home, R.id.linear_module_request_doc_filter_fragment, "FMS");
        // Switching the module to FMS reveals the sub-unit field, which the CRM module keeps
        // hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_subunit_request_doc_filter_fragment).getVisibility());
        search(home, R.id.linear_subunit_request_doc_filter_fragment, "Ground", "Ground Floor");
        search(home, R.id.linear_unit_request_doc_filter_fragment, "G-01", "Mall Shop G-01");
        // Code and batch are cleared so that only the module, sub-unit, unit and status decide the
        // result.
        type(home, R.id.edt_custcode_request_doc_filter_fragment, "");
        type(home, R.id.edt_batchno_request_doc_filter_fragment, "");
        pick(home, R.id.linear_linestatus_request_doc_filter_fragment, "ISSUE_ACCEPTED");
        // With an expected toast, submit returns null instead of a list, and the no-data text is
        // checked instead.
        submit(home, "No Record Found !");
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_nodata_request_doc_list_fragment).getVisibility());
    }

    @Test
    public void searchesTheStoreByEmployee() {
        HomeScreen home = filter("Issue Document");
        // The store's Issue Document filter hides the approval status field that Request Document
        // shows.
        assertEquals(View.GONE, home.findViewById(R.id.linear_approvalstatus_request_doc_filter_fragment).getVisibility());
        search(home, R.id.linear_empname_request_doc_filter_fragment, "Ravi", "Ravi Kumar");
        type(home, R.id.edt_empcode_request_doc_filter_fragment, "E202");
        pick(home, R.id.linear_linestatus_request_doc_filter_fragment, "APPROVED");
        RecyclerView list = submit(home);
        assertEquals(Arrays.asList("DMR/CRM/9006"), batches(list));
        View row = row(list, "DMR/CRM/9006");
        assertEquals("Ravi Kumar", text(row, R.id.txt_initiatedby_request_document_list_adapter));
        assertEquals("Green Valley Residency", text(row, R.id.txt_project_request_document_list_adapter));
        // the unit's document is out with Asha (9002), so it can't be issued
        assertEquals("Not Available", text(row, R.id.txt_availability_request_document_list_adapter));
        // The issue text on an unavailable row leaves the line unchanged, which line() confirms.
        row.findViewById(R.id.txt_issue_request_document_list_adapter).performClick();
        idle();
        assertEquals("APPROVED", line("9006").get("LINE_STATUS"));
    }

    @Test
    public void historyShowsEachMoveOfTheUnitsDocument() {
        HomeScreen home = filter("Issue Document");
        RecyclerView list = submit(home);
        // Tapping the availability text of a row opens the history screen for that unit's
        // document.
        row(list, "DMR/CRM/9001").findViewById(R.id.txt_availability_request_document_list_adapter).performClick();
        Activity history = next(home);
        RecyclerView cards = list(history, R.id.recyclerView_document_history_screen);
        waitFor("the history", () -> cards.getChildCount() == 2);
        // Cards are ordered newest first, so index 1 is the older, finished movement and index 0
        // the current request.
        View old = cards.getChildAt(1);
        assertTrue(holds(old, "RETURN_ACCEPTED") && holds(old, "Asha Verma"));
        // day(-19) and day(-12) give the dates of the older move's steps in the format the cards
        // print.
        assertTrue(holds(old, day(-19) + " by Ravi Kumar") && holds(old, day(-19) + " by Asha Verma") && holds(old, day(-12) + " by Asha Verma"));
        assertTrue(holds(cards.getChildAt(0), "APPROVED") && holds(cards.getChildAt(0), day(-1)));
    }

    @Test
    public void issuesOneDocumentByItsIssueTextAndSeveralBySelection() {
        HomeScreen home = filter("Issue Document");
        pick(home, R.id.linear_module_request_doc_filter_fragment, "FMS");
        RecyclerView list = submit(home);
        // The issue text on a single row issues just that line, with no selection or dialog.
        row(list, "DMR/FMS/9012").findViewById(R.id.txt_issue_request_document_list_adapter).performClick();
        // the user steps away and back while the issue is sent: two reloads, each row listed once
        comeBack(home);
        waitForToast("1 Document(s) Issued Successfully !");
        waitFor("the list to reload", () -> holds(row(list, "DMR/FMS/9012"), "ISSUED"));
        // After the pause, the resume and the issue, the list is reloaded twice; a count of 2
        // (9011 and 9012) shows that no row was added twice.
        waitForCalls();
        assertEquals(2, list.getAdapter().getItemCount());
        // The move must be dated today, carry ISSUED, and be recorded against user id 101.
        assertMove("9012", "ISSUED", "101");

        home.onBackPressed();
        idle();
        pick(home, R.id.linear_module_request_doc_filter_fragment, "CRM");
        RecyclerView crm = submit(home);
        // A long press starts selection mode on 9001, and a tap then adds 9006 to the selection.
        longPress(crm, "DMR/CRM/9001");
        tap(crm, "DMR/CRM/9006");
        // done(home, 0) presses Done and takes the dialog's first item, the issue action here.
        done(home, 0);
        // Lines that could not be issued are listed on the exceptions screen that opens next; only
        // 9001 is issued.
        Activity exceptions = next(home);
        waitForToast("1 Document(s) Issued Successfully !");
        assertEquals("ISSUED", line("9001").get("LINE_STATUS"));
        assertEquals("APPROVED", line("9006").get("LINE_STATUS"));
        RecyclerView shown = list(exceptions, R.id.recyclerView_exception_common_screen);
        waitFor("the exceptions", () -> shown.getChildCount() == 1);
        assertTrue(holds(shown, "Tower A Flat 102") && holds(shown, "Document Not Available for this action"));
    }

    @Test
    public void acceptsAnIssuedDocumentWithASignatureFromEitherList() {
        HomeScreen home = filter("Request Document");
        RecyclerView list = submit(home);
        row(list, "DMR/CRM/9002").findViewById(R.id.txt_accept_request_document_list_adapter).performClick();
        Activity pad = next(home);
        assertEquals("Accept Request Document", ((TextView) pad.findViewById(R.id.toolbar_title)).getText().toString());
        // the project's name, not its id
        assertEquals("Green Valley Residency", ((TextView) pad.findViewById(R.id.txt_project_signature_draw_screen)).getText().toString());
        // Drawing and then clearing empties the pad, so the first press in signAndAccept still
        // meets the "Draw Signature !" toast.
        draw(pad.findViewById(R.id.signaturepad_draw_screen));
        pad.findViewById(R.id.btn_clear_signature_draw_screen).performClick();
        signAndAccept(pad);
        assertSigned("9002", "ISSUE_ACCEPTED");

        HomeScreen store = filter("Issue Document");
        // Only ISSUED lines are listed, so the accept text on 9009 is the store's acceptance for
        // another user's request.
        pick(store, R.id.linear_linestatus_request_doc_filter_fragment, "ISSUED");
        RecyclerView issued = submit(store);
        // Ravi's request: the store takes his signature
        row(issued, "DMR/CRM/9009").findViewById(R.id.txt_accept_request_document_list_adapter).performClick();
        Activity storePad = next(store);
        assertEquals("Green Valley Residency", ((TextView) storePad.findViewById(R.id.txt_project_signature_draw_screen)).getText().toString());
        signAndAccept(storePad);
        assertSigned("9009", "ISSUE_ACCEPTED");
    }

    @Test
    public void returnsDocumentsIHoldOneAndSeveral() {
        HomeScreen home = filter("Request Document");
        RecyclerView list = submit(home);
        // The return text returns a held document directly; comeBack runs while the request is
        // still out.
        row(list, "DMR/CRM/9003").findViewById(R.id.txt_return_request_document_list_adapter).performClick();
        comeBack(home);
        waitForToast("1 Document(s) Returned Successfully !");
        waitFor("the list to reload", () -> holds(row(list, "DMR/CRM/9003"), "RETURNED"));
        waitForCalls();
        // Five rows after both reloads means that each row is listed once.
        assertEquals(5, list.getAdapter().getItemCount());
        assertMove("9003", "RETURNED", "101");

        // 9004 and 9002 are selected, and the dialog's first item returns them; only 9004 comes
        // back.
        longPress(list, "DMR/CRM/9004");
        tap(list, "DMR/CRM/9002");
        done(home, 0);
        Activity exceptions = next(home);
        waitForToast("1 Document(s) Returned Successfully !");
        assertMove("9004", "RETURNED", "101");
        // 9002 stays ISSUED and is the one line on the exceptions screen.
        assertEquals("ISSUED", line("9002").get("LINE_STATUS"));
        RecyclerView shown = list(exceptions, R.id.recyclerView_exception_common_screen);
        waitFor("the exceptions", () -> shown.getChildCount() == 1 && holds(shown, "Tower A Flat 102"));
    }

    @Test
    public void acceptsReturnedDocumentsBackIntoTheStore() {
        HomeScreen home = filter("Issue Document");
        RecyclerView list = submit(home);
        // In the store's list, the return text on a returned row opens the pad titled Accept.
        row(list, "DMR/CRM/9005").findViewById(R.id.txt_return_request_document_list_adapter).performClick();
        Activity pad = next(home);
        assertEquals("Accept", ((TextView) pad.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Green Valley Residency", ((TextView) pad.findViewById(R.id.txt_project_signature_draw_screen)).getText().toString());
        signAndAccept(pad);
        assertSigned("9005", "RETURN_ACCEPTED");

        // Three lines are selected: 9008 and 9010 can be accepted back, and 9001 cannot.
        longPress(list, "DMR/CRM/9008");
        tap(list, "DMR/CRM/9010");
        tap(list, "DMR/CRM/9001");
        // The second Done item and then the second item of the next dialog open the screen that
        // signs several lines at once.
        done(home, 1);
        choose(1);
        Activity multi = next(home);
        // A submit with an empty pad is refused with a toast, and the screen stays open.
        multi.findViewById(R.id.btn_submit_multiple_signature_draw_screen).performClick();
        assertEquals("Draw Signature !", toast());
        draw(multi.findViewById(R.id.signaturepad_draw_screen));
        type(multi, R.id.edt_remarks_multi_signature_draw_screen, "Back in rack 3");
        multi.findViewById(R.id.btn_submit_multiple_signature_draw_screen).performClick();
        // Finishing the screen is the sign that the upload is done, and only after it is the
        // success toast checked.
        waitFor("the signatures upload", multi::isFinishing);
        assertEquals("Successfully Accepted !", toast());
        assertSigned("9008", "RETURN_ACCEPTED");
        assertSigned("9010", "RETURN_ACCEPTED");
        // 9001 keeps APPROVED and shows up as the single exception, for Tower A Flat 101.
        assertEquals("APPROVED", line("9001").get("LINE_STATUS"));
        Activity exceptions = next(multi);
        RecyclerView shown = list(exceptions, R.id.recyclerView_exception_common_screen);
        waitFor("the exceptions", () -> shown.getChildCount() == 1 && holds(shown, "Tower A Flat 101"));
    }

    @Test
    public void scansTypedAndDecodedBarcodes() {
        // the beep plays as a silent clip of any length (Robolectric has no media decoder)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        HomeScreen home = filter("Issue Document");
        submit(home);
        // The floating scan button on the list opens the barcode scan screen.
        home.findViewById(R.id.floating_scan_request_doc_list_fragment).performClick();
        DocumentBarCodeScanScreen scan = next(home);
        // Done with nothing scanned gives a toast and opens no screen.
        shadowOf(scan).clickMenuItem(R.id.action_done_menu);
        assertEquals("Please scan atleast one item !", toast());
        // Add with an empty field gives a toast; the second Add of DOC-701 meets the duplicate
        // check.
        scan.findViewById(R.id.btn_add_barcode_scan_screen).performClick();
        assertEquals("Please Enter Barcode No. !", toast());
        type(scan, R.id.edt_barcodeno_barcode_scan_screen, "DOC-701");
        scan.findViewById(R.id.btn_add_barcode_scan_screen).performClick();
        assertEquals("Barcode No Added in List !", toast());
        scan.findViewById(R.id.btn_add_barcode_scan_screen).performClick();
        assertEquals("Barcode Already exist !", toast());
        // handleResult is fed decoded results directly, as the camera would feed them: DOC-702 is
        // a known tag whose document cannot move, and DOC-999 matches no tag.
        scan.handleResult(new Result("DOC-702", null, null, BarcodeFormat.QR_CODE));
        scan.handleResult(new Result("DOC-999", null, null, BarcodeFormat.QR_CODE));
        shadowOf(scan).clickMenuItem(R.id.action_done_menu);
        Activity result = next(scan);
        RecyclerView shown = list(result, R.id.recyclerView_bar_code_scanned_list_screen);
        // One result row per barcode: three rows for one typed and two decoded.
        waitFor("the scan results", () -> shown.getChildCount() == 3);
        assertTrue(holds(shown, "Document Issued against DMR/CRM/9001") && holds(shown, "C1001"));
        assertTrue(holds(shown, "DOC-702") && holds(shown, "Document Not Available !"));
        assertTrue(holds(shown, "DOC-999") && holds(shown, "Invalid Tag No !"));
        assertMove("9001", "ISSUED", "101");
    }

    @Test
    public void filterChecksTheDateRangeAndShowsTheRowsOfTheModule() {
        HomeScreen home = filter("Issue Document");
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_empname_request_doc_filter_fragment).getVisibility());
        // From 2 days ago to 5 days ago puts the To date before the From date.
        pickDate(home, R.id.linear_fromdate_request_doc_filter_fragment, LocalDate.now().minusDays(2));
        pickDate(home, R.id.linear_todate_request_doc_filter_fragment, LocalDate.now().minusDays(5));
        home.findViewById(R.id.btn_request_doc_filter_fragment).performClick();
        assertEquals("To Date is less than From Date !", toast());
        // From 36 days ago to 5 days ago spans 31 days, one past the limit; 35 days ago (at 295)
        // gives exactly 30 and passes.
        pickDate(home, R.id.linear_fromdate_request_doc_filter_fragment, LocalDate.now().minusDays(36));
        home.findViewById(R.id.btn_request_doc_filter_fragment).performClick();
        assertEquals("Only 30 days limit are allowed !", toast());
        pickDate(home, R.id.linear_fromdate_request_doc_filter_fragment, LocalDate.now().minusDays(35));
        search(home, R.id.linear_unit_request_doc_filter_fragment, "Flat 101", "Tower A Flat 101");
        search(home, R.id.linear_empname_request_doc_filter_fragment, "Asha", "Asha Verma");
        // 30 days up to five days ago hold only the old request 9007 (20 days ago)
        assertEquals(Arrays.asList("DMR/CRM/9007"), batches(submit(home)));

        home.onBackPressed();
        idle();
        pick(home, R.id.linear_module_request_doc_filter_fragment, "FMS");
        // The FMS module hides the employee field, so the unit and employee picked under CRM no
        // longer apply.
        assertEquals(View.GONE, home.findViewById(R.id.linear_empname_request_doc_filter_fragment).getVisibility());
        // The range is now the last 7 days, which holds both FMS lines.
        pickDate(home, R.id.linear_todate_request_doc_filter_fragment, LocalDate.now());
        pickDate(home, R.id.linear_fromdate_request_doc_filter_fragment, LocalDate.now().minusDays(7));
        // the unit and employee picked for CRM are not the FMS list's filter
        assertEquals(Arrays.asList("DMR/FMS/9011", "DMR/FMS/9012"), batches(submit(home)));
    }

    @Test
    public void listsARowTheServerSendsWithoutItsLineStatus() {
        // lines the backend holds no status for come without LINE_STATUS
        line("9006").remove("LINE_STATUS");
        line("9002").remove("LINE_STATUS");
        HomeScreen store = filter("Issue Document");
        View row = row(submit(store), "DMR/CRM/9006");
        // The row must still show and bind its availability text when LINE_STATUS is absent.
        assertEquals("Not Available", text(row, R.id.txt_availability_request_document_list_adapter));
        // No assertion follows these clicks; the test passes as long as every action on a
        // status-less row and idle() complete without an exception.
        row.findViewById(R.id.txt_issue_request_document_list_adapter).performClick();
        row.findViewById(R.id.txt_return_request_document_list_adapter).performClick();
        row.findViewById(R.id.txt_accept_request_document_list_adapter).performClick();
        idle();

        HomeScreen home = filter("Request Document");
        View mine = row(submit(home), "DMR/CRM/9002");
        assertEquals("Not Available", text(mine, R.id.txt_availability_request_document_list_adapter));
        mine.findViewById(R.id.txt_accept_request_document_list_adapter).performClick();
        mine.findViewById(R.id.txt_return_request_document_list_adapter).performClick();
        idle();
    }

    @Test
    public void showsRowsThatCameAfterAnEmptyLoad() {
        HomeScreen store = filter("Issue Document");
        // ISSUED together with batch 9006 matches nothing yet, so the no-data toast comes.
        pick(store, R.id.linear_linestatus_request_doc_filter_fragment, "ISSUED");
        type(store, R.id.edt_batchno_request_doc_filter_fragment, "9006");
        submit(store, "No Record Found !");
        // another store keeper issues it meanwhile; the list reloads when the user comes back
        line("9006").put("LINE_STATUS", "ISSUED");
        comeBack(store);
        // row() finds 9006 only if the resume reloaded the list with the record changed at 339.
        row(list(store, R.id.recyclerView_request_doc_list_fragment), "DMR/CRM/9006");
        assertEquals(View.VISIBLE, list(store, R.id.recyclerView_request_doc_list_fragment).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.txt_nodata_request_doc_list_fragment).getVisibility());

        HomeScreen home = filter("Request Document");
        pick(home, R.id.linear_linestatus_request_doc_filter_fragment, "ISSUED");
        type(home, R.id.edt_batchno_request_doc_filter_fragment, "9001");
        submit(home, "No Record Found !");
        // The no-data text must be shown before the record changes, so the later row comes from
        // the reload and not from the first load.
        waitFor("the empty list", () -> home.findViewById(R.id.txt_nodata_request_doc_list_fragment).getVisibility() == View.VISIBLE);
        line("9001").put("LINE_STATUS", "ISSUED");
        comeBack(home);
        row(list(home, R.id.recyclerView_request_doc_list_fragment), "DMR/CRM/9001");
        assertEquals(View.VISIBLE, list(home, R.id.recyclerView_request_doc_list_fragment).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txt_nodata_request_doc_list_fragment).getVisibility());
    }

    @Test
    public void listsLeftByATurnTakeTheirLateAnswersQuietly() {
        // The same late-answer check runs for both menus, with a batch number no line holds.
        for (String menu : new String[]{"Request Document", "Issue Document"}) {
            HomeScreen home = filter(menu);
            type(home, R.id.edt_batchno_request_doc_filter_fragment, "9999");
            // The check passes when turnWhileLoading completes without failure around the submit.
            turnWhileLoading(home, () -> {
                home.findViewById(R.id.btn_request_doc_filter_fragment).performClick();
                idle(); // the list opens and asks
            });
        }
    }

    @Test
    public void saysSoWhenTheDocumentWasAcceptedElsewhere() {
        HomeScreen home = filter("Request Document");
        row(submit(home), "DMR/CRM/9002").findViewById(R.id.txt_accept_request_document_list_adapter).performClick();
        Activity pad = next(home);
        // meanwhile the document is accepted on another phone
        line("9002").put("LINE_STATUS", "ISSUE_ACCEPTED");
        draw(pad.findViewById(R.id.signaturepad_draw_screen));
        pad.findViewById(R.id.btn_accept_signature_draw_screen).performClick();
        waitForToast("Document Not Available for this action");
        // The error leaves the pad open, so the user can see the toast.
        assertFalse(pad.isFinishing());

        // Robolectric's recorded toasts are cleared before the second half, which expects the same
        // text again.
        ShadowToast.reset();
        HomeScreen store = filter("Issue Document");
        Activity multi = returnAcceptPad(store, submit(store));
        // Both selected lines are already accepted before the multi-signature submit.
        line("9008").put("LINE_STATUS", "RETURN_ACCEPTED");
        line("9010").put("LINE_STATUS", "RETURN_ACCEPTED");
        draw(multi.findViewById(R.id.signaturepad_draw_screen));
        multi.findViewById(R.id.btn_submit_multiple_signature_draw_screen).performClick();
        waitForToast("Document Not Available for this action");
        assertFalse(multi.isFinishing());
    }

    @Test
    @Config(qualifiers = "+ja")
    public void takesDatesPickedOnAPhoneInAnotherLanguage() {
        HomeScreen store = filter("Issue Document");
        pickDate(store, R.id.linear_fromdate_request_doc_filter_fragment, LocalDate.now().minusDays(3));
        pickDate(store, R.id.linear_todate_request_doc_filter_fragment, LocalDate.now());
        Activity multi = returnAcceptPad(store, submit(store));
        // The multi-signature screen's own date range is set too, before the signatures upload.
        pickDate(multi, R.id.txt_fromdate_multi_signature_draw_screen, LocalDate.now().minusDays(1));
        pickDate(multi, R.id.txt_todate_multi_signature_draw_screen, LocalDate.now());
        draw(multi.findViewById(R.id.signaturepad_draw_screen));
        multi.findViewById(R.id.btn_submit_multiple_signature_draw_screen).performClick();
        waitFor("the signatures upload", multi::isFinishing);
        assertSigned("9008", "RETURN_ACCEPTED");
        assertSigned("9010", "RETURN_ACCEPTED");
    }

    @Test
    public void scansAgainAfterTheScreenComesBack() {
        HomeScreen home = filter("Issue Document");
        submit(home);
        home.findViewById(R.id.floating_scan_request_doc_list_fragment).performClick();
        DocumentBarCodeScanScreen scan = next(home);
        int frame = R.id.content_frame_barcode_scan_screen;
        // camera() gives the camera the scan screen holds in the given frame, once one is open.
        waitFor("the camera", () -> camera(scan, frame) != null);
        // a call, or the permission dialog the screen asks for, pauses it
        comeBack(scan);
        // After the pause and resume, a camera must be held again and not be one already released.
        waitFor("the camera to start again", () -> camera(scan, frame) != null && !shadowOf(camera(scan, frame)).isReleased());
    }

    // ---- helpers

    private HomeScreen filter(String menu) {
        // Each use of filter signs in as ASHA first, so tests that open two menus start both the
        // same way.
        signedIn("ASHA");
        HomeScreen home = home();
        tapRow(list(home, R.id.recyclerView_home_fragment), menu);
        // The filter button's presence marks the filter fragment as shown.
        waitFor("the document filter", () -> home.findViewById(R.id.btn_request_doc_filter_fragment) != null);
        return home;
    }

    /** The screen is paused and resumed, as by a call or a dialog of the system. */
    private static void comeBack(Activity screen) {
        // Instrumentation drives onPause then onResume on the same instance, without recreating
        // it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        // idle() runs the work the resume posted, such as a list reload.
        idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String day(int offset) {
        // ENGLISH fixes the month abbreviation whatever the device locale; the pattern gives a
        // two-digit day, a three-letter month and a four-digit year.
        return LocalDate.now().plusDays(offset).format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.ENGLISH));
    }

    /** Submits the filter and waits for the list (or for the toast when one is expected). */
    private static RecyclerView submit(HomeScreen home, String... toast) {
        // Only the first of the toast arguments is used; with none, the list is awaited instead.
        home.findViewById(R.id.btn_request_doc_filter_fragment).performClick();
        idle();
        if (toast.length > 0) {
            waitForToast(toast[0]);
            return null;
        }
        RecyclerView list = list(home, R.id.recyclerView_request_doc_list_fragment);
        // The wait ends at the first laid-out row, so an empty result here would time out rather
        // than return.
        waitFor("the document list", () -> list.getChildCount() > 0);
        return list;
    }

    private static List<String> batches(RecyclerView list) {
        List<String> batches = new ArrayList<>();
        // Only the children laid out at this moment are read, so rows scrolled out of view are
        // missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) batches.add(text(list.getChildAt(i), R.id.txt_batchno_request_document_list_adapter));
        return batches;
    }

    /** The row of the batch, once the list has laid it out. */
    private static View row(RecyclerView list, String batch) {
        // A one-element array lets the lambda hand the found view back out.
        View[] found = new View[1];
        // The description is built once, at the call, so the height and batches in it are those
        // from before any scrolling.
        waitFor("the row of " + batch + " (list height " + list.getHeight() + ", shown: " + batches(list) + ")", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), R.id.txt_batchno_request_document_list_adapter).equals(batch)) found[0] = list.getChildAt(i);
            }
            // scroll on, as a finger would, when the row is out of sight
            if (found[0] == null) list.scrollBy(0, list.canScrollVertically(1) ? list.getHeight() / 2 : -10 * list.getHeight());
            return found[0] != null;
        });
        return found[0];
    }

    /** Touches the row of the batch, for a tap or, held past the long-press timeout, a long press. */
    private static void touch(RecyclerView list, String batch, long hold) {
        View row = row(list, batch);
        // getLeft and getTop are relative to the RecyclerView, so the row's centre is in the
        // coordinates the list's touch events use.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Both events share this down time, which makes them one gesture.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The hold falls between down and up, and idle() before the up lets a long-press callback
        // that became due run first.
        SystemClock.sleep(hold);
        idle();
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void tap(RecyclerView list, String batch) {
        // 50 ms stays far below the long-press timeout, so the gesture is a tap.
        touch(list, batch, 50);
    }

    private static void longPress(RecyclerView list, String batch) {
        // 100 ms past the timeout leaves a margin so the long press surely fires.
        touch(list, batch, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** Taps Done on the selection bar, then the dialog's item. */
    private static void done(HomeScreen home, int item) {
        // Done is reached as a view found on the home screen, so the selection bar must be
        // showing.
        home.findViewById(R.id.action_done_menu).performClick();
        idle();
        choose(item);
    }

    private static void choose(int item) {
        // The newest dialog is used and cast to the support AlertDialog; the item's position and
        // id are both passed as item.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, item, item);
        idle();
    }

    /** Selects Ravi's returned 9008 and 9010 in the store's list and opens the pad to accept them back. */
    private static Activity returnAcceptPad(HomeScreen store, RecyclerView list) {
        // Same steps as in acceptsReturnedDocumentsBackIntoTheStore, without 9001, so no exception
        // screen follows.
        longPress(list, "DMR/CRM/9008");
        tap(list, "DMR/CRM/9010");
        done(store, 1);
        choose(1);
        return next(store);
    }

    private static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        // One stroke: down at (20,20), move to (120,60), up at (200,30), 20 ms apart, enough to
        // leave ink on the pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 30, 0));
    }

    private static void signAndAccept(Activity pad) {
        // The pad must be empty on entry, since the first press has to produce the "Draw Signature
        // !" toast.
        pad.findViewById(R.id.btn_accept_signature_draw_screen).performClick();
        assertEquals("Draw Signature !", toast());
        draw(pad.findViewById(R.id.signaturepad_draw_screen));
        pad.findViewById(R.id.btn_accept_signature_draw_screen).performClick();
        waitFor("the signature upload", pad::isFinishing);
    }

    private static Map<String, String> line(String id) {
        // The first documents record with this id; tests put and remove keys on the returned map
        // to set a line's state before a screen reads it.
        return server.store.first("documents", "DOC_MOMENT_DTL_ID", id);
    }

    private static Map<String, String> assertMove(String id, String status, String user) {
        assertEquals(status, line(id).get("LINE_STATUS"));
        // The move is looked up by line, status and today's date in ISO form (yyyy-MM-dd, from
        // LocalDate.toString).
        Map<String, String> move = server.store.first("document_moves", "DOC_MOMENT_DTL_ID", id, "STATUS", status, "MOVE_DATE", LocalDate.now().toString());
        assertEquals(user, move.get("USER_ID"));
        return move;
    }

    /** The line moved today by Asha, with her signature (a JPEG) stored with the move. */
    private static void assertSigned(String id, String status) {
        // The move's SIGNATURE field is Base64 and is decoded to the image bytes.
        byte[] jpeg = Base64.getDecoder().decode(assertMove(id, status, "101").get("SIGNATURE"));
        // A JPEG begins with FF D8; masking with 0xff turns the signed bytes into 0–255 for the
        // comparison, and more than 100 bytes rules out an empty image.
        assertTrue(jpeg.length > 100 && (jpeg[0] & 0xff) == 0xFF && (jpeg[1] & 0xff) == 0xD8);
    }
}
