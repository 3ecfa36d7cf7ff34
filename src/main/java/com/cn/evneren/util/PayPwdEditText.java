/*
 * Builds a numeric password entry widget: a hidden EditText takes the keystrokes, and a row of
 * TextViews, one per digit, shows them. The constructors build nothing. initStyle must run first,
 * because it creates the EditText and then the display row, and clearText, setShowPwd,
 * setInputType and setFocus all use those views. Each text change copies the EditText's characters
 * into the boxes through initDatas, then passes the trimmed text to the OnTextFinishListener if
 * one is set.
 */
package com.cn.evneren.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 支付密码输入框
 */
public class PayPwdEditText extends RelativeLayout {

    /**
     * Kept so that child views can be created, color resources resolved and the input method
     * service fetched after construction.
     */
    private final Context context;
    //显示密码字符的TextView数组
    private TextView[] textViews;
    //输入密码的editetxt
    private EditText editText;
    //输入完毕的回调接口
    private OnTextFinishListener onTextFinishListener;
    //密码长度
    private int pwdlength = 6;

    /**
     * Only stores the context; the child views are built later by initStyle.
     */
    public PayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public PayPwdEditText(final Context context) {
        this(context, null);
    }

    public PayPwdEditText(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置样式
     *
     * @param bgdrawable
     * @param pwdlength      长度
     * @param splilinewidth  每个输入框的分割线
     * @param splilinecolor
     * @param pwdcolor       密码字符的颜色
     * @param pwdsize        密码字符大小,sp为单位
     */
    public void initStyle(final int bgdrawable, int pwdlength, float splilinewidth, final int splilinecolor, int
            pwdcolor, int pwdsize) {
        //设置密码长度
        this.pwdlength = pwdlength;
        // pwdlength is already updated at this point, so initEdit's length filter uses the new
        // length. Adding the EditText before the display row puts the row on top, so the user sees
        // the boxes while the EditText underneath takes the input.
        initEdit(bgdrawable);
        initShowInput(bgdrawable, pwdlength, splilinewidth, splilinecolor, pwdcolor, pwdsize);
    }

    // 获取焦点初始化editetext
    private void initEdit(int bgdrawable) {
        editText = new EditText(context);
        //设置为隐藏，不可见
        editText.setBackgroundResource(bgdrawable);
        // No cursor and zero-size text keep the typed characters from showing; the EditText still
        // takes focus and key events.
        editText.setCursorVisible(false);
        editText.setTextSize(0);
        // Number class with the password variation asks the input method for a numeric password
        // keyboard.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Rejects input longer than pwdlength, which keeps the text length at or below the number
        // of boxes that initDatas writes into.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdlength)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //光标始终置于末尾
                Editable text = editText.getText();
                // Moving the selection to the end before every change makes inserts and deletes
                // happen at the end, so boxes fill and clear from left to right.
                Selection.setSelection(text, text.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes are refreshed before the listener runs. The listener fires on every
                // change, not only when all digits are entered, so a listener that needs the full
                // password must check the length itself.
                initDatas(s);
                if (onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString().trim());
                }
            }
        });
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        addView(editText, layoutParams);
    }

    /**
     * 初始化输入后显示数字的View
     *
     * @param bgdrawable
     * @param pwdlength
     * @param slpilinewidth
     * @param splilinecolor
     * @param pwdcolor
     * @param pwdsize
     */
    public void initShowInput(int bgdrawable, int pwdlength, float slpilinewidth, int splilinecolor, int pwdcolor, int
            pwdsize) {

        LinearLayout linearLayout = new LinearLayout(context);
        // Gets the same background as the EditText beneath it and fills the parent, covering it.
        linearLayout.setBackgroundResource(bgdrawable);
        LayoutParams paramsLin = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        linearLayout.setLayoutParams(paramsLin);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(linearLayout);

        // One TextView per digit, with splitter lines only between boxes, so a length of 6 gives 6
        // boxes and 5 lines.
        textViews = new TextView[pwdlength];
        // Width 0 with weight 1 shares the row's width equally among the boxes, while each line
        // takes a fixed width converted from dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;//权重为1
        params.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams paramsline = new LinearLayout.LayoutParams(dip2px(context, slpilinewidth),
                ViewGroup.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < textViews.length; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textViews[i] = textView;
            textViews[i].setTextSize(pwdsize);
            // pwdcolor and splilinecolor are color resource ids, resolved through getColor, not
            // raw ARGB values.
            textViews[i].setTextColor(context.getResources().getColor(pwdcolor));
            textViews[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            linearLayout.addView(textView, params);
            if (i < textViews.length - 1) {
                View line = new View(context);
                line.setBackgroundColor(context.getResources().getColor(splilinecolor));
                linearLayout.addView(line, paramsline);
            }
        }
    }


    /**
     * 设置显示样式
     *
     * @param isShown
     */
    public void setShowPwd(boolean isShown) {
        // textViews is null until initShowInput has run. True applies
        // PasswordTransformationMethod, which masks each character; false applies
        // HideReturnsTransformationMethod, which leaves the digits readable.
        for (TextView mText : textViews) {
            if (isShown) {
                mText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                mText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    }

    /**
     * 设置输入样式
     *
     * @param type inputTyoe
     */
    public void setInputType(int type) {
        // Changes only the display boxes; the hidden EditText keeps its numeric password input
        // type.
        for (TextView mText : textViews) {
            mText.setInputType(type);
        }
    }

    //清空所有数据
    public void clearText() {
        // Emptying the EditText already fires afterTextChanged, which clears the boxes and calls
        // the listener with an empty string; the loop then clears the boxes directly as well.
        editText.setText("");
        for (int i = 0; i < pwdlength; i++) {
            textViews[i].setText("");
        }
    }

    //设置输入完成的接口
    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    //设置输入的文字
    public void initDatas(Editable s) {
        // Example with pwdlength 6 and the text "123": each index from 0 to 2 runs the inner loop,
        // which writes '1', '2' and '3' into boxes 0, 1 and 2, and indices 3 to 5 are cleared. The
        // EditText's length filter keeps textlength at or below pwdlength, so textViews[j] stays
        // in range.
        if (s.length() > 0) {
            int textlength = s.length();
            for (int i = 0; i < pwdlength; i++) {
                if (i < textlength) {
                    for (int j = 0; j < textlength; j++) {
                        char keys = s.charAt(j);
                        textViews[j].setText(String.valueOf(keys));
                    }
                } else {
                    textViews[i].setText("");
                }
            }
        } else {
            for (int i = 0; i < pwdlength; i++) {
                textViews[i].setText("");
            }
        }
    }

    //获取输入的pwd
    public String getPwdText() {
        // Returns an empty string if initStyle has not yet created the EditText.
        if (editText != null)
            return editText.getText().toString().trim();
        return "";
    }

    //完成输入的回调接口
    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    //dp转px
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 1 dp at density 2.75 gives
        // 2.75 + 0.5 = 3.25, which is cast to 3.
        return (int) (dipValue * scale + 0.5f);
    }

    public void setFocus() {
        // Needs initStyle first. Focuses the hidden EditText and then opens the keyboard for it,
        // so typing goes into it.
        editText.requestFocus();
        editText.setFocusable(true);
        showKeyBord(editText);
    }

    /**
     * 显示键盘
     *
     * @param editText
     */
    public void showKeyBord(View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to stay open until it is explicitly hidden.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}
