/*
 * Turns the pack list into one JSON document in the app's files folder, and turns that document
 * back into packs. writeStickerBookJSON stores every pack together with its tray and sticker Uris.
 * readStickerBookJSON returns the stored text, or null. parseStickerPacks rebuilds StickerPack
 * objects from either that text or the built-in asset JSON, and fills in asset Uris wherever the
 * JSON has none. StickerBook.init chains the read and the parse. Every error is logged rather than
 * thrown.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Saves the sticker packs as JSON in the app's files folder, in the layout of
 * assets/mycontents.json, with the Uris that the built-in packs' JSON leaves out.
 */
public class DataArchiver {
    /**
     * The file lives in getFilesDir(), so only this app's own storage holds it.
     */
    private static final String FILE_NAME = "sticker_packs.json";

    /**
     * FileOutputStream truncates the file before writing, so each call rewrites the whole book
     * from packs.
     */
    public static void writeStickerBookJSON(List<StickerPack> packs, Context context) {
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME))) {
            JSONArray array = new JSONArray();
            for (StickerPack pack : packs) {
                JSONArray stickers = new JSONArray();
                for (Sticker sticker : pack.getStickers()) {
                    stickers.put(new JSONObject()
                            .put("image_file", sticker.imageFileName)
                            .put("uri", String.valueOf(sticker.uri)));
                }
                array.put(new JSONObject()
                        .put("identifier", pack.identifier)
                        .put("name", pack.name)
                        .put("publisher", pack.publisher)
                        .put("tray_image_file", pack.trayImageFile)
                        .put("tray_image_uri", String.valueOf(pack.trayImageUri))
                        .put("publisher_email", pack.publisherEmail)
                        .put("publisher_website", pack.publisherWebsite)
                        .put("privacy_policy_website", pack.privacyPolicyWebsite)
                        .put("license_agreement_website", pack.licenseAgreementWebsite)
                        .put("android_play_store_link", pack.androidPlayStoreLink)
                        .put("stickers", stickers));
            }
            // The outer object keyed sticker_packs is the shape parseStickerPacks reads, and the
            // built-in JSON has the same shape.
            out.write(new JSONObject().put("sticker_packs", array).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Timber.e(e);
        }
    }

    /**
     * The saved JSON, or null when nothing was saved yet.
     */
    static String readStickerBookJSON(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The buffer is sized from the file's length, and readFully throws EOFException if
            // fewer bytes can be read.
            byte[] buffer = new byte[(int) file.length()];
            in.readFully(buffer);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Timber.e(e);
            // A read error is treated like a missing file, so StickerBook then falls back to the
            // built-in packs.
            return null;
        }
    }

    /**
     * Reads saved or built-in packs. A Uri missing from the JSON is the built-in file's Uri in this
     * app's content provider.
     */
    static ArrayList<StickerPack> parseStickerPacks(String json) {
        ArrayList<StickerPack> packs = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("sticker_packs");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String identifier = object.getString("identifier");
                // name, publisher, tray_image_file and stickers are required, and a missing one
                // throws JSONException. The optional fields read as an empty string when absent.
                StickerPack pack = new StickerPack(identifier, object.getString("name"),
                        object.getString("publisher"), uri(object, "tray_image_uri", identifier, object.getString("tray_image_file")),
                        object.optString("publisher_email"), object.optString("publisher_website"),
                        object.optString("privacy_policy_website"), object.optString("license_agreement_website"));
                pack.setAndroidPlayStoreLink(object.optString("android_play_store_link"));
                JSONArray stickers = object.getJSONArray("stickers");
                for (int j = 0; j < stickers.length(); j++) {
                    JSONObject sticker = stickers.getJSONObject(j);
                    pack.addSticker(uri(sticker, "uri", identifier, sticker.getString("image_file")), null);
                }
                packs.add(pack);
            }
        } catch (JSONException e) {
            Timber.e(e);
        }
        return packs;
    }

    private static Uri uri(JSONObject object, String key, String identifier, String fileName) {
        // has() decides, not the value. Saved JSON always writes the key, so only built-in JSON
        // falls through to Utils.getStickerAssetUri.
        return object.has(key) ? Uri.parse(object.optString(key)) : Utils.getStickerAssetUri(identifier, fileName);
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
