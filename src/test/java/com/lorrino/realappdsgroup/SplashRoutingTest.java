/*
 * Checks which screen the splash screen starts after its delay, given the saved state. With
 * nothing saved it starts login, with a login flag it starts PIN setup, and with a PIN as well it
 * starts PIN verification.
 */
package com.lorrino.realappdsgroup;

import android.app.Activity;
import android.os.Looper;

import com.lorrino.JobTest;
import com.lorrino.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashRoutingTest extends JobTest {
    private String routeAfterSplash() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Moves the main looper clock 3 s forward so the splash's delayed start runs. If nothing
        // has been started by then, the next line throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void routesByTheSavedLoginAndPin() {
        assertEquals(".LoginScreen", routeAfterSplash());
        PreferenceUtils.saveToPrefs(RuntimeEnvironment.getApplication(), "_check_login_", "login");
        assertEquals(".SetMPinScreen", routeAfterSplash());
        PreferenceUtils.saveToPrefs(RuntimeEnvironment.getApplication(), "_user_m_pin_", "4321");
        assertEquals(".MPinVerificationScreen", routeAfterSplash());
    }
}
