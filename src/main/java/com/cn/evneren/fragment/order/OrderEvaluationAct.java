/*
 * Collects three ratings for an order and posts them as a form to /house/houseOrderEvaluate. The
 * order id, display name and head image URL are read from the launching intent. Each rating bar's
 * listener turns its rating into a whole-number string and shows it followed by 分. The submit
 * click checks the three strings in order and names the first unset one. A reply with the expected
 * success message shows a dialog, and confirming it returns RESULT_OK with STATUS "success" and
 * finishes; the top-bar back button asks for confirmation before finishing.
 */
package com.cn.evneren.fragment.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogByTwoButton;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.google.android.material.imageview.ShapeableImageView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.text.DecimalFormat;
import java.util.HashMap;

//客户评价
public class OrderEvaluationAct extends BaseActivity implements View.OnClickListener {
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.base_top_bar_back)
    @JFindView(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    /**
     * The pattern "0" keeps no decimals, so a rating of 4.0 becomes "4"; a half step such as 2.5
     * becomes "2" under DecimalFormat's default half-even rounding.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0");
    /**
     * fraction1 and fraction2 start null and fraction3 starts "0"; the submit checks treat both
     * the same as no rating chosen.
     */
    private String fraction1;
    private String fraction2;
    private String fraction3 = "0";
    @JFindView(R.id.order_evaluation_fraction1)
    private TextView orderEvaluationFraction1;
    @JFindView(R.id.order_evaluation_fraction2)
    private TextView orderEvaluationFraction2;
    @JFindView(R.id.order_evaluation_fraction3)
    private TextView orderEvaluationFraction3;
    @JFindView(R.id.order_evaluation_head)
    private ShapeableImageView orderEvaluationHead;
    /**
     * Sent as the "id" form field with the ratings.
     */
    private String orderEvaluationId;
    @JFindView(R.id.order_evaluation_name)
    private TextView orderEvaluationName;
    @JFindViewOnClick(R.id.order_evaluation_submit)
    @JFindView(R.id.order_evaluation_submit)
    private TextView orderEvaluationSubmit;
    @JFindView(R.id.rating_bar1)
    private AppCompatRatingBar ratingBar1;
    @JFindView(R.id.rating_bar2)
    private AppCompatRatingBar ratingBar2;
    @JFindView(R.id.rating_bar3)
    private AppCompatRatingBar ratingBar3;
    /**
     * Set to true only when the user confirms the success dialog.
     */
    private boolean isEvaluation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluation_layout);
        Jet.bind(this);
        baseTopBarTv.setText("评价");

        Intent intent = getIntent();
        // Read once here; the ratings are later posted against this id.
        orderEvaluationId = intent.getStringExtra("order_evaluation_id");
        orderEvaluationName.setText(intent.getStringExtra("agent_name"));
        // Glide loads the head image from the URL passed in the agent_head extra.
        Glide.with(this).load(intent.getStringExtra("agent_head")).into(orderEvaluationHead);

        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                // Only the formatted string is kept, and that string is what the submit check and
                // the form use.
                fraction1 = decimalFormat.format(rating);
                orderEvaluationFraction1.setText(fraction1 + "分");
            }
        });
        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                fraction2 = decimalFormat.format(rating);
                orderEvaluationFraction2.setText(fraction2 + "分");

            }
        });
        ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                fraction3 = decimalFormat.format(rating);
                orderEvaluationFraction3.setText(fraction3 + "分");

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                //...没有评价,弹窗提醒
                if (!isEvaluation) {
                    // Choosing "再想想" only closes the dialog; "确定" closes it and finishes the
                    // screen without setting a result.
                    DialogByTwoButton dialog2 = new DialogByTwoButton(OrderEvaluationAct.this, "提示", "该订单尚未评价，确定退出该页面吗？", "再想想", "确定");
                    dialog2.show();
                    dialog2.setClickListener(new DialogByTwoButton.ClickListenerInterface() {
                        @Override
                        public void doNegative() {
                            dialog2.dismiss();
                        }

                        @Override
                        public void doPositive() {
                            dialog2.dismiss();
                            finish();
                        }
                    });
                }
                break;
            case R.id.order_evaluation_submit:
                // Checks run in order, so only the first unset rating is reported; a bar that
                // rounds to "0" counts as unset.
                if (TextUtils.isEmpty(fraction1) || TextUtils.equals("0", fraction1)) {
                    ToastUtil.showShortToast("请选择 “服务态度” 的评分");
                } else if (TextUtils.isEmpty(fraction2) || TextUtils.equals("0", fraction2)) {
                    ToastUtil.showShortToast("请选择 “预约服务” 的评分");
                } else if (TextUtils.isEmpty(fraction3) || TextUtils.equals("0", fraction3)) {
                    ToastUtil.showShortToast("请选择 “电话服务” 的评分");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", orderEvaluationId);
                    map.put("attitude", fraction1);
                    map.put("reservationService", fraction2);
                    map.put("mobileService", fraction3);
                    // Sent as a form post, unlike the JSON posts used by the order list.
                    HttpRequestManager.getInstance(OrderEvaluationAct.this).PostWithForm("/house/houseOrderEvaluate", map, new HttpRequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(Object result) {
                            BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                            // Success is judged by the exact message text; any other reply leaves
                            // the screen as it is and shows no toast.
                            if (TextUtils.equals("操作成功", baseRequest.getMessage())) {
                                DialogByOneButton dialog = new DialogByOneButton(OrderEvaluationAct.this, "提示", "评价成功", "确定");
                                dialog.show();
                                dialog.setClickListener(new DialogByOneButton.ClickListenerInterface() {
                                    @Override
                                    public void doPositive() {
                                        dialog.dismiss();
                                        isEvaluation = true;
                                        Intent intent = new Intent();
                                        intent.putExtra("STATUS", "success");
                                        // The STATUS extra lets the caller tell that the
                                        // evaluation was submitted.
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onRequestFailed(String errorMsg) {
                            ToastUtil.showShortToast(errorMsg);
                        }
                    });
                }
                break;
        }
    }
}
