// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner), which no registry here serves: the
// page click callback.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    /** position is the index of the clicked page in the banner's list. */
    void onItemClick(int position);
}
