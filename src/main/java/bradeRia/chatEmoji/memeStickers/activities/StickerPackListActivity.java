/*
 * Lists every pack in StickerBook and turns the rows' button taps into actions; the taps arrive as
 * StickerPackClickEvent on EventBus. onCreate loads StickerBook before the adapter reads it.
 * onResume hands the adapter the current list each time the screen comes back. The subscription
 * lasts from onStart to onStop, so taps are handled only while the screen is visible. An ADD tap
 * validates the pack and then asks the messaging app to enable it; a Share tap opens the share
 * sheet.
 */
package bradeRia.chatEmoji.memeStickers.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import bradeRia.chatEmoji.memeStickers.Fragments.AddPhotoBottomDialogFragment;
import bradeRia.chatEmoji.memeStickers.R;
import bradeRia.chatEmoji.memeStickers.adapters.StickerPackListAdapter;
import bradeRia.chatEmoji.memeStickers.utiles.StickerBook;
import bradeRia.chatEmoji.memeStickers.utiles.StickerContentProvider;
import bradeRia.chatEmoji.memeStickers.utiles.StickerPackClickEvent;
import bradeRia.chatEmoji.memeStickers.utiles.StickerPackValidator;
import bradeRia.chatEmoji.memeStickers.utiles.TinyDB;

/**
 * The launcher: every sticker pack, with ADD and share on each row and the create button last.
 */
public class StickerPackListActivity extends BaseActivity {
    /**
     * This is the request code for the enable intent, and onActivityResult redraws the rows only
     * for this code.
     */
    public static final int ADD_PACK = 200;
    StickerPackListAdapter stickerPackListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_list);
        // Loads the saved packs into the static book, or the built-in packs when nothing was
        // saved. The adapter and later screens both read from that book.
        StickerBook.init(this);

        RecyclerView packList = findViewById(R.id.sticker_pack_list);
        packList.setLayoutManager(new LinearLayoutManager(this));
        stickerPackListAdapter = new StickerPackListAdapter(StickerBook.getAllStickerPacks());
        packList.setAdapter(stickerPackListAdapter);

        // getBoolean returns false for a missing key, so the how-to dialog shows on every start
        // until true is stored under this key.
        if (!TinyDB.getInstance(this).getBoolean(getString(R.string.get_Boolion_forDialog))) {
            showHowToAddPackDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This pairs with the unregister in onStop. EventBus refuses to register the same
        // subscriber twice, so both calls must stay in these matching callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pack made on the create screen joins the list when this screen comes back.
        stickerPackListAdapter.setStickerPackList(StickerBook.getAllStickerPacks());
        stickerPackListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onStickerPackClick(StickerPackClickEvent event) {
        // The constant comes first, so a null action matches neither branch instead of throwing.
        if ("ADD".equals(event.action)) {
            try {
                // The validator throws IllegalStateException for an invalid pack. Its message is
                // shown as is in a dialog, and no intent is sent.
                StickerPackValidator.verifyStickerPackValidity(this, event.stickerPack);
            } catch (IllegalStateException e) {
                MessageDialogFragment.newInstance(0, e.getMessage()).show(getSupportFragmentManager(), "validation error");
                return;
            }
            Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
            // The messaging app uses the identifier and the authority to query
            // StickerContentProvider for this pack.
            intent.putExtra("sticker_pack_id", event.stickerPack.identifier);
            intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
            intent.putExtra("sticker_pack_name", event.stickerPack.getName());
            try {
                // ActivityNotFoundException means no installed app handles the enable action.
                startActivityForResult(intent, ADD_PACK);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Please Install Whatsapp First", Toast.LENGTH_LONG).show();
            }
        } else if ("Share".equals(event.action)) {
            AddPhotoBottomDialogFragment.newInstance().show(getSupportFragmentManager(), "share");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PACK) {
            // The rows are redrawn after the enable screen returns, whatever the result code was.
            stickerPackListAdapter.notifyDataSetChanged();
        }
    }
}
