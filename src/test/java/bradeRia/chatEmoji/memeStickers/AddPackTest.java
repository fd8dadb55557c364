/*
 * Robolectric tests of the list screen's ADD and Share buttons, and of StickerContentProvider read
 * the way the messaging app reads it. Each test starts StickerPackListActivity, reaches a row
 * through PackListTest.row, taps a button, and checks the intents, toasts, dialogs or provider
 * cursors that result. The screen qualifier fixes the display size so the rows are laid out the
 * same way in every run.
 */
package bradeRia.chatEmoji.memeStickers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import bradeRia.chatEmoji.memeStickers.activities.CreateStickerPackActivity;
import bradeRia.chatEmoji.memeStickers.activities.StickerPackListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class AddPackTest {
    /**
     * Written as text rather than taken from StickerContentProvider.AUTHORITY, so any change to
     * that constant fails these tests.
     */
    static final String AUTHORITY = "bradeRia.chatEmoji.memeStickers.stickercontentprovider";

    static StickerPackListActivity startApp() {
        // setup() drives the activity through create, start and resume, so EventBus is registered
        // and the adapter is filled before any tap.
        StickerPackListActivity list = Robolectric.buildActivity(StickerPackListActivity.class).setup().get();
        DeviceHost.idle();
        return list;
    }

    static RecyclerView packs(Activity list) {
        return list.findViewById(R.id.sticker_pack_list);
    }

    @Test
    public void addStartsTheMessagingAppWithThePack() {
        DeviceHost.installMessagingApp();
        StickerPackListActivity list = startApp();
        PackListTest.row(packs(list), 0).addButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", started.intent.getAction());
        // Row 0 is the first pack in StickerBook, and the identifier and name travel unchanged
        // into the extras.
        assertEquals("circles", started.intent.getStringExtra("sticker_pack_id"));
        assertEquals(AUTHORITY, started.intent.getStringExtra("sticker_pack_authority"));
        assertEquals("Circles", started.intent.getStringExtra("sticker_pack_name"));
    }

    @Test
    public void addWithoutTheMessagingAppTellsTheUser() {
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, which reaches the toast branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        StickerPackListActivity list = startApp();
        PackListTest.row(packs(list), 0).addButton.performClick();
        assertEquals("Please Install Whatsapp First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addOnAnInvalidPackShowsWhy() throws Exception {
        // The identifier contains "..", which the validator rejects.
        PackListTest.savePack("bad..pack", "Bad", new File(RuntimeEnvironment.getApplication().getFilesDir(), "tray.png"));

        StickerPackListActivity list = startApp();
        // The saved pack is expected at row 4, after four others.
        PackListTest.row(packs(list), 4).addButton.performClick();
        DeviceHost.idle();
        DialogFragment message = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("validation error");
        TextView text = message.getDialog().findViewById(android.R.id.message);
        // The validator's message reaches the dialog word for word.
        assertEquals("bad..pack cannot contain ..", text.getText().toString());
        // Validation failure returns before startActivityForResult, so nothing was started.
        assertNull(shadowOf(list).getNextStartedActivityForResult());
    }

    @Test
    public void shareShowsTheSheetThatSendsTheAppsLink() {
        DeviceHost.installMessagingApp();
        StickerPackListActivity list = startApp();
        PackListTest.row(packs(list), 0).shareButton.performClick();
        DeviceHost.idle();
        DialogFragment sheet = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("share");
        // Tapping the sheet's button should send a plain-text share aimed at the messaging app's
        // package.
        sheet.getView().findViewById(R.id.btn_bottem_sheet).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // Only the end of the text is checked, so the wording before the store link may change
        // freely.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=bradeRia.chatEmoji.memeStickers"));
    }

    @Test
    public void shareWithoutTheMessagingAppShowsAToast() {
        StickerPackListActivity list = startApp();
        PackListTest.row(packs(list), 0).shareButton.performClick();
        assertEquals("Please Install Whatsapp First", ShadowToast.getTextOfLatestToast());
        // Without the messaging app the tap ends at the toast, and no sheet is added to the
        // fragment manager.
        assertNull(list.getSupportFragmentManager().findFragmentByTag("share"));
    }

    @Test
    public void packsTheMessagingAppHasShowAdded() {
        // Only squares is reported as already added. Its row, index 1, reads ADDED and starts
        // nothing when tapped, while row 0 still reads ADD.
        DeviceHost.installMessagingApp("squares");
        StickerPackListActivity list = startApp();
        assertEquals("ADD", PackListTest.row(packs(list), 0).addButton.getText().toString());
        assertEquals("ADDED", PackListTest.row(packs(list), 1).addButton.getText().toString());
        PackListTest.row(packs(list), 1).addButton.performClick();
        assertNull(shadowOf(list).getNextStartedActivityForResult());
    }

    /** The messaging app's part after ENABLE_STICKER_PACK: it reads a created pack through the provider. */
    @Test
    public void messagingAppReadsACreatedPack() throws Exception {
        // The create screen reads gallery pictures, so storage access is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceHost.installMediaStore();
        DeviceHost.galleryPicture("a.png", Color.RED, Color.BLUE);
        CreateStickerPackActivity create = CreateStickerPackTest.openCreateScreen();
        CreateStickerPackTest.addAsIs(create, 1, 3);
        CreateStickerPackTest.tick(create, "Made");
        // The new pack's identifier is read from the intent the create screen started, under the
        // same "sticker_pack" extra that the details screen reads.
        DeviceHost.waitFor(create::isFinishing);
        String identifier = shadowOf(create).getNextStartedActivity().getStringExtra("sticker_pack");

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri base = Uri.parse("content://" + AUTHORITY);
        // metadata/<identifier> returns exactly one row for a known pack.
        try (Cursor metadata = resolver.query(Uri.withAppendedPath(base, "metadata/" + identifier), null, null, null, null)) {
            assertTrue(metadata.moveToFirst());
            assertEquals("Made", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_name")));
            // The icon column holds the tray's file name, which is then requested through
            // stickers_asset below.
            assertEquals("FileIcon.WEBP", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_icon")));
            assertEquals("https://play.google.com/store/apps/details?id=bradeRia.chatEmoji.memeStickers",
                    metadata.getString(metadata.getColumnIndexOrThrow("android_play_store_link")));
        }
        try (Cursor all = resolver.query(Uri.withAppendedPath(base, "metadata"), null, null, null, null)) {
            // Five rows: the created pack plus the four packs already in StickerBook.
            assertEquals(5, all.getCount());
        }
        try (Cursor stickers = resolver.query(Uri.withAppendedPath(base, "stickers/" + identifier), null, null, null, null)) {
            // The created pack holds three stickers, and File2.WEBP is the last one.
            assertEquals(3, stickers.getCount());
            stickers.moveToLast();
            assertEquals("File2.WEBP", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        }
        // Both files are read through openAssetFile for a created pack; the sticker decodes 512
        // pixels wide and the tray 256.
        assertEquals(512, PackListTest.decode(Uri.withAppendedPath(base, "stickers_asset/" + identifier + "/File2.WEBP")).outWidth);
        assertEquals(256, PackListTest.decode(Uri.withAppendedPath(base, "stickers_asset/" + identifier + "/FileIcon.WEBP")).outWidth);
    }
}
