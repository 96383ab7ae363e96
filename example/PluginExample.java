/*
 * Prints what BackgroundDownloaderPlugin's helpers return for fixed input. This covers f() for
 * several type codes before and after two entries of K3.E_2.a are set, a ListPreference's summary,
 * and a and c for a key put in both maps of B3.f_2. It also covers the builders that turn nested
 * maps into universal objects, events and link properties, plus JSON-to-map conversion, the
 * main-thread check and the SDK providers. map and f build the arguments and lists these calls
 * take.
 */
package example;

import android.content.Context;
import app.downloader.BackgroundDownloaderPlugin;
import app.platform.info.*;
import java.util.*;
import org.json.JSONObject;

// The plugin's members and builders, the SDK providers.
public class PluginExample {
    /**
     * Pairs consecutive arguments as key and value. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a non-string key throws
     * ClassCastException.
     */
    static HashMap<String, Object> map(Object... kv) {
        var m = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String f(int... types) {
        var s = new ArrayList<Object>();
        // A new plugin is built for each code, so the list keeps the order of the codes given.
        for (int t : types) s.add(new BackgroundDownloaderPlugin(t).f());
        return s.toString();
    }

    public static void run(Context x, java.io.PrintStream o) throws Exception {
        o.println("f() 8,26,28,25 unset -> " + f(8, 26, 28, 25));
        var s = K3.E_2.a;
        s.set("m3_2.a", true); s.set("X2_2.R", 12L);
        o.println("f() 8,26 set true,12 -> " + f(8, 26));
        // Both entries are set back to null so later areas see them unset.
        s.set("m3_2.a", null); s.set("X2_2.R", null);
        var p = new BackgroundDownloaderPlugin(x);
        var lp = new androidx.preference.ListPreference(x);
        // print rather than println, so the summary with an entry selected follows on the same
        // line.
        o.print("provideSummary() -> " + p.provideSummary(lp));
        lp.setEntry("Wi-Fi");
        o.println("; with entry Wi-Fi selected -> " + p.provideSummary(lp));
        B3.f_2.LOCAL.put("mod", 3); B3.f_2.HOST.put("mod", 5);
        o.println("a,c mod (3,5) -> " + p.a(x, "mod") + "," + p.c(x, "mod", false));
        var u = BackgroundDownloaderPlugin.buildUniversalObject(map("canonicalIdentifier", "id", "locallyIndex", true,
                "contentMetadata", map("price", 2.5, "currency", "EUR", "customMetadata", map("n", 1))));
        o.println("universal object id,true(1),2.5 EUR,{n=1} -> " + u.y + "," + u.H + "," + u.D.A + " " + u.D.B + "," + u.D.U);
        var e = BackgroundDownloaderPlugin.buildBranchEvent(map("isStandardEvent", true, "eventName", "PURCHASE",
                "revenue", 9.0, "customData", map("k", "v")));
        o.println("event PURCHASE,9,{k=v} -> " + e.name + "," + e.A + "," + e.custom);
        var l = BackgroundDownloaderPlugin.buildLinkProperties(map("channel", "c", "tags", new ArrayList<>(List.of("t1", "t2"))));
        o.println("link properties c,[t1,t2] -> " + l.E + "," + l.y);
        // org.json accepts the unquoted keys; the object inside the array shows how nested values
        // are converted.
        o.println("jsonObjectToMap {a:[1,{b:2}]} -> " + BackgroundDownloaderPlugin.jsonObjectToMap(new JSONObject("{a:[1,{b:2}]}")));
        o.println("isOnMainThread -> " + BackgroundDownloaderPlugin.isOnMainThread());
        o.println("sdkLevel,sdkVersion -> " + SdkLevelProvider.INSTANCE.sdkLevel() + "," + SdkVersionProvider.INSTANCE.sdkVersion());
    }
}
