/*
 * Edits a greeting card: the background image greetingswithname/<cardPosition>.jpg is scaled to
 * fit the screen, one TextSticker in the card's font and color is placed on it, and the result can
 * be saved as a JPEG. cardPosition is a 1-based index shared by the font array,
 * AppUtils.colorHexes and the width and height ratio arrays. fitCardToScreen sizes the StickerView
 * during onCreate, while the sticker is added only after the first layout pass, when measured
 * sizes are known. Text and color edits rebuild currentSticker through replaceSticker, and
 * SaveCardTask captures the StickerView before writing it on a background thread.
 */
package mivevo.myapplication.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.mivevo.bdaynamephoto.R;

import mivevo.myapplication.newStickerLib.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import unnamed.AppUtils;
import unnamed.IconClickListener;
import unnamed.StickerIcon;
import unnamed.TextSticker;
import unnamed.InterstitialAdManager;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.ColorPickerStyle;
import unnamed.OnColorChangedListener;
import unnamed.OnColorSelectedListener;
import unnamed.ColorPickerDialog;
import unnamed.AdEventListener;
import unnamed.AdLoadRequest;

public class EditCardActivity extends AppCompatActivity implements OnClickListener {

    public StickerView stickerView;
    public RelativeLayout selectCardButton, saveButton, homeButton, keyboardButton, colorButton, myRelLayout;
    public Typeface fontTypeface;
    public TextSticker currentSticker;
    public int textColor;
    /**
     * Static, so the value is shared by every instance of this activity and outlives any single
     * one.
     */
    public static int cardPosition;
    public String[] fontFamilies;
    public String text;
    public CardView cardView;
    public Bundle extras;
    public ImageView cardImage;
    public Bitmap cardBitmap;

    public Bitmap screenshotBitmap;

    /**
     * The sticker anchor for the current card, mapped into StickerView pixels by
     * updateStickerScale.
     */
    public float stickerX, stickerY;

    public float density;
    /**
     * scalePercent is a whole percent of the card bitmap's size; scaledWidth and scaledHeight hold
     * the resulting size, set by recalcScale.
     */
    public int scalePercent, cardWidth, cardHeight, scaledWidth, scaledHeight;

