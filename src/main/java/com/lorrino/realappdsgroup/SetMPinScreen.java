/*
 * Lets a user choose a four-digit PIN by typing it twice, while a ViewPager of building images
 * advances on its own. A Timer thread ticks every PERIOD_MS after an initial DELAY_MS and posts a
 * page-advance Runnable through a Handler, so the pager is only changed on the thread that created
 * the Handler. Two TextWatchers chain the fields: filling the first moves focus to the second, and
 * filling the second compares both. On a match it stores the PIN under _user_m_pin_ and opens
 * HomeScreen.
 */
package com.lorrino.realappdsgroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.lorrino.adapter.Basic_View_Pager_Adapter;
import com.lorrino.utils.PreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SetMPinScreen extends AppCompatActivity {
    private ViewPager viewPager_set_mpin_screen = null;
    private Basic_View_Pager_Adapter basic_view_pager_adapter = null;
    private int[] image_path = {R.drawable.bptp_building_1,
            R.drawable.bptp_building_2,
            R.drawable.bptp_building_3,
            R.drawable.bptp_building_4,
            R.drawable.bptp_building_5,
            R.drawable.bptp_building_6};
    private EditText edt_mpin_set_mpin_screen = null;
    private EditText edt_confirm_mpin_set_mpin_screen = null;
    /**
     * Index of the next page to show; it is read and written only inside Update, which runs
     * through the main-thread Handler.
     */
    int currentPage = 0;
    Timer timer;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed

    final long PERIOD_MS = 2000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_mpin_screen);
        viewPager_set_mpin_screen = (ViewPager) findViewById(R.id.viewPager_set_mpin_screen);
        edt_mpin_set_mpin_screen = (EditText) findViewById(R.id.edt_mpin_set_mpin_screen);
        edt_confirm_mpin_set_mpin_screen = (EditText) findViewById(R.id.edt_confirm_mpin_set_mpin_screen);
        basic_view_pager_adapter = new Basic_View_Pager_Adapter(image_path, this);
        viewPager_set_mpin_screen.setAdapter(basic_view_pager_adapter);
        // Created in onCreate, so it is bound to the main thread's looper; the timer thread hands
        // work to it instead of touching the ViewPager itself.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Traced with six images: the pages shown are 0, 1, 2, 3, 4, then currentPage
                // reaches 5, is reset, and page 0 is shown again. Each change is a smooth scroll.
                if (currentPage == image_path.length - 1) {
                    currentPage = 0;
                }
                viewPager_set_mpin_screen.setCurrentItem(currentPage++, true);
            }
        };

        // The first tick comes after 500 ms and then one every 2000 ms until the timer is
        // cancelled in onDestroy; without that cancel the thread would keep posting to a finished
        // activity.
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
        edt_mpin_set_mpin_screen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching exactly four characters clears any old confirmation text and moves
                // focus to it, so retyping the first PIN restarts the confirmation.
                if (s.length() == 4) {
                    edt_confirm_mpin_set_mpin_screen.setText("");
                    edt_confirm_mpin_set_mpin_screen.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edt_confirm_mpin_set_mpin_screen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs only at exactly four characters. An empty first field gets a
                // prompt, and a mismatch gets a retry prompt while both fields keep their text.
                if (s.length() == 4) {
                    String str_mpin = edt_mpin_set_mpin_screen.getText().toString();
                    if (str_mpin.equals("")) {
                        Toast.makeText(SetMPinScreen.this, "Please Enter Pin", Toast.LENGTH_SHORT).show();
                    } else if (str_mpin.equals(String.valueOf(s))) {
                        // SplashScreen tests this value: once it is non-empty, a logged-in launch
                        // goes to MPinVerificationScreen instead of back here.
                        PreferenceUtils.saveToPrefs(SetMPinScreen.this, "_user_m_pin_", String.valueOf(s));
                        startActivity(new Intent(SetMPinScreen.this, HomeScreen.class));
                        Toast.makeText(SetMPinScreen.this, "Pin Enabled !", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SetMPinScreen.this, "Please Enter Same Pin !", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
