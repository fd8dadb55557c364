/*
 * Answers the messaging app's queries from StickerBook's in-memory packs. UriMatcher routes each
 * Uri to a pack-metadata cursor, a sticker-list cursor or a file. onCreate loads StickerBook
 * because the provider can run before any activity has loaded it. Each query builds a fresh
 * MatrixCursor, so the cursor reflects the list at that moment. Files come either from assets or
 * from the file Uris of created packs, and every write is refused.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Serves the sticker packs to the messaging app: metadata, metadata/<identifier>,
 * stickers/<identifier> and each file as stickers_asset/<identifier>/<file name>.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * Every Uri this provider matches is built on this authority, and it is also sent in the
     * enable intent and in the whitelist query.
     */
    public static final String AUTHORITY = "bradeRia.chatEmoji.memeStickers.stickercontentprovider";
    private static final int METADATA = 1;
    private static final int METADATA_SINGLE_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;
    /**
     * match() returns NO_MATCH for any Uri not added below.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        // A * matches exactly one segment, so metadata/circles matches while metadata/a/b does
        // not.
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }

    @Override
    public boolean onCreate() {
        // A provider is created before the app's activities, so the book has to be loaded here as
        // well.
        StickerBook.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return packsCursor(StickerBook.getAllStickerPacks());
            case METADATA_SINGLE_PACK:
                StickerPack pack = StickerBook.getStickerPackById(uri.getLastPathSegment());
                // An unknown identifier gives an empty cursor rather than an error.
                return packsCursor(pack == null ? Collections.<StickerPack>emptyList() : Collections.singletonList(pack));
            case STICKERS:
                // stickersCursor answers a null pack, which means an unknown identifier, with an
                // empty cursor.
                return stickersCursor(StickerBook.getStickerPackById(uri.getLastPathSegment()));
            default:
                // STICKERS_ASSET also lands here, because files are served by openAssetFile and
                // not by query.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private static Cursor packsCursor(List<StickerPack> packs) {
        // Callers look the columns up by name, so the names must stay exactly as written, and the
        // row values below must follow the same order.
        MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name",
                "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
                "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers"});
        for (StickerPack pack : packs) {
            // The icon column holds the tray file name, which is later requested as
            // stickers_asset/<identifier>/<name>. ios_app_download_link and the last two columns
            // are fixed for every pack.
            cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                    pack.androidPlayStoreLink, "", pack.publisherEmail, pack.publisherWebsite,
                    pack.privacyPolicyWebsite, pack.licenseAgreementWebsite, "1", 0});
        }
        return cursor;
    }

    private static Cursor stickersCursor(StickerPack pack) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
        if (pack != null) {
            for (Sticker sticker : pack.getStickers()) {
                cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
            }
        }
        return cursor;
    }

    /**
     * A built-in pack's file comes from assets/<identifier>/, a created pack's from its file Uri.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // For stickers_asset/circles/a.webp the segments are [stickers_asset, circles, a.webp], so
        // index 1 is the pack and index 2 is the file. Checking the match first guarantees that
        // both segments exist.
        StickerPack pack = MATCHER.match(uri) == STICKERS_ASSET ? StickerBook.getStickerPackById(segments.get(1)) : null;
        Uri fileUri = pack == null ? null : pack.getFileUri(segments.get(2));
        // This is reached for an unknown pack, or for a file name that the pack does not list.
        if (fileUri == null) {
            throw new FileNotFoundException(uri.toString());
        }
        if (ContentResolver.SCHEME_FILE.equals(fileUri.getScheme())) {
            // A file Uri is always opened read-only, whatever mode was asked for. UNKNOWN_LENGTH
            // means the file is read to its end.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(new File(fileUri.getPath()),
                    ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        }
        try {
            // Any other scheme is served from assets, using a path rebuilt from the request and
            // not from fileUri. The IOException is rethrown as FileNotFoundException, as the
            // signature requires.
            return getContext().getAssets().openFd(segments.get(1) + "/" + segments.get(2));
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any Uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only; the pack list changes only through StickerBook inside this
        // app.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
