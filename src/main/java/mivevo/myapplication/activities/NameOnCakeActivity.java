/*
 * Lets the user write text on a cake picture: the picture is a JPEG from the "cakeName" assets,
 * text stickers sit on it in a StickerView, and the composed view is saved as a JPEG and then
 * shown in another screen. The fields currentText, currentTypeface, textColor and opacity mirror
 * the selected sticker. Sticker callbacks load them from that sticker, and the opacity bar, font
 * list, colour grid and colour picker each change one of them and then call updateSticker, which
 * writes all four back. initViews must run first, because fitCanvasToScreen, setupControls and the
 * first sticker read the views and typefaces it sets up. The cake is scaled to fit between the
 * toolbar and the bottom panels, and refit once the native ad has loaded.
 */
package mivevo.myapplication.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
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

import mivevo.myapplication.googlead.GoogleNativeAdView;
import mivevo.myapplication.newStickerLib.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppUtils;
import unnamed.InterstitialAdManager;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.NativeAdManager;
import unnamed.ColorPickerStyle;
import unnamed.ColorPickerDialog;
import unnamed.OnColorChangedListener;
import unnamed.OnColorSelectedListener;
import unnamed.DrawableBase;
import androidx.recyclerview.widget.LinearSmoothScroller;
import unnamed.TextSticker;
import unnamed.AdEventListener;
import unnamed.AdLoadRequest;

