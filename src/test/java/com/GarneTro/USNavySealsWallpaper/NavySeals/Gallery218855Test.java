/*
 * Robolectric tests of the gallery screen and its helpers, each starting a fresh gallery through
 * launch(), which builds the activity and idles the main looper. Tests interact through cell(),
 * which finds a laid-out grid cell, and choose(), which long-presses a cell and picks a
 * context-menu item. Results are read back from the shadows of the activity, dialogs, toasts and
 * WallpaperManager, and from files in the public Pictures folder. AsyncTask work is steered by
 * replacing ShadowPausedAsyncTask's executor, so thumbnail loads either run inline or are merely
 * collected.
 */
package com.GarneTro.USNavySealsWallpaper.NavySeals;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Gallery218855Test {
    /**
     * Expected decoded width and height of the photos at positions 0 to 3. They are checked
     * against the thumbnails, the opened photo and the wallpaper's width.
     */
    private static final int[][] PHOTO_SIZES = {{90, 160}, {99, 176}, {108, 192}, {117, 208}};
    /**
     * FileAssetProvider's authority; appending an asset path, as path() builds it, yields the
     * shared URI.
     */
    private static final String SHARE_AUTHORITY = "content://com.GarneTro.USNavySealsWallpaper.NavySeals.provider.FileAssetProvider/";
    private final Application app = RuntimeEnvironment.getApplication();

    // Build, start: the gallery and its thumbnails.

    @Test
    public void launchedGalleryShowsEachPhotoDecoded() {
        // Runs each thumbnail load's background work inline on the calling thread, so all four
        // decodes are done once launch() idles the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Gallery218855 gallery = launch();
        assertFalse(gallery.isFinishing());
        assertEquals(app.getString(R.string.Gallery218855_activity_title), gallery.getTitle());
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // One laid-out child is expected per entry of PHOTO_SIZES, four in all.
        assertEquals(PHOTO_SIZES.length, grid.getChildCount());
        for (int i = 0; i < PHOTO_SIZES.length; i++) {
            assertSize(PHOTO_SIZES[i], ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
        }
    }

    @Test
    public void columnsFollowTheDisplay() {
        // At mdpi a dp is a pixel, and the columns times the cell width fill the screen width: 6 x
        // 320 = 1920 and 3 x 360 = 1080.
        RuntimeEnvironment.setQualifiers("w1920dp-h1080dp-mdpi");
        assertColumns(6, 320);
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-mdpi");
        assertColumns(3, 360);
    }

    private void assertColumns(int columns, int cellSize) {
        // Launches a new gallery so it lays out under the qualifiers just set.
        RecyclerView grid = launch().findViewById(R.id.recycler);
        assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(cellSize, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void cachedThumbnailIsSetAtOnceOnRebind() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Gallery218855 gallery = launch();
        List<Runnable> loads = new ArrayList<>();
        // From here on a started load is only recorded, never run, so an empty list proves the
        // rebind started none.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        RecyclerView.ViewHolder holder = ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0);
        // Rebinds the cell at position 0 with position 2's data, whose thumbnail the launch
        // already cached.
        gallery.adapter.onBindViewHolder(holder, 2);
        ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
        // A cache hit must set the drawable at once, leave no tag and start no task.
        assertSize(PHOTO_SIZES[2], thumbnail.getDrawable());
        assertNull(thumbnail.getTag());
        assertTrue(loads.isEmpty());
    }

    @Test
    public void loadFinishingAfterTheViewWasRecycledLeavesItAlone() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ImageView thumbnail = new ImageView(app);
        // ThumbnailLoadTask's constructor reads the layout params, so they must be set before the
        // task is built.
        thumbnail.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
        // The tag names photo 1 while the task loads photo 0, as when a recycled view is rebound
        // before its load ends.
        thumbnail.setTag(path(1));
        new ThumbnailLoadTask(thumbnail, path(0)).execute();
        // Delivers onPostExecute, which must skip the view because its tag differs.
        idle();
        assertNull(thumbnail.getDrawable());
    }

    // Tapping a thumbnail opens that photo.

    @Test
    public void tappingAThumbnailOpensThatPhoto() {
        Gallery218855 gallery = launch();
        cell(gallery, 1).performClick();
        // Takes the intent that the tap started, which carries the tapped position as
        // index_position.
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery218855_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));
        // Starts the photo screen from exactly that intent; it must decode photo 1 at
        // PHOTO_SIZES[1] and stay open.
        Gallery218855_Content content = Robolectric.buildActivity(Gallery218855_Content.class, opened).setup().get();
        assertSize(PHOTO_SIZES[1], ((ImageView) content.findViewById(R.id.photo)).getDrawable());
        assertFalse(content.isFinishing());
        // The up arrow's android.R.id.home finishes the screen through
        // AndromoActivity.onOptionsItemSelected.
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertTrue(content.isFinishing());
    }

    // Long press, set as wallpaper.

    @Test
    public void settingWallpaperCopiesThePhotoAndOffersSetAs() throws IOException {
        // Granted up front, so the copy and the chooser follow at once with no request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery218855 gallery = launch();
        choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        // The copy in Pictures/Navy Seals Wallpaper must match the asset byte for byte.
        assertArrayEquals(asset(0), read(new FileInputStream(saved("wallpaper.jpg"))));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        assertEquals("image/*", setAs.getType());
        // Masks the two low flag bits: the read grant is 1 and the write grant is 2, so both must
        // be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, setAs.getFlags() & 3);
    }

    @Test
    public void eachCopyGetsTheNextNumberedName() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery218855 gallery = launch();
        // Choosing the same photo three times must never overwrite an earlier copy; each copy
        // takes the next name in this order.
        for (String name : new String[]{"wallpaper.jpg", "wallpaper1.jpg", "wallpaper2.jpg"}) {
            assertFalse(saved(name).exists());
            choose(gallery, 1, R.string.photo_context_menu_wallpaper);
            assertTrue(saved(name).exists());
        }
    }

    @Test
    public void withoutPermissionItIsAskedForAndOnlyAGrantSetsThePressedPhoto() throws IOException {
        Gallery218855 gallery = launch();
        choose(gallery, 2, R.string.photo_context_menu_wallpaper);
        String[] permissions = {WRITE_EXTERNAL_STORAGE};
        // With no grant, the request must name only this permission.
        assertArrayEquals(permissions, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // Robolectric shows the request as a started activity; taking it here leaves the queue
        // empty for the null check below.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        // An empty result, as from a cancelled request, and a denial must both do nothing: no file
        // and no started activity.
        gallery.onRequestPermissionsResult(2, permissions, new int[0]);
        gallery.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(saved("wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // Only a grant under request code 2 copies photo 2, the one long-pressed before the
        // request.
        gallery.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset(2), read(new FileInputStream(saved("wallpaper.jpg"))));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void rationaleDialogAsksOnlyOnItsPositiveButton() {
        // Makes the gallery show the rationale dialog instead of requesting straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery218855 gallery = launch();
        choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must dismiss the dialog without any request.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        // A second long-press shows the dialog again, and its positive button must request with
        // code 2.
        choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppThePhotoIsSetDirectlyAndTheChangeIsToldOnce() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With activity checking on, startActivity throws when nothing resolves the intent. A
        // set-as intent with no handler therefore fails, and the photo must reach WallpaperManager
        // instead.
        shadowOf(app).checkActivities(true);
        Gallery218855 gallery = launch();
        choose(gallery, 3, R.string.photo_context_menu_wallpaper);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper's width must equal the photo's own width.
        assertEquals(PHOTO_SIZES[3][0], wallpaper.getWidth());
        // Nothing is shown until the system reports the change.
        assertEquals(0, ShadowToast.shownToastCount());
        // Two change broadcasts must yield a single toast.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    // Share through the app's own provider.

    @Test
    public void sharingSendsThePhotoThroughTheAppsProvider() throws IOException {
        Gallery218855 gallery = launch();
        choose(gallery, 3, R.string.photo_context_menu_share);
        // The started intent is a chooser, and the send intent is its EXTRA_INTENT.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Position 3, for example, gives SHARE_AUTHORITY + Gallery218855/gallery_0/photo_4.jpg.
        assertEquals(Uri.parse(SHARE_AUTHORITY + path(3)), stream);
        // Reading the URI through the resolver goes through FileAssetProvider and must return the
        // asset's bytes.
        assertArrayEquals(asset(3), read(app.getContentResolver().openInputStream(stream)));
    }

    @Test(expected = FileNotFoundException.class)
    public void sharedUriNamingNoAssetIsNotFound() throws IOException {
        // An asset path with no file behind it must surface as FileNotFoundException.
        app.getContentResolver().openInputStream(Uri.parse(SHARE_AUTHORITY + "Gallery218855/gallery_0/none.jpg"));
    }

    private static Gallery218855 launch() {
        // setup() drives create, start, resume and visible; idling then runs the work posted to
        // the main looper.
        Gallery218855 gallery = Robolectric.buildActivity(Gallery218855.class).setup().get();
        idle();
        return gallery;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View cell(Gallery218855 gallery, int position) {
        // Only laid-out positions have a holder; any other position gives null and a
        // NullPointerException here.
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the cell and picks the context menu's item of that title. */
    private static void choose(Gallery218855 gallery, int position, int title) {
        // The long press must be consumed, or there is no context menu to pick from.
        assertTrue(cell(gallery, position).performLongClick());
        // The context menu appears as a platform AlertDialog whose list holds the MenuItems.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getTitle().equals(gallery.getString(title))) {
                shadowOf(items).performItemClick(i);
                // Runs whatever the item posted before the caller checks results.
                idle();
                return;
            }
        }
        fail("no menu item " + gallery.getString(title));
    }

    private static void assertSize(int[] size, Drawable drawable) {
        // A drawable of another type, or no drawable, fails here with a cast or null error.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        assertArrayEquals(size, new int[]{bitmap.getWidth(), bitmap.getHeight()});
    }

    private static String path(int position) {
        // Files are numbered from 1, so position 0 is Gallery218855/gallery_0/photo_1.jpg.
        return "Gallery218855/gallery_0/photo_" + (position + 1) + ".jpg";
    }

    private static File saved(String name) {
        // The folder under the public Pictures directory that the wallpaper copies land in.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Navy Seals Wallpaper/" + name);
    }

    private byte[] asset(int position) throws IOException {
        return read(app.getAssets().open(path(position)));
    }

    private static byte[] read(InputStream input) throws IOException {
        // Closes the given stream even when copying fails.
        try (InputStream in = input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
