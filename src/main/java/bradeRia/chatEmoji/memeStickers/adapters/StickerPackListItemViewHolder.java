/*
 * Binds one sticker pack to a list row: title, size text, an add button that reflects whether the
 * pack is whitelisted, a share button, and a row of three or four preview images loaded with
 * Glide. Add and share taps leave the row as StickerPackClickEvent posts on the default EventBus,
 * while a tap on the row itself opens the pack details screen. bindData is the entry point and
 * runs again each time the holder is reused, so its steps reset what the previous pack left
 * behind. The gap between previews is kept in a static field shared by all rows.
 */
package bradeRia.chatEmoji.memeStickers.adapters;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import bradeRia.chatEmoji.memeStickers.R;
import bradeRia.chatEmoji.memeStickers.activities.StickerPackDetailsActivity;
import bradeRia.chatEmoji.memeStickers.utiles.DataArchiver;
import bradeRia.chatEmoji.memeStickers.utiles.StickerPack;
import bradeRia.chatEmoji.memeStickers.utiles.StickerPackClickEvent;
import bradeRia.chatEmoji.memeStickers.utiles.WhitelistCheck;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class StickerPackListItemViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public TextView publisherView;

    public TextView filesizeView;

    public TextView addButton;
    public TextView shareButton;
    public View container;
    public LinearLayout imageRowView;
    ImageView addImageView;
    /**
     * Shared by every holder: the last positive gap computed in bindData, in pixels, starting at
     * 40. It is reused whenever a new computation comes out zero or negative.
     */
    static int previewMargin = 40;
    /**
     * Gap computed on the latest bind; it can be zero or negative, for example before the row has
     * been measured.
     */
    public int newMargin = 20;

    StickerPackListItemViewHolder(final View itemView) {
        super(itemView);
        container = itemView;
        titleView = itemView.findViewById(R.id.sticker_pack_title);
        publisherView = itemView.findViewById(R.id.sticker_pack_publisher);
        filesizeView = itemView.findViewById(R.id.sticker_pack_filesize);
        addButton = itemView.findViewById(R.id.add_button_on_list);
        shareButton = itemView.findViewById(R.id.share_button_on_list);
        imageRowView = itemView.findViewById(R.id.sticker_packs_list_item_image_list);
        addImageView = itemView.findViewById(R.id.add_image_on_list);

        // Puts the share and add icons at the left of their text; on each bind,
        // applyWhitelistState replaces the add icon with one placed on top.
        try {
            VectorDrawableCompat shareIcon = VectorDrawableCompat.create(shareButton.getContext().getResources(),
                    R.drawable.ic_share_adapter, null);
            VectorDrawableCompat addIcon = VectorDrawableCompat.create(shareButton.getContext().getResources(),
                    R.drawable.sticker_3rdparty_add, null);

            shareButton.setCompoundDrawablesWithIntrinsicBounds(shareIcon, null, null,
                    null);
            addButton.setCompoundDrawablesWithIntrinsicBounds(addIcon, null, null,
                    null);
        } catch (Exception e) {
        }
    }

    /**
     * Checks whether the pack is already whitelisted. If it is, the add button is disabled and shown as added;
     * otherwise it posts an add event when clicked.
     */
    private void applyWhitelistState(
            TextView addButton, ImageView addImage, StickerPack stickerPack
    ) {
        // Both branches set the icon, click handling and background, so a recycled row does not
        // keep the previous pack's add state.
        if (WhitelistCheck.isWhitelisted(addButton.getContext(), stickerPack.identifier)) {
            addButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.sticker_3rdparty_added, 0, 0);
            addButton.setText("ADDED");
            addButton.setTextColor(
                    addButton.getContext().getResources().getColor(R.color.black));
            addButton.setClickable(false);
            addButton.setOnClickListener(null);
            addButton.setBackgroundDrawable(null);
            addImage.setImageResource(R.drawable.gray_back_added);
        } else if (!WhitelistCheck.isWhitelisted(addButton.getContext(), stickerPack.identifier)) {
            addButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.sticker_3rdparty_add,
                    0, 0);
            addButton.setOnClickListener(v -> onAddClicked(stickerPack, v));
            // Resolves the theme's selectable background (pressed or ripple feedback), which the
            // whitelisted branch removes.
            TypedValue outValue = new TypedValue();
            addButton.getContext()
                    .getTheme()
                    .resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            addButton.setBackgroundResource(outValue.resourceId);
        }
    }

    private void openPackDetails(StickerPack pack, int position, View view) {
        // Passes the adapter position captured at bind time along with the pack.
        StickerPackDetailsActivity.start(itemView.getContext(), pack, position);
    }

    private static void onAddClicked(StickerPack pack, View view) {
        // Only posts the event; whatever subscribes to StickerPackClickEvent on the default bus
        // performs the add.
        EventBus.getDefault().post(new StickerPackClickEvent(pack, "ADD"));
    }

    public void bindData(StickerPack stickerPack, int position) {
        // When the pack or its sticker list is null nothing is rebound, so the row keeps whatever
        // it showed before.
        if (stickerPack != null && stickerPack.getStickers() != null) {
            applyWhitelistState(addButton, addImageView, stickerPack);
            filesizeView.setText(stickerPack.getStickerSize() + " ");
            titleView.setText(stickerPack.getName());
            // The listener captures the position as it was at bind time; it is refreshed only when
            // the row is bound again.
            container.setOnClickListener(
                    v -> openPackDetails(stickerPack, position, v));
            Timber.e("asdasdasd3:" + stickerPack.getStickers().size());
            // Clears the previews of the previous pack before new ones are inflated, since holders
            // are reused.
            imageRowView.removeAllViews();
            // A pack of exactly three stickers gets three evenly spaced previews; any other count
            // takes the four-preview branch.
            if (stickerPack.getStickers().size() == 3) {
                for (int x = 0; x < 3; x++) {
                    // Inflating with the row as parent but without attaching gives LinearLayout
                    // params, which the cast below relies on.
                    ImageView previewImage = (ImageView) LayoutInflater.from(
                            imageRowView.getContext())
                            .inflate(R.layout.sticker_pack_list_item_image, imageRowView, false);
                    Glide
                            .with(previewImage.getContext())
                            .load(stickerPack.getSticker(x).getUri())
                            .listener(new RequestListener<Drawable>() {
                                @Override public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                                      boolean isFirstResource) {
                                    Timber.e((e != null ? e.getMessage() : null) + "onLoadFailed");
                                    // Returning false lets Glide go on with its own failure
                                    // handling for the target.
                                    return false;
                                }

                                @Override public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                                         DataSource dataSource, boolean isFirstResource) {
                                    Timber.e("onResourceReady");

                                    // Returning false lets Glide put the drawable into the image
                                    // view itself.
                                    return false;
                                }
                            })
                            .into(previewImage);
                    Timber.e("asdasdasd4" + stickerPack.getSticker(x).getUri());
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) previewImage.getLayoutParams();
                    // Free width split into two gaps between three images, minus the item's own
                    // margins: width 900, image size 200, margins 5 and 5 gives (900 − 600) / 2 −
                    // 10 = 140.
                    newMargin = (imageRowView.getMeasuredWidth() - imageRowView.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size) * 3) / 2 - layoutParams.leftMargin - layoutParams.rightMargin;
                    // Before the row is measured its width is 0, the result is negative, and the
                    // shared previous value (40 at first) is used instead.
                    if (newMargin > 0) {
                        previewMargin = newMargin;
                    }
                    if (x != 3 && previewMargin > 0) {
                        // Adds the gap to the right margin; each inflate gives fresh params, so
                        // the gap does not pile up across binds.
                        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin + previewMargin, layoutParams.bottomMargin);
                        previewImage.setLayoutParams(layoutParams);
                    }
                    imageRowView.addView(previewImage);
                }
            } else {
                for (int x = 0; x < 4; x++) {
                    ImageView previewImage = (ImageView) LayoutInflater.from(
                            imageRowView.getContext())
                            .inflate(R.layout.sticker_pack_list_item_image, imageRowView, false);
                    Glide
                            .with(previewImage.getContext())
                            .load(stickerPack.getSticker(x).getUri())
                            .listener(new RequestListener<Drawable>() {
                                @Override public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                                      boolean isFirstResource) {
                                    Timber.e((e != null ? e.getMessage() : null) + "onLoadFailed");
                                    return false;
                                }

                                @Override public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                                         DataSource dataSource, boolean isFirstResource) {
                                    Timber.e("onResourceReady");

                                    return false;
                                }
                            })
                            .into(previewImage);
                    Timber.e("asdasdasd4" + stickerPack.getSticker(x).getUri());
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) previewImage.getLayoutParams();
                    // Splits the free width left by four preview images into three gaps, minus the
                    // item's own margins.
                    newMargin = (imageRowView.getMeasuredWidth() - imageRowView.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size) * 4) / 3 - layoutParams.leftMargin - layoutParams.rightMargin;
                    // For example, width 1000, image size 200, margins 4 and 4: (1000 − 800) / 3 =
                    // 66 by integer division, minus 8 gives 58.
                    if (newMargin > 0) {
                        previewMargin = newMargin;
                    }
                    // Skips the fourth image so that no gap trails after the last preview.
                    if (x != 3 && previewMargin > 0) {
                        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin + previewMargin, layoutParams.bottomMargin);
                        previewImage.setLayoutParams(layoutParams);
                    }
                    imageRowView.addView(previewImage);
                }
            }

            // Checks at tap time whether a given app package is installed; if it is, a share event
            // is posted, otherwise a toast asks the user to install it.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (DataArchiver.appInstalledOrNot(shareButton.getContext(), "com.whatsapp") && stickerPack != null) {

                        EventBus.getDefault().post(new StickerPackClickEvent(stickerPack, "Share"));
                    } else {
                        Toast.makeText(shareButton.getContext(), "Please Install Whatsapp First", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
