package com.GarneTro.USNavySealsWallpaper.NavySeals;

import android.app.Activity;
import android.content.Context;

public final class PhotoCategoryResolver {
    private PhotoCategoryResolver() {
    }

    /** The category index the activity was started with, else 0 (gallery_0). */
    public static int resolve(Context context) {
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            return ((Activity) context).getIntent().getIntExtra("category_index", 0);
        }
        return 0;
    }
}
