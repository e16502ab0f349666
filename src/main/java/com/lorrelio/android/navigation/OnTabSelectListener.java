package com.lorrelio.android.navigation;

import android.support.annotation.IdRes;

/**
 * Told the id of the bottom tab that has just been selected.
 */
public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
