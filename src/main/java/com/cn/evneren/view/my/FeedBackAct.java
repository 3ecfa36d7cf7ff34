/*
 * Collects a feedback message, a contact email and an optional category, then posts them as JSON
 * with OkHttp. onCreate binds the annotated views and click handlers, then reads the user id from
 * the "user_info" preferences. onClick handles back, the three category images and submit. The
 * category images and the submit case share the feedBackType field. Submit checks the input in
 * order, shows the shared loading dialog and enqueues the request; each callback path switches to
 * the UI thread to dismiss that dialog before showing a toast or a confirmation dialog.
 */
package com.cn.evneren.view.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.RegisterRequest;
import com.cn.evneren.util.DataConversionByShen;
import com.cn.evneren.util.DateUtils;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.GlobalConsts;
import com.google.gson.Gson;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */

public class FeedBackAct extends BaseActivity implements View.OnClickListener {

    /**
     * Views annotated with both JFindView and JFindViewOnClick send their clicks to onClick, so
     * each of their ids needs a case in its switch.
     */
    @JFindView(R.id.feed_back_back)
    @JFindViewOnClick(R.id.feed_back_back)
    private ImageView feed_back_back;

    @JFindView(R.id.feed_back_iv1)
    @JFindViewOnClick(R.id.feed_back_iv1)
    private ImageView feedBackIv1;

    @JFindView(R.id.feed_back_iv2)
    @JFindViewOnClick(R.id.feed_back_iv2)
    private ImageView feedBackIv2;

    @JFindView(R.id.feed_back_iv3)
    @JFindViewOnClick(R.id.feed_back_iv3)
    private ImageView feedBackIv3;

    /**
     * The two text fields are only looked up, not made click targets, and they are read only when
     * submit is tapped.
     */
    @JFindView(R.id.feed_back_content_et)
    private EditText feedBackContentEt;

    @JFindView(R.id.feed_back_email_et)
    private EditText feedBackEmailEt;

    @JFindView(R.id.feed_back_submit)
    @JFindViewOnClick(R.id.feed_back_submit)
    private TextView feedBackSubmit;

    //意见反馈类型
    private String feedBackType = "";
    /**
     * Read once in onCreate, so it is an empty string when the preferences hold no "uid", and it
     * is sent to the server as read.
     */
    private String userId;

    /**
     * One client per activity; every submit on this screen enqueues its call on it.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    //申明提示框
    private DialogByOneButton dialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_layout);

        // Must follow setContentView so the annotated ids resolve against the inflated layout;
        // until then the view fields are null.
        Jet.bind(this);

        SharedPreferences spf = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userId = spf.getString("uid", "");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_back_back:
                finish();
                break;

            // The three images act as one single-choice group: each case marks its own image with
            // the selected icon, resets the other two and records "1", "2" or "3".
            case R.id.feed_back_iv1:
                feedBackIv1.setImageResource(R.mipmap.click_green);
                feedBackIv2.setImageResource(R.mipmap.un_click);
                feedBackIv3.setImageResource(R.mipmap.un_click);

                feedBackType = "1";
                break;

            case R.id.feed_back_iv2:
                feedBackIv1.setImageResource(R.mipmap.un_click);
                feedBackIv2.setImageResource(R.mipmap.click_green);
                feedBackIv3.setImageResource(R.mipmap.un_click);

                feedBackType = "2";
                break;

            case R.id.feed_back_iv3:
                feedBackIv1.setImageResource(R.mipmap.un_click);
                feedBackIv2.setImageResource(R.mipmap.un_click);
                feedBackIv3.setImageResource(R.mipmap.click_green);

                feedBackType = "3";
                break;

            case R.id.feed_back_submit:
                //获取输入的意见内容字符串
                String inputString = feedBackContentEt.getText().toString().trim();
                //获取过滤后的输入字符串
                String string = GlobalConsts.stringFilter(inputString);
                // Checks run in order and only the first failing one shows a toast; for example,
                // empty content with an empty email reports only the empty content.
                if (TextUtils.equals("",inputString)) {
                    Toast.makeText(this, "意见不能为空", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.equals(inputString, string)) {
                    Toast.makeText(this, "意见内容只能为文字或英文字母", Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.equals("",feedBackEmailEt.getText().toString().trim())) {
                    Toast.makeText(this, "请输入联系邮箱", Toast.LENGTH_SHORT).show();
                }
                else if (!DataConversionByShen.isEmail(feedBackEmailEt.getText().toString().trim())) {
                    Toast.makeText(this, "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown before the request is built so that the failure path and the response
                    // path can both dismiss it.
                    DialogForLoading.getInstance().show(this);

                    JSONObject feedBackObj = new JSONObject();
                    // With no category tapped, "2" is used; it is written to the field, so later
                    // submits on this screen keep it unless an image is tapped.
                    if (TextUtils.equals("", feedBackType)) {
                        feedBackType = "2";
                    }
                    // A JSONException is only printed, and the request is still sent with whatever
                    // fields were put before it.
                    try {
                        feedBackObj.put("content", feedBackContentEt.getText().toString().trim());
                        feedBackObj.put("createTime", DateUtils.CurrentDateAndTime());
                        feedBackObj.put("email", feedBackEmailEt.getText().toString().trim());
                        feedBackObj.put("type", feedBackType);
                        feedBackObj.put("userId", userId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestBody requestBody = RequestBody.create(GlobalConsts.JSON, String.valueOf(feedBackObj));


                    Request request = new Request.Builder().url("http://203.0.113.10:8080/house-api/feedback/insert").post(requestBody).build();
                    // enqueue runs these callbacks on an OkHttp background thread, which is why
                    // every UI change is wrapped in runOnUiThread.
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogForLoading.getInstance().dismiss();
                                    Toast.makeText(FeedBackAct.this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, okhttp3.Response response) throws IOException {
                            // The body is read and parsed on the background thread, because the
                            // body string can be consumed only once; the result is final so the UI
                            // runnable can use it.
                            final RegisterRequest feedBackRequest = new Gson().fromJson(response.body().string(), RegisterRequest.class);
                            // 对话框只能在主线程中创建和显示
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogForLoading.getInstance().dismiss();
                                    // On success, the confirm button closes the dialog and
                                    // finishes the activity; on failure the screen stays open with
                                    // its input so the user can submit again.
                                    if (feedBackRequest.isSuccess()) {
                                        dialog = new DialogByOneButton(FeedBackAct.this, "提示", "已收到您的意见反馈，我们会尽快回复您，谢谢您对示例房屋的支持！！！", "确定");
                                        dialog.show();
                                        dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {

                                            @Override
                                            public void doPositive() {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(FeedBackAct.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                    });

                }
                break;
            default:
                break;
        }
    }

}
