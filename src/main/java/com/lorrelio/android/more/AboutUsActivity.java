/*
 * Shows a static about text with a title bar, plus a button that opens WebViewLoader on the
 * terms-and-conditions address constant. Every options-menu selection, including the up arrow,
 * acts as back.
 */
package com.lorrelio.android.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.news.WebViewLoader;
import com.lorrelio.android.utils.Constants;

public class AboutUsActivity extends AppCompatActivity{

    private String TAG = getClass().getName();

    ActionBar actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        actionBar = getSupportActionBar();
        actionBar.setTitle(Constants.MENU_ABOUT_US);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        TextView tvAboutUs = (TextView)findViewById(R.id.tvAboutUs);
        tvAboutUs.setText(Constants.STRING_ABOUT_US);

        Button button = (Button)findViewById(R.id.btnVisitWebsite);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context only names the target component, and starting through
                // the activity keeps the new screen in the current task.
                Intent openTAndCPageIntent = new Intent(AboutUsActivity.this.getApplicationContext(), WebViewLoader.class);
                // The page address is passed under the key "url".
                openTAndCPageIntent.putExtra("url",Constants.SIGN_UP_TERMS_AND_CONDITIONS_URL);
                AboutUsActivity.this.startActivity(openTAndCPageIntent);
            }
        });
    }

    /**
     * The item is not inspected, so any menu item closes the screen. Returning true marks the
     * selection as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
