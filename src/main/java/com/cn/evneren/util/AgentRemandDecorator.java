/*
 * Rewrites the day label of cells in a range-selection calendar grid. Today's cell gets a small
 * white marker, and each selected cell gets a two-line label that names its role in the range,
 * followed by its month and day. Both branches write the same day text view, so a selected cell
 * that is also today ends up with the range label rather than the today marker.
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

public class AgentRemandDecorator implements CalendarCellDecorator {
    @Override
    public void decorate(final CalendarCellView cellView, final Date date) {
        // The marker replaces the day number entirely and is drawn white at 0.7 of the normal text
        // size.
        if (cellView.isToday()) {
            SpannableString string = new SpannableString("今天");
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
            string.setSpan(sizeSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(Color.WHITE), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final TextView textView = cellView.getDayOfMonthTextView();
            textView.setText(string);
        }
        if (cellView.isSelectable()) {
            // Date.getMonth counts from zero, so a March 5 cell gives 2 here and month 3 in the
            // label: 开始日期, a newline, then 3月5日.
            int month = date.getMonth() + 1;
            if (cellView.isSelected()) {
                Object obj = cellView.getTag();
                String temp = String.valueOf(obj);
                // The role is cut from the tag's string form. The start index skips the 10 letters
                // of "rangeState" plus one separator character, and the end drops the last
                // character, so text ending in "rangeState=FIRST}" yields "FIRST".
                String tag = temp.substring(temp.indexOf("rangeState") + 11, temp.length() - 1);
                if ("FIRST".equals(tag)) {
                    SpannableString string = new SpannableString("开始日期\n" + month + "月" + date.getDate() + "日");
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
                    string.setSpan(sizeSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    final TextView textView = cellView.getDayOfMonthTextView();
                    textView.setText(string);
                } else if ("LAST".equals(tag)) {
                    SpannableString string = new SpannableString("结束日期\n" + month + "月" + date.getDate() + "日");
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
                    string.setSpan(sizeSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    final TextView textView = cellView.getDayOfMonthTextView();
                    textView.setText(string);
                } else if ("NONE".equals(tag)) {
                    SpannableString string = new SpannableString("开始日期\n" + month + "月" + date.getDate() + "日");
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
                    string.setSpan(sizeSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    final TextView textView = cellView.getDayOfMonthTextView();
                    textView.setText(string);
                } else if ("MIDDLE".equals(tag)) {
                    SpannableString string = new SpannableString("服务日期\n" + month + "月" + date.getDate() + "日");
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
                    string.setSpan(sizeSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    final TextView textView = cellView.getDayOfMonthTextView();
                    textView.setText(string);
                }
            }
        }
    }
}
