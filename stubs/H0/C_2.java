// Stands in for the marketing SDK's event model: a name, standard properties (A) and custom data.
package H0;

import java.util.HashMap;

public class C_2 {
    public final String name;
    public final HashMap<String, Object> A = new HashMap<>();
    public final HashMap<String, String> custom = new HashMap<>();

    public C_2(String name) { this.name = name; }

    public void c(Object value, String key) { A.put(key, value); }

    public void b(String key, String value) { custom.put(key, value); }
}
