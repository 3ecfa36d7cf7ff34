// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner), which no registry here serves: one
// page of the banner, made by a CBViewHolderCreator.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    /** Makes the page's view. */
    View createView(Context context);

    /** Shows the item at position (its index in the banner's list) in the view made above. */
    void UpdateUI(Context context, int position, T data);
}
