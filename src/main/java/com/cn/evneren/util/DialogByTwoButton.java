package com.cn.evneren.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.cn.evneren.R;

import org.json.JSONException;

/**
 * 双按钮提示框: a title, a message, the negative button on the left and the positive one on the
 * right. The buttons do nothing until a listener is set; the listener usually dismisses the
 * dialog itself.
 */
public class DialogByTwoButton extends Dialog {

    private ClickListenerInterface clickListenerInterface;

    public DialogByTwoButton(Context context, String title, String message, String negativeText, String positiveText) {
        super(context, R.style.dialog_by_button_style);
        setContentView(R.layout.dialog_by_two_button);
        // Only the buttons close the dialog
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        TextView negative = findViewById(R.id.dialog_negative);
        negative.setText(negativeText);
        negative.setOnClickListener(v -> {
            if (clickListenerInterface != null) {
                clickListenerInterface.doNegative();
            }
        });
        TextView positive = findViewById(R.id.dialog_positive);
        positive.setText(positiveText);
        positive.setOnClickListener(v -> {
            if (clickListenerInterface != null) {
                try {
                    clickListenerInterface.doPositive();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doNegative();

        /**
         * May throw JSONException: the old-version AboutUsAct, built with the app, declares it.
         */
        void doPositive() throws JSONException;
    }
}
