// Stand-in neighbour of the analytics SDK fragment app/stats (not served): logs SDK errors.
package app.stats;

import android.util.Log;

public class ErrorLogger {

    public static void log(Throwable e) {
        Log.e("StatsSdk", "error", e);
    }
}
