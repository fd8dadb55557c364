package bradeRia.chatEmoji.memeStickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.graphics.BitmapCompat;

import java.io.File;
import java.nio.ByteBuffer;

import timber.log.Timber;

/**
 * Creates WebP images from bitmaps through a native library.
 */
public class WebP {

    static {
        // The native encoder is loaded once, when the class is first used. Every call to
        // nativeWepP depends on it.
        System.loadLibrary("webp_evme");
    }

    /**
     * Creates a bitmap from a given bitmap or alters it to bring it to the specified dimensions, while keeping the ratio
     *
     * @param source Original bitmap
     * @return A centered bitmap with dimensions as specified
     */
    static Bitmap createCenteredScaledBitmap(Bitmap source, int finalWidth, int finalHeight) {
        // Pixels that the scaled source doesn't cover keep the new bitmap's initial value.
        final Bitmap output = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        float originalWidth = source.getWidth();
        float originalHeight = source.getHeight();
        Canvas canvas = new Canvas(output);
        // The width alone sets the scale, and the same factor is applied to the height so the
        // aspect ratio is kept. For a 1024x512 source scaled to 512x512, the factor is 0.5, the
        // scaled height is 256, and the vertical offset is (512-256)/2 = 128. A relatively taller
        // source gives a negative offset, so its top and bottom are cut off.
        float scale = finalWidth / originalWidth;
        Matrix transformationMatrix = new Matrix();
        float scaledHeight = scale * originalHeight;
        float offsetY = (finalHeight - scaledHeight) / 2;
        transformationMatrix.postTranslate(0, offsetY);
        // preScale runs before the translation, so the offset is in output pixels.
        transformationMatrix.preScale(scale, scale);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        canvas.drawBitmap(source, transformationMatrix, paint);
        return output;
    }

    public static void createScaleImage(Bitmap bitmap, File dest, int width, int height) {
        int res = -1;
        try {
            Bitmap scaledBitmap = WebP.createCenteredScaledBitmap(bitmap, width, height);
            res = WebP.createWebPImage(scaledBitmap, dest.getPath());
            Timber.e(res + "786786786786");

        } catch (Exception e) {
            Timber.e(e + "99999999999");
        }
        // A failed scale or encode, or a negative status from the native encoder, means no file
        // was written; the caller is told so.
        if (res < 0) {
            throw new IllegalStateException("WebP image not written: " + res);
        }
    }

    /**
     * Turns every opaque white pixel of the bitmap transparent, in place.
     */
    public static Bitmap makeTransparent(Bitmap bitmap) {
        // Only exact opaque white is matched, so near-white pixels stay as they are. The bitmap
        // must be mutable, and the same instance is returned.
        for (int i = bitmap.getWidth() - 1; i >= 0; i--)
            for (int j = bitmap.getHeight() - 1; j >= 0; j--)
                if (bitmap.getPixel(i, j) == Color.WHITE) {
                    bitmap.setPixel(i, j, Color.TRANSPARENT);
                }

        return bitmap;
    }

    public static int createWebPImage(Bitmap source, String destFilePath) {
        // The buffer is direct so the native code can read it, and it is sized to the bitmap's
        // whole allocation. A 512x512 ARGB_8888 bitmap needs 1,048,576 bytes.
        ByteBuffer imageToEncode = ByteBuffer.allocateDirect(BitmapCompat.getAllocationByteCount(source));
        source.copyPixelsToBuffer(imageToEncode);
        return nativeWepP(imageToEncode, source.getWidth(), source.getHeight(), destFilePath);
    }

    /**
     * Create a webp image and save it to a file
     *
     * @param byteBuffer        bytes representing the image pixels
     * @param width             image width
     * @param height            image height
     * @param destinationWebp   path to destination WebP image
     */
    public static native int nativeWepP(ByteBuffer byteBuffer, int width, int height, String destinationWebp);
}
