/*
 * Base activity offering full-screen setup and a helper that asks for one permission.
 * requestPermission returns the current grant state at once and, when the permission is not
 * granted, starts an asynchronous request. The answer later arrives in onRequestPermissionsResult,
 * which passes it to the isPermissionGranted hook for subclasses to override.
 */
package bradeRia.chatEmoji.memeStickers.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

public class EditStickerBaseActivity extends AppCompatActivity {
    public static final int READ_WRITE_STORAGE = 52;

    public void makeFullScreen() {
        // Must run before setContentView; requesting a window feature after content is set throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Empty by default; called only for request code READ_WRITE_STORAGE, with the first permission
     * and its result.
     */
    public void isPermissionGranted(boolean isGranted, String permission) {
    }


    public boolean requestPermission(String permission) {
        boolean isGranted = ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            ActivityCompat.requestPermissions(this, new String[]{permission},
                    READ_WRITE_STORAGE);
        }
        // False does not mean refused: the permission may still be granted once the user answers
        // the dialog.
        return isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with any other request code are ignored.
        switch (requestCode) {
            case READ_WRITE_STORAGE:
                // Results are empty when the permission request was cancelled
                if (grantResults.length > 0 && permissions.length > 0) {
                    isPermissionGranted(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
                }
                break;
        }
    }
}
