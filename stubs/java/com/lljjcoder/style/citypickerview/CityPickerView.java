// Stand-in for the lljjcoder citypicker library (com.lljjcoder.*), which no registry here serves:
// the province/city/district picker, a bottom dialog with three wheels over the data file
// com/lljjcoder/city_data.json on the class path.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Made once per screen, {@link #init(Context)} (may run on a worker thread: it only reads the
 * data), then for each use {@link #setConfig}, {@link #showCityPicker()} and
 * {@link #setOnCityItemClickListener}. The listener is read when the user confirms or cancels,
 * so it may be set after the picker is shown.
 */
public class CityPickerView {
    /**
     * The province/city/district tree: provinces with "cities", cities with "districts", each
     * entry with a 6-digit area code "id" and a "name".
     */
    private static final String DATA = "/com/lljjcoder/city_data.json";
    /**
     * Area codes of Taiwan, Hong Kong and Macao, left out unless the config asks for them.
     */
    private static final List<String> GAT_IDS = Arrays.asList("710000", "810000", "820000");

    private volatile Context context;
    private List<ProvinceBean> provinces;
    private CityConfig config;
    private volatile OnCityItemClickListener listener;

    /**
     * Keeps the context the picker is shown in and reads the data file once.
     */
    public void init(Context context) {
        this.context = context;
        provinces();
    }

    /**
     * A null config shows the picker with the default settings.
     */
    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the wheels at the config's province, city and district (the first entry of a wheel
     * when its name is not found). Confirm reports the three entries under the wheels' centre
     * line; cancel, back and a touch outside report onCancel.
     */
    public void showCityPicker() {
        if (context == null) {
            throw new IllegalStateException("CityPickerView.init(Context) was not called");
        }
        final CityConfig cityConfig = config != null ? config : new CityConfig.Builder().build();
        final List<ProvinceBean> shown = new ArrayList<>();
        for (ProvinceBean province : provinces()) {
            if (cityConfig.isShowGAT() || !GAT_IDS.contains(province.getId())) {
                shown.add(province);
            }
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor(cityConfig.getTitleBackgroundColor()));
        int padding = dp(12);
        bar.setPadding(padding, padding, padding, padding);
        TextView cancel = text("取消", cityConfig.getCancelTextColor(), cityConfig.getCancelTextSize());
        TextView title = text(cityConfig.getTitle(), cityConfig.getTitleTextColor(), cityConfig.getTitleTextSize());
        title.setGravity(Gravity.CENTER);
        TextView confirm = text("确定", cityConfig.getConfirmTextColor(), cityConfig.getConfirmTextSize());
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker provinceWheel = wheel(cityConfig);
        final NumberPicker cityWheel = wheel(cityConfig);
        final NumberPicker districtWheel = wheel(cityConfig);
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(districtWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        List<String> provinceNames = new ArrayList<>();
        for (ProvinceBean province : shown) {
            provinceNames.add(province.getName());
        }
        int p = Math.max(provinceNames.indexOf(cityConfig.getDefaultProvinceName()), 0);
        fill(provinceWheel, provinceNames, p, cityConfig.isProvinceCyclic());
        List<String> cityNames = cityNames(shown.get(p));
        int c = Math.max(cityNames.indexOf(cityConfig.getDefaultCityName()), 0);
        fill(cityWheel, cityNames, c, cityConfig.isCityCyclic());
        List<String> districtNames = districtNames(shown.get(p).getCities().get(c));
        int d = Math.max(districtNames.indexOf(cityConfig.getDefaultDistrict()), 0);
        fill(districtWheel, districtNames, d, cityConfig.isDistrictCyclic());

        // Turning a wheel starts the wheels to its right on their first entry.
        provinceWheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
            ProvinceBean province = shown.get(newValue);
            fill(cityWheel, cityNames(province), 0, cityConfig.isCityCyclic());
            fill(districtWheel, districtNames(province.getCities().get(0)), 0, cityConfig.isDistrictCyclic());
        });
        cityWheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
            CityBean city = shown.get(provinceWheel.getValue()).getCities().get(newValue);
            fill(districtWheel, districtNames(city), 0, cityConfig.isDistrictCyclic());
        });

        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d1 -> {
            OnCityItemClickListener current = listener;
            if (current != null) {
                current.onCancel();
            }
        });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            ProvinceBean province = shown.get(provinceWheel.getValue());
            CityBean city = province.getCities().get(cityWheel.getValue());
            List<DistrictBean> districts = city.getDistricts();
            DistrictBean district = districts.isEmpty() ? null : districts.get(districtWheel.getValue());
            OnCityItemClickListener current = listener;
            if (current != null) {
                current.onSelected(province, city, district);
            }
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private synchronized List<ProvinceBean> provinces() {
        if (provinces == null) {
            try (InputStream in = CityPickerView.class.getResourceAsStream(DATA)) {
                if (in == null) {
                    throw new IllegalStateException("missing " + DATA);
                }
                provinces = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<List<ProvinceBean>>() {
                        }.getType());
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + DATA, e);
            }
        }
        return provinces;
    }

    private static List<String> cityNames(ProvinceBean province) {
        List<String> names = new ArrayList<>();
        for (CityBean city : province.getCities()) {
            names.add(city.getName());
        }
        return names;
    }

    private static List<String> districtNames(CityBean city) {
        List<String> names = new ArrayList<>();
        for (DistrictBean district : city.getDistricts()) {
            names.add(district.getName());
        }
        return names;
    }

    private NumberPicker wheel(CityConfig cityConfig) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setSelectionDividerHeight(cityConfig.getLineHeigh());
        return picker;
    }

    /**
     * Replaces a wheel's entries. The displayed values are cleared first, because NumberPicker
     * checks them against the new range.
     */
    private static void fill(NumberPicker picker, List<String> names, int selected, boolean cyclic) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(names.size() - 1, 0));
        picker.setDisplayedValues(names.isEmpty() ? new String[]{""} : names.toArray(new String[0]));
        picker.setValue(selected);
        // setMaxValue resets wrapping, so it is set after the range.
        picker.setWrapSelectorWheel(cyclic);
    }

    private TextView text(String text, String color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(sizeSp);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
