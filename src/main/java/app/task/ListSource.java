/*
 * Holds one state object, fixed at construction and never replaced.
 */
package app.task;

// The source of a collected list and the state submitted with it.
public class ListSource {
    public final Object state;

    public ListSource(Object state) { this.state = state; }
}
