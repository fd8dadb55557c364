/*
 * Covers the pack list that opens at start: its five built-in packs and their previews, opening a
 * pack's details, the how-to dialog that stops once "don't show" is ticked, and packs saved to
 * storage that are read back and served through the app's content Uri. startApp goes through
 * AddPackTest's helpers, so every test here begins at the real launcher screen. savePack writes
 * the pack book the way the app does, so a later start must read it back.
 */
package bradeRia.chatEmoji.memeStickers;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;

import bradeRia.chatEmoji.memeStickers.activities.StickerPackDetailsActivity;
import bradeRia.chatEmoji.memeStickers.adapters.StickerPackListItemViewHolder;
import bradeRia.chatEmoji.memeStickers.utiles.DataArchiver;
import bradeRia.chatEmoji.memeStickers.utiles.StickerBook;
import bradeRia.chatEmoji.memeStickers.utiles.StickerPack;
import bradeRia.chatEmoji.memeStickers.utiles.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class PackListTest {

    /**
     * Starts the app and returns its pack list.
     */
    static RecyclerView startApp() {
        return AddPackTest.packs(AddPackTest.startApp());
    }

    static StickerPackListItemViewHolder row(RecyclerView packs, int position) {
        return (StickerPackListItemViewHolder) packs.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void startListsTheBuiltInPacksWithPreviews() throws Exception {
        RecyclerView packs = startApp();
        assertEquals(5, packs.getAdapter().getItemCount());
        // The first row is Circles: three stickers, an ADD button and three previews, while the
        // fourth row shows four previews.
        StickerPackListItemViewHolder circles = row(packs, 0);
        assertEquals("Circles", circles.titleView.getText().toString());
        assertEquals("3 ", circles.filesizeView.getText().toString());
        assertEquals("ADD", circles.addButton.getText().toString());
        assertEquals(3, circles.imageRowView.getChildCount());
        assertEquals(4, row(packs, 3).imageRowView.getChildCount());
        ImageView preview = (ImageView) circles.imageRowView.getChildAt(0);
        // Previews load in the background, so the looper is run until the first one has a
        // drawable.
        DeviceHost.waitFor(() -> preview.getDrawable() != null);
        assertNotNull(preview.getDrawable());
    }

    @Test
    public void tappingAPackOpensItsDetails() {
        RecyclerView packs = startApp();
        // Clicking a row's container starts the details screen. The details for Squares show three
        // stickers in a four-column grid.
        row(packs, 1).container.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StickerPackDetailsActivity details = Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).setup().get();
        DeviceHost.idle();
        assertEquals("Squares", ((TextView) details.findViewById(R.id.pack_name)).getText().toString());
        RecyclerView stickers = details.findViewById(R.id.sticker_list);
        assertEquals(3, stickers.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) stickers.getLayoutManager()).getSpanCount());
    }

    @Test
    public void howToDialogShowsUntilDontShowIsTickedAndOkPressed() {
        startApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DeviceHost.idle();
        ShadowAlertDialog.reset();

        startApp();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.tv_dialog_dont_show)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DeviceHost.idle();
        ShadowAlertDialog.reset();

        startApp();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void savedPacksAreReadBackAndServed() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Mine");
        // An 8x8 picture serves as tray and stickers, so its width tells apart a saved file from a
        // 512-wide built-in asset.
        File sticker = DeviceHost.picture(new File(folder, "File0.WEBP"), 8, 8, 0xFF00FF00, 0xFF0000FF);
        savePack("mine", "Mine", sticker);

        RecyclerView packs = startApp();
        // The saved pack is read back as a sixth row, at position 4.
        assertEquals(6, packs.getAdapter().getItemCount());
        assertEquals("Mine", row(packs, 4).titleView.getText().toString());
        assertEquals(8, decode(Utils.getStickerAssetUri("mine", "File0.WEBP")).outWidth);
        assertEquals(512, decode(Utils.getStickerAssetUri("circles", "sticker_2.webp")).outWidth);
        // A file name that exists only in the saved pack is not served for a built-in pack; the
        // resolver throws FileNotFoundException.
        try {
            decode(Utils.getStickerAssetUri("circles", "File0.WEBP"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    /** Saves the built-in packs and one more, whose tray and three stickers are the same file. */
    static void savePack(String identifier, String name, File file) {
        // Initialising first loads the packs already known, so the book written below keeps them
        // alongside the new one.
        StickerBook.init(RuntimeEnvironment.getApplication());
        StickerPack pack = new StickerPack(identifier, name, "Me", Uri.fromFile(file), "", "", "", "");
        for (int i = 0; i < 3; i++) {
            // Three stickers, the fewest the create screen accepts.
            pack.addSticker(Uri.fromFile(file), RuntimeEnvironment.getApplication());
        }
        StickerBook.addStickerPackExisting(pack);
        DataArchiver.writeStickerBookJSON(StickerBook.getAllStickerPacks(), RuntimeEnvironment.getApplication());
    }

    static BitmapFactory.Options decode(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header fields such as outWidth are read here. The descriptor is closed by
        // try-with-resources even when decoding fails.
        try (AssetFileDescriptor file = RuntimeEnvironment.getApplication().getContentResolver().openAssetFileDescriptor(uri, "r")) {
            BitmapFactory.decodeStream(file.createInputStream(), null, options);
        }
        return options;
    }
}
