// Stands in for the measurement library's flag store: an in-process map callers set; keys and defaults are this project's own.
package com.google.android.gms.internal.measurement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlagStore {
    // Made on first use of the class, so flags read without K3.E_2.a having been touched.
    public static final FlagStore INSTANCE = new FlagStore();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    /** Sets a flag's value; null brings back its default. */
    public void set(String key, Object value) {
        if (value == null) values.remove(key); else values.put(key, value);
    }

    public static final class Flag {
        final String key;
        final Object def;
        final Class<?> type;

        public Flag(String key, Object def) { this.key = key; this.def = def; type = def.getClass(); }

        /** The stored value or the default, as the flag's value class. */
        public Object b() {
            Object v = INSTANCE.values.getOrDefault(key, def);
            if (type.isInstance(v)) return v;
            if (type == Long.class) return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString());
            return type == Boolean.class ? Boolean.valueOf(v.toString()) : v.toString();
        }
    }

    public static final class Holder {
        public final Memo y;

        public Holder(Object group) { y = new Memo(group); }

        public Object get() { return y.y; }
    }

    public static final class Memo {
        public final Object y;

        Memo(Object y) { this.y = y; }
    }
}
