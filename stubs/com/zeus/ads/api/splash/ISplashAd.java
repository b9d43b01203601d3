// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.ads.api.splash;

public interface ISplashAd {
    void setAdListener(ISplashAdListener listener);

    void show(String scene);

    void destroy();
}
