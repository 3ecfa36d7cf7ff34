/*
 * Binds a user's own published listings to RecyclerView rows: each row shows a cover image, a type
 * label, the title, the publish date and a status line, and tapping the row opens the details
 * screen for that listing type. The status line's text and link depend first on the adapter-wide
 * user type and the personal or agent verification state. Once the user or agent is verified, the
 * text comes from the listing's property-check and review states through initHouseAttestation.
 * Three optional callbacks, registered through the ReleaseType setters, receive the row position
 * when the row's three action views are tapped.
 */
package com.cn.evneren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.evneren.R;
import com.cn.evneren.entity.MyReleaseRequest;
import com.cn.evneren.uiView.home.details.PreferBuyHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSeekRentDetailsAct;
import com.cn.evneren.uiView.home.houseAttestation.HouseAttestationAct;
import com.cn.evneren.uiView.main.AgentRegisterAct;
import com.cn.evneren.uiView.main.QualificationCertificationAct;
import com.cn.evneren.util.FunctionByPersonal;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class MyReleaseAdapter extends RecyclerView.Adapter<MyReleaseAdapter.ViewHolder> {
    private List<MyReleaseRequest.MyReleaseResult> list;
    private final Context context;
    /**
     * These three states are fixed at construction, so every row is bound with the same user-level
     * values; reflecting a changed state needs a new adapter.
     */
    private final String userType;//0个人 1中介
    private final String userStatus;//0未认证 1审核中 2审核失败 3成功
    private final String agentStatus;// 0经纪人正在认证 1经纪人认证成功  2经纪人认证失败
    /**
     * Each callback stays null until its setter is called, and a null callback makes a tap on its
     * view do nothing.
     */
    private ReleaseType1Interface releaseType1Interface;//求租与租房发布接口
    private ReleaseType2Interface releaseType2Interface;//二手房接口
    private ReleaseType3Interface  releaseType3Interface;//买房发布接口

    public List<MyReleaseRequest.MyReleaseResult> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the caller must still notify the adapter before rows reflect the
     * new list.
     */
    public void setList(List<MyReleaseRequest.MyReleaseResult> list) {
        this.list = list;
    }

    public MyReleaseAdapter(Context context, List<MyReleaseRequest.MyReleaseResult> myReleaseResult, String userType, String userStatus, String agentStatus) {
        this.context = context;
        this.list = myReleaseResult;
        this.userType = userType;
        this.userStatus = userStatus;
        this.agentStatus = agentStatus;
    }

    @NonNull
    @Override
    public MyReleaseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item view is inflated without attaching it, because RecyclerView adds it to the
        // parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_release_layout, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyReleaseAdapter.ViewHolder holder, final int position) {
        // The numeric states are turned into strings so that the branches below can compare them
        // with TextUtils.equals against literals such as "1" or "-2".
        final String releaseId = String.valueOf(list.get(position).getId());
        final int type = list.get(position).getType();
        final int certificateCheckType = list.get(position).getCertificateCheckType();//0免审核 1审核
        final String certificateStatus = String.valueOf(list.get(position).getCertificateStatus());//房源认证状态 0未认证 1认证成功 2认证失败 -2未填写房产信息
        final String status = String.valueOf(list.get(position).getStatus());//房源状态(0待审核（房产信息审核通过）1审核发布2审核不通过-1待审核（房产信息未通过）)

        final String customMessageContent = list.get(position).getCustomMessageContent();
        holder.myReleaseTitle.setText(list.get(position).getTitle());
        // Keeps only the first ten characters of the publish time, so that value must be at least
        // ten characters long.
        holder.myReleaseTime.setText("发布时间：" + list.get(position).getPublicTime().substring(0, 10));
        // String.valueOf turns a missing image value into the text "null", which the check below
        // catches so that the placeholder image is shown instead.
        String masterBrImg = String.valueOf(list.get(position).getMasterBrImg());
        if (TextUtils.equals("null", masterBrImg)) {
            Glide.with(context).load(R.mipmap.loading_bj1).into(holder.myReleaseImage);
        } else {
            // The image field is split into a list and only its first entry is loaded; an empty
            // list leaves the image view as it is.
            List<String> strings = FunctionByPersonal.StringToList(String.valueOf(list.get(position).getMasterBrImg()));
            if (!strings.isEmpty()) {
                Glide.with(context).load(strings.get(0)).into(holder.myReleaseImage);
            }
        }

        //类型  发布类型，1 买房  2 二手房 3出租房  4求租
        if (type == 1) {
            holder.myReleaseType.setText("【买房发布】");
        } else if (type == 2) {
            holder.myReleaseType.setText("【二手房】");
        } else if (type == 3) {
            holder.myReleaseType.setText("【出租房】");
        } else {
            // Any type other than 1 to 3 is labelled as a rent-seeking post, while the row click
            // below reacts only to types 1 to 4.
            holder.myReleaseType.setText("【求租发布】");
        }
        // The status line is a link only where a branch below sets one; elsewhere a tap on it
        // opens the row.
        holder.myReleaseStatus.setOnClickListener(null);
        holder.myReleaseStatus.setClickable(false);
        //普通用户个人认证
        if (TextUtils.equals("0", userType)) {
            if (TextUtils.equals("0", userStatus)) {
                //0未认证
                initData(holder.myReleaseStatus, "个人信息尚未认证，请点击前往进行个人认证", QualificationCertificationAct.class);
            } else if (TextUtils.equals("1", userStatus)) {
                //1审核中
                holder.myReleaseStatus.setText("个人信息正在认证");
            } else if (TextUtils.equals("2", userStatus)) {
                //2审核失败
                initData(holder.myReleaseStatus, "个人信息认证失败，请点击前往修改相关数据后重新认证", QualificationCertificationAct.class);
            } else if (TextUtils.equals("3", userStatus)) {
                //3成功
                initHouseAttestation(holder.myReleaseStatus, type, status, certificateStatus, customMessageContent, releaseId, certificateCheckType);
            }
        } else if (TextUtils.equals("1", userType)) {
            //经纪人认证
            if (TextUtils.equals("0", agentStatus)) {
                //经纪人正在认证
                holder.myReleaseStatus.setText("经纪人信息正在认证");
            } else if (TextUtils.equals("1", agentStatus)) {
                //经纪人认证成功
                initHouseAttestation(holder.myReleaseStatus, type, status, certificateStatus, customMessageContent, releaseId, certificateCheckType);
            } else if (TextUtils.equals("2", agentStatus)) {
                //经纪人认证失败
                initData(holder.myReleaseStatus, "经纪人认证失败，请点击前往修改相关数据后重新认证", AgentRegisterAct.class);
            }
        }

        // The type and id are captured at bind time, and each details screen is started with its
        // own pair of extra keys: a title tag and the listing id as a string.
        holder.itemView.setOnClickListener(view -> {
            if (type == 1) {//买房
                Intent intent = new Intent(context, PreferBuyHouseDetailsAct.class);
                intent.putExtra("PREFER_BUY_HOUSE_TAG", "求购详情");
                intent.putExtra("PREFER_BUY_HOUSE_ID", releaseId);
                context.startActivity(intent);
            } else if (type == 2) {//二手房
                Intent intent = new Intent(context, PreferSecondHousingDetailsAct.class);
                intent.putExtra("SECOND_HOUSE_TAG_BY_DETAILS", "二手房详情");
                intent.putExtra("SECOND_HOUSE_ID_BY_DETAILS", releaseId);
                context.startActivity(intent);
            } else if (type == 3) {//租房
                Intent intent = new Intent(context, PreferRentHouseDetailsAct.class);
                intent.putExtra("PREFER_RENT_HOUSE_TAG", "租房详情");
                intent.putExtra("PREFER_RENT_HOUSE_ID", releaseId);
                context.startActivity(intent);
            } else if (type == 4) {//求租
                Intent intent = new Intent(context, PreferSeekRentDetailsAct.class);
                intent.putExtra("PREFER_SEEK_RENT_TAG", "求租详情");
                intent.putExtra("PREFER_SEEK_RENT_HOUSE_ID", releaseId);
                context.startActivity(intent);
            }
        });

        // The lambda reads the callback field when tapped, so a callback registered after binding
        // still receives the position captured at bind time.
        holder.myReleaseType1.setOnClickListener(view -> {
            if (releaseType1Interface != null) {
                releaseType1Interface.onClick(position);
            }
        });

        holder.myReleaseType2.setOnClickListener(view -> {//二手房
            if (releaseType2Interface != null) {
                releaseType2Interface.onClick(position);
            }
        });

        holder.myReleaseType3.setOnClickListener(view ->{//买房发布
            if (releaseType3Interface != null) {
                releaseType3Interface.onClick(position);
            }
        });


    }

    /**
     * Registers the callback for the first action view; calling it again replaces the earlier one.
     */
    public void ReleaseType1OnClick(ReleaseType1Interface releaseType1Interface) {//求租与租房发布接口
        this.releaseType1Interface = releaseType1Interface;
    }

    public void ReleaseType2OnClick(ReleaseType2Interface releaseType2Interface) {//二手房接口
        this.releaseType2Interface = releaseType2Interface;
    }

    public void ReleaseType3OnClick(ReleaseType3Interface releaseType3Interface) {//买房发布接口
        this.releaseType3Interface = releaseType3Interface;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so RecyclerView only reuses a holder for the
        // same position, and onCreateViewHolder ignores the value.
        return position;
    }

    //经纪人认证失败/个人信息未认证或认证失败
    private void initData(TextView textView, String titleStr, final Class<?> activity) {
        textView.setText(titleStr);
        textView.setOnClickListener(view -> {
            Intent intent = new Intent(context, activity);
            context.startActivity(intent);
        });
    }

    //根据发布类型和房产认证状态显示发布状态
    private void initHouseAttestation(TextView textView, int type, String status, String certificateStatus, String customMessageContent, final String releaseId, int certificateCheckType) {
        // Default message shown when a listing was rejected without a reason.
        String content = "该房源因不符合平台要求已被下架\n您可重新编辑后再次发布进行重新审核";
        //type  1 买房 2 二手房 3出租房  4求租
        if (type == 2 || type == 3) {//二手房等同于租房
            // With check type 1 the texts point the user to the email route, and no link is set on
            // the status view.
            if (certificateCheckType == 1) {//0免审核 1审核
                if (TextUtils.equals("0", certificateStatus)) {
                    //房产待认证
                    textView.setText("待身份证和房本信息提交\nsupport@service.example邮箱并认证，如已提交待客服审核");
                } else if (TextUtils.equals("1", certificateStatus)) {
                    // Only "1" counts as published and "2" as rejected; every other status,
                    // including "0" and "-1", shows as under review.
                    if (TextUtils.equals("1", status)) {//房源状态(0待审核（房产信息审核通过）1审核发布2审核不通过-1待审核（房产信息未通过）)string类型
                        textView.setText("房源发布成功");
                    } else if (TextUtils.equals("2", status)) {
                        if (!TextUtils.isEmpty(customMessageContent)) {
                            textView.setText("需求发布失败\n失败原因：" + customMessageContent);
                        } else {
                            textView.setText(content);
                        }
                    } else {
                        textView.setText("审核中");
                    }
                } else if (TextUtils.equals("2", certificateStatus)) {
                    // A null reason becomes an empty string so the message never shows the word
                    // "null".
                    textView.setText("房产信息审核失败\n失败原因：" + (customMessageContent == null ? "" : customMessageContent) + "，请重新提交到邮箱并认证");
                }
            } else if (certificateCheckType == 0) {//无需身份证认证
                if (TextUtils.equals("0", certificateStatus)) {//房源认证状态 0未认证 1认证成功 2认证失败
                    //房产待认证
                    textView.setText("房产信息正在认证");
                } else if (TextUtils.equals("1", certificateStatus)) {
                    if (TextUtils.equals("1", status)) {//房源状态(0待审核（房产信息审核通过）1审核发布2审核不通过-1待审核（房产信息未通过）)string类型
                        textView.setText("房源发布成功");
                    } else if (TextUtils.equals("2", status)) {
                        if (!TextUtils.isEmpty(customMessageContent)) {
                            textView.setText("需求发布失败\n失败原因：" + customMessageContent);
                        } else {
                            textView.setText(content);
                        }
                    } else {
                        textView.setText("审核中");
                    }
                } else if (TextUtils.equals("2", certificateStatus)) {
                    textView.setText("房产信息审核失败\n失败原因：" + (customMessageContent == null ? "" : customMessageContent));
                    // A failed property check links to the property verification screen, passing
                    // the listing id under the key "houseId".
                    textView.setOnClickListener(view -> {
                        Intent intent = new Intent(context, HouseAttestationAct.class);
                        intent.putExtra("houseId", releaseId);
                        context.startActivity(intent);
                    });
                } else if (TextUtils.equals("-2", certificateStatus)) {//-2未填写过房产信息
                    textView.setText("房产信息尚未认证，请点击前往进行房产认证");
                    textView.setOnClickListener(view -> {
                        Intent intent = new Intent(context, HouseAttestationAct.class);
                        intent.putExtra("houseId", releaseId);
                        context.startActivity(intent);
                    });
                }
            }
        } else {
            //房源状态(1审核发布2审核不通过-1待审核（房产信息未通过）)string类型
            if (TextUtils.equals("1", status)) {
                textView.setText("需求发布成功");
            } else if (TextUtils.equals("2", status)) {
                if (!TextUtils.isEmpty(customMessageContent)) {
                    textView.setText("需求发布失败\n失败原因：" + customMessageContent);
                } else {
                    textView.setText(content);
                }
            } else {
                textView.setText("审核中");
            }
        }
    }

    //拒绝原因弹窗
    @SuppressLint("SetTextI18n")
    private void showPromptPW(final TextView textView, String cause) {
        final View view = View.inflate(context, R.layout.prompt_pw_layout, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);//弹窗以外点击后dismiss
        // Measuring with zero specs gives the popup its unconstrained natural size before it is
        // shown, so the position below can be computed.
        view.measure(0, 0);
        int popWidth = view.getMeasuredWidth();
        int popHeight = view.getMeasuredHeight();
        //获取textView在屏幕上的x和y坐标
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        // A background drawable, here a fully transparent colour, is set so that outside touches
        // dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);//设置弹窗动画
        //弹窗水平居中于textView
        popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, (location[0] + textView.getWidth() / 2) - popWidth / 2, location[1] + popHeight / 2 - 30);
        final TextView promptTV = view.findViewById(R.id.prompt_pw_tv);
        promptTV.setText("拒绝原因：" + cause);
    }


    /**
     * Looks up the row's child views once per holder so that binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView myReleaseImage;
        TextView myReleaseType;
        TextView myReleaseTitle;
        TextView myReleaseStatus;
        TextView myReleaseTime;
        TextView myReleaseType1;
        TextView myReleaseType2;
        TextView myReleaseType3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            myReleaseImage = itemView.findViewById(R.id.my_release_image);
            myReleaseType = itemView.findViewById(R.id.my_release_type);
            myReleaseTitle = itemView.findViewById(R.id.my_release_title);
            myReleaseStatus = itemView.findViewById(R.id.my_release_status);
            myReleaseTime = itemView.findViewById(R.id.my_release_time);
            myReleaseType1 = itemView.findViewById(R.id.my_release_type1);
            myReleaseType2 = itemView.findViewById(R.id.my_release_type2);
            myReleaseType3=itemView.findViewById(R.id.my_release_type3);
        }
    }

    /**
     * The three callback types share one method shape; keeping them separate lets each setter
     * accept only its own callback.
     */
    public interface ReleaseType1Interface {
        void onClick(int position);
    }

    public interface ReleaseType2Interface {
        void onClick(int position);
    }

    public interface ReleaseType3Interface {
        void onClick(int position);
    }

}
