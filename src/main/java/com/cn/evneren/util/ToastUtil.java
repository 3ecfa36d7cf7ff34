package com.cn.evneren.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cn.evneren.com.CYMFApplication;

/**
 * Short toasts on the application context. Callable from any thread: off the main thread the
 * toast is posted to the main looper.
 */
public class ToastUtil {

    public static void showShortToast(String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(CYMFApplication.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(CYMFApplication.getContext(), text, Toast.LENGTH_SHORT).show());
        }
    }
}
