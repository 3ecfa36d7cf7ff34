package com.cn.evneren.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 分享到微信
 */
public class ShareUtils {
    private static final String WE_CHAT_PACKAGE = "com.tencent.mm";

    /**
     * 把文件分享给微信好友
     * <p>
     * Sends the file to the WeChat app with ACTION_SEND, as a FileProvider content Uri that WeChat
     * may read. Without WeChat installed a toast asks for it.
     */
    public static void shareWechatFriend(Context context, File file) {
        Uri uri = FileProviderUtils.getUriForFile(context, file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WE_CHAT_PACKAGE);
        intent.setType(TextUtils.isEmpty(type) ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showShortToast("请先安装微信");
        }
    }
}
