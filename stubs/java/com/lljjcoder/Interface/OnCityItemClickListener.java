// Stand-in for the lljjcoder citypicker library (com.lljjcoder.*), which no registry here serves:
// the listener that CityPickerView reports a pick or a cancel to.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

/**
 * Receives the result of {@link com.lljjcoder.style.citypickerview.CityPickerView#showCityPicker()}.
 * Both methods are called on the main thread.
 */
public interface OnCityItemClickListener {

    /**
     * The confirm button was pressed with these three wheel positions.
     */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    /**
     * The picker was closed by its cancel button, the back key or a touch outside it.
     */
    void onCancel();
}
