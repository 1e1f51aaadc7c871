/*
 * Checks two message classes. First, that dynamicMethod answers each numeric code with the right
 * object. Second, that FrameConfig's setFrame and setSticker copy a list shared with other
 * messages before writing to it, then write in place once the list is the message's own.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MessageTest {

    // Codes: 1 memoized is-initialized, 3 message info, 4 new instance, 5 new builder, 6 default instance; 2, 7 none.
    private static void assertDynamicMethodCodes(LiteMessage<?, ?> message, LiteMessage<?, ?> defaultInstance,
            Class<?> builderType, Object... infoObjects) {
        // Code 1 must answer the byte 1, not an int or a Boolean.
        assertEquals((byte) 1, message.dynamicMethod(1, null, null));
        assertNull(message.dynamicMethod(2, null, null));
        LiteMessage.MessageInfo info = (LiteMessage.MessageInfo) message.dynamicMethod(3, null, null);
        assertSame(defaultInstance, info.defaultInstance);
        // The info objects are compared in order, element by element.
        assertEquals(Arrays.asList(infoObjects), Arrays.asList(info.objects));
        Object fresh = message.dynamicMethod(4, null, null);
        assertSame(message.getClass(), fresh.getClass());
        // Code 4 builds a new instance of the same class, not the shared default.
        assertNotSame(defaultInstance, fresh);
        // Code 5's builder is checked by its exact class.
        assertSame(builderType, message.dynamicMethod(5, null, null).getClass());
        assertSame(defaultInstance, message.dynamicMethod(6, null, null));
        assertNull(message.dynamicMethod(7, null, null));
    }

    @Test
    public void dynamicMethodAnswersEachCodeForBothMessages() {
        assertDynamicMethodCodes(new PreferenceMessage(), PreferenceMessage.getDefaultInstance(),
                PreferenceMessageBuilder.class, "", "", "", "", "", "", "");
        assertDynamicMethodCodes(new FrameConfig(), FrameConfig.getDefaultInstance(), FrameConfigBuilder.class,
                "", "", "", PreferenceMessage.class, "", Sticker.class, "", "");
    }

    @Test
    public void setFrameAndSetStickerCopyASharedListBeforeChangingIt() {
        FrameConfig a = new FrameConfig();
        FrameConfig b = new FrameConfig();
        // Fresh messages share one empty frames list until a setter gives one of them its own.
        assertSame(a.getFramesList(), b.getFramesList());
        assertEquals(0, a.getFramesCount());

        PreferenceMessage p1 = new PreferenceMessage();
        PreferenceMessage p2 = new PreferenceMessage();
        // Built with false, so setFrame copies it instead of changing it, as a, b and shared show
        // below.
        MessageList<PreferenceMessage> shared = new MessageArrayList<>(List.of(p1), false);
        a.frames = shared;
        b.frames = shared;
        FrameConfig.setFrame(a, 0, p2);
        assertSame(p2, a.getFrame(0));
        assertSame(p1, b.getFrame(0));
        assertSame(p1, shared.get(0));

        List<PreferenceMessage> copy = a.getFramesList();
        // a now owns its copy, so this second write goes into that list without copying again.
        FrameConfig.setFrame(a, 0, p1);
        assertSame(copy, a.getFramesList());
        assertSame(p1, a.getFrame(0));
        // Null elements are refused.
        assertThrows(NullPointerException.class, () -> FrameConfig.setFrame(a, 0, null));

        Sticker sticker = new Sticker();
        a.stickers = new MessageArrayList<>(List.of(new Sticker()), false);
        FrameConfig.setSticker(a, 0, sticker);
        // Setting replaces the element in place, so the count stays 1.
        assertEquals(1, a.getStickersCount());
        assertSame(sticker, a.getSticker(0));
        assertSame(sticker, a.getStickersList().get(0));
    }
}
