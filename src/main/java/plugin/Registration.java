/*
 * The name is set once at construction and never changes afterwards.
 */
package plugin;

// A named entry added to a Registry.
public class Registration {
    public final String name;

    public Registration(String name) { this.name = name; }
}
