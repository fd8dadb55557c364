/*
 * Builds a new sticker pack from images on the device. A grid lists every gallery image behind a
 * leading picker tile, and a horizontal strip shows the stickers chosen so far with an n/30 count.
 * Images come from the grid, the system gallery, the camera or an editing result, and each source
 * can be routed through the CutOut background-removal screen before it lands in addedStickers,
 * which newPack holds. When an interstitial ad is loaded, a cut-out result is parked in croppedUri
 * and only added once the ad is dismissed. The tick button checks the sticker count and the name,
 * then StoreImages writes WebP files into a fresh private folder, registers the pack with
 * StickerBook, saves the book and opens the details screen.
 */
package bradeRia.chatEmoji.memeStickers.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.github.gabrielbb.cutout.CutOut;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import bradeRia.chatEmoji.memeStickers.R;
import bradeRia.chatEmoji.memeStickers.WebP;
import bradeRia.chatEmoji.memeStickers.adapters.StickerPreviewAdapter;
import bradeRia.chatEmoji.memeStickers.adapters.UpdatedStickerPreviewAdapter;
import bradeRia.chatEmoji.memeStickers.utiles.DataArchiver;
import bradeRia.chatEmoji.memeStickers.utiles.GetAllImageFromGallery;
import bradeRia.chatEmoji.memeStickers.utiles.ModelImages;
import bradeRia.chatEmoji.memeStickers.utiles.RealPathUtil;
import bradeRia.chatEmoji.memeStickers.utiles.Sticker;
import bradeRia.chatEmoji.memeStickers.utiles.StickerBook;
import bradeRia.chatEmoji.memeStickers.utiles.StickerPack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import timber.log.Timber;

/**
 * Acts as the click listener for both adapters: onItemClick receives taps on the gallery grid, and
 * updatedOnItemClick receives taps on the strip of chosen stickers.
 */
public class CreateStickerPackActivity extends AppCompatActivity implements StickerPreviewAdapter.ItemClickListener, UpdatedStickerPreviewAdapter.ItemClickListener {


