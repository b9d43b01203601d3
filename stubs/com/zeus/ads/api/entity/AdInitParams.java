// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.ads.api.entity;

/**
 * The start-up values the host passes to a plug-in.
 */
public class AdInitParams {
    private String mAppId;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }
}
