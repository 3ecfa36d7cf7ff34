/*
 * Runs a camera barcode scanner and acts on one QR code at a time. The scan callback accepts only
 * JSON content: text containing "url" starts a two-request PC sign-in that needs a saved phone,
 * and other JSON is read as a ScanRequest whose type picks one of four detail screens. Codes that
 * are invalid or rejected show a toast and rearm decodeSingle, because each decode delivers a
 * single result. onCreate starts scanning and loads the phone, and the lifecycle overrides forward
 * to CaptureManager.
 */
package com.cn.evneren.uiView.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.entity.LegitimateUserRequest;
import com.cn.evneren.entity.ScanRequest;
import com.cn.evneren.entity.ScanResult;
import com.cn.evneren.uiView.home.details.PreferBuyHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSeekRentDetailsAct;
import com.cn.evneren.uiView.main.LoginAct;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.FunctionByPersonal;
import com.cn.evneren.util.GlobalConstant;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.SnCalUtil;
import com.cn.evneren.util.ToastUtil;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.List;

/**
 * 扫描二维码
 */

public class ScanAct extends BaseActivity implements View.OnClickListener {
    /**
     * Clicks on this back button are handled by onClick below, which finishes the activity.
     */
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindView(R.id.bv_barcode)
    private DecoratedBarcodeView bvBarcode;

    /**
     * Created in onCreate; the lifecycle overrides call it, so they assume onCreate has already
     * run.
     */
    private CaptureManager capture;
    /**
     * Read from the "user_info" preferences in onCreate; an empty value sends url scans to the
     * login prompt, and otherwise it is the input for mk.
     */
    private String phone;

