/*
 * Base activity holding helpers for its subclasses. checkPermission and requestPermission deal
 * with write access to external storage, and onSupportNavigateUp routes the toolbar's up arrow to
 * the back action. MessageDialogFragment shows a message, with an optional title, and an OK
 * button. showHowToAddPackDialog shows an instruction dialog whose checkbox can record in TinyDB
 * that the user wants it hidden. A caller can use checkPermission before requestPermission, and
 * the outcome of the request arrives in onRequestPermissionsResult. showHowToAddPackDialog only
 * writes the flag; it never reads it itself.
 */
package bradeRia.chatEmoji.memeStickers.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import bradeRia.chatEmoji.memeStickers.R;
import bradeRia.chatEmoji.memeStickers.utiles.TinyDB;

public class BaseActivity extends AppCompatActivity {


    /**
     * The permission request is made whichever branch runs. The result comes back through
     * onRequestPermissionsResult with permissionsRequestCode.
     */
    public void requestPermission(Activity context, int permissionsRequestCode) {

        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;


        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {

            ActivityCompat.requestPermissions(context, new String[]{permission}, permissionsRequestCode);
        } else {

            ActivityCompat.requestPermissions(context, new String[]{permission}, permissionsRequestCode);
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted; any other state, such as denied,
     * gives false.
     */
    public boolean checkPermission(Context context) {

        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }


    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Returning true tells the framework the up navigation was handled; the back action then
     * finishes or pops just as the back key would.
     */
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }

    /**
     * A simple MessageDialogFragment with a dismiss button.
     */
    public static final class MessageDialogFragment extends DialogFragment {

        /**
         * Keys under which newInstance stores its arguments, so onCreateDialog can read them again
         * after the fragment is recreated.
         */
        private static final String ARG_MESSAGE = "message";
        private static final String ARG_TITLE_ID = "title_id";

        /**
         * Arguments go in a Bundle rather than in fields because the framework keeps the Bundle
         * across recreation, while it rebuilds the fragment through the no-argument constructor.
         */
        public static DialogFragment newInstance(@StringRes int titleId,
                                                 String message) {
            DialogFragment fragment = new MessageDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_TITLE_ID, titleId);
            args.putString(ARG_MESSAGE, message);
            fragment.setArguments(args);
            return fragment;
        }


        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int titleId = getArguments().getInt(ARG_TITLE_ID);
            String message = getArguments().getString(ARG_MESSAGE);

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> dismissDialog(dialog, which));
            // A titleId of 0, which getInt also returns when no value was stored, means the dialog
            // is shown without a title.
            if (titleId != 0) {
                builder.setTitle(titleId);
            }
            return builder.create();
        }

        private void dismissDialog(DialogInterface dialogInterface, int which) {
            dismiss();
        }
    }


    void showHowToAddPackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);

        View inflatedLayout = getLayoutInflater().inflate(R.layout.layout_dialog_how_to_add_pack, null);
        CheckBox dontShowBox = inflatedLayout.findViewById(R.id.tv_dialog_dont_show);

        // The back key is caught so that the checkbox choice is saved even when the user leaves
        // without pressing Ok; returning true stops the default back handling, and other keys
        // return false and pass through.
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (dontShowBox.isChecked()) {

                    // Stores true under the key taken from the string resource; nothing here ever
                    // stores false, so unticking the box later does not clear it.
                    TinyDB.getInstance(getApplicationContext())
                            .putBoolean(getString(R.string.get_Boolion_forDialog),
                                    true);
                }
                dialog.cancel();
                return true;
            }
            return false;
        });
        builder.setPositiveButton("Ok", (dialog, which) -> {


            if (dontShowBox.isChecked()) {

                TinyDB.getInstance(getApplicationContext())
                        .putBoolean(getString(R.string.get_Boolion_forDialog),
                                true);

            }
            dialog.cancel();

        });

        builder.setView(inflatedLayout);

        AlertDialog alert = builder.create();

        if (alert != null) {
            alert.show();
            // getButton yields the button only once the dialog has been shown, so the colour is
            // set after show().
            Button okButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            okButton.setTextColor(ContextCompat.getColor(this, R.color.splishbarColour));
        }


    }
}
