// Stand-in for the AMap search SDK (com.amap.api.services.*), a remote service that cannot be
// reached here: what a district search looks for.
package com.amap.api.services.district;

/**
 * The keywords are a region's name or its 6-digit area code. The data file holds no boundaries,
 * so showBoundary is kept but adds nothing to the result.
 */
public class DistrictSearchQuery {
    private String keywords;
    private boolean showBoundary;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setShowBoundary(boolean showBoundary) {
        this.showBoundary = showBoundary;
    }

    String getKeywords() {
        return keywords;
    }
}
