package unnamed;

import java.util.List;

// Stand-in for the lite message runtime's repeated-field list (protobuf-javalite's Internal.ProtobufList): a list that
// tells whether it may be changed; one that may not is copied before a change.
public interface MessageList<E> extends List<E> {

    boolean isModifiable();
}
