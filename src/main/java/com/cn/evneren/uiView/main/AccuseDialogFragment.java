/*
 * Full-screen dialog fragment titled 举报 that either its back button or its submit button closes.
 * onCreateView inflates and binds the layout, onViewCreated wires the two buttons, and onStart
 * stretches the window to fill the screen before the dialog appears.
 */
package com.cn.evneren.uiView.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cn.evneren.R;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.process.Jet;

public class AccuseDialogFragment extends DialogFragment {
    @JFindViewOnClick(R.id.base_top_bar_back)
    private ImageView baseTopBarBack;
    @JFindView(R.id.base_top_bar_tv)
    private TextView baseTopBarTv;
    @JFindViewOnClick(R.id.accuse_submit)
    private Button accuseSubmit;
    /**
     * 根View
     */
    private View rootView;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after
     * the process is restored.
     */
    public AccuseDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound once and then reused on later calls. Jet.bind must run
        // before baseTopBarTv is used, since that field is filled only by the binding.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_accuse, container, false);
            Jet.bind(this, rootView);
            baseTopBarTv.setText("举报");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        baseTopBarBack.setOnClickListener(view1 -> {
            getDialog().dismiss();
        });

        // Submit only closes the dialog, exactly like the back button.
        accuseSubmit.setOnClickListener(view1 -> {
            getDialog().dismiss();
        });
    }

    @Override
    public void onStart() {
        // The size is set before super.onStart(), which shows the dialog, so it opens at full
        // screen. Tapping outside is disabled, so the buttons close it.
        WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(attr);
        getDialog().setCanceledOnTouchOutside(false);
        super.onStart();
    }

}
