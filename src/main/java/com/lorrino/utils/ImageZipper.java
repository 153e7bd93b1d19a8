/*
 * compressToFile first reads only the image bounds, then decodes at a power-of-two sample size
 * that stays at or above the limits. It then scales down exactly by a ratio and writes JPEG at the
 * configured quality, returning the new file. The setters return this so settings chain before the
 * call; defaults are quality 80 and a 300 x 300 box, and they stay on the instance for later
 * calls.
 */
package com.lorrino.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a captured photo to fit maxWidth x maxHeight (keeping its proportions) and saves it as
 * JPEG into the fixed folder assetapp/CompressedImage on external storage, where the asset
 * screens read it back.
 */
public class ImageZipper {
    private static final String DESTINATION = "assetapp/CompressedImage";

    private int quality = 80;
    private int maxWidth = 300;
    private int maxHeight = 300;

    public ImageZipper(Context context) {
    }

    public ImageZipper setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageZipper setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageZipper setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public File compressToFile(File imageFile, String compressedFileName) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated; for an unreadable file they stay negative, so the loop below does not run.
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles the sample only while the halved size still reaches both limits, so the decode
        // never falls below the box; 4000 x 3000 with 300 x 300 passes at 2, 4 and 8 but stops at
        // 16 (250 < 300), giving sampleSize 8 and a 500 x 375 decode.
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        // decodeFile returns null for a missing or undecodable file; that becomes an IOException
        // for the caller.
        if (bitmap == null) {
            throw new IOException("Cannot decode " + imageFile);
        }

        // Capped at 1 so small images are never enlarged; for 500 x 375 the ratio is min(0.6, 0.8)
        // = 0.6, giving 300 x 225.
        float ratio = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (ratio < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
            // createScaledBitmap can return the same object when the size does not change, and
            // recycling it then would destroy the result.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        File folder = new File(Environment.getExternalStorageDirectory(), DESTINATION);
        // exists() is checked first because mkdirs() returns false for a folder that is already
        // there.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File compressedFile = new File(folder, compressedFileName);
        // A file with the same name in the folder is overwritten.
        FileOutputStream out = new FileOutputStream(compressedFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            // Runs even if compress throws, closing the stream and freeing the pixels; the caller
            // only gets the returned file, never the bitmap.
            out.close();
            bitmap.recycle();
        }
        return compressedFile;
    }
}
