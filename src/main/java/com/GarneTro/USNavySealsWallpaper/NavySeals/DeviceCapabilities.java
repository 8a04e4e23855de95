package com.GarneTro.USNavySealsWallpaper.NavySeals;

import android.content.res.Resources;

public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** True when the system says this device takes no wallpaper. */
    public static boolean isWallpaperDisabled() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        return id != 0 && !system.getBoolean(id);
    }
}
