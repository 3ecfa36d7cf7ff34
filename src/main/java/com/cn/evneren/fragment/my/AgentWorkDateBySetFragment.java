/*
 * Lets an agent mark rest dates on a multi-select calendar and store them. onCreateView inflates
 * and binds the views once and fixes the calendar range. onViewCreated then reads the session
 * values and AGENT_ID and loads the stored dates, which selectDates marks, so the range must exist
 * before the load arrives. The save button joins the current selection and posts it, and tapping
 * the confirm button of the success dialog closes the screen.
 */
package com.cn.evneren.fragment.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.evneren.R;
import com.cn.evneren.entity.AgentRequest;
import com.cn.evneren.entity.BaseRequest;
import com.cn.evneren.util.AgentSetDecorator;
import com.cn.evneren.util.DialogByOneButton;
import com.cn.evneren.util.DialogForLoading;
import com.cn.evneren.util.Gsons;
import com.cn.evneren.util.HttpRequestCallBack;
import com.cn.evneren.util.HttpRequestManager;
import com.cn.evneren.util.ToastUtil;
import com.google.gson.JsonObject;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 经纪人设置非工作日期
 * <p>
 * The agent picks rest dates, from today up to three months ahead, on a calendar that labels
 * every picked day as a rest date. The dates already stored (the broker time of
 * /users/getBrokerInfo for AGENT_ID) start selected. Saving posts all picked dates as
 * "yyyy-MM-dd,yyyy-MM-dd" (the format AgentWorkDateShowFragment and SampleDecorator read) to
 * /users/setBrokerTime/forMy for the logged-in agent.
 */
