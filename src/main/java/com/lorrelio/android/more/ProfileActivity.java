/*
 * Shows the profile layout under an action bar titled with the profile menu label; its up arrow,
 * like any other menu item, leaves through onBackPressed.
 */
package com.lorrelio.android.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.lorrelio.android.R;
import com.lorrelio.android.utils.Constants;

public class ProfileActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(Constants.MENU_PROFILE);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, is treated as back and reported as consumed.
        onBackPressed();
        return true;
    }
}
