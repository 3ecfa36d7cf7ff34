// Stand-in for the NewbieGuide library (com.app.hubert.guide), which no registry here serves: the
// settings of a guide, made by NewbieGuide.with.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;
    private boolean alwaysShow;
    private OnGuideChangedListener onGuideChangedListener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** The name under which the app remembers that this guide has been shown. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** true: show the guide every time; false: only if its label has never been shown. */
    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    /** Shows the first page, unless the guide has been shown before and may not show again. */
    public void show() {
        new Controller(activity, label, alwaysShow, pages, onGuideChangedListener).show();
    }
}
