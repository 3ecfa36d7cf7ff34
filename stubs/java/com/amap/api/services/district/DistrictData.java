// Stand-in for the AMap search SDK (com.amap.api.services.*), a remote service that cannot be
// reached here: the region tree that the stand-in district search and geocoder answer from. Not
// part of the library's API.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads com/amap/api/services/district_data.json once: provinces, their cities in "districts",
 * the cities' districts in "districts", and each district's street names in "streets". Every
 * region but a street has an "adcode" and a "center" ("longitude,latitude").
 */
public final class DistrictData {
    private static final String DATA = "/com/amap/api/services/district_data.json";
    private static List<DistrictItem> provinces;

    private DistrictData() {
    }

    /**
     * The provinces, each with its whole tree below it.
     */
    public static synchronized List<DistrictItem> provinces() {
        if (provinces == null) {
            try (InputStream in = DistrictData.class.getResourceAsStream(DATA)) {
                if (in == null) {
                    throw new IllegalStateException("missing " + DATA);
                }
                List<Node> nodes = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<List<Node>>() {
                        }.getType());
                List<DistrictItem> items = new ArrayList<>();
                for (Node node : nodes) {
                    items.add(node.toItem());
                }
                provinces = Collections.unmodifiableList(items);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + DATA, e);
            }
        }
        return provinces;
    }

    /**
     * One region as it is written in the data file.
     */
    private static class Node {
        private String adcode;
        private String name;
        private String level;
        private String center;
        private List<Node> districts = new ArrayList<>();
        private List<String> streets = new ArrayList<>();

        DistrictItem toItem() {
            String[] lngLat = center.split(",");
            LatLonPoint point = new LatLonPoint(Double.parseDouble(lngLat[1].trim()), Double.parseDouble(lngLat[0].trim()));
            List<DistrictItem> subs = new ArrayList<>();
            for (Node node : districts) {
                subs.add(node.toItem());
            }
            for (String street : streets) {
                subs.add(new DistrictItem(null, street, "street", point, new ArrayList<>()));
            }
            return new DistrictItem(adcode, name, level, point, subs);
        }
    }
}
