/*
 * Labels cells in a calendar grid. Today's cell shows a white marker at 0.7 size instead of its
 * number. Every cell that is both selectable and selected shows a half-size two-line label: the
 * rest-day caption, then month and day. That label overrides the today marker when both apply.
 */
package com.cn.evneren.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;

import java.util.Date;

public class AgentSetDecorator implements CalendarCellDecorator {
    private static final String TAG = "test";

    @Override
    public void decorate(final CalendarCellView cellView, final Date date) {
        if (cellView.isToday()) {
            SpannableString string = new SpannableString("今天");
            string.setSpan(new ForegroundColorSpan(Color.WHITE), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
            string.setSpan(sizeSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            final TextView textView = cellView.getDayOfMonthTextView();
            textView.setText(string);
        }
        if (cellView.isSelectable()) {
            // getMonth counts from zero, so a selected June 9 gets month 6 and day 9 on its second
            // line.
            int month = date.getMonth() + 1;
            if (cellView.isSelected()) {
                SpannableString string = new SpannableString("休息日期\n" + month + "月" + date.getDate() + "日");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
                string.setSpan(sizeSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                final TextView textView = cellView.getDayOfMonthTextView();
                textView.setText(string);
            }
        }
    }
}
