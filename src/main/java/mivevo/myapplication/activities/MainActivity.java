/*
 * Runs a photo editor screen that places a user photo under a decoded frame bitmap, with image and
 * text stickers drawn on a StickerView above them. onCreate reads the photo key, frame name,
 * sticker base URL and source type from the intent and decodes the frame from app files. If that
 * decode yields null it shows a blocking dialog and returns before any view is bound; otherwise it
 * binds views and scales the frame to the free screen space. Text editing goes through shared
 * activity fields (text, fontArgs, fontFamily, fontStyle, textColor, opacity, textAlignment):
 * loadStickerState fills them from a tapped TextSticker and applyTextStyle writes them back.
 * Saving captures the StickerView to a JPEG and opens Saveimageview, either at once or after an
 * interstitial ad closes.
 */
package mivevo.myapplication.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevo.bdaynamephoto.R;

import mivevo.myapplication.Galary.GalleryView;
import mivevo.myapplication.googlead.GoogleNativeAdView;
import mivevo.myapplication.newStickerLib.StickerView;
import mivevo.myapplication.utils.Zoonimageview;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import unnamed.AppUtils;
import unnamed.FrameAdapter;
import unnamed.FrameChooserAdapter;
import unnamed.BitmapCache;
import unnamed.DrawableBase;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import unnamed.PreferenceHelper;
import unnamed.InterstitialAdManager;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import unnamed.ColorPickerStyle;
import unnamed.OnColorChangedListener;
import unnamed.OnColorSelectedListener;
import unnamed.ColorPickerDialog;
import unnamed.NativeAdManager;
import unnamed.DrawableWrapper;
import com.bumptech.glide.request.transition.Transition;
import unnamed.TextSticker;
import com.bumptech.glide.Glide;
import androidx.recyclerview.widget.LinearSmoothScroller;
import unnamed.AdEventListener;
import com.bumptech.glide.RequestBuilder;
import unnamed.AdLoadRequest;

/**
 * One handler serves every button wired in bindViews, dispatching on view id in onClick. The class
 * also acts as the frame list's listener through onFrameSelected and onPositionChanged.
 */
