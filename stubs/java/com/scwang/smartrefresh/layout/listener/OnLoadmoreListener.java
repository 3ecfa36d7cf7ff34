// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry here serves
// with this API: the pull-up callback.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    /** Called once the user has pulled the content up past the threshold at its bottom and let go. */
    void onLoadmore(RefreshLayout refreshlayout);
}
