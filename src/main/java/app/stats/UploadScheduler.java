/*
 * Decides whether a pending analytics upload should go out, based on how long ago the TimeSource
 * last recorded activity, and what delay to apply. A single shared instance is created on the
 * first getInstance call and is configured from ConfigProvider right away; applyConfig sets the
 * max age and the send interval. Callers call shouldUpload first and, when it returns true, read
 * getDelay for the delay that call computed.
 */
package app.stats;

import android.content.Context;

import com.analytics.sdk.SdkConfig;
import com.analytics.sdk.SdkSettings;
import com.analytics.sdk.UploadPolicy;

public class UploadScheduler implements ConfigListener {
    private static UploadScheduler instance = null;
    // 15 days
    private final long defaultMaxAge = 1296000000L;
    // 1.5 days
    private final long minAge = 129600000L;
    // 30 minutes
    private final int maxInterval = 1800000;
    // 10 seconds
    private final int defaultInterval = 10000;
    private long configuredMaxAge = defaultMaxAge;
    private int sendInterval = defaultInterval;
    private Context context;
    private SdkSettings settings;
    private TimeSource clock;
    private long delay = 0L;
    private long lastTime = 0L;

    private UploadScheduler(Context context, TimeSource clock) {
        this.context = context;
        this.settings = SdkSettings.getInstance(context);
        this.clock = clock;
    }

    /**
     * Only the first call's context and clock are used; later calls return the existing instance
     * regardless of their arguments.
     */
    public synchronized static UploadScheduler getInstance(Context context, TimeSource clock) {
        if (instance == null) {
            instance = new UploadScheduler(context, clock);
            instance.applyConfig(ConfigProvider.getInstance(context).getConfig());
        }
        return instance;
    }

    @Override
    public void applyConfig(ConfigProvider.ConfigUpdate config) {
        configuredMaxAge = config.getMaxAge(defaultMaxAge);
        // An interval of 0 means none is configured. In that case SdkConfig.sendInterval is used
        // if it lies in 1 to 1800000 ms, so a value of 3600000 falls back to 10000. A non-zero
        // configured interval is used as it is, with no range check.
        int interval = config.getInterval(0);
        if (interval == 0) {
            if (SdkConfig.sendInterval > 0 && SdkConfig.sendInterval <= maxInterval) {
                sendInterval = SdkConfig.sendInterval;
            } else {
                sendInterval = defaultInterval;
            }
        } else {
            sendInterval = interval;
        }
    }

    public boolean shouldUpload() {
        boolean flag = false;
        // Returning early leaves delay unchanged, so getDelay still reports the value from the
        // last upload decision.
        if (settings.isDisabled()) return flag;
        if (clock.isSuspended()) return flag;
        // Elapsed milliseconds since the clock's last time. Example: 2 days (172800000) exceeds
        // minAge but not the 15-day default, so the upload goes out with delay 0. More than 15
        // days uses the network-dependent delay instead.
        long timestamp = System.currentTimeMillis() - clock.getLastTime();

        if (timestamp > configuredMaxAge) {
            String networkType = NetworkUtil.getNetworkType(context);
            long interval = UploadPolicy.computeDelay(sendInterval, networkType);
            delay = interval;
            flag = true;
            lastTime = timestamp;
        } else if (timestamp > minAge) {
            delay = 0;
            flag = true;
            lastTime = timestamp;
        }
        return flag;
    }

    public long getDelay() {
        return delay;
    }
}