    public InterstitialAdManager interstitialAd;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_card);

        interstitialAd = new InterstitialAdManager(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full));
        interstitialAd.loadAd(new AdLoadRequest.Builder().build());

        initViews();

        AnimationUtils.loadAnimation(EditCardActivity.this, R.anim.slide_down);
        AnimationUtils.loadAnimation(EditCardActivity.this, R.anim.slide_up);

        extras = getIntent().getExtras();
        // The launching intent must carry extras, and cardPosition must be 1 or more, since it is
        // used as cardPosition - 1 to index the arrays below.
        cardPosition = extras.getInt("cardPosition");
        text = extras.getString("stringText");

        fontFamilies = getResources().getStringArray(R.array.FontFamilyofGreetingCard);
        // Card 1 takes fontFamilies[0] and colorHexes[0], so both arrays need an entry for every
        // card number.
        fontTypeface = Typeface.createFromAsset(getAssets(), fontFamilies[cardPosition - 1]);
        textColor = Color.parseColor(AppUtils.colorHexes[cardPosition - 1]);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Density converts the dp margins in fitCardToScreen to pixels.
        density = getResources().getDisplayMetrics().density;

        try {
            cardBitmap = BitmapFactory.decodeStream(getAssets().open("greetingswithname/" + cardPosition + ".jpg"));
            cardImage.setImageBitmap(cardBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        cardImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the sticker is added once, after the view has been
                // measured; addTextSticker reads the StickerView's measured size.
                cardImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                addTextSticker(text, textColor, fontTypeface);
            }
        });

        // Runs before layout, so the StickerView's new layout params are already in place when the
        // listener above fires.
        fitCardToScreen();

        myRelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the card hands this activity's sticker to the StickerView as its
                // current sticker.
                stickerView.currentSticker = currentSticker;
            }
        });

        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 3);
        deleteIcon.setIconEvent(new IconClickListener());
        // The close icon is the only icon installed on stickers.
        stickerView.setIcons(Collections.singletonList(deleteIcon));

    }

    public final void addTextSticker(String text, int textColor, Typeface typeface) {
        stickerView.clearSelection();
        // Size heuristic: height is 30 per line plus 50. Width is 3.5 per character plus 50 for
        // several lines, and 22 per character plus 50 otherwise. "Happy" gives 160 by 80;
        // "Hi\nYou" counts 6 characters on 2 lines, giving 71 by 110.
        int initialHeight = (countLines(text) * 30) + 50;
        int lineCount = countLines(text);
        int initialWidth = lineCount > 1 ? (int) (text.length() * 3.5f + 50f) : (text.length() * 22 + 50);
        TextSticker textSticker = new TextSticker(this);
        textSticker.setWidth(initialWidth);
        textSticker.setHeight(initialHeight);
        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        textSticker.setText(text);
        textSticker.setTypeface(typeface, "");
        textSticker.setTextColor(textColor);
        textSticker.setAlpha(255);
        textSticker.resizeText();
        // Kept so later text and color edits rebuild this sticker rather than add another.
        currentSticker = textSticker;
        stickerView.addSticker(textSticker);
        updateStickerScale(stickerView.getMeasuredWidth(), stickerView.getMeasuredHeight());
    }

    public void resizeStickerView(int height, int width) {
        // Width comes second in this method's signature but first in LayoutParams.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        stickerView.setLayoutParams(layoutParams);
        // Skipped while no sticker exists, as during the call from fitCardToScreen in onCreate.
        if (currentSticker != null) {
            updateStickerScale(width, height);
        }
    }

    public void fitCardToScreen() {

        cardWidth = cardBitmap.getWidth();
        cardHeight = cardBitmap.getHeight();

        int toolbarHeight = (int) (80 * density);
        int padding = (int) (20 * density);

        // The height budget leaves 80 dp for the toolbar; the width budget leaves 20 dp on each
        // side.
        int availableHeight = getScreenHeight() - toolbarHeight;
        int availableWidth = getScreenWidth() - (2 * padding);

        // Trace on a 1080 by 2340 screen at density 3 with a 1000 by 1500 card: the budgets are
        // 960 by 2100. The height fit gives 2100 * 100 / 1500 = 140 percent, or 1400 by 2100,
        // which is too wide. The width fit then gives 96000 / 1000 = 96 percent, or 960 by 1440.
        scalePercent = (availableHeight * 100) / cardHeight;
        recalcScale();

        if (scaledHeight > availableHeight) {
            scalePercent = (availableHeight * 100) / cardHeight;
            recalcScale();
        } else if (scaledWidth > availableWidth) {
            scalePercent = (availableWidth * 100) / cardWidth;
            recalcScale();
        }
        // Height comes first, matching resizeStickerView's parameter order.
        resizeStickerView(scaledHeight, scaledWidth);
    }

    public final void initViews() {
        cardImage = (ImageView) findViewById(R.id.cardImage);
        stickerView = (StickerView) findViewById(R.id.str);
        homeButton = (RelativeLayout) findViewById(R.id.home);
        selectCardButton = (RelativeLayout) findViewById(R.id.select_card);
        keyboardButton = (RelativeLayout) findViewById(R.id.keyBoard);
        colorButton = (RelativeLayout) findViewById(R.id.color);
        saveButton = (RelativeLayout) findViewById(R.id.save);
        myRelLayout = (RelativeLayout) findViewById(R.id.myrel);
        cardView = (CardView) findViewById(R.id.card_view);

        // All five toolbar buttons share this activity's onClick.
        homeButton.setOnClickListener(this);
        selectCardButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public Bitmap captureView(ViewGroup viewGroup) {

        Bitmap bitmap = null;
        try {
            // Set before drawing, so the view's own background is not drawn into the bitmap; it
            // stays transparent afterwards.
            viewGroup.setBackgroundColor(Color.TRANSPARENT);
            // The bitmap matches the view's measured size. createBitmap throws for a zero width or
            // height, and in that case null is returned after logging.
            bitmap = Bitmap.createBitmap(viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            viewGroup.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return bitmap;
    }

    public class SaveCardTask extends AsyncTask<Void, Void, File> {

        @Override
        public void onPreExecute() {
            // Runs on the UI thread; selection is cleared first so the capture is taken with no
            // sticker selected.
            stickerView.clearSelection();
            stickerView.invalidate();
            screenshotBitmap = captureView(stickerView);
        }

        @Override
        public File doInBackground(Void... params) {

            String photoName = "Img" + System.currentTimeMillis() + ".jpg";

            // The folder is named after the app_name string at the root of external storage, and
            // the file name embeds the current time in milliseconds.
            File folder = new File(Environment.getExternalStorageDirectory(), "/" + getResources().getString(R.string.app_name));

            if (!folder.exists()) {
                folder.mkdirs();
            }

            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/" + getResources().getString(R.string.app_name);

            File file = new File(dirPath + "/", photoName);

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // Written at JPEG quality 100, the highest setting.
                screenshotBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                AppUtils.scanMedia(file.getAbsolutePath(), getApplicationContext());
                Log.d("Image", "Saved....");

                out.flush();
                out.close();
            } catch (Exception ex) {
                Log.e("SAVE_IMAGE", ex.getMessage(), ex);
                // On failure the stream is closed quietly and null is returned, which makes
                // onPostExecute do nothing.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
                return null;
            }

            // The File is returned only when the write succeeded.
            return file;
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file == null) {
                return;
            }
            // When an interstitial is loaded, it is shown and the save screen opens only from the
            // onAdClosed callback registered below. Otherwise it opens here directly.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_msg), Toast.LENGTH_SHORT).show();
                Intent save_intent = new Intent(getApplicationContext(), Saveimageview.class);
                save_intent.putExtra("path", file.getAbsolutePath());
                startActivity(save_intent);
            }

            // The listener captures this save's file, so closing the ad opens the image just
            // written.
            interstitialAd.setAdListener(new AdEventListener() {
                @Override
                public void onAdClosed() {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_msg), Toast.LENGTH_SHORT).show();
                    Intent save_intent = new Intent(getApplicationContext(), Saveimageview.class);
                    save_intent.putExtra("path", file.getAbsolutePath());
                    startActivity(save_intent);
                }

                @Override
                public void onAdFailedToLoad() {
                    super.onAdFailedToLoad();
                }
            });
        }
    }

    public int countLines(String text) {
        // Each \n and \r counts as a break.
        // "a\r\nb" gives 3. split drops trailing breaks, and "" counts as 1.
        return text.split("[\n\r]").length;
    }

    public int getScreenHeight() {
        // Pixels are read from the system resources rather than from this activity's resources.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public final void replaceSticker(TextSticker currentSticker) {

        // Sized by the same heuristic as addTextSticker, from the field text rather than the
        // sticker's own text; the typeface is left as it was.
        int initialHeight = (countLines(text) * 30) + 50;
        int lineCount = countLines(text);
        int initialWidth = lineCount > 1 ? (int) (text.length() * 3.5f + 50f) : (text.length() * 22 + 50);

        currentSticker.setHeight(initialHeight);
        currentSticker.setWidth(initialWidth);
        currentSticker.setDrawable(ContextCompat.getDrawable(EditCardActivity.this, R.drawable.sticker_transparent_background));
        currentSticker.setTextColor(textColor);
        currentSticker.setText(text);
        currentSticker.resizeText();
        this.currentSticker = currentSticker;
        // No rescale follows here, unlike addTextSticker.
        stickerView.replaceSticker(currentSticker);
    }

    public void recalcScale() {
        // used relative to the original size of the background
        scaledHeight = cardHeight * scalePercent / 100;

        // Multiplying before dividing keeps the integer result close: 1500 * 96 / 100 = 1440.
        scaledWidth = cardWidth * scalePercent / 100;
    }

    public void updateStickerScale(int width, int height) {
        float hScale, vScale;

        // The uniform scale is the smaller of the view-to-bitmap ratios on the two axes; a 960 by
        // 1440 view over a 1000 by 1500 bitmap gives 0.96 on both.
        hScale = width / (float) cardBitmap.getWidth();

        vScale = height / (float) cardBitmap.getHeight();
        float scale = Math.min(hScale, vScale);

        // This card's ratio entry is treated as a bitmap-pixel coordinate and mapped in proportion
        // into the view: an entry of 500, with a 960-pixel view over a 1000-pixel bitmap, gives
        // 480.
        stickerX = (width * AppUtils.widthRatios[cardPosition - 1]) / cardBitmap.getWidth();
        stickerY = (height * AppUtils.heightRatios[cardPosition - 1]) / cardBitmap.getHeight();

        stickerView.setScale(stickerX, stickerY, scale);
    }

    public void showTextDialog(String initialText) {
        final Dialog dialog = new Dialog(EditCardActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_text_dilog);
        dialog.setCancelable(true);

        final EditText input = (EditText) dialog.findViewById(R.id.inputText);

        input.setText(initialText);
        input.setSelection(input.getText().length());
        input.requestFocus();
        Button done = (Button) dialog.findViewById(R.id.done);
        done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Blank or whitespace-only input is refused with an error and the dialog stays
                // open. Other input is stored untrimmed, so "  Ann " keeps its spaces.
                if (input.getText().toString().trim().isEmpty()) {
                    input.setError(getString(R.string.et_error));
                } else {
                    text = input.getText().toString();
                    dialog.dismiss();
                    replaceSticker(currentSticker);
                }

            }
        });
        // The keyboard is requested open as the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        Intent returnIntent;
        switch (v.getId()) {

            case R.id.select_card:
                returnIntent = new Intent();
                returnIntent.putExtra("EditTextAs", text);
                // Returns the current text to the caller under EditTextAs with result code 203,
                // then closes.
                setResult(203, returnIntent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            case R.id.color:

                ColorPickerDialog builder = ColorPickerDialog.with(this);
                builder.setTitle("Choose color");
                // The picker opens on the current color; only the ok button applies a choice, by
                // rebuilding the sticker.
                builder.initialColor(textColor);
                builder.wheelType(ColorPickerStyle.WheelType.FLOWER);
                builder.density(12);
                builder.setPositiveButton("ok", new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                        textColor = selectedColor;
                        replaceSticker(currentSticker);
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });

                builder.setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {

                    }
                });
                builder.build().show();

                break;

            case R.id.keyBoard:

                showTextDialog(text);

                break;

            case R.id.home:

                AlertDialog.Builder dangerAlert = new AlertDialog.Builder(EditCardActivity.this, R.style.AlertDialogDanger);
                dangerAlert.setMessage(getString(R.string.discard_msg));
                dangerAlert.setPositiveButton(getResources().getString(R.string.discard_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(EditCardActivity.this, FirstActivity.class);
                        // CLEAR_TOP finishes the activities above FirstActivity when one is
                        // already in the task, this one included.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                dangerAlert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dangerAlert.create().show();

                break;

            case R.id.save:
                // Each tap starts a new save task.
                new SaveCardTask().execute();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any returned intent is handled, whatever the request and result codes; a missing
        // cardPosition extra keeps the current card. Only the background image is reloaded here.
        if (intent != null) {
            cardPosition = intent.getIntExtra("cardPosition", cardPosition);
            try {
                cardBitmap = BitmapFactory.decodeStream(getAssets().open("greetingswithname/" + cardPosition + ".jpg"));
                cardImage.setImageBitmap(cardBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves without the discard prompt used by the home button, after clearing
        // AppUtils.isAdShowing.
        AppUtils.isAdShowing = false;
        finish();
    }

}
