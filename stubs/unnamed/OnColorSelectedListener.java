package unnamed;

import android.content.DialogInterface;

/**
 * Stand-in for the colour-picker library's positive-button listener (not served here): told of the
 * colour chosen when the dialog's positive button is pressed; allColors holds that colour.
 */
public interface OnColorSelectedListener {

    void onColorSelected(DialogInterface dialog, int color, Integer[] allColors);
}
