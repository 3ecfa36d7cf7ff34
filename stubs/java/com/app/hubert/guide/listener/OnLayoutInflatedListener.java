// Stand-in for the NewbieGuide library (com.app.hubert.guide), which no registry here serves: the
// callback of a guide page whose layout has been inflated.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {

    /** view is the page's inflated layout, just added to the guide. */
    void onLayoutInflated(View view, Controller controller);
}
