/*
 * Supplies a String to Dagger by calling StringModule.getValue on every get call. The static
 * provideString fails fast with NullPointerException and Dagger's message when the module returns
 * null, so callers get either a non-null value or an exception.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringProviderFactory implements Factory<Object> {
    public final StringModule module;

    public StringProviderFactory(StringModule module) {
        this.module = module;
    }

    public static StringProviderFactory create(StringModule module) {
        return new StringProviderFactory(module);
    }

    /**
     * Both get and direct callers go through this one check, so the null rule applies to every
     * path.
     */
    public static String provideString(StringModule module) {
        String value = module.getValue();
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    @Override
    public final Object get() {
        return provideString(this.module);
    }
}
