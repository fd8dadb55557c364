package bradeRia.chatEmoji.memeStickers.utiles;

/**
 * Carries a single sticker pack, held by reference as passed in.
 */
public class StickerPackShareEvent {
    public StickerPack mPackage;

    public StickerPackShareEvent(StickerPack aPackage) {
        this.mPackage = aPackage;
    }

    public StickerPack getStickerPack() {
        return mPackage;
    }
}
