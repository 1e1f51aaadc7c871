/*
 * Exercises small callback, registry, runnable and factory classes by feeding each one lambdas or
 * anonymous implementations that append to the shared calls list. Each test then compares that
 * list, in order, with what should have happened. Failures that must be logged are checked with
 * assertLogged against the first entry ShadowLog holds under AdsLog.TAG. Robolectric supplies the
 * application Context and captures the log.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.internal.ads.zzhd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallbacksTest {

    /**
     * JUnit builds a fresh test instance for each method, so the list starts empty in each test;
     * tests with several parts clear it between them.
     */
    private final List<Object> calls = new ArrayList<>();

    private void assertLogged(String message, Throwable cause) {
        // Only the first entry under the tag is read, so the message being checked must be the
        // first one logged there.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag(AdsLog.TAG).get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals(message, item.msg);
        // The same instance, not just an equal one: the caught exception itself must reach the
        // log.
        assertSame(cause, item.throwable);
    }

    @Test
    public void rtbAdapterRegistryStoresCreatedAdaptersAndLogsARemoteFailure() {
        RemoteRtbAdapter adapter = new RemoteRtbAdapter();
        RemoteException failure = new RemoteException("gone");
        // The creator throws only for "Broken" and hands back the one shared adapter for any other
        // name.
        RtbAdapterRegistry registry = new RtbAdapterRegistry(name -> {
            if (name.equals("Broken")) {
                throw failure;
            }
            return adapter;
        });
        registry.loadAdapter("Network");
        registry.loadAdapter("Broken");
        assertSame(adapter, registry.getAdapter("Network"));
        assertNull(registry.getAdapter("Broken"));
        // A failed creation stores nothing under its name, not even null.
        assertFalse(registry.adapters.containsKey("Broken"));
        assertNull(registry.getAdapter("Unknown"));
        assertLogged("Couldn't create RTB adapter : ", failure);
    }

    @Test
    public void contextAdIdFetcherPassesTheFailureToTheCallbackAndLogsIt() throws Exception {
        ContextAdIdFetcher fetcher = new ContextAdIdFetcher(new ComponentFactory(), RuntimeEnvironment.getApplication(),
                new AdCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        calls.add(result);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        calls.add(throwable);
                    }
                });
        // off the main thread, as the client requires; this device has no Google Play services
        Thread thread = new Thread(fetcher);
        thread.start();
        // Joining makes the callback's effect visible before the assertions read the list.
        thread.join();
        assertEquals(1, calls.size());
        // Exactly one callback ran, and what it recorded is the Play services exception.
        assertTrue(calls.get(0) instanceof GooglePlayServicesNotAvailableException);
        assertLogged("Exception while getting advertising Id info", (Throwable) calls.get(0));
    }

    @Test
    public void callbacksRouteWhatTheyAreGivenToTheirOwner() throws Exception {
        // ResultSource gets calls::add as its sink. The callback reports true for a success, even
        // one with a null result, and false for any failure.
        ResultCallback resultCallback = new ResultCallback(new ResultSource(calls::add));
        resultCallback.onSuccess(null);
        resultCallback.onFailure(new Exception());
        assertEquals(List.of(true, false), calls);

        calls.clear();
        AdWebViewLoadCallback loadCallback = new AdWebViewLoadCallback(new AdCallback() {
            @Override
            public void onSuccess(Object result) {
                calls.add("success " + result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                calls.add("failure " + throwable.getMessage());
            }
        });
        loadCallback.onWebViewLoaded(true);
        loadCallback.onWebViewLoaded(false);
        // Loading with true passes null as the result; loading with false fails with a fixed
        // message.
        assertEquals(List.of("success null", "failure Ad Web View failed to load."), calls);

        calls.clear();
        ResultCallbackHandle handle = new ResultCallbackHandle();
        // The cast turns calls::add into a RemoteCallbackProxy. The test expects the dispatcher to
        // hand the proxy its own handle and nothing else.
        new ResultListenerDispatcher(handle).call((RemoteCallbackProxy) calls::add);
        assertEquals(List.of(handle), calls);
    }

    @Test
    public void ownerRunnableFlushesTheWorkerThenDispatchesTheRequest() {
        Request request = new Request();
        new OwnerRunnable(new Dispatcher(new Worker() {
            @Override
            public void flush() {
                calls.add("flush");
            }

            @Override
            public void dispatch(Request r) {
                calls.add(r);
            }
        }), request).run();
        // Order matters here: the worker is flushed before the request is dispatched to it.
        assertEquals(List.of("flush", request), calls);
    }

    @Test
    public void hostRunnableCallsTheManagerTheHostHasWhenItRuns() {
        AtomicReference<String> ref = new AtomicReference<>();
        Host host = new Host();
        HostRunnable runnable = new HostRunnable(host, ref, "other", "secondary", "extra", true);
        // The delegate is set after the runnable is built, so the runnable must look the manager
        // up on the host when it runs. As asserted below, the second argument arrives as null, not
        // "other".
        host.delegate = () -> (resultRef, unused, secondaryId, extraInfo, enabled) ->
                calls.addAll(Arrays.asList(resultRef, unused, secondaryId, extraInfo, enabled));
        runnable.run();
        assertEquals(Arrays.asList(ref, null, "secondary", "extra", true), calls);
    }

    @Test
    public void adOperationNotifiesItsOneListenerIfSet() {
        AdOperation operation = new AdOperation() {
            @Override
            public Result execute(Input[] params, Options opt) throws zzhd {
                throw new zzhd();
            }

            @Override
            public void handleResult(Object result) {
            }
        };
        // With no listener set, this must do nothing and must not throw.
        operation.notifyListener();
        operation.setListener(() -> calls.add("first"));
        // Setting a listener replaces the earlier one, so only "second" is recorded; setting null
        // afterwards silences it.
        operation.setListener(() -> calls.add("second"));
        operation.notifyListener();
        operation.setListener(null);
        operation.notifyListener();
        assertEquals(List.of("second"), calls);
    }

    @Test
    public void factoriesBuildTheirProductFromTheirProviders() {
        assertEquals("name", StringProviderFactory.create(() -> "name").get());
        NullPointerException refused = assertThrows(NullPointerException.class,
                () -> StringProviderFactory.create(() -> null).get());
        // A provider that returns null makes get() throw with this exact message rather than
        // return null.
        assertEquals("Cannot return null from a non-@Nullable @Provides method", refused.getMessage());

        ConfigStore store = new ConfigStore();
        TimeProvider time = new TimeProvider();
        ServiceBundleFactory bundles = new ServiceBundleFactory(() -> {
            calls.add("config");
            return store;
        }, () -> {
            calls.add("time");
            return time;
        });
        ServiceBundle bundle = (ServiceBundle) bundles.get();
        assertSame(store, bundle.configStore);
        assertSame(time, bundle.timeProvider);
        // There is no caching: each get() builds a new bundle and asks both providers again,
        // config before time.
        assertNotSame(bundle, bundles.get());
        assertEquals(List.of("config", "time", "config", "time"), calls);

        Context context = RuntimeEnvironment.getApplication();
        ConfigStore2 store2 = new ConfigStore2();
        NetworkClient network = new NetworkClient();
        Logger logger = new Logger();
        // The constructor takes its providers in the order context, config store, network client,
        // logger.
        EventService service = (EventService) new ServiceFactory(() -> context, () -> store2, () -> network, () -> logger).get();
        assertSame(context, service.context);
        assertSame(store2, service.configStore);
        assertSame(network, service.networkClient);
        assertSame(logger, service.logger);

        RequestClient client = new RequestClient();
        // Runs tasks on the calling thread; only its identity is checked here.
        Executor executor = Runnable::run;
        ApiExecutor apiExecutor = (ApiExecutor) ApiExecutorFactory.create(() -> client, () -> executor).get();
        assertSame(client, apiExecutor.client);
        assertSame(executor, apiExecutor.executor);
    }
}
