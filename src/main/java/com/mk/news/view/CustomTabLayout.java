/*
 * Subclass adding no behaviour of its own; it only passes its Context-and-AttributeSet
 * constructor, the one used for XML inflation, to the superclass.
 */
package com.mk.news.view;

import android.content.Context;
import android.util.AttributeSet;

import r8.l_2;

public class CustomTabLayout extends l_2 {
    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
