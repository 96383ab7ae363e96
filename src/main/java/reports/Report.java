/*
 * Immutable value: both id and text are fixed at construction.
 */
package reports;

// A crash report: its id and its text.
public class Report {
    public final String id;
    public final String text;

    public Report(String id, String text) {
        this.id = id;
        this.text = text;
    }
}
