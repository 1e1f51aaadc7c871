package unnamed;

import java.util.Collections;

// Stand-in for the same lite message runtime under the second name the files use (protobuf-javalite's
// GeneratedMessageLite, see BaseMessage), with its repeated-field lists: one shared unmodifiable empty list, and
// modifiable copies made before the first change.
public abstract class LiteMessage<M extends LiteMessage<M, B>, B> extends BaseMessage<M, B> {

    private static final MessageList<Object> EMPTY_LIST = new MessageArrayList<>(Collections.emptyList(), false);

    @SuppressWarnings("unchecked")
    protected static <E> MessageList<E> emptyProtobufList() {
        return (MessageList<E>) EMPTY_LIST;
    }

    protected static <E> MessageList<E> mutableCopy(MessageList<E> list) {
        return new MessageArrayList<>(list, true);
    }
}
