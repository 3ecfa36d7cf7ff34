/*
 * Runs the app's main screen: a bottom navigation swaps four tab fragments in one container, and a
 * draggable floating image opens a photo viewer when tapped. onCreate reads the login state from
 * the "user_info" preferences, restores or adds the home tab and wires the tabs. It then fetches
 * an IM token to connect to RongIM, stores the newest version info, and, if an appointment for
 * today has state 3, uploads the device location every minute. Received appointment header
 * messages are rebroadcast inside the app as APPOINTMENT_MESSAGE, and a GUIDE_STATUS broadcast
 * shows or hides the floating image. Leaving by a double back press, or destroying the activity,
 * clears the session and appointment ids from preferences.
 */
package com.cn.evneren.uiView.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cn.evneren.R;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.AppointmentRecordRequest;
import com.cn.evneren.entity.GetTokenRequest;
import com.cn.evneren.entity.GetTokenResult;
import com.cn.evneren.entity.NewVersionRequest;
import com.cn.evneren.fragment.main.HomeFragment;
import com.cn.evneren.fragment.main.MyFragment;
import com.cn.evneren.fragment.main.RecommendFragment;
import com.cn.evneren.fragment.main.WeChatFragment;
import com.cn.evneren.receiver.NetBroadcastReceiver;
import com.cn.evneren.util.ActManager;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.GetLocationMessage;
import com.cn.evneren.util.GlobalConstant;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.LogUtil;
import com.cn.evneren.util.NetUtil;
import com.cn.evneren.util.PhotoViewAct;
import com.cn.evneren.util.SnCalUtil;
import com.cn.evneren.util.TimeUtil;
import com.cn.evneren.util.ToastUtil;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MainActivity extends BaseActivity {

    @JFindView(R.id.main_navigation)
    private BottomNavigationView mainNavigation;
    @JFindViewOnClick(R.id.main_iv)
    private ImageView mainIv;
    /**
     * The tab now visible in R.id.main_frame_layout; addOrShowFragment hides it before showing
     * another, so it must be set before the first tab switch.
     */
    private Fragment currentFragment;
    /**
     * Each tab fragment is created lazily on first selection and then kept, so switching back
     * shows the same instance instead of rebuilding it.
     */
    private Fragment homeFragment;
    private Fragment recommendFragment;
    private Fragment weChatFragment;
    private Fragment myFragment;

    /**
     * Finger position at ACTION_DOWN in the floating image's own coordinates; each ACTION_MOVE
     * measures its offset from this point.
     */
    private float downX;
    private float downY;
    /**
     * Position of the floating image at ACTION_DOWN; ACTION_UP compares against it to tell a tap
     * from a drag.
     */
    private float downViewX = 0;
    private float downViewY = 0;
    /**
     * Time of the last back press that showed the exit hint; a second press within 2000 ms of it
     * quits.
     */
    private long mExitTime;
    private static final String TAG = "test";
    /**
     * Both userId and uid come from the "uid" preference; userId is read again in onRestart after
     * a login, uid is only read in onCreate and is what postLocation sends.
     */
    private String userId;
    private String sessionId;
    private String uid;
    private String soleId;
    private String portraitUri;
    private String userName;
    private String appointmentId;
    /**
     * "1" means the privacy agreement was accepted; only then are model, muid and net filled and
     * click events and location uploads sent.
     */
    private String privacyAgreement;
    private String model;
    private String muid;
    private String net;

    /**
     * Reused for every token request; getTokenById overwrites the same three keys on each call.
     */
    private final HashMap<String, String> map = new HashMap<>();

    /**
     * Reused for every location upload; addProperty replaces the four properties each minute
     * rather than building a new body object.
     */
    private final JsonObject jsonObject = new JsonObject();
    private final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Kept so onDestroy can detach it from RongCoreClient; it stays null if the RongIM connection
     * never succeeds.
     */
    private OnReceiveMessageWrapperListener receiveMessageListener;
    /**
     * Created only once an appointment for today is found; onDestroy shuts it down to stop the
     * per-minute upload.
     */
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;

    private NetBroadcastReceiver netBroadcastReceiver;
    private GuideBroadcastReceiver guideBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Jet.bind(this);

        // Registered with ActManager so the exit path in onKeyDown can finish every open activity
        // at once.
        ActManager.getAppManager().addActivity(this);

        SharedPreferences shared = getSharedPreferences("user_info", MODE_PRIVATE);
        uid = shared.getString("uid", "");
        appointmentId = shared.getString("appointmentId", "");

        //主页内容沉浸式
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // initData must run first: getTokenById, initAlarmManager and the tab listener read the
        // userId, sessionId, soleId and privacy fields it fills.
        initData();
        initFragmentView();
        navigationLinkage();
        getTokenById();
        getNewVersionNumber();
        initAlarmManager();
        initUseGuide();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        // The null checks keep repeated onStart calls from registering a receiver twice; both stay
        // registered until onDestroy.
        if (netBroadcastReceiver == null) {
            netBroadcastReceiver = new NetBroadcastReceiver();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerAppReceiver(netBroadcastReceiver, intentFilter);
        }

        if (guideBroadcastReceiver == null) {
            guideBroadcastReceiver = new GuideBroadcastReceiver();
            // The same filter object gets this action after the network receiver was registered
            // with it, so GuideBroadcastReceiver checks the action itself before acting.
            intentFilter.addAction("GUIDE_STATUS");
            registerAppReceiver(guideBroadcastReceiver, intentFilter);
        }

    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 13 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out of these receivers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void initData() {
        SharedPreferences.Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        userId = sp.getString("uid", "");
        sessionId = sp.getString("sessionId", "");
        soleId = sp.getString("soleId", "");
        userName = sp.getString("nickName", "");
        portraitUri = sp.getString("headImage", "");
        privacyAgreement = sp.getString("privacy_agreement", "");
        // "times" counts how often this activity has been created: empty becomes "1", and a stored
        // "4" becomes "5"; a non-numeric value would make parseInt throw.
        String times = sp.getString("times", "");
        String phone = sp.getString("phone", "");
        if (Objects.requireNonNull(times).isEmpty()) {
            editor.putString("times", "1");
            editor.apply();
        } else {
            editor.putString("times", String.valueOf(Integer.parseInt(times) + 1));
            editor.apply();
        }
        if (TextUtils.equals(privacyAgreement, "1")) {
            model = Build.MODEL;
            muid = FunctionByPersonal.GetFlag(phone);
            // net is "0" on Wi-Fi and "1" on any other connection, matching the value click sends.
            net = NetUtil.getInstance().isWifiConnected(MainActivity.this) ? "0" : "1";
        }
    }

    private void initFragmentView() {
        // A recreated activity (rotation, process restore) gets its tabs back from the fragment
        // manager; they are taken up again instead of adding a second home over them.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only fragments in the tab container are tab candidates; fragments in other
            // containers are skipped.
            if (fragment.getId() != R.id.main_frame_layout) {
                continue;
            }
            if (fragment instanceof HomeFragment) {
                homeFragment = fragment;
            } else if (fragment instanceof WeChatFragment) {
                weChatFragment = fragment;
            } else if (fragment instanceof RecommendFragment) {
                recommendFragment = fragment;
            } else if (fragment instanceof MyFragment) {
                myFragment = fragment;
            }
            // After a restore, the one tab that is not hidden is the one the user last saw.
            if (!fragment.isHidden()) {
                currentFragment = fragment;
            }
        }
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }

        if (!homeFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_frame_layout, homeFragment)
                    .commit();
            // currentFragment is set here when home is newly added, otherwise above from the
            // restored tabs; addOrShowFragment relies on it being non-null.
            currentFragment = homeFragment;
        }
    }

    private void navigationLinkage() {
        // The menu view is the navigation's first child and its children are the item views; index
        // 1 is the second tab, which gets the unread badge.
        BottomNavigationMenuView navigationMenuView = (BottomNavigationMenuView) mainNavigation.getChildAt(0);
        BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) navigationMenuView.getChildAt(1);
        View rootView = LayoutInflater.from(this).inflate(R.layout.home_view_message_badge, navigationMenuView, false);
        bottomNavigationItemView.addView(rootView);
        ImageView mIvBadge = rootView.findViewById(R.id.item_badge);
        // The badge is refreshed here once and then again on every tab selection; nothing else
        // updates it.
        getUnreadMessageCount(mIvBadge);

        mainNavigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.homeFragment:
                    if (homeFragment == null) {
                        homeFragment = new HomeFragment();
                    }
                    addOrShowFragment(getSupportFragmentManager().beginTransaction(), homeFragment);
                    getUnreadMessageCount(mIvBadge);
                    // Each tab reports its own click flag, 11 to 14 in menu order; click sends
                    // nothing unless the privacy agreement is "1".
                    click("11");
                    return true;
                case R.id.weChatFragment:
                    // The chat, recommend and my tabs need a login: with no userId, LoginAct opens
                    // with INSIDE=YES and no tab switch happens.
                    if (TextUtils.isEmpty(userId)) {
                        Intent intent = new Intent(MainActivity.this, LoginAct.class);
                        intent.putExtra("INSIDE", "YES");
                        startActivity(intent);
                    } else {
                        if (weChatFragment == null) {
                            weChatFragment = new WeChatFragment();
                        }
                        addOrShowFragment(getSupportFragmentManager().beginTransaction(), weChatFragment);
                        getUnreadMessageCount(mIvBadge);
                        click("12");
                    }
                    return true;
                case R.id.recommendFragment:
                    if (TextUtils.isEmpty(userId)) {
                        Intent intent = new Intent(MainActivity.this, LoginAct.class);
                        intent.putExtra("INSIDE", "YES");
                        startActivity(intent);
                    } else {
                        if (recommendFragment == null) {
                            recommendFragment = new RecommendFragment();
                        }
                        addOrShowFragment(getSupportFragmentManager().beginTransaction(), recommendFragment);
                        getUnreadMessageCount(mIvBadge);
                        click("13");
                    }
                    return true;
                case R.id.myFragment:
                    if (TextUtils.isEmpty(userId)) {
                        Intent intent = new Intent(MainActivity.this, LoginAct.class);
                        intent.putExtra("INSIDE", "YES");
                        startActivity(intent);
                    } else {
                        if (myFragment == null) {
                            myFragment = new MyFragment();
                        }
                        addOrShowFragment(getSupportFragmentManager().beginTransaction(), myFragment);
                        getUnreadMessageCount(mIvBadge);
                        click("14");
                    }
                    return true;
            }
            // Returning false for an unknown item leaves the navigation selection unchanged.
            return false;
        });
    }

    private void getNewVersionNumber() {
        if (NetUtil.getInstance().isConnected(MainActivity.this)) {
            HttpRequestManager.getInstance(MainActivity.this)
                    .Get("/version/getNewVersionNumber", new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(Object response) {
                            // The parsed version number and APK path are only stored in
                            // preferences under new_version_number and apk_url; nothing here
                            // compares or installs them.
                            NewVersionRequest newVersionRequest = Gsons.getInstance().fromJson(response.toString(), NewVersionRequest.class);
                            if (newVersionRequest.isSuccess()) {
                                NewVersionRequest.NewVersionResult newVersionResult = newVersionRequest.getResult();
                                SharedPreferences.Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                                editor.putString("new_version_number", newVersionResult.getVersionNumber());
                                editor.putString("apk_url", newVersionResult.getVersionPath());
                                editor.apply();
                            }
                        }

                        @Override
                        public void onRequestFailed(String message) {

                        }
                    });
        }
    }

    private void getTokenById() {
        // A guest without userId never requests a token, so RongIM stays unconnected and no
        // appointment messages are relayed.
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
            map.put("userName", userName);
            map.put("portraitUri", portraitUri);
            HttpRequestManager.getInstance(MainActivity.this)
                    .GetWithForm("im/getToken", map, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(Object response) {
                            if (!GlobalConstant.isJson(response.toString())) {
                                return;// 不是JSON的回复（如错误页、空回复）不处理
                            }
                            GetTokenRequest getTokenRequest = Gsons.getInstance().fromJson(response.toString(), GetTokenRequest.class);
                            if (getTokenRequest.isSuccess()) {
                                String json = getTokenRequest.getResult();
                                // The result is a JSON string embedded in the reply; removing
                                // every backslash unescapes its quotes so it can be parsed a
                                // second time into GetTokenResult.
                                json = json.replace("\\", "");
                                GetTokenResult getTokenResult = Gsons.getInstance().fromJson(json, GetTokenResult.class);
                                initRongImConnect(getTokenResult.getToken());
                            }
                        }

                        @Override
                        public void onRequestFailed(String message) {
                            ToastUtil.showShortToast(message);
                        }
                    });

        }
    }

    private void initRongImConnect(String token) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            //连接融云成功
            @Override
            public void onSuccess(String userid) {
                LogUtil.d(TAG, "融云即时聊天初次连接服务器成功------" + userId);
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                RongIM.getInstance().enableUnreadMessageIcon(true);
                // For the id "110" the portrait is a bundled drawable written into the media store
                // to obtain a Uri, together with a fixed display name; all other users get their
                // stored name and headImage.
                if (TextUtils.equals(userId, "110")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.icon_2);
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, "示例公司-客服0", Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null))));
                } else {
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, userName, Uri.parse(portraitUri)));
                }
                // Only AppointmentHeaderMessage content is acted on; every other message type is
                // ignored by this listener.
                receiveMessageListener = new OnReceiveMessageWrapperListener() {
                    @Override
                    public void onReceivedMessage(Message message, ReceivedProfile profile) {
                        MessageContent messageContent = message.getContent();
                        if (message.getContent() instanceof AppointmentHeaderMessage) {
                            AppointmentHeaderMessage appointmentHeaderMessage = (AppointmentHeaderMessage) messageContent;
                            Intent intent = new Intent();
                            intent.setAction("APPOINTMENT_MESSAGE");
                            // setPackage limits the APPOINTMENT_MESSAGE broadcast to receivers
                            // inside this app; its extras copy each field of the header message
                            // one by one.
                            intent.setPackage(MainActivity.this.getPackageName());
                            intent.putExtra("appointment_state", appointmentHeaderMessage.getAppointmentState());
                            intent.putExtra("appointment_send_id", appointmentHeaderMessage.getMsgSenderId());
                            intent.putExtra("appointment_receive_id", appointmentHeaderMessage.getMegReceiveId());
                            intent.putExtra("appointment_from_order_id", appointmentHeaderMessage.getPayFromOrderId());
                            intent.putExtra("appointment_to_order_id", appointmentHeaderMessage.getPayToOrderId());
                            intent.putExtra("appointment_to_phone", appointmentHeaderMessage.getPayToPhone());
                            intent.putExtra("appointment_house_id", appointmentHeaderMessage.getHouseId());
                            intent.putExtra("appointment_time", appointmentHeaderMessage.getAppointmentTime());
                            intent.putExtra("appointment_pay_money", appointmentHeaderMessage.getPayMoney());
                            intent.putExtra("appointment_pay_time", appointmentHeaderMessage.getPayTime());
                            intent.putExtra("appointment_house_image", appointmentHeaderMessage.getHouseImage());
                            intent.putExtra("appointment_house_title", appointmentHeaderMessage.getHouseTitle());
                            intent.putExtra("appointment_house_address", appointmentHeaderMessage.getHouseAddress());
                            intent.putExtra("appointment_house_time", appointmentHeaderMessage.getHouseTime());
                            intent.putExtra("appointment_house_price", appointmentHeaderMessage.getHousePrice());
                            MainActivity.this.sendBroadcast(intent);
                        }
                    }
                };
                RongCoreClient.addOnReceiveMessageListener(receiveMessageListener);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                LogUtil.d(TAG, "融云即时聊天初次连接服务器失败------" + errorCode.toString());
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {

            }
        });
    }

    private void initAlarmManager() {
        // Runs only with the privacy agreement accepted and a stored sessionId and soleId; the
        // sessionId goes into the query string as jsessionid.
        if (TextUtils.equals(privacyAgreement, "1") && !TextUtils.equals("", sessionId) && !TextUtils.equals("", soleId)) {
            HttpRequestManager.getInstance(MainActivity.this)
                    .Get("/appointment/getAppointmentSuccessList/forMy?" + "jsessionid=" + sessionId + "&" + "soleId=" + soleId, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(Object response) {
                            AppointmentRecordRequest appointmentRecordRequest = Gsons.getInstance().fromJson(response.toString(), AppointmentRecordRequest.class);
                            if (appointmentRecordRequest.isSuccess()) {
                                List<AppointmentRecordRequest.AppointmentRecordResult> appointmentRecordResults = appointmentRecordRequest.getResult();
                                // Scans the list on an io thread and emits the index of an
                                // appointment whose first ten time characters equal
                                // TimeUtil.getDateString(); once onComplete is called, later
                                // matches no longer reach onNext.
                                Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                                    for (int i = 0; i < appointmentRecordResults.size(); i++) {
                                        // substring(0, 10) throws on a shorter time string; inside
                                        // Observable.create that becomes onError, whose handler is
                                        // empty, so no upload starts.
                                        if (TextUtils.equals(TimeUtil.getDateString(), appointmentRecordResults.get(i).getAppointTime().substring(0, 10))) {
                                            emitter.onNext(i);
                                            emitter.onComplete();
                                        }
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Integer index) {
                                        // Only an appointment whose state and toState are both 3
                                        // is stored and starts location upload. Its id goes into
                                        // preferences and into the appointmentId field that the
                                        // upload reads.
                                        if (TextUtils.equals("3", String.valueOf(appointmentRecordResults.get(index).getState())) && TextUtils.equals("3", String.valueOf(appointmentRecordResults.get(index).getToState()))) {
                                            SharedPreferences.Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
                                            editor.putString("appointmentId", appointmentRecordResults.get(index).getId());
                                            editor.apply();
                                            appointmentId = appointmentRecordResults.get(index).getId();

                                            MainActivity.this.uploadLocation();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });

                            }
                        }

                        @Override
                        public void onRequestFailed(String message) {

                        }
                    });
        }
    }

    private void uploadLocation() {
        // Starts at once and then runs every minute on a six-thread pool; each run uploads only if
        // a location was found and appointmentId is still set.
        scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(6);
        scheduledThreadPoolExecutor.scheduleAtFixedRate(() -> {
            List<String> locationList = GetLocationMessage.getDefault().getAddress(this);
            if (!locationList.isEmpty() && !TextUtils.isEmpty(appointmentId)) {
                postLocation(locationList);
            }
        }, 0, 1, TimeUnit.MINUTES);
    }

    private void postLocation(List<String> list) {
        jsonObject.addProperty("userId", uid);
        jsonObject.addProperty("appointmentId", appointmentId);
        // The location list is read as longitude at index 0 and latitude at index 1, so it needs
        // at least two entries.
        jsonObject.addProperty("eastLongitude", list.get(0));
        jsonObject.addProperty("northernLatitude", list.get(1));
        RequestBody requestBody = RequestBody.create(GlobalConstant.JSON, String.valueOf(jsonObject));
        Request request = new Request.Builder()
                .url(getString(R.string.backend_url) + "appointment/insert/address")
                .post(requestBody)
                .build();
        // The call runs asynchronously on OkHttp's threads; the result is only logged, and closing
        // the response releases its connection.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "经纬度上传失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                Log.d(TAG, "经纬度上传成功");
            }
        });
    }

    /*切换Fragment*/
    private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
        // Selecting the visible tab again does nothing, so no empty transaction is committed.
        if (currentFragment == fragment) {
            return;
        }

        // A tab is added the first time and merely shown later; e.g. home visible, tap my: home is
        // hidden, my is added, and my becomes currentFragment.
        if (!fragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.main_frame_layout, fragment).commit();
        } else {
            transaction.hide(currentFragment).show(fragment).commit();
        }

        currentFragment = fragment;
    }

    /*获取未读消息数量*/
    private void getUnreadMessageCount(final ImageView mIvBadge) {
        // Counts unread messages in private conversations only; zero hides the badge and any other
        // count shows it, and an error leaves it as it was.
        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                mIvBadge.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, Conversation.ConversationType.PRIVATE);
    }

    /*使用引导*/
    private void initUseGuide() {
        // Screen width and height are read once here and used as bounds for every drag of the
        // floating image.
        WindowManager wmManager = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wmManager.getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        mainIv.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                    downViewX = mainIv.getX();
                    downViewY = mainIv.getY();
                    return true;
                }

                case MotionEvent.ACTION_MOVE: {
                    // Offset of the finger from where it pressed, measured inside the view, added
                    // to the view's position to move it.
                    float mX = motionEvent.getX() - downX;
                    float mY = motionEvent.getY() - downY;

                    float currentViewX = mainIv.getX();
                    float currentViewY = mainIv.getY();
                    int w = mainIv.getWidth();
                    int h = mainIv.getHeight();
                    int finalHeight = heightPixels - mainNavigation.getHeight();

                    // Clamps horizontally: e.g. width 1080, view width 150 at x 900 moved 100
                    // would reach 1150, so it is pinned at 930; a result at or below 0 is pinned
                    // at 0.
                    if (currentViewX + mX + w > widthPixels) {
                        mainIv.setX(widthPixels - w);
                    } else if (currentViewX + mX <= 0) {
                        mainIv.setX(0);
                    } else {
                        mainIv.setX(currentViewX + mX);
                    }

                    // Keeps the icon above the bottom area vertically. finalHeight is computed
                    // on each move from the current navigation height.
                    if (currentViewY + mY + h > finalHeight) {
                        mainIv.setY(finalHeight - h);
                    } else if (currentViewY + mY <= 0) {
                        mainIv.setY(0);
                    } else {
                        mainIv.setY(currentViewY + mY);
                    }

                    return true;
                }

                case MotionEvent.ACTION_UP: {
                    // The position is taken before the edge snap below, so the tap check compares
                    // where the drag ended, not where the snap put it.
                    float moveX = mainIv.getX();
                    float moveY = mainIv.getY();

                    // Snaps to the nearer side: with width 1080 the midpoint is 540, so x 600 goes
                    // to the right edge and x 300 to the left.
                    if (mainIv.getX() > (widthPixels / 2)) {
                        mainIv.setX(widthPixels - mainIv.getWidth());
                    } else {
                        mainIv.setX(0);
                    }

                    // An exactly unchanged position counts as a tap and opens PhotoViewAct with
                    // three image URLs; any movement counts as a drag and consumes the event.
                    if (downViewY == moveY && downViewX == moveX) {
                        ArrayList<String> photoList = new ArrayList<>();
                        photoList.add(HttpRequestManager.getUrl("/TestImges/1.png"));
                        photoList.add(HttpRequestManager.getUrl("/TestImges/2.png"));
                        photoList.add(HttpRequestManager.getUrl("/TestImges/3.png"));
                        Intent intent = new Intent(MainActivity.this, PhotoViewAct.class);
                        intent.putStringArrayListExtra("PHOTO_LIST", photoList);
                        startActivity(intent);
                    } else {
                        return true;
                    }
                    return false;
                }
            }
            return false;
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeated key events from holding the button are ignored; only a fresh press counts
        // toward the double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // First press shows the hint and records the time; a second press within 2000 ms, e.g.
            // at 1500 ms, disconnects RongIM, clears the session and exits the process.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtil.showShortToast("再按一次退出该程序");
                mExitTime = System.currentTimeMillis();
            } else {
                //断开融云即时聊天
                RongIM.getInstance().disconnect();
                SharedPreferences share = getSharedPreferences("user_info", MODE_PRIVATE);
                if (share != null) {
                    share.edit().remove("sessionId").apply();
                    share.edit().remove("appointmentId").apply();
                }
                ActManager.getAppManager().finishAllActivity();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences share = getSharedPreferences("user_info", MODE_PRIVATE);
        // Reloads userId so a login done in LoginAct unlocks the protected tabs without recreating
        // this activity.
        userId = share.getString("uid", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears sessionId and appointmentId as the exit path does, so a later start needs a new
        // session before appointments are fetched.
        SharedPreferences share = getSharedPreferences("user_info", MODE_PRIVATE);
        if (share != null) {
            share.edit().remove("sessionId").apply();
            share.edit().remove("appointmentId").apply();
        }
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        if (guideBroadcastReceiver != null) {
            unregisterReceiver(guideBroadcastReceiver);
        }
        if (receiveMessageListener != null) {
            RongCoreClient.removeOnReceiveMessageListener(receiveMessageListener);
        }
        if (scheduledThreadPoolExecutor != null) {
            scheduledThreadPoolExecutor.shutdownNow();
        }
    }

    /**
     * GUIDE_STATUS "0" hides the floating image and "1" shows it; any other status or action
     * changes nothing.
     */
    private class GuideBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "GUIDE_STATUS")) {
                String status = intent.getStringExtra("guideStatus");
                if (TextUtils.equals("0", status)) {
                    mainIv.setVisibility(View.GONE);
                    // Shrinks from full size to nothing over 500 ms around a pivot 100 pixels from
                    // the view's left and top edges; the reverse animation below grows it back.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 100.0f, 100.0f);
                    scaleAnimation.setDuration(500);
                    mainIv.startAnimation(scaleAnimation);
                } else if (TextUtils.equals("1", status)) {
                    mainIv.setVisibility(View.VISIBLE);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 100.0f, 100.0f);
                    scaleAnimation.setDuration(500);
                    mainIv.startAnimation(scaleAnimation);
                }
            }
        }
    }

    /**
     * Sends a click event with the tab flag, device model, muid, network type, os "0" and user id,
     * plus an sn signature from SnCalUtil over those same values in that order; hid is always
     * empty.
     */
    private void click(String flag) {
        if (TextUtils.equals(privacyAgreement, "1")) {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("flag", flag);
            paramMap.put("hid", "");
            paramMap.put("model", model);
            paramMap.put("muid", muid);
            paramMap.put("net", net);
            paramMap.put("os", "0");
            paramMap.put("uid", userId);
            paramMap.put("sn", SnCalUtil.calAppInfoSnXX(flag, "", model, muid, net, "0", userId));
            HttpRequestManager.getInstance(MainActivity.this)
                    .GetWithForm("/action/click", paramMap, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(Object response) {

                        }

                        @Override
                        public void onRequestFailed(String message) {

                        }
                    });
        }
    }

}
