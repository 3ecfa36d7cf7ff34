// Stand-in for the Jet library (com.meiyou.jet), which no registry here serves: binds the fields marked
// @JFindView / @JFindViewOnClick by reflection.
package com.meiyou.jet.process;

import android.app.Activity;
import android.view.View;

import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;

import java.lang.reflect.Field;

public final class Jet {

    private Jet() {
    }

    /** Binds an activity's fields to the views of its content. */
    public static void bind(Activity activity) {
        bind(activity, activity.getWindow().getDecorView());
    }

    /** Binds the fields of a fragment, holder or view to the views under root. */
    public static void bind(Object target, View root) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                JFindView find = field.getAnnotation(JFindView.class);
                JFindViewOnClick click = field.getAnnotation(JFindViewOnClick.class);
                if (find == null && click == null) {
                    continue;
                }
                View view = root.findViewById(find != null ? find.value() : click.value());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("Jet cannot set " + field, e);
                    }
                }
                View clickable = click == null ? null : root.findViewById(click.value());
                if (clickable != null && target instanceof View.OnClickListener) {
                    clickable.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
