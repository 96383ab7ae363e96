/*
 * Wraps a user property for the engine's conditional_properties table, which is keyed by the
 * property's name.
 */
package measurement;

/** A property set conditionally; a null property value means remove. */
public final class ConditionalProperty {
    public final UserProperty property;

    public ConditionalProperty(UserProperty property) { this.property = property; }
}
