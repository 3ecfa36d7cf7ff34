/*
 * Applies a discount chosen on a WheelView dialog to the look-service price of a ConversationAct,
 * reading and writing that activity's package-visible fields directly. Each click copies the
 * selected label to agentDiscountPwTv, then maps the label to a factor. "不打折" keeps the price, and
 * "N折" multiplies it by N/10, so "5折" on "300" gives 150.0. A label outside the listed ones leaves
 * disCountPrice unchanged.
 */
package com.cn.evneren.uiView.weChat;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.cn.evneren.util.WheelView;

class DiscountClickListener implements DialogInterface.OnClickListener {
    final ConversationAct conversationAct;
    /**
     * The wheel whose selected item is read at click time, not when the listener was created.
     */
    final WheelView discountWheel;

    DiscountClickListener(ConversationAct conversationAct, WheelView discountWheel) {
        this.conversationAct = conversationAct;
        this.discountWheel = discountWheel;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The label is written before matching, so it is shown even when no branch below matches
        // it.
        this.conversationAct.agentDiscountPwTv.setText(this.discountWheel.getSelectedItem());
        if (TextUtils.equals("不打折", this.discountWheel.getSelectedItem())) {
            // Each branch parses lookServicePrice as a double, so text that is not a number throws
            // NumberFormatException. The result is stored as a plain double with no rounding.
            this.conversationAct.disCountPrice = Double.parseDouble(this.conversationAct.lookServicePrice);
        } else if (TextUtils.equals("9.5折", this.discountWheel.getSelectedItem())) {
            this.conversationAct.disCountPrice = Double.parseDouble(this.conversationAct.lookServicePrice) * 0.95;
        } else if (TextUtils.equals("9折", this.discountWheel.getSelectedItem())) {
            this.conversationAct.disCountPrice = Double.parseDouble(this.conversationAct.lookServicePrice) * 0.9;
        } else if (TextUtils.equals("8.5折", this.discountWheel.getSelectedItem())) {
            this.conversationAct.disCountPrice = Double.parseDouble(this.conversationAct.lookServicePrice) * 0.85;
        } else if (TextUtils.equals("8折", this.discountWheel.getSelectedItem())) {
            this.conversationAct.disCountPrice = Double.parseDouble(this.conversationAct.lookServicePrice) * 0.8;
        } else if (TextUtils.equals("7.5折", this.discountWheel.getSelectedItem())) {
            this.conversationAct.disCountPrice = Double.parseDouble(this.conversationAct.lookServicePrice) * 0.75;
        } else if (TextUtils.equals("7折", this.discountWheel.getSelectedItem())) {
            this.conversationAct.disCountPrice = Double.parseDouble(this.conversationAct.lookServicePrice) * 0.7;
        } else if (TextUtils.equals("6.5折", this.discountWheel.getSelectedItem())) {
            this.conversationAct.disCountPrice = Double.parseDouble(this.conversationAct.lookServicePrice) * 0.65;
        } else if (TextUtils.equals("6折", this.discountWheel.getSelectedItem())) {
            this.conversationAct.disCountPrice = Double.parseDouble(this.conversationAct.lookServicePrice) * 0.6;
        } else if (TextUtils.equals("5.5折", this.discountWheel.getSelectedItem())) {
            this.conversationAct.disCountPrice = Double.parseDouble(this.conversationAct.lookServicePrice) * 0.55;
        } else if (TextUtils.equals("5折", this.discountWheel.getSelectedItem())) {
            this.conversationAct.disCountPrice = Double.parseDouble(this.conversationAct.lookServicePrice) * 0.5;
        }
    }
}
