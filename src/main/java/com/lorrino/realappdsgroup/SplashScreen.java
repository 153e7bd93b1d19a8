/*
 * Shows the splash layout for three seconds, then routes on two stored values. A login flag of
 * exactly "login" with a saved PIN opens MPinVerificationScreen, the flag without a PIN opens
 * SetMPinScreen, and anything else opens LoginScreen.
 */
package com.lorrino.realappdsgroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.lorrino.utils.PreferenceUtils;

public class SplashScreen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Every branch calls finish(), so Back from the next screen leaves the app instead
                // of returning to the splash.
                String result = PreferenceUtils.getFromPrefs(SplashScreen.this, "_check_login_", "");
                String mpin = PreferenceUtils.getFromPrefs(SplashScreen.this, "_user_m_pin_", "");
                if(result.equals("login") && !mpin.equals("")) {
                    startActivity(new Intent(SplashScreen.this, MPinVerificationScreen.class));
                    finish();
                } else if (result.equals("login") && mpin.equals("")){
                    startActivity(new Intent(SplashScreen.this, SetMPinScreen.class));
                    finish();
                } else {
                    startActivity(new Intent(SplashScreen.this, LoginScreen.class));
                    finish();
                }
            }
        }, 3000);
    }
}
