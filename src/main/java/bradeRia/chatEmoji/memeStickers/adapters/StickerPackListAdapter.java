package bradeRia.chatEmoji.memeStickers.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bradeRia.chatEmoji.memeStickers.R;
import bradeRia.chatEmoji.memeStickers.adapters.holder.ButtonViewHolder;
import bradeRia.chatEmoji.memeStickers.utiles.StickerPack;

import java.util.ArrayList;

/**
 * Every element of stickerPackList must be a StickerPack, because onBindViewHolder casts each item
 * without checking.
 */
public class StickerPackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private ArrayList stickerPackList;
  private int maxNumberOfStickersInARow;
  private static final int VIEW_TYPE_BUTTON = -1;

  public StickerPackListAdapter(@NonNull ArrayList stickerPackList) {
    this.stickerPackList = stickerPackList;

  }

  /**
   * A null or empty list shows zero rows; otherwise the packs come first and the button row last.
   */
  @Override public int getItemCount() {
    return stickerPackList != null && stickerPackList.size() > 0 ? stickerPackList.size() + 1 : 0;
  }

  /**
   * Each position gets its own view type, so a holder is only ever reused for the same position.
   * The button row has a type of its own, as the list can grow past its old position.
   */
  @Override public int getItemViewType(int position) {
    return position < stickerPackList.size() ? position : VIEW_TYPE_BUTTON;
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ButtonViewHolder) {
      ((ButtonViewHolder) holder).bindData(position);
      return;
    }
    ((StickerPackListItemViewHolder) holder).bindData((StickerPack) stickerPackList.get(position), position);
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    if (viewType == VIEW_TYPE_BUTTON) {
      return new ButtonViewHolder(inflater.inflate(R.layout.sticker_packs_list_button, parent, false));
    }
    View view = inflater.inflate(R.layout.sticker_packs_list_item, parent, false);
    return new StickerPackListItemViewHolder(view);
  }

  /**
   * Rebinds every row only when the value changes, so repeated calls with the same max cost
   * nothing.
   */
  public void setMaxNumberOfStickersInARow(int max) {
    if (this.maxNumberOfStickersInARow != max) {
      this.maxNumberOfStickersInARow = max;
      notifyDataSetChanged();
    }
  }

  /**
   * Only swaps the list. Callers must notify the adapter afterwards for the rows to update.
   */
  public void setStickerPackList(ArrayList stickerPackList) {
    this.stickerPackList = stickerPackList;
  }
}
