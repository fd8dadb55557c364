/*
 * Checks the app's rule-keeping helpers one at a time under Robolectric: the sticker pack
 * validator, the WebP scaling and white-clearing steps, the gallery and file listing utilities,
 * the ad helpers when no ad ever fills, and the permission flow of the base activity. Each test
 * builds its own inputs, so no test depends on another or on stored data. The validator cases
 * share the pack builder and the rejection check below, so each broken rule needs just one line.
 */
package bradeRia.chatEmoji.memeStickers;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import bradeRia.chatEmoji.memeStickers.base.BaseFragment;
import bradeRia.chatEmoji.memeStickers.base.EditStickerBaseActivity;
import bradeRia.chatEmoji.memeStickers.utiles.AdUtils;
import bradeRia.chatEmoji.memeStickers.utiles.GetAllImageFromGallery;
import bradeRia.chatEmoji.memeStickers.utiles.Sticker;
import bradeRia.chatEmoji.memeStickers.utiles.StickerPack;
import bradeRia.chatEmoji.memeStickers.utiles.StickerPackValidator;
import bradeRia.chatEmoji.memeStickers.utiles.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CodeRulesTest {
    /**
     * One application per test instance, taken from Robolectric's runtime; every validator call
     * and every view below is built on it.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the smallest pack the validator looks at: a fixed name and tray, plus exactly one
     * sticker that carries the given file name and emojis.
     */
    static StickerPack pack(String identifier, String publisher, String fileName, String... emojis) {
        StickerPack pack = new StickerPack(identifier, "Name", publisher, "tray.png");
        Sticker sticker = new Sticker();
        sticker.setImageFileName(fileName);
        sticker.emojis.addAll(Arrays.asList(emojis));
        pack.getStickers().add(sticker);
        return pack;
    }

    /**
     * Passes only when validation throws IllegalStateException with a message containing the
     * reason. The AssertionError from fail is not caught here, so a pack that wrongly passes still
     * fails the test.
     */
    void assertRejected(StickerPack pack, String reason) {
        try {
            StickerPackValidator.verifyStickerPackValidity(app, pack);
            fail(reason);
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(reason));
        }
    }

    @Test
    public void validatorRejectsEachBrokenRule() {
        // The valid baseline must pass first; it shows that dots, commas, an apostrophe, a hyphen,
        // an underscore, spaces and three emojis are all accepted.
        StickerPackValidator.verifyStickerPackValidity(app, pack("a.b, c's-pack_1", "Me", "a.webp", "1", "2", "3"));
        assertRejected(pack("", "Me", "a.webp"), "identifier is empty");
        // A 129-char array of '\0' with every '\0' replaced gives 129 letters, one over the 128
        // limit.
        assertRejected(pack(new String(new char[129]).replace('\0', 'a'), "Me", "a.webp"), "cannot exceed 128");
        assertRejected(pack("a/b", "Me", "a.webp"), "contains invalid characters");
        assertRejected(pack("a..b", "Me", "a.webp"), "cannot contain ..");
        assertRejected(pack("a", new String(new char[129]).replace('\0', 'p'), "a.webp"), "publisher cannot exceed");
        // Four emojis fail where the three in the baseline passed, so the limit is three per
        // sticker.
        assertRejected(pack("a", "Me", "a.webp", "1", "2", "3", "4"), "emoji count exceed limit");
        assertRejected(pack("a", "Me", ""), "no file path");
    }

    @Test
    public void webpScalesByWidthIntoTheMiddleAndClearsWhite() {
        // The 1024x512 red source is scaled by width to 512x256 and centred in 512x512, so it
        // fills rows 128 to 383. Row 256 is red, while rows 100 and 400 stay transparent (0).
        Bitmap wide = Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        Bitmap scaled = WebP.createCenteredScaledBitmap(wide, 512, 512);
        assertEquals(0, scaled.getPixel(256, 100));
        assertEquals(Color.RED, scaled.getPixel(256, 256));
        assertEquals(0, scaled.getPixel(256, 400));

        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.WHITE);
        // A near-white pixel survives, so only exact white is cleared.
        bitmap.setPixel(1, 0, 0xFFFEFEFE);
        WebP.makeTransparent(bitmap);
        assertEquals(0, bitmap.getPixel(0, 0));
        assertEquals(0xFFFEFEFE, bitmap.getPixel(1, 0));
    }

    @Test
    public void utilsAndTheGalleryListFilesColoursAndIcons() throws Exception {
        // No pictures are set up in this test, so the gallery list and the listing of an absent
        // folder are both empty.
        assertTrue(GetAllImageFromGallery.fn_imagespath(app).isEmpty());
        assertTrue(Utils.getFilePaths("Missing").isEmpty());
        // The folder is named relative to external storage, and the listing returns absolute
        // paths.
        File folder = new File(Environment.getExternalStorageDirectory(), "Album");
        folder.mkdirs();
        new File(folder, "a.png").createNewFile();
        assertEquals(Arrays.asList(new File(folder, "a.png").getAbsolutePath()), Utils.getFilePaths("Album"));

        assertEquals(36, Utils.getDefaultColors(app).size());
        // Index 12 of the 36 default colours is the picker's blue.
        assertEquals(app.getResources().getColor(R.color.blue_color_picker), (int) Utils.getDefaultColors(app).get(12));

        Button button = new Button(app);
        Utils.setButtonTopDrawable(button, R.drawable.sticker_3rdparty_add, app);
        // Index 1 of the compound drawables is the top one.
        assertNotNull(button.getCompoundDrawables()[1]);
    }

    @Test
    public void adsThatNeverFillLeaveTheScreenAsItWas() {
        // The container starts with one child and hidden. After a banner that never fills, the
        // child is gone, the container is still hidden and no bottom padding was added to the
        // content.
        RelativeLayout container = new RelativeLayout(app);
        container.addView(new View(app));
        container.setVisibility(View.GONE);
        View content = new View(app);
        AdUtils.loadAdMobBannerInView(container, content);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, content.getPaddingBottom());

        // A one-element array lets the lambda record the failure callback, since a captured local
        // must be effectively final.
        boolean[] failed = {false};
        AdUtils.INSTANCE.loadFBBanner(container, () -> failed[0] = true, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        assertTrue(failed[0]);
        assertFalse(AdUtils.INSTANCE.newAdMobInterstitialAd(app, null).isLoaded());
    }

    /**
     * Records what the base activity passes to its permission callback; the field stays null until
     * the callback runs.
     */
    public static class PermissionScreen extends EditStickerBaseActivity {
        Boolean granted;

        @Override
        public void isPermissionGranted(boolean isGranted, String permission) {
            granted = isGranted;
        }
    }

    @Test
    public void baseClassesAskForPermissionsAndNeedALayout() {
        PermissionScreen screen = Robolectric.buildActivity(PermissionScreen.class).setup().get();
        // The camera permission is not granted yet, so requestPermission returns false and asks
        // with the READ_WRITE_STORAGE request code.
        assertFalse(screen.requestPermission(Manifest.permission.CAMERA));
        assertEquals(EditStickerBaseActivity.READ_WRITE_STORAGE, shadowOf(screen).getLastRequestedPermission().requestCode);
        // A simulated grant for that request code must reach isPermissionGranted with true.
        screen.onRequestPermissionsResult(EditStickerBaseActivity.READ_WRITE_STORAGE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.granted);

        try {
            // A fragment whose layout id is 0 must make onCreateView throw
            // IllegalArgumentException; any other outcome fails.
            new BaseFragment() {
                @Override
                protected int getLayoutId() {
                    return 0;
                }
            }.onCreateView(LayoutInflater.from(app), null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