    /**
     * Request codes that onActivityResult switches on; MY_CAMERA_REQUEST_CODE instead tags the
     * permission request answered in onRequestPermissionsResult.
     */
    public static final int PICK_IMAGE_FROM_CAMERA = 987;
    public static final int PICK_IMAGE = 123;
    public static final int PICK_CUSTOM_IMAGE = 999;
    public static final int PICK_PACK = 124;
    public static final int MY_CAMERA_REQUEST_CODE = 134;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private void handleScroll(RecyclerView recyclerView) {
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            handleScroll(recyclerView);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            handleScroll(recyclerView);
        }
    };
    /**
     * Set to the activity itself in initViews, which is what the casts to Activity rely on when
     * CutOut is started.
     */
    Context appContext;
    /**
     * Built once in initViews and filled with the picker layout on each tap of the grid's first
     * tile; the permission callback also closes it if it is still open.
     */
    Dialog pickerDialog = null;
    StickerPreviewAdapter stickerPreviewAdapter;
    UpdatedStickerPreviewAdapter updatedStickerPreviewAdapter;
    RecyclerView oldStickerList;
    RecyclerView addStickerList;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * Backs the grid: every image path found on the device, with a null at index 0 for the picker
     * tile, so grid positions and sticker indexes line up.
     */
    StickerPack galleryPack;
    ImageView tickButton;
    ImageView backButton;
    EditText packNameEdit;
    /**
     * The pack under construction; its sticker list is replaced with addedStickers after each
     * addition, and on save only its stickers are read, while the name comes from the text field.
     */
    StickerPack newPack;
    ArrayList<Sticker> pendingStickers;
    ArrayList<Sticker> tempStickers;
    /**
     * Holds the chosen stickers in the order they were added; each adding path appends here first
     * and then hands the list to newPack.
     */
    ArrayList<Sticker> addedStickers;
    TextView packSizeText;
    /**
     * Public Pictures/picFolder/ directory, created in initViews, into which the camera is told to
     * write its photo.
     */
    String picFolderPath;
    /**
     * Remembers where the camera was told to write, because the camera's result intent is not
     * read; the PICK_IMAGE_FROM_CAMERA branch passes this Uri to CutOut.
     */
    Uri cameraImageUri;
    InterstitialAd adMobInterstitial;
    com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Output of the last CutOut run, kept in a field so the ad-dismissal listeners can still add
     * the sticker after an interstitial closes.
     */
    Uri croppedUri;
    /**
     * Last column count applied to the grid; it starts at 0, so the first non-zero value computed
     * after layout is applied.
     */
    private int spanCount;

    /**
     * Recomputes the grid's column count on every layout pass as list width divided by the sticker
     * cell size, with integer division: 1080 px / 180 px gives 6 columns, 1000 px / 180 px gives
     * 5. Both lists register this listener, but the width always comes from the gallery grid.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            updateSpanCount(oldStickerList.getWidth() /
                    oldStickerList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size));
        }
    };

    /**
     * Changes the grid only when the count differs, since this runs on every global layout;
     * notifying the adapter rebinds the cells for the new column count.
     */
    private void updateSpanCount(int spanCount) {
        if (this.spanCount != spanCount) {

            gridLayoutManager.setSpanCount(spanCount);
            this.spanCount = spanCount;
            if (stickerPreviewAdapter != null) {
                stickerPreviewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Dispatches on the request code: gallery picks and camera photos go straight to CutOut,
     * CutOut results become stickers (possibly after an ad), edited-image results offer a cut-out
     * choice, and PICK_PACK restarts at the pack list.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent resultData) {
        Timber.e("33333333:4" + requestCode + ":" + resultCode);

        switch (requestCode) {

            case PICK_IMAGE:

                // A cancelled pick or a result without a Uri falls through to break without adding
                // anything.
                if (resultData != null && requestCode == PICK_IMAGE && resultCode == RESULT_OK) {

                    if (resultData.getData() != null) {

                        Uri imageUri = resultData.getData();

                        if (imageUri != null) {

                            CutOut.activity().noCrop().src(imageUri).start(
                                    (Activity) appContext);
                        }

                    }
                }

                break;

            // The image is read from cameraImageUri, which was set before the camera started; any
            // exception while starting CutOut is swallowed.
            case PICK_IMAGE_FROM_CAMERA:

                if (resultCode == RESULT_OK) {

                    try {

                        CutOut.activity().noCrop().src(cameraImageUri).start(
                                (Activity) appContext);


                    } catch (Exception e) {


                    }
                }
                break;

            case PICK_PACK:

                // finishAffinity closes this task's activities before the pack list opens, so back
                // does not return to this screen.
                finishAffinity();
                startActivity(new Intent(appContext, StickerPackListActivity.class));


                break;


            // On success the processed image's Uri is stored in croppedUri; the error and cancel
            // codes only log.
            case CutOut.CUTOUT_ACTIVITY_REQUEST_CODE:

                switch (resultCode) {
                    case Activity.RESULT_OK:

                        if (resultData != null) {

                            croppedUri = CutOut.getUri(resultData);


                            // If either interstitial is ready it is shown, and the sticker is
                            // added later by that ad's dismiss listener in setListeners; Facebook
                            // is tried before AdMob. Only when neither is loaded is the sticker
                            // added here directly.
                            if (facebookInterstitial.isAdLoaded()) {
                                facebookInterstitial.show();
                            } else if (adMobInterstitial.isLoaded()) {
                                adMobInterstitial.show();

                            } else if (croppedUri != null) {

                                Sticker sticker = new Sticker();
                                // RealPathUtil turns the returned Uri into a file path, because
                                // StoreImages later opens each sticker with new File(path) and
                                // decodeFile.
                                sticker.setImageFileName(RealPathUtil.getRealPath(this, croppedUri));
                                addedStickers.add(sticker);

                                newPack.setStickers(addedStickers);
                                // Rebuilding the adapter over newPack and scrolling to the last
                                // item shows the new sticker at the end of the strip; the label
                                // then reads, for example, 5/30 for five stickers.
                                updatedStickerPreviewAdapter = new UpdatedStickerPreviewAdapter(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                                        getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), newPack, 1);
                                addStickerList.setAdapter(updatedStickerPreviewAdapter);
                                addStickerList.scrollToPosition(updatedStickerPreviewAdapter.getItemCount() - 1);
                                packSizeText.setText(newPack.getStickerSize() + "/30");
                                updatedStickerPreviewAdapter.notifyDataSetChanged();
                            }

                        }
                        break;

                    default:
                        if(resultCode==CutOut.CUTOUT_ACTIVITY_RESULT_ERROR_CODE){
                            Timber.e("33333333:5"+CutOut.getError(resultData).toString());
                        }else{
                            System.out.print("User cancelled the CutOut screen");
                        }

                }
                break;



            // Results for this code carry a file path in an extra keyed by the EditImagePath
            // string resource, not a data Uri.
            case PICK_CUSTOM_IMAGE:


                if (resultData != null) {

                    if (resultCode == RESULT_OK) {


                        // The dialog cannot be cancelled, so the user must pick either adding the
                        // image unchanged or running CutOut on it.
                        final Dialog dialog = new Dialog(this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.layout_dialog_addtranspriency);

                        Button addAsIsButton = dialog.findViewById(R.id.btn_no);

                        addAsIsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Sticker sticker = new Sticker();
                                // Adds the returned path unchanged, then refreshes the strip and
                                // the count the same way as the CutOut branch.
                                sticker.setImageFileName(resultData.getStringExtra(getString(R.string.EditImagePath)));
                                addedStickers.add(sticker);

                                newPack.setStickers(addedStickers);


                                updatedStickerPreviewAdapter = new UpdatedStickerPreviewAdapter(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                                        getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), newPack, 1);
                                addStickerList.setAdapter(updatedStickerPreviewAdapter);
                                addStickerList.scrollToPosition(updatedStickerPreviewAdapter.getItemCount() - 1);
                                packSizeText.setText(newPack.getStickerSize() + "/30");
                                updatedStickerPreviewAdapter.notifyDataSetChanged();

                                dialog.dismiss();


                            }
                        });

                        Button cutOutButton = dialog.findViewById(R.id.btn_yes);

                        cutOutButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Uri imageUri = Uri.parse("file:///" + resultData.getStringExtra(getString(R.string.EditImagePath)));

                                CutOut.activity().noCrop().src(imageUri).start(
                                        (Activity) appContext);


                                dialog.dismiss();
                            }
                        });
                        // A transparent window background lets the layout's own shape show in
                        // place of the default dialog frame.
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.show();
                    }
                }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sticker_pack);


        // ADJUST_PAN shifts the window rather than resizing it when the keyboard opens for the
        // name field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // StickerBook must be initialised before initViews, which reads the stored packs to
        // suggest a default name and which save later adds to.
        StickerBook.init(this);


        // initViews must run before setListeners, which attaches listeners to views and ad objects
        // created there; an exception from either is only logged, leaving the screen partly set
        // up.
        try {
            initViews();
            setListeners();
        } catch (Exception e) {
            Timber.e(e);

        }

    }

    @Override
    protected void onDestroy() {


        super.onDestroy();

    }


    /**
     * Each ad listener reloads its own ad for the next cut-out and then adds the sticker parked in
     * croppedUri, mirroring the direct path in onActivityResult.
     */
    void setListeners() {
        tickButton.setOnClickListener(v -> saveStickerPack(v));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        facebookInterstitial.setAdListener(new AbstractAdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                super.onError(ad, error);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                try {

                    // Loading again right away lets a later cut-out result show another ad; any
                    // exception in this callback is swallowed.
                    facebookInterstitial.loadAd();

                    if (croppedUri != null) {

                        Sticker sticker = new Sticker();
                        sticker.setImageFileName(RealPathUtil.getRealPath(CreateStickerPackActivity.this, croppedUri));
                        addedStickers.add(sticker);

                        newPack.setStickers(addedStickers);
                        updatedStickerPreviewAdapter = new UpdatedStickerPreviewAdapter(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                                getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), newPack, 1);
                        addStickerList.setAdapter(updatedStickerPreviewAdapter);
                        addStickerList.scrollToPosition(updatedStickerPreviewAdapter.getItemCount() - 1);
                        packSizeText.setText(newPack.getStickerSize() + "/30");
                        updatedStickerPreviewAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {

                }

            }


        });


        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {

                    // Same reload-then-add sequence as the Facebook listener, for when the AdMob
                    // interstitial was the one shown.
                    adMobInterstitial.loadAd(new AdRequest.Builder().build());

                    if (croppedUri != null) {

                        Sticker sticker = new Sticker();
                        sticker.setImageFileName(RealPathUtil.getRealPath(CreateStickerPackActivity.this, croppedUri));
                        addedStickers.add(sticker);

                        newPack.setStickers(addedStickers);
                        updatedStickerPreviewAdapter = new UpdatedStickerPreviewAdapter(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                                getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), newPack, 1);
                        addStickerList.setAdapter(updatedStickerPreviewAdapter);
                        addStickerList.scrollToPosition(updatedStickerPreviewAdapter.getItemCount() - 1);
                        packSizeText.setText(newPack.getStickerSize() + "/30");
                        updatedStickerPreviewAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {

                }

            }
        });


    }

    /**
     * Creates the dialogs, lists, adapters, camera folder and both interstitials; every other
     * method relies on the fields it sets.
     */
    private void initViews() {

        appContext = this;

        pickerDialog = new Dialog(CreateStickerPackActivity.this);
        pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickerDialog.setCancelable(true);

        packNameEdit = findViewById(R.id.et_set_foler_create_sticker);


        if (StickerBook.getAllStickerPacks() != null) {

            // Suggests a default name from the stored pack count minus four, so 10 stored packs
            // give "Sticker Pack 6".
            int size = StickerBook.getAllStickerPacks().size() - 4;

            packNameEdit.setText("Sticker Pack " + size);
        }

        packSizeText = findViewById(R.id.pack_size_updated);
        addedStickers = new ArrayList<>();

        tickButton = findViewById(R.id.iv_tick_create_sticker);
        backButton = findViewById(R.id.iv_back_create_sticker);

        pendingStickers = new ArrayList<>();
        tempStickers = new ArrayList<>();


        // Both packs start with empty text fields; on this screen they only serve as sticker lists
        // for the adapters.
        newPack = new StickerPack("", "", "", "");
        galleryPack = new StickerPack("", "", "", "");

        // Flattens the image paths of every gallery entry into one sticker list for the grid, in
        // the order the helper returns them.
        ArrayList<ModelImages> modelImages = GetAllImageFromGallery.fn_imagespath(this);

        if (modelImages != null) {
            ArrayList<Sticker> tempStickers = new ArrayList<>();


            for (int i = 0; i < modelImages.size(); i++) {
                for (int j = 0; j < modelImages.get(i).getAlImagepath().size(); j++) {

                    Sticker sticker = new Sticker();
                    sticker.setImageFileName(modelImages.get(i).getAlImagepath().get(j));
                    tempStickers.add(sticker);
                }
            }

            galleryPack.setStickers(tempStickers);
        }


        // Created over the still empty newPack but not attached; the strip gets its adapter when
        // the first sticker is added.
        updatedStickerPreviewAdapter = new UpdatedStickerPreviewAdapter(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), newPack, 1);


        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Starts with one column; layoutListener replaces this with a width-based count once
        // layout has run.
        gridLayoutManager = new GridLayoutManager(this, 1);
        oldStickerList = findViewById(R.id.sticker_list_old);
        addStickerList = findViewById(R.id.sticker_list_add);

        oldStickerList.setLayoutManager(gridLayoutManager);
        oldStickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        oldStickerList.addOnScrollListener(scrollListener);

        addStickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        addStickerList.addOnScrollListener(scrollListener);
        addStickerList.setLayoutManager(linearLayoutManager);

        // Index 0 becomes a null placeholder, which onItemClick treats as the picker tile; gallery
        // images take positions 1 onward.
        galleryPack.getStickers().add(0, null);
        stickerPreviewAdapter = new StickerPreviewAdapter(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), galleryPack, 1);
        oldStickerList.setAdapter(stickerPreviewAdapter);




        // The camera folder is created here, so createNewFile later has a parent directory to
        // write into.
        picFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/picFolder/";

        File folder = new File(picFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Both interstitials start loading now so one may be ready when the first cut-out returns;
        // exceptions from loading are ignored.
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        try {
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {

        }
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.interstitial_facebook_ad_unit_id));
        try {
            facebookInterstitial.loadAd();
        } catch (Exception e) {

        }


    }

    /**
     * Saves only with 3 to 30 stickers and a trimmed name of at least 3 characters: 3 stickers
     * named " Fun " pass as "Fun", while 31 stickers or the name "ab" each show their toast. The
     * checks run in order, so with too few stickers and a short name only the sticker-count toast
     * appears.
     */
    private void saveStickerPack(View v) {
        try {
            if (this.newPack.getStickers().size() > 2 &&
                    packNameEdit.getText().toString().trim().length() >= 3&&this.newPack.getStickers().size()<=30) {

                new StoreImages(this, packNameEdit.getText().toString().trim(),this.newPack).execute();


            } else {
                if (this.newPack.getStickers().size() <= 2) {
                    Toast.makeText(appContext, "Minimum 3 Stickers Required For Sticker Pack", Toast.LENGTH_LONG).show();
                } else if (packNameEdit.getText().toString().trim().length() < 3) {
                    Toast.makeText(appContext, "Sticker Pack Name Incomplete ", Toast.LENGTH_LONG).show();
                }else if(this.newPack.getStickers().size()>30){
                    Toast.makeText(appContext, "Maximum  30 Stickers Allowed " +
                            " For Sticker Pack ", Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {

        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestCameraPermission() {
        // The user's answer arrives in onRequestPermissionsResult under MY_CAMERA_REQUEST_CODE.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
    }

    @Override
    public void onItemClick(View view, int position) {

        // Position 0 is the picker tile and opens the source dialog; any other position is a
        // gallery image, which can be added as is or through CutOut.
        if (position == 0) {

            // The layout is set again on each tap, so the picker gets fresh views and listeners
            // every time it opens.
            pickerDialog.setContentView(R.layout.layout_dialog_pic_image);

            LinearLayout pickGallery = pickerDialog.findViewById(R.id.liner_pick_gallery);
            pickGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {

                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, PICK_IMAGE);

                    } catch (ActivityNotFoundException e) {
                        Timber.e(e);
                    }

                    // The picker closes even when no gallery app could be started.
                    pickerDialog.cancel();

                }
            });

            LinearLayout pickCustom = pickerDialog.findViewById(R.id.liner_pick_custom);

            pickCustom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Without the permission this only asks for it, and the picker stays open; the
                    // camera is then launched from onRequestPermissionsResult once it is granted.
                    if (hasCameraPermission()) {


                        // The same File1.jpg path is used for every capture, so each new photo
                        // replaces the previous one.
                        String tempPath = picFolderPath + "File" + "1" + ".jpg";

                        File imageFile = new File(tempPath);
                        try {
                            // Creates the empty target file if it is absent; an IOException here
                            // is ignored.
                            imageFile.createNewFile();
                        } catch (IOException e) {

                        }

                        try {
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            cameraImageUri = Uri.fromFile(imageFile);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                            startActivityForResult(intent, PICK_IMAGE_FROM_CAMERA);

                            // The picker is closed whether or not a camera app was found.
                            pickerDialog.cancel();
                        } catch (ActivityNotFoundException e) {
                            pickerDialog.cancel();
                        }
                    } else {
                        requestCameraPermission();
                    }

                }
            });

            pickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pickerDialog.show();

        } else {

            // A new dialog is built for each tap, so its listeners capture the position of this
            // tap.
            final Dialog dialog = new Dialog(CreateStickerPackActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.layout_dialog_addtranspriency);

            Button addAsIsButton = dialog.findViewById(R.id.btn_no);

            addAsIsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Sticker sticker = new Sticker();
                    // Copies only the path into a new Sticker, so the grid's entry is not shared
                    // with newPack.
                    sticker.setImageFileName(galleryPack.getSticker(position).getImageFileName());
                    addedStickers.add(sticker);

                    newPack.setStickers(addedStickers);
                    updatedStickerPreviewAdapter = new UpdatedStickerPreviewAdapter(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                            getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), newPack, 1);
                    addStickerList.setAdapter(updatedStickerPreviewAdapter);
                    addStickerList.scrollToPosition(updatedStickerPreviewAdapter.getItemCount() - 1);
                    packSizeText.setText(newPack.getStickerSize() + "/30");
                    updatedStickerPreviewAdapter.notifyDataSetChanged();


                    dialog.dismiss();


                }
            });

            Button cutOutButton = dialog.findViewById(R.id.btn_yes);

            cutOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Uri imageUri = Uri.parse("file:///" + galleryPack.getSticker(position).getImageFileName());

                    CutOut.activity().noCrop().src(imageUri).start(
                            (Activity) appContext);


                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Writes the whole sticker book to JSON every time the screen leaves the foreground, so
        // any pack registered with StickerBook is persisted then.
        DataArchiver.writeStickerBookJSON(StickerBook.getAllStickerPacks(), this);

    }

    /**
     * Repeats the camera launch from the picker once the permission is granted, since the tap that
     * asked for it did not start the camera. A denial only shows a toast, and an empty
     * grantResults, which the platform delivers when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_REQUEST_CODE) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {

                        String tempPath = picFolderPath + "File" + "1" + ".jpg";

                        File imageFile = new File(tempPath);
                        try {
                            imageFile.createNewFile();
                        } catch (IOException e) {

                        }

                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        cameraImageUri = Uri.fromFile(imageFile);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        startActivityForResult(intent, PICK_IMAGE_FROM_CAMERA);


                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The picker can still be open here, because the camera option leaves it
                    // showing when it only requests the permission.
                    if (pickerDialog != null && pickerDialog.isShowing()) {
                        pickerDialog.cancel();
                    }
                } else {
                    Toast.makeText(this, "Camera permission denied.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * A tap on a chosen sticker removes it from newPack by its position in the strip, then
     * rebuilds the strip and the count label.
     */
    @Override
    public void updatedOnItemClick(View view, int position) {
        newPack.removeSticker(position);

        updatedStickerPreviewAdapter = new UpdatedStickerPreviewAdapter(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), newPack, 1);
        addStickerList.setAdapter(updatedStickerPreviewAdapter);
        addStickerList.scrollToPosition(updatedStickerPreviewAdapter.getItemCount() - 1);
        packSizeText.setText(newPack.getStickerSize() + "/30");
        updatedStickerPreviewAdapter.notifyDataSetChanged();
    }

    /**
     * Runs the save off the main thread: onPreExecute shows a blocking spinner, doInBackground
     * runs createStickerFiles, and onPostExecute passes the result array to showResult. The array
     * holds the new pack identifier, the trimmed name and a status of NoError or Error.
     */
    public class StoreImages extends AsyncTask<Void, Void, String[]> {


        /**
         * The activity that started the task; showResult casts it to Activity and starts the
         * details screen from it.
         */
        Context context;
        String packName;
        StickerPack pack;
        ProgressDialog progressDialog;


        public StoreImages(Context context, String packName, StickerPack pack) {
            this.packName = packName;
            this.pack = pack;
            this.context = context;

            // The spinner cannot be dismissed by back or by outside taps, so the user waits until
            // showResult closes it.
            progressDialog = new ProgressDialog(CreateStickerPackActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading...");
        }



        /**
         * Dismisses the spinner unless the activity is already finishing, then acts on the status
         * in result[2].
         */
        protected void showResult(String[] result) {

            if (((Activity) this.context).isFinishing()) {
                // no need to update UI.
            } else {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
            // contentEquals needs an exact match, so "NoError" never enters this branch even
            // though it contains "Error". On success the book is saved, the details screen opens
            // with the identifier as sticker_pack, and this screen closes.
            if (result[2].contentEquals("Error")) {

                Toast.makeText(this.context, getString(R.string.create_sticker_pack_toast), Toast.LENGTH_LONG).show();

            } else if (result[2].contains("NoError")) {

                DataArchiver.writeStickerBookJSON(StickerBook.getAllStickerPacks(), this.context);

                Intent detailsIntent = new Intent(context, StickerPackDetailsActivity.class);
                detailsIntent.putExtra("show_up_button", true);
                detailsIntent.putExtra("sticker_pack", result[0]);

                this.context.startActivity(detailsIntent);

                CreateStickerPackActivity.this.finish();
            }

            // Called from here because showResult is reached only through onPostExecute.
            super.onPostExecute(result);

        }
        /**
         * Decodes each chosen image, writes it as a 512x512 WebP into a new folder under the app's
         * private files directory, and adds that file to a StickerPack built on the first pass.
         * Any exception stops the loop and sets the status to Error.
         */
        protected String[] createStickerFiles(Void... params) {

            String[] result = new String[3];

            try{

                String folderPath = context.getFilesDir().toString();

                // A random UUID gives each pack an identifier distinct from every existing one,
                // and the folder is named after it, so packs that share a name keep their files.
                String identifier = UUID.randomUUID().toString();
                File folder = new File(folderPath, identifier);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 decodes with an alpha channel, so transparent areas from CutOut are
                // kept.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                StickerPack stickerPack = null;

                int i = 0;

                for (; i < this.pack.getStickers().size(); i++) {
                    Sticker sticker = this.pack.getStickers().get(i);
                    String fileName = sticker.getImageFileName();

                    File imageFile = new File(fileName);

                    fileName = imageFile.getAbsolutePath();

                    // decodeFile returns null for an unreadable image. WebP.createScaleImage below
                    // then throws, and the catch turns the whole pack into "Error".
                    Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);

                    // Files are named by index, so the third sticker becomes File2.WEBP.
                    File file = new File(folder, "File" + i + ".WEBP");

                    if (i == 0) {

                        // the first sticker also becomes the pack's tray icon
                        File iconFile = new File(folder, "FileIcon" + ".WEBP");

                        // The identifier placed in result[0] is what showResult passes to the
                        // details screen.
                        result[0] = identifier;
                        result[1] = packName.trim();

                        WebP.createScaleImage(bitmap,iconFile,256,256);

                        // The pack is created only on the first pass, after the icon file is
                        // written, because its constructor takes the icon Uri; later passes add to
                        // this same object.
                        stickerPack = new StickerPack(identifier, packName.trim(),
                                packName.trim(), Uri.fromFile(iconFile), "",
                                "", "", "");

                        // The store link points at this app's own package name.
                        stickerPack.setAndroidPlayStoreLink("https://play.google.com/store/apps/details?id=" + getPackageName());
                    }

                    WebP.createScaleImage(bitmap,file,512,512);


                    stickerPack.addSticker(Uri.fromFile(file), CreateStickerPackActivity.this);

                    // The bitmap is recycled only after both the icon and the sticker are written
                    // from it, freeing its pixels before the next image is decoded.
                    bitmap.recycle();

                }
                // Reached only when every sticker was written, so an exception anywhere means the
                // pack is never registered.
                StickerBook.addStickerPackExisting(stickerPack);

                result[2] = "NoError";

            }catch (IllegalStateException e){
                Timber.e(e.getMessage()+"99999999");
                result[2] = "Error";
            }
            catch (Exception e){
                Timber.e(e.getMessage()+"99999999");
                result[2] = "Error";
            }



            return result;
        }




        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown here because onPreExecute runs on the main thread right before the background
            // work starts.
            if (this.progressDialog != null) {
                if (!this.progressDialog.isShowing()) {
                    this.progressDialog.show();
                }
            }
        }
        @Override
        protected String[] doInBackground(Void... params) {
            return createStickerFiles(params);
        }

        @Override
        protected void onPostExecute(String[] result) {
            showResult(result);

        }


    }


}
