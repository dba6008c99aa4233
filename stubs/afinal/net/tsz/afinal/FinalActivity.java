/*
 * Stand-in for afinal's FinalActivity (net.tsz.afinal), which no registry serves: only the view
 * injection this app calls.
 */
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FinalActivity {

    /**
     * Fills the activity's @ViewInject fields from its window.
     */
    public static void initInjectedView(Activity activity) {
        initInjectedView(activity, activity.getWindow().getDecorView());
    }

    /**
     * Fills the target's own @ViewInject fields with the views of root, and wires their clicks.
     */
    public static void initInjectedView(final Object target, View root) {
        for (Field field : target.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = root.findViewById(inject.id());
            try {
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (view != null && inject.click().length() > 0) {
                final String name = inject.click();
                view.setOnClickListener(v -> {
                    try {
                        Method method = target.getClass().getMethod(name, View.class);
                        method.invoke(target, v);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
        }
    }
}
