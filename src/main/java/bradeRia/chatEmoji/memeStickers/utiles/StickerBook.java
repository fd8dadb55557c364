/*
 * Keeps the whole pack list in one static field, shared by the activities and
 * StickerContentProvider. init replaces the list wholesale, so a reference taken earlier from
 * getAllStickerPacks still points at the old list.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

import android.content.Context;

import java.util.ArrayList;

/**
 * Every sticker pack of the app: the packs DataArchiver saved, or the built-in packs of
 * assets/mycontents.json before anything was saved.
 */
public class StickerBook {
    private static ArrayList<StickerPack> allStickerPacks = new ArrayList<>();

    public static void init(Context context) {
        String json = DataArchiver.readStickerBookJSON(context);
        if (json == null) {
            json = StickerPackValidator.loadJSONFromAsset(context);
        }
        allStickerPacks = DataArchiver.parseStickerPacks(json);
    }

    public static ArrayList<StickerPack> getAllStickerPacks() {
        return allStickerPacks;
    }

    /**
     * Adds to the live list without saving; DataArchiver.writeStickerBookJSON has to be called for
     * the pack to survive a restart.
     */
    public static void addStickerPackExisting(StickerPack stickerPack) {
        allStickerPacks.add(stickerPack);
    }

    /**
     * Returns the first pack with that identifier, or null. A null identifier matches nothing,
     * because equals(null) is false.
     */
    public static StickerPack getStickerPackById(String identifier) {
        for (StickerPack pack : allStickerPacks) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }
}
