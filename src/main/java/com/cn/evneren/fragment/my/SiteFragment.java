/*
 * Settings screen for the signed-in user. On view creation it reads the session id, sole id, three
 * stored switch states, the latest version number and the APK address from the "user_info"
 * preferences. Toggling the first two switches sends a GET request, and a successful reply stores
 * the new status back in preferences. The third switch is stored locally only. The update row
 * compares version strings and then runs a chain: confirm popup, install-permission check,
 * download with a progress popup, then the package installer. Sign-out posts a logout request,
 * logs out of RongIM, clears "user_info" and finishes the host activity with a result.
 */
package com.cn.evneren.fragment.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.cn.evneren.R;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.DownLoadUtil;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ScreenUtils;
import com.cn.evneren.util.ToastUtil;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.rong.imkit.RongIM;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

public class SiteFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated only on the first onCreateView and returned again afterwards, so later calls reuse
     * the same views and bindings.
     */
    private View rootView;
    /**
     * Clicks on this view are handled by the base_top_bar_back case in onClick.
     */
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;

    @JFindView(R.id.switch_bar_01)
    private Switch switchBar1; //开启后，将不给您发布或售出房源被人浏览，不推荐
    @JFindView(R.id.switch_bar_02)
    private Switch switchBar2; //开启后，将不给您发布或售出房源点赞被人收到消息，不推荐
    @JFindView(R.id.switch_bar_03)
    private Switch switchBar3; //开启优质房源在首页banner推荐

    @JFindViewOnClick(R.id.site_tv4)
    private TextView siteTv4; //关于我们
    @JFindViewOnClick(R.id.site_tv5)
    private TextView siteTv5; //版本更新
    @JFindViewOnClick(R.id.site_tv6)
    private TextView siteTv6; //注销账号
    @JFindViewOnClick(R.id.site_tv7)
    private TextView siteTv7; //意见反馈

    @JFindViewOnClick(R.id.sign_out_btn)
    private TextView signOutBtn; //退出登录

    /**
     * Read from preferences in onViewCreated and appended, together with soleId, as query
     * parameters to each server request this screen sends.
     */
    private String sessionId;
    private String soleId;
    private String isLook; //是否开启开启被人浏览
    private String isLike = ""; //是否开启开启被点赞

    private String versionNumber; //当前版本号
    /**
     * Empty when the preference was never written, in which case the update row reports that the
     * latest version cannot be fetched.
     */
    private String newVersionNumber; //最新版本号
    /**
     * A new instance is built on each showUpdatedPW call, and the confirm and cancel cases in
     * onClick dismiss it.
     */
    private PopupWindow updatedPW;
    /**
     * Download address handed to DownLoadUtil, loaded from the "apk_url" preference.
     */
    private String apkUrl = "";

    /**
     * Created by showDownPW right before a download starts; the download callbacks write into the
     * bar and the text and dismiss the popup.
     */
    private PopupWindow progressBarPW;
    private ProgressBar downProgressbar;
    private TextView downTv;

    /**
     * Built by showSignOutPw; dismissed by either of its two buttons or by a touch outside it.
     */
    private PopupWindow signOutPW;
    /**
     * Shared by the switch listeners and the request callbacks; each writer obtains a fresh editor
     * before putting values, so the field only holds the most recent one.
     */
    private SharedPreferences.Editor editor;

    private DialogByOneButton dialog;
    private DialogByTwoButton dialog2; //提示是否允许安装未知来源应用
    /**
     * Registered in onViewCreated; opens the unknown-sources settings page and re-runs
     * checkInstallApk when that page returns RESULT_OK.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * These hold "1", "0", or an empty string when the key was never stored.
     */
    private String houseLookStatus; //房源是被看到的状态
    private String houseLikeStatus; //房源是被点赞的状态
    private String houseRecommendStatus; //房源是被推荐的状态

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The null check also prevents a second Jet.bind, which would otherwise rebind every
        // annotated field to a new view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_site_layout, container, false);
            //进行所有控件的绑定
            Jet.bind(this, rootView);
            baseTopBarTv.setText("设置");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing keys come back as empty strings, not null, so the TextUtils comparisons below
        // never see null from here.
        SharedPreferences pref = requireActivity().getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        sessionId = pref.getString("sessionId", "");
        soleId = pref.getString("soleId", "");
        houseLookStatus = pref.getString("houseLookStatus", "");
        houseLikeStatus = pref.getString("houseLikeStatus", "");
        houseRecommendStatus = pref.getString("houseRecommendStatus", "");
        newVersionNumber = pref.getString("new_version_number", ""); //最新版本号
        apkUrl = pref.getString("apk_url", "");  //最新的APK下载地址

        // initSwitchBar sets the saved states before it attaches the listeners, so restoring state
        // at startup does not send any request.
        initSwitchBar();
        initResultListener();

        versionNumber = FunctionByPersonal.getVersionName(requireActivity());
        if (TextUtils.equals(newVersionNumber, versionNumber)) {

        }

    }

    //初始化开关栏
    private void initSwitchBar() {
        // Only "1" and "0" change a switch; an empty or unknown value leaves the state defined in
        // the layout.
        if (TextUtils.equals("1", houseLookStatus)) {
            switchBar1.setChecked(true);
        } else if (TextUtils.equals("0", houseLookStatus)) {
            switchBar1.setChecked(false);
        }

        if (TextUtils.equals("1", houseLikeStatus)) {
            switchBar2.setChecked(true);
        } else if (TextUtils.equals("0", houseLikeStatus)) {
            switchBar2.setChecked(false);
        }

        if (TextUtils.equals("1", houseRecommendStatus)) {
            switchBar3.setChecked(true);
        } else if (TextUtils.equals("0", houseRecommendStatus)) {
            switchBar3.setChecked(false);
        }

        // Listeners are attached after the initial states are set, so only later changes, such as
        // user toggles, reach setIsLook and setIsLike.
        switchBar1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isLook = "1";
                setIsLook("1");
            } else {
                isLook = "0";
                setIsLook("0");
            }
        });

        switchBar2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isLike = "1";
                setIsLike("1");
            } else {
                isLike = "0";
                setIsLike("0");
            }
        });

        // Recommendation is kept only in preferences; no server call is made for this switch.
        switchBar3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editor = requireActivity().getSharedPreferences("user_info",
                        Context.MODE_PRIVATE).edit();
                editor.putString("houseRecommendStatus", "1");
                editor.apply();
            } else {
                editor = requireActivity().getSharedPreferences("user_info",
                        Context.MODE_PRIVATE).edit();
                editor.putString("houseRecommendStatus", "0");
                editor.apply();
            }
        });

    }

    /**
     * Sends the status as a plain query value along with the session parameters. houseLookStatus
     * is written only when the parsed reply reports success.
     */
    private void setIsLook(String isLook) {
        String str = "/users/setHouseLookStatus/forMy?status=" + isLook + "&jsessionid=" + sessionId
                + "&soleId=" + soleId;
        // The activity is captured here because calling requireActivity inside the callback would
        // throw if the fragment had been detached by the time the reply arrives.
        Activity activity = requireActivity();
        HttpRequestManager.getInstance(activity).Get(str, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                //把Json字符串转为对象
                String str = result.toString();
                // The reply is turned into a string and parsed as JSON into BaseRequest; only its
                // success flag decides whether preferences change.
                BaseRequest base = Gsons.getInstance().fromJson(str, BaseRequest.class);
                boolean success = base.isSuccess();
                if (success) {
                    editor = activity.getSharedPreferences("user_info", Activity.MODE_PRIVATE).edit();
                    if (TextUtils.equals(isLook, "1")) {
                        editor.putString("houseLookStatus", "1");
                        editor.apply();
                    } else if (TextUtils.equals(isLook, "0")) {
                        editor.putString("houseLookStatus", "0");
                        editor.apply();
                    }
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                // A failed request only shows a toast; the stored status keeps its previous value.
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    /**
     * Same flow as setIsLook, but for the like-notification status stored under "houseLikeStatus".
     */
    private void setIsLike(String isLike) {
        String str = "/users/setHouseLikeStatus/forMy?status=" + isLike + "&jsessionid=" + sessionId
                + "&soleId=" + soleId;
        Activity activity = requireActivity();
        HttpRequestManager.getInstance(activity).Get(str, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                //把Json字符串转为对象
                String str = result.toString();
                BaseRequest base = Gsons.getInstance().fromJson(str, BaseRequest.class);
                boolean success = base.isSuccess();
                if (success) {
                    editor = activity.getSharedPreferences("user_info", Activity.MODE_PRIVATE).edit();
                    if (TextUtils.equals("1", isLike)) {
                        editor.putString("houseLikeStatus", "1");
                        editor.apply();
                    } else if (TextUtils.equals("0", isLike)) {
                        editor.putString("houseLikeStatus", "0");
                        editor.apply();
                    }
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One handler serves the screen's rows and the buttons inside the update and sign-out
        // popups, because those popups register this fragment as their click listener.
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                // Finishes the whole host activity instead of popping the navigation stack.
                requireActivity().finish();
                break;

            case R.id.site_tv4: //关于我们
                Navigation.findNavController(v).navigate(R.id.action_siteFragment_to_aboutUsFragment);
                break;

            // An empty stored latest version leads to the network-problem toast, and no comparison
            // is made.
            case R.id.site_tv5: //版本更新
                //判断新版本号是否与当前版本号一致，如果不一致才弹出
                if (!TextUtils.isEmpty(newVersionNumber)) {
                    // Exact string comparison: stored "1.2.0" against installed "1.2.0" gives the
                    // up-to-date toast, while any difference, even "1.2" against "1.2.0", opens
                    // the update popup.
                    if (TextUtils.equals(versionNumber, newVersionNumber)) {
                        ToastUtil.showShortToast("您现在使用的已经是最新版本");
                    } else {
                        //有新版本，提醒用户更新
                        showUpdatedPW();
                    }
                } else {
                    ToastUtil.showShortToast("无法获取最新版本，请检查网络后重试");
                }
                break;

            case R.id.site_tv6: //注销账号
                // Account removal and sign-out both require a non-empty "uid" in preferences.
                if (isNotLoggedIn()) {
                    ToastUtil.showShortToast("请先登录或注册账号");
                } else {
                    //跳转注销页面
                    NavController navController = Navigation.findNavController(v);
                    navController.navigate(R.id.action_siteFragment_to_destroyAccountFragment);
                }
                break;

            case R.id.site_tv7: //意见反馈
                Bundle args = new Bundle();
                // Passes the stored latest version, not the installed one, under the key "number";
                // the value may be empty.
                args.putString("number", newVersionNumber);
                NavController navController = Navigation.findNavController(v);
                navController.navigate(R.id.action_siteFragment_to_feedBackFragment, args);
                break;

            case R.id.sign_out_btn: //退出登录
                if (isNotLoggedIn()) {
                    ToastUtil.showShortToast("请先登录或注册账号");
                } else {
                    showSignOutPw();
                }
                break;

            // Dismissing first restores full window opacity before the permission dialog or the
            // download popup appears.
            case R.id.define_updated: //确定更新
                updatedPW.dismiss();
                checkInstallApk();
                break;

            case R.id.cancel_updated: //取消更新
                updatedPW.dismiss();
                break;

            case R.id.exit_login_btn:
                signOutPW.dismiss();
                // The loading dialog is dismissed first in both callbacks, before any toast or
                // navigation.
                DialogForLoading.getInstance().show(requireActivity());
                String logout = "/users/logout/forMy?jsessionid=" + sessionId + "&soleId=" + soleId;
                // Posted with a null JSON body; every parameter travels in the query string.
                HttpRequestManager.getInstance(requireActivity()).PostWithJson(logout, null, new HttpRequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        String str = result.toString();
                        BaseRequest base = Gsons.getInstance().fromJson(str, BaseRequest.class);
                        boolean success = base.isSuccess();
                        DialogForLoading.getInstance().dismiss();
                        if (success) {
                            //退出融云
                            RongIM.getInstance().logout();
                            // clear removes every key in "user_info", including uid, session and
                            // switch states, so isNotLoggedIn returns true afterwards.
                            SharedPreferences.Editor editor = requireActivity().getSharedPreferences("user_info",
                                    Context.MODE_PRIVATE).edit();
                            editor.clear();
                            editor.apply();

                            // The result intent carries REQUEST_CODE 4 and EXIT_LOGIN "yes" back
                            // to whatever started the host activity.
                            Intent intent = new Intent();
                            intent.putExtra("REQUEST_CODE", 4);
                            intent.putExtra("EXIT_LOGIN", "yes");
                            requireActivity().setResult(Activity.RESULT_OK, intent);
                            requireActivity().finish();
                        } else {
                            // When the server replies without success, its own message is shown
                            // and the user stays signed in.
                            ToastUtil.showShortToast(base.getMessage());
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMsg) {
                        DialogForLoading.getInstance().dismiss();
                        ToastUtil.showShortToast(errorMsg);
                    }
                });
                break;

            case R.id.exit_login_cancel_btn:
                signOutPW.dismiss();
                break;
        }
    }

    private void showUpdatedPW() {
        @SuppressLint("InflateParams")
        View inflate = View.inflate(requireActivity(), R.layout.updated_pw, null);
        int screenWidth = ScreenUtils.getScreenWidth(requireActivity());
        // Width is nine tenths of the screen, with integer division done first: a 1080 px screen
        // gives 108 * 9 = 972 px, and a 1085 px screen also gives 972 px.
        int l = (screenWidth / 10) * 9;
        // Focusable, so the popup receives touches and the back key; together with outside-touch
        // it can be dismissed by tapping outside.
        updatedPW = new PopupWindow(inflate, l, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Dims the activity window to half opacity while the popup is shown; the dismiss listener
        // sets it back to 1.
        FunctionByPersonal.backgroundAlpha(requireActivity(), 0.5f);
        TextView defineBtn = inflate.findViewById(R.id.define_updated);
        TextView cancelBtn = inflate.findViewById(R.id.cancel_updated);
        TextView versionTv = inflate.findViewById(R.id.updated_version_number);
        TextView messageTv = inflate.findViewById(R.id.updated_message);
        String str = "当前版本是V:" + versionNumber + "，新版本为V:" + newVersionNumber;
        versionTv.setText(str);
        defineBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        updatedPW.setOutsideTouchable(true);
        updatedPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        updatedPW.showAtLocation(inflate, Gravity.CENTER, 0, 0);
        updatedPW.setOnDismissListener(() ->
                FunctionByPersonal.backgroundAlpha(requireActivity(), 1f));
    }

    //下载时显示的提示框
    private void showDownPW() {
        Activity activity = requireActivity();
        @SuppressLint("InflateParams")
        View inflate = View.inflate(activity, R.layout.down_layout, null);
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        int l = (screenWidth / 10) * 9;
        // Neither focusable nor outside-touchable, so the user cannot tap it away; only the
        // download success and failure callbacks dismiss it.
        progressBarPW = new PopupWindow(inflate, l, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        FunctionByPersonal.backgroundAlpha(activity, 0.5f);
        downProgressbar = inflate.findViewById(R.id.down_progressbar);
        downTv = inflate.findViewById(R.id.down_tv);
        progressBarPW.setOutsideTouchable(false);
        progressBarPW.setAnimationStyle(android.R.style.Animation_InputMethod);
        progressBarPW.showAtLocation(inflate, Gravity.CENTER, 0, 0);
        // Uses the captured activity rather than requireActivity, so restoring opacity on dismiss
        // does not depend on the fragment still being attached.
        progressBarPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(activity, 1f));
    }

    //退出登录的弹出框
    private void showSignOutPw() {
        View inflate = LayoutInflater.from(requireActivity()).inflate(R.layout.sign_out_pw, null);
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full-width popup anchored to the bottom edge and dimmed to 0.6, with the fade-down
        // animation style.
        signOutPW = new PopupWindow(inflate, w, h, true);
        FunctionByPersonal.backgroundAlpha(requireActivity(), 0.6f);
        Button exitLoginBtn = inflate.findViewById(R.id.exit_login_btn);
        Button exitLoginCancelBtn = inflate.findViewById(R.id.exit_login_cancel_btn);
        exitLoginBtn.setOnClickListener(this);
        exitLoginCancelBtn.setOnClickListener(this);
        signOutPW.setOutsideTouchable(true);
        signOutPW.setAnimationStyle(R.style.AnimationDownFade);
        signOutPW.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
        signOutPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(requireActivity(), 1f));
    }

    //开始下载前先检测是否允许安装未知来源应用，如果允许则开始下载，如果不允许则弹出提示
    private void checkInstallApk() {
        // Before Android 8.0 there is no per-app permission to install unknown apps to query, so
        // the download starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // canRequestPackageInstalls reports whether the user has allowed this app to install
            // packages.
            boolean b = requireActivity().getPackageManager().canRequestPackageInstalls();
            if (!b) {
                String message = "请为本APP授权可安装第三方应用权限";
                dialog2 = new DialogByTwoButton(requireActivity(), "提示", message, "取消", "确定");
                dialog2.show();
                dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                    @Override
                    public void doNegative() {
                        dialog2.dismiss();
                    }

                    @Override
                    public void doPositive() {
                        dialog2.dismiss();
                        // Opens the system page for this package's unknown-sources setting; the
                        // launcher callback checks again when the user comes back.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:" + "com.cn.evneren"));
                        resultLauncher.launch(intent);
                    }
                });
            } else {
                //可以直接下载安装
                downLoadApk();
            }
        } else {
            //可以直接下载安装
            downLoadApk();
        }
    }

    private void initResultListener() {
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // Only RESULT_OK re-runs the check; any other result code ends the flow, and
                    // the user has to tap update again.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // The permission is re-checked instead of starting the download directly,
                        // so the download only begins once permission is really granted.
                        checkInstallApk();
                    }
                }
        );
    }

    private void downLoadApk() {
        // The progress popup must exist before the download starts, because the progress callbacks
        // write into its bar and text view.
        showDownPW();
        Activity activity = requireActivity();
        DownLoadUtil.getDefault().downLoad(activity, apkUrl, new DownLoadUtil.OnDownLoadListener() {
            @Override
            public void onDownLoadSuccess(File file) {
                // Each callback posts its work with runOnUiThread, because popups and views may
                // only be changed on the main thread.
                activity.runOnUiThread(() -> {
                    progressBarPW.dismiss();
                    installApk(activity, file);
                });
            }

            @Override
            public void onDownLoading(long progressSize, int fileSize) {
                activity.runOnUiThread(() -> {
                    // The multiplication uses long arithmetic so large byte counts do not overflow
                    // int: 3,500,000 of 7,000,000 bytes gives 350,000,000 / 7,000,000 = 50, shown
                    // as "正在下载 50 %".
                    long schedule = progressSize * 100 / fileSize;
                    downProgressbar.setProgress((int) schedule);
                    String schedule_ = schedule + "";
                    String str = "正在下载 " + schedule_ + " %";
                    downTv.setText(str);
                });
            }

            @Override
            public void onDownLoadFailed() {
                activity.runOnUiThread(() -> {
                    progressBarPW.dismiss();
                    ToastUtil.showShortToast("下载失败，请稍后重试");
                });
            }
        });
    }

    //安装APP
    private void installApk(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本为7.0及以上，从FileProvider中获取Uri
            Uri uriForFile = FileProvider.getUriForFile(activity,
                    "com.cn.evneren.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            //转换为Uri
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        //如果是从非Activity的环境去启动Activity，必须加入这个标志设置
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // ACTION_VIEW with the package-archive MIME type opens the system package installer for
        // the downloaded file.
        activity.startActivity(intent);
    }

    /**
     * An empty or missing uid counts as signed out.
     */
    private boolean isNotLoggedIn() {
        SharedPreferences pref = requireActivity().getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        String uid = pref.getString("uid", "");
        return TextUtils.isEmpty(uid);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the default handling, the permission results are also passed to EasyPermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
