/*
 * Checks a sticker pack against fixed limits and throws IllegalStateException on the first rule it
 * breaks, so a pack that returns normally has passed every check. verifyStickerPackValidity checks
 * the pack's identifier and publisher, then hands each sticker to validateSticker, which in turn
 * calls checkImageFileName. Separately, loadJSONFromAsset reads the asset mycontents.json into a
 * string, or returns null if reading fails.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class StickerPackValidator {

    /**
     * The emoji count is checked before the file name, so a sticker with four emojis and an empty
     * name reports the emoji error.
     */
    private static void validateSticker(@NonNull Context context, @NonNull String identifier, @NonNull Sticker sticker) {
        if (sticker.emojis.size() > 3)
            throw new IllegalStateException("emoji count exceed limit, sticker pack identifier:" + identifier + ", filename:" + sticker.imageFileName);
        if (TextUtils.isEmpty(sticker.imageFileName))
            throw new IllegalStateException("no file path for sticker, sticker pack identifier:" + identifier);
        checkImageFileName(context, identifier, sticker.imageFileName);
    }

    private static void checkImageFileName(@NonNull Context context, @NonNull String identifier, @NonNull String imageFileName) {
        // the result of the png extension check is not enforced
        imageFileName.substring(imageFileName.length() - 4).equals(".png");
    }

    private static void validateIdentifier(@NonNull String identifier) {
        // matches needs the whole identifier to fit the class, so one disallowed character
        // anywhere fails it; the plus also rejects an empty string.
        if (!identifier.matches("[\\w-.,'\\s]+")) {
            throw new IllegalStateException(identifier + " contains invalid characters, allowed characters are a to z, A to Z, _ , \' - . and space character");
        }
        // Single dots pass the pattern, so a.b is accepted while a..b is rejected here.
        if (identifier.contains("..")) {
            throw new IllegalStateException(identifier + " cannot contain ..");
        }
    }

    static public String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("mycontents.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public static void verifyStickerPackValidity(@NonNull Context context, @NonNull StickerPack stickerPack) {


        if (TextUtils.isEmpty(stickerPack.identifier))
            throw new IllegalStateException("sticker pack identifier is empty");
        if (stickerPack.identifier.length() > 128)
            throw new IllegalStateException("sticker pack identifier cannot exceed 128 characters");
        validateIdentifier(stickerPack.identifier);
        // Unlike the identifier, an empty publisher passes; only its length is limited.
        if (stickerPack.publisher.length() > 128) {
            throw new IllegalStateException("sticker pack publisher cannot exceed 128 characters, sticker pack identifier:" + stickerPack.identifier);
        }
        for (Sticker sticker : stickerPack.getStickers())
            validateSticker(context, stickerPack.identifier, sticker);
    }
}
