// Stand-in for DataStore: one value kept in a file (Java serialization), read and written whole, with a version.
package d0;

import java.io.*;

public final class O_2 {
    private final File file;
    private final Object initial;
    private a0_2 state = new e_2(null, 0);

    public O_2(File file, Object initial) {
        this.file = file;
        this.initial = initial;
    }

    /** The current state (its a() is the version). */
    public synchronized a0_2 g() {
        return state;
    }

    /** Reads the file (the initial value when there is none); unreadable bytes throw c_2. */
    public synchronized Object i() throws c_2 {
        if (!file.exists()) return initial;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new c_2(e);
        }
    }

    /** Writes value (synced to disk when sync) and returns the new version. */
    public synchronized Number j(Object value, boolean sync) throws IOException {
        try (FileOutputStream f = new FileOutputStream(file); ObjectOutputStream out = new ObjectOutputStream(f)) {
            out.writeObject(value);
            out.flush();
            if (sync) f.getFD().sync();
        }
        state = new e_2(value, state.version + 1);
        return state.version;
    }

    /** The data state, read again from the file when reread or when the last state is not data. */
    public static Object f(O_2 store, boolean reread) throws c_2 {
        synchronized (store) {
            if (reread || !(store.state instanceof e_2)) store.state = new e_2(store.i(), store.state.version);
            return store.state;
        }
    }
}
