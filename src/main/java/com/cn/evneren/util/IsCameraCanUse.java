package com.cn.evneren.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * 拍照前的检测
 */
public class IsCameraCanUse {

    /**
     * 检测当前是否无法拍照存储
     * <p>
     * The photo is taken with the system camera into the app's external Pictures directory.
     *
     * @return true when no photo can be taken: the device has no camera, or the external storage
     * that holds the photo file is not mounted; false when the camera may be opened
     */
    public static boolean cannotTakePhoto(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return true;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir));
    }
}
