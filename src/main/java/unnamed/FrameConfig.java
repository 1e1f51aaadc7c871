/*
 * Holds a message with a version number, two boolean flags and two repeated lists, frames and
 * stickers, handled by a message runtime through dynamicMethod. Both lists start as the runtime's
 * shared empty list. The static setters swap in a mutable copy before the first write, so the
 * shared list is never modified. Bit 0 of bitField records whether version is present, and a
 * single default instance is registered with the runtime when the class loads.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class FrameConfig extends LiteMessage<FrameConfig, FrameConfigBuilder> implements LiteMessageOrBuilder {
    /**
     * Created and registered during class initialisation; getDefaultInstance and operation code 6
     * both return this same object.
     */
    public static final FrameConfig DEFAULT_INSTANCE = new FrameConfig();
    /**
     * Only bit 0 is read here, by hasVersion, to mark version as set.
     */
    public int bitField;
    public boolean enabled;
    /**
     * Starts as the shared empty list and is replaced by a mutable copy the first time setFrame
     * writes to it.
     */
    public MessageList<PreferenceMessage> frames = LiteMessage.emptyProtobufList();
    public MessageList<Sticker> stickers = LiteMessage.emptyProtobufList();
    public int version;
    public boolean visible;

    static {
        LiteMessage.registerDefaultInstance(FrameConfig.class, DEFAULT_INSTANCE);
    }

    /**
     * Requires a non-null element and replaces index i. A non-modifiable list is first copied, so
     * the change lands in a list owned by this message only.
     */
    public static void setFrame(FrameConfig frameConfig, int i, PreferenceMessage preferenceMessage) {
        Objects.requireNonNull(preferenceMessage);
        MessageList<PreferenceMessage> protobufList = frameConfig.frames;
        if (!protobufList.isModifiable()) {
            frameConfig.frames = LiteMessage.mutableCopy(protobufList);
        }
        frameConfig.frames.set(i, preferenceMessage);
    }

    public static void setSticker(FrameConfig frameConfig, int i, Sticker sticker) {
        Objects.requireNonNull(sticker);
        MessageList<Sticker> protobufList = frameConfig.stickers;
        if (!protobufList.isModifiable()) {
            frameConfig.stickers = LiteMessage.mutableCopy(protobufList);
        }
        frameConfig.stickers.set(i, sticker);
    }

    // Dispatches on the numeric operation code passed by the message runtime
    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The code is shifted down by one: method 1 returns byte 1, 3 the message info, 4 a new
        // empty message, 5 a new builder, and 6 the default instance. Method 2 and any other value
        // return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The fourth and sixth slots give the element classes of the two repeated fields,
                // PreferenceMessage and Sticker.
                Object[] objArr = {"", "", "", PreferenceMessage.class, "", Sticker.class, "", ""};
                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new FrameConfig();
            case 4:
                return new FrameConfigBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static FrameConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public final List<Sticker> getStickersList() {
        return this.stickers;
    }

    /**
     * Tests bit 0 of bitField rather than comparing version with zero, so a version of 0 can still
     * count as present.
     */
    public final boolean hasVersion() {
        return (this.bitField & 1) != 0;
    }

    public final int getVersion() {
        return this.version;
    }

    public final List<PreferenceMessage> getFramesList() {
        return this.frames;
    }

    public final int getFramesCount() {
        return this.frames.size();
    }

    /**
     * Reads index i of the frames list; the list itself decides what happens for an index out of
     * range.
     */
    public final PreferenceMessage getFrame(int i) {
        return this.frames.get(i);
    }

    public final int getStickersCount() {
        return this.stickers.size();
    }

    public final Sticker getSticker(int i) {
        return this.stickers.get(i);
    }
}
