// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.ads.api.plugin;

public enum AdType {
    SPLASH, BANNER, INTERSTITIAL, NATIVE, VIDEO
}
