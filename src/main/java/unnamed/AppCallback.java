/*
 * Declares an empty sub-interface that inherits everything from BaseCallback unchanged.
 */
package unnamed;

public interface AppCallback extends BaseCallback {
}
