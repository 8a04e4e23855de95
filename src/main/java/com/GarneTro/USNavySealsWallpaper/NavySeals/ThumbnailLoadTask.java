/*
 * The constructor captures the target view, its asset manager and its layout size. doInBackground
 * then decodes the asset twice, once for bounds and once sampled. onPostExecute runs on the main
 * thread, puts the result into the shared ImageCache and compares the view's tag with this path.
 */
package com.GarneTro.USNavySealsWallpaper.NavySeals;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, scaled down to the ImageView's size, caches it, and shows it
 * while the view's tag still names that asset (a recycled view waits for another).
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String path;
    private final AssetManager assets;
    private final int width;
    private final int height;

    public ThumbnailLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
        this.assets = imageView.getContext().getAssets();
        // Layout params must already be set. MATCH_PARENT, WRAP_CONTENT or 0 become 1, so the
        // sampling target stays positive.
        this.width = Math.max(1, imageView.getLayoutParams().width);
        this.height = Math.max(1, imageView.getLayoutParams().height);
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This bounds-only pass allocates no bitmap and only fills outWidth and outHeight.
            decode(options);
            options.inSampleSize = 1;
            // Doubles the sample while both halved sides still reach the target, so the result
            // never drops below it. A 720x1280 asset for an 80x80 view goes 1, 2, 4, 8 and stops
            // there because 720/16 is 45, giving 90x160.
            while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            return bitmap == null ? null : new BitmapDrawable(imageView.getResources(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a fresh stream on each call because each decode consumes the stream it reads.
     */
    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream input = assets.open(path);
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // Failed loads are not cached, so a later bind tries again.
        if (drawable == null) {
            return;
        }
        // Cached before the tag check, so a load finishing for a recycled view still spares the
        // next bind a decode.
        ImageCache.getInstance(imageView.getContext()).put(path, drawable);
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
