/*
 * Keeps a static handle to the running application, so static helpers can reach its "MissCall"
 * preferences file and one shared Gson. onCreate restores the reject-calls flag into
 * BaseActivity.setting before any screen reads it.
 */
package com.zenrero;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The manifest's application. Holds the app's preferences, where the account details from the
 * server are kept as strings, and one Gson.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private static final Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because preferences() below dereferences instance.
        instance = this;
        // Only the stored string "1" turns rejecting on; a missing key gives "" and so 0.
        BaseActivity.setting = getPrefranceData("setting").equals("1") ? 1 : 0;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private static SharedPreferences preferences() {
        return instance.getSharedPreferences("MissCall", Context.MODE_PRIVATE);
    }

    /**
     * Gives the stored string, or "" when nothing is stored under the key.
     */
    public static String getPrefranceData(String key) {
        return preferences().getString(key, "");
    }

    public static void setPreferences(String key, String value) {
        // apply writes to disk in the background, but a get that follows in the same process
        // already sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    public static Gson getGson() {
        return gson;
    }
}
