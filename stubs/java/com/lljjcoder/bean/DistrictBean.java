// Stand-in for the lljjcoder citypicker library (com.lljjcoder.*), which no registry here serves:
// a district (区/县) of the picker's data, read by Gson from com/lljjcoder/city_data.json.
package com.lljjcoder.bean;

/**
 * One district under a {@link CityBean}.
 */
public class DistrictBean {
    private String name;

    public String getName() {
        return name;
    }
}
