package unnamed;

// Stand-in for the lite message runtime's read interface of a message (protobuf-javalite's MessageLiteOrBuilder);
// no members are used.
public interface LiteMessageOrBuilder {
}
