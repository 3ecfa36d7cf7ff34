/*
 * Shows a static about page whose back arrow closes the screen and whose phone entry can place a
 * call to customer service. Jet.bind wires the annotated views and routes their clicks to onClick.
 * The phone tap first ensures CALL_PHONE is held, then asks for confirmation in a two-button
 * dialog before starting the call.
 */
package com.cn.evneren.view.my;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.util.DialogByTwoButton;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 关于我们
 */
public class AboutUsAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.about_us_back)
    @JFindViewOnClick(R.id.about_us_back)
    private ImageView aboutUsBack;
    @JFindView(R.id.service_phone)
    @JFindViewOnClick(R.id.service_phone)
    private TextView servicePhone;
    /**
     * Kept in a field so the anonymous listener can dismiss the dialog it belongs to; replaced by
     * a new dialog on each phone tap.
     */
    private DialogByTwoButton dialog2;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Jet.bind has to follow setContentView, because the annotated views can only be found
        // once the layout is inflated.
        setContentView(R.layout.activity_about_us_layout);
        Jet.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_us_back:
                finish();
                break;
            case R.id.service_phone:
                // ACTION_CALL needs CALL_PHONE, so without it the tap only asks for the permission
                // and returns. The permission result does not reopen the dialog, so the user must
                // tap again after granting.
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                    // Request one permission
                    EasyPermissions.requestPermissions(this, "需要获取拨打电话的功能权限，请授权以获取更好的服务", 0,
                            Manifest.permission.CALL_PHONE);
                    return;
                } else {
                    dialog2 = new DialogByTwoButton(this, "提示", "是否呼叫客服电话？", "取消", "确定");
                    dialog2.show();
                    dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                        @Override
                        public void doPositive() throws JSONException {
                            dialog2.dismiss();
                            Intent intent = new Intent();
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which is why the confirmation dialog comes first.
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:000-00000000"));
                            startActivity(intent);
                        }
                        @Override
                        public void doNegative() {
                            dialog2.dismiss();
                        }
                    });
                    return;
                }
        }
    }

    /**
     * 请求权限结果，由系统自动调用
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding lets EasyPermissions handle the answer to the request made with code 0 in
        // onClick.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //转发到EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
