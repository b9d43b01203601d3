// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.core.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The host's state that plug-ins read. The host sets the context, the flags and the user id.
 */
public class ZeusSDK {
    private static final ZeusSDK INSTANCE = new ZeusSDK();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private boolean mAgreePrivacyPolicy;
    private boolean mDebugMode;
    private boolean mLandscapeGame;
    private long mUserId;

    public static ZeusSDK getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean isAgreePrivacyPolicy() {
        return mAgreePrivacyPolicy;
    }

    public void setAgreePrivacyPolicy(boolean agree) {
        mAgreePrivacyPolicy = agree;
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public boolean isLandscapeGame() {
        return mLandscapeGame;
    }

    public void setLandscapeGame(boolean landscapeGame) {
        mLandscapeGame = landscapeGame;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }
}
