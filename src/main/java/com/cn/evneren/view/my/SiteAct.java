/*
 * Runs the settings screen. onCreate reads the saved "user_info" preferences into fields, shows
 * them on three switches, and starts an asynchronous request for the latest version number; the
 * version number and APK path it returns are kept for the update flow. Two switches send their new
 * state to the server and save it locally only when the server reports success; the third switch
 * changes only the local audio mode. One onClick method handles the bound views and the buttons
 * inside the popups, which are built on demand. Logout and account removal both clear the stored
 * preferences and return an EXIT_LOGIN result before finishing.
 */
package com.cn.evneren.view.my;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.NewVersionRequest;
import com.cn.evneren.entity.RegisterRequest;
import com.cn.evneren.entity.UploadImageRequest;
import com.cn.evneren.util.DataConversionByShen;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DownloadUtil;
import com.cn.evneren.util.GlobalConsts;
import com.cn.evneren.util.ScreenUtils;
import com.google.gson.Gson;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 系统设置界面
 */

public class SiteAct extends BaseActivity implements View.OnClickListener {

    /**
     * onClick has a case for this id, and the same holds for every field below that carries
     * JFindViewOnClick.
     */
    @JFindView(R.id.site_back)
    @JFindViewOnClick(R.id.site_back)
    private ImageView siteBack;

    @JFindView(R.id.sign_out_btn)
    @JFindViewOnClick(R.id.sign_out_btn)
    private TextView signOutBtn;

    @JFindView(R.id.site_check_updates)
    @JFindViewOnClick(R.id.site_check_updates)
    private RelativeLayout siteCheckUpdates;

    @JFindView(R.id.site_destroy_account)
    @JFindViewOnClick(R.id.site_destroy_account)
    private RelativeLayout siteDestroyAccount;

    /**
     * Made visible only when the fetched version string differs from the installed one.
     */
    @JFindView(R.id.app_update_iv)
    private ImageView appUpdateIv;

    /* 弹出退出登录的popuwindow变量 */
    private PopupWindow signOutPW;
    /**
     * showSignOutPw creates the popup again on each call. The exit and cancel cases in onClick
     * dismiss it, so they assume the popup has already been shown.
     */
    private View signOutView;

    /* 弹出更新信息的popuwindow变量 */
    private PopupWindow updatedPW;
    /**
     * Created in showUpdatedPW and dismissed by the define_updated and cancel_updated clicks.
     */
    private View updatedView;

    /* 下载pw变量 */
    private PopupWindow progressBarPW;
    /**
     * While this popup is showing, dispatchTouchEvent blocks all touches to the activity. Only the
     * download callbacks dismiss it.
     */
    private View progressBarView;

    /**
     * One client serves the version, switch, logout, and account-removal requests.
     */
    private OkHttpClient okHttpClient;

    /**
     * Installed version name. It is set in onCreate before the version request starts, so the
     * response callback has a value to compare against.
     */
    private String versionNumber;
    /**
     * Stays null until a successful version response arrives. It is written on an OkHttp thread
     * and read on the UI thread.
     */
    private String newVersionNumber;
    /**
     * Replaced by the version path from the server and passed to DownloadUtil when the user
     * confirms the update.
     */
    private String apkUrl;
    //uid，sessionId
    private String sessionId;
    /**
     * Sent with sessionId as query parameters on every user request.
     */
    private String soleId;
    /**
     * isLook holds the value the switch just chose; houseLookStatus is the value read from
     * preferences at start.
     */
    private String isLook, houseLookStatus;
    private String isLike, houseLikeStatus;
    /**
     * Stored as "1" or "0" by the third switch; onCreate reads it back.
     */
    private String soundStatus;

    /**
     * Filled each time showUpdatedPW inflates a new popup view.
     */
    private TextView updatedVersionNumber, updatedMessage;
    /**
     * Reassigned with a fresh editor by each callback before it writes, so no edits carry over
     * between writes.
     */
    private SharedPreferences.Editor editor;

