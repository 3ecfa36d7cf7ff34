// Stand-in for the AMap search SDK (com.amap.api.services.*), a remote service that cannot be
// reached here: the answer of a district search.
package com.amap.api.services.district;

import java.util.ArrayList;

/**
 * The regions that match the keywords, each with its sub-regions; empty when none matches.
 */
public class DistrictResult {
    private final ArrayList<DistrictItem> district;

    DistrictResult(ArrayList<DistrictItem> district) {
        this.district = district;
    }

    public ArrayList<DistrictItem> getDistrict() {
        return district;
    }
}
