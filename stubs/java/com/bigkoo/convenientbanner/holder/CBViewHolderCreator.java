// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner), which no registry here serves: the
// factory of the banner's page holders.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {

    /** A new holder for one page. */
    Holder createHolder();
}
