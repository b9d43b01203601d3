// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.core.impl.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.impl.ZeusSDK;

/**
 * The host's key-value settings, kept in SharedPreferences.
 */
public class ZeusStorageManager {
    private static final ZeusStorageManager INSTANCE = new ZeusStorageManager();

    public static ZeusStorageManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ZeusSDK.getInstance().getContext().getSharedPreferences("zeus_storage", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