public class AgentWorkDateBySetFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept across view re-creation, so a returning fragment gets the same bound view with its
     * selection, while onViewCreated still reloads the stored dates.
     */
    private View rootView;
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindView(R.id.agent_set_date_pv)
    private CalendarPickerView calendarPickerView;
    @JFindViewOnClick(R.id.agent_set_date_btn)
    private TextView agentSetDateBtn;

    private String sessionId;
    private String soleId;
    private String agentId;
    private Date minDate;
    private Date maxDate;
    /**
     * One pattern serves both for parsing stored dates and for formatting picked ones, so a saved
     * list reads back the same way.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private DialogByOneButton dialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_agent_work_date_by_set_layout, container, false);
            Jet.bind(this, rootView);
            baseTopBarTv.setText("设置非工作日期");
            initCalendar();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences pref = requireActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sessionId = pref.getString("sessionId", "");
        soleId = pref.getString("soleId", "");
        // requireArguments throws when the fragment has no arguments; AGENT_ID only picks whose
        // dates are loaded, while saving uses the session values alone.
        agentId = requireArguments().getString("AGENT_ID");
        // Runs after initCalendar has set minDate, maxDate and the picker, all of which
        // selectDates needs.
        getAgentWorkDate();
    }

    /**
     * 日历：今天起三个月内可多选
     */
    private void initCalendar() {
        // Midnight today is the lower bound, so today itself passes the !before(minDate) check in
        // selectDates; at 15:30, minDate becomes 00:00:00.000 of the same day.
        Calendar min = Calendar.getInstance();
        min.set(Calendar.HOUR_OF_DAY, 0);
        min.set(Calendar.MINUTE, 0);
        min.set(Calendar.SECOND, 0);
        min.set(Calendar.MILLISECOND, 0);
        minDate = min.getTime();
        // maxDate is midnight three calendar months on, and selectDates rejects dates on or after
        // it; from a month's 31st day, add clamps to the last day of a shorter target month, e.g.
        // the 30th.
        min.add(Calendar.MONTH, 3);
        maxDate = min.getTime();

        List<CalendarCellDecorator> decorators = new ArrayList<>();
        decorators.add(new AgentSetDecorator());
        // The decorators are attached before init builds the month cells.
        calendarPickerView.setDecorators(decorators);
        calendarPickerView.init(minDate, maxDate).inMode(CalendarPickerView.SelectionMode.MULTIPLE);
    }

    /**
     * 获取已设置的非工作日期并选中
     */
    private void getAgentWorkDate() {
        // Both callbacks dismiss the loading dialog, so it closes whichever way the request ends.
        DialogForLoading.getInstance().show(requireActivity());
        HttpRequestManager.getInstance(requireActivity()).Get("/users/getBrokerInfo?usersId=" + agentId + "&jsessionid=" + sessionId + "&soleId=" + soleId, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                DialogForLoading.getInstance().dismiss();
                // The reply object's text is parsed again into AgentRequest; String.valueOf then
                // turns brokerTime into its text form, whatever type the entity gives it.
                AgentRequest agentRequest = Gsons.getInstance().fromJson(data.toString(), AgentRequest.class);
                // A missing result or brokerTime leaves the calendar unselected, and a reply with
                // success false is dropped without a message.
                if (agentRequest.isSuccess() && agentRequest.getResult() != null && agentRequest.getResult().getBrokerTime() != null) {
                    selectDates(String.valueOf(agentRequest.getResult().getBrokerTime()));
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                DialogForLoading.getInstance().dismiss();
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    /**
     * Selects the stored dates that lie in the calendar's range. The list is separated by commas
     * and/or spaces, as SampleDecorator reads it.
     */
    private void selectDates(String brokerTime) {
        // Adjacent separators leave empty pieces, e.g. "a, b" splits into "a", "" and "b"; the
        // check below skips them.
        for (String day : brokerTime.split("[, ]")) {
            if (TextUtils.isEmpty(day)) {
                continue;
            }
            Date date;
            try {
                // A piece that does not parse is skipped instead of aborting the list; the format
                // is lenient by default, so a day past the month's end rolls into the next month.
                date = format.parse(day);
            } catch (ParseException e) {
                continue;
            }
            // Only dates in [minDate, maxDate) are selected, so stored past dates are not shown
            // and are left out of the next save; the contains check keeps a reload from selecting
            // a day again.
            if (date != null && !date.before(minDate) && date.before(maxDate)
                    && !calendarPickerView.getSelectedDates().contains(date)) {
                calendarPickerView.selectDate(date);
            }
        }
    }

    /**
     * 保存非工作日期
     */
    private void saveAgentWorkDate() {
        // Dates are joined in the order getSelectedDates returns them, with no spaces; an empty
        // selection posts an empty string.
        StringBuilder brokerTime = new StringBuilder();
        for (Date date : calendarPickerView.getSelectedDates()) {
            if (brokerTime.length() > 0) {
                brokerTime.append(",");
            }
            brokerTime.append(format.format(date));
        }
        DialogForLoading.getInstance().show(requireActivity());
        JsonObject object = new JsonObject();
        object.addProperty("brokerTime", brokerTime.toString());
        HttpRequestManager.getInstance(requireActivity()).PostWithJson("/users/setBrokerTime/forMy?jsessionid=" + sessionId + "&soleId=" + soleId, object, new HttpRequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DialogForLoading.getInstance().dismiss();
                BaseRequest baseRequest = Gsons.getInstance().fromJson(result.toString(), BaseRequest.class);
                if (baseRequest.isSuccess()) {
                    dialog = new DialogByOneButton(requireActivity(), "提示", "您的非工作日期已设置成功", "确定");
                    dialog.show();
                    // The screen closes only on this button, since the dialog cannot be cancelled
                    // by back or by an outside tap.
                    dialog.setClickListener(() -> {
                        dialog.dismiss();
                        requireActivity().onBackPressed();
                    });
                } else {
                    ToastUtil.showShortToast(baseRequest.getMessage());
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                DialogForLoading.getInstance().dismiss();
                ToastUtil.showShortToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                requireActivity().onBackPressed();
                break;
            case R.id.agent_set_date_btn:
                saveAgentWorkDate();
                break;
            default:
                break;
        }
    }
}
