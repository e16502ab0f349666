package com.lorrelio.android;

import android.app.Application;

import com.lorrelio.android.intro.PreferenceManager;

/**
 * Gives PreferenceManager its context before any activity is created.
 */
public class StackXIApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(this);
    }
}
