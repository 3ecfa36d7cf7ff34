// Stand-in for the AMap search SDK (com.amap.api.services.*), a remote service that cannot be
// reached here: geocoding, answered from the region data file com/amap/api/services/district_data.json.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictData;
import com.amap.api.services.district.DistrictItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Turns an address text into a point: the region of the data file (province, city, district or
 * street) that the text names, looked for inside the query's city. A region is named by its full
 * name ("西湖区") or by its name without the ending ("西湖"). Full names beat short ones, then the
 * lower level wins (a street beats its district), then the longer name. A street's point is its
 * district's centre. An address that names nothing gives an empty list. Every answer has the code
 * {@link AMapException#CODE_AMAP_SUCCESS} and is posted to the main thread; when the listener is
 * set only after the search was started (the app does so), it gets the answer as soon as it is set.
 */
public class GeocodeSearch {
    private static final String[] ENDINGS = {"特别行政区", "自治区", "街道", "新区", "省", "市", "区", "县", "镇"};
    private static final List<String> LEVELS = Arrays.asList("province", "city", "district", "street");

    private OnGeocodeSearchListener listener;
    private GeocodeResult pending;

    public GeocodeSearch(Context context) {
    }

    public synchronized void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
        if (listener != null && pending != null) {
            GeocodeResult result = pending;
            pending = null;
            new Handler(Looper.getMainLooper()).post(() -> deliver(result));
        }
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> addresses = new ArrayList<>();
        String text = query.locationName;
        if (text != null && !text.trim().isEmpty()) {
            List<DistrictItem> scope = scope(query.city);
            Match best = null;
            for (DistrictItem region : scope) {
                best = find(region, text, best);
            }
            if (best != null) {
                addresses.add(new GeocodeAddress(best.point));
            }
        }
        GeocodeResult result = new GeocodeResult(addresses);
        new Handler(Looper.getMainLooper()).post(() -> deliver(result));
    }

    private void deliver(GeocodeResult result) {
        OnGeocodeSearchListener current;
        synchronized (this) {
            current = listener;
            if (current == null) {
                pending = result;
                return;
            }
        }
        current.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
    }

    /**
     * The lowest city or province named by city (by name, short name or area code), or every
     * province when there is none.
     */
    private static List<DistrictItem> scope(String city) {
        List<DistrictItem> provinces = DistrictData.provinces();
        if (city == null || city.trim().isEmpty()) {
            return provinces;
        }
        String wanted = city.trim();
        DistrictItem found = null;
        for (DistrictItem province : provinces) {
            if (names(province, wanted)) {
                found = province;
            }
            for (DistrictItem item : province.getSubDistrict()) {
                if (names(item, wanted)) {
                    found = item;
                }
            }
        }
        return found != null ? Collections.singletonList(found) : provinces;
    }

    private static boolean names(DistrictItem item, String wanted) {
        return wanted.equals(item.getName()) || wanted.equals(item.getAdcode()) || wanted.equals(shortName(item.getName()));
    }

    /**
     * The best of best and the matches in region and below it.
     */
    private static Match find(DistrictItem region, String text, Match best) {
        LatLonPoint point = region.getCenter();
        String name = region.getName();
        String shortName = shortName(name);
        Match match = null;
        if (text.contains(name)) {
            match = new Match(point, true, LEVELS.indexOf(region.getLevel()), name.length());
        } else if (shortName != null && text.contains(shortName)) {
            match = new Match(point, false, LEVELS.indexOf(region.getLevel()), shortName.length());
        }
        if (match != null && match.beats(best)) {
            best = match;
        }
        for (DistrictItem sub : region.getSubDistrict()) {
            best = find(sub, text, best);
        }
        return best;
    }

    /**
     * The name without its administrative ending, or null when that leaves fewer than two
     * characters.
     */
    private static String shortName(String name) {
        for (String ending : ENDINGS) {
            if (name.endsWith(ending) && name.length() - ending.length() >= 2) {
                return name.substring(0, name.length() - ending.length());
            }
        }
        return null;
    }

    /**
     * A region named by the address text.
     */
    private static class Match {
        final LatLonPoint point;
        final boolean fullName;
        final int level;
        final int length;

        Match(LatLonPoint point, boolean fullName, int level, int length) {
            this.point = point;
            this.fullName = fullName;
            this.level = level;
            this.length = length;
        }

        boolean beats(Match other) {
            if (other == null) {
                return true;
            }
            if (fullName != other.fullName) {
                return fullName;
            }
            if (level != other.level) {
                return level > other.level;
            }
            return length > other.length;
        }
    }

    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }
}
