package com.lorrino;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lorrino.realappdsgroup.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: the stand-in backend and the app under Robolectric, launched from its launcher
 * intent as Android would. Lets the splash pass, prints which screen shows and saves a PNG of it.
 * Run by the README's start command; not one of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTest {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity shown = next(splash);
        idle();
        System.out.println("Screen shown: " + shown.getClass().getSimpleName()
                + ", saved in " + saveScreen(shown, "start").getAbsolutePath());
    }
}
