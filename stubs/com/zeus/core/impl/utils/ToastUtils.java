// Stand-in for the host SDK that loads this plug-in; not the host itself.
package com.zeus.core.impl.utils;

import android.widget.Toast;

import com.zeus.core.impl.ZeusSDK;

public class ToastUtils {
    public static void showToast(String msg) {
        Toast.makeText(ZeusSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
