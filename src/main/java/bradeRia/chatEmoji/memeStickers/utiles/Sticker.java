/*
 * A plain data holder whose fields StickerPack, DataArchiver and StickerContentProvider read and
 * write directly.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * One sticker: its image file name (a full path while a pack is being made) and, once it belongs
 * to a saved pack, the Uri it is read from.
 */
public class Sticker {
    public String imageFileName;
    /**
     * The provider joins these with commas into its sticker_emoji column, and an empty list gives
     * an empty string.
     */
    public List<String> emojis = new ArrayList<>();
    /**
     * This is package-private; in the code here it is set only by StickerPack.addSticker.
     */
    Uri uri;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public Uri getUri() {
        return uri;
    }
}
