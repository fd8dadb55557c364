/*
 * Feeds a RecyclerView with one cell per sticker in the pack, capped by itemLimit when that is
 * positive. getItemViewType sends each position to one of two holders: a non-null sticker gets the
 * sticker layout, and a null entry gets the gallery-picker layout. onCreateViewHolder sizes both
 * kinds to a stickerSize square with equal padding and takes the click listener from the parent's
 * context. onBindViewHolder then loads the image and wires clicks that report the holder's current
 * adapter position back through that listener.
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

/**
 * Shows the stickers of one pack as square previews. displayMode picks the image source: 1 loads from a
 * local file path, 2 loads from the sticker's Uri, and any other value loads no image.
 */
public class UpdatedStickerPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * Read on every bind, so changing it only affects cells bound afterwards.
     */
    public int displayMode=0;
    /**
     * Returned by getItemViewType and checked again in onCreateViewHolder; any type other than
     * VIEW_TYPE_STICKERS gets the gallery-picker layout.
     */
    public static final int VIEW_TYPE_GALLERY = 100;
    public static final int VIEW_TYPE_STICKERS = 101;



    private final int stickerSize;
    private int padding;
    private final LayoutInflater inflater;
    private final int errorResource;
    private StickerPack stickerPack;
    /**
     * Zero or less means no cap; a positive value limits the count, e.g. 30 stickers with
     * itemLimit 12 shows 12 cells.
     */
    private int itemLimit;

    /**
     * Not passed in: assigned in onCreateViewHolder from the parent's context, so it is null until
     * the first holder is created.
     */
    private ItemClickListener itemClickListener;


    public interface ItemClickListener {
        void updatedOnItemClick(View view, int position);
    }

    /**
     * Stores the sizing and image-source settings; itemLimit starts at 0, so getItemCount reports
     * every sticker.
     */
    public UpdatedStickerPreviewAdapter(@NonNull LayoutInflater inflater, int errorResource, int stickerSize, int padding, @NonNull StickerPack stickerPack, int displayMode) {
        this.stickerSize = stickerSize;
        this.padding = padding;
        this.itemLimit = 0;
        this.inflater = inflater;
        this.errorResource = errorResource;

        this.stickerPack = stickerPack;
        this.displayMode=displayMode;
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so RecyclerView never calls getItemViewType or
        // onBindViewHolder, which read the list without this check.
        if (stickerPack.getStickers() == null)
            return 0;
        int stickersCount = stickerPack.getStickers().size();
        if (itemLimit > 0) {
            return Math.min(stickersCount, itemLimit);
        }
        return stickersCount;
    }


    @Override
    public int getItemViewType(int position) {


        // A null entry in the list marks the slot for the gallery picker rather than a sticker.
        if (stickerPack.getStickers().get(position) != null) {
            return VIEW_TYPE_STICKERS;
        } else {
            return VIEW_TYPE_GALLERY;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The gallery cell has no image to load; it only reports clicks.
        if (holder instanceof GalleryPicker) {
            ((GalleryPicker) holder).stickerPreviewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time instead of using the bound
                    // position, so the reported index follows later inserts and removals; it is -1
                    // (NO_POSITION) if the item has been removed.
                    itemClickListener.updatedOnItemClick(v, holder.getAdapterPosition());
                }
            });

        } else {
            if (!(holder instanceof StickerPreviewViewHolder)) {
                return;
            } else {
                // Without a sticker or a file name the cell is left as it is: no image is loaded
                // and no click listener is attached, even in mode 2, where the Uri is used instead
                // of the name.
                if (stickerPack.getSticker(position) == null || stickerPack.getSticker(position).getImageFileName() == null) {
                    return;
                } else {
                    if(displayMode==1) {
                        // In mode 1 the image file name is used directly as a path on the device's
                        // file system.
                        File sourceFile = new File(stickerPack.getSticker(position).getImageFileName());
                        // If the file is missing, the view is cleared so it does not keep a recycled image.
                        if (sourceFile.exists()) {
                            Glide.with(((StickerPreviewViewHolder) holder).stickerPreviewView.getContext())
                                    .load(Uri.fromFile(sourceFile))
                                    .into(((StickerPreviewViewHolder) holder).stickerPreviewView);
                        } else {
                            Glide.with(((StickerPreviewViewHolder) holder).stickerPreviewView.getContext())
                                    .clear(((StickerPreviewViewHolder) holder).stickerPreviewView);
                        }
                    }else if(displayMode==2) {
                        // Mode 2 hands the sticker's Uri straight to Glide without checking that
                        // it resolves; any other mode makes no Glide call, so the view keeps
                        // whatever it already shows.
                        Glide.with(((StickerPreviewViewHolder) holder).stickerPreviewView.getContext())
                                .load(stickerPack.getSticker(position).getUri())
                                .into(((StickerPreviewViewHolder) holder).stickerPreviewView);
                    }


                     ((StickerPreviewViewHolder) holder).stickerClean.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks come from stickerClean, not the preview image, and go to the
                            // same listener with the same position rule as the gallery cell, so
                            // the listener has to tell the two apart by view or position.
                            itemClickListener.updatedOnItemClick(v, holder.getAdapterPosition());

                        }
                    });
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_STICKERS) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View view = inflater.inflate(R.layout.sticker_image, parent, false);
            // The hosting context must implement ItemClickListener, or this cast throws
            // ClassCastException; each new holder reassigns the same shared field.
            itemClickListener = (ItemClickListener) parent.getContext();
            StickerPreviewViewHolder stickerPreviewViewHolder = new StickerPreviewViewHolder(view);
            // The inflated layout params are edited in place and set back so the preview becomes a
            // stickerSize square, e.g. size 200 with padding 10 leaves 180 pixels for the image.
            ViewGroup.LayoutParams layoutParams = stickerPreviewViewHolder.stickerPreviewView.getLayoutParams();
            layoutParams.width = stickerSize;
            layoutParams.height = stickerSize;
            stickerPreviewViewHolder.stickerPreviewView.setLayoutParams(layoutParams);
            stickerPreviewViewHolder.stickerPreviewView.setPadding(padding, padding, padding, padding);
            return stickerPreviewViewHolder;
        }
        // Reached for VIEW_TYPE_GALLERY and for any other type.
        View view = inflater.inflate(R.layout.layout_gallery_picker, parent, false);
        itemClickListener = (ItemClickListener) parent.getContext();
        GalleryPicker galleryPicker = new GalleryPicker(view);
        ViewGroup.LayoutParams layoutParams = galleryPicker.stickerPreviewView.getLayoutParams();
        layoutParams.width = stickerSize;
        layoutParams.height = stickerSize;
        galleryPicker.stickerPreviewView.setLayoutParams(layoutParams);
        galleryPicker.stickerPreviewView.setPadding(padding, padding, padding, padding);
        return galleryPicker;
    }

    public class GalleryPicker extends RecyclerView.ViewHolder {
        public ImageView stickerPreviewView;

        public GalleryPicker(View itemView) {
            super(itemView);
            this.stickerPreviewView = itemView.findViewById(R.id.sticker_gallery);
        }
    }
}
