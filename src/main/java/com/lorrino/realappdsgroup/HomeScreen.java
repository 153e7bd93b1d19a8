/*
 * Sets up the custom toolbar, whose own TextView carries the title, links the profile text to
 * ProfileScreen, and puts HomeFragment into the frame on first creation only. Fragments shown in
 * that frame change the title through setActionBarTitle. They also rely on this activity to pass
 * permission answers on to whichever fragment currently occupies the frame.
 */
package com.lorrino.realappdsgroup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lorrino.fragment.HomeFragment;

/**
 * Main screen after the PIN. Hosts every menu fragment in framLayout_home_screen, starting with
 * HomeFragment, and shows their titles in the toolbar.
 */
public class HomeScreen extends AppCompatActivity {
    private Toolbar toolbar = null;
    private TextView toolbar_title = null;
    private TextView txt_profile_home_screen = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The built-in title is hidden so only toolbar_title shows text; getSupportActionBar is
        // non-null here because setSupportActionBar has just run.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        txt_profile_home_screen = findViewById(R.id.txt_profile_home_screen);
        txt_profile_home_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeScreen.this, ProfileScreen.class));
            }
        });

        // After a rotation or restore the fragment manager re-adds the fragments it saved, so
        // adding HomeFragment again would stack a second copy in the frame.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.framLayout_home_screen, HomeFragment.newInstance())
                    .commit();
        }
    }

    public void setActionBarTitle(String title) {
        // A null title clears the toolbar text rather than passing null on to setText.
        toolbar_title.setText(title == null ? "" : title);
    }

    /**
     * The asset fragments ask for the camera permission on this activity, so the answer is
     * passed on to the fragment currently shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragment now in the frame is the one that made the request; when the frame is empty
        // the answer is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.framLayout_home_screen);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
