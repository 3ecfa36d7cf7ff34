// Stand-in for the AMap search SDK (com.amap.api.services.*), a remote service that cannot be
// reached here: one region of a district search result.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A province, city, district or street of the data file com/amap/api/services/district_data.json,
 * with the regions one level below it. Streets have no area code, and their centre is their
 * district's.
 */
public class DistrictItem {
    private final String adcode;
    private final String name;
    private final String level;
    private final LatLonPoint center;
    private final List<DistrictItem> subDistrict;

    DistrictItem(String adcode, String name, String level, LatLonPoint center, List<DistrictItem> subDistrict) {
        this.adcode = adcode;
        this.name = name;
        this.level = level;
        this.center = center;
        this.subDistrict = subDistrict;
    }

    /**
     * The 6-digit area code, e.g. "330106"; null for a street.
     */
    public String getAdcode() {
        return adcode;
    }

    public String getName() {
        return name;
    }

    /**
     * "province", "city", "district" or "street".
     */
    public String getLevel() {
        return level;
    }

    public LatLonPoint getCenter() {
        return center;
    }

    /**
     * The regions one level below, in data-file order.
     */
    public List<DistrictItem> getSubDistrict() {
        return new ArrayList<>(subDistrict);
    }

    /**
     * All fields, the sub-regions included, e.g. "DistrictItem{name=西湖区, adcode=330106,
     * level=district, center=120.147376,30.272934, subDistrict=[DistrictItem{name=北山街道, ...}]}".
     * The names are the only Chinese text in it.
     */
    @Override
    public String toString() {
        return "DistrictItem{name=" + name + ", adcode=" + adcode + ", level=" + level + ", center=" + center
                + ", subDistrict=" + subDistrict + "}";
    }
}
