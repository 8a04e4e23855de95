package com.GarneTro.USNavySealsWallpaper.NavySeals;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * The base of every screen: a subclass names its layout, title and the activity classes it belongs
 * to, and calls setUpActivity() from onCreate.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract boolean checkActivity();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract String getActivityType();

    protected abstract boolean isRootActivity();

    protected abstract void setContentLayout();

    protected void setUpActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isRootActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (!checkActivity()) {
            finish();
        }
    }

    public void reloadAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ActivityChecker {
        /** True when the activity's class is one of its getActivityClasses(); "none" asks no more. */
        public boolean check(AndromoActivity activity, String requirement) {
            return Arrays.asList(activity.getActivityClasses()).contains(activity.getClass().getName());
        }
    }
}
