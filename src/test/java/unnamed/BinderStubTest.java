/*
 * Drives the ad stubs through raw Binder transactions, as a remote caller would. call() writes the
 * interface token and any arguments, transacts, and skips the reply's exception header, so each
 * check reads one reply value for one transaction code. AttributionInfoStub and
 * NativeContentAdStub are subclassed with fixed answers, and recorded calls show which methods the
 * void codes reach. The tests also cover unhandled codes, asInterface and the proxy.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderStubTest {

    /**
     * Interface tokens written before each call; they must match the descriptor the stub checks.
     */
    private static final String ATTRIBUTION = "com.google.android.gms.ads.internal.formats.client.IAttributionInfo";
    private static final String CONTENT_AD = "com.google.android.gms.ads.internal.formats.client.INativeContentAd";

    /**
     * Each Choice is both the AdChoicesInfo and its own binder, which lets replies be compared
     * with the same object.
     */
    private static class Choice extends RemoteStubBase implements AdChoicesInfo {
        Choice() {
            super("choice");
        }
    }

    private final Choice choice = new Choice();
    private final AttributionInfoStub attribution = new AttributionInfoStub() {
        @Override
        public String getText() {
            return "Ad";
        }

        @Override
        public List<AdChoicesInfo> getAdChoicesInfoList() {
            return List.of(choice);
        }
    };

    // Sends one transaction; the reply is positioned after the no-exception header, or null when it was not handled.
    private static Parcel call(Binder stub, String descriptor, int code, Consumer<Parcel> args) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        if (args != null) {
            args.accept(data);
        }
        Parcel reply = Parcel.obtain();
        // transact returns false for codes the stub does not handle; the tests check that through
        // the null result.
        if (!stub.transact(code, data, reply, 0)) {
            return null;
        }
        // Throws if the reply carries an exception; otherwise it advances past the header.
        reply.readException();
        return reply;
    }

    private static Consumer<Parcel> bundleArg(String key, String value) {
        return data -> {
            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            // A leading 1 marks a non-null Bundle, as AIDL writes parcelable arguments.
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
        };
    }

    @Test
    public void attributionInfoStubAnswersItsCodesAndAsInterfacePrefersTheLocalInterface() throws Exception {
        assertEquals("Ad", call(attribution, ATTRIBUTION, 2, null).readString());
        // The list is read back with a class loader that can resolve the Choice binder.
        List<?> choices = call(attribution, ATTRIBUTION, 3, null).readArrayList(getClass().getClassLoader());
        assertEquals(List.of(choice), choices);
        assertNull(call(attribution, ATTRIBUTION, 4, null));

        // asInterface returns the local stub itself, null for null, and a proxy for any other
        // binder.
        assertSame(attribution, AttributionInfoStub.asInterface(attribution));
        assertNull(AttributionInfoStub.asInterface(null));
        assertTrue(AttributionInfoStub.asInterface(new Binder()) instanceof AttributionInfoProxy);
        AttributionInfo proxy = new AttributionInfoProxy(attribution);
        assertEquals("Ad", proxy.getText());
        // Through the proxy the choice comes back as a binder, which resolves in-process to the
        // same Choice.
        assertSame(choice, proxy.getAdChoicesInfoList().get(0).asBinder());
    }

    @Test
    public void nativeContentAdStubAnswersEachCodeWithItsReply() throws Exception {
        IBinder view = new Binder();
        IBinder video = new Binder();
        IBinder media = new Binder();
        List<String> calls = new ArrayList<>();
        NativeContentAdStub ad = new NativeContentAdStub() {
            @Override
            public IObjectWrapper getWrappedView() {
                return () -> view;
            }

            @Override
            public String getHeadline() {
                return "headline";
            }

            @Override
            public List getImages() {
                return List.of("image");
            }

            @Override
            public String getBody() {
                return "body";
            }

            @Override
            public AdChoicesInfo getAdChoicesInfo() {
                return choice;
            }

            @Override
            public String getCallToAction() {
                return "call to action";
            }

            @Override
            public String getAdvertiser() {
                return "advertiser";
            }

            @Override
            public Bundle getExtras() {
                Bundle extras = new Bundle();
                extras.putString("extra", "value");
                return extras;
            }

            @Override
            public void destroy() {
                calls.add("destroy");
            }

            @Override
            public VideoControllerHandle getVideoController() {
                return () -> video;
            }

            @Override
            public void trackView(Bundle bundle) {
                calls.add("track " + bundle.getString("view"));
            }

            @Override
            public boolean canClick(Bundle bundle) {
                return "yes".equals(bundle.getString("click"));
            }

            @Override
            public void untrackView(Bundle bundle) {
                calls.add("untrack " + bundle.getString("view"));
            }

            @Override
            public AttributionInfo getAttributionInfo() {
                return attribution;
            }

            @Override
            public IObjectWrapper getWrappedMediaView() {
                return () -> media;
            }

            @Override
            public String getPrice() {
                return "price";
            }
        };

        // Pairs of transaction code and expected string reply.
        Object[][] strings = {{3, "headline"}, {5, "body"}, {7, "call to action"}, {8, "advertiser"}, {17, "price"}};
        for (Object[] c : strings) {
            assertEquals(c[1], call(ad, CONTENT_AD, (Integer) c[0], null).readString());
        }
        // Pairs of code and binder; in-process, readStrongBinder returns the very objects the
        // overrides gave.
        Object[][] binders = {{2, view}, {6, choice}, {11, video}, {15, attribution}, {16, media}};
        for (Object[] c : binders) {
            assertSame(c[1], call(ad, CONTENT_AD, (Integer) c[0], null).readStrongBinder());
        }
        assertEquals(List.of("image"), call(ad, CONTENT_AD, 4, null).readArrayList(getClass().getClassLoader()));
        // Code 9 writes the extras as a flagged parcelable, so ParcelUtils reads it back.
        assertEquals("value", ParcelUtils.readParcelable(call(ad, CONTENT_AD, 9, null), Bundle.CREATOR).getString("extra"));
        // canClick's boolean comes back as the int 1 or 0.
        assertEquals(1, call(ad, CONTENT_AD, 13, bundleArg("click", "yes")).readInt());
        assertEquals(0, call(ad, CONTENT_AD, 13, bundleArg("click", "no")).readInt());
        // Codes 12, 14 and 10 reply with no value; only the calls they record are checked.
        call(ad, CONTENT_AD, 12, bundleArg("view", "v1"));
        call(ad, CONTENT_AD, 14, bundleArg("view", "v1"));
        call(ad, CONTENT_AD, 10, null);
        assertEquals(List.of("track v1", "untrack v1", "destroy"), calls);

        // Codes 1 and 18 are not answered, so transact reports them as unhandled.
        assertNull(call(ad, CONTENT_AD, 1, null));
        assertNull(call(ad, CONTENT_AD, 18, null));
    }
}
