// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.ads.api.banner;

public interface IBannerAd {
    void setAdListener(IBannerAdListener listener);

    void show(String scene);

    void hide();

    void destroy();
}