public class NameOnCakeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Native ad view; its callback, adCallback, refits the cake once the ad has loaded.
     */
    public GoogleNativeAdView adView;
    /**
     * Asset paths of the fonts from R.array.FontFamily, in the same order as typefaces; its length
     * is the font grid's item count.
     */
    public String[] fontNames;
    /**
     * True only between the keyboard button and the text dialog's confirmation or cancel. It decides
     * whether confirming updates selectedSticker or creates a new sticker.
     */
    public boolean isEditing = false;
    /**
     * Stickers created by this activity, appended in creation order alongside StickerView's own
     * list.
     */
    public ArrayList<TextSticker> stickers = new ArrayList<>();
    /**
     * Text of the selected or newest sticker; applyStickerChanges sizes and fills the sticker from
     * it, and addSticker replaces this starting value with AppUtils.nameText.
     */
    public String currentText = "Enter Name!!";
    /**
     * Text colour written by applyStickerChanges; reset to black whenever a sticker is created and
     * loaded from a sticker when one is selected.
     */
    public int textColor = Color.BLACK;
    /**
     * Id given to the most recently created sticker, taken from stickerCounter.
     */
    public int selectedStickerId = 1;
    /**
     * Alpha from 0 to 255, the same range as the opacity bar's max, written to the sticker by
     * applyStickerChanges.
     */
    public int opacity = 255;
    /**
     * The refit is deferred to the next layout pass so that fitCanvasToScreen reads
     * toolbarLayout's height after the ad has been laid out; the listener removes itself, so each
     * load refits once.
     */
    public GoogleNativeAdView.Callback adCallback = new GoogleNativeAdView.Callback() {
        @Override
        public void onAdLoaded() {
            toolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    toolbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    fitCanvasToScreen();
                }
            });
        }
    };
    /**
     * Full-screen ad requested in onCreate and shown after a save if it has loaded by then.
     */
    public InterstitialAdManager interstitialAd;
    /**
     * Pixel size of cakeBitmap, reread on each fitCanvasToScreen call.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * Integer scale in percent applied to the cake; recomputeScale turns it into scaledWidth and
     * scaledHeight.
     */
    public int scalePercent;
    public int scaledWidth;
    public int scaledHeight;
    /**
     * Status bar height in pixels, read once in initViews and added to the toolbar height when
     * fitting the cake.
     */
    public int statusBarHeight;
    public RelativeLayout saveLayout;
    public ImageView cakeImageView;
    public StickerView stickerView;
    /**
     * Number in the cake asset name, so 3 means cakeName/3.jpg; it comes from the "pathposition"
     * extra.
     */
    public int cakeIndex;
    /**
     * Entries of the "cakeName" asset folder. Only the count is used: it sets the frame list's
     * size and the range searched when scrolling to the selected cake.
     */
    public String[] cakeNames;
    /**
     * Next sticker id. It starts at 1 and is incremented after each creation, so ids run 1, 2, 3
     * in creation order.
     */
    public int stickerCounter = 1;
    public FrameAdapter frameAdapter;
    public ImageView colorIcon;
    /**
     * Full-size cake picture; its size drives fitCanvasToScreen.
     */
    public Bitmap cakeBitmap;
    public RelativeLayout toolbarLayout;
    public SeekBar opacitySeekBar;
    public RelativeLayout colorPickerLayout;
    public LinearLayout keyboardButton;
    public LinearLayout fontsButton;
    public ImageView fontIcon;
    public FrameLayout frameLayout;
    public LinearLayout frameButton;
    public ImageView frameIcon;
    public LinearLayout colorButton;
    public RecyclerView colorGridRecycler;
    public LinearLayout addTextButton;
    public RelativeLayout bottomLayout;
    public ImageView keyboardIcon;
    public RelativeLayout opacityLayout;
    public LinearLayout bottomContainer;
    public RelativeLayout mainLayout;
    public LinearLayout footerLayout;
    public RecyclerView fontRecycler;
    public FontAdapter fontAdapter;
    public ColorAdapter colorAdapter;
    /**
     * Typefaces built from fontNames at the same indexes; index 0 is the font that each new
     * sticker starts with.
     */
    public ArrayList<Typeface> typefaces = new ArrayList<>();
    /**
     * Font of the selected sticker; FontAdapter highlights the cell whose typeface matches it.
     */
    public Typeface currentTypeface;
    public Bundle launchExtras;
    /**
     * Sticker the controls act on; it is set to null when the last sticker is deleted.
     */
    public TextSticker selectedSticker;
    public RecyclerView frameRecycler;
    public RelativeLayout downloadLayout;
    /**
     * Screen density used to turn the dp offsets in fitCanvasToScreen into pixels.
     */
    public float density;
    /**
     * Replaced with a new instance each time the frame list is rebuilt.
     */
    public MyCustomLayoutManager frameLayoutManager;
    public RelativeLayout recyclerViewLayout;
    public LinearLayout saveButton;

    /**
     * The order of steps matters. initViews binds views and loads typefaces before anything uses
     * them, cakeNames is listed before the frame adapter reads its length, and cakeBitmap is
     * loaded before fitCanvasToScreen reads its size. The first sticker waits for frameLayout's
     * first layout pass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_name_on_cake);
        // The interstitial is requested this early so that it may be loaded by the time the user
        // saves.
        interstitialAd = new InterstitialAdManager(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full));
        interstitialAd.loadAd(new AdLoadRequest.Builder().build());
        initViews();

        adView = findViewById(R.id.adView);
        adView.setHeight(AppUtils.dpToPx(60));
        adView.setCallback(adCallback);
        // Requests the native ad by the id held in NativeAdManager; adCallback refits the cake
        // when it arrives.
        adView.setNativeAd(NativeAdManager.getInstance().getNativeAdId(), true);
        adView.showAd();
        try {
            cakeNames = getAssets().list("cakeName");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // One-shot listener: it removes itself first, so the initial sticker is added once, after
        // layout, with the typefaces already loaded by initViews.
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                addInitialSticker(NameOnCakeActivity.this);
            }
        });

        frameLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        frameRecycler.setLayoutManager(frameLayoutManager);
        frameAdapter = new FrameAdapter();
        frameRecycler.setAdapter(frameAdapter);
        // Scrolls only when the stored cake position lies between 0 and cakeNames.length - 1; any
        // other value leaves the list where it is.
        for (int i = 0; i < cakeNames.length; i++) {
            if (AppUtils.selectedCakePosition == i) {
                frameRecycler.scrollToPosition(i);
            }

        }

        launchExtras = getIntent().getExtras();
        if (launchExtras != null) {
            // For example, a "pathposition" of 3 loads cakeName/3.jpg; without extras nothing is
            // loaded here.
            cakeIndex = launchExtras.getInt("pathposition");
            cakeBitmap = AppUtils.loadAssetBitmap(getApplicationContext(),"cakeName/" + cakeIndex + ".jpg");
            cakeImageView.setImageBitmap(cakeBitmap);
        }
        density = getResources().getDisplayMetrics().density;
        colorAdapter = new ColorAdapter();

        // A one-span grid turned horizontal lays the colour swatches out in a single scrolling
        // row.
        LinearLayoutManager colorLayoutManager = new GridLayoutManager(this, 1);
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorGridRecycler.setLayoutManager(colorLayoutManager);
        colorGridRecycler.setAdapter(colorAdapter);
        // Before the first layout pass toolbarLayout.getHeight() can still read 0, so this first
        // fit may be redone by adCallback once the ad loads.
        fitCanvasToScreen();
        setupControls();
        // A tap on the background hands the selected sticker back to StickerView as its current
        // sticker and redraws, so the selection shows again.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSticker != null) {
                    stickerView.currentSticker = selectedSticker;
                    stickerView.invalidate();
                }
            }
        });
    }

    /**
     * Static entry point used by the layout listener in onCreate; it only forwards to addSticker.
     */
    public static void addInitialSticker(NameOnCakeActivity activity) {
        activity.addSticker();
    }

    // Add a new sticker to the view
    public final void addSticker() {
        // Starts from the shared name in AppUtils.nameText. Size comes from line count and length:
        // one-line "Anna" gives height 50 + 1 * 30 = 80 and width 50 + 4 * 22 = 138, while
        // two-line "Hi\nYo" (5 characters with the break) gives height 110 and width 50 + (int)
        // 17.5 = 67.
        currentText = AppUtils.nameText;
        String initialText = currentText;
        textColor = Color.BLACK;
        int height = 50 + (countLines(initialText) * 30);
        int width = 50 + (countLines(initialText) > 1 ? (int) (currentText.length() * 3.5f) : (currentText.length() * 22));

        TextSticker newSticker = new TextSticker(NameOnCakeActivity.this);
        newSticker.setWidth(width);
        newSticker.setHeight(height);
        newSticker.setDrawable(ContextCompat.getDrawable(NameOnCakeActivity.this,
                R.drawable.sticker_transparent_background));
        newSticker.setText(currentText);
        // Needs at least one entry in typefaces; an empty FontFamily array makes get(0) throw
        // IndexOutOfBoundsException.
        currentTypeface = typefaces.get(0);
        newSticker.setTypeface(currentTypeface, "");

        newSticker.setAlpha(255);
        newSticker.setTextColor(Color.BLACK);

        newSticker.resizeText();

        // The id is taken from stickerCounter before the increment below, so the first sticker
        // gets 1.
        newSticker.setId(stickerCounter);

        stickerView.addSticker(newSticker);
        stickers.add(newSticker);

        stickerCounter++;
        // The new sticker becomes the one that the font, colour and opacity controls edit.
        selectedSticker = newSticker;
        selectedStickerId = newSticker.getId();
    }

    /**
     * Layout manager for the cake frame list: always horizontal, with smooth scrolls slowed by a
     * custom speed.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager {
        public Context context;

        public MyCustomLayoutManager(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * The requested orientation is ignored, so a caller asking for VERTICAL still gets a
         * horizontal list.
         */
        @Override
        public void setOrientation(int orientation) {
            // Always lay out horizontally
            super.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // The scroll direction comes from the layout manager itself, which lets the
                    // scroller head for positions that are not laid out yet.
                    return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                // Time per pixel; a higher value gives a slower scroll
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Milliseconds per pixel. At 440 dpi this is about 0.795 ms, so a 1000-pixel
                    // scroll takes roughly 795 ms; denser screens spend less time on each pixel.
                    return 350f / displayMetrics.densityDpi;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    // Sizes the saved area and centres the cake frame on screen
    public void layoutCanvas(int height, int width, int offset) {
        // The saved area gets exactly the scaled cake size. Note that height comes before width in
        // this method's parameters.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        saveLayout.setLayoutParams(lp);
        // Centres horizontally using integer division: a 1080-pixel screen and a 900-pixel width
        // give a shift of 90.
        frameLayout.setTranslationX((getScreenWidth() - width) / 2);
        // The vertical shift is half of what remains after subtracting the cake height and the
        // pixel value of (offset - 30) dp from the screen height, so a larger offset moves the
        // cake up.
        frameLayout.setTranslationY((getScreenHeight() - (height + AppUtils.dpToPx(offset - 30))) / 2);
    }

    // Scales the cake image to fit the space left by the toolbar and the bottom panels
    public void fitCanvasToScreen() {
        // Rereads the current cake's size on each call, so a newly loaded cakeBitmap is picked up
        // on the next fit.
        bitmapWidth = cakeBitmap.getWidth();
        bitmapHeight = cakeBitmap.getHeight();


        // Offset is in dp: 77, plus the status bar and toolbar converted from pixels, plus 85 more
        // while the frame, colour or font panel is open.
        int offset = 77 + (int) AppUtils.pxToDp(statusBarHeight + toolbarLayout.getHeight());
        if (bottomLayout.getVisibility() == View.VISIBLE || opacityLayout.getVisibility() == View.VISIBLE || fontRecycler.getVisibility() == View.VISIBLE) {
            offset += 85;
        }

        // Worked example at density 3 on a 1080 x 2160 screen with a 242 dp offset: canvasHeight =
        // 2160 - 726 = 1434 and canvasWidth = 1080 - 90 = 990.
        int canvasHeight = (int) (getScreenHeight() - (offset * density));
        int canvasWidth = (int) (getScreenWidth() - (30 * density));

        // Fits by height first. A 1000 x 1500 cake gives 143400 / 1500 = 95 percent, or 950 x
        // 1425, which fits. A 1500 x 1000 cake gives 143 percent and is 2145 wide, too wide, so
        // the width branch sets 99000 / 1500 = 66 percent, or 990 x 660.
        scalePercent = canvasHeight * 100 / bitmapHeight;
        recomputeScale();
        if (scaledHeight > canvasHeight) {
            scalePercent = canvasHeight * 100 / bitmapHeight;
            recomputeScale();
        } else if (scaledWidth > canvasWidth) {
            scalePercent = canvasWidth * 100 / bitmapWidth;
            recomputeScale();
        }
        // Passes the same dp offset on, so the vertical centring leaves room for the same toolbar
        // and panels that were subtracted here.
        layoutCanvas(scaledHeight, scaledWidth, offset);
    }

    public void recomputeScale() {
        // Integer percent truncates both sides, for example 1500 * 66 / 100 = 990, so the result
        // never exceeds the exact fraction.
        scaledHeight = (bitmapHeight * scalePercent) / 100;
        scaledWidth = (bitmapWidth * scalePercent) / 100;
    }

    /**
     * The folder is named after app_name under the external storage root. Names use
     * currentTimeMillis, so two saves in the same millisecond share a name, and the earlier file
     * is deleted first. Write errors are printed, and null is returned instead of the File.
     */
    public final File saveBitmapToFile(Bitmap bitmap) {
        File directory = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.app_name));
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File file = new File(directory, "Img" + System.currentTimeMillis() +  ".jpg");

        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting that compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the stream is closed if it was opened, any error from that close is
            // ignored, and the null return tells the save handler to stop.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                // Scrolls the frame list to AppUtils.selectedCakePosition, using the same search
                // as onCreate.
                for (int j = 0; j < cakeNames.length; j++) {
                    if (AppUtils.selectedCakePosition == j) {
                        frameRecycler.scrollToPosition(j);
                    }
                }
                // Falls back to the current cakeIndex when the result has no "pathposition" extra,
                // so the same cake is reloaded.
                cakeIndex = data.getIntExtra("pathposition", cakeIndex);
                cakeBitmap = AppUtils.loadAssetBitmap(getApplicationContext(),"cakeName/" + cakeIndex + ".jpg");
                cakeImageView.setImageBitmap(cakeBitmap);
            }
        }
    }

    /**
     * '\n' and '\r' each count as a line break; "A|B" gives 1. "a\r\nb" gives 3 because of the
     * empty middle piece. Trailing breaks are dropped by split, so "abc\n" gives 1, and "" gives 1.
     */
    public int countLines(String text) {
        String[] lines = text.split("[\n\r]");
        return lines.length;
    }

    /**
     * Opens a dialog with no title, the text prefilled and the keyboard up. The keyboard's Done
     * action and the done button each reject blank input, store the text in currentText and
     * AppUtils.nameText, and then either create a sticker or, when isEditing is set, rewrite
     * selectedSticker through updateSticker.
     */
    public void showTextDialog(String initialText) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_text_dilog);
        dialog.setCancelable(true);
        final EditText input = dialog.findViewById(R.id.inputText);

        input.setText(initialText);
        // Puts the cursor after the prefilled text, so typing appends to it.
        input.setSelection(input.getText().length());
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Plain text input with no multi-line flag, so the keyboard offers the Done action
        // requested above.
        input.setRawInputType(InputType.TYPE_CLASS_TEXT);
        input.requestFocus();
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Only a trimmed copy is tested, so "   " is refused, but " Bo " is kept with
                    // its spaces.
                    if (input.getText().toString().trim().isEmpty()) {
                        input.setError(getString(R.string.et_error));
                    } else {
                        currentText = input.getText().toString();
                        AppUtils.nameText = currentText;
                        if (!isEditing) {
                            textColor = Color.BLACK;
                            // This path uses smaller base sizes than the button: one-line "Anna"
                            // gives height 20 + 15 = 35 and width 20 + 88 = 108, against 80 and
                            // 138 from the button.
                            int height = 20 + (countLines(currentText) * 15);
                            int width = 20 + (countLines(currentText) > 1 ? (int) (currentText.length() * 3.5f) : (currentText.length() * 22));

                            TextSticker newSticker = new TextSticker(NameOnCakeActivity.this);
                            newSticker.setWidth(width);
                            newSticker.setHeight(height);
                            newSticker.setDrawable(ContextCompat.getDrawable(NameOnCakeActivity.this,
                                    R.drawable.sticker_transparent_background));
                            newSticker.setText(currentText);
                            currentTypeface = typefaces.get(0);
                            newSticker.setTypeface(currentTypeface, "");
                            newSticker.setAlpha(255);
                            newSticker.setTextColor(Color.BLACK);

                            // Add the sticker to the view
                            stickerView.addSticker(newSticker);
                            stickers.add(newSticker);
                            selectedSticker = newSticker;
                            newSticker.setId(stickerCounter);
                            stickerCounter++;
                            selectedStickerId = newSticker.getId();
                        } else {
                            updateSticker(NameOnCakeActivity.this, selectedSticker);
                        }
                        // Either branch resets the flag, as cancelling the dialog does, so the next
                        // text confirmation creates a sticker unless the keyboard button sets it again.
                        isEditing = false;
                        dialog.dismiss();
                        fontAdapter.notifyDataSetChanged();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after this listener.
                return false;
            }
        });
        // Performs the same checks and updates as the Done action, but uses the 50 + lines * 30
        // sizing from addSticker and calls resizeText.
        Button done = (Button) dialog.findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (input.getText().toString().trim().isEmpty()) {
                    input.setError(getString(R.string.et_error));
                } else {
                    currentText = input.getText().toString();
                    AppUtils.nameText = currentText;
                    if (!isEditing) {
                        textColor = Color.BLACK;
                        int height = 50 + (countLines(currentText) * 30);
                        int width = 50 + (countLines(currentText) > 1 ? (int) (currentText.length() * 3.5f) : (currentText.length() * 22));

                        TextSticker newSticker = new TextSticker(NameOnCakeActivity.this);
                        newSticker.setWidth(width);
                        newSticker.setHeight(height);
                        newSticker.setDrawable(ContextCompat.getDrawable(NameOnCakeActivity.this,
                                R.drawable.sticker_transparent_background));
                        newSticker.setText(currentText);
                        currentTypeface = typefaces.get(0);
                        newSticker.setTypeface(currentTypeface, "");
                        newSticker.setAlpha(255);
                        newSticker.setTextColor(Color.BLACK);

                        newSticker.resizeText();

                        // Add the sticker to the view
                        stickerView.addSticker(newSticker);
                        stickers.add(newSticker);

                        // The id is assigned after the sticker is added, from the same counter
                        // that addSticker uses.
                        newSticker.setId(stickerCounter);
                        stickerCounter++;
                        selectedStickerId = newSticker.getId();
                    } else {
                        updateSticker(NameOnCakeActivity.this, selectedSticker);
                    }
                    isEditing = false;
                    dialog.dismiss();
                    fontAdapter.notifyDataSetChanged();
                }
            }
        });
        // Fires on back or an outside tap, which setCancelable(true) allows; no text is applied in
        // that case.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                isEditing = false;
            }
        });
        // Asks for the soft keyboard to be shown as soon as the dialog window takes focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Static helper called by the opacity bar, font list, colour grid, colour picker and text
     * dialog; it forwards to applyStickerChanges.
     */
    public static void updateSticker(NameOnCakeActivity activity, TextSticker sticker) {
        activity.applyStickerChanges(sticker);
    }

    /**
     * Writes all four shared fields into sticker, not just the one the caller changed, so callers
     * rely on the sticker callbacks having loaded the others from the selected sticker. The size
     * is recomputed from currentText with the addSticker formula, then replaceSticker swaps the
     * sticker in and it becomes selected.
     */
    public final void applyStickerChanges(TextSticker sticker) {
        int height = 50 + (countLines(currentText) * 30);
        int width = 50 + (countLines(currentText) > 1 ? (int) (currentText.length() * 3.5f) : (currentText.length() * 22));

        sticker.setHeight(height);
        sticker.setWidth(width);

        sticker.setDrawable(ContextCompat.getDrawable(NameOnCakeActivity.this,
                R.drawable.sticker_transparent_background));
        sticker.setText(currentText);
        sticker.setTextColor(textColor);

        sticker.setTypeface(currentTypeface, "");

        sticker.setAlpha(opacity);
        sticker.resizeText();
        stickerView.replaceSticker(sticker);
        selectedSticker = sticker;
        // Refreshes the font grid so that its highlight follows currentTypeface.
        fontAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the opacity bar and the StickerView callbacks. onCreate calls it after initViews,
     * because both need the views that initViews binds.
     */
    public final void setupControls() {
        opacitySeekBar.setMax(255);
        // The progress is set before the listener is attached, so this initial value does not
        // trigger a sticker update.
        opacitySeekBar.setProgress(opacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires when code calls setProgress with a different value, as the
                // sticker callbacks below do; those calls then re-apply the newly selected
                // sticker's own values.
                opacity = progress;
                updateSticker(NameOnCakeActivity.this, selectedSticker);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDeleted(DrawableBase sticker) {
                // After a deletion, the last sticker left in StickerView becomes selected and its
                // text, font, colour and alpha are loaded into the shared fields. The cast works
                // because each sticker added by this activity is a TextSticker.
                if (stickerView.stickers.size() > 0) {
                    selectedSticker = (TextSticker) stickerView.stickers.get(stickerView.stickers.size() - 1);
                    if (selectedSticker != null) {
                        currentTypeface = selectedSticker.getTypeface();
                        currentText = selectedSticker.getText();
                        textColor = selectedSticker.getTextColor();
                        opacity = selectedSticker.getAlpha();
                        keyboardIcon.setAlpha(1.0f);
                        fontIcon.setAlpha(1.0f);
                        colorIcon.setAlpha(1.0f);
                        opacitySeekBar.setProgress(opacity);
                        fontAdapter.notifyDataSetChanged();
                        colorAdapter.notifyDataSetChanged();
                    }
                    // Waits for the layout pass that follows the removal, then marks the new
                    // selection as StickerView's current sticker; the listener removes itself, so
                    // it runs once.
                    stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            stickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            stickerView.currentSticker = selectedSticker;
                            stickerView.invalidate();
                        }
                    });
                } else {
                    // With no stickers left, the screen switches to the frame panel as the frame
                    // button does. The text tools are dimmed to 0.5 alpha, which the keyboard,
                    // font and colour handlers check against 1.0, and selectedSticker is cleared.
                    downloadLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downloadLayout.getLayoutParams();
                    layoutParams.setMargins(AppUtils.dpToPx(10), AppUtils.dpToPx(5), AppUtils.dpToPx(5), 0);
                    downloadLayout.setLayoutParams(layoutParams);
                    opacityLayout.setVisibility(View.GONE);
                    fontRecycler.setVisibility(View.GONE);
                    if (bottomLayout.getVisibility() != View.VISIBLE) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomLayout.animate().translationY(0.0f);
                        footerLayout.animate().translationY(0.0f);
                        footerLayout.setBackgroundResource(R.drawable.container_dropshadow);
                    }

                    frameIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                    fontIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                    colorIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

                    // The frame list is rebuilt with a fresh layout manager and adapter, as in the
                    // frame button handler.
                    frameLayoutManager = new MyCustomLayoutManager(getApplicationContext());
                    frameRecycler.setLayoutManager(frameLayoutManager);
                    frameAdapter = new FrameAdapter();
                    frameRecycler.setAdapter(frameAdapter);
                    frameRecycler.invalidate();
                    recyclerViewLayout.invalidate();
                    if (opacityLayout.getVisibility() == View.VISIBLE) {
                        opacityLayout.setVisibility(View.GONE);
                    }
                    keyboardIcon.setAlpha(0.5f);
                    fontIcon.setAlpha(0.5f);
                    colorIcon.setAlpha(0.5f);
                    selectedSticker = null;
                }
            }

            @Override
            public void onStickerAdded(DrawableBase sticker) {
            }

            @Override
            public void onStickerClicked(DrawableBase sticker) {
                // A tap loads the sticker's values into the shared fields and re-enables the text
                // tools, as onStickerSelected does, and may also switch panels.
                selectedSticker = (TextSticker) sticker;
                currentTypeface = selectedSticker.getTypeface();
                currentText = selectedSticker.getText();
                textColor = selectedSticker.getTextColor();
                opacity = selectedSticker.getAlpha();
                keyboardIcon.setAlpha(1.0f);
                fontIcon.setAlpha(1.0f);
                colorIcon.setAlpha(1.0f);
                opacitySeekBar.setProgress(opacity);

                // Unless both the font list and the opacity panel are showing
                if (fontRecycler.getVisibility() != View.VISIBLE || opacityLayout.getVisibility() != View.VISIBLE) {
                    // Switch from the frame panel to the font list
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        // The font list replaces the frame panel only when the frame panel is
                        // open; an open opacity or font panel is left as it is.
                        fontRecycler.setVisibility(View.VISIBLE);

                        bottomLayout.setVisibility(View.GONE);
                        footerLayout.animate().translationY(0.0f);
                        footerLayout.setBackgroundResource(R.drawable.container_dropshadow);
                        opacityLayout.setVisibility(View.GONE);
                        // Update the colors and icons
                        fontIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                        frameIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                        colorIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                    }
                    bottomContainer.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                }

                // Update the font and color adapters
                fontAdapter.notifyDataSetChanged();
                colorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStickerSelected(DrawableBase sticker) {
                // Loads the sticker's values the same way as onStickerClicked but leaves the
                // panels alone.
                selectedSticker = (TextSticker) sticker;
                currentTypeface = selectedSticker.getTypeface();
                currentText = selectedSticker.getText();
                textColor = selectedSticker.getTextColor();
                opacity = selectedSticker.getAlpha();
                keyboardIcon.setAlpha(1.0f);
                fontIcon.setAlpha(1.0f);
                colorIcon.setAlpha(1.0f);
                opacitySeekBar.setProgress(opacity);
                fontAdapter.notifyDataSetChanged();
                colorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStickerDragFinished(DrawableBase sticker) {

            }

            @Override
            public void onStickerZoomFinished(DrawableBase sticker) {
            }

            @Override
            public void onStickerFlipped(DrawableBase sticker) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly; the user has to confirm the discard first.
        showDiscardDialog();
    }
    /**
     * Discard finishes the activity without saving anything; cancel only closes the dialog.
     */
    public void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogDanger);
        builder.setMessage(getString(R.string.discard_msg));
        builder.setPositiveButton(getResources().getString(R.string.discard_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Binds the views, makes this activity the click handler for the buttons and panels that
     * onClick dispatches, builds one Typeface per font asset and sets up the three-column font
     * grid. It must run before any code that touches these fields.
     */
    public final void initViews() {
        toolbarLayout = (RelativeLayout) findViewById(R.id.main_toolbar1);
        opacitySeekBar = findViewById(R.id.opacitySeekBar);
        colorPickerLayout = findViewById(R.id.colorPicker);
        cakeImageView = findViewById(R.id.cakeimageview);
        stickerView = (StickerView) findViewById(R.id.str);
        frameRecycler = findViewById(R.id.recyclerView);
        keyboardButton = findViewById(R.id.btn_keyBoard);
        keyboardButton.setOnClickListener(this);

        fontsButton = findViewById(R.id.btn_fonts);
        fontsButton.setOnClickListener(this);

        fontIcon = findViewById(R.id.img_fontStyle);
        frameButton = findViewById(R.id.btn_frame);
        frameButton.setOnClickListener(this);
        frameIcon = findViewById(R.id.img_frame);
        colorButton = findViewById(R.id.btn_color);
        colorButton.setOnClickListener(this);
        colorIcon = findViewById(R.id.img_color);
        colorGridRecycler = findViewById(R.id.textColorGridRecyclerview);
        addTextButton = findViewById(R.id.btn_add_new_text);
        addTextButton.setOnClickListener(this);
        bottomLayout = findViewById(R.id.bottmomlayout);
        keyboardIcon = findViewById(R.id.img_keyboard);
        opacityLayout = findViewById(R.id.colorOpacityLayout);
        colorPickerLayout.setOnClickListener(this);
        bottomContainer = findViewById(R.id.fullBottom);
        mainLayout = findViewById(R.id.mainlayout);
        saveLayout = findViewById(R.id.save_rel);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        downloadLayout = (RelativeLayout) findViewById(R.id.download_layout);
        downloadLayout.setOnClickListener(this);
        recyclerViewLayout = findViewById(R.id.recyclerViewLayout);
        frameLayout = findViewById(R.id.frame_rel);
        footerLayout = findViewById(R.id.main_footer);

        AnimationUtils.loadAnimation(this, R.anim.slide_down);
        AnimationUtils.loadAnimation(this, R.anim.slide_up);

        fontRecycler = findViewById(R.id.rvListandFont);
        fontAdapter = new FontAdapter();
        frameAdapter = new FrameAdapter();
        // Font paths come from a resource array and are opened from assets; typefaces keeps the
        // array's order, which the font grid positions rely on.
        fontNames = getResources().getStringArray(R.array.FontFamily);
        for (String fontPath : fontNames) {
            typefaces.add(Typeface.createFromAsset(getAssets(), fontPath));
        }
        new ArrayList<>(Arrays.asList(AppUtils.colorGroups));

        // Read once here; fitCanvasToScreen reuses the value on every fit.
        statusBarHeight = getStatusBarHeight();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false);
        fontRecycler.setLayoutManager(gridLayoutManager);
        // The font adapter is attached only after the grid's first layout, and the listener
        // removes itself so that this happens once.
        fontRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fontRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Attach the font adapter once the list has been laid out
                fontRecycler.setAdapter(fontAdapter);
            }
        });
    }

    public int getScreenWidth() {
        // Width of the whole display from the system display metrics, not the width of this
        // activity's window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        // Height of the whole display from the system display metrics, not the height of this
        // activity's window.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public final int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and returns it in pixels, or
        // 0 when the resource is not found.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        Log.d("stattttttttttttttttt", result + "\n" + AppUtils.pxToDp(result));
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_keyBoard:
                // An alpha of 1.0 marks the text tools as enabled; it drops to 0.5 once no sticker
                // is left. Setting isEditing makes the dialog rewrite the selected sticker instead
                // of adding a new one.
                if (keyboardIcon.getAlpha() == 1.0f) {
                    isEditing = true;
                    showTextDialog(currentText);
                }
                break;
            case R.id.btn_fonts:
                // Shows the font grid in place of the other panels and tints the font icon as the
                // active tab.
                if (fontIcon.getAlpha() == 1.0f) {
                    opacityLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    if (fontRecycler.getVisibility() != View.VISIBLE) {
                        fontRecycler.setVisibility(View.VISIBLE);
                        fontRecycler.animate().translationY(0.0f);
                        footerLayout.animate().translationY(0.0f);
                        footerLayout.setBackgroundResource(R.drawable.container_dropshadow);
                    }
                    fontIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                    frameIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                    colorIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                }
                break;
            case R.id.btn_frame:
                // Runs whether or not a sticker exists: it shows the frame list and the download
                // button, rebuilds the list and scrolls to the stored cake position.
                fontRecycler.setVisibility(View.GONE);
                bottomContainer.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                downloadLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams downloadLayoutParams = (RelativeLayout.LayoutParams) downloadLayout.getLayoutParams();
                downloadLayoutParams.setMargins(AppUtils.dpToPx(10), AppUtils.dpToPx(5), AppUtils.dpToPx(5), 0);
                downloadLayout.setLayoutParams(downloadLayoutParams);
                opacityLayout.setVisibility(View.GONE);
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayout.animate().translationY(0.0f);
                    footerLayout.animate().translationY(0.0f);
                    footerLayout.setBackgroundResource(R.drawable.container_dropshadow);
                }
                frameIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                fontIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                colorIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

                frameLayoutManager = new MyCustomLayoutManager(getApplicationContext());
                frameRecycler.setLayoutManager(frameLayoutManager);
                frameAdapter = new FrameAdapter();
                frameRecycler.setAdapter(frameAdapter);

                frameRecycler.invalidate();
                recyclerViewLayout.invalidate();
                for (int i = 0; i < cakeNames.length; i++) {
                    if (AppUtils.selectedCakePosition == i) {
                        frameRecycler.scrollToPosition(i);
                    }
                }
                break;
            case R.id.btn_color:
                // Opens the opacity panel, hides the frame, font and download views, and zeroes
                // the download view's margins.
                if (colorIcon.getAlpha() == 1.0f) {
                    opacityLayout.setVisibility(View.VISIBLE);

                    bottomLayout.setVisibility(View.GONE);
                    fontRecycler.setVisibility(View.GONE);
                    downloadLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams downloadLayoutParams1 = (RelativeLayout.LayoutParams) downloadLayout.getLayoutParams();
                    downloadLayoutParams1.setMargins(0, 0, 0, 0);
                    downloadLayout.setLayoutParams(downloadLayoutParams1);
                    colorIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                    frameIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                    fontIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                    frameRecycler.invalidate();
                    recyclerViewLayout.invalidate();
                }
                break;
            case R.id.btn_add_new_text:
                // Adding text re-enables the dimmed tools and always uses "Happy Birthday", which
                // also becomes AppUtils.nameText. One line of 14 characters gives height 80 and
                // width 50 + 14 * 22 = 358.
                keyboardIcon.setAlpha(1.0f);
                fontIcon.setAlpha(1.0f);
                colorIcon.setAlpha(1.0f);

                currentText = "Happy Birthday";
                AppUtils.nameText = currentText;
                // isEditing is true only while a text dialog opened from the keyboard button is
                // showing, so this branch normally runs.
                if (!isEditing) {
                    textColor = Color.BLACK;
                    int height = 50 + (countLines("Happy Birthday") * 30);
                    int width = 50 + (countLines(currentText) > 1 ? (int) (currentText.length() * 3.5f) : (currentText.length() * 22));

                    TextSticker newSticker = new TextSticker(NameOnCakeActivity.this);
                    newSticker.setWidth(width);
                    newSticker.setHeight(height);
                    newSticker.setDrawable(ContextCompat.getDrawable(NameOnCakeActivity.this,
                            R.drawable.sticker_transparent_background));
                    newSticker.setText(currentText);
                    currentTypeface = typefaces.get(0);
                    newSticker.setTypeface(currentTypeface, "");
                    newSticker.setAlpha(255);
                    newSticker.setTextColor(Color.BLACK);

                    newSticker.resizeText();

                    // Add the sticker to the view
                    stickerView.addSticker(newSticker);
                    stickers.add(newSticker);
                    selectedSticker = newSticker;
                    newSticker.setId(stickerCounter);
                    stickerCounter++;
                    selectedStickerId = newSticker.getId();
                }
                break;
            case R.id.colorPicker:
                if (stickerView != null) {
                    // The picker edits selectedSticker. OK sets textColor and re-applies the
                    // sticker, while live colour changes and cancel do nothing.
                    final ColorPickerDialog pickTextColor = ColorPickerDialog.with(this);
                    pickTextColor.setTitle("Choose color");
                    // Starts from the colour of the selected sticker, the one OK recolours.
                    pickTextColor.initialColor(selectedSticker.getTextColor());
                    pickTextColor.wheelType(ColorPickerStyle.WheelType.FLOWER);
                    pickTextColor.density(12);
                    pickTextColor.setOnColorChangedListener(new OnColorChangedListener() {
                        public void onColorChanged(int color) {
                        }
                    });
                    pickTextColor.setPositiveButton("ok", new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(DialogInterface alertDialog, int color, Integer[] allColors) {
                            textColor = color;
                            updateSticker(NameOnCakeActivity.this, selectedSticker);
                        }
                    });
                    pickTextColor.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    pickTextColor.build().show();
                }
                break;
            case R.id.btn_save:
                // The selection is cleared before the capture below, so the saved image is drawn
                // with no sticker selected.
                stickerView.clearSelection();
                stickerView.invalidate();
                // A failed capture yields null, which makes saveBitmapToFile return null as well,
                // so the save stops here.
                final File file = saveBitmapToFile(captureGroup(stickerView));
                if (file == null) {
                    break;
                }
                // Registers the file with the media scanner through AppUtils, then opens the
                // viewer with the file's path, either right away or, when an interstitial is
                // ready, after that ad closes.
                AppUtils.scanMedia(file.getAbsolutePath(), getApplicationContext());
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_msg), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, Saveimageview.class);
                    intent.putExtra("path", file.getAbsolutePath());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                // Open the saved image once the interstitial is closed
                interstitialAd.setAdListener(new AdEventListener() {
                    @Override
                    public void onAdClosed() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_msg), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(NameOnCakeActivity.this, Saveimageview.class);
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
            case R.id.download_layout:
                // Opens the cake picker with request code 12; onActivityResult loads the cake that
                // was picked.
                Intent intent = new Intent(getApplicationContext(), CakeNamePicker.class);
                intent.putExtra("rrrr", "result");
                startActivityForResult(intent, 12);
                break;
            default:
                break;
        }
    }

    /**
     * Draws the group at its measured size into a new ARGB_8888 bitmap. The background is set to
     * transparent first and stays that way afterwards. Any exception, such as one from a zero
     * measured size, is logged and null is returned.
     */
    public Bitmap captureGroup(ViewGroup group) {
        Bitmap returnedBitmap = null;
        try {
            group.setBackgroundColor(Color.TRANSPARENT);
            returnedBitmap = Bitmap.createBitmap(group.getMeasuredWidth(), group.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            group.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return returnedBitmap;
    }

    /**
     * Font grid with one cell per font, each drawn in its own font; the cell matching
     * currentTypeface is filled. A tap makes that font current and applies it to the selected
     * sticker.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

        public FontAdapter() {
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.font_list, parent, false);
            return new FontViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, final int position) {
            holder.styleText.setTypeface(typefaces.get(position));
            // Compares the toString values of the two typefaces, which always agree when both
            // refer to the same Typeface object.
            if (currentTypeface.toString().equals(typefaces.get(position).toString())) {
                holder.itemContainer.setBackgroundResource(R.drawable.button_solid);
                holder.styleText.setTextColor(ContextCompat.getColor(NameOnCakeActivity.this, R.color.white));
            } else {
                holder.itemContainer.setBackgroundResource(R.drawable.button_border);
                holder.styleText.setTextColor(ContextCompat.getColor(NameOnCakeActivity.this, R.color.colorAccent));
            }
            holder.styleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentTypeface = typefaces.get(position);
                    // Rebinds the cells so the filled highlight moves to the tapped font before
                    // the sticker is updated.
                    FontAdapter.this.notifyDataSetChanged();
                    updateSticker(NameOnCakeActivity.this, selectedSticker);
                }
            });
        }

        @Override
        public int getItemCount() {
            return fontNames.length;
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public TextView styleText;
            public RelativeLayout itemContainer;

            public FontViewHolder(View itemView) {
                super(itemView);
                itemContainer = itemView.findViewById(R.id.lay);
                styleText = itemView.findViewById(R.id.textStyle);
            }
        }

    }

    /**
     * Single row of colour swatches taken from AppUtils.COLORS; a tap sets textColor and applies
     * it to the selected sticker.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

        public ColorAdapter() {
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.font_color_grid, parent, false);
            return new ColorViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
            // every entry in AppUtils.COLORS must be in a format it accepts.
            holder.colorImage.setBackgroundColor(Color.parseColor(AppUtils.COLORS[position]));
            holder.swatchImage.setBackgroundColor(Color.TRANSPARENT);
            holder.colorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textColor = Color.parseColor(AppUtils.COLORS[position]);
                    updateSticker(NameOnCakeActivity.this, selectedSticker);
                    // Rebinds the swatches after the sticker has been recoloured.
                    ColorAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return AppUtils.COLORS.length;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView never reuses a holder from one
            // position at another.
            return position;
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public ImageView colorImage;
            public ImageView swatchImage;

            public ColorViewHolder(View itemView) {
                super(itemView);
                colorImage = itemView.findViewById(R.id.colorimg);
                swatchImage = itemView.findViewById(R.id.simg);
            }
        }

    }

    /**
     * Horizontal list of cake thumbnails. The selected one sits in a primary-coloured card, and a
     * tap loads that cake into the main image.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        public int spanCount = 3;
        public float density;
        public int padding;

        public FrameAdapter() {
            density = getResources().getDisplayMetrics().density;
            // Padding of the selected card in pixels, 3 times density, so 9 at density 3.
            padding = (int) (spanCount * density);
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_adapter_item_horizontal, parent, false);
            return new FrameViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final FrameViewHolder holder, final int position) {
            Bitmap image = null;
            InputStream ims = null;
            try {
                // Positions start at 0 but asset names start at 1, so position 0 shows
                // cakeName/1.jpg.
                ims = getAssets().open("cakeName/" + (position + 1) + ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            image = BitmapFactory.decodeStream(ims);
            try {
                ims.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Each thumbnail is forced to 200 x 200 without filtering, whatever the proportions of
            // the source.
            image = Bitmap.createScaledBitmap(image, 200, 200, false);
            holder.frameImage.setImageBitmap(image);
            // The card at AppUtils.selectedCakePosition gets the primary colour and padding, and
            // the others are transparent with none; both cases are reset on each bind because
            // holders are reused.
            if (AppUtils.selectedCakePosition == position) {
                holder.frameCard.setCardBackgroundColor(ContextCompat.getColor(NameOnCakeActivity.this, R.color.colorPrimary));
                holder.frameCard.setContentPadding(padding, padding, padding, padding);
            } else {
                holder.frameCard.setCardBackgroundColor(Color.TRANSPARENT);
                holder.frameCard.setContentPadding(0, 0, 0, 0);
            }
            holder.frameImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Loads the full-size picture for the tapped cake, stores the position shared
                    // through AppUtils and rebinds the cards so the highlight moves.
                    cakeBitmap = AppUtils.loadAssetBitmap(getApplicationContext(),"cakeName/" + (position + 1) + ".jpg");
                    cakeImageView.setImageBitmap(cakeBitmap);
                    AppUtils.selectedCakePosition = position;
                    FrameAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One thumbnail for each entry in the cakeName asset folder.
            return cakeNames.length;
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView frameImage;
            public CardView frameCard;

            public FrameViewHolder(View itemView) {
                super(itemView);
                frameImage = itemView.findViewById(R.id.imgeViewGrid);
                frameCard = itemView.findViewById(R.id.frame_rel);
            }
        }
    }

}
