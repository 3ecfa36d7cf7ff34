// Stand-in for the NewbieGuide library (com.app.hubert.guide.NewbieGuide), which no registry here serves:
// the entry point that starts a guide over an activity.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public final class NewbieGuide {

    private NewbieGuide() {
    }

    /** A guide to be shown over activity's content. */
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
