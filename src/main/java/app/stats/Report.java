/*
 * Defines the serializable payload of an analytics report: a DeviceInfo describing the device and
 * app, and a Store holding collected session events, transactions, page views, counters and cached
 * stats. Event types that implement Mergeable add themselves to a given Report's Store through
 * merge. Callers therefore build a Report and then merge each collected item into it. SessionEvent
 * merge groups events by key and keeps the most recently touched group last in its list.
 */
package app.stats;

import android.os.Build;
import android.text.TextUtils;

import com.analytics.sdk.SdkConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Report implements Serializable {
    public static long counter = 0;

    /**
     * Creates a fresh DeviceInfo and Store so that device and store are non-null right after
     * construction; isComplete and every merge method dereference them without checks.
     */
    public Report() {
        device = new DeviceInfo();
        store = new Store();
    }

    public DeviceInfo device;
    public Store store;

    /**
     * Returns true only when all eight identifier fields checked below are non-null, and any
     * single missing one makes the report incomplete. Other DeviceInfo fields, such as model or
     * sdkUuid, are not checked here.
     */
    public boolean isComplete() {
        if (device.hardwareId == null) {
            return false;
        } else if (device.imsi == null) {
            return false;
        } else if (device.imei == null) {
            return false;
        } else if (device.appKey == null) {
            return false;
        } else if (device.uuid == null) {
            return false;
        } else if (device.channel == null) {
            return false;
        } else if (device.androidId == null) {
            return false;
        } else if (device.productGroup == null) {
            return false;
        }
        return true;
    }

    public static class Status implements Serializable {
        public Integer level = 0;
        public long time = 0;
        public boolean enabled = false;
    }

    public static final class Interval implements Serializable {
        public long start = 0;
        public long end = 0;
    }

    public static class Timestamp implements Serializable {
        public long value = 0;
    }

    public static final class Location2 implements Serializable {
        public double latitude = 0.0;
        public double longitude = 0.0;
        public long time = 0;
    }

    public static final class Record implements Serializable {
        public String name = null;
        public long start = 0;
        public long end = 0;
        public long duration = 0;
    }

    public static class Transaction implements Mergeable, Serializable {
        public int status = 0;
        public String name = null;
        public long startTime = 0;
        public long endTime = 0;
        public long duration = 0;
        public boolean success = false;
        public List<Record> startRecords = new ArrayList<>();
        public List<Record> endRecords = new ArrayList<>();
        public Interval interval = new Interval();
        public Location2 location = new Location2();

        @Override
        public void merge(Report report) {
            // Appends this transaction to the store's list; if that list has been set to null, the
            // transaction is dropped without error.
            if (report.store.transactions != null) {
                report.store.transactions.add(this);
            }
        }
    }

    public static class PageEvent implements Mergeable, Serializable {
        public long startTime = 0L;
        public long endTime = 0L;
        public String pageName = null;

        @Override
        public void merge(Report report) {
            // Same pattern as Transaction: the page event is added only while the store's
            // pageEvents list is non-null.
            if (report.store.pageEvents != null) {
                report.store.pageEvents.add(this);
            }
        }
    }

    public static class SessionEvent implements Mergeable, Serializable {
        public int kind = 0;
        public String key = null;
        public String value = null;
        public long firstTime = 0;
        public long lastTime = 0;
        public int count = 0;
        public Map<String, Object> extras = new HashMap<>();

        @Override
        public void merge(Report report) {
            // A missing key is filled from SessionKeys.current() before grouping, so merging
            // changes this event's own key field.
            if (key == null) key = SessionKeys.current();

            if (report.store.primaryGroups != null) {
                try {
                    // Kind 1 events go to primaryGroups and kind 2 events to secondaryGroups; any
                    // other kind is added to neither list, though its key may still have been
                    // filled in above.
                    if (kind == 1) {
                        int eventCount = report.store.primaryGroups.size();
                        if (eventCount > 0) {
                            EventGroup eg = null;
                            // Linear scan for the first group whose key is non-empty and equals
                            // this event's key. Groups with null or empty keys never match, so if
                            // key is still null, the event always gets a new group.
                            for (int i = 0; i < eventCount; i++) {
                                EventGroup eventGroup = report.store.primaryGroups.get(i);
                                if (!TextUtils.isEmpty(eventGroup.key) && eventGroup.key.equals(key)) {
                                    eg = eventGroup;
                                    break;
                                }
                            }
                            // Example: for groups [A, B, C] and an event keyed B, the list becomes
                            // [A, C, B], with the event appended to B's events, so the list stays
                            // ordered by the most recent merge.
                            if (eg != null) {
                                // move the matching group to the end of the list
                                report.store.primaryGroups.remove(eg);
                                eg.events.add(this);
                                report.store.primaryGroups.add(eg);
                            } else {
                                // No group matched, so a new group holding only this event is
                                // appended at the end.
                                eg = new EventGroup();
                                eg.key = key;
                                eg.events.add(this);
                                if (!report.store.primaryGroups.contains(eg)) {
                                    report.store.primaryGroups.add(eg);
                                }
                            }
                        } else {
                            // With an empty list the scan is skipped and the list starts with a
                            // single new group.
                            EventGroup eg = new EventGroup();
                            eg.key = key;
                            eg.events.add(this);
                            report.store.primaryGroups.add(eg);
                        }
                    }
                } catch (Throwable e) {
                    // Any failure in the primary block is logged and swallowed, so the secondary
                    // block below still runs and merge does not throw from here.
                    ErrorLogger.log(e);
                }
            }

            if (report.store.secondaryGroups != null) {
                try {
                    // Same grouping as the primary block, with the append shared between the match
                    // and no-match cases; the result is identical, with the matched or new group
                    // placed last and holding this event.
                    if (kind == 2) {
                        int eventCount = report.store.secondaryGroups.size();
                        if (eventCount > 0) {
                            EventGroup eg = null;
                            for (int i = 0; i < eventCount; i++) {
                                EventGroup eventGroup = report.store.secondaryGroups.get(i);
                                if (!TextUtils.isEmpty(eventGroup.key) && eventGroup.key.equals(key)) {
                                    eg = eventGroup;
                                    break;
                                }
                            }
                            if (eg != null) {
                                report.store.secondaryGroups.remove(eg);
                            } else {
                                eg = new EventGroup();
                                eg.key = key;
                            }
                            eg.events.add(this);
                            report.store.secondaryGroups.add(eg);
                        } else {
                            EventGroup eg = new EventGroup();
                            eg.key = key;
                            eg.events.add(this);
                            report.store.secondaryGroups.add(eg);
                        }
                    }
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    public static class Identity implements Serializable {
        public String name = null;
        public String label = null;
    }

    public static class Stat implements Serializable {
        public long start = 0;
        public long end = 0;
        public int count = 0;
        public int errors = 0;
        public List<String> tags = new ArrayList<>();
    }

    public static final class ErrorInfo implements Serializable {
        public int code = 0;
        public long time = 0;
        public String message = null;
    }

    /**
     * Stats and error records are kept in lists keyed by name, so one name can carry several
     * entries.
     */
    public static class Cache implements Serializable {
        public Map<String, List<Stat>> statsByName = new HashMap<>();
        public Map<String, List<ErrorInfo>> errorsByName = new HashMap<>();
    }

    /**
     * Every collection starts as an empty, non-null instance; the merge methods skip adding when a
     * list has been replaced with null.
     */
    public static class Store implements Serializable {
        public List<EventGroup> primaryGroups = new ArrayList<>();
        public List<EventGroup> secondaryGroups = new ArrayList<>();
        public List<Transaction> transactions = new ArrayList<>();
        public Timestamp sessionTime = new Timestamp();
        public Status config = new Status();
        public Map<String, Integer> counters = new HashMap<>();
        public Identity identity = new Identity();
        public Cache cache = new Cache();
        public List<PageEvent> pageEvents = new ArrayList<>();
        public String token = null;
    }

    /**
     * Holds session events that share one key, in the order they were merged.
     */
    public static class EventGroup implements Serializable {
        public String key = null;
        public List<SessionEvent> events = new ArrayList<>();
    }

    /**
     * Build-derived fields, the SDK and protocol versions, and sdkUuid are captured when the
     * instance is constructed. The other identifiers start as null or zero and must be assigned
     * before isComplete can return true.
     */
    public static class DeviceInfo implements Serializable {
        public String appKey = null;
        public String uuid = null;
        public String macAddress = null;
        public String productGroup = null;
        public String androidId = null;
        public String channel = null;
        public String customUserId = null;
        public int timeZone = 0;
        public String sdkVersion = SdkConfig.sdkVersion;
        public String protocolVersion = SdkConfig.protocolVersion;
        public String platform = "Android";
        public String packageName = null;
        public int appVersionCode = 0;
        public int buildNumber = 0;
        public String appVersionName = null;
        public String carrier = null;
        public String country = null;
        public String language = null;
        public String resolution = null;
        public String sdkUuid = Uuid.get();
        public String osName = "Android";
        public String osVersion = Build.VERSION.RELEASE;
        public String imei = null;
        public String imsi = null;
        public String hardwareId = null;
        public String model = Build.MODEL;
        public String board = Build.BOARD;
        public String brand = Build.BRAND;
        public long buildTime = Build.TIME;
        public String manufacturer = Build.MANUFACTURER;
        public String buildId = Build.ID;
        public String device = Build.DEVICE;
        public String cpuAbi = null;
        public String accessType = null;
        public long userGroup = 8L;
        public String accessSubtype = null;
        public String region = null;
        public String city = null;
        public String timeZoneName = null;
        public String serialNumber = null;
        public String advertisingId = null;
        public long firstLaunchTime = 0L;
        public long lastLaunchTime = 0L;
        public long updateTime = 0L;
        public String wifiDevices = null;
        public String sessionId = null;
    }
}
