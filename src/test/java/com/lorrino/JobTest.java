package com.lorrino;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrino.realappdsgroup.HomeScreen;
import com.lorrino.realappdsgroup.R;
import com.lorrino.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stub.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's jobs under Robolectric against the stand-in backend, started once in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static StubServer server;

    @Before
    public void startStandIn() throws Exception {
        if (server == null) {
            server = new StubServer("stubs/data");
            System.setProperty("realapp.server", server.start(0));
        }
        server.store.reset();
    }

    /** Saves what a sign-in with this login id saves, as LoginScreen and SetMPinScreen do. */
    protected void signedIn(String loginId) {
        Map<String, String> user = server.store.first("users", "LOGIN_ID", loginId);
        Map<String, String> entity = server.store.first("legal_entities", "LE_ID",
                server.store.first("user_entities", "USER_ID", user.get("USER_ID")).get("LE_ID"));
        String[] prefs = {"_check_login_", "login", "_user_id_", user.get("USER_ID"), "_user_ref_id_", user.get("USER_REF_ID"),
                "_user_name_", user.get("USER_NAME"), "_login_name_", loginId, "_user_le_id_", entity.get("LE_ID"),
                "_user_le_name_", entity.get("LE_NAME"), "_user_m_pin_", "1234"};
        for (int i = 0; i < prefs.length; i += 2) {
            PreferenceUtils.saveToPrefs(RuntimeEnvironment.getApplication(), prefs[i], prefs[i + 1]);
        }
    }

    /** HomeScreen with its menu loaded from the stand-in. */
    protected HomeScreen home() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        waitFor("the home menu", () -> list(home, R.id.recyclerView_home_fragment) != null
                && list(home, R.id.recyclerView_home_fragment).getChildCount() > 0);
        return home;
    }

    /** Runs the main looper until the condition holds, for up to 60 s of real time, letting the app's background calls finish. */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 60_000; ; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("Timed out waiting for " + what);
            SystemClock.sleep(10); // moves Robolectric's clock only
            LockSupport.parkNanos(5_000_000L);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor("the toast \"" + text + "\" (last: " + toast() + ")", () -> text.equals(toast()));
    }

    protected static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** Taps the row that shows the text, as a finger would (the lists listen to touches, not clicks). */
    protected static void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (holds(row, text)) {
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        fail("No row shows " + text);
    }

    protected static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (holds(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The screen the activity started last, built and shown as Android would; its start is taken off the record. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("No screen was started");
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen made again, as Android does when the phone is turned: the old one is destroyed and its fragments detached. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T turned(T activity) {
        T again = ((ActivityController<T>) ReflectionHelpers.getField(shadowOf(activity), "controller")).recreate().get();
        idle();
        return again;
    }

    /** Hands a picker's result back to the screen that asked for it. */
    protected static void returnResult(Activity from, Activity picker) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Taps the field that opens a FilterCommonScreen, taps the row showing the text there and hands the choice back. */
    protected static void pick(Activity from, int field, String row) {
        Activity picker = picker(from, field);
        tapRow(list(picker, R.id.recyclerView_filter_common_screen), row);
        returnResult(from, picker);
    }

    /** Taps the field that opens a SearchScreen, searches it for the query and ticks the rows showing the item. */
    protected static void search(Activity from, int field, String query, String item) {
        Activity search = picker(from, field);
        ((TextView) search.findViewById(R.id.edt_search_screen)).setText(query);
        search.findViewById(R.id.img_search_screen).performClick();
        ListView found = search.findViewById(R.id.listView_search_screen);
        waitFor("the search result " + item, () -> holds(found, item));
        for (int i = 0; i < found.getChildCount(); i++) {
            if (holds(found.getChildAt(i), item)) found.getChildAt(i).findViewById(R.id.checkbox_filter_common_adapter).performClick();
        }
        returnResult(from, search);
    }

    private static Activity picker(Activity from, int field) {
        from.findViewById(field).performClick();
        // every start is recorded for a result too (a plain one with -1), so wait until the top record is the started picker
        waitFor("the picker", () -> shadowOf(from).peekNextStartedActivityForResult() != null
                && shadowOf(from).peekNextStartedActivityForResult().intent == shadowOf(from).peekNextStartedActivity());
        return next(from);
    }

    /** Taps a date field and sets the date in the date picker it opens. */
    protected static void pickDate(Activity from, int field, LocalDate day) {
        from.findViewById(field).performClick();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Turns the device while the call that the tap starts waits at the stand-in, so the call answers the screen the turn
     * left; then waits for that answer. Returns the new screen.
     */
    protected static <T extends Activity> T turnWhileLoading(T activity, Runnable tap) {
        T again;
        synchronized (server.store) {
            tap.run();
            again = turned(activity);
        }
        waitForCalls();
        return again;
    }

    /** Waits until the background calls started so far (the app's tasks run one at a time) are done and their results shown. */
    protected static void waitForCalls() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor("the background calls", done::get);
        idle();
    }

    /** The camera that the scanner in a scan screen's frame holds open, if any. */
    protected static Camera camera(Activity scan, int frame) {
        Object wrapper = ReflectionHelpers.getField(((ViewGroup) scan.findViewById(frame)).getChildAt(0), "mCameraWrapper");
        return wrapper == null ? null : ReflectionHelpers.getField(wrapper, "mCamera");
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE) on the test). */
    public static File saveScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
