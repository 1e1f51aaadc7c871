package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the lite message runtime's message base class (protobuf-javalite's GeneratedMessageLite, whose
// dynamicMethod takes its MethodToInvoke enum where the files pass an int: the enum's ordinal + 1). Codes:
// 1 get memoized is-initialized, 2 set it, 3 build message info, 4 new mutable instance, 5 new builder,
// 6 default instance, 7 parser. With its repeated-field lists: one shared unmodifiable empty list, and modifiable
// copies made before the first change.
public abstract class LiteMessage<M extends LiteMessage<M, B>, B> {

    static final int NEW_BUILDER = 5;

    private static final Map<Class<?>, LiteMessage<?, ?>> defaultInstances = new ConcurrentHashMap<>();

    private static final MessageList<Object> EMPTY_LIST = new MessageArrayList<>(Collections.emptyList(), false);

    // Answers one runtime request by its code; null for codes the message does not answer.
    protected abstract Object dynamicMethod(int method, Object arg0, Object arg1);

    @SuppressWarnings("unchecked")
    protected final B createBuilder() {
        return (B) dynamicMethod(NEW_BUILDER, null, null);
    }

    // Keeps the default instance of each message class.
    protected static <T extends LiteMessage<?, ?>> void registerDefaultInstance(Class<T> type, T defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    // The schema of a message: its default instance, the encoded field info and the objects that info refers to.
    protected static Object newMessageInfo(LiteMessage<?, ?> defaultInstance, String info, Object[] objects) {
        return new MessageInfo(defaultInstance, info, objects);
    }

    @SuppressWarnings("unchecked")
    protected static <E> MessageList<E> emptyProtobufList() {
        return (MessageList<E>) EMPTY_LIST;
    }

    protected static <E> MessageList<E> mutableCopy(MessageList<E> list) {
        return new MessageArrayList<>(list, true);
    }

    public static final class MessageInfo {

        public final LiteMessage<?, ?> defaultInstance;
        public final String info;
        public final Object[] objects;

        MessageInfo(LiteMessage<?, ?> defaultInstance, String info, Object[] objects) {
            this.defaultInstance = defaultInstance;
            this.info = info;
            this.objects = objects;
        }
    }
}
