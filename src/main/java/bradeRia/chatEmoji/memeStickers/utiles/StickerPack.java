/*
 * Holds a sticker pack's metadata and its stickers, and each sticker pairs a file name with the
 * Uri it is read from. The eight-argument constructor, which parsing uses, takes the tray file
 * name from the tray Uri's last segment, and addSticker names stickers the same way. getFileUri
 * maps a requested file name back to its Uri for StickerContentProvider. File names within a pack
 * therefore need to be distinct for each request to reach the right file.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class StickerPack {
    public String identifier;
    public String name;
    public String publisher;
    /** The tray icon's file name; trayImageUri is where it is read from. */
    String trayImageFile;
    Uri trayImageUri;
    String publisherEmail;
    String publisherWebsite;
    String privacyPolicyWebsite;
    String licenseAgreementWebsite;
    /**
     * Defaults to empty so that packs built with the short constructor still have a value for the
     * provider column.
     */
    String androidPlayStoreLink = "";
    /** Kept by reference: callers hand in a list that they go on adding to. */
    private List<Sticker> stickers = new ArrayList<>();

    /**
     * Leaves trayImageUri null, so getFileUri returns null for the tray name.
     */
    public StickerPack(String identifier, String name, String publisher, String trayImageFile) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
    }

    public StickerPack(String identifier, String name, String publisher, Uri trayImageUri, String publisherEmail,
                       String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite) {
        // A tray Uri ending in /tray.png gives the file name tray.png.
        this(identifier, name, publisher, trayImageUri.getLastPathSegment());
        this.trayImageUri = trayImageUri;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public void setAndroidPlayStoreLink(String androidPlayStoreLink) {
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    public Sticker getSticker(int index) {
        return stickers.get(index);
    }

    public void removeSticker(int index) {
        stickers.remove(index);
    }

    public int getStickerSize() {
        return stickers.size();
    }

    /**
     * Adds a sticker read from uri, named after the Uri's last segment.
     */
    public void addSticker(Uri uri, Context context) {
        Sticker sticker = new Sticker();
        sticker.imageFileName = uri.getLastPathSegment();
        sticker.uri = uri;
        stickers.add(sticker);
    }

    /** The sticker or tray icon of this pack with that file name, or null. */
    Uri getFileUri(String fileName) {
        // The tray is checked before the stickers, so a sticker that shares the tray's name is
        // never returned.
        if (fileName.equals(trayImageFile)) {
            return trayImageUri;
        }
        for (Sticker sticker : stickers) {
            if (fileName.equals(sticker.imageFileName)) {
                return sticker.uri;
            }
        }
        return null;
    }
}
