/*
 * Tests AdLoadQueue with a fake loader. The loader records each request in loaded and keeps its
 * SettableFuture in loads, so the test decides when and how each load ends. The cases cover
 * loading one request at a time, dropping rejected ids, matching attemptFill against the running
 * load, passing on failures, and callers from other threads waiting on the queue's monitor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.junit.Test;

public class AdLoadQueueTest {

    private final List<AdRequest> loaded = new ArrayList<>();
    private final Map<AdRequest, SettableFuture<LoadedAd<Ad>>> loads = new HashMap<>();
    /**
     * The filter rejects ad unit ids starting with "bad". Runnable::run does follow-up work on the
     * thread that completes a load, so the next load starts inside set() itself.
     */
    private final AdLoadQueue<Ad> queue = new AdLoadQueue<>(id -> !id.startsWith("bad"), Runnable::run, request -> {
        SettableFuture<LoadedAd<Ad>> load = SettableFuture.create();
        loaded.add(request);
        loads.put(request, load);
        return load;
    });

    private static AdRequest request(String adUnitId) {
        return new AdRequest(adUnitId, MoreExecutors.directExecutor());
    }

    /** Runs the call on another thread while this one holds the queue lock; true if the call waited for it. */
    private boolean waitsForTheLock(Runnable call) throws InterruptedException {
        // Holds the queue's monitor, starts the caller and polls until the caller is blocked on
        // that monitor, then releases it and joins. If the thread ends first, getThreadInfo
        // returns null and the method answers false.
        Thread caller = new Thread(call);
        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        ThreadInfo info;
        synchronized (queue) {
            caller.start();
            while ((info = threads.getThreadInfo(caller.getId())) != null
                    && info.getLockOwnerId() != Thread.currentThread().getId()) {
                Thread.yield();
            }
        }
        caller.join();
        return info != null;
    }

    @Test
    public void loadsOneRequestAtATimeAndQueuesTheOthersWhileBusy() {
        AdRequest first = request("a");
        AdRequest second = request("b");
        AdLoadQueue.processNext(queue, first);
        // The first request is still loading, so the second waits in queue.queue.
        AdLoadQueue.processNext(queue, second);
        assertEquals(List.of(first), loaded);
        assertEquals(List.of(second), queue.queue);

        // Completing the first load frees the queue, which loads the waiting request at once.
        loads.get(first).set(new LoadedAd<>());
        assertEquals(List.of(first, second), loaded);
        assertTrue(queue.queue.isEmpty());
    }

    @Test
    public void dropsRejectedAndNullAdUnitIdsAndLoadsTheNextAccepted() {
        AdRequest good = request("good");
        queue.enqueue(request("bad"));
        queue.enqueue(request(null));
        queue.enqueue(good);
        assertTrue(loaded.isEmpty());

        // A null request only takes from the queue; the rejected and null-id entries are dropped
        // until the good one is loaded.
        AdLoadQueue.processNext(queue, null);
        assertEquals(List.of(good), loaded);
        assertTrue(queue.queue.isEmpty());
    }

    @Test
    public void attemptFillHandsTheRunningLoadOnlyToTheSameAdUnit() throws Exception {
        // With nothing loading there is nothing to share, so the state is NONE.
        assertNull(queue.attemptFill(request("a")));
        assertEquals(AdStates.NONE, queue.state);

        AdRequest running = request("a");
        AdLoadQueue.processNext(queue, running);
        assertNull(queue.attemptFill(request("b")));
        assertEquals(AdStates.MISMATCHED, queue.state);
        // A null ad unit id never matches the running "a".
        assertNull(queue.attemptFill(request(null)));
        assertEquals(AdStates.MISMATCHED, queue.state);

        // Same ad unit as the running load: the fill waits on that load, and its result carries
        // the running request, not this one.
        ListenableFuture<AdResult<Ad>> fill = queue.attemptFill(request("a"));
        assertEquals(AdStates.MATCHED, queue.state);
        assertFalse(fill.isDone());
        LoadedAd<Ad> ad = new LoadedAd<>();
        loads.get(running).set(ad);
        assertSame(ad, fill.get().loadedAd);
        assertSame(running, fill.get().request);
    }

    @Test
    public void aFailedLoadFailsTheFillAndLetsTheNextRequestLoad() throws Exception {
        AdRequest running = request("a");
        AdRequest next = request("b");
        AdLoadQueue.processNext(queue, running);
        AdLoadQueue.processNext(queue, next);
        ListenableFuture<AdResult<Ad>> fill = queue.attemptFill(request("a"));

        IOException failure = new IOException("no fill");
        // The load's failure reaches the fill as its cause, and the queue still goes on to load
        // the next request.
        loads.get(running).setException(failure);
        try {
            fill.get();
            throw new AssertionError("the fill should fail");
        } catch (ExecutionException e) {
            assertSame(failure, e.getCause());
        }
        assertEquals(List.of(running, next), loaded);
    }

    @Test
    public void processNextAndEnqueueFromAnotherThreadWaitForTheQueueLock() throws Exception {
        AdRequest first = request("a");
        AdRequest second = request("b");
        // Both calls block while the test holds the monitor and then complete, leaving the same
        // state as the single-threaded test.
        assertTrue(waitsForTheLock(() -> AdLoadQueue.processNext(queue, first)));
        assertTrue(waitsForTheLock(() -> queue.enqueue(second)));
        assertEquals(List.of(first), loaded);
        assertEquals(List.of(second), queue.queue);
    }
}