public class MainActivity extends Activity implements View.OnClickListener,
        FrameAdapter.FrameListener {

    /**
     * Native ad view found in onCreate. Its callback, adCallbackHolder, refits the frame after an
     * ad has loaded.
     */
    public GoogleNativeAdView adView;

    /**
     * Font asset paths read from R.array.FontFamily in onCreate. Each entry goes to
     * Typeface.createFromAsset, and entry 0 is the fallback font for new text and for bold or
     * italic taps made without a font.
     */
    public String[] fontNames;
    /**
     * File names from the stick asset folder, filled and sorted by StickerLoader on a background
     * thread. StickerAdapter's item count reads its length.
     */
    public String[] stickerNames;
    /**
     * Order matters. FilterAdapter shows these by position, AppUtils.selectedFilter stores that
     * position, and applyFilter switches on the name. Each thumbnail is the drawable named by the
     * lowercased entry, so "Sepia" loads drawable/sepia. Position 0 shows the unfiltered
     * sourceBitmap.
     */
    public String[] filterNames = {"Original", "Gamma", "Blur", "Gray",
            "Exposure", "Hue", "Vignette", "Sepia", "Red", "Green", "Blue",
            "Mono", "Sharpen", "Emboss", "Lookup", "Haze",
            "Sketch", "Invert"};

    /**
     * Played by hideStickerOptions just before the sticker panel is made invisible.
     */
    public Animation scaleDownAnimation;
    /**
     * Next id for a text sticker. showTextInputDialog assigns it and then increments it, so ids
     * start at 1 and do not repeat within this activity. The sticker listeners rely on this to
     * find a tapped TextSticker in textStickers by id.
     */
    public int stickerCounter = 1;
    /**
     * This field and the ones down to textAlignment, with opacity, fontArgs, fontFamily and
     * fontStyle, hold the current text style. applyTextStyle copies them onto selectedSticker.
     * loadStickerState refills them from a tapped sticker. A new text sticker resets them to
     * black, centred, normal, with no shadow and no underline.
     */
    public int textColor = Color.BLACK;
    public boolean hasShadow = false;
    public boolean hasUnderline = false;
    public Layout.Alignment textAlignment = Layout.Alignment.ALIGN_CENTER;
    /**
     * Holds only text stickers, in creation order, so selectedSticker can be looked up by id.
     * Image stickers from Glide loads go into allStickers instead.
     */
    public ArrayList<TextSticker> textStickers = new ArrayList<TextSticker>();
    public ArrayList<DrawableBase> allStickers = new ArrayList<DrawableBase>();
    /**
     * Status bar height in pixels, set in bindViews. fitFrameToScreen adds it to the toolbar
     * height before taking both off the screen height.
     */
    public int statusBarHeight;
    public RelativeLayout addTextTabLayout, doneTabLayout, rootLayout, toolbarLayout,
            bottomLayout, saveLayout, frameLayer, userLayer,
            keyboardTabLayout, fontStyleTabLayout, listTabLayout,
            colorTabLayout, downloadLayout, alignLeftLayout, alignRightLayout,
            alignCenterLayout, colorOpacityLayout, normalStyleLayout,
            boldStyleLayout, italicStyleLayout, boldItalicStyleLayout,
            shadowLayout, underlineLayout, seekbarLayout, textOperationLayout,
            mainLayout, colorPickerLayout;
    /**
     * layoutFrame translates this container so the scaled frame sits centred on screen.
     */
    public FrameLayout frameContainer;
    /**
     * filterList is shared: it shows FrameChooserAdapter for frames and FilterAdapter for filters,
     * and the frame and filter buttons swap its adapter.
     */
    public RecyclerView filterList, fontList, colorGridRecycler;
    public LinearLayout galleryButton, saveButton, frameButton, filterButton,
            stickerButton, textButton, flipButton, buttonsLayout,
            footerLayout, stickerOptionsLayout, fullBottomLayout,
            rotateButton, flipVerticalButton, flipHorizontalButton, addButton,
            deleteButton, stickerArrowButton;
    public ImageView downloadIcon, frameIcon, galleryIcon, filterIcon, stickerIcon,
            textIcon, listIcon, fontStyleIcon, fontColorIcon, underlineIcon,
            shadowIcon, normalIcon, boldIcon, italicIcon, boldItalicIcon,
            alignLeftIcon, alignCenterIcon, alignRightIcon, frameImageView;
    /**
     * imagePath is the BitmapCache key of the photo. framePath is a file name without ".png"
     * inside the frame or cakes folder. text is the current text content, read by applyTextStyle
     * to size and fill the sticker.
     */
    public String imagePath = "", framePath, fontStyle = "Normal", text;
    /**
     * Text sticker being edited. The style handlers in onClick call methods on it directly, and
     * applyTextStyle writes the style fields into it.
     */
    public TextSticker selectedSticker;
    /**
     * Index 0 holds a Typeface style constant as a decimal string, parsed back by Integer.parseInt
     * in applyTextStyle. For example, "Bold" stores "1". Index 1 holds a font asset path from
     * fontNames.
     */
    public String[] fontArgs = new String[2];
    public String myUrl;
    /**
     * Zoomable view showing the photo under the frame. Filter taps and gallery results replace its
     * bitmap through setImageBt.
     */
    public Zoonimageview touchImageView;
    public FilterAdapter filterAdapter;
    public StickerAdapter stickerAdapter;
    public FrameChooserAdapter frameAdapter;
    /**
     * GPUImage instance that keeps the last filter set by applyFilter. FilterAdapter renders
     * sourceBitmap through it for every position except 0.
     */
    public GPUImage filterEngine;
    public PreferenceHelper preferences;
    /**
     * Unfiltered photo taken from BitmapCache. Every filter is rendered from this bitmap, so
     * picking a second filter replaces the first rather than stacking on it.
     */
    public Bitmap sourceBitmap;
    public StickerView stickerView;
    public SeekBar opacitySeekBar, stickerOpacityBar;
    public ColorGridAdapter colorAdapter;
    /**
     * opacity is a text alpha from 0 to 255, matching opacitySeekBar's max. selectedId is the id
     * of the text sticker last tapped or created. sourceType is compared with AppUtils.FRAME_TYPE
     * to choose between the frame folder and the cakes folder.
     */
    public int opacity, selectedId = 1, sourceType;
    /**
     * Asset path of the current font. FontAdapter highlights the entry equal to it, and
     * applyTextStyle passes it to the sticker as the font name.
     */
    public String fontFamily;
    public FontAdapter fontAdapter;
    /**
     * Horizontal layout manager of filterList. FrameChooserAdapter receives it too, and
     * FilterAdapter reads its visible range to decide edge scrolling.
     */
    public MyCustomLayoutManager layoutManager;
    public Bitmap frameBitmap;
    /**
     * imageWidth and imageHeight are the frame bitmap's pixel size. The scaled sizes equal those
     * times zoomPercent / 100, computed in recalcScaledSize.
     */
    public int zoomPercent, imageWidth, imageHeight, scaledWidth, scaledHeight;
    /**
     * effectStrength is the base for several filter parameters in applyFilter. density is the
     * display's dp-to-pixel factor, read in onCreate and used by fitFrameToScreen.
     */
    public float effectStrength = 2.00f, density;
    public Animation slideUpAnimation, slideDownAnimation;
    public Bundle extras;
    /**
     * Interstitial shown after a save when it has finished loading. The save screen then opens
     * from its onAdClosed callback.
     */
    public InterstitialAdManager adInterstitial;
    /**
     * Image sticker most recently added or tapped. The rotate, flip, delete and sticker opacity
     * controls act on it.
     */
    public DrawableBase currentSticker;
    /**
     * Defers fitFrameToScreen to the next global layout pass, so toolbarLayout.getHeight()
     * reflects the laid-out views. The listener removes itself first, so it runs once per loaded
     * ad.
     */
    public GoogleNativeAdView.Callback adCallbackHolder = new GoogleNativeAdView.Callback() {
        @Override
        public void onAdLoaded() {
            toolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    toolbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    fitFrameToScreen();
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Order matters here. The frame must decode before any view is touched, bindViews must run
     * before listeners and adapters are set, and fitFrameToScreen must fill scaledWidth and
     * scaledHeight before touchImageView.setUserLayout reads them.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        preferences = new PreferenceHelper(getApplicationContext());
        // Kept for fitFrameToScreen, which converts dp totals back to pixels with it.
        density = getResources().getDisplayMetrics().density;
        adInterstitial = new InterstitialAdManager(this);
        // The interstitial starts loading at creation, so it may be ready by the time the user
        // saves. btn_save shows it only if isLoaded() is true.
        adInterstitial.setAdUnitId(getString(R.string.ad_full));
        adInterstitial.loadAd(new AdLoadRequest.Builder().build());

        extras = getIntent().getExtras();

        // Without extras, imagePath stays "", framePath and myUrl stay null, and sourceType stays
        // 0.
        if (extras != null) {
            imagePath = extras.getString("path");
            framePath = extras.getString("framePath");
            myUrl = extras.getString("myurl");
            sourceType = extras.getInt("fromWhere");
        }

        // Any sourceType other than FRAME_TYPE reads from the cakes folder, including 0 when no
        // extras were given. The path is the files dir, the folder name from resources, then
        // framePath plus ".png".
        if (sourceType == AppUtils.FRAME_TYPE) {
            frameBitmap = decodeFile(getApplicationContext(), getFilesDir()
                    + "/"
                    + getResources().getString(R.string.file_folder)
                    + "/" + framePath + ".png");
        } else {
            frameBitmap = decodeFile(getApplicationContext(), getFilesDir()
                    + "/"
                    + getResources().getString(R.string.cakes)
                    + "/" + framePath + ".png");
        }

        // decodeFile returns null both when the file cannot be opened and when BitmapFactory
        // cannot decode its bytes. Either case lands here.
        if (frameBitmap == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.frame_error));

            builder.setCancelable(false);

            // OK is the only way out of this dialog. It deletes the file it failed to decode and
            // finishes the activity.
            builder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Rebuilds the same path used for decoding, choosing the folder by
                            // sourceType again, so the file removed is the one that failed.
                            File frameFile = new File(getFilesDir() + "/" + getResources().getString(
                                    sourceType == AppUtils.FRAME_TYPE ? R.string.file_folder : R.string.cakes) + "/" + framePath + ".png");
                            boolean deleted = frameFile.delete();

                            Log.d("nnnnnnnnnnnnnnn", frameFile.getAbsolutePath() + "\n" + deleted);
                            MainActivity.this.finish();

                        }
                    });

            builder.create().show();
            // Without a frame the editor cannot be laid out; the dialog closes the screen.
            return;
        }

        // All view fields stay null until bindViews runs, so nothing above this line may touch a
        // view.
        bindViews();
        adView = findViewById(R.id.adView);
        // The ad height is fixed at 60 dp, converted to pixels by AppUtils.dpToPx.
        adView.setHeight(AppUtils.dpToPx(60));
        adView.setCallback(adCallbackHolder);
        adView.setNativeAd(NativeAdManager.getInstance().getMainNativeAd(), true);
        adView.showAd();

        // Any touch on the root clears sticker selection and closes whichever sticker or text
        // panel is open. It returns false, so the event is not consumed.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stickerView.clearSelection();
                if (stickerOptionsLayout.getVisibility() == View.VISIBLE || textOperationLayout.getVisibility() == View.VISIBLE) {
                    if (stickerOptionsLayout.getVisibility() == View.VISIBLE) {
                        hideStickerOptions();
                    }
                    if (textOperationLayout.getVisibility() == View.VISIBLE) {
                        hideTextOperation();
                    }
                }
                return false;
            }
        });


        // Shows the decoded frame. The same ImageView is later updated by the frame list, the
        // frame picker result and onFrameSelected.
        frameImageView.setImageBitmap(frameBitmap);
        // AppUtils.selectedFilter is shared static state. Resetting it makes the filter list
        // highlight "Original", matching the unfiltered photo about to be shown.
        AppUtils.selectedFilter = 0;
        // Lists and sorts sticker assets off the main thread. stickerNames stays null until
        // doInBackground assigns it.
        new StickerLoader().execute();
        // Looks up the photo by the key passed in the intent. setUserLayout below reads its width
        // and height.
        sourceBitmap = BitmapCache.getInstance().getBitmap(imagePath);

        filterList = (RecyclerView) findViewById(R.id.filter_recycleview);
        // One instance is shared with FrameChooserAdapter and FilterAdapter's click handler, so
        // both see the same visible range.
        layoutManager = new MyCustomLayoutManager(getApplicationContext());
        filterList.setLayoutManager(layoutManager);
        filterEngine = new GPUImage(getApplicationContext());
        filterAdapter = new FilterAdapter();
        // Same dismissal as the root touch listener, plus an explicit redraw of the sticker view.
        // Returning false lets the touch continue to other handlers.
        frameLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stickerView.clearSelection();
                stickerView.invalidate();
                hideStickerOptions();
                hideTextOperation();
                return false;
            }
        });

        AnimationUtils.loadAnimation(this,
                R.anim.scal_up);
        scaleDownAnimation = AnimationUtils.loadAnimation(this,
                R.anim.scal_down);

        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.disableTransitionType(LayoutTransition.APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGING);
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);


        // Must be filled before FontAdapter binds and before any text sticker is created, since
        // both index into it.
        fontNames = getResources().getStringArray(R.array.FontFamily);

        // Needs stickerView and both seek bars from bindViews. It also installs the sticker
        // operation listener.
        setupSeekBars();
        stickerView.clearSelection();
        downloadLayout.setVisibility(View.VISIBLE);
        // The frame list is the first content of the shared filterList. scrollToPosition brings
        // the adapter's selected frame into view.
        frameAdapter = new FrameChooserAdapter(this, 1, "", frameImageView,
                layoutManager, filterList, sourceType);
        filterList.setAdapter(frameAdapter);
        filterList.scrollToPosition(frameAdapter.getSelectedPosition());

        // Acts only when the sticker panel is visible, so this collapses it only if the layout
        // starts with it shown.
        hideStickerOptions();

        colorAdapter = new ColorGridAdapter();
        // A one-span grid laid out horizontally gives a single scrolling row of colour swatches.
        LinearLayoutManager colorLayoutManager = new GridLayoutManager(this, 1);
        colorLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorGridRecycler.setLayoutManager(colorLayoutManager);
        colorGridRecycler.setAdapter(colorAdapter);

        fontAdapter = new FontAdapter();

        // Fonts are shown three per row in a vertical grid.
        LinearLayoutManager fontLayoutManager = new GridLayoutManager(this, 3);
        fontLayoutManager.setOrientation(RecyclerView.VERTICAL);
        fontList.setLayoutManager(fontLayoutManager);
        fontList.setAdapter(fontAdapter);
        footerLayout.setBackgroundColor(Color.WHITE);
        footerLayout.setPadding(0, 0, 0, 0);

        // Before the first layout pass toolbarLayout.getHeight() returns 0, so this first fit
        // counts only the status bar. adCallbackHolder refits after layout once an ad loads.
        fitFrameToScreen();

        touchImageView.setFrameLayer(frameLayer);
        // The offsets centre the photo inside the scaled frame. A 1000 px frame width with an 800
        // px photo gives (1000 - 800) / 2 = 100.
        touchImageView.setUserLayout(userLayer, (scaledWidth - sourceBitmap.getWidth()) / 2, (scaledHeight - sourceBitmap.getHeight()) / 2);
        touchImageView.setBottomLayout(bottomLayout);
        touchImageView.setImageBt(sourceBitmap);

        // The flag is written before the dialog shows, so the tips appear only on the first run
        // where the preference is unset.
        if (!preferences.getBoolean("tips")) {
            preferences.putBoolean("tips", true);
            showTipsDialog();
        }
    }

    // Scales the frame to fit the screen space left between the toolbar and the bottom bar.
    public void fitFrameToScreen() {
        // The frame bitmap's own size is the base for every zoom step below.
        imageWidth = frameBitmap.getWidth();
        imageHeight = frameBitmap.getHeight();


        // The status bar and toolbar heights are converted to dp so the 77 dp added below sums in
        // one unit. The next line multiplies the total by density to get back to pixels.
        int toolBarHeight = (int) AppUtils.pxToDp(statusBarHeight + toolbarLayout.getHeight());

        // For example, a 1080x2160 screen at density 3 with a toolbar total of 80 dp gives
        // availableHeight = 2160 - (80 + 77) * 3 = 1689, and availableWidth = 1080 - 30 * 3 = 990.
        int availableHeight = (int) (getScreenHeight() - ((toolBarHeight + 77) * density));
        int availableWidth = (int) (getScreenWidth() - (30 * density));
        // The first try fits the height. With imageHeight 1500 and availableHeight 1689,
        // zoomPercent = 168900 / 1500 = 112 after integer division.
        zoomPercent = (availableHeight * 100) / imageHeight;
        recalcScaledSize();

        // The first branch recomputes the height-based zoom. The width branch shrinks wide frames:
        // a 1000x1500 frame at 112 % is 1120 px wide, more than 990, so zoomPercent becomes 99 and
        // the frame ends at 990x1485.
        if (scaledHeight > availableHeight) {
            zoomPercent = (availableHeight * 100) / imageHeight;
            recalcScaledSize();


        } else if (scaledWidth > availableWidth) {

            zoomPercent = (availableWidth * 100) / imageWidth;
            recalcScaledSize();
        }

        // Passes the toolbar figure in dp, still including the 77 dp term. layoutFrame converts it
        // with AppUtils.dpToPx.
        layoutFrame(scaledHeight, scaledWidth, toolBarHeight + 77);
    }

    /**
     * Sizes saveLayout to the scaled frame and translates frameContainer to centre it. With width
     * 990 on a 1080 px screen, the horizontal shift is (1080 - 990) / 2 = 45. Vertically, the
     * frame height plus dpToPx(toolbarHeight - 30) is subtracted from the screen height, and half
     * the remainder is the shift.
     */
    public void layoutFrame(int height, int width, int toolbarHeight) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        saveLayout.setLayoutParams(layoutParams);
        int moveHorizontal = (getScreenWidth() - width) / 2;
        frameContainer.setTranslationX(moveHorizontal);
        int moveVertical = (getScreenHeight() - (height + (AppUtils.dpToPx(toolbarHeight - 30)))) / 2;
        frameContainer.setTranslationY(moveVertical);
    }

    /**
     * Multiplies before dividing so integer division loses at most one pixel. 1500 * 112 / 100 =
     * 1680, whereas dividing 112 by 100 first would give 0.
     */
    public void recalcScaledSize() {
        scaledHeight = imageHeight * zoomPercent / 100;
        scaledWidth = imageWidth * zoomPercent / 100;
    }

    /**
     * Handles three request codes. Code 1 is the gallery, which must also return resultCode 1.
     * Code 12 is the frame picker and code 15 the sticker picker, both expecting RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new photo replaces sourceBitmap, and the filter index returns to 0 because the new
        // photo is shown unfiltered.
        if (requestCode == 1 && resultCode == 1) {
            String path = data.getStringExtra("path");
            if (path != null) {
                sourceBitmap = BitmapCache.getInstance().getBitmap(path);
                touchImageView.setImageBt(sourceBitmap);
                AppUtils.selectedFilter = 0;
            }
        } else if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                framePath = data.getStringExtra("framePath");
                if (sourceType == AppUtils.FRAME_TYPE) {
                    frameBitmap = decodeFile(
                            getApplicationContext(),
                            new StringBuilder(getFilesDir().toString())
                                    .append("/")
                                    .append(getResources().getString(
                                            R.string.file_folder))
                                    .append("/").append(framePath)
                                    .append(".png").toString());
                } else {
                    frameBitmap = decodeFile(
                            getApplicationContext(),
                            new StringBuilder(getFilesDir().toString())
                                    .append("/")
                                    .append(getResources().getString(
                                            R.string.cakes))
                                    .append("/").append(framePath)
                                    .append(".png").toString());
                }
                frameImageView.setImageBitmap(frameBitmap);

                // The chooser adapter is refreshed so its highlight follows the new frame, then
                // the list scrolls to that frame.
                frameAdapter.refresh();
                filterList.scrollToPosition(frameAdapter.getSelectedPosition());
            }
        } else if (requestCode == 15) {
            if (resultCode == RESULT_OK) {
                String myThumbUrl = data.getStringExtra("myThumbUrl");
                RequestBuilder<Bitmap> bitmapRequest = Glide.with(MainActivity.this).asBitmap();
                bitmapRequest.load(myThumbUrl);

                // The target requests a 300x300 bitmap from Glide, which bounds the size of every
                // sticker picked this way.
                bitmapRequest.into(new CustomTarget<Bitmap>(300, 300) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        // Each loaded bitmap becomes a new DrawableWrapper. It is added to the
                        // StickerView, made currentSticker, recorded in allStickers, and the
                        // sticker panel slides up.
                        DrawableWrapper d = new DrawableWrapper(new BitmapDrawable(getResources(), resource));

                        stickerView.addSticker(d);
                        currentSticker = d;
                        allStickers.add(d);
                        stickerOptionsLayout.setVisibility(View.VISIBLE);
                        stickerOptionsLayout.startAnimation(slideUpAnimation);
                        // Syncs the opacity bar to the new sticker's alpha, so the first drag
                        // starts from its real value.
                        stickerOpacityBar.setProgress(currentSticker.getAlpha());
                        hideToolbars();
                        // Selecting the new sticker marks it as the one the sticker controls act
                        // on.
                        stickerView.selectSticker(d);

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                });
            }
        }
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its measured size, so the view must already be
     * measured. On any exception the method returns null.
     */
    public Bitmap captureView(ViewGroup view) {
        Bitmap screenshot = null;
        try {
            // The background is made transparent before drawing, so the view's own colour is not
            // painted under the content.
            view.setBackgroundColor(Color.TRANSPARENT);
            screenshot = Bitmap.createBitmap(view.getMeasuredWidth(),
                    view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);
            view.draw(canvas);
        } catch (Exception e) {
            new StringBuilder().append("Failed to capture screenshot because:")
                    .append(e.getMessage());
        }
        return screenshot;
    }

    /**
     * Wires both opacity bars and the StickerView callbacks. It reads view fields, so it must run
     * after bindViews.
     */
    public final void setupSeekBars() {
        // 255 matches the alpha range used by TextSticker.setAlpha.
        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress(opacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Every change is written to opacity and reapplied through applyTextStyle. Without
                // a selected sticker, only the field changes. The colour tab later replaces this
                // listener.
                opacity = progress;
                if (selectedSticker != null) {
                    applyTextStyle(selectedSticker);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The sticker bar also ranges over 0 to 255. It is synced to currentSticker here only if
        // one already exists.
        stickerOpacityBar.setMax(255);
        if (currentSticker != null) {
            stickerOpacityBar.setProgress(currentSticker.getAlpha());
        }
        stickerOpacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sets alpha straight on the image sticker and redraws. Text stickers use
                // opacitySeekBar instead.
                if (currentSticker != null) {
                    currentSticker.setAlpha(progress);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Every callback takes the sticker as a DrawableBase. Text stickers are told apart with
        // instanceof, and text and image stickers drive separate panels.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(DrawableBase d) {

            }

            @Override
            public void onStickerClicked(DrawableBase d) {
                // A text sticker opens the text panel and closes the sticker panel. An image
                // sticker does the reverse.
                if (d instanceof TextSticker) {

                    selectedId = d.getId();
                    // Finds the TextSticker with the tapped id. Ids come from stickerCounter, so
                    // at most one entry matches.
                    for (int i = 0; i < textStickers.size(); i++) {
                        if (selectedId == textStickers.get(i).getId()) {
                            selectedSticker = textStickers.get(i);
                        }
                    }
                    // Loads the sticker's style into the shared fields, then refreshes both
                    // adapters so the font and colour lists highlight its values.
                    loadStickerState(selectedSticker);
                    fontAdapter.notifyDataSetChanged();
                    colorAdapter.notifyDataSetChanged();

                    // setProgress may call the opacity listener, which reapplies the just-loaded
                    // style to the same sticker.
                    opacitySeekBar.setProgress(opacity);
                    stickerView.invalidate();
                    stickerOptionsLayout.setVisibility(View.GONE);
                    // The slide-up plays only when the panel was hidden, so repeated taps on text
                    // stickers don't replay it.
                    if (textOperationLayout.getVisibility() != View.VISIBLE) {
                        textOperationLayout.setVisibility(View.VISIBLE);
                        textOperationLayout.startAnimation(slideUpAnimation);
                    }
                } else {
                    currentSticker = d;
                    if (stickerOptionsLayout.getVisibility() != View.VISIBLE) {
                        stickerOptionsLayout.setVisibility(View.VISIBLE);
                        stickerOptionsLayout.startAnimation(slideUpAnimation);
                    }

                    textOperationLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onStickerDoubleTapped(DrawableBase d) {
                // A double tap also selects the sticker by its index. For text it loads the
                // sticker's state without opening the text panel.
                stickerView.selectStickerAt(stickerView.getStickerIndex(d));
                if (d instanceof TextSticker) {
                    selectedId = d.getId();
                    for (int i = 0; i < textStickers.size(); i++) {
                        if (selectedId == textStickers.get(i).getId()) {
                            selectedSticker = textStickers.get(i);
                        }
                    }
                    loadStickerState(selectedSticker);
                    fontAdapter.notifyDataSetChanged();
                    colorAdapter.notifyDataSetChanged();
                    opacitySeekBar.setProgress(opacity);
                    stickerView.invalidate();
                    stickerOptionsLayout.setVisibility(View.GONE);
                } else {
                    textOperationLayout.setVisibility(View.GONE);
                    currentSticker = d;
                    // Syncs the sticker opacity bar to the tapped image sticker's alpha.
                    stickerOpacityBar.setProgress(d.getAlpha());
                }
            }

            @Override
            public void onStickerDragFinished(DrawableBase d) {

            }

            @Override
            public void onStickerDeleted(DrawableBase d) {
                // A deleted text sticker is removed from textStickers and its panel closed, but
                // only while selectedSticker is set. An image deletion closes the sticker panel.
                if (d instanceof TextSticker) {
                    try {

                        if (selectedSticker != null) {
                            textStickers.remove(d);
                            hideTextOperation();
                            selectedSticker = null;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    hideStickerOptions();
                }
            }

            @Override
            public void onStickerZoomFinished(DrawableBase d) {

            }

            @Override
            public void onStickerFlipped(DrawableBase d) {

            }
        });
    }

    /**
     * Copies a TextSticker's properties into the activity's style fields, so later edits through
     * applyTextStyle start from that sticker's values. It then retints the style, underline and
     * shadow icons to match.
     */
    public final void loadStickerState(TextSticker selectedSticker) {
        text = selectedSticker.getText();
        textColor = selectedSticker.getTextColor();
        opacity = selectedSticker.getAlpha();
        textAlignment = selectedSticker.getTextAlign();
        fontArgs[1] = selectedSticker.getFontName();
        fontFamily = selectedSticker.getFontName();
        hasUnderline = selectedSticker.isUnderlined();
        hasShadow = selectedSticker.isShadowed();
        fontStyle = selectedSticker.getFontStyle();
        // Maps the stored style name back to a Typeface constant string for fontArgs[0]. "Bold"
        // gives "1" and "Bolditalic" gives "3". A name outside these four cases leaves fontArgs[0]
        // unchanged.
        switch (fontStyle) {
            case "Normal":
                fontArgs[0] = String.valueOf(Typeface.NORMAL);
                break;
            case "Bold":
                fontArgs[0] = String.valueOf(Typeface.BOLD);
                break;
            case "Italic":
                fontArgs[0] = String.valueOf(Typeface.ITALIC);
                break;
            case "Bolditalic":
                fontArgs[0] = String.valueOf(Typeface.BOLD_ITALIC);
                break;
        }

        // The four style icons are tinted by updateFontStyleIcons. There, the chosen style gets
        // colorAccent and the others colorPrimary.
        updateFontStyleIcons(fontStyle);

        // For underline and shadow, colorPrimary marks the option as on and colorAccent as off.
        // The onClick toggles and the list tab use the same rule.
        if (hasUnderline) {
            underlineIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        } else {
            underlineIcon.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorAccent),
                    PorterDuff.Mode.MULTIPLY);
        }
        if (hasShadow) {
            shadowIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        } else {
            shadowIcon.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorAccent),
                    PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Looks up every view by id and casts it. The layout's view types must match these casts, or a
     * ClassCastException is thrown here. It also registers this activity as the click handler for
     * all buttons.
     */
    public void bindViews() {

        bottomLayout = (RelativeLayout) findViewById(R.id.bottmomlayout);
        saveLayout = (RelativeLayout) findViewById(R.id.save_rel);
        frameContainer = (FrameLayout) findViewById(R.id.frame_rel);
        stickerOptionsLayout = (LinearLayout) findViewById(R.id.sticker_opt);
        seekbarLayout = (RelativeLayout) findViewById(R.id.seekbarlayout);
        touchImageView = (Zoonimageview) findViewById(R.id.touchimg);
        frameImageView = (ImageView) findViewById(R.id.frameimageview);
        userLayer = (RelativeLayout) findViewById(R.id.rel_user);
        frameLayer = (RelativeLayout) findViewById(R.id.rel_frame);
        stickerOpacityBar = (SeekBar) findViewById(R.id.stickOpacityBar);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_main);
        toolbarLayout = (RelativeLayout) findViewById(R.id.main_toolbar1);
        filterButton = (LinearLayout) findViewById(R.id.btn_filter);
        galleryButton = (LinearLayout) findViewById(R.id.btn_galary);
        saveButton = (LinearLayout) findViewById(R.id.btn_save);
        frameButton = (LinearLayout) findViewById(R.id.btn_frame);
        stickerButton = (LinearLayout) findViewById(R.id.btn_sticker);
        textButton = (LinearLayout) findViewById(R.id.btn_text);
        flipButton = (LinearLayout) findViewById(R.id.btn_flip);
        downloadIcon = (ImageView) findViewById(R.id.downloadbtn);
        downloadLayout = (RelativeLayout) findViewById(R.id.download_layout);
        frameIcon = (ImageView) findViewById(R.id.img_frame);
        galleryIcon = (ImageView) findViewById(R.id.img_galary);
        filterIcon = (ImageView) findViewById(R.id.img_filter);
        stickerIcon = (ImageView) findViewById(R.id.img_sticker);
        textIcon = (ImageView) findViewById(R.id.img_text);
        textOperationLayout = (RelativeLayout) findViewById(R.id.textStickerOperationLayout);
        keyboardTabLayout = (RelativeLayout) findViewById(R.id.keyBoardTab);
        fontStyleTabLayout = (RelativeLayout) findViewById(R.id.fontStyleTab);
        listTabLayout = (RelativeLayout) findViewById(R.id.listTab);
        colorTabLayout = (RelativeLayout) findViewById(R.id.colorTab);
        addTextTabLayout = (RelativeLayout) findViewById(R.id.addTextTab);
        doneTabLayout = (RelativeLayout) findViewById(R.id.doneTab);

        listIcon = (ImageView) findViewById(R.id.img_list);
        fontStyleIcon = (ImageView) findViewById(R.id.img_fontStyle);
        fontColorIcon = (ImageView) findViewById(R.id.img_font_color);
        normalIcon = (ImageView) findViewById(R.id.txt_normal);
        boldIcon = (ImageView) findViewById(R.id.txt_bold);
        italicIcon = (ImageView) findViewById(R.id.txt_italic);
        boldItalicIcon = (ImageView) findViewById(R.id.txt_bolditalic);
        underlineIcon = (ImageView) findViewById(R.id.txt_underline);
        shadowIcon = (ImageView) findViewById(R.id.txt_shadow);
        alignCenterIcon = (ImageView) findViewById(R.id.img_aC);
        alignLeftIcon = (ImageView) findViewById(R.id.img_aL);
        alignRightIcon = (ImageView) findViewById(R.id.img_aR);
        stickerView = (StickerView) findViewById(R.id.str);
        alignLeftLayout = (RelativeLayout) findViewById(R.id.alignLeft);
        alignCenterLayout = (RelativeLayout) findViewById(R.id.alignCenter);
        alignRightLayout = (RelativeLayout) findViewById(R.id.alignRight);
        colorOpacityLayout = (RelativeLayout) findViewById(R.id.colorOpacityLayout);
        fontList = (RecyclerView) findViewById(R.id.rvListandFont);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacitySeekBar);
        colorGridRecycler = (RecyclerView) findViewById(R.id.textColorGridRecyclerview);
        normalStyleLayout = (RelativeLayout) findViewById(R.id.txtNormal);
        boldStyleLayout = (RelativeLayout) findViewById(R.id.txtBold);
        italicStyleLayout = (RelativeLayout) findViewById(R.id.txtItalic);
        boldItalicStyleLayout = (RelativeLayout) findViewById(R.id.txtBoldItalic);
        shadowLayout = (RelativeLayout) findViewById(R.id.txtShadow);
        underlineLayout = (RelativeLayout) findViewById(R.id.txtUnderline);
        buttonsLayout = (LinearLayout) findViewById(R.id.btnLayout);
        fullBottomLayout = (LinearLayout) findViewById(R.id.fullBottom);
        mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        rotateButton = (LinearLayout) findViewById(R.id.btn_rotate);
        flipVerticalButton = (LinearLayout) findViewById(R.id.btn_flipv);
        flipHorizontalButton = (LinearLayout) findViewById(R.id.btn_fliph);
        addButton = (LinearLayout) findViewById(R.id.btn_add);
        deleteButton = (LinearLayout) findViewById(R.id.btn_delete);
        stickerArrowButton = (LinearLayout) findViewById(R.id.btn_sticker_arrow);
        colorPickerLayout = (RelativeLayout) findViewById(R.id.colorPicker);
        footerLayout = (LinearLayout) findViewById(R.id.main_footer);

        // Each of these views routes its clicks to onClick, which dispatches on the view id.
        filterButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        keyboardTabLayout.setOnClickListener(this);
        fontStyleTabLayout.setOnClickListener(this);
        listTabLayout.setOnClickListener(this);
        colorTabLayout.setOnClickListener(this);
        addTextTabLayout.setOnClickListener(this);
        doneTabLayout.setOnClickListener(this);
        alignLeftLayout.setOnClickListener(this);
        alignRightLayout.setOnClickListener(this);
        alignCenterLayout.setOnClickListener(this);
        normalStyleLayout.setOnClickListener(this);
        boldStyleLayout.setOnClickListener(this);
        italicStyleLayout.setOnClickListener(this);
        boldItalicStyleLayout.setOnClickListener(this);
        shadowLayout.setOnClickListener(this);
        underlineLayout.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        stickerArrowButton.setOnClickListener(this);
        colorPickerLayout.setOnClickListener(this);

        // The status bar height is cached here for fitFrameToScreen. The slide animations are
        // loaded for the text and sticker panels.
        statusBarHeight = getStatusBarHeight();
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
    }

    /**
     * Reads the platform's status_bar_height dimension by name. Returns 0 if the identifier is not
     * found.
     */
    public final int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Sets the GPUImage filter for a name from filterNames. Rendering happens later in
     * FilterAdapter through getBitmapWithFilterApplied.
     */
    public final void applyFilter(String filterName) {
        switch (filterName) {

            // "Original" sets no filter, so the engine keeps the previous one. FilterAdapter never
            // renders position 0 through the engine.
            case "Original":
                break;
            case "Gamma":
                // With effectStrength 2.0 the derived values are: gamma 2.0, exposure 2.0 / 4 =
                // 0.5, and hue 2.0 * 10 = 20.
                filterEngine.setFilter(new GPUImageGammaFilter(effectStrength));
                break;
            case "Blur":
                filterEngine.setFilter(new GPUImageGaussianBlurFilter());
                break;
            case "Gray":
                filterEngine.setFilter(new GPUImageGrayscaleFilter());
                break;
            case "Exposure":
                filterEngine.setFilter(new GPUImageExposureFilter(effectStrength / 4));
                break;
            case "Hue":
                filterEngine.setFilter(new GPUImageHueFilter(effectStrength * 10));
                break;
            case "Vignette":
                // The vignette centre is (effectStrength / 4, effectStrength / 4), which is (0.5,
                // 0.5) at strength 2.0, the middle of the image. Its colour is a dark red, fading
                // from 0.1 to 0.7.
                filterEngine.setFilter(new GPUImageVignetteFilter(new PointF(effectStrength / 4, effectStrength / 4), new float[]{0.3f, 0.0f, 0.0f}, 0.1f, 0.7f));
                break;
            case "Sepia":
                filterEngine.setFilter(new GPUImageSepiaToneFilter());
                break;
            case "Red":
                // Each colour filter multiplies one channel by 1.2 and leaves the other two at
                // 1.0.
                filterEngine.setFilter(new GPUImageRGBFilter(1.2f, 1.0f, 1.0f));
                break;
            case "Green":
                filterEngine.setFilter(new GPUImageRGBFilter(1.0f, 1.2f, 1.0f));
                break;
            case "Blue":
                filterEngine.setFilter(new GPUImageRGBFilter(1.0f, 1.0f, 1.2f));
                break;
            case "Sketch":
                filterEngine.setFilter(new GPUImageSketchFilter());
                break;
            case "Invert":
                filterEngine.setFilter(new GPUImageColorInvertFilter());
                break;
            case "Mono":
                // Monochrome at full intensity, tinted with the given RGBA colour.
                filterEngine.setFilter(new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f}));
                break;
            case "Sharpen":
                GPUImageSharpenFilter sharpFilter = new GPUImageSharpenFilter();
                sharpFilter.setSharpness(2.0f);
                filterEngine.setFilter(sharpFilter);
                break;
            case "Emboss":
                filterEngine.setFilter(new GPUImageEmbossFilter());
                break;
            // The lookup filter takes a second input. The lookup_amatorka drawable is decoded and
            // attached each time this case runs.
            case "Lookup":
                GPUImageTwoInputFilter imageFilter = new GPUImageLookupFilter();
                imageFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lookup_amatorka));
                filterEngine.setFilter(imageFilter);
                break;
            case "Haze":
                filterEngine.setFilter(new GPUImageHazeFilter());
                break;
        }
    }

    /**
     * Opens the bottom bar only if it is not already visible, so repeated calls don't restart the
     * animations. The white background on fullBottomLayout is applied when the slide-in ends.
     */
    public void showBottomBar() {
        if (bottomLayout.getVisibility() != View.VISIBLE) {
            bottomLayout.setVisibility(View.VISIBLE);
            footerLayout.animate().translationY(0).setDuration(200);
            footerLayout.setBackgroundResource(R.drawable.container_dropshadow);
            // Animates bottomLayout back to translationY 0 over 200 ms. handleBack slides it down
            // by its own height when closing.
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0).setDuration(200);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {

                    fullBottomLayout.setBackgroundColor(Color.WHITE);
                    super.onAnimationEnd(animation);
                }
            });
        }
    }

    /**
     * The folder is chosen by sourceType, as in onCreate. frameName is appended as is, with no
     * ".png" added, and the new frame fades in over 400 ms.
     */
    @Override
    public void onFrameSelected(String frameName) {
        if (sourceType == AppUtils.FRAME_TYPE) {
            frameBitmap = decodeFile(getApplicationContext(),
                    getFilesDir().toString() + "/" + getResources().getString(R.string.file_folder) + "/"
                            + frameName);
        } else {
            frameBitmap = decodeFile(getApplicationContext(),
                    getFilesDir().toString() + "/" + getResources().getString(R.string.cakes) + "/"
                            + frameName);
        }
        fadeIn(frameImageView);
        frameImageView.setImageBitmap(frameBitmap);
    }

    /**
     * Reapplies the current frameBitmap with the same fade, without decoding anything.
     */
    @Override
    public void onPositionChanged(int position) {
        fadeIn(frameImageView);
        frameImageView.setImageBitmap(frameBitmap);
    }

    /**
     * Builds the URL for sticker n as myUrl + "Sticker/c" + n + ".png". It relies on stickerNames
     * being filled by StickerLoader for its item count.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {


        @Override
        public int getItemCount() {
            return stickerNames.length;
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stickercategory_item, parent, false);
            return new StickerViewHolder(view);
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView stickerImage;

            public StickerViewHolder(View itemView) {
                super(itemView);
                stickerImage = (ImageView) itemView.findViewById(R.id.sticker_img);
            }
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {
            // Positions are zero-based and file numbers one-based, so position 0 loads c1.png.
            final String url = myUrl + "Sticker/c" + (position+1) + ".png";

            Glide
                    .with(MainActivity.this).load(url)
                    .apply(AppUtils.IMAGE_OPTIONS)
                    .into(holder.stickerImage);
            // The list thumbnail goes through AppUtils.IMAGE_OPTIONS. A tap reloads the same URL
            // as a plain bitmap at full size to build the sticker.
            holder.stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestBuilder<Bitmap> bitmapRequest = Glide.with(MainActivity.this).asBitmap();
                    bitmapRequest.load(url);

                    bitmapRequest.into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            DrawableWrapper d = new DrawableWrapper(new BitmapDrawable(getResources(), resource));

                            stickerView.addSticker(d);
                            currentSticker = d;
                            allStickers.add(d);
                            stickerOptionsLayout.setVisibility(View.VISIBLE);
                            stickerOptionsLayout.startAnimation(slideUpAnimation);
                            stickerOpacityBar.setProgress(currentSticker.getAlpha());
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                    });
                }
            });
        }
    }

    /**
     * Lists the stick asset folder in the background, then creates StickerAdapter back on the main
     * thread in onPostExecute.
     */
    public class StickerLoader extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {

            // Any exception is caught and dropped, including Integer.parseInt on a name with no
            // digits. stickerNames then keeps whatever order it had at that point.
            try {
                stickerNames = getAssets().list("stick");
                // Sorts by the number formed from all digits in each name. "c2.png" gives 2 and
                // "c10.png" gives 10, so 2 sorts before 10, unlike a plain string sort.
                Arrays.sort(stickerNames, new Comparator<String>() {
                    @Override
                    public int compare(String fileName1, String fileName2) {
                        int number1 = Integer.parseInt(fileName1.replaceAll("\\D", ""));
                        int number2 = Integer.parseInt(fileName2.replaceAll("\\D", ""));
                        return (number1 - number2);
                    }
                });
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground, so stickerNames has been assigned by
            // then.
            stickerAdapter = new StickerAdapter();
        }
    }

    /**
     * Dispatches every button click registered in bindViews by view id. Ids not listed fall
     * through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_filter:
                stickerView.clearSelection();
                stickerView.invalidate();
                // Scrolls to the stored filter index only when that index lies inside filterNames.
                for (int i = 0; i < filterNames.length; i++) {
                    if (AppUtils.selectedFilter == i) {
                        filterList.scrollToPosition(i);
                    }
                }
                // Swaps the shared list over to filters. The download area, which only serves the
                // frame list, is hidden.
                filterList.setAdapter(filterAdapter);
                showBottomBar();
                updateToolbarHighlight(R.id.btn_filter);
                downloadLayout.setVisibility(View.GONE);
                hideToolbars();
                break;
            case R.id.btn_galary:
                stickerView.clearSelection();
                // Request code 1 is matched in onActivityResult, which also requires resultCode 1
                // before replacing the photo.
                Intent galleryIntent = new Intent(getApplicationContext(), GalleryView.class);
                galleryIntent.putExtra("fromsticker", AppUtils.FROM_STICKER);
                startActivityForResult(galleryIntent, 1);
                break;
            case R.id.btn_save:
                // The selection is cleared before the capture, so the StickerView is drawn with no
                // sticker selected.
                stickerView.clearSelection();
                final File file = saveBitmapToFile(captureView(stickerView));
                // A null file means capturing or writing failed. The save flow stops without a
                // message or a new screen.
                if (file == null) {
                    break;
                }
                // Registers the new JPEG with the media scanner through AppUtils.scanMedia.
                AppUtils.scanMedia(file.getAbsolutePath(), getApplicationContext());

                // When adInterstitial.isLoaded() is true, the save screen opens only from the listener's
                // onAdClosed callback below; otherwise it opens at once. In both cases the file is already
                // written.
                if (adInterstitial.isLoaded()) {
                    adInterstitial.show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_msg), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MainActivity.this,
                            Saveimageview.class);
                    intent.putExtra("path", file.getAbsolutePath());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                // A new listener is set on every save, so onAdClosed opens the file from the most
                // recent save.
                adInterstitial.setAdListener(new AdEventListener() {
                    @Override
                    public void onAdClosed() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_msg), Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(MainActivity.this,
                                Saveimageview.class);
                        intent.putExtra("path", file.getAbsolutePath());
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        super.onAdFailedToLoad();
                    }
                });

                break;
            case R.id.btn_frame:
                // Switches filterList back to a fresh frame chooser, then slides the toolbars
                // away.
                showFrameList();
                hideToolbars();
                break;
            case R.id.btn_sticker:
                // Request code 15 is handled in onActivityResult, which turns the returned
                // thumbnail URL into a sticker.
                Intent intentSticker = new Intent(getApplicationContext(), StickerActivity.class);
                intentSticker.putExtra("theUrl", myUrl);
                startActivityForResult(intentSticker, 15);
                hideTextOperation();

                break;
            case R.id.btn_text:
                // Starts a new text sticker. editingFromKeyboard is false here, so the dialog's OK
                // builds a new TextSticker instead of editing the selected one.
                stickerView.clearSelection();
                hideStickerOptions();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                showTextInputDialog("Hello!");
                break;
            case R.id.btn_flip:
                touchImageView.flip();
                break;
            // A null fontFamily falls back to fontNames[0]. fontArgs[0] gets Typeface.BOLD as the
            // string "1".
            case R.id.txtBold:
                if (fontFamily != null) {
                    fontArgs[1] = fontFamily;
                    fontArgs[0] = String.valueOf(Typeface.BOLD);
                } else {
                    fontArgs[1] = fontNames[0];
                    fontArgs[0] = String.valueOf(Typeface.BOLD);
                }

                // The style name must match the cases in loadStickerState and updateFontStyleIcons
                // exactly, including "Bolditalic".
                fontStyle = "Bold";
                applyTextStyle(selectedSticker);
                updateFontStyleIcons(fontStyle);
                break;
            case R.id.txtItalic:
                if (fontFamily != null) {
                    fontArgs[1] = fontFamily;
                    fontArgs[0] = String.valueOf(Typeface.ITALIC);
                } else {
                    fontArgs[1] = fontNames[0];
                    fontArgs[0] = String.valueOf(Typeface.ITALIC);
                }

                fontStyle = "Italic";
                applyTextStyle(selectedSticker);
                updateFontStyleIcons(fontStyle);
                break;
            case R.id.txtNormal:
                // Unlike the other style buttons, Normal copies fontFamily into fontArgs[1] with
                // no fallback to fontNames[0].
                fontArgs[1] = fontFamily;
                fontArgs[0] = String.valueOf(Typeface.NORMAL);
                fontStyle = "Normal";
                applyTextStyle(selectedSticker);
                updateFontStyleIcons(fontStyle);
                break;
            case R.id.txtBoldItalic:
                Log.d("sssssssssss", "textFont : " + fontFamily);
                if (fontFamily != null) {
                    fontArgs[1] = fontFamily;
                    fontArgs[0] = String.valueOf(Typeface.BOLD_ITALIC);
                } else {
                    fontArgs[1] = fontNames[0];
                    fontArgs[0] = String.valueOf(Typeface.BOLD_ITALIC);
                }
                fontStyle = "Bolditalic";
                applyTextStyle(selectedSticker);
                updateFontStyleIcons(fontStyle);
                break;
            case R.id.txtUnderline:
                // Toggles underline on selectedSticker and retints the icon: colorPrimary when on,
                // colorAccent when off.
                if (hasUnderline) {
                    selectedSticker.removeUnderline();
                    underlineIcon.setColorFilter(ContextCompat.getColor(this,
                            R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    hasUnderline = false;
                } else {
                    selectedSticker.addUnderline();
                    underlineIcon.setColorFilter(ContextCompat.getColor(this,
                            R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    hasUnderline = true;
                }
                stickerView.invalidate();
                break;

            case R.id.txtShadow:
                // Same toggle pattern as underline, for the shadow.
                if (hasShadow) {
                    shadowIcon.setColorFilter(ContextCompat.getColor(this,
                            R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    selectedSticker.removeShadow();
                    hasShadow = false;
                } else {
                    selectedSticker.addShadow();
                    shadowIcon.setColorFilter(ContextCompat.getColor(this,
                            R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    hasShadow = true;
                }
                stickerView.invalidate();
                break;

            case R.id.downloadbtn:
            // Both the icon and its layout open FramePicker in mode 2 with the current sourceType.
            // Request code 12 brings the chosen framePath back to onActivityResult.
            case R.id.download_layout: {
                stickerView.clearSelection();
                Intent framePickerIntent = new Intent(getApplicationContext(), FramePicker.class);
                framePickerIntent.putExtra("mode", 2);
                framePickerIntent.putExtra("frameOrCake", sourceType);
                Log.d("aaaaaaaaaaaaaaaaaa", "" + sourceType);
                startActivityForResult(framePickerIntent, 12);
                break;
            }
            case R.id.keyBoardTab:
                // Sets the flag before opening the dialog, so OK edits the selected sticker's text
                // in place instead of creating a new sticker.
                editingFromKeyboard = true;
                if (selectedSticker != null) {
                    showTextInputDialog(selectedSticker.getText());
                } else {
                    showTextInputDialog("");
                }
                break;
            // Shows the style and alignment buttons and resyncs their tints from the current
            // fields. Only the list tab icon is highlighted.
            case R.id.listTab:
                fontList.setVisibility(View.GONE);
                colorOpacityLayout.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.VISIBLE);
                updateFontStyleIcons(fontStyle);
                if (hasUnderline) {
                    underlineIcon.setColorFilter(ContextCompat.getColor(this,
                            R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                } else {
                    underlineIcon.setColorFilter(ContextCompat.getColor(this,
                            R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                }
                if (hasShadow) {
                    shadowIcon.setColorFilter(ContextCompat.getColor(this,
                            R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                } else {
                    shadowIcon.setColorFilter(ContextCompat.getColor(this,
                            R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                }
                listIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                fontStyleIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                fontColorIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                fontAdapter.notifyDataSetChanged();
                break;
            // Shows the font grid and hides the other two tab contents, highlighting only the font
            // tab icon.
            case R.id.fontStyleTab:
                fontList.setVisibility(View.VISIBLE);
                colorOpacityLayout.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
                listIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                fontStyleIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                fontColorIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            // Shows the colour and opacity controls and syncs the bar to the selected sticker's
            // alpha.
            case R.id.colorTab:
                fontList.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
                colorOpacityLayout.setVisibility(View.VISIBLE);
                listIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                fontStyleIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                fontColorIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                opacitySeekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                opacitySeekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                opacitySeekBar.setMax(255);
                if (selectedSticker != null) {
                    opacitySeekBar.setProgress(selectedSticker.getAlpha());
                }
                // Replaces the listener set in setupSeekBars. From now on opacity changes only
                // while a text sticker is selected.
                opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (selectedSticker != null) {
                            opacity = progress;
                            applyTextStyle(selectedSticker);
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                break;
            case R.id.addTextTab:
                // Clears the selection before opening the dialog. editingFromKeyboard is still
                // false here, so OK adds another text sticker.
                stickerView.clearSelection();
                stickerView.invalidate();
                showTextInputDialog("Hello!");
                break;
            case R.id.doneTab:
                stickerView.clearSelection();
                stickerView.invalidate();
                hideTextOperation();
                break;
            case R.id.alignLeft:
                // ALIGN_NORMAL is the leading edge, which is left for left-to-right text, and
                // ALIGN_OPPOSITE is the trailing edge. The chosen icon gets colorPrimary and the
                // other two colorAccent.
                textAlignment = Layout.Alignment.ALIGN_NORMAL;
                applyTextStyle(selectedSticker);
                alignLeftIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                alignCenterIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                alignRightIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.alignCenter:
                textAlignment = Layout.Alignment.ALIGN_CENTER;
                applyTextStyle(selectedSticker);
                alignLeftIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                alignCenterIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                alignRightIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.alignRight:
                textAlignment = Layout.Alignment.ALIGN_OPPOSITE;
                applyTextStyle(selectedSticker);
                alignLeftIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                alignCenterIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                alignRightIcon.getDrawable().setColorFilter(ContextCompat.getColor(this,
                        R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.btn_rotate:
                // Rotate and both flips act on currentSticker, the image sticker last added or
                // tapped.
                stickerView.rotateSticker(currentSticker);
                stickerView.invalidate();
                break;
            case R.id.btn_fliph:
                stickerView.flipHorizontal(currentSticker);
                break;
            case R.id.btn_flipv:
                stickerView.flipVertical(currentSticker);
                break;
            case R.id.btn_add:
                Intent addStickerIntent = new Intent(getApplicationContext(), StickerActivity.class);
                addStickerIntent.putExtra("theUrl", myUrl);
                startActivityForResult(addStickerIntent, 15);
                break;
            case R.id.btn_delete:
                // Removes the image sticker from the StickerView and closes its panel.
                stickerView.removeSticker(currentSticker);
                hideStickerOptions();
                break;
            case R.id.colorPicker:
                // The colour wheel opens only with a text sticker selected and starts at that
                // sticker's colour. Only the positive button changes textColor.
                if (selectedSticker != null) {
                    ColorPickerDialog dialog = ColorPickerDialog.with(this);
                    dialog.setTitle("Choose color");
                    dialog.initialColor(selectedSticker.getTextColor());
                    dialog.wheelType(ColorPickerStyle.WheelType.FLOWER);
                    dialog.density(12);
                    dialog.setOnColorChangedListener(new OnColorChangedListener() {
                        @Override
                        public void onColorChanged(int color) {

                        }
                    });
                    dialog.setPositiveButton("ok", new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(DialogInterface dialog, int color, Integer[] selectedColors) {
                            textColor = color;
                            applyTextStyle(selectedSticker);
                        }
                    });
                    dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.build().show();
                }
                break;
            case R.id.btn_sticker_arrow:
                // Collapses both panels and redraws with nothing selected.
                stickerView.clearSelection();
                hideStickerOptions();
                hideTextOperation();
                stickerView.invalidate();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new FrameChooserAdapter each time, then scrolls to its selected position so the
     * current frame is in view.
     */
    public void showFrameList() {
        showBottomBar();
        stickerView.clearSelection();
        updateToolbarHighlight(R.id.btn_frame);
        downloadLayout.setVisibility(View.VISIBLE);
        frameAdapter = new FrameChooserAdapter(this, 1, "", frameImageView,
                layoutManager, filterList, sourceType);
        filterList.setAdapter(frameAdapter);
        filterList.scrollToPosition(frameAdapter.getSelectedPosition());
    }

    /**
     * Resets all five toolbar icons to colorAccent, then highlights the one matching id in
     * colorPrimary. handleBack passes 0, which matches no case and leaves every icon
     * unhighlighted.
     */
    public void updateToolbarHighlight(int id) {
        frameIcon.setColorFilter(ContextCompat.getColor(this,
                R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        galleryIcon.setColorFilter(ContextCompat.getColor(this,
                R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        filterIcon.setColorFilter(ContextCompat.getColor(this,
                R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        stickerIcon.setColorFilter(ContextCompat.getColor(this,
                R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        textIcon.setColorFilter(ContextCompat.getColor(this,
                R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        switch (id) {
            case R.id.btn_filter:
                filterIcon.setColorFilter(ContextCompat.getColor(this,
                        R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.btn_frame:
                frameIcon.setColorFilter(ContextCompat.getColor(this,
                        R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.btn_galary:
                galleryIcon.setColorFilter(ContextCompat.getColor(this,
                        R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.btn_sticker:
                stickerIcon.setColorFilter(ContextCompat.getColor(this,
                        R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.btn_text:
                textIcon.setColorFilter(ContextCompat.getColor(this,
                        R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                break;
            default:
                break;
        }
    }

    /**
     * Tints all four style icons colorPrimary, then marks the given style with colorAccent. An
     * unknown style name leaves all four at colorPrimary.
     */
    public void updateFontStyleIcons(String fontStyle) {
        normalIcon.setColorFilter(ContextCompat.getColor(this,
                R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        boldIcon.setColorFilter(ContextCompat.getColor(this,
                R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        italicIcon.setColorFilter(ContextCompat.getColor(this,
                R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        boldItalicIcon.setColorFilter(ContextCompat.getColor(this,
                R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        switch (fontStyle) {
            case "Normal":
                normalIcon.setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            case "Bold":
                boldIcon.setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            case "Italic":
                italicIcon.setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
            case "Bolditalic":
                boldItalicIcon.setColorFilter(ContextCompat.getColor(this,
                        R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                break;
        }
    }

    /**
     * initialText prefills the field, with the cursor placed at its end.
     */
    public void showTextInputDialog(String initialText) {
        // The dialog cannot be cancelled, so only OK or Cancel closes it. Both reset
        // editingFromKeyboard.
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.input_dialog);
        dialog.setCancelable(false);

        final EditText input = (EditText) dialog
                .findViewById(R.id.edittext);
        input.setText(initialText);
        // Puts the cursor after the prefilled text.
        input.setSelection(input.getText().length());
        input.requestFocus();

        Button okayButton = (Button) dialog.findViewById(R.id.okay);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty after trimming is rejected with an error on the field. The
                // dialog stays open and no sticker changes.
                if (input.getText().toString().trim().isEmpty()) {
                    input.setError(getString(R.string.et_error));

                } else {
                    // The untrimmed text is kept, so leading spaces and line breaks reach the
                    // sticker.
                    text = input.getText().toString();
                    // The new-sticker path resets every style field to its default and opens the
                    // font tab. It then builds and adds a TextSticker before applyTextStyle runs
                    // below.
                    if (!editingFromKeyboard) {
                        stickerView.clearSelection();
                        colorOpacityLayout.setVisibility(View.GONE);
                        buttonsLayout.setVisibility(View.GONE);
                        fontList.setVisibility(View.VISIBLE);
                        listIcon.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this,
                                R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                        fontStyleIcon.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this,
                                R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                        alignCenterIcon.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this,
                                R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                        alignRightIcon.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this,
                                R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                        alignLeftIcon.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this,
                                R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                        fontColorIcon.getDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this,
                                R.color.colorAccent), PorterDuff.Mode.MULTIPLY);

                        // The default font is the first entry in fontNames, with style NORMAL as
                        // "0".
                        fontArgs[1] = fontNames[0];
                        fontArgs[0] = String.valueOf(Typeface.NORMAL);
                        fontFamily = fontNames[0];
                        fontStyle = fontArgs[0];
                        opacity = 255;
                        textAlignment = Layout.Alignment.ALIGN_CENTER;
                        textColor = Color.BLACK;
                        hasShadow = false;
                        hasUnderline = false;
                        // The style name ends as "Normal". The earlier assignment from fontArgs[0]
                        // is overwritten here.
                        fontStyle = "Normal";
                        stickerView.prepareNewSticker();
                        // Same sizing rule as applyTextStyle. "Hello!" is one line of 6
                        // characters, so it gets height 1 * 30 + 50 = 80 and width 6 * 22 + 50 =
                        // 182. "ab\ncd" is two lines of 5 characters, so it gets height 110 and
                        // width (int) (5 * 3.5 + 50) = 67.
                        final int textHeight = (countLines(text) * 30) + 50;
                        int textWidth;
                        if (countLines(text) > 1) {
                            textWidth = (int) ((text.length() * 3.5f) + 50);
                        } else {
                            textWidth = (text.length() * 22) + 50;
                        }
                        TextSticker ts = new TextSticker(MainActivity.this);
                        ts.setWidth(textWidth);
                        ts.setHeight(textHeight);
                        ts.setDrawable(ContextCompat.getDrawable(MainActivity.this,
                                R.drawable.sticker_transparent_background));
                        ts.setText(text);
                        ts.setTextAlign(textAlignment);
                        ts.setTypeface(Typeface.createFromAsset(getAssets(), fontArgs[1]), fontArgs[1]);
                        ts.setAlpha(opacity);
                        ts.setTextColor(textColor);
                        ts.resizeText();
                        // The id is set after the sticker joins textStickers. It takes the current
                        // stickerCounter value, which then advances.
                        stickerView.addSticker(ts);
                        textStickers.add(ts);
                        ts.setId(stickerCounter);
                        stickerCounter++;

                        // Makes the new sticker the selected one, so applyTextStyle below and
                        // later style taps act on it.
                        selectedId = ts.getId();
                        selectedSticker = ts;
                        hideStickerOptions();
                        textOperationLayout.setVisibility(View.VISIBLE);
                    }
                    // The flag is cleared before applyTextStyle, so the next dialog starts in
                    // new-sticker mode unless the keyboard tab sets it again.
                    editingFromKeyboard = false;
                    applyTextStyle(selectedSticker);
                    dialog.dismiss();
                    hideToolbars();
                }
            }
        });

        // Cancel closes the text panel as well as the dialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingFromKeyboard = false;
                dialog.dismiss();
                hideTextOperation();
            }
        });
        // Asks for the soft keyboard to show when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Only the positive button closes the tips dialog.
     */
    public final void showTipsDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogDanger);
        builder.setTitle(getString(R.string.tips));
        builder.setMessage(getString(R.string.tip_text));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Slides the toolbar and mainLayout up by the toolbar's height and brings the footer to 0.
     * This happens unless all three panels are visible.
     */
    public final void hideToolbars() {
        if (bottomLayout.getVisibility() != View.VISIBLE || stickerOptionsLayout.getVisibility() != View.VISIBLE || textOperationLayout.getVisibility() != View.VISIBLE) {
            toolbarLayout.animate().translationY(-toolbarLayout.getHeight()).setDuration(200);
            mainLayout.animate().translationY(-toolbarLayout.getHeight()).setDuration(200);
            footerLayout.animate().translationY(0).setDuration(200);

        }
    }

    /**
     * Acts only when the sticker panel is visible. INVISIBLE keeps its space in the layout, unlike
     * the GONE used for the text panel.
     */
    public void hideStickerOptions() {
        if (stickerOptionsLayout.getVisibility() == View.VISIBLE) {
            stickerOptionsLayout.startAnimation(scaleDownAnimation);
            stickerOptionsLayout.setVisibility(View.INVISIBLE);

            // With the bottom bar closed, the toolbar slides back and the footer moves down by
            // bottomLayout's height.
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                toolbarLayout.animate().translationY(0).setDuration(200);
                mainLayout.animate().translationY(0).setDuration(200);
                footerLayout.setBackgroundColor(Color.WHITE);
                footerLayout.setPadding(0, 0, 0, 0);
                footerLayout.animate().translationY(bottomLayout.getHeight()).setDuration(200);
                fullBottomLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Hides the text panel with GONE, then plays the slide-down. It restores the toolbar only when
     * the bottom bar is closed, as hideStickerOptions does.
     */
    public void hideTextOperation() {
        if (textOperationLayout.getVisibility() == View.VISIBLE) {
            textOperationLayout.setVisibility(View.GONE);
            textOperationLayout.startAnimation(slideDownAnimation);
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                toolbarLayout.animate().translationY(0).setDuration(200);
                mainLayout.animate().translationY(0).setDuration(200);
                footerLayout.setBackgroundColor(Color.WHITE);
                footerLayout.setPadding(0, 0, 0, 0);
                footerLayout.animate().translationY(bottomLayout.getHeight()).setDuration(200);
                fullBottomLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Writes a JPEG at quality 100 into a folder named after app_name on external storage. JPEG
     * has no alpha channel, so transparent areas of the capture are not kept. Errors are printed
     * and null is returned instead of the File.
     */
    public final File saveBitmapToFile(Bitmap bitmap) {
        // Creates the folder if it does not exist. Each file name carries the current time in
        // milliseconds, so saves made at different moments get different names.
        File myDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        final File file = new File(myDir, "Img" + System.currentTimeMillis() + ".jpg");
        // Removes any file already at that name before writing.
        if (file.exists()) {

            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the JPEG maximum. A null bitmap makes compress throw, and the catch
            // below turns that into a null return.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the stream if it was opened before the failure. A failure on close is
            // ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
        return file;
    }

    /**
     * Returns null when the file is missing or unreadable, and also when BitmapFactory cannot
     * decode it. context is not read.
     */
    public static Bitmap decodeFile(Context context, String path) {
        FileInputStream fis;
        try {
            fis = new FileInputStream(path);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Discard finishes the activity. Cancel just closes the dialog, leaving the edits in place.
     */
    public void showDiscardDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogDanger);

        builder.setMessage(getString(R.string.discard_msg));
        builder.setPositiveButton(getResources().getString(R.string.discard_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Back goes through handleBack, which closes one layer of UI at a time.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Fades a view from fully transparent to opaque over 400 ms.
     */
    public final void fadeIn(View v) {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(400);
        v.startAnimation(animation);
    }

    /**
     * Horizontal LinearLayoutManager with a slower smooth scroll, used by filterList for both
     * frames and filters.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager {
        public Context context;

        public MyCustomLayoutManager(Context context) {
            // The super constructor passes the default vertical orientation through
            // setOrientation, which the override below turns into horizontal.
            super(context);
            this.context = context;
        }

        // The orientation is always forced to horizontal.
        @Override
        public void setOrientation(int orientation) {
            super.setOrientation(RecyclerView.HORIZONTAL);
        }

        /**
         * Builds a LinearSmoothScroller whose direction comes from this manager and whose speed is
         * set by calculateSpeedPerPixel.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                // Slows the smooth scroll down to 350 ms per inch.
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // At 480 dpi this gives 350 / 480, about 0.73 ms per pixel.
                    return 350.0f / displayMetrics.densityDpi;

                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Shows one thumbnail per filterNames entry and highlights AppUtils.selectedFilter. A tap
     * applies that filter to sourceBitmap and shows the result in touchImageView.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        public int padding = 0;

        public FilterAdapter() {
            // 3 dp in pixels, so 9 px at density 3, used as the highlighted card's inner padding.
            padding = (int) (3 * getResources().getDisplayMetrics().density);
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_effect_img, parent, false);
            return new FilterViewHolder(view);
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {
            public ImageView filterImage;
            public TextView filterLabel;
            public CardView filterCard;

            public FilterViewHolder(View itemView) {
                super(itemView);
                filterImage = (ImageView) itemView.findViewById(R.id.recycleImage);
                filterLabel = (TextView) itemView.findViewById(R.id.txt_effect);
                filterCard = (CardView) itemView.findViewById(R.id.filter_rel);
            }
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, final int position) {
            // Resets the card on every bind, because recycled holders may still carry the
            // highlight.
            holder.filterCard.setCardBackgroundColor(Color.TRANSPARENT);
            holder.filterCard.setContentPadding(0, 0, 0, 0);
            holder.filterLabel.setBackgroundColor(getResources().getColor(R.color.colorAccent));

            // Only the selected position gets the colorPrimary card, padding and label background.
            if (position == AppUtils.selectedFilter) {
                holder.filterCard.setCardBackgroundColor(ContextCompat.getColor(MainActivity.this,
                        R.color.colorPrimary));
                holder.filterCard.setContentPadding(padding, padding, padding, padding);
                holder.filterLabel.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
            // The thumbnail resource is looked up by the lowercased filter name. If no drawable
            // matches, the id is 0.
            holder.filterImage.setImageResource(getResources().getIdentifier("drawable/" + filterNames[position].toLowerCase(), null, getPackageName()));
            holder.filterLabel.setText(filterNames[position]);
            holder.filterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping an item near either edge scrolls its neighbour into view.
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    // If the visible range is 3 to 8, tapping 3 or 4 scrolls toward 2 or 3, and
                    // tapping 7 or 8 scrolls toward 8 or 9. Position 0 never scrolls left.
                    if (position == firstVisible || position == (firstVisible + 1)) {
                        if (position != 0) {
                            filterList.smoothScrollToPosition(position - 1);
                        }
                    } else if (position == lastVisible || position == (lastVisible - 1)) {
                        filterList.smoothScrollToPosition(position + 1);
                    }


                    // The index is stored in shared static state, which onCreate, onActivityResult
                    // and the filter button read.
                    AppUtils.selectedFilter = position;

                    applyFilter(filterNames[AppUtils.selectedFilter]);
                    // Position 0 shows sourceBitmap unchanged. Other positions render a new bitmap
                    // from sourceBitmap with the filter just set.
                    if (position == 0) {
                        if (sourceBitmap != null)
                            touchImageView.setImageBt(sourceBitmap);
                    } else {
                        if (sourceBitmap != null)
                            touchImageView.setImageBt(filterEngine.getBitmapWithFilterApplied(sourceBitmap));
                    }
                    // Rebinds every item, so the highlight moves to the tapped filter.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return filterNames.length;
        }
    }

    /**
     * One swatch per entry in AppUtils.COLORS. A tap sets textColor and reapplies it to the
     * selected sticker.
     */
    public class ColorGridAdapter extends RecyclerView.Adapter<ColorGridAdapter.ColorViewHolder> {
        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public ImageView colorImage, selectionImage;

            public ColorViewHolder(View itemView) {
                super(itemView);
                colorImage = (ImageView) itemView.findViewById(R.id.colorimg);
                selectionImage = (ImageView) itemView.findViewById(R.id.simg);
            }
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_color_grid, parent, false);
            return new ColorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // every COLORS entry must be a valid colour string.
            holder.colorImage.setBackgroundColor(Color.parseColor(AppUtils.COLORS[position]));
            // selectionImage is always transparent, so no swatch is visibly marked as chosen.
            holder.selectionImage.setBackgroundColor(Color.TRANSPARENT);
            holder.colorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textColor = Color.parseColor(AppUtils.COLORS[position]);
                    applyTextStyle(selectedSticker);
                    ColorGridAdapter.this.notifyDataSetChanged();
                }
            });
        }

        /**
         * Giving each position its own view type stops RecyclerView from reusing a holder at
         * another position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return AppUtils.COLORS.length;
        }
    }

    /**
     * Shows every font in its own typeface and highlights the one equal to fontFamily. A tap
     * changes the selected sticker's font.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_list, parent, false);
            return new FontViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final FontViewHolder holder, final int position) {
            // A new Typeface is created from assets on every bind.
            holder.fontLabel.setTypeface(Typeface.createFromAsset(getAssets(), fontNames[position]));
            // fontFamily is dereferenced here, so it must be set whenever the grid binds.
            // showTextInputDialog, loadStickerState and the font tap set it.
            if (fontFamily.equals(fontNames[position])) {
                holder.fontContainer.setBackgroundResource(R.drawable.button_solid);
                holder.fontLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            } else {
                holder.fontContainer.setBackgroundResource(R.drawable.button_border);
                holder.fontLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
            }
            holder.fontLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates both fontFamily and fontArgs[1], since applyTextStyle reads the path
                    // from fontArgs and the name from fontFamily.
                    fontFamily = fontNames[position];
                    fontArgs[1] = fontFamily;
                    applyTextStyle(selectedSticker);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return fontNames.length;
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout fontContainer;
            public TextView fontLabel;

            public FontViewHolder(View itemView) {
                super(itemView);
                fontContainer = (RelativeLayout) itemView.findViewById(R.id.lay);
                fontLabel = (TextView) itemView.findViewById(R.id.textStyle);
            }
        }
    }

    /**
     * Closes one layer per press. Open sticker or text panels close first; otherwise an open
     * bottom bar closes. Only when neither is open does the discard dialog appear.
     */
    public final void handleBack() {

        stickerView.clearSelection();
        stickerView.invalidate();
        // If either panel was open, both close and the bottom bar stays as it is. The toolbar
        // returns only when the bottom bar is closed.
        if (stickerOptionsLayout.getVisibility() == View.VISIBLE || textOperationLayout.getVisibility() == View.VISIBLE) {
            if (stickerOptionsLayout.getVisibility() == View.VISIBLE) {
                hideStickerOptions();
            }
            if (textOperationLayout.getVisibility() == View.VISIBLE) {
                textOperationLayout.setVisibility(View.GONE);
                textOperationLayout.startAnimation(slideDownAnimation);
            }
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                toolbarLayout.animate().translationY(0).setDuration(200);
                mainLayout.animate().translationY(0).setDuration(200);
                footerLayout.setBackgroundColor(Color.WHITE);
                footerLayout.setPadding(0, 0, 0, 0);
                footerLayout.animate().translationY(bottomLayout.getHeight()).setDuration(200);
            }

        } else if (bottomLayout.getVisibility() == View.VISIBLE) {
            // Closing the bottom bar slides it and the footer down by its height and brings the
            // toolbar back. Passing 0 to updateToolbarHighlight clears all toolbar highlights.
            bottomLayout.setVisibility(View.INVISIBLE);
            fullBottomLayout.setBackgroundColor(Color.TRANSPARENT);
            bottomLayout.animate().translationY(bottomLayout.getHeight()).setDuration(200);
            footerLayout.animate().translationY(bottomLayout.getHeight()).setDuration(200);
            toolbarLayout.animate().translationY(0).setDuration(200);
            mainLayout.animate().translationY(0).setDuration(200);
            updateToolbarHighlight(0);
            footerLayout.setBackgroundColor(Color.WHITE);
            footerLayout.setPadding(0, 0, 0, 0);
        } else {
            // Nothing else is open, so leaving is confirmed through the discard dialog.
            showDiscardDialog();
        }
    }

    /**
     * Display width in pixels from the system resources, used to centre and bound the frame.
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Display height in pixels, used in fitFrameToScreen and layoutFrame.
     */
    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Set only by the keyboard tab. The text dialog reads it to choose between editing and
     * creating, and clears it on OK and on Cancel.
     */
    public boolean editingFromKeyboard = false;


    /**
     * The line count sets sticker height in applyTextStyle and showTextInputDialog as count * 30 +
     * 50.
     */
    public int countLines(String str) {
        // Splits on newline and carriage return. String.split drops trailing empty pieces, so
        // "a\n" and "" both count as 1 line.
        // "a\r\nb" counts as 3 because of the empty piece between \r and \n.
        return str.split("[\n\r]").length;
    }

    /**
     * Writes every style field into the given sticker, then hands it to
     * StickerView.replaceSticker. It needs a non-null sticker and non-null text, and fontArgs[0]
     * must be a decimal string for Integer.parseInt.
     */
    public final void applyTextStyle(TextSticker selectedSticker) {
        // Single-line text gets 22 px of width per character, and multi-line text 3.5 px per
        // character of the whole string. "Hi" gives 2 * 22 + 50 = 94 wide and 80 high.
        final int textHeight = (countLines(text) * 30) + 50;
        int textWidth;
        if (countLines(text) > 1) {
            textWidth = (int) ((text.length() * 3.5f) + 50);
        } else {
            textWidth = (text.length() * 22) + 50;
        }

        selectedSticker.setHeight(textHeight);
        selectedSticker.setWidth(textWidth);
        selectedSticker.setDrawable(ContextCompat.getDrawable(this,
                R.drawable.sticker_transparent_background));
        selectedSticker.setText(text);
        selectedSticker.setTextAlign(textAlignment);
        selectedSticker.setAlpha(opacity);
        selectedSticker.setTextColor(textColor);
        selectedSticker.setFontStyle(fontStyle);
        // Loads the font from fontArgs[1] and applies the style parsed from fontArgs[0]. "3" gives
        // BOLD_ITALIC. fontFamily is passed as the sticker's font name.
        selectedSticker.setTypeface(Typeface.create(Typeface.createFromAsset(getAssets(),
                fontArgs[1]), Integer.parseInt(fontArgs[0])), fontFamily);
        selectedSticker.resizeText();
        // The sticker is handed back to StickerView.replaceSticker after all its properties have
        // been set.
        stickerView.replaceSticker(selectedSticker);
    }

}
