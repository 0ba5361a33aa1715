/*
 * Holds one follow-up entry as a Realm-persisted object: text content, creator and title, a
 * location as latitude and longitude, counts, time values and two text blobs, with no logic beyond
 * storage. Public getters and setters forward to realmGet$/realmSet$, which read or write the
 * private fields on a detached instance; for a managed object Realm's generated proxy overrides
 * that pair so values go to and come from the database. Writes to a managed instance therefore
 * need a Realm write transaction. Realm creates instances through the implicit no-argument
 * constructor.
 */
package com.zalvitro.financer.realm.model;

import io.realm.RealmObject;
import io.realm.FollowItemRealmProxyInterface;

public class FollowItem extends RealmObject implements FollowItemRealmProxyInterface {

    private String address;
    /**
     * Kept as plain Strings; nothing in this class parses, splits or validates their contents, so
     * any structure inside them is the caller's to encode and decode.
     */
    private String photoListStr;
    private String chatListStr;
    private String imageUrl;
    private String title;
    private String createName;
    private String content;
    /**
     * Numeric codes and counts with no range checks; any int is stored, and an unset field reads
     * 0.
     */
    private int type;
    private int chatCount;
    /**
     * Three separate time values (String, long and int) are stored side by side; setting one never
     * updates the others, so callers must keep them in step.
     */
    private String createTime;
    private long timeStamp;
    private int supplierId;
    /**
     * Unset coordinates read 0.0, which cannot be told apart from a real 0.0 value; no check keeps
     * latitude within -90 to 90 or longitude within -180 to 180.
     */
    private double longitude;
    private double latitude;
    private int id;
    private int ctime;


    /**
     * Each getter calls realmGet$ instead of reading the field, so the managed proxy's database
     * read is used when the object is managed.
     */
    public String getAddress() {
        return realmGet$address();
    }

    public int getChatCount() {
        return realmGet$chatCount();
    }

    public String getChatListStr() {
        return realmGet$chatListStr();
    }

    public String getContent() {
        return realmGet$content();
    }

    public String getCreateName() {
        return realmGet$createName();
    }

    public String getCreateTime() {
        return realmGet$createTime();
    }

    public int getCtime() {
        return realmGet$ctime();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    /**
     * Returns the stored double unchanged; 0.0 may mean the value was never set.
     */
    public double getLatitude() {
        return realmGet$latitude();
    }

    public double getLongitude() {
        return realmGet$longitude();
    }

    public String getPhotoListStr() {
        return realmGet$photoListStr();
    }

    public int getSupplierId() {
        return realmGet$supplierId();
    }

    public long getTimeStamp() {
        return realmGet$timeStamp();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public int getType() {
        return realmGet$type();
    }

    /**
     * Direct field read; on a managed object the proxy replaces this with a database read, so the
     * local field is not what callers get.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public int realmGet$chatCount() {
        return chatCount;
    }

    @Override
    public String realmGet$chatListStr() {
        return chatListStr;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$createName() {
        return createName;
    }

    @Override
    public String realmGet$createTime() {
        return createTime;
    }

    @Override
    public int realmGet$ctime() {
        return ctime;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    /**
     * The coordinate getters return the raw double with no rounding or conversion.
     */
    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public String realmGet$photoListStr() {
        return photoListStr;
    }

    @Override
    public int realmGet$supplierId() {
        return supplierId;
    }

    @Override
    public long realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    /**
     * Direct field write; the managed proxy override writes to the database instead, and Realm
     * throws if that happens outside a write transaction.
     */
    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$chatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    @Override
    public void realmSet$chatListStr(String chatListStr) {
        this.chatListStr = chatListStr;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$createName(String createName) {
        this.createName = createName;
    }

    @Override
    public void realmSet$createTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$ctime(int ctime) {
        this.ctime = ctime;
    }

    /**
     * Stores any int as the id, with no uniqueness or sign check.
     */
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$photoListStr(String photoListStr) {
        this.photoListStr = photoListStr;
    }

    @Override
    public void realmSet$supplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    @Override
    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }


    /**
     * Setters route through realmSet$ so a managed instance is written to the database; call them
     * within a write transaction in that case.
     */
    public void setAddress(String address) {
        this.realmSet$address(address);
    }

    public void setChatCount(int chatCount) {
        this.realmSet$chatCount(chatCount);
    }

    public void setChatListStr(String chatListStr) {
        this.realmSet$chatListStr(chatListStr);
    }

    public void setContent(String content) {
        this.realmSet$content(content);
    }

    public void setCreateName(String createName) {
        this.realmSet$createName(createName);
    }

    public void setCreateTime(String createTime) {
        this.realmSet$createTime(createTime);
    }

    public void setCtime(int ctime) {
        this.realmSet$ctime(ctime);
    }

    public void setId(int id) {
        this.realmSet$id(id);
    }

    public void setImageUrl(String imageUrl) {
        this.realmSet$imageUrl(imageUrl);
    }

    /**
     * Stores the value as given; an out-of-range latitude is kept as is.
     */
    public void setLatitude(double latitude) {
        this.realmSet$latitude(latitude);
    }

    public void setLongitude(double longitude) {
        this.realmSet$longitude(longitude);
    }

    public void setPhotoListStr(String photoListStr) {
        this.realmSet$photoListStr(photoListStr);
    }

    public void setSupplierId(int supplierId) {
        this.realmSet$supplierId(supplierId);
    }

    /**
     * Does not touch createTime or ctime; those stay as they were.
     */
    public void setTimeStamp(long timeStamp) {
        this.realmSet$timeStamp(timeStamp);
    }

    public void setTitle(String title) {
        this.realmSet$title(title);
    }

    public void setType(int type) {
        this.realmSet$type(type);
    }
}
