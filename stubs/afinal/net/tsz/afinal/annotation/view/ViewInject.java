/*
 * Stand-in for afinal's @ViewInject (net.tsz.afinal), which no registry serves: only the
 * attributes this app uses.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be filled with the view of the given id; click names a public void
 * method(View) of the same object to call when the view is clicked.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int id();

    String click() default "";
}
