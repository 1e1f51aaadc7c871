/*
 * Declares one boolean option under the given key, defaulting to false.
 */
package unnamed;

public final class GadsFlags {
    public static Option<Boolean> SEPARATE_URL_GENERATION_ENABLED = Option.booleanFlag("gads:separate_url_generation:enabled", false);
}
