package unnamed;

// Stand-in for the same read interface under the second name the files use (protobuf-javalite's
// MessageLiteOrBuilder, see ReadableMessage).
public interface LiteMessageOrBuilder extends ReadableMessage {
}
