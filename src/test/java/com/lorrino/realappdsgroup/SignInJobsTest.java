/*
 * Robolectric tests of logging in, setting the PIN, unlocking with it or forgetting it, and
 * logging out. Each test enters text with type, clicks views or dialog buttons, then checks the
 * toast, the class of the next started activity and the saved preferences. The static helpers
 * pref, type and answer are also imported by HomeJobsTest. picturesStopWhenClosed checks that a
 * screen's turning pictures halt once the screen is destroyed.
 */
package com.lorrino.realappdsgroup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lorrino.JobTest;
import com.lorrino.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.locks.LockSupport;
import java.util.function.IntSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3 and 7 of issue 3: log in, set the PIN, unlock with it or forget it, log out. */
public class SignInJobsTest extends JobTest {
    static String pref(String key) {
        // A missing key reads as "" because of the default passed here. A cleared value and an
        // absent one therefore look the same in the assertions.
        return PreferenceUtils.getFromPrefs(RuntimeEnvironment.getApplication(), key, "");
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        // The idle lets text-change work run. The PIN screens act on typed text alone, without any
        // button click.
        idle();
    }

    static String started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // screen, or null when none is left. The short class name is relative to the package, such
        // as ".HomeScreen".
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** Taps a button of the dialog on screen. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles so that the button's handler and anything it posts run before the caller checks
        // the result.
        idle();
    }

    /** Closes the screen, then checks that its pictures (turned every 2 s) no longer turn. */
    private static void picturesStopWhenClosed(ActivityController<?> screen, IntSupplier page) {
        screen.pause().stop().destroy();
        // The page is read after destruction, so only a turn that happens later would change it.
        int shown = page.getAsInt();
        // Waits 2.6 s of real time, more than one 2 s turn, then runs whatever has come due on the
        // main looper.
        LockSupport.parkNanos(2_600_000_000L);
        idle();
        assertEquals(shown, page.getAsInt());
    }

    private LoginScreen logIn(String userId, String password) {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        type(login, R.id.edt_userid_login_screen, userId);
        type(login, R.id.edt_password_login_screen, password);
        login.findViewById(R.id.btn_login_screen).performClick();
        return login;
    }

    @Test
    public void logsInWithTheUserIdInAnyCase() {
        // The user id is typed in lower case, and the stored details for user 101 must still be
        // saved.
        LoginScreen login = logIn("asha", "asha@123");
        // Login answers asynchronously, so this waits for the success toast before checking the
        // screen and preferences.
        waitForToast("Login Successfully !");
        assertEquals(".SetMPinScreen", started(login));
        assertEquals("login", pref("_check_login_"));
        assertEquals("101", pref("_user_id_"));
        assertEquals("201", pref("_user_ref_id_"));
        assertEquals("Asha Verma", pref("_user_name_"));
        assertEquals("asha.verma@example.com", pref("_user_email_id_"));
        assertEquals("1", pref("_user_le_id_"));
        assertEquals("North Realty Ltd", pref("_user_le_name_"));
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() {
        // Empty fields are refused with a toast and no screen started. No wait is needed, since
        // the check happens before any call.
        assertNull(started(logIn("", "asha@123")));
        assertEquals("UserId is Empty", toast());
        assertNull(started(logIn("ASHA", "")));
        assertEquals("Password is Empty", toast());
        // This is another user's password, so login fails and the _check_login_ flag stays unset.
        LoginScreen login = logIn("ASHA", "ravi@123");
        waitForToast("Invalid User Id or Password !");
        assertNull(started(login));
        assertEquals("", pref("_check_login_"));
    }

    @Test
    public void setsTheSamePinTwice() {
        signedIn("ASHA");
        // Clears any saved PIN so the assertion below only sees what this screen saves.
        PreferenceUtils.saveToPrefs(RuntimeEnvironment.getApplication(), "_user_m_pin_", "");
        ActivityController<SetMPinScreen> controller = Robolectric.buildActivity(SetMPinScreen.class).setup();
        SetMPinScreen screen = controller.get();
        type(screen, R.id.edt_mpin_set_mpin_screen, "2580");
        // The mismatch is refused as soon as the confirmation is typed, and nothing is saved.
        type(screen, R.id.edt_confirm_mpin_set_mpin_screen, "2581");
        assertEquals("Please Enter Same Pin !", toast());
        assertNull(started(screen));
        assertEquals("", pref("_user_m_pin_"));
        type(screen, R.id.edt_confirm_mpin_set_mpin_screen, "2580");
        assertEquals("Pin Enabled !", toast());
        assertEquals(".HomeScreen", started(screen));
        assertEquals("2580", pref("_user_m_pin_"));
        picturesStopWhenClosed(controller, () -> screen.currentPage);
    }

    @Test
    public void unlocksOnlyWithTheSavedPin() {
        signedIn("ASHA");
        ActivityController<MPinVerificationScreen> controller = Robolectric.buildActivity(MPinVerificationScreen.class).setup();
        MPinVerificationScreen screen = controller.get();
        // 4321 is not the saved PIN, so the screen stays. 1234 is accepted, opens home and
        // finishes this screen.
        type(screen, R.id.edt_mpin_mpin_verification_screen, "4321");
        assertEquals("Please Enter Valid 4-digit Pin !", toast());
        assertNull(started(screen));
        type(screen, R.id.edt_mpin_mpin_verification_screen, "1234");
        assertEquals(".HomeScreen", started(screen));
        assertTrue(screen.isFinishing());
        picturesStopWhenClosed(controller, () -> screen.currentPage);
    }

    @Test
    public void forgotPinLeadsBackToLogin() {
        signedIn("ASHA");
        MPinVerificationScreen screen = Robolectric.buildActivity(MPinVerificationScreen.class).setup().get();
        screen.findViewById(R.id.txt_forgot_mpin_verification_screen).performClick();
        // Declining the forgot-PIN dialog starts nothing. Accepting it clears both the login flag
        // and the PIN before the login screen opens.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(started(screen));
        screen.findViewById(R.id.txt_forgot_mpin_verification_screen).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(".LoginScreen", started(screen));
        assertEquals("", pref("_check_login_"));
        assertEquals("", pref("_user_m_pin_"));
    }

    @Test
    public void logsOutFromTheProfile() {
        signedIn("ASHA");
        HomeScreen home = home();
        home.findViewById(R.id.txt_profile_home_screen).performClick();
        ProfileScreen profile = next(home);
        profile.findViewById(R.id.btn_logout_profile_screen).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Declining closes the dialog and keeps the login flag.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && "login".equals(pref("_check_login_")));
        profile.findViewById(R.id.btn_logout_profile_screen).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TASK with NEW_TASK starts the login screen in a new task and removes the screens
        // before it from the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertEquals("", pref("_check_login_"));
        assertEquals("", pref("_user_id_"));
        assertEquals("", pref("_user_m_pin_"));
    }
}
