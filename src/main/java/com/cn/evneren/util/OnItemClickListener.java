/*
 * Callback that receives only the position of a clicked item.
 */
package com.cn.evneren.util;

public interface OnItemClickListener {
    void onItemClickListener(int position);
}
