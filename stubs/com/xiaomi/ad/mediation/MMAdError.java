// Stand-in for the Xiaomi ad SDK: it fetches nothing and shows a plain placeholder; not the SDK itself.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