    /**
     * Every decodeSingle call shares this one callback, so a rearmed scan returns to the same
     * handler.
     */
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Anything that GlobalConstant.isJson does not accept is rejected, and scanning
            // restarts.
            if (GlobalConstant.isJson(result.toString())) {
                // This is a plain substring test, so any JSON whose text contains "url" anywhere,
                // even inside a value, takes the PC sign-in branch.
                if (result.getText().trim().contains("url")) {
                    // Without a saved phone no request is made. Cancelling finishes the activity,
                    // and confirming opens LoginAct with INSIDE=YES and also finishes, so scanning
                    // resumes in neither case.
                    if (TextUtils.isEmpty(phone)) {
                        final DialogByTwoButton dialogByTwoButton = new DialogByTwoButton(ScanAct.this, "提示", "请先登录或注册账号", "取消", "确定");
                        dialogByTwoButton.show();
                        dialogByTwoButton.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                            @Override
                            public void doNegative() {
                                dialogByTwoButton.dismiss();
                                finish();
                            }

                            @Override
                            public void doPositive() {
                                dialogByTwoButton.dismiss();
                                Intent intent3 = new Intent(ScanAct.this, LoginAct.class);
                                intent3.putExtra("INSIDE", "YES");
                                startActivity(intent3);
                                finish();
                            }
                        });
                    } else {
                        // The url field of the scanned JSON is requested directly; its response
                        // must parse as a LegitimateUserRequest that carries lk.
                        ScanResult scanResult = Gsons.getInstance().fromJson(result.getText(), ScanResult.class);
                        String getsn = scanResult.getUrl().replace("&", "&").replace("=", "=");
                        HttpRequestManager.getInstance(ScanAct.this).GetNoBase(getsn, new HttpRequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object result) {
                                LegitimateUserRequest legitimateUserRequest = Gsons.getInstance().fromJson(result.toString(), LegitimateUserRequest.class);
                                if (legitimateUserRequest.isSuccess()) {
                                    LegitimateUserRequest.LegitimateUserResult legitimateUserResult = legitimateUserRequest.getResult();
                                    // mk is derived from the phone and, together with lk, passed
                                    // to SnCalUtil to build the sn parameter, so the second
                                    // request needs both the stored phone and the first response.
                                    String mk = FunctionByPersonal.PhoneNumberToCode(phone);
                                    HttpRequestManager.getInstance(ScanAct.this).Get("/land/qrcode/recieve?ak=YOUR_AK" + "&lk=" + legitimateUserResult.getLk() + "&mk=" + mk + "&sn=" + SnCalUtil.calAppInfoSn(mk, legitimateUserResult.getLk()), new HttpRequestCallBack<Object>() {
                                        @Override
                                        public void onRequestSuccess(Object result) {
                                            BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                                            // Only a successful response shows the confirmation
                                            // dialog, and its button finishes the activity.
                                            if (baseRequest.isSuccess()) {
                                                final DialogByOneButton dialogByOneButton = new DialogByOneButton(ScanAct.this, "提示", "授权PC端登录成功", "确定");
                                                dialogByOneButton.show();
                                                dialogByOneButton.setClickListener(() -> {
                                                    dialogByOneButton.dismiss();
                                                    finish();
                                                });
                                            }
                                        }

                                        @Override
                                        public void onRequestFailed(String errorMsg) {
                                            ToastUtil.showShortToast("请扫描正确的二维码");
                                            // Rearms the one-shot decoder so the user can scan
                                            // again after the toast.
                                            bvBarcode.decodeSingle(barcodeCallback);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onRequestFailed(String errorMsg) {
                                ToastUtil.showShortToast("请扫描正确的二维码");
                                bvBarcode.decodeSingle(barcodeCallback);
                            }
                        });
                    }
                } else {
                    ScanRequest request = Gsons.getInstance().fromJson(result.getText(), ScanRequest.class);
                    // type picks the target screen, and each one gets a title string and
                    // request.getId() under its own extra keys; any type other than 1 to 4 is
                    // rejected, and scanning restarts.
                    if (request.getType() == 1) {
                        //求购
                        Intent intent = new Intent(ScanAct.this, PreferBuyHouseDetailsAct.class);
                        intent.putExtra("PREFER_BUY_HOUSE_TAG", "求购详情");
                        intent.putExtra("PREFER_BUY_HOUSE_ID", request.getId());
                        startActivity(intent);
                        finish();
                    } else if (request.getType() == 2) {
                        //二手房
                        Intent intent = new Intent(ScanAct.this, PreferSecondHousingDetailsAct.class);
                        intent.putExtra("SECOND_HOUSE_TAG_BY_DETAILS", "二手房详情");
                        intent.putExtra("SECOND_HOUSE_ID_BY_DETAILS", request.getId());
                        startActivity(intent);
                        finish();
                    } else if (request.getType() == 3) {
                        //租房
                        Intent intent = new Intent(ScanAct.this, PreferRentHouseDetailsAct.class);
                        intent.putExtra("PREFER_RENT_HOUSE_TAG", "租房详情");
                        intent.putExtra("PREFER_RENT_HOUSE_ID", request.getId());
                        startActivity(intent);
                        finish();
                    } else if (request.getType() == 4) {
                        //求租
                        Intent intent = new Intent(ScanAct.this, PreferSeekRentDetailsAct.class);
                        intent.putExtra("PREFER_SEEK_RENT_TAG", "求租详情");
                        intent.putExtra("PREFER_SEEK_RENT_HOUSE_ID", request.getId());
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showShortToast("请扫描正确的二维码");
                        bvBarcode.decodeSingle(barcodeCallback);
                    }
                }
            } else {
                ToastUtil.showShortToast("请扫描正确的二维码");
                bvBarcode.decodeSingle(barcodeCallback);
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sacn_layout);
        // Jet.bind fills the annotated view fields, so it must come after setContentView and
        // before any use of baseTopBarTv or bvBarcode.
        Jet.bind(this);
        baseTopBarTv.setText("扫描二维码");
        // CaptureManager takes its setup from the launching intent and the saved state before the
        // first decode is requested.
        capture = new CaptureManager(this, bvBarcode);
        capture.initializeFromIntent(this.getIntent(), savedInstanceState);
        // Starts a single decode; further decodes happen only when a handler calls decodeSingle
        // again.
        bvBarcode.decodeSingle(barcodeCallback);

        SharedPreferences sp = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        phone = sp.getString("phone", "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_bar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * These CaptureManager calls mirror the activity lifecycle, so the camera is resumed, paused
     * and released along with the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

}
