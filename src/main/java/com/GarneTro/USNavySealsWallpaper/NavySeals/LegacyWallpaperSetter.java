package com.GarneTro.USNavySealsWallpaper.NavySeals;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Devices before API 9 set the wallpaper through the system's own picker; later ones offer the
 * "set as" chooser, with WallpaperManager as their fallback.
 */
public final class LegacyWallpaperSetter {
    private LegacyWallpaperSetter() {
    }

    public static boolean prefersChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasFallback() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
    }

    public static void startFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
