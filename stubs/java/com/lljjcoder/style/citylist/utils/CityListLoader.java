// Stand-in for the lljjcoder citypicker library (com.lljjcoder.*), which no registry here serves:
// loads the cities of the A-Z city list from com/lljjcoder/city_data.json on the class path.
package com.lljjcoder.style.citylist.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.bean.CityInfoBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds every city of the data file, province by province, in file order.
 */
public class CityListLoader {
    private static final String DATA = "/com/lljjcoder/city_data.json";
    private static final CityListLoader INSTANCE = new CityListLoader();
    private List<CityInfoBean> cityList = new ArrayList<>();

    public static CityListLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the data file (again on every call). The data lives on the class path, so the context
     * is not needed.
     */
    public synchronized void loadCityData(Context context) {
        try (InputStream in = CityListLoader.class.getResourceAsStream(DATA)) {
            if (in == null) {
                throw new IllegalStateException("missing " + DATA);
            }
            List<Province> provinces = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<Province>>() {
                    }.getType());
            List<CityInfoBean> cities = new ArrayList<>();
            for (Province province : provinces) {
                cities.addAll(province.cities);
            }
            cityList = cities;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
    }

    /**
     * The cities read by the last {@link #loadCityData(Context)}; empty before it. The caller
     * gets its own copy.
     */
    public synchronized List<CityInfoBean> getCityListData() {
        return new ArrayList<>(cityList);
    }

    /**
     * A province of the data file, for its city list only.
     */
    private static class Province {
        private List<CityInfoBean> cities = new ArrayList<>();
    }
}
