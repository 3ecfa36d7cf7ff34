// Stand-in for the TimePickerDialog library (com.jzxiang.pickerview), which no registry here serves: the
// columns a TimePickerDialog shows.
package com.jzxiang.pickerview.data;

public enum Type {
    /** Year, month, day, hour and minute. */
    ALL,
    /** Year, month and day. */
    YEAR_MONTH_DAY
}
