package com.quaroria.highquality.activity;

import android.support.v7.app.AppCompatActivity;

import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaroria.highquality.R;

/**
 * Base of both screens: binds the annotated views and the recorder's colours as soon as the
 * content view is set, and unbinds them in onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @BindColor(R.color.colorPrimary) int mColorPrimary;
    @BindColor(R.color.colorPrimaryDark) int mColorPrimaryDark;
    @BindColor(R.color.colorAccent) int mColorAccent;

    private Unbinder unbinder;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
