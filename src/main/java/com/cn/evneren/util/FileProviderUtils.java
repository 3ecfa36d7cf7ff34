package com.cn.evneren.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 通过FileProvider把应用内的文件转换为可分享给其他应用（相机、微信等）的content Uri
 * <p>
 * The provider is declared in the manifest with the authority "&lt;packageName&gt;.FileProvider"
 * and the paths of res/xml/file_paths.xml.
 */
public class FileProviderUtils {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
    }
}
