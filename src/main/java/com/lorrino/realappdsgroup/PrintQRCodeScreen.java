/*
 * Reads the tag number from the launching intent, renders it with ZXing into a QR bitmap and shows
 * the bitmap with the tag text. The bitmap is built once in onCreate and reused by the print
 * button, which hands it to PrintHelper. A missing or blank tag, or a failed encoding, shows a
 * toast and closes the screen before the print listener is attached. The toolbar's up arrow also
 * finishes the activity.
 */
package com.lorrino.realappdsgroup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows the QR code of the asset tag passed as extra "tag_number" and prints it through the
 * system print service.
 */
public class PrintQRCodeScreen extends AppCompatActivity {
    /**
     * Requested width and height in pixels; QRCodeWriter returns a matrix at least this large,
     * with the code centred in a white margin.
     */
    private static final int QR_SIZE = 512;

    private Toolbar toolbar = null;
    private ImageView img_qr_print_qr_code_screen = null;
    private TextView txt_tag_print_qr_code_screen = null;
    private Button btn_print_print_qr_code_screen = null;
    private String tag_number = null;
    private Bitmap qr_bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_qr_code_screen);

        toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Print QR Code");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        img_qr_print_qr_code_screen = findViewById(R.id.img_qr_print_qr_code_screen);
        txt_tag_print_qr_code_screen = findViewById(R.id.txt_tag_print_qr_code_screen);
        btn_print_print_qr_code_screen = findViewById(R.id.btn_print_print_qr_code_screen);

        tag_number = getIntent().getStringExtra("tag_number");
        // trim() makes a whitespace-only tag count as missing, the same as no extra at all.
        if (tag_number == null || tag_number.trim().equals("")) {
            Toast.makeText(this, "Tag Number Not Available !", Toast.LENGTH_SHORT).show();
            // finish() does not end onCreate, so the return is what stops the rest from running
            // with a null tag.
            finish();
            return;
        }

        try {
            // Encoded once here; the print button reuses this same bitmap instead of encoding
            // again.
            qr_bitmap = encodeAsBitmap(tag_number);
        } catch (WriterException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to create QR Code !", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        img_qr_print_qr_code_screen.setImageBitmap(qr_bitmap);
        txt_tag_print_qr_code_screen.setText(tag_number);

        btn_print_print_qr_code_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // printBitmap opens the system print dialog with the job named after the tag, e.g.
                // "QR 42" for tag 42.
                PrintHelper printHelper = new PrintHelper(PrintQRCodeScreen.this);
                // Fit mode keeps the whole code on the page; fill mode could crop modules off the
                // edges and make the code unreadable.
                printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                printHelper.printBitmap("QR " + tag_number, qr_bitmap);
            }
        });
    }

    private Bitmap encodeAsBitmap(String text) throws WriterException {
        // encode throws WriterException when it cannot build a code, for example when the text is
        // too long; onCreate turns that into a toast.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        // Row-major fill: module (x, y) goes to index y * width + x, the layout setPixels expects
        // with stride width; for width 512, module (3, 2) lands at index 1027.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the up arrow enabled in onCreate; finishing returns to the
            // screen below.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
