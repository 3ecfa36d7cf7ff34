// Stand-in for the lljjcoder citypicker library (com.lljjcoder.*), which no registry here serves:
// a city of the picker's data, read by Gson from com/lljjcoder/city_data.json.
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One city under a {@link ProvinceBean}, with its districts. For the four municipalities the city
 * has the province's name (北京市 / 北京市).
 */
public class CityBean {
    private String name;
    private List<DistrictBean> districts = new ArrayList<>();

    public String getName() {
        return name;
    }

    /**
     * The districts in data-file order; the picker's third wheel.
     */
    public List<DistrictBean> getDistricts() {
        return districts;
    }
}
