// Stand-in for the lljjcoder citypicker library (com.lljjcoder.*), which no registry here serves:
// one city of the A-Z city list, read by Gson from com/lljjcoder/city_data.json.
package com.lljjcoder.style.citylist.bean;

/**
 * A city of {@link com.lljjcoder.style.citylist.utils.CityListLoader#getCityListData()}.
 */
public class CityInfoBean {
    private String name;

    public String getName() {
        return name;
    }
}
