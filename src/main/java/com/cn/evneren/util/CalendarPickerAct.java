/*
 * Screen for picking a range of service dates, from today up to twelve months ahead, and handing
 * the range back to the caller. onCreate binds the views and shows any current service date passed
 * in the AGENT_TIME extra. It then builds the calendar with a decorator that labels the range's
 * start, middle and end cells. The back button doubles as confirm: onClick reads the selection and
 * then closes without a result, warns, or returns the dates.
 */
package com.cn.evneren.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.evneren.R;
import com.cn.evneren.com.BaseActivity;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarPickerAct extends BaseActivity implements View.OnClickListener {
    @JFindView(R.id.calendar_picker_view)
    private CalendarPickerView calendarPickerView;
    @JFindView(R.id.agent_time)
    private TextView agentTimeTv;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_picker_layout);
        // Binding has to happen before any annotated field is used below.
        Jet.bind(CalendarPickerAct.this);
        baseTopBarTv.setText("选择服务日期");

        String agentTime = getIntent().getStringExtra("AGENT_TIME");
        if (!TextUtils.isEmpty(agentTime)) {
            agentTimeTv.setVisibility(View.VISIBLE);
            agentTimeTv.setText("当前服务日期：" + agentTime);
        }
        initCalendar();
    }

    private void initCalendar() {
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.MONTH, 12);

        /**
         * 日历选择表盘添加
         * */
        AgentRemandDecorator agentRemandDecorator = new AgentRemandDecorator();
        List<CalendarCellDecorator> arrayList = new ArrayList<>();
        arrayList.add(agentRemandDecorator);
        calendarPickerView.setDecorators(arrayList);
        // In RANGE mode, the selected-dates list holds every day between the two tapped ends, not
        // just the ends.
        calendarPickerView.init(new Date(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE);
        calendarPickerView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
            @Override
            public void onInvalidDateSelected(Date date) {
                calendarPickerView.setClickable(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_bar_back:
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                List<Date> selectedDates = calendarPickerView.getSelectedDates();
                List<String> agentList = new ArrayList<>();
                for (Date date : selectedDates) {
                    agentList.add(format.format(date));
                }
                // No selection closes without setting a result. One or two days show a toast and
                // keep the screen open, and three or more days are returned.
                if (agentList.size() == 0) {
                    finish();
                } else if (agentList.size() < 3) {
                    ToastUtil.showShortToast("为了更好的服务，服务日期不能少于三天");
                } else {
                    Intent intent = new Intent();
                    // The list's toString wraps the dates in brackets separated by ", ", so
                    // stripping the brackets turns [d1, d2, d3] into "d1, d2, d3", each in
                    // yyyy-MM-dd form. Start and end are the first and last entries.
                    intent.putExtra("agent_time", agentList.toString().replaceAll("[\\[\\]]", ""));
                    intent.putExtra("agent_start_time", agentList.get(0));
                    intent.putExtra("agent_end_time", agentList.get(agentList.size() - 1));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
