/*
 * Tags a type with one layout resource id; runtime retention lets code read that id through
 * reflection.
 */
package com.belvolor.recyclerutils;

import android.support.annotation.LayoutRes;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HolderLayout {
    // Lint checks that the value given here is a layout resource.
    @LayoutRes int value();
}
