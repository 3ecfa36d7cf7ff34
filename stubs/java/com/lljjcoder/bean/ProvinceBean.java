// Stand-in for the lljjcoder citypicker library (com.lljjcoder.*), which no registry here serves:
// a province of the picker's data, read by Gson from com/lljjcoder/city_data.json.
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One province (or municipality) with its cities.
 */
public class ProvinceBean {
    private String id;
    private String name;
    private List<CityBean> cities = new ArrayList<>();

    /**
     * The 6-digit area code, e.g. "330000".
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The cities in data-file order; the picker's second wheel.
     */
    public List<CityBean> getCities() {
        return cities;
    }
}
