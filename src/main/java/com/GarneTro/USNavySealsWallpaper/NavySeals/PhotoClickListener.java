/*
 * One-method callback that hands an int position to its implementer.
 */
package com.GarneTro.USNavySealsWallpaper.NavySeals;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
