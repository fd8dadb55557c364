/*
 * Holds one folder name and its picture paths; GetAllImageFromGallery fills the list directly
 * through the package-private fields.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

import java.util.ArrayList;

/**
 * The pictures of one gallery folder.
 */
public class ModelImages {
    String folder;
    ArrayList<String> alImagepath = new ArrayList<>();

    ModelImages(String folder) {
        this.folder = folder;
    }

    public ArrayList<String> getAlImagepath() {
        return alImagepath;
    }
}
