/*
 * Drives the Define Asset screens under Robolectric. These cover the filtered asset list and its
 * assignment history, the create form with parent pick, photos and QR print prompt, the update
 * screen with photo upload, zoom and delete, and the barcode scan list. Before each test, device
 * rebuilds one storage folder and grants the camera and storage permissions. open then signs in
 * and walks the menus into the wanted entry. takePhoto plays the camera app: it reads the capture
 * intent the screen launched, writes a JPEG where its URI points and delivers RESULT_OK. Results
 * are checked in server.store through asset and photos.
 */
package com.lorrino.fragment.fixedasset.defineassets;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrino.JobTest;
import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lorrino.realappdsgroup.fixedassets.defineassets.ScanAssetsBarcodeMultipleScreen;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make bitmaps hold real pixels, which the photo tests need when they compress
 * images and read pixel colours back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefineAssetsTest extends JobTest {
    private HomeScreen home;

    /**
     * One shared storage as on a device (Robolectric keeps the public folders apart from external storage), at one
     * place for every test, since FileProvider keeps the roots it read first; and a beep the media player can play.
     */
    @Before
    public void device() throws Exception {
        // Resolved against the working directory, so every test uses the same absolute folder.
        java.nio.file.Path sdcard = java.nio.file.Paths.get("target/sdcard").toAbsolutePath();
        if (Files.exists(sdcard)) {
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(sdcard)) {
                // Reverse path order puts each child before its parent, for example a/b/c before
                // a/b before a. Each directory is therefore already empty when it is deleted.
                files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Files.createDirectories(sdcard);
        // Any media source gets an empty MediaInfo, so the screens' beep can be prepared and
        // played without a real sound file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        // Both roots point at one folder. Files the camera step writes under the public Pictures
        // folder then sit where the app's FileProvider paths resolve.
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        // Granted up front so the screens reach the camera and file writes without a permission
        // prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Signs in as ASHA and opens Fixed Assets, Define Asset, then the given entry of DefineAssetsFragment. */
    private void open(int entry) {
        signedIn("ASHA");
        home = home();
        tapRow(list(home, R.id.recyclerView_home_fragment), "Fixed Assets");
        waitFor("the Fixed Assets menu", () -> holds(list(home, R.id.recyclerView_home_fragment), "Define Asset"));
        tapRow(list(home, R.id.recyclerView_home_fragment), "Define Asset");
        // The entry is a view id inside the Define Asset fragment, such as the my-assets or
        // create-asset item.
        click(entry);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) home.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Types the create form's manufacturer, serial no, model no and description. */
    private void describe(String manufacturer, String serialNo, String modelNo, String description) {
        type(R.id.edt_manufacturer_define_asset_fragment, manufacturer);
        type(R.id.edt_serialno_define_asset_fragment, serialNo);
        type(R.id.edt_modelno_define_asset_fragment, modelNo);
        type(R.id.edt_description_define_asset_fragment, description);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Picks a parent asset: the "Search Type" dialog's "Asset Name", then the asset found in SearchScreen. */
    private void pickParent(String docNo) {
        click(R.id.txt_parentasset_define_asset_fragment);
        // Opens the search screen through the choice dialog. next(home) then returns that
        // activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity search = next(home);
        ((EditText) search.findViewById(R.id.edt_search_screen)).setText(docNo);
        search.findViewById(R.id.img_search_screen).performClick();
        ListView rows = search.findViewById(R.id.listView_search_screen);
        // Waits until rows exist and one shows the searched doc number, so the row ticked next
        // comes from this search.
        waitFor("the asset search", () -> rows.getChildCount() > 0 && holds(rows, docNo));
        // Ticks the first row, so the search text must put the wanted asset first.
        rows.getChildAt(0).findViewById(R.id.checkbox_filter_common_adapter).performClick();
        returnResult(home, search);
    }

    /** The camera: writes a photo at the file behind the FileProvider URI and hands back RESULT_OK. */
    private void takePhoto(String folder, int color) throws Exception {
        // Waits until the screen has launched the camera for a result.
        waitFor("the camera", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        // Drops the same launch from the plain started-activity queue, so a later next(home) does
        // not return the camera intent.
        shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is rebuilt from the public Pictures folder, the screen's folder name and the
        // URI's last segment. This relies on device pointing the public folder at the shared
        // storage.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder + "/" + uri.getLastPathSegment());
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // A 640×480 image filled with one colour, so a later pixel read can tell which photo is
        // shown.
        new Canvas(photo).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands RESULT_OK back to the request that launched the camera. idle then lets the screen
        // read and show the file.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** Waits until the screen's calls are done (each shows the progress dialog while it runs). */
    private static void settle() throws InterruptedException {
        // Passes once the latest dialog is no ProgressDialog or is hidden. A different dialog
        // shown afterwards also ends the wait at once.
        waitFor("the calls to finish", () -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
    }

    private void pressYes(String question) {
        // Only the latest dialog is considered. An older dialog that is still open is never found.
        Dialog dialog = dialogShowing(question);
        assertTrue("no dialog asks " + question, dialog != null);
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private android.graphics.Bitmap shown(int id) {
        android.graphics.drawable.Drawable drawable = ((android.widget.ImageView) view(id)).getDrawable();
        // Null until an image view holds a BitmapDrawable, so callers poll until the loaded photo
        // is set.
        return drawable instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap() : null;
    }

    private Dialog dialogShowing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is hidden or its view tree does not contain the text.
        return dialog != null && dialog.isShowing() && holds(dialog.getWindow().getDecorView(), text) ? dialog : null;
    }

    private Map<String, String> asset(String column, String value) {
        return server.store.first("assets", column, value);
    }

    private List<Map<String, String>> photos(Map<String, String> asset) {
        // Photo rows are tied to the asset through its ASSET_ID, taken from the asset row passed
        // in.
        return server.store.where("asset_photos", "ASSET_ID", asset.get("ASSET_ID"));
    }

    /** Opens the asset list filtered by manufacturer, then taps the row of the doc no. */
    private void openUpdate(String manufacturer, String docNo) {
        type(R.id.edt_manufacturedby_my_assets_filter_fragment, manufacturer);
        click(R.id.btn_my_assets_filter_fragment);
        // Waits for the filtered list to show the doc number before tapping its row.
        waitFor("the asset list", () -> holds(list(home, R.id.recyclerView_my_assets_fragment), docNo));
        tapRow(list(home, R.id.recyclerView_my_assets_fragment), docNo);
        // The update screen fills its name field from the loaded asset. Matching the doc number
        // shows the load has finished.
        waitFor("the update screen", () -> view(R.id.txt_asset_name_define_asset_fragment) != null
                && text(R.id.txt_asset_name_define_asset_fragment).equals(docNo));
    }

    @Test
    public void searchesAssetsByTheFilterAndRefusesAToDateBeforeTheFromDate() {
        open(R.id.txt_myassets_define_assets_fragment);
        // The category and manufacturer narrow the list, and the default From date drops an older
        // asset, as the asserts below show.
        pick(home, R.id.txt_asset_category_my_assets_filter_fragment, "IT.Printer");
        type(R.id.edt_manufacturedby_my_assets_filter_fragment, "zebra");
        click(R.id.btn_my_assets_filter_fragment);
        waitFor("the asset list", () -> holds(list(home, R.id.recyclerView_my_assets_fragment), "NRL/FA/1101"));
        assertTrue(holds(list(home, R.id.recyclerView_my_assets_fragment), "NRL/FA/1102"));
        assertFalse("created 20 days ago, before the from-date", holds(list(home, R.id.recyclerView_my_assets_fragment), "NRL/FA/1103"));
        assertFalse(holds(list(home, R.id.recyclerView_my_assets_fragment), "NRL/FA/1003"));

        // Pops back to the filter screen, which still holds the values typed earlier.
        home.getSupportFragmentManager().popBackStackImmediate();
        ((TextView) view(R.id.txt_todate_my_assets_filter_fragment)).setText("1-Jan-2000");
        click(R.id.btn_my_assets_filter_fragment);
        assertEquals("To Date is less than From Date !", toast());
    }

    @Test
    public void showsTheAssignmentHistoryOfAnAsset() {
        open(R.id.txt_myassets_define_assets_fragment);
        type(R.id.edt_doc_no_my_assets_filter_fragment, "NRL/FA/1101");
        click(R.id.btn_my_assets_filter_fragment);
        waitFor("the asset list", () -> holds(list(home, R.id.recyclerView_my_assets_fragment), "NRL/FA/1101"));
        // The list is filtered to one doc number, so the first row's view link opens that asset's
        // assignments.
        list(home, R.id.recyclerView_my_assets_fragment).getChildAt(0).findViewById(R.id.txt_veiw_myasset_adapter).performClick();
        waitFor("the assignments", () -> list(home, R.id.recyclerView_asset_assigned_list_fragment).getChildCount() == 2);
        View issued = list(home, R.id.recyclerView_asset_assigned_list_fragment).getChildAt(0);
        View returned = list(home, R.id.recyclerView_asset_assigned_list_fragment).getChildAt(1);
        assertTrue(holds(issued, "Karan Singh") && holds(issued, "ISSUED") && holds(issued, "Ravi Kumar"));
        // An issued assignment hides its return-date block. The returned one below shows it.
        assertEquals(View.GONE, issued.findViewById(R.id.linear_return_date_asset_assigned_list_adapter).getVisibility());
        assertTrue(holds(returned, "Meena Iyer") && holds(returned, "RETURNED") && holds(returned, "Shifted to the new store"));
        assertEquals(View.VISIBLE, returned.findViewById(R.id.linear_return_date_asset_assigned_list_adapter).getVisibility());
        assertEquals("ZT410", text(R.id.txt_model_no_assigned_list_fragment));

        // Popping back must leave the filtered asset list available again.
        home.getSupportFragmentManager().popBackStackImmediate();
        waitFor("the asset list again", () -> holds(list(home, R.id.recyclerView_my_assets_fragment), "NRL/FA/1101"));
    }

    @Test
    public void createsAnAssetWithAParentAndPrintsItsQrCode() {
        open(R.id.txt_create_assets_define_assets_fragment);
        waitFor("the default values", () -> text(R.id.txt_ou_define_asset_fragment).equals("Delhi Operations"));
        assertEquals("Owned Equipment", text(R.id.txt_assettype_define_asset_fragment));
        // The manufacturer is the first field checked. The create is refused before anything is
        // sent.
        click(R.id.btn_addasset_define_asset_fragment);
        assertEquals("Please Enter Manufacturer Name !", toast());

        pickParent("1002");
        // The parent field shows the doc number and the asset name on two lines.
        assertEquals("NRL/FA/1002\nThinkPad E14", text(R.id.txt_parentasset_define_asset_fragment));
        describe("HP", "HP-7731", "Dock G5", "Docking station & charger");
        click(R.id.btn_addasset_define_asset_fragment);
        waitForToast("Asset Created Successfully !");

        Map<String, String> created = asset("SERIAL_NO", "HP-7731");
        // The doc number is derived from the new id; for example, ASSET_ID 1234 gives NRL/FA/1234.
        assertEquals("NRL/FA/" + created.get("ASSET_ID"), created.get("DOC_NUM"));
        assertEquals("1002", created.get("PARENT_ASSET_ID"));
        assertEquals("Docking station & charger", created.get("DESCRIPTION"));
        assertEquals("11", created.get("OU_ID"));
        // With no date picked, the purchase date defaults to today.
        assertEquals(java.time.LocalDate.now().toString(), created.get("PURCHASE_DATE"));

        // The print prompt appears only after a successful create.
        pressYes("Would you like to Print QR Code No. !");
        Activity print = next(home);
        // The print screen receives the new asset's doc number.
        assertEquals(created.get("DOC_NUM"), ((TextView) print.findViewById(R.id.txt_tag_print_qr_code_screen)).getText().toString());
        print.findViewById(R.id.btn_print_print_qr_code_screen).performClick();

        pick(home, R.id.txt_category_define_asset_fragment, "Furniture.Chair");
        // Changing the operating unit clears the location, so the second asset is stored with an
        // empty LOC_ID.
        pick(home, R.id.txt_ou_define_asset_fragment, "Gurgaon Operations");
        assertEquals("", text(R.id.txt_location_define_asset_fragment));
        pick(home, R.id.txt_assettype_define_asset_fragment, "Leased Equipment");
        click(R.id.radio_leased_define_asset_fragment);
        describe("Featherlite", "FL-7002", "Ergo 300", "Chair with no parent");
        pickDate(home, R.id.txt_purchasedate_define_asset_fragment, java.time.LocalDate.of(2026, 3, 9));
        // After the first create the parent field is blank, so the earlier parent does not carry
        // over.
        assertEquals("", text(R.id.txt_parentasset_define_asset_fragment));
        click(R.id.btn_addasset_define_asset_fragment);
        // No message is checked for this create, so the test waits for the row itself.
        waitFor("the second create", () -> asset("SERIAL_NO", "FL-7002") != null);
        assertEquals("LEASED", asset("SERIAL_NO", "FL-7002").get("OWNED_LEASED"));
        assertEquals("no parent picked", "", asset("SERIAL_NO", "FL-7002").get("PARENT_ASSET_ID"));
        assertEquals("12", asset("SERIAL_NO", "FL-7002").get("OU_ID"));
        assertEquals("no location picked in Gurgaon", "", asset("SERIAL_NO", "FL-7002").get("LOC_ID"));
    }

    @Test
    public void createsAnAssetWithPhotosThatTheUpdateScreenShows() throws Exception {
        open(R.id.txt_create_assets_define_assets_fragment);
        waitFor("the default values", () -> text(R.id.txt_ou_define_asset_fragment).equals("Delhi Operations"));
        click(R.id.txt_upload_photo_define_asset_fragment);
        takePhoto("AssetPhoto", Color.RED);
        // The first photo slot becomes visible once the camera result is read.
        assertEquals(View.VISIBLE, view(R.id.img_1_create_asset_fragment).getVisibility());
        describe("Epson", "EP-5501", "EB-X06", "Projector");
        click(R.id.btn_addasset_define_asset_fragment);
        waitFor("the create", () -> "Asset Created Successfully !".equals(toast()));

        Map<String, String> created = asset("SERIAL_NO", "EP-5501");
        assertEquals(1, photos(created).size());
        // The create sends a compressed copy kept in this folder. Taking element 0 works because
        // device empties the storage before every test, so only this test's file is there.
        File compressed = new File(Environment.getExternalStorageDirectory(), "assetapp/CompressedImage").listFiles()[0];
        // BYTES is held as a string. ISO-8859-1 maps each byte value 0–255 to one character, so
        // getBytes gives back the exact bytes sent.
        byte[] sent = photos(created).get(0).get("BYTES").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        // The server must have received exactly the compressed file, byte for byte.
        assertArrayEquals(Files.readAllBytes(compressed.toPath()), sent);

        home.getSupportFragmentManager().popBackStackImmediate();
        click(R.id.txt_myassets_define_assets_fragment);
        openUpdate("Epson", created.get("DOC_NUM"));
        // A red channel above 200 at pixel (5, 5) shows the red photo came back from the server,
        // even after JPEG loss.
        waitFor("the photo from the server", () -> shown(R.id.img_1_update_asset_fragment) != null
                && Color.red(shown(R.id.img_1_update_asset_fragment).getPixel(5, 5)) > 200);
    }

    @Test
    public void aFailedCreateOffersNoPrintAndTheNextAssetTakesNoOldPhotos() throws Exception {
        open(R.id.txt_create_assets_define_assets_fragment);
        waitFor("the default values", () -> text(R.id.txt_ou_define_asset_fragment).equals("Delhi Operations"));
        click(R.id.txt_upload_photo_define_asset_fragment);
        takePhoto("AssetPhoto", Color.GREEN);
        describe("Dell", "DL-1001", "Latitude 5420", "Second laptop");
        click(R.id.btn_addasset_define_asset_fragment);
        // A serial number that already exists is refused by the server with this toast.
        waitFor("the refusal", () -> "Serial No. DL-1001 Already Exists !".equals(toast()));
        // A refused create must not offer the print prompt.
        assertEquals(null, dialogShowing("Would you like to Print QR Code No. !"));

        type(R.id.edt_serialno_define_asset_fragment, "DL-2002");
        click(R.id.btn_addasset_define_asset_fragment);
        waitFor("the create", () -> "Asset Created Successfully !".equals(toast()));
        // The photo taken before the refusal is sent with the retried create.
        assertEquals(1, photos(asset("SERIAL_NO", "DL-2002")).size());
        // After success the photo slot is hidden, which starts the next asset with no photos.
        assertEquals(View.GONE, view(R.id.linear_photo_1_create_asset_fragment).getVisibility());

        pick(home, R.id.txt_category_define_asset_fragment, "IT.Laptop");
        pick(home, R.id.txt_assettype_define_asset_fragment, "Owned Equipment");
        describe("Dell", "DL-3003", "Latitude 5430", "Third laptop");
        ((TextView) view(R.id.txt_purchasedate_define_asset_fragment)).setText("5-Jan-2026");
        click(R.id.btn_addasset_define_asset_fragment);
        waitFor("the create", () -> asset("SERIAL_NO", "DL-3003") != null);
        assertEquals("2026-01-05", asset("SERIAL_NO", "DL-3003").get("PURCHASE_DATE"));
        // The third asset gets no photos, so none were kept from the create before it.
        assertEquals(0, photos(asset("SERIAL_NO", "DL-3003")).size());
        assertEquals("no parent picked", "", asset("SERIAL_NO", "DL-3003").get("PARENT_ASSET_ID"));
    }

    @Test
    public void updatesAnAssetButNeitherRetiresItNorChangesAUsedOne() throws Exception {
        open(R.id.txt_myassets_define_assets_fragment);
        openUpdate("zebra", "NRL/FA/1102");
        // Waits for the update screen's load calls, so the edits below are not overwritten by late
        // data.
        settle();
        type(R.id.edt_modelno_define_asset_fragment, "ZD230");
        // Retiring is refused with a toast, and the radio must stay unchecked.
        click(R.id.radio_retired_define_asset_fragment);
        assertEquals("Not Allowed !", toast());
        assertFalse(((android.widget.RadioButton) view(R.id.radio_retired_define_asset_fragment)).isChecked());
        click(R.id.btn_addasset_define_asset_fragment);
        waitFor("the update", () -> "Asset Updated Successfully !".equals(toast()));
        assertEquals("ZD230", asset("ASSET_ID", "1102").get("MODEL_NO"));
        // The model number changes, but the status stays ACTIVE.
        assertEquals("ACTIVE", asset("ASSET_ID", "1102").get("ASSET_STATUS_TYPE"));

        home.getSupportFragmentManager().popBackStackImmediate();
        waitFor("the asset list", () -> holds(list(home, R.id.recyclerView_my_assets_fragment), "NRL/FA/1101"));
        // This asset has assignments, so its update screen opens read-only, with the save button
        // hidden and fields disabled.
        tapRow(list(home, R.id.recyclerView_my_assets_fragment), "NRL/FA/1101");
        settle();
        assertEquals(View.GONE, view(R.id.btn_addasset_define_asset_fragment).getVisibility());
        assertFalse(view(R.id.edt_manufacturer_define_asset_fragment).isEnabled());

        // The printer icon still opens the print screen for an asset that cannot be edited.
        click(R.id.img_printer_update_asset_fragment);
        Activity print = next(home);
        assertEquals("NRL/FA/1101", ((TextView) print.findViewById(R.id.txt_tag_print_qr_code_screen)).getText().toString());
    }

    @Test
    public void uploadsZoomsAndRemovesAPhotoOnTheUpdateScreen() throws Exception {
        open(R.id.txt_myassets_define_assets_fragment);
        openUpdate("zebra", "NRL/FA/1102");
        settle();
        // On the update screen an empty photo slot launches the camera. The upload follows at
        // once, without a save.
        click(R.id.img_1_update_asset_fragment);
        takePhoto("BptpPhoto", Color.BLUE);
        waitFor("the upload", () -> "Image Uploaded Successfully !".equals(toast()));
        assertEquals(1, photos(asset("ASSET_ID", "1102")).size());

        // A slot that holds a photo opens the zoom screen instead of the camera.
        click(R.id.img_1_update_asset_fragment);
        Activity zoom = next(home);
        android.graphics.drawable.Drawable zoomed = ((android.widget.ImageView) zoom.findViewById(R.id.img_image_zoom_screen)).getDrawable();
        assertTrue(zoomed instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) zoomed).getBitmap().getWidth() > 0);

        home.getSupportFragmentManager().popBackStackImmediate();
        waitFor("the asset list", () -> holds(list(home, R.id.recyclerView_my_assets_fragment), "NRL/FA/1102"));
        tapRow(list(home, R.id.recyclerView_my_assets_fragment), "NRL/FA/1102");
        // Reopening the asset must load the blue photo from the server, checked by its blue
        // channel.
        waitFor("the photo from the server", () -> shown(R.id.img_1_update_asset_fragment) != null
                && Color.blue(shown(R.id.img_1_update_asset_fragment).getPixel(5, 5)) > 200);
        click(R.id.img_1_delete_update_asset_fragment);
        // Removal only happens after this confirmation.
        pressYes("Are you sure you want delete this Pic !");
        waitFor("the removal", () -> "Image Removed Successfully !".equals(toast()));
        assertEquals(0, photos(asset("ASSET_ID", "1102")).size());

        // Uploading and deleting again in one visit checks that a photo uploaded on this screen is
        // also removed from the server.
        click(R.id.img_1_update_asset_fragment);
        takePhoto("BptpPhoto", Color.GREEN);
        waitFor("the new upload", () -> "Image Uploaded Successfully !".equals(toast()));
        settle();
        click(R.id.img_1_delete_update_asset_fragment);
        pressYes("Are you sure you want delete this Pic !");
        settle();
        assertEquals("a photo uploaded in this visit is removed from the server too", 0, photos(asset("ASSET_ID", "1102")).size());
    }

    @Test
    public void anAssetListLeftByATurnTakesItsLateAnswerQuietly() {
        open(R.id.txt_myassets_define_assets_fragment);
        type(R.id.edt_doc_no_my_assets_filter_fragment, "NRL/FA/9999");
        // A doc number no seeded asset has, so the late answer is the no-record toast on the
        // rotated instance.
        home = turnWhileLoading(home, () -> click(R.id.btn_my_assets_filter_fragment));
        waitForToast("No Record Found !");
    }

    @Test
    public void aCategoryPickerLeftByATurnTakesItsLateAnswerQuietly() {
        open(R.id.txt_myassets_define_assets_fragment);
        // No assertion follows. The test passes as long as the rotation and the late category
        // answer raise no exception.
        home = turnWhileLoading(home, () -> click(R.id.txt_asset_category_my_assets_filter_fragment));
    }

    @Test
    public void collectsTypedAndScannedBarcodes() throws Exception {
        open(R.id.txt_create_assets_define_assets_fragment);
        click(R.id.txt_scan_barcode_define_asset_fragment);
        ScanAssetsBarcodeMultipleScreen scan = next(home);
        // An empty barcode field is refused before anything is added.
        scan.findViewById(R.id.btn_add_asset_scan_screen).performClick();
        assertEquals("Please Enter Barcode No. !", toast());
        ((EditText) scan.findViewById(R.id.edt_barcodeno_asset_scan_screen)).setText("NRL/FA/1101");
        scan.findViewById(R.id.btn_add_asset_scan_screen).performClick();
        assertEquals("Barcode No Added in List !", toast());
        scan.findViewById(R.id.btn_add_asset_scan_screen).performClick();
        // Adding the same code a second time is refused, so the list keeps one copy.
        assertEquals("Barcode Already exist !", toast());
        // Feeds a decoded QR code straight to the scan handler, as if the camera had read it.
        scan.handleResult(new Result("NRL/FA/1102", null, null, BarcodeFormat.QR_CODE));

        // Calls the done handler directly with a menu item that has the done id.
        scan.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_done_menu));
        // The result carries a JSON string whose scan_value field is itself a JSON array in string
        // form.
        JSONObject result = new JSONObject(shadowOf(scan).getResultIntent().getStringExtra("jsonvalue"));
        assertEquals("Scan Create Asset", result.getString("screen_name"));
        JSONArray codes = new JSONArray(result.getString("scan_value"));
        // Compared as sets, so the test does not depend on the order in which typed and scanned
        // codes are listed.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("NRL/FA/1101", "NRL/FA/1102")),
                new java.util.HashSet<>(java.util.Arrays.asList(codes.getString(0), codes.getString(1))));
        // Delivers the scan result back to the create screen.
        returnResult(home, scan);
    }
}
