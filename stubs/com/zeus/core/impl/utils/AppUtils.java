// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.core.impl.utils;

import android.content.Context;

public class AppUtils {
    /**
     * The application's label.
     */
    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
