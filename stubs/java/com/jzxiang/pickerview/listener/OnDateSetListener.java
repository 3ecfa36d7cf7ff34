// Stand-in for the TimePickerDialog library (com.jzxiang.pickerview), which no registry here serves: the
// callback of the dialog's confirm button.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {

    /** millseconds: the picked time (the columns the dialog does not show are 0). */
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
