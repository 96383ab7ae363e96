/*
 * The name and value of a user property; the store writes the value as its String.valueOf text.
 */
package measurement;

/** A user property; a null value means remove. */
public class UserProperty {
    public final String name;
    private final Object value;

    public UserProperty(String name, Object value) { this.name = name; this.value = value; }

    public Object value() { return value; }
}
