/*
 * Subclasses the support-library BottomNavigationView without adding behaviour. The shorter
 * constructors delegate to the three-argument one, passing null attributes and a zero default
 * style attribute.
 */
package com.lorrelio.android.analysis;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class BottomNavigationView extends android.support.design.widget.BottomNavigationView {

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
