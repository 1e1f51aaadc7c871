package unnamed;

/**
 * The builder of PreferenceMessage, which its dynamicMethod makes (code 5). It starts from a new message.
 */
public final class PreferenceMessageBuilder {

    public final PreferenceMessage message = (PreferenceMessage) PreferenceMessage.getDefaultInstance().dynamicMethod(4, null, null);

    // The argument only marks the call from the message class; it is always null.
    public PreferenceMessageBuilder(Void unused) {
    }
}
