/*
 * A CardView with a header (title and optional icon from XML attributes) and a collapsible body.
 * Inflating the header layout makes its LinearLayout root the card's only direct child, and the
 * overridden addView then puts every later child, such as views declared inside the card in XML,
 * into that LinearLayout below the header at index 0. setExpanded shows or hides every row after
 * the header, turns the toggle icon and swaps the header colour. expand and collapse animate the
 * card's layout height at one pixel per millisecond, and onExpansionToggled spins the icon as a
 * separate drawing animation.
 */
package com.lorrelio.android.home.tabs.live;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrelio.android.R;

public class ExpandableCardView extends CardView {

    public ExpandableCardView(Context context) {
        this(context, null);
    }

    public ExpandableCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both attributes are read before recycle, because the TypedArray must not be used after
        // it is recycled.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ExpandableCardView, 0, 0);

        String title = a.getString(R.styleable.ExpandableCardView_ecvHeaderTitle);
        Drawable headerToggle = a.getDrawable(R.styleable.ExpandableCardView_ecvHeaderIcon);

        a.recycle();


        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated root goes through the overridden addView while the
        // card has no child yet, so it becomes child 0 and acts as the content container.
        inflater.inflate(R.layout.livescore_header, this, true);

        // The casts require the layout's root to be a LinearLayout whose first child is a
        // RelativeLayout, or a ClassCastException is thrown.
        LinearLayout content = (LinearLayout) getChildAt(0);
        header = (RelativeLayout) content.getChildAt(0);
        TextView headerTitle = (TextView) header.findViewById(R.id.tvLiveScoreTitle);
        headerTitle.setText(title);

        toggle = (ImageView) header.findViewById(R.id.ivLiveScoreToggle);
        // Without the attribute, the icon set in the layout stays.
        if (headerToggle != null) {
            toggle.setImageDrawable(headerToggle);
        }

    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        // A child goes straight to the card only when the card is empty or it is the container
        // itself, and every other child is appended to the container, whatever the requested
        // index.
        if (getChildAt(0) == null || getChildAt(0).equals(child)) {
            super.addView(child, index, params);
        } else {
            LinearLayout content = (LinearLayout) getChildAt(0);
            content.addView(child, params);
        }

    }

    private static final float ROTATION_NORMAL = 0f;
    private static final float ROTATION_ROTATED = 180f;
    private static final long ROTATE_DURATION = 200;
    private static final float PIVOT_VALUE = 0.5f;
    final ImageView toggle;
    final RelativeLayout header;

    /**
     * Starts false and only changes through setExpanded, so it can disagree with the real row
     * visibility until that is called.
     */
    private boolean isExpanded;

    public boolean getExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expand) {
        isExpanded = expand;

        LinearLayout content = (LinearLayout) getChildAt(0);
        int childs = content.getChildCount();

        if (expand) {
            toggle.setRotation(ROTATION_ROTATED);
            // The loop stops before index 0 so the header row is never hidden, and with three
            // children it shows indices 2 and 1.
            for (int k = childs - 1; k > 0; k--) {
                content.getChildAt(k).setVisibility(VISIBLE);
            }
            header.setBackgroundColor(getResources().getColor(R.color.live_score_header_color));
        } else {
            toggle.setRotation(ROTATION_NORMAL);
            for (int i = 1; i < childs; i++) {
                content.getChildAt(i).setVisibility(GONE);
            }
            header.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Always turns from 180 to 0 degrees about the icon's centre over 200 ms, whatever isExpanded
     * is, and fillAfter keeps the last frame drawn. This sits on top of the rotation set by
     * setExpanded.
     */
    public void onExpansionToggled() {
        RotateAnimation animation = new RotateAnimation(ROTATION_ROTATED, ROTATION_NORMAL,
                RotateAnimation.RELATIVE_TO_SELF, PIVOT_VALUE,
                RotateAnimation.RELATIVE_TO_SELF, PIVOT_VALUE);
        animation.setDuration(ROTATE_DURATION);
        animation.setFillAfter(true);
        toggle.startAnimation(animation);
    }

    public void expand() {

        final int initialHeight = getHeight();

        // Measures at the current exact width with no height limit, to find the full natural
        // height.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // With a current height of 100 px and a measured height of 340 px, the distance is 240 and
        // the duration 240 ms. A negative distance makes setDuration throw
        // IllegalArgumentException.
        final int distanceToExpand = getMeasuredHeight()-initialHeight;

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame writes the height into the layout params, and requestLayout is needed
                // for the new height to be applied.
                getLayoutParams().height = (int) (initialHeight + distanceToExpand * interpolatedTime);
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1px/ms
        a.setDuration(distanceToExpand);
        startAnimation(a);
    }

    public void collapse(final int desiredHeight) {
        // Starts from the last measured height, not getHeight(). From 340 px to a desired height
        // of 100 px it takes 240 ms, and a desired height above the start gives a negative
        // duration, which setDuration rejects.
        final int initialHeight = getMeasuredHeight();

        final int distanceToCollapse = initialHeight - desiredHeight;

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                getLayoutParams().height = (int) (initialHeight - distanceToCollapse * interpolatedTime);
                requestLayout();

            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1px/ms
        a.setDuration(distanceToCollapse);
        startAnimation(a);
    }

}
