/*
 * Shows one photo from the app's assets at full size, chosen by the "index_position" int extra of
 * the starting intent. onCreate first runs the base setUpActivity, which sets the photo_content
 * layout and title, turns on the up arrow because this is not a root screen, and finishes the
 * activity when checkActivity fails. Only after that is the asset decoded into R.id.photo.
 */
package com.GarneTro.USNavySealsWallpaper.NavySeals;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class Gallery218855_Content extends AndromoActivity {

    private static final AndromoActivity.ActivityChecker activityHelper = new AndromoActivity.ActivityChecker();

    @Override
    protected final boolean checkActivity() {
        // Passes only when this class's name appears in R.array.activity_000_classes.
        return activityHelper.check(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery218855_activity_title);
    }

    @Override
    protected final String getActivityType() { return "Photo Content"; }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActivity();
        // The photo at the position that Gallery218855.onPhotoClick puts in "index_position".
        String[] photoFiles = getResources().getStringArray(R.array.Gallery218855_photo_files);
        // A missing extra gives 0, the first file name. An index outside the array throws
        // ArrayIndexOutOfBoundsException, which the catch below does not take.
        String path = "Gallery218855" + "/" + "gallery_0" + "/" + photoFiles[getIntent().getIntExtra("index_position", 0)];
        try {
            InputStream photoStream = getAssets().open(path);
            try {
                ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(photoStream));
            } finally {
                // Closed in finally so the stream is released even when decoding throws.
                photoStream.close();
            }
        } catch (IOException e) {
            // A missing asset is only logged, and the screen stays open with an empty photo view.
            e.printStackTrace();
        }
    }
}
