/*
 * Immutable key-value payload for work input, output and progress, with Java serialization to and
 * from bytes for storage. The typed getters never throw on a missing or mistyped key; they return
 * the default instead. c writes the map as a HashMap and enforces the 10240-byte cap, and
 * fromBytes reads it back, treating null or empty bytes as EMPTY.
 */
package work;

import java.io.*;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class WorkData {
    public static final WorkData EMPTY = new WorkData(Map.of());
    private final Map<String, Object> values;

    /**
     * Copying into a new HashMap keeps later changes to the caller's map out. The unmodifiable
     * wrapper blocks changes through getKeyValueMap.
     */
    public WorkData(Map<String, ?> values) { this.values = Collections.unmodifiableMap(new HashMap<>(values)); }

    public Map<String, Object> getKeyValueMap() { return values; }

    public String getString(String key) { return get(key, String.class, null); }

    public long getLong(String key, long dflt) { return get(key, Long.class, dflt); }

    public int getInt(String key, int dflt) { return get(key, Integer.class, dflt); }

    public boolean getBoolean(String key, boolean dflt) { return get(key, Boolean.class, dflt); }

    private <T> T get(String key, Class<T> type, T dflt) {
        Object v = values.get(key);
        // isInstance is false for null and for other types, so an Integer 5 read with getLong
        // gives the default, not 5.
        return type.isInstance(v) ? type.cast(v) : dflt;
    }

    // A serialized HashMap, at most 10240 bytes.
    public static byte[] c(WorkData d) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Every value must be serializable; otherwise writeObject's IOException becomes an
            // IllegalStateException.
            out.writeObject(new HashMap<>(d.values));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The size is checked after writing, so an oversized map is fully serialized before it is
        // rejected.
        if (bytes.size() > 10240) throw new IllegalStateException("Data cannot occupy more than 10240 bytes when serialized");
        return bytes.toByteArray();
    }

    public static WorkData fromBytes(byte[] b) {
        if (b == null || b.length == 0) return EMPTY;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b))) {
            // The cast is unchecked; an IO or missing-class error surfaces as
            // IllegalStateException.
            return new WorkData((Map<String, Object>) in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
