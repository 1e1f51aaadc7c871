package unnamed;

// Stand-in for the library's generated message type of FrameConfig's repeated sticker field (not served); no members
// are used.
public final class Sticker {
}
