// Stands in for the library's value-supplier interface (the plugin's flag reader).
package K3;

public interface C_2 {
    Object f();
}
