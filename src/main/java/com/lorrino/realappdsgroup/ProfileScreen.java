/*
 * Shows the signed-in user's stored profile values, lets the user open the legal-entity change
 * screen, and logs out by blanking the stored session keys and restarting at LoginScreen. onCreate
 * only binds views and listeners. The text is filled in onResume from the same preference keys
 * that logout clears, so the display shows the stored values each time the screen comes back.
 * Logout goes through a confirmation alert, and only its Yes handler changes stored data.
 */
package com.lorrino.realappdsgroup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorrino.utils.AlertManager;
import com.lorrino.utils.CustomTextView;
import com.lorrino.utils.PreferenceUtils;

public class ProfileScreen extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_back_profile_screen = null;
    private CustomTextView txt_username_profile_screen,txt_email_profile_screen,txt_mobile_profile_screen,txt_dob_profile_screen,txt_legalentity_profile_screen = null;
    private Button btn_logout_profile_screen = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_screen);
        img_back_profile_screen = (ImageView) findViewById(R.id.img_back_profile_screen);
        txt_username_profile_screen = (CustomTextView) findViewById(R.id.txt_username_profile_screen);
        txt_email_profile_screen = (CustomTextView) findViewById(R.id.txt_email_profile_screen);
        txt_mobile_profile_screen = (CustomTextView) findViewById(R.id.txt_mobile_profile_screen);
        txt_dob_profile_screen = (CustomTextView) findViewById(R.id.txt_dob_profile_screen);
        txt_legalentity_profile_screen = (CustomTextView) findViewById(R.id.txt_legalentity_profile_screen);
        btn_logout_profile_screen = (Button) findViewById(R.id.btn_logout_profile_screen);

        // The back image and the logout button share this activity's onClick, which switches on
        // the view id; the legal-entity text gets its own anonymous listener instead.
        btn_logout_profile_screen.setOnClickListener(this);
        img_back_profile_screen.setOnClickListener(this);
        txt_legalentity_profile_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the change screen on top of this one; because onResume re-reads
                // _user_le_name_, any value stored under that key in the meantime appears when the
                // user returns.
                startActivity(new Intent(ProfileScreen.this, ChangeLegalEntityScreen.class));
            }
        });
    }

    @Override
    protected void onResume() {
        // Values are read here rather than in onCreate so they refresh every time the activity
        // returns to the foreground; the third argument is the default passed for a key that has
        // no stored value.
        super.onResume();
        txt_username_profile_screen.setText(PreferenceUtils.getFromPrefs(this,"_user_name_",""));
        txt_email_profile_screen.setText(PreferenceUtils.getFromPrefs(this,"_user_email_id_",""));
        txt_mobile_profile_screen.setText(PreferenceUtils.getFromPrefs(this,"_user_mobile_no_",""));
        txt_dob_profile_screen.setText(PreferenceUtils.getFromPrefs(this,"_user_dob_",""));
        txt_legalentity_profile_screen.setText(PreferenceUtils.getFromPrefs(this, "_user_le_name_", ""));
    }

    @Override
    public void onClick(View v) {
        // Only two ids are handled; a click from any other view using this listener falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.img_back_profile_screen:
                finish();
                break;
            case R.id.btn_logout_profile_screen:
                AlertManager.showNonCancelableAlert(this, "Message", "Are you sure you want to LogOut from this App !", "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writing "" to _check_login_ is what makes SplashScreen, which needs the
                        // exact value "login", route to LoginScreen on the next launch; the PIN
                        // key is blanked as well, so the next login goes through SetMPinScreen
                        // again.
                        PreferenceUtils.saveToPrefs(ProfileScreen.this, "_check_login_", "");
                        PreferenceUtils.saveToPrefs(ProfileScreen.this, "_user_id_", "");
                        PreferenceUtils.saveToPrefs(ProfileScreen.this, "_user_name_", "");
                        PreferenceUtils.saveToPrefs(ProfileScreen.this, "_login_name_", "");
                        PreferenceUtils.saveToPrefs(ProfileScreen.this, "_user_type_lookup_", "");
                        PreferenceUtils.saveToPrefs(ProfileScreen.this, "_user_le_id_", "");
                        PreferenceUtils.saveToPrefs(ProfileScreen.this, "_user_le_name_", "");
                        PreferenceUtils.saveToPrefs(ProfileScreen.this, "_user_session_id_", "");
                        PreferenceUtils.saveToPrefs(ProfileScreen.this, "_user_m_pin_", "");
                        PreferenceUtils.saveToPrefs(ProfileScreen.this,"_user_mobile_no_","");
                        PreferenceUtils.saveToPrefs(ProfileScreen.this,"_user_email_id_","");
                        PreferenceUtils.saveToPrefs(ProfileScreen.this,"_user_dob_","");

                        // CLEAR_TASK combined with NEW_TASK empties the back stack before
                        // LoginScreen starts, so Back from the login screen cannot return to this
                        // or any earlier signed-in screen.
                        Intent intent = new Intent(ProfileScreen.this, LoginScreen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }, "No", new DialogInterface.OnClickListener() {
                    // The No handler is empty, so declining leaves every stored value untouched.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                break;
        }
    }
}
