/*
 * Holds the button that starts creation of a sticker pack. On Android 6.0 and later a click first
 * checks the write-external-storage permission. If that permission is missing, the click only
 * requests it and does nothing else, so the user has to click again after granting. Once the
 * permission is held, CreateStickerPackActivity is started with the identifier of the first pack
 * in StickerBook.
 */
package bradeRia.chatEmoji.memeStickers.adapters.holder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import bradeRia.chatEmoji.memeStickers.R;
import bradeRia.chatEmoji.memeStickers.activities.CreateStickerPackActivity;
import bradeRia.chatEmoji.memeStickers.utiles.StickerBook;

public class ButtonViewHolder extends RecyclerView.ViewHolder {
    Button button;

    public ButtonViewHolder(View view) {
        super(view);
        button = view.findViewById(R.id.rv_btn_sticker_pack);
    }

    // Requests the storage permission
    private void requestStoragePermission(Activity activity) {
        String[] permissions;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // Request code 12 is delivered to the hosting activity's onRequestPermissionsResult;
        // nothing here waits for the answer.
        ActivityCompat.requestPermissions(activity, permissions, 12);
    }

    private boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void bindData(int pos) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Below API 23 permissions are granted at install time, so no runtime check is
                // needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasStoragePermission(button.getContext())) {
                        // The button's context must be an Activity, or this cast throws
                        // ClassCastException.
                        requestStoragePermission((Activity) button.getContext());
                        return;
                    } else {
                        intent = new Intent(button.getContext(), CreateStickerPackActivity.class);
                    }
                } else {
                    intent = new Intent(button.getContext(), CreateStickerPackActivity.class);
                }
                // Always the pack at index 0; get(0) throws IndexOutOfBoundsException if
                // StickerBook holds no packs.
                intent.putExtra("StickerPacket", StickerBook.getAllStickerPacks().get(0).getIdentifier());
                button.getContext().startActivity(intent);
            }
        });
    }
}
