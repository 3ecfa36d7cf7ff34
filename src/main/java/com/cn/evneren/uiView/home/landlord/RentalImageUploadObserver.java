/*
 * Receives image files from an RxJava stream and passes each one, as it arrives, to the rental
 * release screen's upImgFile. An error closes the shared loading dialog at once and toasts the
 * error message, while completion closes it after a short delay.
 */
package com.cn.evneren.uiView.home.landlord;

import android.os.Handler;
import android.os.Looper;

import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;

class RentalImageUploadObserver implements Observer<File> {
    final RentalReleaseAct activity;

    RentalImageUploadObserver(RentalReleaseAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull File file) {
        activity.upImgFile(file);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        DialogForLoading.getInstance().dismiss();
        ToastUtil.showShortToast(e.getMessage());
    }

    @Override
    public void onComplete() {
        // Posting to the main looper makes the dismissal run on the UI thread, 500 ms later,
        // whichever thread completed the stream.
        new Handler(Looper.getMainLooper()).postDelayed(() -> DialogForLoading.getInstance().dismiss(), 500);
    }
}