    /* 控件 */
    @JFindView(R.id.switch_bar_01)
    private Switch switchBar1;
    /**
     * Mirrors houseLikeStatus, just as switchBar1 above mirrors houseLookStatus.
     */
    @JFindView(R.id.switch_bar_02)
    private Switch switchBar2;
    /**
     * Mirrors soundStatus and switches the audio mode; it makes no network request.
     */
    @JFindView(R.id.switch_bar_03)
    private Switch switchBar3;

    /* 下载 */
    private ProgressBar downProgressbar;
    /**
     * Progress label; like downProgressbar, it is bound in showDownPW and updated by
     * onDownLoading.
     */
    private TextView downTv;

    private DialogByTwoButton dialog2;
    private DialogByOneButton dialog;

    /**
     * The client is created here so it already exists when onCreate sends the version request.
     */
    public SiteAct() {
        apkUrl = "";
        isLike = "";
        okHttpClient = new OkHttpClient();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_layout);
        // Must follow setContentView, because binding looks up views in the inflated layout.
        Jet.bind(this);

        // A missing key gives the default "", which initSwitchBar treats as neither on nor off.
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        sessionId = spf.getString("sessionId", "");
        soleId = spf.getString("soleId", "");
        houseLookStatus = spf.getString("houseLookStatus", "");
        houseLikeStatus = spf.getString("houseLikeStatus", "");
        soundStatus = spf.getString("soundStatus", "");

        // Runs after the preference fields are read, because it branches on them.
        initSwitchBar();

        versionNumber = DataConversionByShen.getVersionName(this);

