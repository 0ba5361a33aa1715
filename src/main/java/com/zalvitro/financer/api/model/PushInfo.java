/*
 * Read-only holder for a push payload: with no setters and no constructor arguments, its four
 * private fields are set by deserialization and then only read.
 */
package com.zalvitro.financer.api.model;

/**
 * A push message payload: title, description, type and the type's data as JSON text.
 */
public class PushInfo {

    private String title;
    private String description;
    private int type;
    private String data;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
