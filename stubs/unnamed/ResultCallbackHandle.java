package unnamed;

// Stand-in for the Play services client's handle of a result listener (internal, not served); no members are used.
public class ResultCallbackHandle {
}
