/*
 * For each extra in the incoming intent, treats the value as a ComponentName and shows a short
 * toast with the label of that component's app.
 */
package com.lorrelio.android.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.Objects;

public class CustomBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // requireNonNull throws if the intent carries no extras, so such a broadcast ends in an
        // exception.
        for (String key : Objects.requireNonNull(intent.getExtras()).keySet()) {
            try {
                ComponentName componentName = (ComponentName) intent.getExtras().get(key);
                PackageManager pm = context.getPackageManager();
                Toast.makeText(context, (String) pm.getApplicationLabel(pm.getApplicationInfo(componentName.getPackageName(),
                        PackageManager.GET_META_DATA)), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
