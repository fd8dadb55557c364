/*
 * Drives the create-pack screen end to end with Robolectric, with DeviceHost acting as the
 * device's media store and camera. The helpers open the screen from the pack list, tap gallery
 * tiles and dialog buttons, and press the tick with a name. After each tap they run the main
 * looper, so the clicks and their follow-up work have finished before the next assertion. The
 * tests check the saved WebP files pixel by pixel, check that an older pack's images survive when
 * a second pack reuses its name, and check the toasts that refuse packs with too few or too many
 * stickers or a short name.
 */
package bradeRia.chatEmoji.memeStickers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import bradeRia.chatEmoji.memeStickers.activities.CreateStickerPackActivity;
import bradeRia.chatEmoji.memeStickers.activities.StickerPackDetailsActivity;
import bradeRia.chatEmoji.memeStickers.activities.StickerPackListActivity;
import bradeRia.chatEmoji.memeStickers.adapters.UpdatedStickerPreviewAdapter;
import bradeRia.chatEmoji.memeStickers.utiles.StickerBook;
import bradeRia.chatEmoji.memeStickers.utiles.StickerPack;

import static bradeRia.chatEmoji.memeStickers.DeviceHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifiers keep the tapped list rows laid out, so
 * findViewHolderForAdapterPosition returns holders for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class CreateStickerPackTest {

    /**
     * Runs before each test: write access is granted and MediaStore is registered again, which
     * also clears the pictures that earlier tests added.
     */
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceHost.installMediaStore();
    }

    /** From the app's start, through the pack list's create button. */
    static CreateStickerPackActivity openCreateScreen() {
        // The create button sits on the last row of the pack list. Its click only records an
        // intent, so the create activity is built from that intent, then the looper runs so its
        // gallery grid is filled.
        StickerPackListActivity list = AddPackTest.startApp();
        RecyclerView packs = AddPackTest.packs(list);
        packs.findViewHolderForAdapterPosition(packs.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.rv_btn_sticker_pack).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        CreateStickerPackActivity create = Robolectric.buildActivity(CreateStickerPackActivity.class, intent).setup().get();
        idle();
        return create;
    }

    /**
     * Position 0 is the camera-and-gallery tile, and later positions are gallery pictures in the
     * order they were added.
     */
    static void tapGalleryTile(Activity create, int position) {
        RecyclerView grid = create.findViewById(R.id.sticker_list_old);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(
                position == 0 ? R.id.sticker_gallery : R.id.sticker_preview).performClick();
        idle();
    }

    /**
     * Acts on the most recently shown dialog, so it must be called right after the tap that opened
     * it.
     */
    static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * Each pass taps the picture and answers no in its dialog, which adds the picture as it is:
     * one sticker per pass.
     */
    static void addAsIs(Activity create, int position, int times) {
        for (int i = 0; i < times; i++) {
            tapGalleryTile(create, position);
            tapInDialog(R.id.btn_no);
        }
    }

    /**
     * Returns the text of the latest toast. If the tick shows no toast, this can be an earlier
     * one.
     */
    static String tick(Activity create, String name) {
        ((EditText) create.findViewById(R.id.et_set_foler_create_sticker)).setText(name);
        create.findViewById(R.id.iv_tick_create_sticker).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void makesAPackFromPicturesCameraAndCutOut() throws Exception {
        DeviceHost.galleryPicture("as_is.png", Color.RED, Color.BLUE);
        DeviceHost.galleryPicture("cut_out.png", Color.WHITE, Color.GREEN);
        DeviceHost.galleryPicture("picked.png", Color.BLACK, Color.CYAN);
        CreateStickerPackActivity create = openCreateScreen();
        // Four tiles: the camera-and-gallery tile plus the three pictures.
        assertEquals(4, ((RecyclerView) create.findViewById(R.id.sticker_list_old)).getAdapter().getItemCount());

        addAsIs(create, 1, 1);
        // Answering yes opens the cut-out screen for a result; runStartedForResult runs that
        // screen and hands its result back.
        tapGalleryTile(create, 2);
        tapInDialog(R.id.btn_yes);
        DeviceHost.runStartedForResult(create);

        // The camera: permission asked first, then the picture is taken into the given file.
        tapGalleryTile(create, 0);
        tapInDialog(R.id.liner_pick_custom);
        // The camera is not started until permission is asked with MY_CAMERA_REQUEST_CODE and a
        // grant comes back for it.
        assertEquals(CreateStickerPackActivity.MY_CAMERA_REQUEST_CODE, shadowOf(create).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        create.onRequestPermissionsResult(CreateStickerPackActivity.MY_CAMERA_REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Stands in for the camera by writing a 400x200 picture into the file named in
        // EXTRA_OUTPUT.
        DeviceHost.picture(new File(output.getPath()), 400, 200, Color.YELLOW, Color.MAGENTA);
        shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The camera's result leads to another screen started for a result, which is run the same
        // way.
        DeviceHost.runStartedForResult(create);

        // The gallery picker, then that sticker is removed again.
        tapGalleryTile(create, 0);
        tapInDialog(R.id.liner_pick_gallery);
        ShadowActivity.IntentForResult gallery = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The picked Uri ends in "2", and DeviceHost.openFile reads that index of its picture
        // list, which is picked.png.
        shadowOf(create).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2")));
        DeviceHost.runStartedForResult(create);
        TextView count = create.findViewById(R.id.pack_size_updated);
        // Four stickers have been added. Removing the one at position 3, the gallery pick, leaves
        // three.
        assertEquals("4/30", count.getText().toString());
        RecyclerView added = create.findViewById(R.id.sticker_list_add);
        idle();
        added.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_cleanImage).performClick();
        assertEquals("3/30", count.getText().toString());

        tick(create, "My Pack");
        DeviceHost.waitFor(create::isFinishing);
        Intent details = shadowOf(create).getNextStartedActivity();

        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), details.getStringExtra("sticker_pack"));
        // File0 comes from as_is.png (400x200, red with a blue square at x 100 to 300 and y 50 to
        // 150). It is scaled by 1.28 to 512x256 and centred in rows 128 to 383. So (256,256) is
        // blue, (40,140) lies in the red background, and (256,40) is above the picture and
        // transparent.
        assertEquals(Color.BLUE, DeviceHost.pixel(new File(folder, "File0.WEBP"), 256, 256));
        assertEquals(Color.RED, DeviceHost.pixel(new File(folder, "File0.WEBP"), 40, 140));
        assertEquals(0, DeviceHost.pixel(new File(folder, "File0.WEBP"), 256, 40));
        // The cut-out sticker lost its white background, so (40,140) is transparent while the
        // green centre stays.
        assertEquals(Color.GREEN, DeviceHost.pixel(new File(folder, "File1.WEBP"), 256, 256));
        assertEquals(0, DeviceHost.pixel(new File(folder, "File1.WEBP"), 40, 140));
        assertEquals(Color.MAGENTA, DeviceHost.pixel(new File(folder, "File2.WEBP"), 256, 256));
        assertEquals(0, DeviceHost.pixel(new File(folder, "File2.WEBP"), 40, 140));
        // The camera sticker is 512 high, and the tray icon is 256 wide.
        assertEquals(512, android.graphics.BitmapFactory.decodeFile(new File(folder, "File2.WEBP").getPath()).getHeight());
        assertEquals(256, android.graphics.BitmapFactory.decodeFile(new File(folder, "FileIcon.WEBP").getPath()).getWidth());
        // The removed fourth sticker was never written.
        assertTrue(!new File(folder, "File3.WEBP").exists());

        // The details screen opens on the new pack, with the up button.
        StickerPackDetailsActivity detailsScreen = Robolectric.buildActivity(StickerPackDetailsActivity.class, details).setup().get();
        assertEquals("My Pack", ((TextView) detailsScreen.findViewById(R.id.pack_name)).getText().toString());
        assertEquals(3, ((RecyclerView) detailsScreen.findViewById(R.id.sticker_list)).getAdapter().getItemCount());
        assertTrue((detailsScreen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // The pack is still there when the app starts again.
        assertEquals(6, PackListTest.startApp().getAdapter().getItemCount());
    }

    @Test
    public void aRepeatedNameKeepsTheOlderPacksImages() throws Exception {
        DeviceHost.galleryPicture("first.png", Color.RED, Color.BLUE);
        CreateStickerPackActivity create = openCreateScreen();
        addAsIs(create, 1, 3);
        tick(create, "Same Name");
        DeviceHost.waitFor(create::isFinishing);
        String first = shadowOf(create).getNextStartedActivity().getStringExtra("sticker_pack");

        DeviceHost.galleryPicture("second.png", Color.BLACK, Color.CYAN);
        create = openCreateScreen();
        // Position 2 is second.png, since gallery tiles follow the order the pictures were added.
        addAsIs(create, 2, 3);
        tick(create, "Same Name");
        DeviceHost.waitFor(create::isFinishing);

        File sticker = new File(StickerBook.getStickerPackById(first).getSticker(0).getUri().getPath());
        assertEquals(Color.BLUE, DeviceHost.pixel(sticker, 256, 256));
    }

    @Test
    public void updatedPreviewsShowAGallerySlot() {
        CreateStickerPackActivity create = openCreateScreen();
        StickerPack pack = new StickerPack("id", "name", "publisher", "tray.png");
        // A null entry in the pack's sticker list stands for the slot that shows the gallery tile
        // at position 0.
        pack.getStickers().add(null);
        RecyclerView added = create.findViewById(R.id.sticker_list_add);
        added.setAdapter(new UpdatedStickerPreviewAdapter(create.getLayoutInflater(), R.drawable.sticker_error, 100, 5, pack, 1));
        idle();
        assertNotNull(added.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sticker_gallery));
    }

    @Test
    public void tickRefusesWrongPacks() throws Exception {
        DeviceHost.galleryPicture("as_is.png", Color.RED, Color.BLUE);
        CreateStickerPackActivity create = openCreateScreen();
        addAsIs(create, 1, 2);
        // Each toast's text, extra spaces included, is checked as written. Two stickers are under
        // the minimum of three. Three stickers named " ab " pass the count but fail the name.
        // Adding 28 more makes 31, which is over the maximum of 30.
        assertEquals("Minimum 3 Stickers Required For Sticker Pack", tick(create, "Pack"));
        addAsIs(create, 1, 1);
        assertEquals("Sticker Pack Name Incomplete ", tick(create, " ab "));
        addAsIs(create, 1, 28);
        assertEquals("Maximum  30 Stickers Allowed  For Sticker Pack ", tick(create, "Pack"));
        // None of the refused ticks started the details screen.
        assertNull(shadowOf(create).getNextStartedActivity());

        create.findViewById(R.id.iv_back_create_sticker).performClick();
        assertTrue(create.isFinishing());
    }
}
