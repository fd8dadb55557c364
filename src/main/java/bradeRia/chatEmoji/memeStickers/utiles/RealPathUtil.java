/*
 * Resolves a Uri to a filesystem path without opening the file.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a Uri: a file Uri's own path, or a content Uri's MediaStore DATA column.
 */
public class RealPathUtil {

    public static String getRealPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // Returns null when the provider gives no cursor or no row. Index 0 is DATA, the only
            // column requested.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
