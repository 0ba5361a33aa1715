// Stand-in neighbour of the analytics SDK fragment app/stats (not served): the SDK's own id for
// this install run, made once.
package app.stats;

import java.util.UUID;

public class Uuid {
    private static String uuid;

    public static synchronized String get() {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
        }
        return uuid;
    }
}
