/*
 * Holds the two image views of a sticker cell: the preview, sized, padded and loaded by
 * StickerPreviewAdapter, and a clear icon the adapter hides on each bind.
 */
package bradeRia.chatEmoji.memeStickers.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import bradeRia.chatEmoji.memeStickers.R;

public class StickerPreviewViewHolder extends RecyclerView.ViewHolder {

  public ImageView stickerPreviewView;
  public ImageView stickerClean;
  StickerPreviewViewHolder(View itemView) {
    super(itemView);
    stickerPreviewView = itemView.findViewById(R.id.sticker_preview);
    stickerClean = itemView.findViewById(R.id.iv_cleanImage);
  }
}
