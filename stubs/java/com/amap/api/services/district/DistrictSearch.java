// Stand-in for the AMap search SDK (com.amap.api.services.*), a remote service that cannot be
// reached here: district search, answered from the data file com/amap/api/services/district_data.json.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the regions whose area code or name equals the query's keywords, e.g. "330106" gives
 * 西湖区 with its streets as sub-regions. The result is posted to the main thread; when the
 * listener is set only after the search was started (the app does so), it gets the result as
 * soon as it is set.
 */
public class DistrictSearch {
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;
    private DistrictResult pending;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public synchronized void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
        if (listener != null && pending != null) {
            DistrictResult result = pending;
            pending = null;
            new Handler(Looper.getMainLooper()).post(() -> deliver(result));
        }
    }

    public void searchDistrictAsyn() {
        String keywords = query != null ? query.getKeywords() : null;
        ArrayList<DistrictItem> found = new ArrayList<>();
        if (keywords != null && !keywords.trim().isEmpty()) {
            collect(DistrictData.provinces(), keywords.trim(), found);
        }
        DistrictResult result = new DistrictResult(found);
        new Handler(Looper.getMainLooper()).post(() -> deliver(result));
    }

    private void deliver(DistrictResult result) {
        OnDistrictSearchListener current;
        synchronized (this) {
            current = listener;
            if (current == null) {
                pending = result;
                return;
            }
        }
        current.onDistrictSearched(result);
    }

    private static void collect(List<DistrictItem> items, String keywords, List<DistrictItem> found) {
        for (DistrictItem item : items) {
            if (keywords.equals(item.getAdcode()) || keywords.equals(item.getName())) {
                found.add(item);
            }
            collect(item.getSubDistrict(), keywords, found);
        }
    }

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }
}
