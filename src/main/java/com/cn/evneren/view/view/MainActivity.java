/*
 * Hosts the app's four bottom tabs and the chat connection for the stored user. On creation it
 * reads the saved user profile, requests a chat token over HTTP and connects RongIM with it, and
 * shows the home fragment without waiting for the token. Tab clicks swap fragments by hiding the
 * visible one and then adding or showing the chosen one, while the tab icons and labels are
 * recoloured to match. Incoming appointment messages from the chat service are re-sent as local
 * broadcasts inside the app. userId, read from shared preferences in onCreate and onRestart, gates
 * every tab behind the login screen, and currentFragment records which fragment is visible.
 */
package com.cn.evneren.view.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.evneren.R;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.GetTokenRequest;
import com.cn.evneren.entity.GetTokenResult;
import com.cn.evneren.fragment.HomeFragment;
import com.cn.evneren.fragment.MyFragment;
import com.cn.evneren.fragment.RecommendFragment;
import com.cn.evneren.fragment.WeChatFragment;
import com.cn.evneren.util.AppManager;
import com.cn.evneren.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "test";
    /**
     * Views are looked up by Jet.bind in onCreate, so they stay null until that call has run.
     */
    @JFindView(R.id.home_iv)
    private ImageView homeIv;
    @JFindView(R.id.home_tv)
    private TextView homeTv;
    @JFindView(R.id.we_chat_iv)
    private ImageView weChatIv;
    @JFindView(R.id.we_chat_tv)
    private TextView weChatTv;
    @JFindView(R.id.recommend_iv)
    private ImageView recommendIv;
    @JFindView(R.id.recommend_tv)
    private TextView recommendTv;
    @JFindView(R.id.my_iv)
    private ImageView myIv;
    @JFindView(R.id.my_tv)
    private TextView myTv;
    /**
     * The four tab containers carry a click binding as well as a view binding, and onClick below
     * handles exactly these four ids.
     */
    @JFindView(R.id.home)
    @JFindViewOnClick(R.id.home)
    private RelativeLayout home;
    @JFindView(R.id.we_chat)
    @JFindViewOnClick(R.id.we_chat)
    private RelativeLayout weChat;
    @JFindView(R.id.recommend)
    @JFindViewOnClick(R.id.recommend)
    private RelativeLayout recommend;
    @JFindView(R.id.my)
    @JFindViewOnClick(R.id.my)
    private RelativeLayout my;
    @JFindView(R.id.main_fl)
    private FrameLayout mainFl;

    /**
     * Each tab fragment is created on its first selection and then kept, so later switches reuse
     * the same instance and whatever state it holds.
     */
    private Fragment homeFragment;
    private Fragment weChatFragment;
    private Fragment recommendFragment;
    private Fragment myFragment;
    /**
     * The fragment now on screen; addOrShowFragment hides it before showing another, so it must be
     * set before the first tab switch, which initFragmentView does.
     */
    private Fragment currentFragment;

    //双击退出
    private long mExitTime;
    /**
     * An empty string means no user is logged in; getTokenById and every tab case in onClick test
     * for that.
     */
    private String userId;
    private String userName;
    private String portraitUri;

    /**
     * 请求网络获取融云聊天token
     **/
    private OkHttpClient okHttpClient = new OkHttpClient();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Null is passed instead of savedInstanceState, so the base class restores no saved state,
        // including any fragments added before.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // Binding must come before initFragmentView, because changeBottomImage dereferences the
        // bound views.
        Jet.bind(this);
        // Registering here lets finishAllActivity in onKeyDown close this activity along with the
        // rest.
        AppManager.getAppManager().addActivity(this);
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        userId = spf.getString("uid", "");
        // An empty stored nickname falls back to a default display name, so the token request
        // never sends an empty name.
        userName = TextUtils.isEmpty(spf.getString("nickName", "")) ? "用户" : spf.getString("nickName", "");
        portraitUri = TextUtils.isEmpty(spf.getString("headImage", "")) ? "" : spf.getString("headImage", "");
        // The token request is asynchronous; the home fragment is shown immediately and the chat
        // connection follows whenever the response arrives.
        getTokenById();
        initFragmentView();
    }

    private void initFragmentView() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        // currentFragment and the highlighted tab are set only inside this branch, when the home
        // fragment is added here.
        if (!homeFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_fl, homeFragment).commit();
            currentFragment = homeFragment;
            changeBottomImage(0);
        }
    }

    /**
     * 根据userId获取融云聊天token
     */
    private void getTokenById() {
        // With no stored uid no token is requested, so chat stays disconnected until a later
        // onCreate finds a uid.
        if (!TextUtils.equals("", userId)) {
            // Each value is URL-encoded so spaces, ampersands or non-ASCII characters in the
            // profile cannot split the query; a nickname such as a&b is sent as a%26b.
            Request request = new Request.Builder().url("http://203.0.113.10:8080/house-api/im/getToken?userId=" + Uri.encode(userId) + "&userName=" + Uri.encode(userName) + "&portraitUri=" + Uri.encode(portraitUri)).build();
            // enqueue runs the call on an OkHttp worker thread, which is why both callbacks post
            // their UI work through runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures are logged and reported with a toast; there is no retry, so
                    // chat stays disconnected.
                    Log.e(TAG, "获取融云token失败", e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "聊天服务连接失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final GetTokenRequest getTokenRequest;
                    try {
                        // The body is read once as text; malformed JSON is logged and the response
                        // dropped, while an IOException from reading the body propagates to
                        // OkHttp.
                        getTokenRequest = new Gson().fromJson(response.body().string(), GetTokenRequest.class);
                    } catch (JsonSyntaxException e) {
                        Log.e(TAG, "融云token数据解析失败", e);
                        return;
                    }
                    // A null or unsuccessful response ends here without any message to the user.
                    if (getTokenRequest != null && getTokenRequest.isSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The result text is parsed a second time after every backslash is
                                // removed, so a result such as {\"token\":\"t1\"} becomes
                                // {"token":"t1"} before Gson reads it as GetTokenResult.
                                String resultString = getTokenRequest.getResult().replace("\\","");
                                GetTokenResult getTokenResult = new Gson().fromJson(resultString,GetTokenResult.class);
                                initRongImConnect(getTokenResult.getToken());
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * 调用融云连接
     */
    private void initRongImConnect(String token) {
        // The connect callbacks report the outcome; only onSuccess registers the receive listener,
        // so no messages are handled before a successful connect.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String connectedUserId) {
                LogUtil.d("test", "融云即时聊天初次连接服务器成功------" + connectedUserId.toString());
                //显示未读消息图标
                RongIM.getInstance().enableUnreadMessageIcon(true);
                // This anonymous listener holds a reference to this activity, which it uses for
                // getPackageName and the broadcast context; onDestroy clears it.
                RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                    @Override
                    public boolean onReceived(Message message, int i) {

                        // Plain text messages are only logged; every other content type except
                        // appointments is ignored.
                        if (message.getContent() instanceof TextMessage) {
                            Log.d(TAG, "收到文本消息-----------" + ((TextMessage) message.getContent()).getContent());
                        } else if (message.getContent() instanceof AppointmentHeaderMessage) {
                            // Each appointment field is copied into its own extra so receivers can
                            // read them without the chat SDK's message classes.
                            MessageContent messageContent = message.getContent();
                            //将预约消息内容以广播转发
                            Intent intent = new Intent();
                            intent.setAction("APPOINTMENT_MESSAGE");
                            intent.setPackage(getPackageName());
                            intent.putExtra("appointment_state", ((AppointmentHeaderMessage) messageContent).getAppointmentState());
                            intent.putExtra("appointment_send_id", ((AppointmentHeaderMessage) messageContent).getMsgSenderId());
                            intent.putExtra("appointment_receive_id", ((AppointmentHeaderMessage) messageContent).getMegReceiveId());
                            intent.putExtra("appointment_from_order_id", ((AppointmentHeaderMessage) messageContent).getPayFromOrderId());
                            intent.putExtra("appointment_to_order_id", ((AppointmentHeaderMessage) messageContent).getPayToOrderId());
                            intent.putExtra("appointment_to_phone", ((AppointmentHeaderMessage) messageContent).getPayToPhone());
                            intent.putExtra("appointment_house_id", ((AppointmentHeaderMessage) messageContent).getHouseId());
                            intent.putExtra("appointment_time", ((AppointmentHeaderMessage) messageContent).getAppointmentTime());
                            intent.putExtra("appointment_pay_money", ((AppointmentHeaderMessage) messageContent).getPayMoney());
                            intent.putExtra("appointment_house_image", ((AppointmentHeaderMessage) messageContent).getHouseImage());
                            intent.putExtra("appointment_house_title", ((AppointmentHeaderMessage) messageContent).getHouseTitle());
                            intent.putExtra("appointment_house_address", ((AppointmentHeaderMessage) messageContent).getHouseAddress());
                            intent.putExtra("appointment_house_time", ((AppointmentHeaderMessage) messageContent).getHouseTime());
                            intent.putExtra("appointment_house_price", ((AppointmentHeaderMessage) messageContent).getHousePrice());
                            // Sent through LocalBroadcastManager, so only receivers registered in
                            // this process with the same action string get it.
                            LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.d("test", "融云即时聊天初次连接服务器失败------" + errorCode.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every case follows the same order: login check, create the fragment on first use,
        // recolour the tab bar, then switch fragments.
        switch (v.getId()) {
            case R.id.home:
                // Without a uid the login screen opens with the INSIDE extra set and the tab is
                // not switched; this applies to the home tab too.
                if (TextUtils.isEmpty(userId)) {
                    Intent homeIntent = new Intent(this, LoginAct.class);
                    homeIntent.putExtra("INSIDE", "YES");
                    startActivity(homeIntent);
                    return;
                }
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                changeBottomImage(0);
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), homeFragment);
                break;
            case R.id.we_chat:
                if (TextUtils.isEmpty(userId)) {
                    Intent weChatIntent = new Intent(this, LoginAct.class);
                    weChatIntent.putExtra("INSIDE", "YES");
                    startActivity(weChatIntent);
                    return;
                }
                if (weChatFragment == null) {
                    weChatFragment = new WeChatFragment();
                }
                changeBottomImage(1);
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), weChatFragment);
                break;
            case R.id.recommend:
                if (TextUtils.isEmpty(userId)) {
                    Intent recommendIntent = new Intent(this, LoginAct.class);
                    recommendIntent.putExtra("INSIDE", "YES");
                    startActivity(recommendIntent);
                    return;
                }
                if (recommendFragment == null) {
                    recommendFragment = new RecommendFragment();
                }
                changeBottomImage(2);
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), recommendFragment);
                break;
            case R.id.my:
                if (TextUtils.isEmpty(userId)) {
                    Intent myIntent = new Intent(this, LoginAct.class);
                    myIntent.putExtra("INSIDE", "YES");
                    startActivity(myIntent);
                    return;
                }
                if (myFragment == null) {
                    myFragment = new MyFragment();
                }
                changeBottomImage(3);
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), myFragment);
                break;
        }
    }

    /**
     * 添加或显示 fragment
     *
     * @param transaction
     * @param fragment
     */
    private void addOrShowFragment(FragmentTransaction transaction,
                                   Fragment fragment) {
        // Tapping the tab already shown does nothing; the transaction passed in is then dropped
        // uncommitted.
        if (currentFragment == fragment)
            return;

        // On the first visit the fragment is added into main_fl; later visits only show it, so its
        // view is not rebuilt.
        if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
            transaction.hide(currentFragment).add(R.id.main_fl, fragment)
                    .commit();
        } else {
            // Hiding rather than replacing keeps each tab's fragment and view alive in the
            // background.
            transaction.hide(currentFragment).show(fragment).commit();
        }

        // Updated after the commit so the next switch hides this fragment.
        currentFragment = fragment;
    }

    /**
     * 底部图标的切换
     *
     * @param position
     */
    private void changeBottomImage(int position) {
        // Positions match onClick: 0 home, 1 chat, 2 recommend, 3 my. The chosen tab gets its
        // highlighted drawable and yellow text and the other three are reset; any other value
        // leaves the bar unchanged.
        switch (position) {
            case 0:
                homeIv.setImageResource(R.drawable.home_click);
                homeTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                weChatIv.setImageResource(R.drawable.we_chat);
                weChatTv.setTextColor(ContextCompat.getColor(this, R.color.bottom_text));
                recommendIv.setImageResource(R.drawable.recommend);
                recommendTv.setTextColor(ContextCompat.getColor(this, R.color.bottom_text));
                myIv.setImageResource(R.drawable.my);
                myTv.setTextColor(ContextCompat.getColor(this, R.color.bottom_text));
                break;
            case 1:
                homeIv.setImageResource(R.drawable.home);
                homeTv.setTextColor(ContextCompat.getColor(this, R.color.bottom_text));
                weChatIv.setImageResource(R.drawable.we_chat_click);
                weChatTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                recommendIv.setImageResource(R.drawable.recommend);
                recommendTv.setTextColor(ContextCompat.getColor(this, R.color.bottom_text));
                myIv.setImageResource(R.drawable.my);
                myTv.setTextColor(ContextCompat.getColor(this, R.color.bottom_text));
                break;
            case 2:
                homeIv.setImageResource(R.drawable.home);
                homeTv.setTextColor(ContextCompat.getColor(this, R.color.bottom_text));
                weChatIv.setImageResource(R.drawable.we_chat);
                weChatTv.setTextColor(ContextCompat.getColor(this, R.color.bottom_text));
                recommendIv.setImageResource(R.drawable.recommend_click);
                recommendTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                myIv.setImageResource(R.drawable.my);
                myTv.setTextColor(ContextCompat.getColor(this, R.color.bottom_text));
                break;
            case 3:
                homeIv.setImageResource(R.drawable.home);
                homeTv.setTextColor(ContextCompat.getColor(this, R.color.bottom_text));
                weChatIv.setImageResource(R.drawable.we_chat);
                weChatTv.setTextColor(ContextCompat.getColor(this, R.color.bottom_text));
                recommendIv.setImageResource(R.drawable.recommend);
                recommendTv.setTextColor(ContextCompat.getColor(this, R.color.bottom_text));
                myIv.setImageResource(R.drawable.my_click);
                myTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Auto-repeat events from holding the key fail the repeat-count test and fall through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // With mExitTime at 0 the first press always shows the toast; e.g. a press at 10000 ms
            // stores 10000, a second at 11500 ms gives 1500, which is within 2000, so the app
            // exits, while one at 12500 ms would toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(MainActivity.this, "再按一次退出该程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();// 更新mExitTime
            } else {
                // The exit path disconnects chat, removes the stored sessionId, finishes every
                // registered activity and then ends the process.
                RongIM.getInstance().disconnect();
                SharedPreferences sdf = getSharedPreferences("user_info", MODE_PRIVATE);
                if (sdf != null) {
                    sdf.edit().remove("sessionId").apply();
                }
                AppManager.getAppManager().finishAllActivity();
                System.exit(0);
            }
            // Both branches consume the event, so a single back press never closes this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        // Only the uid is re-read, for example after returning from the login screen, so the tabs
        // unlock; the name, portrait and chat connection stay as set in onCreate.
        userId = spf.getString("uid", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops it from sending broadcasts through this destroyed activity.
        RongIM.setOnReceiveMessageListener(null);
        SharedPreferences sdf = getSharedPreferences("user_info", MODE_PRIVATE);
        if (sdf != null) {
            // The sessionId is removed here as well as on the double-back exit, so destroying the
            // activity without that exit still drops it.
            sdf.edit().remove("sessionId").apply();
        }
    }
}
