/*
 * Builds the launcher activity and runs the main looper 20 times, 100 ms apart, so background
 * loading can finish. It then draws the window's decor view into a bitmap of the same size and
 * writes it out as a PNG.
 */
package bradeRia.chatEmoji.memeStickers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.OutputStream;

import bradeRia.chatEmoji.memeStickers.activities.StickerPackListActivity;

/**
 * The start: opens the app's launcher screen under Robolectric and saves a picture of it as
 * target/start-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(StickerPackListActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            DeviceHost.idle();
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException when the target folder does not exist.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
