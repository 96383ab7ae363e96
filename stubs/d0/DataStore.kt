// Stand-in for DataStore (O_2 and its states): one value kept in a file (Java serialization), read and written whole, versioned.
package d0

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

abstract class a0_2(@JvmField val version: Int) { fun a(): Number = version }

class e_2(@JvmField val b: Any?, version: Int) : a0_2(version) { @JvmField val c = b.hashCode() }

class T_2(version: Number, @JvmField val b: Throwable) : a0_2(version.toInt())

class c_2(cause: Throwable) : IOException("Corrupted data", cause)

class O_2(private val file: File, private val initial: Any?) {
    private var state: a0_2 = e_2(null, 0)

    @Synchronized fun g() = state

    @Synchronized fun i(): Any? = if (!file.exists()) initial
        else try { ObjectInputStream(file.inputStream()).use { it.readObject() } } catch (e: Exception) { throw c_2(e) }

    @Synchronized fun j(value: Any?, sync: Boolean): Number {
        FileOutputStream(file).use { f -> ObjectOutputStream(f).run { writeObject(value); flush() }; if (sync) f.fd.sync() }
        state = e_2(value, state.version + 1)
        return state.version
    }

    companion object {
        // The data state, read again from the file when reread or when the last state is not data.
        @JvmStatic fun f(store: O_2, reread: Boolean): Any = synchronized(store) {
            if (reread || store.state !is e_2) store.state = e_2(store.i(), store.state.version)
            store.state
        }
    }
}
