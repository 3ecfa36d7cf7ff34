// Stand-in for the NewbieGuide library (com.app.hubert.guide), which no registry here serves: the
// callbacks of a guide being shown and removed.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {

    /** The guide's first page is on screen. */
    void onShowed(Controller controller);

    /** The guide has gone after its last page. */
    void onRemoved(Controller controller);
}
