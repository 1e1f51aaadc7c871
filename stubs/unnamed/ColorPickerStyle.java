package unnamed;

/**
 * Stand-in for the colour-picker library's picker view styles (the library is not served here).
 * The stand-in picker lays its swatches out the same way for every style.
 */
public class ColorPickerStyle {

    public enum WheelType {
        FLOWER
    }
}
