/*
 * Callback that receives a clicked view together with its position index.
 */
package com.cn.evneren.util;

import android.view.View;

public interface OnClickListener {
    void onClick(View view, int position);
}
