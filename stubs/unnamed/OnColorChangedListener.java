package unnamed;

/** Stand-in for the colour-picker library's change listener (not served here): told of each colour tapped. */
public interface OnColorChangedListener {

    void onColorChanged(int color);
}
