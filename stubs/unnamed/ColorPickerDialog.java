/*
 * Builds an AlertDialog of swatch rows: each tap stores its colour in selectedColor, repaints the
 * preview strip and notifies the change listener, and the positive button later reports
 * selectedColor, or the initial colour if nothing was tapped.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the colour-picker library's dialog builder (the library is not served here). A small
 * working picker: it offers rows of colour swatches (density hues, each in full, dark and light
 * shades, and a row of greys), starts on the initial colour, tells the change listener of each
 * swatch tapped and hands the chosen colour to the positive button's listener.
 */
public class ColorPickerDialog {

    private final Context context;
    private String title;
    private int selectedColor = Color.BLACK;
    private ColorPickerStyle.WheelType wheelType = ColorPickerStyle.WheelType.FLOWER;
    private int density = 10;
    private OnColorChangedListener changedListener;
    private CharSequence positiveText, negativeText;
    private OnColorSelectedListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private View preview;

    private ColorPickerDialog(Context context) {
        this.context = context;
    }

    public static ColorPickerDialog with(Context context) {
        return new ColorPickerDialog(context);
    }

    public ColorPickerDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialog initialColor(int color) {
        this.selectedColor = color;
        return this;
    }

    /**
     * The wheel type is stored but build() never reads it, whereas the library uses it to choose
     * how its wheel is drawn.
     */
    public ColorPickerDialog wheelType(ColorPickerStyle.WheelType wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    /** The number of hues offered. */
    public ColorPickerDialog density(int density) {
        this.density = Math.max(2, density);
        return this;
    }

    public ColorPickerDialog setOnColorChangedListener(OnColorChangedListener listener) {
        this.changedListener = listener;
        return this;
    }

    public ColorPickerDialog setPositiveButton(CharSequence text, OnColorSelectedListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public ColorPickerDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /** The colours offered: row r, column c of the swatch grid. */
    int[][] palette() {
        int[][] rows = new int[4][density];
        for (int c = 0; c < density; c++) {
            float hue = 360f * c / density;
            rows[0][c] = Color.HSVToColor(new float[]{hue, 1f, 1f});
            rows[1][c] = Color.HSVToColor(new float[]{hue, 1f, 0.55f});
            rows[2][c] = Color.HSVToColor(new float[]{hue, 0.35f, 1f});
            rows[3][c] = Color.HSVToColor(new float[]{0f, 0f, (float) c / (density - 1)});
        }
        return rows;
    }

    public AlertDialog build() {
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(size / 2, size / 2, size / 2, 0);
        preview = new View(context);
        preview.setBackgroundColor(selectedColor);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        for (int[] row : palette()) {
            LinearLayout line = new LinearLayout(context);
            for (final int color : row) {
                View swatch = new View(context);
                swatch.setBackgroundColor(color);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedColor = color;
                        preview.setBackgroundColor(color);
                        if (changedListener != null) {
                            changedListener.onColorChanged(color);
                        }
                    }
                });
                line.addView(swatch, new LinearLayout.LayoutParams(0, size, 1f));
            }
            root.addView(line);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(root);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onColorSelected(dialog, selectedColor, new Integer[]{selectedColor});
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }
}
