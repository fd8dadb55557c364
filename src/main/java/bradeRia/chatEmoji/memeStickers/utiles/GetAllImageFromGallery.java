/*
 * Queries MediaStore for every external image's path and folder name, most recently modified
 * first. It groups the paths into one ModelImages per folder, in the order each folder is first
 * met. Within a folder, the paths keep the query's newest-first order.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Reads the device's pictures from MediaStore, grouped by folder.
 */
public class GetAllImageFromGallery {

    public static ArrayList<ModelImages> fn_imagespath(Context context) {
        ArrayList<ModelImages> folders = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor leaves the loop at once and gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                String folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                ModelImages folder = null;
                // This is a linear search over the groups found so far. Folder names are never
                // added twice, so at most one group matches.
                for (ModelImages images : folders) {
                    // TextUtils.equals treats two null names as equal, so pictures without a
                    // folder name share one group.
                    if (TextUtils.equals(images.folder, folderName)) {
                        folder = images;
                    }
                }
                if (folder == null) {
                    folder = new ModelImages(folderName);
                    folders.add(folder);
                }
                folder.alImagepath.add(path);
            }
        }
        return folders;
    }
}
