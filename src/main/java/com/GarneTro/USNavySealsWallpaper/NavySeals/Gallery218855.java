/*
 * Shows the gallery's photos as a grid of square thumbnails and lets the user open, share or set
 * one as wallpaper. onCreate sizes thumbnails from the display and attaches a PhotoAdapter whose
 * holders route taps to onPhotoClick and build a long-press menu whose item id is the adapter
 * position and whose group id selects the action. A wallpaper request may wait on a storage
 * permission, then either copies the asset into public Pictures for a "set as" chooser or streams
 * it into WallpaperManager. WallpaperReceiver, live from onCreate to onDestroy, shares the
 * wallpaperSetInProgress flag to show one success toast.
 */
package com.GarneTro.USNavySealsWallpaper.NavySeals;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery218855 extends AndromoActivity implements PhotoClickListener {

    /**
     * One checker shared by every instance; checkActivity hands it this activity and a fixed
     * argument and returns its verdict.
     */
    private static final AndromoActivity.ActivityChecker activityHelper = new AndromoActivity.ActivityChecker();

    /**
     * Computed once when the class loads and never reassigned here. It gates the wallpaper menu
     * entry, the wallpaper branch of onContextItemSelected, setWallpaper and openWallpaperChooser.
     * It is static because the static nested PhotoViewHolder reads it.
     */
    private static boolean featureEnabled = !DeviceCapabilities.isWallpaperDisabled();
    /**
     * Gates the share menu entry and the share branch. Together with featureEnabled it decides
     * whether a holder registers a context menu at all.
     */
    private static boolean shareEnabled = true;
    /**
     * -1 marks the category as not yet resolved, so onCreate resolves it only once per instance.
     */
    int categoryIndex = -1;
    PhotoAdapter adapter;
    /**
     * The request code for the storage permission; onRequestPermissionsResult matches it to resume
     * the pending wallpaper set.
     */
    private static final int SAVE_PERMISSION_REQUEST_CODE = 2;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * Read by the rationale dialog's listener, which runs later, so the code is stored before the
     * dialog is shown.
     */
    int permissionRequestCode;
    /**
     * Carries the chosen photo's position across the asynchronous permission request until
     * onRequestPermissionsResult uses it.
     */
    private int pendingItemIndex;
    private int selectedIndex = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared on IOException or by
     * WallpaperReceiver after its toast. Without it, a wallpaper change made by any other app
     * would also show the success toast.
     */
    private boolean wallpaperSetInProgress = false;
    /**
     * Kept in a field so that onDestroy unregisters the same object that onCreate registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private static final int LAYOUT_TYPE_LIST = 0;
    private static final int LAYOUT_TYPE_GRID = 1;
    /**
     * Both are derived from the display in onCreate; thumbnailSize is also handed to the adapter
     * for the square cell size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Grid by default; the list layout is reached only if this value is changed.
     */
    private int layoutType = LAYOUT_TYPE_GRID;

    @Override
    protected final boolean checkActivity() {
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
    protected final String getActivityType() { return "Photo Index"; }

    @Override
    protected final boolean isRootActivity() {

        return false;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver keeps listening while
        // this activity is stopped, for example while a wallpaper chooser is in front.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        if (categoryIndex == -1) {
            categoryIndex = PhotoCategoryResolver.resolve(this);
        }

        setUpActivity();
        // If the layout set up above has no R.id.recycler, the null check below skips all list
        // setup and only the banner loads.
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // use 1/3 of the display's size as the minimum thumbnail size
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            // find the best thumbnail size to use
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width is not an exact multiple. Example
            // 1000x1500: min(333, 500) = 333, 1000/333 = 3, 3 < 3.003 so 4 columns and 1000/4 =
            // 250 px. Example 1080x1920: min(360, 640) = 360, exactly 3 columns of 360 px.
            // Landscape 1920x1080 gives 6 columns of 320 px.
            if (columnCount < (double)display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // Integer division leaves at most columnCount - 1 pixels of the width uncovered.
            thumbnailSize = display.getWidth() / columnCount;
            // The photo list comes from a resource array fixed at construction, so the view need
            // not re-measure itself when adapter contents change.
            this.recyclerView.setHasFixedSize(true);
            // Any unknown layoutType falls back to a vertical list.
            switch (layoutType) {
                case LAYOUT_TYPE_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_TYPE_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(layoutManager);
            // Passing this as the PhotoClickListener is what routes thumbnail taps to
            // onPhotoClick.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == LAYOUT_TYPE_GRID) {
                // Spacing is added only between grid cells; the list layout gets none.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            this.recyclerView.setAdapter(adapter);
        }

        // reloadAds repeats this call so a refreshed banner goes into the same container.
        AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; leaving it out would leak the receiver together
        // with this activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        // Loads the banner again into the same container used by onCreate.
        AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The item id is the adapter position set in onCreateContextMenu. NO_POSITION means
        // the holder was no longer bound when the menu opened,
        // so no photo can be resolved.
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        // Group ids come from PhotoViewHolder.onCreateContextMenu: 1 is wallpaper and 3 is share.
        // Group 2 is never added there and is simply consumed.
        switch (item.getGroupId()) {
            case 1:
                if (!featureEnabled) {
                    return true;
                }
                // Both values are stored first because the permission result arrives later in
                // onRequestPermissionsResult.
                this.permissionRequestCode = SAVE_PERMISSION_REQUEST_CODE;
                this.pendingItemIndex = id;
                // When the permission is already held, the
                // wallpaper is applied at once.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // True when the user has denied once before; a dialog explains the request and
                    // only its OK button asks again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int whichButton) {
                                // Any other button
                                // dismisses the dialog without requesting.
                                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery218855.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery218855.this.permissionRequestCode);
                                }
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                        alertBuilder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        // These breaks fall out of the switch to the final return true, so the
                        // menu selection counts as handled.
                        break;
                    } else {
                        // No rationale is needed, so the request goes straight out; the outcome
                        // arrives in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SAVE_PERMISSION_REQUEST_CODE);
                        break;
                    }
                } else {
                    // The permission is already held, so the stored position is used at once.
                    setWallpaper(this.pendingItemIndex);
                    break;
                }
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // An empty path from getPhotoPath leaves shareIntent null, so nothing is
                        // started.
                        String photo_path = this.getPhotoPath(id);
                        if (photo_path != "") {
                            // The stream URI is the provider authority followed by the asset path,
                            // e.g. ".../FileAssetProvider/Gallery218855/gallery_0/c.jpg" for an
                            // entry "c.jpg".
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.GarneTro.USNavySealsWallpaper.NavySeals.provider.FileAssetProvider/"+photo_path));
                            shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        this.startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
        // Reached only through the breaks of the wallpaper branch.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Only the save request code is handled here; other codes go to the superclass.
        switch (requestCode) {
            case SAVE_PERMISSION_REQUEST_CODE:
                // An empty results array means the request was interrupted. A
                // denial leaves the pending index unused.
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(this.pendingItemIndex);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, results);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a position to an asset path through the photo_files array, e.g. position 2 with entry
     * "c.jpg" gives "Gallery218855/gallery_0/c.jpg". The adapter shows thumbnails from a different
     * array, so both arrays must list the photos in the same order. A position outside the array
     * throws ArrayIndexOutOfBoundsException; NO_POSITION is filtered out before this is called
     * from the menu.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery218855_photo_files);
        if (photoFiles[position] != "") {
            return "Gallery218855" + "/" + "gallery_0" + "/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Sets the photo at the given position as wallpaper. On Gingerbread (API 9) and later, or when
     * LegacyWallpaperSetter prefers a chooser, it hands off to openWallpaperChooser; otherwise it
     * streams the asset directly into WallpaperManager.
     */
    private void setWallpaper(int position) {
        String msg;
        if (!featureEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || LegacyWallpaperSetter.prefersChooser()) {
            openWallpaperChooser(position);
            return;
        }
        String photo_path = this.getPhotoPath(position);
        if (photo_path != "") {
            try {
                // The flag is raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast
                // that follows produces the success toast; an IOException lowers it and shows a
                // failure toast instead.
                this.wallpaperSetInProgress = true;
                InputStream photoStream = this.getResources().getAssets().open(photo_path);
                try {
                    WallpaperManager.getInstance(this).setStream(photoStream);
                } finally {
                    // Closes the asset stream on both success and failure; an IOException from
                    // close also ends in the failure toast.
                    photoStream.close();
                }
            } catch (IOException e) {
                this.wallpaperSetInProgress = false;
                msg = getString(R.string.failed_to_set_wallpaper);
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the asset into the public Pictures folder, looks up or creates its MediaStore entry
     * and offers it to a "set as" chooser. If no activity can handle the chooser, it uses
     * LegacyWallpaperSetter's fallback when there is one, or else streams the asset into
     * WallpaperManager.
     */
    private void openWallpaperChooser(int position) {
        String msg;
        if (!featureEnabled) {
            return;
        }
        String photo_path = this.getPhotoPath(position);
        if (photo_path != "") {
            // featureEnabled is true here because of the check above, so the copy is named
            // "wallpaper" plus the asset's extension. The URI is returned even when the copy
            // failed; in that case getMediaUri finds no file and returns null unless a MediaStore
            // row already exists.
            Uri photoUri = copyPhotoToGallery(position, featureEnabled);
            Uri mediaUri = getMediaUri(this, new File(photoUri.getPath()));
            if (mediaUri != null) {
                Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                setAsIntent.setDataAndType(mediaUri, "image/*");
                // The MIME type is also passed as an extra for receivers that read it there
                // instead of from the data type.
                setAsIntent.putExtra("mimeType", "image/*");
                // Lets the chosen app open the media URI.
                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent attachDataChooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                attachDataChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(attachDataChooser);
                } catch (ActivityNotFoundException activityNotFound) {
                    // A fallback activity, when LegacyWallpaperSetter has one, replaces the direct
                    // stream below.
                    if (LegacyWallpaperSetter.hasFallback()) {
                        LegacyWallpaperSetter.startFallback(this);
                        return;
                    }
                    // Repeats the direct setStream path of setWallpaper. A NullPointerException
                    // here is caught and ignored, so the method ends with no message.
                    try {
                        if (photo_path != "") {
                            try {
                                this.wallpaperSetInProgress = true;
                                InputStream photoStream = this.getResources().getAssets().open(photo_path);
                                try {
                                    WallpaperManager.getInstance(this).setStream(photoStream);
                                } finally {
                                    photoStream.close();
                                }
                            } catch (IOException e) {
                                this.wallpaperSetInProgress = false;
                                msg = getString(R.string.failed_to_set_wallpaper);
                                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e2) {
                    }
                }
            }
        }
    }

    /**
     * Finds the MediaStore image row whose _data column equals the file's absolute path and
     * returns its content URI, e.g. id 42 gives EXTERNAL_CONTENT_URI + "/42". With no row and an
     * existing file it inserts a row holding only _data and returns insert's result. With neither,
     * it returns null. The finally block closes the cursor on every return path.
     */
    private static Uri getMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put("_data", filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Uri copyPhotoToGallery(int position, boolean isWallpaper) {
        String photo_path = this.getPhotoPath(position);
        if (photo_path != "") {
            Uri photoUri = Uri.parse(photo_path);
            if (photoUri != null) {
                String lastPathSegment = photoUri.getLastPathSegment();
                String fileBase = "wallpaper";
                // A last segment without a dot makes lastIndexOf return -1, and substring(-1)
                // throws StringIndexOutOfBoundsException, so photo file names need an extension.
                String fileExt = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (!isWallpaper) {
                    fileBase = "image";
                    fileExt = ".jpg";
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        fileExt = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        fileBase = lastPathSegment;
                    }
                } else if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                    fileBase = "wallpaper";
                    fileExt = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                } else {
                    fileBase = "wallpaper";
                    fileExt = ".jpg";
                }
                String dirPath;
                // From Froyo (API 8) the platform's public Pictures directory is used; older
                // builds compose the same path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dirPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Navy Seals Wallpaper").toString();
                } else {
                    dirPath = Environment.getExternalStorageDirectory().toString() + File.separator+"Pictures"+File.separator+"Navy Seals Wallpaper";
                }
                File dirFile = new File(dirPath);
                // The folder is created on first use; later copies reuse it.
                if (!dirFile.exists()){
                    dirFile.mkdirs();
                }
                dirPath = dirFile.getAbsolutePath();
                String fileUriString = null;
                if (dirPath != null) {
                    // Picks the first file name not already taken in the folder.
                    fileUriString = buildUniqueFileUri(dirPath, fileBase, fileExt);
                }
                Uri outputUri = null;
                File outputFile = null;
                if (fileUriString != null) {
                    outputUri = Uri.parse(fileUriString);
                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }
                if (outputFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK. A failure
                        // is logged, the partial copy is deleted and the URI is still returned, so
                        // callers must not assume the file exists.
                        AssetFileDescriptor photoDescriptor = this.getResources().getAssets().openFd(photo_path);
                        copyStream(photoDescriptor, outputFile);
                        // Asks the media scanner to index the copy so gallery apps and MediaStore
                        // can see it.
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        sendBroadcast(scanFileIntent);
                    } catch (IOException ioExc) {
                        ioExc.printStackTrace();
                        outputFile.delete();
                    }
                }
                return outputUri;
            }
        }
        return null;
    }

    private static String buildUniqueFileUri(String dirPath, String fileBaseName, String fileExt) {
        String outputFileName = fileBaseName+fileExt;
        int outputFileNum = 0;
        File outputFile = new File(dirPath, outputFileName);
        while (outputFile.exists()) {
            ++outputFileNum;
            outputFileName = fileBaseName+outputFileNum+fileExt;
            outputFile = new File(dirPath, outputFileName);
        }
        return "file://" + dirPath + File.separator + outputFileName;
    }

    /**
     * Copies the asset to the file through an 8 KB buffer until read returns -1. On any error it
     * prints IOExceptions, closes whichever streams were opened and rethrows the original error,
     * or the IOException from closing if that fails.
     */
    private static void copyStream(AssetFileDescriptor fileDescriptor, File outputFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(fileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outputFile));
            while (true) {
                int len = input.read(buffer);
                if (len == -1) {
                    break;
                }
                output.write(buffer, 0, len);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException exc3) {
                exc3.printStackTrace();
                throw exc3;
            }
            throw th;
        }
        try {
            input.close();
            // Closing the buffered output flushes its last partial buffer; a failure here means
            // the file may be incomplete, so it is rethrown to the caller, which deletes the file.
            output.close();
        } catch (IOException exc) {
            exc.printStackTrace();
            throw exc;
        }
    }

    /**
     * An inner class so it can read and reset the activity's wallpaperSetInProgress flag. Clearing
     * the flag after the toast limits each set to one success message.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery218855.this.wallpaperSetInProgress) {
                String wallpaperSetSuccessfully = Gallery218855.this.getString(R.string.wallpaper_set_successfully);
                Toast.makeText(context, wallpaperSetSuccessfully, Toast.LENGTH_LONG).show();
                Gallery218855.this.wallpaperSetInProgress = false;
            }
        }
    }

    /**
     * Opens the detail activity for the tapped photo, loading its class by name and passing the
     * position as "index_position". If the class cannot be found the exception is ignored and the
     * tap does nothing. A holder that is no longer bound passes NO_POSITION (-1) unchanged.
     */
    @Override
    public final void onPhotoClick(int position) {
        Intent contentIntent;
        try {
            Class contentActivityClass = Class.forName("com.GarneTro.USNavySealsWallpaper.NavySeals.Gallery218855_Content");
            contentIntent = new Intent(this, contentActivityClass);
            // An instance already in the task is brought
            // back instead of a second one being stacked above it.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, contentIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Static, so it gets context, thumbnail size and click listener through its constructor. The
     * item count is the length of the photo_index_files array, and each bound holder shows its
     * thumbnail from ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        Resources resources;
        String[] fileNames;
        /**
         * The thumbnail array; getPhotoPath reads photo_files for the same positions.
         */
        int fileListResId = R.array.Gallery218855_photo_index_files;
        private PhotoClickListener clickListener;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = this.resources.getStringArray(this.fileListResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The same grid entry layout is used whether the layout manager is a grid or a list.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) viewHolder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // The view is tagged with the asset path before the cache lookup; a cache hit sets
                // the drawable at once and clears the tag.
                String path = "Gallery218855" + "/" + "gallery_0" + "/" + fileNames[position];
                ThumbnailLoadTask thumbnailTask = new ThumbnailLoadTask(photoHolder.thumbnail, path);
                photoHolder.thumbnail.setTag(path);
                // A null result leaves the image to the task passed along; a non-null drawable is
                // shown right away.
                BitmapDrawable thumbnailDrawable = imageCache.loadBitmap(path, thumbnailTask);
                if (thumbnailDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(thumbnailDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Static nested, so it reads the outer class's static featureEnabled and shareEnabled
         * flags rather than instance state.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            public ImageView thumbnail = null;
            private PhotoClickListener photoClickListener;

            public PhotoViewHolder(View view, int thumbnailSize, PhotoClickListener listener) {
                super(view);
                photoClickListener = listener;
                view.setOnClickListener(this);
                // only take the time to enable a context menu if we need one
                if (featureEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes each thumbnail a square of the size computed in onCreate, so the cells
                    // fill the row width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View view) {
                int photoIndex;
                if (photoClickListener != null) {
                    // NO_POSITION (-1) is returned when the holder is no longer bound and is
                    // passed on unchanged.
                    photoIndex = getAdapterPosition();
                    photoClickListener.onPhotoClick(photoIndex);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the group id encodes the
                // action; onContextItemSelected decodes both and rejects NO_POSITION.
                int photoIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (featureEnabled) {
                    menu.add(1, photoIndex, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, photoIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
