// Stand-in for the pay SDK's cookie store, which no registry serves: the cookies of the HTTP client, kept in
// the app's shared preferences so they outlive the process.
package com.MyCheck.Comunication;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.Date;
import java.util.List;

/** An Apache cookie store that writes every cookie to preferences and reads them back when made. */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS = "CookiePrefsFile";
    private final SharedPreferences prefs;
    private final BasicCookieStore cookies = new BasicCookieStore();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (String key : prefs.getAll().keySet()) {
            String[] v = prefs.getString(key, "").split("\t", -1);
            if (v.length < 5) continue;
            BasicClientCookie c = new BasicClientCookie(v[0], v[1]);
            c.setDomain(v[2].isEmpty() ? null : v[2]);
            c.setPath(v[3].isEmpty() ? null : v[3]);
            c.setExpiryDate(v[4].isEmpty() ? null : new Date(Long.parseLong(v[4])));
            cookies.addCookie(c);
        }
        clearExpired(new Date());
    }

    private static String key(Cookie c) {
        return c.getName() + "@" + c.getDomain() + c.getPath();
    }

    @Override
    public synchronized void addCookie(Cookie c) {
        cookies.addCookie(c);
        String expiry = c.getExpiryDate() == null ? "" : String.valueOf(c.getExpiryDate().getTime());
        prefs.edit().putString(key(c), c.getName() + "\t" + c.getValue() + "\t" + (c.getDomain() == null ? "" : c.getDomain())
                + "\t" + (c.getPath() == null ? "" : c.getPath()) + "\t" + expiry).apply();
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return cookies.getCookies();
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        SharedPreferences.Editor e = prefs.edit();
        for (Cookie c : cookies.getCookies()) {
            if (c.isExpired(date)) e.remove(key(c));
        }
        e.apply();
        return cookies.clearExpired(date);
    }

    @Override
    public synchronized void clear() {
        prefs.edit().clear().apply();
        cookies.clear();
    }
}
