package unnamed;

public final class StringProviderFactory implements Provider2 {
    public final StringModule module;

    public StringProviderFactory(StringModule module) {
        this.module = module;
    }

    public static StringProviderFactory create(StringModule module) {
        return new StringProviderFactory(module);
    }

    public static String provideString(StringModule module) {
        String value = module.getValue();
        FactoryChecks.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return (String) value;
    }

    @Override
    public final Object get() {
        return provideString(this.module);
    }
}
