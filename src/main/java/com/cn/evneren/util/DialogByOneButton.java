package com.cn.evneren.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.cn.evneren.R;

/**
 * 单按钮提示框: a title, a message and one button. The button does nothing until a listener is
 * set; the listener usually dismisses the dialog itself.
 */
public class DialogByOneButton extends Dialog {

    private ClickListenerInterface clickListenerInterface;

    public DialogByOneButton(Context context, String title, String message, String buttonText) {
        super(context, R.style.dialog_by_button_style);
        setContentView(R.layout.dialog_by_one_button);
        // Only the button closes the dialog
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        TextView positive = findViewById(R.id.dialog_positive);
        positive.setText(buttonText);
        positive.setOnClickListener(v -> {
            if (clickListenerInterface != null) {
                clickListenerInterface.doPositive();
            }
        });
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doPositive();
    }

    /**
     * The same listener with the method named onClick.
     */
    public interface OnClickListener extends ClickListenerInterface {
        void onClick();

        @Override
        default void doPositive() {
            onClick();
        }
    }
}
