/*
 * Decorates timessquare calendar cells. Today's cell gets a small white "今日" (today) label on a
 * today-circle background. Any date listed in the constructor string gets a two-line rest-day
 * label with month and day on a selected-circle background. Each decorate call formats the date on
 * an io thread and applies the styling on the main thread, but only if the cell still carries the
 * tag it had when the call started.
 */
package com.cn.evneren.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.cn.evneren.R;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SampleDecorator implements CalendarCellDecorator {
    private Context context;
    private String [] dateList;

  public SampleDecorator(Context context, String str) {//str为通告时间
      this.context = context;
      if (!TextUtils.isEmpty(str)) {
          // Splits on a single comma or space, so "a,b c" gives "a", "b", "c" while "a, b" gives
          // "a", "", "b"; the empty entry never equals a formatted date. A null or empty string
          // leaves dateList null.
          this.dateList = str.split("[, ]");
      }
  }

    @Override
    public void decorate(final CalendarCellView cellView, final Date date) {
         // The tag is captured now because the cell can be rebound to another date before the
         // main-thread callback runs, and onNext compares against it to detect that.
         final Object cellTag = cellView.getTag();
         Observable.<String>create(e -> {
            // Matching against dateList is exact string equality, so entries must use this
            // zero-padded year-month-day pattern.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            String format = f.format(date.getTime());
            e.onNext(format);
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Observer<String>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(String format) {
              if (cellView.getTag() != cellTag) return;//单元格已绑定其他日期

              if (cellView.isToday()) {
                  SpannableString ss = new SpannableString("今日");
                  ss.setSpan(new RelativeSizeSpan(0.75f), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                  ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                  cellView.getDayOfMonthTextView().setText(ss);
                  cellView.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_today));
              }

              // Today's styling is applied first, so a listed date that is also today ends up with
              // the rest-day label and background.
              if (dateList == null || dateList.length == 0) return;//判断列表中是否有通告时间

              for (String targetDay : dateList) {// 遍历每个通告时间
                  if (TextUtils.equals(targetDay, format)) {
                      // Date.getMonth is zero-based, so 4 becomes 5; getDate gives the day of the
                      // month.
                      int month = date.getMonth() + 1;
                      SpannableString ss = new SpannableString("休息日期" + "\n" + month + "月" + date.getDate() + "日");
                      ss.setSpan(new RelativeSizeSpan(0.45f), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                      ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      cellView.getDayOfMonthTextView().setText(ss);
                      cellView.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_selected));
                  }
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
