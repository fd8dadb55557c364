/*
 * Shows a bottom sheet that invites the user to share the app. onAttach keeps the host context,
 * and onCreateDialog supplies a BottomSheetDialog in the fragment's theme. onCreateView then
 * inflates the sheet layout, sets an HTML-styled prompt and wires the button to a plain-text share
 * intent aimed at one target package. The click handler uses the context stored in onAttach, which
 * is set before any view is built.
 */
package bradeRia.chatEmoji.memeStickers.Fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bradeRia.chatEmoji.memeStickers.R;

public class AddPhotoBottomDialogFragment extends BottomSheetDialogFragment {


    /**
     * Host context saved in onAttach; the share click uses it to read this app's package name and
     * to start the share activity.
     */
    Context context;

    public AddPhotoBottomDialogFragment() {
    }

    public static AddPhotoBottomDialogFragment newInstance() {
        return new AddPhotoBottomDialogFragment();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Passing getTheme() makes the sheet use the fragment's dialog theme, if one was set.
        return new BottomSheetDialog(getContext(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.bottom_sheet_layout, container, false);

        Button shareButton = v.findViewById(R.id.btn_bottem_sheet);
        TextView textView = v.findViewById(R.id.tv_text);
        // The font tag colours only the quoted app name; Html.fromHtml turns the markup into
        // styled text for the TextView.
        String msg = "Tell Your Friend About " + "<font color=" + "#ff4b4b>" +
                "'Private Stickers'" + "</font> " + "App.";
        textView.setText(Html.fromHtml(msg));


        shareButton.setOnClickListener(new View.OnClickListener()

        {
            @Override

            public void onClick(View view) {


                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // setPackage narrows the send to the one app with that package; if no activity
                // there handles it, startActivity throws ActivityNotFoundException, which the
                // catch below takes, so the click does nothing.
                sendIntent.setPackage("com.whatsapp");
                // The shared text ends with a store address built from this app's own package
                // name, so it always points to the installed app's listing.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "In order to use my sticker pack, you need to install this app : https://play.google.com/store/apps/details?id=" + context.getPackageName());
                try {
                    context.startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                }
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


}
