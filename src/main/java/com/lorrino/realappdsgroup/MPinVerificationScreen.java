/*
 * Unlocks the app with a 4-digit PIN stored under "_user_m_pin_", while a ViewPager cycles through
 * building images. A Timer fires on a background thread and posts a Runnable to a Handler created
 * here, so the page changes run on the UI thread; onDestroy cancels the Timer. Once the PIN field
 * holds exactly 4 characters, a match opens HomeScreen and a mismatch shows a toast. If no PIN is
 * stored, the saved login keys are cleared and LoginScreen opens. The forgot-PIN link clears the
 * same keys after a confirmation.
 */
package com.lorrino.realappdsgroup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrino.adapter.Basic_View_Pager_Adapter;
import com.lorrino.utils.AlertManager;
import com.lorrino.utils.PreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MPinVerificationScreen extends AppCompatActivity
{
    private ViewPager viewPager_mpin_verification_screen = null;
    private EditText edt_mpin_mpin_verification_screen = null;
    private TextView txt_forgot_mpin_verification_screen = null;

    private Basic_View_Pager_Adapter basic_view_pager_adapter = null;

    /**
     * Six images, and the Runnable below uses this array's length to wrap the page index.
     */
    private int[] image_path={R.drawable.bptp_building_1,R.drawable.bptp_building_2,R.drawable.bptp_building_3,R.drawable.bptp_building_4,R.drawable.bptp_building_5,R.drawable.bptp_building_6};

    Timer timer;
    private EditText edt_confirm_mpin_set_mpin_screen,edt_mpin_set_mpin_screen = null;
    final long DELAY_MS = 500;  // delay in milliseconds before task is to be executed
    final long PERIOD_MS = 2000; // time in milliseconds between successive task executions.
    /**
     * Index of the page shown on the next tick; only the Runnable reads and changes it.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mpin_verification_screen);

        viewPager_mpin_verification_screen = (ViewPager) findViewById(R.id.viewPager_mpin_verification_screen);
        edt_mpin_mpin_verification_screen = (EditText) findViewById(R.id.edt_mpin_mpin_verification_screen);
        txt_forgot_mpin_verification_screen = (TextView) findViewById(R.id.txt_forgot_mpin_verification_screen);

        basic_view_pager_adapter = new Basic_View_Pager_Adapter(image_path,MPinVerificationScreen.this);
        viewPager_mpin_verification_screen.setAdapter(basic_view_pager_adapter);

        // Created in onCreate, so this Handler posts to the main thread; TimerTask runs on the
        // Timer's own thread and must not touch views directly.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable()
        {
            public void run()
            {
                if (currentPage == image_path.length-1) {
                    currentPage = 0;
                }
                // The post-increment shows currentPage and leaves the next index for the following
                // tick.
                viewPager_mpin_verification_screen.setCurrentItem(currentPage++, true);
            }
        };

        timer = new Timer();
        // The first tick comes after DELAY_MS and later ticks every PERIOD_MS, measured from the
        // previous run because schedule uses fixed delay.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);

        edt_mpin_mpin_verification_screen.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Runs on every edit but acts only at exactly 4 characters, so deleting back down
                // to 4 runs the check again.
                if(s.length()==4)
                {
                    String mpin_str = PreferenceUtils.getFromPrefs(MPinVerificationScreen.this,"_user_m_pin_","");
                    // The stored value defaults to "" when absent, and that is treated as no PIN
                    // set: nine login keys are blanked and the user is sent back to LoginScreen.
                    if(mpin_str.equals(""))
                    {
                        PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_check_login_","");
                        PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_user_id_","");
                        PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_user_name_","");
                        PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_login_name_","");
                        PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_user_type_lookup_","");
                        PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_user_le_id_","");
                        PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_user_le_name_","");
                        PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_user_session_id_","");
                        PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_user_m_pin_","");
                        startActivity(new Intent(MPinVerificationScreen.this,LoginScreen.class));
                        finish();
                    }
                    else
                    {
                        // A wrong PIN leaves the text in the field, so the user has to edit it to
                        // try again.
                        if(!mpin_str.equals(String.valueOf(s)))
                        {
                            Toast.makeText(MPinVerificationScreen.this,"Please Enter Valid 4-digit Pin !",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            startActivity(new Intent(MPinVerificationScreen.this,HomeScreen.class));
                            // Finishing keeps Back on HomeScreen from returning to this screen.
                            finish();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        txt_forgot_mpin_verification_screen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The confirmation dialog is non-cancelable, so only Yes or No closes it.
                AlertManager.showNonCancelableAlert(MPinVerificationScreen.this, "Message", "Are you Sure you forget your Pin !", "Yes",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // "Yes" blanks the same nine keys as the no-PIN case above, which
                                // sends the user through LoginScreen and a new PIN setup.
                                PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_check_login_","");
                                PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_user_id_","");
                                PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_user_name_","");
                                PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_login_name_","");
                                PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_user_type_lookup_","");
                                PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_user_le_id_","");
                                PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_user_le_name_","");
                                PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_user_session_id_","");
                                PreferenceUtils.saveToPrefs(MPinVerificationScreen.this,"_user_m_pin_","");
                                dialog.dismiss();
                                startActivity(new Intent(MPinVerificationScreen.this,LoginScreen.class));
                                finish();
                            }
                        },
                        "No",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops further ticks; otherwise the Timer thread would keep posting page changes for a
        // destroyed screen.
        timer.cancel();
    }
}
