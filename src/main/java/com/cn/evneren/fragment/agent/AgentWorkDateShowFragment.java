/*
 * Shows a display-only calendar from today to three months ahead, in which the agent's non-working
 * dates, passed as the AGENT_NO_WORKING_DATE argument, are marked by a SampleDecorator. The view
 * is inflated and bound once and then reused, while the calendar is set up again each time the
 * view is created.
 */
package com.cn.evneren.fragment.agent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.evneren.R;
import com.cn.evneren.util.SampleDecorator;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 经纪人工作日期显示
 */
public class AgentWorkDateShowFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound both as a view and as a click target so its taps reach onClick.
     */
    @JFindViewOnClick(R.id.base_top_bar_back)
    @JFindView(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;

    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;

    @JFindView(R.id.agent_pv_date)
    private CalendarPickerView calendarPickerView;

    private View rootView;

    private final static String TAG = "test";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_agent_date_layout, container, false);

            Jet.bind(this, rootView);

            baseTopBarTv.setText("工作日期");
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires arguments; the string is not parsed here but passed unchanged to the decorator,
        // which decides how dates are read from it.
        String noWorkingDate = getArguments().getString("AGENT_NO_WORKING_DATE");

        // The range covers today through three months ahead.
        Calendar threeMonthsAhead = Calendar.getInstance();
        // Adding 3 to MONTH rolls the year over when needed, so a start in November ends in
        // February.
        threeMonthsAhead.add(Calendar.MONTH, 3);

        calendarPickerView.setCustomDayView(new DefaultDayViewAdapter());
        // The calendar is initialised with no decorators, and displayOnly turns off date
        // selection; the real decorator list replaces the empty one only after the range exists.
        calendarPickerView.setDecorators(Collections.emptyList());
        calendarPickerView.init(new Date(), threeMonthsAhead.getTime()).displayOnly();

        // 非工作日期（排除掉某些日期）
        SampleDecorator sampleDecorator = new SampleDecorator(getActivity(), noWorkingDate);

        List<CalendarCellDecorator> decorators = new ArrayList<>();
        decorators.add(sampleDecorator);

        calendarPickerView.setDecorators(decorators);
    }

    @Override
    public void onClick(View v) {
        // The back arrow leaves this screen through the activity's back handling.
        if (v.getId() == R.id.base_top_bar_back) {
            Objects.requireNonNull(requireActivity()).onBackPressed();
        }
    }
}
