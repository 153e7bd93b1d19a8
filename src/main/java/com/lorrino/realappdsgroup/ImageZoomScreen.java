/*
 * Shows one image full screen in a TouchImageView, taking the Bitmap from the "BitmapImage"
 * parcelable extra. When no bitmap was passed, a placeholder drawable is shown instead. Tapping
 * the back image closes the screen.
 */
package com.lorrino.realappdsgroup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.lorrino.utils.TouchImageView;

public class ImageZoomScreen extends AppCompatActivity {
    private TouchImageView img_image_zoom_screen = null;
    private ImageView img_back_image_zoom_screen = null;
    private Bitmap bitmap=null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_zoom_screen);

        img_image_zoom_screen = findViewById(R.id.img_image_zoom_screen);
        img_back_image_zoom_screen = findViewById(R.id.img_back_image_zoom_screen);

        Intent intent_adapter=getIntent();
        // The caller passes the bitmap itself inside the intent, not a path or a resource id.
        bitmap=intent_adapter.getParcelableExtra("BitmapImage");
        if(bitmap!=null) {
            img_image_zoom_screen.setImageBitmap(bitmap);
        }else{
            img_image_zoom_screen.setImageResource(R.drawable.please_wait_icon);
        }

        img_back_image_zoom_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
