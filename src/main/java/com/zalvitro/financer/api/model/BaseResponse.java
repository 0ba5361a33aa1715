/*
 * Gives each response model a toString that renders it as JSON via Gson.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.Gson;

public abstract class BaseResponse {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
