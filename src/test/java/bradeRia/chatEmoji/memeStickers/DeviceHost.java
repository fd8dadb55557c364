/*
 * Stands in for the device side of the tests through static state and one ContentProvider class.
 * The class is registered under the MediaStore authority, and separately under the messaging app's
 * whitelist authority. A query with no projection answers whether a pack identifier is
 * whitelisted; any other query lists the registered pictures. openFile serves a picture by its
 * index in the same list. The static helpers also draw test pictures, run the main looper, and run
 * an activity started for a result and hand its result back.
 */
package bradeRia.chatEmoji.memeStickers;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the device's and the messaging app's part in the tests: MediaStore with its pictures, the
 * camera's picture, the messaging app's package and whitelist provider, and started activities.
 */
public class DeviceHost extends ContentProvider {
    /**
     * Shared by every test in the run. A picture's index here is both its row in query results and
     * the number that openFile reads from a Uri. installMediaStore clears the list.
     */
    static final List<File> pictures = new ArrayList<>();
    /**
     * Pack identifiers that the whitelist query reports as added; it is replaced on each
     * installMessagingApp call.
     */
    static final Set<String> whitelisted = new HashSet<>();

    /** Registers MediaStore with no pictures. */
    static void installMediaStore() {
        pictures.clear();
        // Routes content resolver calls for the MediaStore authority to this class.
        Robolectric.setupContentProvider(DeviceHost.class, MediaStore.AUTHORITY);
    }

    /** Installs the messaging app; its provider reports the given packs as added. */
    static void installMessagingApp(String... addedPacks) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The package must be installed before the provider is registered under the whitelist
        // authority that the app queries.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        whitelisted.clear();
        whitelisted.addAll(Arrays.asList(addedPacks));
        Robolectric.setupContentProvider(DeviceHost.class, "com.whatsapp.provider.sticker_whitelist_check");
    }

    /** A PNG with the given background and a centred square of the foreground colour. */
    static File picture(File file, int width, int height, int background, int foreground) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint();
        paint.setColor(foreground);
        // The square covers the middle half on each axis; for 400x200 that is x 100 to 300 and y
        // 50 to 150.
        canvas.drawRect(width / 4f, height / 4f, width * 3 / 4f, height * 3 / 4f, paint);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File galleryPicture(String name, int background, int foreground) throws IOException {
        // Gallery pictures are always 400x200 and live in DCIM under external storage; registering
        // one also gives it the next index.
        File file = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name), 400, 200, background, foreground);
        pictures.add(file);
        return file;
    }

    static void idle() {
        // Runs every task queued on the main looper, including posts made by background work that
        // has already finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as background work ends. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 200 rounds of 50 ms, about 10 seconds, without failing, so callers check
        // the outcome themselves.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Runs the activity that the caller started for a result, and hands its result back. */
    static void runStartedForResult(Activity caller) {
        // Expects one pending start for a result. The target class is read from the intent's
        // component, the activity is built with that intent, and its result code and data are
        // delivered back before the looper runs.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Activity callee = Robolectric.buildActivity(activityClass(started.intent), started.intent).setup().get();
        shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // An unknown component class fails the test immediately with an AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static int pixel(File file, int x, int y) {
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(file.getPath());
        return bitmap.getPixel(x, y);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection marks the whitelist check: a single "result" row holding 1 when the
        // identifier query parameter is whitelisted, otherwise 0.
        if (projection == null) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            cursor.addRow(new Object[]{whitelisted.contains(uri.getQueryParameter("identifier")) ? 1 : 0});
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File picture : pictures) {
            List<Object> row = new ArrayList<>();
            for (String column : projection) {
                // The DATA column gets the file path, and every other column gets the parent
                // folder's name, such as "DCIM".
                row.add(column.equals(MediaStore.MediaColumns.DATA) ? picture.getPath() : picture.getParentFile().getName());
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The last Uri segment is an index into pictures, so ".../2" opens the third registered
        // picture as read-only.
        return ParcelFileDescriptor.open(pictures.get(Integer.parseInt(uri.getLastPathSegment())), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // The remaining provider operations do nothing and return null or 0.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
