/*
 * Names the work to start by its id string and nothing else.
 */
package workexec;

public final class StartToken {
    public final String id;

    public StartToken(String id) { this.id = id; }
}
