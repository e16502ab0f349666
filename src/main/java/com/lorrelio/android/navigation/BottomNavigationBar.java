package com.lorrelio.android.navigation;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelio.android.R;

/**
 * A row of tabs, one per child view. The first child starts selected; the selected tab's text is
 * drawn in the accent colour.
 */
public class BottomNavigationBar extends LinearLayout implements View.OnClickListener {

    private int currentTabId;
    private OnTabSelectListener onTabSelectListener;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        selectTab(getChildAt(0).getId());
    }

    public int getCurrentTabId() {
        return currentTabId;
    }

    /**
     * Keeps the listener and reports the current tab to it at once.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        listener.onTabSelected(currentTabId);
    }

    @Override
    public void onClick(View tab) {
        selectTab(tab.getId());
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(currentTabId);
        }
    }

    private void selectTab(int tabId) {
        currentTabId = tabId;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            int color = tab.getId() == tabId ? R.color.colorAccent : R.color.white;
            tab.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }
}
