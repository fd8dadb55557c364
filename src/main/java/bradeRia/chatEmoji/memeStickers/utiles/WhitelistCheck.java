/*
 * Builds a whitelist query Uri for each known package of the messaging app and asks each installed
 * package in turn. The pack counts as added as soon as one package reports result 1.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks the messaging app, through its whitelist provider, whether it has added a pack already.
 */
public class WhitelistCheck {
    /**
     * The packages are checked in this order, and the first positive answer ends the loop.
     */
    private static final String[] PACKAGES = {"com.whatsapp", "com.whatsapp.w4b"};

    public static boolean isWhitelisted(Context context, String identifier) {
        for (String packageName : PACKAGES) {
            if (DataArchiver.appInstalledOrNot(context, packageName) && isWhitelistedIn(context, packageName, identifier)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWhitelistedIn(Context context, String packageName, String identifier) {
        // The authority is the package name plus .provider.sticker_whitelist_check. This app's
        // provider authority and the pack identifier go in as query parameters.
        Uri uri = new Uri.Builder().scheme("content")
                .authority(packageName + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // No cursor, no row, or a result other than 1 all count as not added. A cursor without
            // a result column throws.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
