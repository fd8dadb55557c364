// Stand-in for the cut-out library's screen: with no user to draw on it, it makes the background
// transparent (every pixel of the top-left pixel's colour), writes a PNG into the cache folder and
// returns its file Uri; a failure returns CUTOUT_ACTIVITY_RESULT_ERROR_CODE with the exception.
package com.github.gabrielbb.cutout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CutOutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            Uri source = getIntent().getParcelableExtra(CutOut.CUTOUT_EXTRA_SOURCE);
            result.putExtra(CutOut.CUTOUT_EXTRA_RESULT, Uri.fromFile(cutOut(source)));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CutOut.CUTOUT_EXTRA_ERROR, e);
            setResult(CutOut.CUTOUT_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private File cutOut(Uri source) throws IOException {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        // The decoded bitmap may be immutable, and setPixels throws on an immutable bitmap, so
        // this mutable copy is needed.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int background = pixels[0];
        // Only exact ARGB matches of the top-left pixel are cleared: a 2x2 image A,A,B,A becomes
        // 0,0,B,0, and colours that are merely close stay as they are.
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == background) {
                pixels[i] = 0;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        File file = new File(getCacheDir(), "cutout_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
