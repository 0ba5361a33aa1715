// Stand-in neighbour of the analytics SDK fragment app/stats (not served): the SDK's upload
// config, as stored in SharedPreferences ("max_age", "interval"); unset values give the caller's
// defaults.
package app.stats;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigProvider {
    private static ConfigProvider instance;
    private final SharedPreferences prefs;

    private ConfigProvider(Context context) {
        prefs = context.getSharedPreferences("analytics_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigProvider(context.getApplicationContext());
        }
        return instance;
    }

    public ConfigUpdate getConfig() {
        return new ConfigUpdate(prefs.getLong("max_age", -1L), prefs.getInt("interval", -1));
    }

    public static class ConfigUpdate {
        private final long maxAge;
        private final int interval;

        ConfigUpdate(long maxAge, int interval) {
            this.maxAge = maxAge;
            this.interval = interval;
        }

        public long getMaxAge(long defaultValue) {
            return maxAge >= 0 ? maxAge : defaultValue;
        }

        public int getInterval(int defaultValue) {
            return interval >= 0 ? interval : defaultValue;
        }
    }
}
