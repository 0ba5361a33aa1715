// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor (com.franmontiel:
// PersistentCookieJar, not served): persistent cookies kept in SharedPreferences, each stored as
// its Set-Cookie text beside a URL of its domain, and read back with okhttp's own parser.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    /** The stored cookies that have not expired. */
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : prefs.getAll().values()) {
            Cookie cookie = decode((String) value);
            // Expired cookies are skipped here but stay stored, while the library's loadAll
            // returns every stored cookie and leaves expiry to the cookie jar.
            if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.putString(key(cookie), (cookie.secure() ? "https://" : "http://") + cookie.domain()
                    + "/ " + cookie);
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path()
                + "|" + cookie.name();
    }

    /** "scheme://domain/ Set-Cookie-text", parsed against that URL. */
    private static Cookie decode(String stored) {
        int space = stored.indexOf(' ');
        HttpUrl url = space > 0 ? HttpUrl.parse(stored.substring(0, space)) : null;
        return url != null ? Cookie.parse(url, stored.substring(space + 1)) : null;
    }
}
