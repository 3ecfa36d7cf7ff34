/*
 * Shows and edits the signed-in user's profile, starting from values cached in the "user_info"
 * shared preferences. Nickname changes are checked with stringFilter and posted to setUserInfo,
 * either from the save button or from a confirm dialog shown on back. An avatar change runs from
 * the head tap through a popup, a permission check and an ActivityResult launcher into upImgFile.
 * upImgFile compresses the picture with Luban, uploads the file, then posts the returned URL to
 * setHead and caches it. The uploaded URL is kept in imageString and handed back to the host
 * activity through setResult with REQUEST_CODE 1904 when the user leaves.
 */
package com.cn.evneren.fragment.my;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.SetAvatarRequest;
import com.cn.evneren.entity.UploadImageRequest;
import com.cn.evneren.util.BitmapUtils;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.FileProviderUtils;
import com.cn.evneren.util.FileUtil;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.IsCameraCanUse;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.ToastUtil;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.JsonObject;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Handles clicks both for the views Jet binds and for the popup's buttons, which showCameraPW
 * wires to this same listener.
 */
public class PersonalCenterFragment extends Fragment implements View.OnClickListener {

    /**
     * Cached so that a second onCreateView returns the same view without inflating or binding
     * again.
     */
    private View rootView;
    /**
     * Fields marked JFindViewOnClick are the ones whose ids onClick handles.
     */
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindView(R.id.personal_center_id)
    private TextView personalCenterId;
    @JFindView(R.id.personal_center_phone)
    private TextView personalCenterPhone;
    @JFindViewOnClick(R.id.personal_center_agent_set_work_time)
    private TextView personalCenterAgentSetWorkTime;
    @JFindView(R.id.personal_center_iv1)
    private ImageView personalCenterIv1;
    @JFindViewOnClick(R.id.personal_center_head)
    private ShapeableImageView personalCenterHead;
    @JFindView(R.id.personal_center_name)
    private EditText personalCenterName;
    @JFindViewOnClick(R.id.modify_and_save_btn)
    private TextView modifyAndSaveBtn;
    /**
     * Rebuilt on every head tap. The camera, album and cancel branches dismiss it.
     */
    private PopupWindow displayPW;
    /**
     * Read once in onViewCreated. sessionId and soleId are appended to every request URL, and
     * nickName is the stored name used to detect an edit on back.
     */
    private String sessionId, soleId, nickName, agentStatus;
    /**
     * Holds the URL returned by a successful upload during this visit. A non-empty value makes the
     * back button report a result even when the nickname is unchanged.
     */
    private String imageString = "";
    /**
     * Kept in a field so the confirm lambda can dismiss the same dialog it was set on.
     */
    private DialogByOneButton dialog;

    private ActivityResultLauncher<Uri> cameraLauncher;
    private ActivityResultLauncher<String> albumLauncher;
    /**
     * The file the camera writes into. It is created just before launch and read back in the
     * TakePicture callback.
     */
    private File imageFile;
    String TAG="test";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and binding happen only the first time. The bound view fields are not null
        // after this block.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personal_center_layout, container, false);
            Jet.bind(this, rootView);
            baseTopBarTv.setText("个人信息");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every field shown here comes from the local cache; no profile request is made on open.
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String uid = sharedPreferences.getString("uid", "");
        String type = sharedPreferences.getString("type", "");
        String phone = sharedPreferences.getString("phone", "");
        String headImage = sharedPreferences.getString("headImage", "");
        sessionId = sharedPreferences.getString("sessionId", "");
        soleId = sharedPreferences.getString("soleId", "");
        nickName = sharedPreferences.getString("nickName", "");
        agentStatus = sharedPreferences.getString("agent_status", "");
        // Type "0" hides the work-time entry together with its arrow icon. Any other value,
        // including an empty one, leaves them visible.
        if (TextUtils.equals("0", type)) {
            personalCenterAgentSetWorkTime.setVisibility(View.GONE);
            personalCenterIv1.setVisibility(View.GONE);
        }
        // The id is shown with a prefix only when one is cached. For example, uid "42" displays as
        // "CYMF_42".
        if (!TextUtils.equals("", uid)) {
            personalCenterId.setText("CYMF_" + uid);
        }
        if (!TextUtils.equals("", phone)) {
            personalCenterPhone.setText(phone);
        }

