/*
 * Shows the help menu, whose four entries each open GuideDetailsFragment with flag "1" to "4".
 * When a FLAG argument is given, the matching details screen opens straight away on first
 * creation. Details screens are added on top of this one with back-stack entries, so back returns
 * here.
 */
package com.cn.evneren.fragment.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.evneren.R;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

import java.util.Objects;

/**
 * 使用帮助
 */
public class GuideFragment extends Fragment implements View.OnClickListener {

    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;

    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;

    @JFindViewOnClick(R.id.guide_iv1)
    private TextView guideIv1;

    @JFindViewOnClick(R.id.guide_iv2)
    private TextView guideIv2;

    @JFindViewOnClick(R.id.guide_iv3)
    private TextView guideIv3;

    @JFindViewOnClick(R.id.guide_iv4)
    private TextView guideIv4;

    private View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across recreation; because the FLAG jump sits inside this block, coming
        // back from the details screen does not open it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_guide_layout, container, false);

            Jet.bind(this, rootView);

            baseTopBarTv.setText("使用帮助指南");

            // 判断是否是其他地方跳转过来的
            if (!(getArguments().getString("FLAG") == null)) {
                initFragment(getArguments().getString("FLAG"));
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Each of the four entries maps to its fixed flag, and other ids do nothing.
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                Objects.requireNonNull(requireActivity()).onBackPressed();
                break;
            case R.id.guide_iv1:
                initFragment("1");
                break;
            case R.id.guide_iv2:
                initFragment("2");
                break;
            case R.id.guide_iv3:
                initFragment("3");
                break;
            case R.id.guide_iv4:
                initFragment("4");
                break;
        }
    }

    private void initFragment(String flag) {
        // Opens a new details screen for the given flag in the shared container. It adds rather
        // than replaces, so this fragment's view stays underneath, and it uses slide animations
        // both for entering and for popping.
        GuideDetailsFragment fragment = new GuideDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("FLAG", flag);
        fragment.setArguments(bundle);

        // 跳转
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_right_in,R.anim.fragment_left_out,
                        R.anim.fragment_left_in,R.anim.fragment_right_out)
                .addToBackStack(null)
                .add(R.id.fragment_layout_container, fragment)
                .commit();
    }
}
