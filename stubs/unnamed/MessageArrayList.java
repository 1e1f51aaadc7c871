package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.RandomAccess;

// Stand-in for the lite message runtime's list implementation (protobuf-javalite's package-private ProtobufArrayList):
// an array list that refuses changes unless it was made modifiable.
public final class MessageArrayList<E> extends AbstractList<E> implements MessageList<E>, RandomAccess {

    private final ArrayList<E> items;
    private final boolean modifiable;

    public MessageArrayList(Collection<? extends E> items, boolean modifiable) {
        this.items = new ArrayList<>(items);
        this.modifiable = modifiable;
    }

    @Override
    public boolean isModifiable() {
        return modifiable;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        checkModifiable();
        return items.set(index, element);
    }

    private void checkModifiable() {
        if (!modifiable) {
            throw new UnsupportedOperationException();
        }
    }
}