        // The literal text "null" gets the optional-name hint. An empty cached value instead goes
        // through setText and shows as an empty field.
        if (TextUtils.equals("null", nickName)) {
            personalCenterName.setHint("编辑昵称(非必填)");
        } else {
            personalCenterName.setText(nickName);
        }
        // An empty stored value or the literal text "null" counts as having no avatar.
        if (TextUtils.isEmpty(headImage) || TextUtils.equals("null", headImage)) {
            personalCenterHead.setImageResource(R.drawable.head);
        } else {
            Glide.with(requireActivity()).load(headImage).into(personalCenterHead);
        }
        // Restores the pending camera file after recreation, so the TakePicture callback can still
        // upload the file it asked the camera to fill.
        if (savedInstanceState != null) {
            String savedPath = savedInstanceState.getString("imageFilePath");
            if (savedPath != null) {
                imageFile = new File(savedPath);
            }
        }
        // success is true only when the camera saved a picture into imageFile's URI. A cancel
        // leaves the avatar untouched.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), success -> {
            if (success) {
                upImgFile(imageFile);
            }
        });

        // uri is null when the picker is closed without a choice. Otherwise the content URI is
        // resolved to a file path and then to a File before upload.
        albumLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) {
                String filePath = FileUtil.getPath(requireContext(), uri);
                File file = BitmapUtils.getDefault().FilePathConvertToFile(requireContext(), filePath);
                upImgFile(file);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                // The name counts as edited only when the trimmed text is non-empty and differs
                // from the cached nickName. For example, a cached "Tom" with the field "Tom "
                // compares equal and falls through to the avatar check.
                if (!TextUtils.isEmpty(personalCenterName.getText().toString().trim())
                        && !TextUtils.equals(nickName, personalCenterName.getText().toString().trim())) {
                    DialogByTwoButton dialog = new DialogByTwoButton(getActivity(), "提示", "您的昵称已做修改，是否保存？", "再想想", "确定");
                    dialog.show();
                    dialog.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                        @Override
                        public void doNegative() {
                            dialog.dismiss();
                        }

                        @Override
                        public void doPositive() {
                            dialog.dismiss();
                            // stringFilter drops every disallowed character, so any difference
                            // means the name contained one. For example, "Tom@1" filters to "Tom1"
                            // and is rejected.
                            if (!TextUtils.equals(personalCenterName.getText().toString().trim(), stringFilter(personalCenterName.getText().toString().trim()))) {
                                ToastUtil.showShortToast("昵称只能为文字或英文字母以及数字");
                                return;
                            }
                            // The loading dialog is dismissed in both callbacks below, whatever
                            // the server answers.
                            DialogForLoading.getInstance().show(getActivity());
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("nickname", personalCenterName.getText().toString().trim());

                            HttpRequestManager.getInstance(getActivity()).PostWithJson("/users/setUserInfo/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, jsonObject, new HttpRequestCallBack<Object>() {
                                @Override
                                public void onRequestSuccess(Object data) {
                                    // The reply is parsed into BaseRequest before the dialog
                                    // closes. Its success flag decides between caching the name
                                    // and showing the server message.
                                    BaseRequest request = Gsons.getInstance().fromJson(data.toString(), BaseRequest.class);
                                    DialogForLoading.getInstance().dismiss();
                                    if (request.isSuccess()) {
                                        // Caching the new name means the next visit shows it
                                        // without a server call.
                                        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("nickName", personalCenterName.getText().toString().trim());
                                        editor.apply();

                                        // The host reads REQUEST_CODE 1904, the avatar URL and the
                                        // new name from this intent.
                                        Intent intent = new Intent();
                                        intent.putExtra("REQUEST_CODE", 1904);
                                        intent.putExtra("SET_HEAD", imageString);
                                        intent.putExtra("SET_NAME", personalCenterName.getText().toString().trim());
                                        // SET_HEAD is empty when no avatar was uploaded during this visit.
                                        requireActivity().setResult(Activity.RESULT_OK, intent);
                                        requireActivity().onBackPressed();
                                    } else {
                                        ToastUtil.showShortToast(request.getMessage());
                                    }
                                }

                                @Override
                                public void onRequestFailed(String errorMessage) {
                                    DialogForLoading.getInstance().dismiss();
                                    ToastUtil.showShortToast(errorMessage);
                                }
                            });
                        }
                    });
                } else if (!TextUtils.isEmpty(imageString)) {
                    Intent intent = new Intent();
                    intent.putExtra("REQUEST_CODE", 1904);
                    intent.putExtra("SET_HEAD", imageString);
                    intent.putExtra("SET_NAME", personalCenterName.getText().toString().trim());
                    requireActivity().setResult(Activity.RESULT_OK, intent);
                    requireActivity().onBackPressed();
                } else {
                    // Nothing changed, so the fragment leaves without setting a result.
                    requireActivity().onBackPressed();
                }
                break;
            case R.id.personal_center_agent_set_work_time:
                // Only agent status "1" opens the date editor. It receives the cached uid as
                // AGENT_ID and replaces this fragment inside the container, on the back stack so
                // back returns here.
                if (TextUtils.equals("1", agentStatus)) {
                    AgentWorkDateBySetFragment dateBySetFragment = new AgentWorkDateBySetFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("AGENT_ID", requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("uid", ""));
                    dateBySetFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_left_out, R.anim.fragment_left_in, R.anim.fragment_right_out);
                    fragmentTransaction.addToBackStack(null).replace(R.id.fragment_layout_container, dateBySetFragment).commit();
                } else {
                    ToastUtil.showShortToast("您当前还未通过经纪人认证，待认证通过后再设置您的非工作日期");
                }
                break;
            case R.id.modify_and_save_btn:
                // The save button validates with the same filter as the back dialog. With no
                // connection the click does nothing further.
                String name = personalCenterName.getText().toString().trim();
                if (TextUtils.equals(name, stringFilter(name))) {
                    if (NetUtil.getInstance().isConnected(requireActivity())) {
                        DialogForLoading.getInstance().show(getActivity());
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("nickname", personalCenterName.getText().toString().trim());
                        HttpRequestManager.getInstance(getActivity()).PostWithJson("/users/setUserInfo/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, jsonObject, new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object data) {
                                BaseRequest request = Gsons.getInstance().fromJson(data.toString(), BaseRequest.class);
                                DialogForLoading.getInstance().dismiss();
                                if (request.isSuccess()) {
                                    // The preference write and the result are deferred until the
                                    // user confirms the success dialog. Dismissing it some other
                                    // way skips both.
                                    dialog = new DialogByOneButton(getActivity(), "提示", "用户信息修改成功", "确定");
                                    dialog.show();
                                    dialog.setClickListener(() -> {
                                        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("nickName", personalCenterName.getText().toString().trim());
                                        editor.apply();

                                        dialog.dismiss();
                                        Intent intent = new Intent();
                                        intent.putExtra("REQUEST_CODE", 1904);
                                        intent.putExtra("SET_HEAD", imageString);
                                        intent.putExtra("SET_NAME", personalCenterName.getText().toString().trim());
                                        requireActivity().setResult(Activity.RESULT_OK, intent);
                                        requireActivity().onBackPressed();
                                    });
                                } else {
                                    ToastUtil.showShortToast(request.getMessage());
                                }
                            }

                            @Override
                            public void onRequestFailed(String errorMessage) {
                                DialogForLoading.getInstance().dismiss();
                                ToastUtil.showShortToast(errorMessage);
                            }
                        });
                    }
                } else {
                    ToastUtil.showShortToast("昵称只能为文字或英文字母以及数字");
                }
                break;
            // A tap on the avatar only opens the chooser popup; the upload starts from the popup's
            // buttons.
            case R.id.personal_center_head:
                showCameraPW();
                break;
            case R.id.real_location_camera:
                // The camera is launched only when cannotTakePhoto returns false. Otherwise the popup
                // stays open and nothing happens.
                if (!IsCameraCanUse.cannotTakePhoto(getActivity())) {
                    accessCameraPermissions();
                    destroyPopupWindow();
                }
                break;
            // Unlike the camera branch, no device check is made here; the popup always closes
            // after the permission step.
            case R.id.real_location_album:
                accessAlbumPermissions();
                destroyPopupWindow();
                break;
            // Dismissing fires the popup's dismiss listener, which restores the window's full
            // opacity.
            case R.id.real_location_cancel:
                if (displayPW != null && displayPW.isShowing()) {
                    displayPW.dismiss();
                }
                break;
        }
    }

    /**
     * 显示PopupWindow
     */
    private void showCameraPW() {
        // Inflated with no parent because the popup supplies its own window. This is what the lint
        // suppression covers.
        @SuppressLint("InflateParams")
        View popupView = View.inflate(getActivity(), R.layout.real_location_pw_layout, null);

        // The final true makes the popup focusable, so it takes touches and the back key while
        // showing.
        displayPW = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Dims the activity behind the popup to 0.6. The dismiss listener below resets it to 1 on
        // any kind of dismissal.
        FunctionByPersonal.backgroundAlpha(requireActivity(), 0.6f);

        Button real_location_camera = popupView.findViewById(R.id.real_location_camera);
        Button real_location_album = popupView.findViewById(R.id.real_location_album);
        Button real_location_cancel = popupView.findViewById(R.id.real_location_cancel);

        real_location_camera.setOnClickListener(this);
        real_location_album.setOnClickListener(this);
        real_location_cancel.setOnClickListener(this);

        displayPW.setOutsideTouchable(true);//设置PopupWindow外部区域是否可触摸
        displayPW.setAnimationStyle(R.style.AnimationDownFade);

        // Anchored to the bottom of the window at offset 0,0. It uses the AnimationDownFade style
        // for entry and exit.
        displayPW.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        displayPW.setOnDismissListener(() -> FunctionByPersonal.backgroundAlpha(requireActivity(), 1));
    }

    /**
     * Without the CAMERA permission, explains why, then requests it with code 0 once the user
     * agrees. With the permission, prepares a target file and starts the camera.
     */
    private void accessCameraPermissions() {
        if (!EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.CAMERA)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提醒");
            builder.setMessage("需要获取访问相机功能权限，用来在上传你的房子图片时使用，请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The rationale text here repeats the dialog message. EasyPermissions can show
                    // it if the request needs explaining again.
                    EasyPermissions.requestPermissions(getActivity(), "需要获取访问相机功能权限，用来在上传你的房子图片时使用，请授权以获取更好的服务", 0, Manifest.permission.CAMERA);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {
            // Placed in the app's own external Pictures directory. A millisecond timestamp name
            // keeps each capture in a separate file.
            imageFile = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
            // The camera app writes through a FileProvider content URI, not a raw file path.
            Uri photoUri = FileProviderUtils.getUriForFile(requireContext(), imageFile);
            cameraLauncher.launch(photoUri);
        }
    }

    /**
     * Checks both read and write storage permissions together. A missing one triggers the
     * rationale dialog; otherwise the picker opens.
     */
    private void accessAlbumPermissions() {
        if (!EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提醒");
            builder.setMessage("需要获取访问相册功能权限，用来在上传你的房子图片时使用，请授权以获取更好的服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EasyPermissions.requestPermissions(requireActivity(), "需要获取访问相册功能权限，用来在上传你的房子图片时使用，请授权以获取更好的服务", 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {
            albumLauncher.launch("image/*");
        }
    }

    /**
     * Runs three steps in a chain: Luban compression, then a file upload whose reply carries the
     * image URL, then a setHead post with that URL. Each step starts only from the previous step's
     * success callback.
     */
    private void upImgFile(File file) {
        // ignoreBy(100) skips compression for files under 100 KB. The filter passes empty paths
        // and .gif files through without compressing them.
        Luban.with(getActivity())
                .load(file)
                .ignoreBy(100)
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // Shown when compression begins. It is closed after the upload's reply or
                        // on a compression error.
                        DialogForLoading.getInstance().show(getActivity());
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Receives either the compressed file or the original when Luban skipped
                        // compression.
                        HttpRequestManager.getInstance(getActivity()).PostWithFile(file, new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object data) {

                                UploadImageRequest request = Gsons.getInstance().fromJson(data.toString(), UploadImageRequest.class);

                                // The loading dialog is closed before setHead is called. That
                                // second request therefore runs with no dialog, and only its
                                // failure is reported.
                                DialogForLoading.getInstance().dismiss();
                                if (request.isSuccess()) {
                                    // Set as soon as the upload succeeds, before setHead answers.
                                    // The back and save paths report this URL even if setHead
                                    // later fails.
                                    imageString = request.getResult();
                                    Glide.with(requireActivity()).load(imageString).into(personalCenterHead);

                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("headImgUrl", imageString);
                                    HttpRequestManager.getInstance(getActivity()).PostWithJson("/users/setHead/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, jsonObject, new HttpRequestCallBack<Object>() {
                                        @Override
                                        public void onRequestSuccess(Object data) {
                                            // The cached headImage is taken from setHead's own
                                            // result, not from imageString.
                                            SetAvatarRequest request = Gsons.getInstance().fromJson(data.toString(), SetAvatarRequest.class);
                                            if (request.isSuccess()) {
                                                SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putString("headImage", request.getResult());
                                                editor.apply();
                                            }

                                        }

                                        @Override
                                        public void onRequestFailed(String errorMessage) {
                                            ToastUtil.showShortToast(errorMessage);
                                        }
                                    });
                                } else {
                                    ToastUtil.showShortToast(request.getMessage());
                                }
                            }

                            @Override
                            public void onRequestFailed(String errorMessage) {
                                DialogForLoading.getInstance().dismiss();
                                ToastUtil.showShortToast(errorMessage);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure only closes the dialog. No message is shown and no
                        // upload happens.
                        DialogForLoading.getInstance().dismiss();
                    }
                }).launch();
    }

    /**
     * Saves the pending camera file's path so onViewCreated can rebuild imageFile after
     * recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageFile != null) {
            outState.putString("imageFilePath", imageFile.getAbsolutePath());
        }
    }

    /**
     * Passes the permission result to EasyPermissions with this fragment as the receiver.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * 过滤特殊字符串函数
     *
     * @param str 未过滤字符串
     * @return 过滤后字符串
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // The negated class matches any character other than ASCII letters, digits, the CJK range
        // 4E00 to 9FA5, straight and curly double quotes, ". 。 ， ! ,". For example, "张三 A1" loses
        // its space and becomes "张三A1".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\"”.。，!,]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Every matched character is removed and the ends are trimmed. Callers detect invalid
        // input by comparing against the trimmed original.
        return m.replaceAll("").trim();
    }

    //销毁PopupWindow
    private void destroyPopupWindow() {
        if (displayPW != null && displayPW.isShowing()) {
            displayPW.dismiss();
        }

    }
}
