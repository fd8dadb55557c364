/*
 * A RecyclerView whose top fading edge is switched off, so only the bottom edge can fade when
 * fading edges are enabled.
 */
package bradeRia.chatEmoji.memeStickers.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BottomFadingRecyclerView extends RecyclerView {
  public BottomFadingRecyclerView(Context context) {
    super(context);
  }

  public BottomFadingRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public BottomFadingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Zero strength hides the top fade whatever the scroll position.
   */
  @Override protected float getTopFadingEdgeStrength() { return 0f; }
}
