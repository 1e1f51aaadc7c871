package unnamed;

/**
 * The builder of FrameConfig, which its dynamicMethod makes (code 5). It starts from a new message.
 */
public final class FrameConfigBuilder {

    public final FrameConfig message = (FrameConfig) FrameConfig.getDefaultInstance().dynamicMethod(4, null, null);

    // The argument only marks the call from the message class; it is always null.
    public FrameConfigBuilder(Void unused) {
    }
}
