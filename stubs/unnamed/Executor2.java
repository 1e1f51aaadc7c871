package unnamed;

// Stand-in for the ads SDK's scheduler (internal, not served): runs the tasks it is given.
public interface Executor2 {

    void execute(Runnable task);
}
