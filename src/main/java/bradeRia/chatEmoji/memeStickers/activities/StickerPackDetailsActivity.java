/*
 * Shows one pack's name and its stickers in a grid. start() puts only the pack's identifier and an
 * up-button flag into the intent. onCreate looks the pack up again in StickerBook by that
 * identifier and fills the grid through StickerPreviewAdapter. The grid starts with one column and
 * is widened once the list has been laid out. StickerBook must already hold the pack when this
 * screen is created.
 */
package bradeRia.chatEmoji.memeStickers.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bradeRia.chatEmoji.memeStickers.R;
import bradeRia.chatEmoji.memeStickers.adapters.StickerPreviewAdapter;
import bradeRia.chatEmoji.memeStickers.utiles.StickerBook;
import bradeRia.chatEmoji.memeStickers.utiles.StickerPack;

/**
 * One pack's name and stickers. The extra "sticker_pack" holds the pack's identifier.
 */
public class StickerPackDetailsActivity extends BaseActivity implements StickerPreviewAdapter.ItemClickListener {
    public static final String EXTRA_SHOW_UP_BUTTON = "show_up_button";
    public static final String EXTRA_STICKER_PACK_DATA = "sticker_pack";
    RecyclerView stickerList;
    GridLayoutManager gridLayoutManager;

    /**
     * Only the identifier travels in the intent, so the pack has to be in StickerBook when
     * onCreate runs. The position argument is not put into the intent.
     */
    public static void start(Context context, StickerPack pack, int position) {
        Intent intent = new Intent(context, StickerPackDetailsActivity.class);
        intent.putExtra(EXTRA_SHOW_UP_BUTTON, true);
        intent.putExtra(EXTRA_STICKER_PACK_DATA, pack.getIdentifier());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);
        StickerPack pack = StickerBook.getStickerPackById(getIntent().getStringExtra(EXTRA_STICKER_PACK_DATA));
        // The up arrow shows only when the intent asks for it. start() always asks; any other
        // caller gets the default of false.
        getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra(EXTRA_SHOW_UP_BUTTON, false));

        ((TextView) findViewById(R.id.pack_name)).setText(pack.getName());
        // One column is a placeholder until the layout listener below knows the list's width.
        gridLayoutManager = new GridLayoutManager(this, 1);
        stickerList = findViewById(R.id.sticker_list);
        stickerList.setLayoutManager(gridLayoutManager);
        int imageSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
        stickerList.setAdapter(new StickerPreviewAdapter(getLayoutInflater(), R.drawable.sticker_error, imageSize,
                getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), pack, 2));
        // Columns: the list's width divided by the sticker cell size, once the list is laid out.
        stickerList.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // This is integer division, so the remainder is dropped. For example, a 1080-pixel
            // list with 300-pixel cells gives 3 columns and leaves 180 pixels unused.
            int spanCount = stickerList.getWidth() / imageSize;
            // The listener fires on every layout pass, so the span count is set only when it
            // actually changes.
            if (gridLayoutManager.getSpanCount() != spanCount) {
                gridLayoutManager.setSpanCount(spanCount);
            }
        });
    }

    /**
     * A tap on a sticker does nothing on this screen.
     */
    @Override
    public void onItemClick(View view, int position) {
    }
}
