// Stand-in for the RangeSeekBar library (com.jaygoo.widget), which no registry here serves: the callbacks
// of a RangeSeekBar.
package com.jaygoo.widget;

public interface OnRangeChangedListener {

    /** The thumbs are at leftValue and rightValue; isFromUser is false after setValue. */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /** The user has put a finger on a thumb (isLeft: the left one). */
    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    /** The user has let go of the thumb. */
    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
