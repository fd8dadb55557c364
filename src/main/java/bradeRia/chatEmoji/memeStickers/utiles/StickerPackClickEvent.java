/*
 * An immutable message from the pack list rows to StickerPackListActivity, which compares action
 * by equals against those two strings.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

/**
 * Posted on EventBus when a pack's button is tapped; action is "ADD" or "Share".
 */
public class StickerPackClickEvent {
    public final StickerPack stickerPack;
    public final String action;

    public StickerPackClickEvent(StickerPack stickerPack, String action) {
        this.stickerPack = stickerPack;
        this.action = action;
    }
}
