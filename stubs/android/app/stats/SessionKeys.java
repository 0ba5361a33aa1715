// Stand-in neighbour of the analytics SDK fragment app/stats (not served): the current session's
// key, one per process run.
package app.stats;

import java.util.UUID;

public class SessionKeys {
    private static String current;

    public static synchronized String current() {
        if (current == null) {
            current = UUID.randomUUID().toString();
        }
        return current;
    }
}
