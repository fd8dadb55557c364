/*
 * Carries a sticker pack as an event payload, set once in the constructor and read back.
 */
package bradeRia.chatEmoji.memeStickers.utiles;

public class StickerPackShareEvent {
    public StickerPack stickerPack;

    public StickerPackShareEvent(StickerPack stickerPack) {
        this.stickerPack = stickerPack;
    }

    public StickerPack getStickerPack() {
        return stickerPack;
    }
}
