// Stand-in for the ad service's banner: no ad network is reached; a plain "Ad" placeholder shows
// where the banner would be.
package com.GarneTro.USNavySealsWallpaper.NavySeals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdBannerHelper {
    private AdBannerHelper() {
    }

    /** Puts the placeholder banner into layout, in place of any earlier one. */
    public static void loadBanner(Activity activity, LinearLayout layout) {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        layout.addView(banner);
    }
}
