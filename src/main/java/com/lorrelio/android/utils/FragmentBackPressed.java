package com.lorrelio.android.utils;

/**
 * To handle back button press at fragment management.
 */
public interface FragmentBackPressed {

    boolean onBackPressed();

}
