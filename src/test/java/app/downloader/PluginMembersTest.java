/*
 * Robolectric tests that call BackgroundDownloaderPlugin's static builders and instance members
 * directly, with no channel or host in between. Most assertions compare a whole list of results at
 * once, so one failure shows every field side by side. The map helper stands in for the loosely
 * typed argument maps the builders accept. Shared static state is changed inside try/finally so
 * later tests see the defaults again: the K3.E_2.a entries and Build.VERSION.SDK_INT.
 */
package app.downloader;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Build;
import androidx.preference.ListPreference;
import app.platform.info.*;
import java.util.*;
import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PluginMembersTest {
    /**
     * Pairs up alternating key/value arguments into a mutable map. Keys must be Strings. An odd
     * argument count throws ArrayIndexOutOfBoundsException when it reads the last value, and a
     * repeated key keeps its last value.
     */
    static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Builds a plugin for one int type and returns what its f() yields, so each call samples one
     * typed value.
     */
    static Object f(int type) { return new BackgroundDownloaderPlugin(type).f(); }

    @Test public void flagsVersionsAndSummary() {
        Context x = RuntimeEnvironment.getApplication();
        // Before anything is stored, types 8, 3, 10 and 24 give a Boolean, Long, Integer and
        // String default respectively.
        assertEquals(List.of(false, 0L, 0, ""), List.of(f(8), f(3), f(10), f(24)));
        var s = K3.E_2.a;
        // Type 10 is stored as the long (1L << 32) + 5 = 4294967301 but expected back as the
        // Integer 5, which is its low 32 bits.
        s.set("m3_2.a", true); s.set("X2_2.N", 7L); s.set("a3_2.a", (1L << 32) + 5); s.set("X2_2.r0", "v");
        try {
            assertEquals(List.of(true, 7L, 5, "v"), List.of(f(8), f(3), f(10), f(24)));
        } finally {
            // Setting each key back to null undoes the writes even when the assertion above fails.
            for (String k : new String[]{"m3_2.a", "X2_2.N", "a3_2.a", "X2_2.r0"}) s.set(k, null);
        }
        B3.f_2.LOCAL.put("m", 4); B3.f_2.HOST.put("m", 9);
        var p = new BackgroundDownloaderPlugin(x);
        // Key m is seeded with different numbers in LOCAL and HOST, so the results show that a
        // reads 4 from one and c with true reads 9 from the other. A key in neither gives 0.
        assertEquals(List.of(4, 9, 0), List.of(p.a(x, "m"), p.c(x, "m", true), p.a(x, "none")));
        assertEquals(x.getString(2131820750), p.provideSummary(new ListPreference(x)).toString());
    }

    @Test public void universalObject() {
        var cm = map("quantity", 2.0, "price", 9.5, "currency", "EUR", "rating", 4.0, "latitude", 1.5, "longitude", 2.5,
                "address_city", "C", "content_schema", "S", "product_category", "K", "condition", "N",
                "image_captions", new ArrayList<>(List.of("i1", "i2")), "customMetadata", map("n", 3));
        // The two index flags come back as different codes: locallyIndex true becomes H = 1 and
        // publiclyIndex false becomes E = 2. Only the first keyword is checked, at F.get(0).
        var o = BackgroundDownloaderPlugin.buildUniversalObject(map("title", "T", "keywords", new ArrayList<>(List.of("k")),
                "expirationDate", 99L, "locallyIndex", true, "publiclyIndex", false, "contentMetadata", cm));
        assertEquals(List.of("T", "k", 99L, 1, 2), List.of(o.A, o.F.get(0), o.G, o.H, o.E));
        assertNull(o.y);
        var m = o.D;
        assertEquals(List.of(2.0, 9.5, "EUR", 1.5, 2.5), List.of(m.z, m.A, m.B.getCurrencyCode(), m.R, m.S));
        assertEquals(Arrays.asList(4.0, null, null, null), Arrays.asList(m.I, m.J, m.K, m.L));
        assertEquals(Arrays.asList(null, "C", null), Arrays.asList(m.M, m.N, m.Q));
        // customMetadata values are turned into Strings, so the Integer 3 arrives as "3".
        // image_captions keeps its list order.
        assertEquals(List.of("S", "K", "N", List.of("i1", "i2"), Map.of("n", "3")), List.of(m.y, m.F, m.G, m.T, m.U));
        // Once currency is removed, price reads 0.0 even though 9.5 is still in the map, and the
        // currency field stays null. So price is only carried over together with a valid currency.
        cm.remove("currency");
        m = BackgroundDownloaderPlugin.buildUniversalObject(map("contentMetadata", cm)).D;
        assertEquals(Arrays.asList(0.0, null), Arrays.asList(m.A, m.B));
    }

    @Test public void branchEvent() {
        var e = BackgroundDownloaderPlugin.buildBranchEvent(map("isStandardEvent", true, "eventName", "PURCHASE",
                "currency", "USD", "revenue", 3.5, "adType", "NATIVE", "coupon", "c", "alias", "al", "customData", map("k", "v")));
        assertEquals("PURCHASE", e.name);
        // Standard-event fields are renamed to snake case, for example adType to ad_type and alias
        // to customer_event_alias. customData goes to the separate custom map, not into A.
        assertEquals(Map.of("currency", "USD", "revenue", 3.5, "ad_type", "NATIVE", "coupon", "c", "customer_event_alias", "al"), e.A);
        assertEquals(Map.of("k", "v"), e.custom);
        // A non-standard event keeps its eventName as given and still maps searchQuery to
        // search_query.
        var c = BackgroundDownloaderPlugin.buildBranchEvent(map("isStandardEvent", false, "eventName", "mine", "searchQuery", "q"));
        assertEquals(List.of("mine", Map.of("search_query", "q")), List.of(c.name, c.A));
        // A standard event whose name is not a known standard name is rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> BackgroundDownloaderPlugin.buildBranchEvent(map("isStandardEvent", true, "eventName", "NOPE")));
        // This non-standard event has no eventName and an adType of POPUP, and building it throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class,
                () -> BackgroundDownloaderPlugin.buildBranchEvent(map("isStandardEvent", false, "adType", "POPUP")));
    }

    @Test public void linkProperties() {
        var l = BackgroundDownloaderPlugin.buildLinkProperties(map("channel", "ch", "feature", "f", "matchDuration", 5,
                "tags", new ArrayList<>(List.of("b", "a")), "controlParams", map("$p", "1")));
        // Tags keep their insertion order b, a rather than being sorted, and control params pass
        // through as given.
        assertEquals(List.of("ch", "f", 5, List.of("b", "a"), Map.of("$p", "1")), List.of(l.E, l.z, l.C, l.y, l.D));
    }

    @Test public void jsonMainThreadAndSdk() throws Exception {
        // Arrays and objects are converted recursively into Lists and Maps, but a JSON null stays
        // the JSONObject.NULL sentinel rather than becoming Java null.
        var m = BackgroundDownloaderPlugin.jsonObjectToMap(new JSONObject("{\"a\":[1,{\"b\":[true]}],\"n\":null}"));
        assertEquals(List.of(1, Map.of("b", List.of(true))), m.get("a"));
        assertSame(JSONObject.NULL, m.get("n"));
        // The test body runs on the main looper's thread, so this is true. The one-element array
        // lets the new thread's lambda hand its result back, and join makes that write visible
        // here.
        assertTrue(BackgroundDownloaderPlugin.isOnMainThread());
        boolean[] off = {true};
        Thread t = new Thread(() -> off[0] = BackgroundDownloaderPlugin.isOnMainThread());
        t.start(); t.join();
        assertFalse(off[0]);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 30 and then restored in finally. Both providers must therefore read
        // Build.VERSION at call time rather than keep an earlier value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            assertEquals(List.of(30, 30), List.of(SdkLevelProvider.INSTANCE.sdkLevel(), SdkVersionProvider.INSTANCE.sdkVersion()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