        // Returns at once; the result arrives on a background thread.
        getNewVersionNumber();
    }

    /**
     * Each switch is set only when its stored value is exactly "1" or "0"; any other value leaves
     * the layout default. The listeners are attached after setChecked, so restoring the saved
     * state sends no request.
     */
    private void initSwitchBar() {
        if (TextUtils.equals("1", houseLookStatus)) {
            switchBar1.setChecked(true);
        } else {
            if (TextUtils.equals("0", houseLookStatus)) {
                switchBar1.setChecked(false);
            }
        }

        if (TextUtils.equals("1", houseLikeStatus)) {
            switchBar2.setChecked(true);
        } else {
            if (TextUtils.equals("0", houseLikeStatus)) {
                switchBar2.setChecked(false);
            }
        }

        if (TextUtils.equals("1", soundStatus)) {
            switchBar3.setChecked(true);
        } else {
            if (TextUtils.equals("0", soundStatus)) {
                switchBar3.setChecked(false);
            }
        }

        // Every toggle sends a request. On failure a toast appears, but the switch stays toggled
        // and the stored value keeps its old state.
        switchBar1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isLook = "1";
                    setIsLook(isLook);
                } else {
                    isLook = "0";
                    setIsLook(isLook);
                }
            }
        });

        switchBar2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isLike = "1";
                    setIsLike(isLike);
                } else {
                    isLike = "0";
                    setIsLike(isLike);
                }
            }
        });

        // Applies the mode and saves it at once, with no server call.
        switchBar3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //切换到通话模式
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // Communication mode switches audio routing, for example to the earpiece.
                    // Unchecking restores MODE_NORMAL.
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                    editor.putString("soundStatus", "1");
                    editor.apply();
                } else {
                    //恢复普通模式
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                    editor.putString("soundStatus", "0");
                    editor.apply();
                }
            }
        });
    }

    /* 客户端请求APP最新版本 */
    private void getNewVersionNumber() {
        // If the request fails, nothing is set. newVersionNumber then stays null, and a
        // check-updates press shows the cannot-fetch toast.
        Request request = new Request.Builder()
                .url("http://203.0.113.1:8080/house-api/version/getNewVersionNumber")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                // Parsed with Gson; isSuccess decides whether the result fields are read.
                NewVersionRequest newVersionRequest = gson.fromJson(response.body().string(), NewVersionRequest.class);
                if (newVersionRequest.isSuccess()) {
                    NewVersionRequest.NewVersionResult result = newVersionRequest.getResult();
                    newVersionNumber = result.getVersionNumber();
                    apkUrl = result.getVersionPath();

                    // The OkHttp callback runs off the main thread, so the view change is posted
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any difference counts, not only a higher version. For example,
                            // installed "1.0.2" against server "1.0.3" shows the icon, and equal
                            // strings keep it hidden.
                            if (!TextUtils.equals(newVersionNumber, versionNumber)) {
                                appUpdateIv.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    // 设置houseLookStatus开关
    private void setIsLook(final String isLook) {
        // Sends the houseLookStatus change as a GET with status, jsessionid and soleId in the
        // query. The parameter is final so the inner Runnable can read it.
        Request request = new Request.Builder()
                .url("http://203.0.113.1:8080/house-api/users/setHouseLookStatus/forMy?status=" + isLook + "&jsessionid="
                        + sessionId + "&soleId=" + soleId)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SiteAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                final RegisterRequest siteRequest = gson.fromJson(response.body().string(), RegisterRequest.class);
                // The preference is written only after the server confirms, so the stored value
                // follows the server state.
                if (siteRequest.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                            // The listener passes only "1" or "0", so one of these branches always
                            // writes.
                            if (TextUtils.equals(isLook, "1")) {
                                editor.putString("houseLookStatus", "1");
                                editor.apply();
                            } else {
                                if (TextUtils.equals(isLook, "0")) {
                                    editor.putString("houseLookStatus", "0");
                                    editor.apply();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    // 设置houseLikeStatus开关
    private void setIsLike(final String isLike) {
        // Same flow as setIsLook, but for houseLikeStatus and its own endpoint.
        Request request = new Request.Builder()
                .url("http://203.0.113.1:8080/house-api/users/setHouseLikeStatus/forMy?status=" + isLike + "&jsessionid="
                        + sessionId + "&soleId=" + soleId)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SiteAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                final RegisterRequest siteRequest = gson.fromJson(response.body().string(), RegisterRequest.class);
                if (siteRequest.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                            if (TextUtils.equals("1", isLike)) {
                                editor.putString("houseLikeStatus", "1");
                                editor.apply();
                            } else {
                                if (TextUtils.equals("0", isLike)) {
                                    editor.putString("houseLikeStatus", "0");
                                    editor.apply();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Also receives clicks from the popup buttons, because the show methods register this activity
     * as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.site_back:
                SiteAct.this.finish();
                break;
            //销毁当前账号，账号信息与sessionid都会被销毁
            case R.id.site_destroy_account:
                // Removal runs in steps: confirm in this dialog, POST the request, show a
                // one-button notice on success, then clear the data and finish.
                dialog2 = new DialogByTwoButton(this, "提示", "销毁后当前账号所发布的房源需求等信息都不会做保存，确定要销毁吗？", "取消",
                        "确定");
                dialog2.show();
                dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                    @Override
                    public void doNegative() {
                        dialog2.dismiss();
                    }

                    @Override
                    public void doPositive() throws JSONException {
                        dialog2.dismiss();

                        // The identifiers travel in the query, and OkHttp's post needs a body, so
                        // an empty JSON body is sent.
                        RequestBody body = RequestBody.create(GlobalConsts.JSON, "");
                        Request request = new Request.Builder()
                                .url("http://203.0.113.1:8080/house-api/users/destroy/forMy?jsessionid="
                                        + sessionId + "&soleId=" + soleId)
                                .post(body)
                                .build();
                        okHttpClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(SiteAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                Gson gson = new Gson();
                                final UploadImageRequest uploadImageRequest = gson.fromJson(response.body().string(), UploadImageRequest.class);
                                // Only the success flag of the parsed response is checked. On a
                                // failed result nothing happens and the screen stays open.
                                if (uploadImageRequest.isSuccess()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog = new DialogByOneButton(SiteAct.this, "提示", "当前登录账号的信息已全部销毁，请使用其他账号登录", "确定");
                                            dialog.show();
                                            dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                                @Override
                                                public void doPositive() {
                                                    dialog.dismiss();
                                                    /* 清空用户信息 */
                                                    SharedPreferences.Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                                                    // clear removes every key in user_info, including
                                                    // the session, the switch states and soundStatus.
                                                    editor.clear();
                                                    editor.apply();

                                                    Intent intent = new Intent();
                                                    // The activity that started this one for a result
                                                    // receives RESULT_OK with EXIT_LOGIN set to "yes".
                                                    intent.putExtra("EXIT_LOGIN", "yes");
                                                    setResult(RESULT_OK, intent);

                                                    SiteAct.this.finish();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.sign_out_btn:
                showSignOutPw();
                break;
            case R.id.site_check_updates:
                // Storage permission is checked first. If it is missing, the press only requests
                // it (request code 0) and the version check waits for the next press.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Empty when the version response has not arrived yet or did not succeed.
                    if (!TextUtils.isEmpty(newVersionNumber)) {
                        if (!TextUtils.equals(versionNumber, newVersionNumber)) {
                            showUpdatedPW();
                        } else {
                            Toast.makeText(SiteAct.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SiteAct.this, "无法获取最新版本", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    EasyPermissions.requestPermissions(this, "需要获取访问本地文件功能权限，请授权以获取更好的服务",
                            0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            // Comes from the sign-out popup, which is dismissed before the logout POST is sent.
            case R.id.exit_login_btn:
                signOutPW.dismiss();
                RequestBody body = RequestBody.create(GlobalConsts.JSON, "");
                Request request = new Request.Builder()
                        .url("http://203.0.113.1:8080/house-api/users/logout/forMy?jsessionid="
                                + sessionId + "&soleId=" + soleId)
                        .post(body)
                        .build();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SiteAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Gson gson = new Gson();
                        final RegisterRequest registerRequest = gson.fromJson(response.body().string(), RegisterRequest.class);
                        // On success the same cleanup and result as account removal follow. On a
                        // failed result the screen stays open with no message.
                        if (registerRequest.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    /* 清空用户信息 */
                                    SharedPreferences.Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                                    editor.clear();
                                    editor.apply();

                                    Intent intent = new Intent();
                                    intent.putExtra("EXIT_LOGIN", "yes");
                                    setResult(RESULT_OK, intent);

                                    SiteAct.this.finish();
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.exit_login_cancel_btn:
                signOutPW.dismiss();
                break;
            // The confirm popup is replaced by the progress popup before the download starts, so
            // the dimmed background carries over.
            case R.id.define_updated:
                updatedPW.dismiss();
                showDownPW();
                //获取最新apk进行升级
                DownloadUtil.getDefault().downLoad(apkUrl, new DownloadUtil.OnDownLoadListener() {
                    @Override
                    public void onDownLoadSuccess(final File file) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Dismissing first restores the window alpha through its dismiss
                                // listener, before the installer opens.
                                progressBarPW.dismiss();
                                installApk(file);
                            }
                        });
                    }

                    @Override
                    public void onDownLoading(final int progress, final int total) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Integer percentage. For example, progress 512 of total 2048
                                // gives 51200 / 2048 = 25, shown as "正在下载 25 %".
                                int progressBar = (progress * 100) / (total);
                                downProgressbar.setProgress(progressBar);
                                downTv.setText("正在下载 " + progressBar + " %");
                            }
                        });
                    }

                    @Override
                    public void onDownLoadFailed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBarPW.dismiss();
                                Toast.makeText(SiteAct.this, "下载失败，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                break;
            case R.id.cancel_updated:
                updatedPW.dismiss();
                break;
            default:
                break;
        }
    }

    /* 显示更新信息的pop弹窗 */
    private void showUpdatedPW() {
        // A fresh view and popup are built on each call, so the two TextView fields always point
        // at the current popup.
        updatedView = View.inflate(this, R.layout.updated_pw, null);

        // Divides before multiplying, so the remainder is dropped. For example, a width of 1085
        // gives 108 * 9 = 972.
        int screenWidth = ScreenUtils.getScreenWidth(this) / 10 * 9;
        updatedPW = new PopupWindow(updatedView, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        backgroundAlpha(this, 0.5f); // 设置背景透明度

        TextView defineUpdated = (TextView) updatedView.findViewById(R.id.define_updated);
        TextView cancelUpdated = (TextView) updatedView.findViewById(R.id.cancel_updated);
        updatedVersionNumber = (TextView) updatedView.findViewById(R.id.updated_version_number);
        updatedMessage = (TextView) updatedView.findViewById(R.id.updated_message);

        updatedVersionNumber.setText("当前版本是V" + versionNumber + "，新版本为V" + newVersionNumber);

        defineUpdated.setOnClickListener(this);
        cancelUpdated.setOnClickListener(this);

        // Focusable and outside-touchable, so a tap outside closes the popup, and the dismiss
        // listener then restores the window alpha.
        updatedPW.setFocusable(true);
        updatedPW.setOutsideTouchable(true);
        updatedPW.setBackgroundDrawable(new ColorDrawable(0));
        updatedPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        updatedPW.showAtLocation(updatedView, Gravity.CENTER, 0, 0);

        //设置PopupWindow的OnDismissListener
        updatedPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(SiteAct.this, 1f);
            }
        });
    }

    /* 显示下载apk的pop弹窗 */
    private void showDownPW() {
        // Unlike the update popup, this one is neither focusable nor outside-touchable, so touches
        // cannot close it.
        progressBarView = View.inflate(this, R.layout.down_layout, null);

        int screenWidth = ScreenUtils.getScreenWidth(this) / 10 * 9;
        progressBarPW = new PopupWindow(progressBarView, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        backgroundAlpha(this, 0.5f); // 设置背景透明度

        downProgressbar = (ProgressBar) progressBarView.findViewById(R.id.down_progressbar);
        downTv = (TextView) progressBarView.findViewById(R.id.down_tv);

        progressBarPW.setFocusable(false);
        progressBarPW.setOutsideTouchable(false);
        progressBarPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        progressBarPW.showAtLocation(progressBarView, Gravity.CENTER, 0, 0);

        //设置PopupWindow的OnDismissListener
        progressBarPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(SiteAct.this, 1f);
            }
        });
    }

    /* 显示退出登录的pop弹窗 */
    private void showSignOutPw() {
        // Full width, anchored to the bottom edge, with a slide-style animation.
        signOutView = LayoutInflater.from(this).inflate(R.layout.sign_out_pw, null);

        signOutPW = new PopupWindow(signOutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        signOutPW.setFocusable(true);
        signOutPW.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        signOutPW.setAnimationStyle(R.style.AnimationDownFade);

        signOutPW.showAtLocation(signOutView, Gravity.BOTTOM, 0, 0);
        // Dims the activity window once the popup is shown; the dismiss listener sets it back to
        // 1.
        backgroundAlpha(this, 0.6f); // 设置背景透明度

        Button exitLoginBtn = (Button) signOutView.findViewById(R.id.exit_login_btn);
        Button exitLoginCancelBtn = (Button) signOutView.findViewById(R.id.exit_login_cancel_btn);

        exitLoginBtn.setOnClickListener(this);
        exitLoginCancelBtn.setOnClickListener(this);

        //设置PopupWindow的OnDismissListener
        signOutPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(SiteAct.this, 1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param activity Activity对象
     * @param bgAlpha  屏幕透明度0.0-1.0 1表示不透明
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        // Changes the alpha of the activity's own window; each popup is a separate window and
        // keeps its own look. Each show method passes a value below 1, and its dismiss listener
        // passes 1f.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 安装新版本apk
     *
     * @param file 新版本的apk文件
     */
    private void installApk(File file) {
        // Opens the installer only after isSignedAsThisApp accepts the file; otherwise it shows a
        // toast and returns.
        if (!isSignedAsThisApp(file)) {
            Toast.makeText(SiteAct.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The APK MIME type lets the system package installer handle the view intent.
        // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /* 检查apk的包名与签名是否与当前应用一致 */
    private boolean isSignedAsThisApp(File file) {
        // Returns false when the archive cannot be parsed, has no signatures, or declares a
        // different package name. Otherwise the installed app's signatures are read and compared.
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !TextUtils.equals(archiveInfo.packageName, getPackageName())) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures pair by pair, so both the count and the order
            // must match. An APK with the same package name but a different signing key returns
            // false.
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returning false while the download popup shows drops every touch, so the switches and
     * buttons cannot react until the download ends.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != progressBarPW && progressBarPW.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
