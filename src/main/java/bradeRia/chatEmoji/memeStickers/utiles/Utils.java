/*
 * Static helpers used across the app: a cached palette of colour values, a listing of file paths
 * in a folder on external storage, a content URI builder for sticker assets under the app's
 * provider authority, and a helper that puts a drawable above a button's text. The only shared
 * state is the palette list, which the first call to getDefaultColors fills and later calls return
 * as is.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.widget.Button;

import bradeRia.chatEmoji.memeStickers.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Shared cache for getDefaultColors; empty until the first call fills it, and never cleared
     * afterwards.
     */
    static ArrayList<Integer> defaultColors = new ArrayList<>();


    /**
     * Fills the cache on the first call and returns the same list object on every call, so a
     * caller that edits the result changes it for all later callers. The context is only read on
     * the first call, while the list is empty.
     */
    public  static List<Integer> getDefaultColors(Context context) {
        if (defaultColors.size() > 0)

            return defaultColors;
        else {
            // Twelve resource colours are added, then the same twelve in the same order twice
            // more, giving 36 entries where index i and i plus 12 hold the same colour.
            defaultColors.add(ContextCompat.getColor(context, R.color.blue_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.brown_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.green_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.orange_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.red_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.black));
            defaultColors.add(ContextCompat.getColor(context, R.color.red_orange_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.sky_blue_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.violet_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.white));
            defaultColors.add(ContextCompat.getColor(context, R.color.yellow_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.yellow_green_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.blue_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.brown_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.green_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.orange_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.red_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.black));
            defaultColors.add(ContextCompat.getColor(context, R.color.red_orange_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.sky_blue_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.violet_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.white));
            defaultColors.add(ContextCompat.getColor(context, R.color.yellow_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.yellow_green_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.blue_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.brown_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.green_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.orange_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.red_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.black));
            defaultColors.add(ContextCompat.getColor(context, R.color.red_orange_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.sky_blue_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.violet_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.white));
            defaultColors.add(ContextCompat.getColor(context, R.color.yellow_color_picker));
            defaultColors.add(ContextCompat.getColor(context, R.color.yellow_green_color_picker));

            return defaultColors;
        }
    }


    /**
     * Returns an empty list when the folder is missing, is not a directory or has no entries;
     * otherwise it holds the absolute path of every entry, subfolders included, in the order
     * listFiles gives.
     */
    public static ArrayList<String> getFilePaths(String myAlbumName) {
        ArrayList<String> filePaths = new ArrayList<String>();

        // For album name Memes this is the external storage root, then the separator, then Memes.
        File directory = new File(Environment.getExternalStorageDirectory() + File.separator + myAlbumName);
        if (directory.isDirectory()) {
            File[] listFiles = directory.listFiles();
            if (listFiles != null && listFiles.length > 0) {

                for (int i = 0; i < listFiles.length; i++) {

                    String filePath = listFiles[i].getAbsolutePath();
                    try {
                        filePaths.add(filePath);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }

        return filePaths;
    }




    /**
     * For identifier 1 and resource a.webp the path becomes stickers_asset/1/a.webp under the
     * content scheme and the provider authority; each value is added as one path segment, so a
     * slash inside it is encoded rather than starting a new segment.
     */
    public static Uri getStickerAssetUri(String identifier, String resourceName) {
        return new Uri.Builder()
                .scheme("content")
                .authority("bradeRia.chatEmoji.memeStickers.stickercontentprovider")
                .appendPath("stickers_asset")
                .appendPath(identifier)
                .appendPath(resourceName)
                .build();
    }

    /**
     * Passing null for the left, right and bottom slots clears any drawable there, so only the top
     * one remains, sized to its intrinsic bounds.
     */
    public static void setButtonTopDrawable(Button button, int icon, Context context) {
        Drawable drawable = AppCompatResources.getDrawable(context, icon);
        //noinspection ConstantConditions
        button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

}
