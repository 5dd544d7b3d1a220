// Replacement for the com.nvp widget library (a viewbadger-like badge): a count in a round coloured badge over a view.
package com.nvp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    /** Puts target into a FrameLayout at its place in its parent, with the badge in the top right corner. */
    public BadgeView(Context context, View target) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(5 * density);
        setPadding(pad, 0, pad, 0);
        setMinWidth(Math.round(20 * density));
        setGravity(Gravity.CENTER);
        setTextSize(12);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        background.setCornerRadius(10 * density);
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(GONE);

        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(context);
            container.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    Math.round(20 * density), Gravity.TOP | Gravity.END));
            parent.addView(container, index, params);
        }
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void show(boolean animate) {
        setVisibility(VISIBLE);
        if (animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(200);
            startAnimation(fadeIn);
        }
    }

    /** Hides at once; there is nothing to animate on a view that is gone. */
    public void hide(boolean animate) {
        setVisibility(GONE);
    }

    /** True while the badge is shown (whether or not its window is attached yet). */
    @Override
    public boolean isShown() {
        return getVisibility() == VISIBLE;
    }
}
