/*
 * Shows one sticker pack as a grid of square cells, using a gallery picker cell wherever the
 * pack's sticker list holds null and a sticker preview cell elsewhere. getItemViewType chooses the
 * cell kind, onCreateViewHolder inflates and sizes it and takes the click listener from the
 * parent's Context, and onBindViewHolder loads the image and wires the click. Taps go to that
 * Context as ItemClickListener.onItemClick with the holder's current adapter position. displayMode
 * chooses whether images come from local files or from sticker URIs.
 */
package bradeRia.chatEmoji.memeStickers.adapters;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import bradeRia.chatEmoji.memeStickers.R;
import bradeRia.chatEmoji.memeStickers.utiles.StickerPack;

import java.io.File;

import timber.log.Timber;

public class StickerPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final LayoutInflater layoutInflater;
  private final int errorResource;
  private final int itemSize;
  /**
   * 1 loads each sticker from its image file, 2 loads it from its URI; with any other value no
   * image is loaded, but the click is still wired.
   */
  int displayMode = 0;
  @NonNull private StickerPack stickerPack;
  private int itemPadding;
  /**
   * When positive it caps the number of cells; the constructor sets it to 0, which means no cap.
   */
  private int maxItemCount;
  public static final int VIEW_TYPE_GALLERY = 100;
  public static final int VIEW_TYPE_STICKERS = 101;
  private ItemClickListener itemClickListener;

  public StickerPreviewAdapter(@NonNull final LayoutInflater layoutInflater,
      final int errorResource,
      final int itemSize,
      final int padding,
      @NonNull final StickerPack stickerPack,
      int displayMode) {
    this.itemSize = itemSize;
    itemPadding = padding;
    maxItemCount = 0;
    this.layoutInflater = layoutInflater;
    this.errorResource = errorResource;
    this.stickerPack = stickerPack;
    this.displayMode = displayMode;
  }

  @Override public int getItemCount() {
    // A null pack or sticker list gives zero cells, so getItemViewType and onBindViewHolder are
    // never reached in that case.
    if (stickerPack == null || stickerPack.getStickers() == null) {
      return 0;
    } else {
      final int actualSize = stickerPack.getStickers().size();
      return maxItemCount > 0 ? Math.min(actualSize, maxItemCount) : actualSize;
    }
  }

  @Override public int getItemViewType(int position) {
    // Null entries in the sticker list stand for the gallery picker slot.
    return stickerPack.getStickers().get(position) == null ? VIEW_TYPE_GALLERY : VIEW_TYPE_STICKERS;
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The click reads getAdapterPosition at tap time rather than the bound position, so it stays
    // correct if items move.
    if (holder instanceof GalleryPicker) {
      Timber.e("45645645644645400");
      try {
        ((GalleryPicker) holder).stickerPreviewView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            itemClickListener.onItemClick(v, holder.getAdapterPosition());
          }
        });
      } catch (Exception ex) {

      }
    } else if (holder instanceof StickerPreviewViewHolder) {
      if (displayMode == 1) {
        // If the file is missing, the cell is cleared so it does not keep a recycled image.
        File imageFile = new File(stickerPack.getSticker(position).getImageFileName());
        if (imageFile.exists()) {
          Glide.with(((StickerPreviewViewHolder) holder).stickerPreviewView.getContext()).load(Uri.fromFile(imageFile))
              .into(((StickerPreviewViewHolder) holder).stickerPreviewView);
        } else {
          Glide.with(((StickerPreviewViewHolder) holder).stickerPreviewView.getContext()).clear(((StickerPreviewViewHolder) holder).stickerPreviewView);
        }
      } else if (displayMode == 2) {
        Glide.with(((StickerPreviewViewHolder) holder).stickerPreviewView.getContext()).load(stickerPack.getSticker(position).getUri())
            .into(((StickerPreviewViewHolder) holder).stickerPreviewView);
      }
      // The clear icon is hidden on every bind, so a recycled cell never shows it.
      try {
        ((StickerPreviewViewHolder) holder).stickerPreviewView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            try {
              itemClickListener.onItemClick(v, holder.getAdapterPosition());
            } catch (Exception ex) {

            }
          }
        });
        ((StickerPreviewViewHolder) holder).stickerClean.setVisibility(View.INVISIBLE);
      } catch (Exception ex) {

      }
    }
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    ImageView imageView;
    // The parent's Context must implement ItemClickListener, or the cast throws
    // ClassCastException. Each new holder sets the same shared field again.
    if (viewType == VIEW_TYPE_STICKERS) {
      View itemView = layoutInflater.inflate(R.layout.sticker_image, parent, false);
      itemClickListener = (ItemClickListener) parent.getContext();
      StickerPreviewViewHolder stickerPreviewViewHolder = new StickerPreviewViewHolder(itemView);
      holder = stickerPreviewViewHolder;
      ViewGroup.LayoutParams params = stickerPreviewViewHolder.stickerPreviewView.getLayoutParams();
      // Forces both kinds of cell to the same square size, e.g. itemSize 120 gives a 120 × 120
      // image view.
      params.width = params.height = itemSize;
      stickerPreviewViewHolder.stickerPreviewView.setLayoutParams(params);
      imageView = stickerPreviewViewHolder.stickerPreviewView;
    } else {
      View itemView = layoutInflater.inflate(R.layout.layout_gallery_picker, parent, false);
      itemClickListener = (ItemClickListener) parent.getContext();
      GalleryPicker galleryPicker = new GalleryPicker(itemView);
      holder = galleryPicker;
      ViewGroup.LayoutParams params = galleryPicker.stickerPreviewView.getLayoutParams();
      params.width = params.height = itemSize;
      galleryPicker.stickerPreviewView.setLayoutParams(params);
      imageView = galleryPicker.stickerPreviewView;
    }
    // Padding goes inside the square, so the visible image shrinks by twice itemPadding on each
    // axis.
    imageView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
    return holder;
  }

  /**
   * Cell used for null sticker entries; it only holds the image view that receives the click
   * listener.
   */
  public class GalleryPicker extends RecyclerView.ViewHolder {

    public ImageView stickerPreviewView;

    public GalleryPicker(View view) {
      super(view);
      stickerPreviewView = view.findViewById(R.id.sticker_gallery);
    }
  }

  /**
   * Implemented by the Context that hosts the list; position is the adapter position at the moment
   * of the tap.
   */
  public interface ItemClickListener {
    void onItemClick(View view, int position);
  }
}
