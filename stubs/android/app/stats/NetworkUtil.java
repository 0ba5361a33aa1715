// Stand-in neighbour of the analytics SDK fragment app/stats (not served): the active network's
// type name ("WIFI", "MOBILE", ...), or "unknown" when offline.
package app.stats;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static String getNetworkType(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? info.getTypeName() : "unknown";
    }
}
