package unnamed;

// Stand-in for the ads SDK's owner of a result handler (internal, not served); the static accessor is the form the
// files call.
public class ResultSource {

    private final ResultHandler handler;

    public ResultSource(ResultHandler handler) {
        this.handler = handler;
    }

    public static ResultHandler getResultHandler(ResultSource source) {
        return source.handler;
    }
}
