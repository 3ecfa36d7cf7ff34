package com.cn.evneren.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter for money amounts: digits with at most one decimal point and at most two digits
 * after it. An edit that would break this is dropped and the text stays as it was. A lone "."
 * or a trailing "." is let through while typing, so readers must allow for them.
 */
public class EditTextInputFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("\\d*(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would be after the edit.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (MONEY.matcher(result).matches()) {
            // null keeps the edit as it is.
            return null;
        }
        // Keeps the replaced part of dest, so the edit changes nothing.
        return dest.subSequence(dstart, dend);
    }
}
