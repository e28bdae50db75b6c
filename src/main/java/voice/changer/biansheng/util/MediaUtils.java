/*
 * Queries the device MediaStore for images, GIFs, audio and video on a new background thread,
 * turns each qualifying row into a MediaModel, and posts the resulting list to the UI thread
 * through a callback. The MediaStore loaders follow one pattern: query with "date_modified desc",
 * then skip rows whose path is null, whose file is missing or too small, and, for timed media,
 * whose duration is not positive or formats to "00:00". The appointPath overloads keep only files
 * that sit directly inside that folder, and the folder-based GIF loader lists the folder on disk
 * instead of querying. The remaining methods delete or repoint MediaStore rows by file path,
 * trigger a media scan, and format millisecond or second counts as clock strings.
 */
package voice.changer.biansheng.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import voice.changer.biansheng.entity.MediaModel;

public class MediaUtils {

    /**
     * Receives the collected list on the UI thread via runOnUiThread. The list may be empty when
     * no row passes the filters, and it keeps the query's newest-first order.
     */
    public interface LoadMediaCallback {
        void callback(ArrayList<MediaModel> medias);
    }

    /**
     * Serves as the selection arguments for getImageSelection, which emits one placeholder per
     * entry, so the string and the argument array always agree in count. GIF is left out here.
     */
    private static final String[] IMAGE_TYPE = new String[]{"image/jpeg", "image/png", "image/jpg", "image/bmp", "image/webp"};
    /**
     * Same set as IMAGE_TYPE plus "image/gif"; the four-argument loadPictures uses it when
     * pickerGIF is true.
     */
    private static final String[] IMAGE_TYPE1 = new String[]{"image/jpeg", "image/png", "image/jpg", "image/bmp", "image/webp", "image/gif"};

    /**
     * Builds an OR chain with one "=?" per MIME type. Example: for three types the loop runs twice
     * and yields "mime_type=? or mime_type=? or mime_type=?", which is then bound to the same
     * array. An empty array would still produce a single "=?" with no argument to bind.
     */
    private static String getImageSelection(String[] type) {
        StringBuilder selection = new StringBuilder(MediaStore.Images.Media.MIME_TYPE);
        for (int i = 0; i < type.length - 1; i++) {
            selection.append("=? or ").append(MediaStore.Images.Media.MIME_TYPE);
        }
        selection.append("=?");
        return selection.toString();
    }

    /**
     * Receives a single MediaModel on the UI thread, used by loadFirstPicture.
     */
    public interface LoadFirstMediaCallback {
        void callback(MediaModel media);
    }

    /**
     * Milliseconds to "hh:mm:ss"; tempMinute first holds whole seconds.
     * Example: 3,725,000 ms gives 3725 s, so ss=5, minutes=62, hh=1, mm=2, "01:02:05".
     */
    public static String updateTime3(int millis) {
        int hh, mm, ss, tempSecond, tempMinute;
        tempMinute = millis / 1000;
        tempSecond = tempMinute % 60;
        tempMinute /= 60;
        hh = tempMinute / 60;
        mm = tempMinute % 60;
        ss = tempSecond;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hh, mm, ss);
    }

    /**
     * Lists every still-image file known to the MediaStore, newest first, except GIFs. The work
     * runs on a new thread, and the callback is posted back to the activity's UI thread.
     */
    public static void loadPictures(final Activity activity, final LoadMediaCallback callback) {
        if (activity == null || callback == null) {
            return;
        }

        // ContentResolver queries and File checks can block, so they run on this thread. The only
        // result that leaves it is the list handed to runOnUiThread.
        new Thread(() -> {
            final ArrayList<MediaModel> medias = new ArrayList<>();

            Cursor cursor;
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] project = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
            // Only the DATA path, MIME type, width and height columns are read. The rows come back
            // sorted by modification time, newest first.
            cursor = activity.getContentResolver().query(uri, project, getImageSelection(IMAGE_TYPE), IMAGE_TYPE, "date_modified desc");

            if (cursor != null) {
                // The MediaStore index can hold rows whose file has since been deleted, so each
                // row is checked against the disk before a model is built.
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    long size = FileUtils.getFileSize(file);
                    // This loader drops files of 1024 bytes or less, while the other loaders here
                    // drop only sizes of zero or below. For example, a 900-byte image is listed by
                    // the appointPath overload but not by this one.
                    if (size <= 1024) {
                        continue;
                    }
                    String size2 = FileUtils.convertFileSize(size);
                    MediaModel media = new MediaModel();
                    media.setPath(path);
                    media.setName(file.getName());
                    media.setSizeV(size);
                    media.setSize(size2);
                    media.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
                    media.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
                    media.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
                    // Flag 0 marks image entries. The audio loaders set 1 and the video loaders
                    // set 2.
                    media.setFlag(0);
                    medias.add(media);
                }

                cursor.close();
                // The cursor is closed before the hand-off, so the callback receives only the
                // fully built list and no open database resources.
                activity.runOnUiThread(() -> callback.callback(medias));
            }
        }).start();
    }

    /**
     * Same scan as the two-argument loadPictures, but restricted to the folder appointPath, and
     * with GIFs included when pickerGIF is true. Files of 1 byte or more are accepted here.
     */
    public static void loadPictures(final Activity activity, final String appointPath, final boolean pickerGIF, final LoadMediaCallback callback) {
        if (activity == null || callback == null) {
            return;
        }

        new Thread(() -> {
            final ArrayList<MediaModel> medias = new ArrayList<>();

            Cursor cursor;
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] project = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
            // The argument array must be the same one passed to getImageSelection, so that the
            // number of placeholders matches.
            if (pickerGIF) {
                cursor = activity.getContentResolver().query(uri, project, getImageSelection(IMAGE_TYPE1), IMAGE_TYPE1, "date_modified desc");
            } else {
                cursor = activity.getContentResolver().query(uri, project, getImageSelection(IMAGE_TYPE), IMAGE_TYPE, "date_modified desc");
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    long size = FileUtils.getFileSize(file);
                    if (size <= 0) {
                        continue;
                    }
                    String size2 = FileUtils.convertFileSize(size);
                    // Matches by exact string equality with the parent's absolute path, so only
                    // direct children count: files in subfolders are excluded. A value with a
                    // trailing slash, such as "/sdcard/DCIM/", never equals a File's absolute path
                    // like "/sdcard/DCIM".
                    if (file.getParentFile() != null && file.getParentFile().getAbsolutePath().equals(appointPath)) {
                        MediaModel media = new MediaModel();
                        media.setPath(path);
                        media.setName(file.getName());
                        media.setSizeV(size);
                        media.setSize(size2);
                        media.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
                        media.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
                        media.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
                        media.setFlag(0);
                        medias.add(media);
                    }
                }

                cursor.close();
                activity.runOnUiThread(() -> callback.callback(medias));
            }
        }).start();
    }

    /**
     * Finds the newest non-GIF image that still exists on disk with a positive size, and delivers
     * it on the UI thread.
     */
    public static void loadFirstPicture(final Activity activity, final LoadFirstMediaCallback callback) {
        if (activity == null || callback == null) {
            return;
        }

        new Thread(() -> {
            Cursor cursor;
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] project = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
            cursor = activity.getContentResolver().query(uri, project, getImageSelection(IMAGE_TYPE), IMAGE_TYPE, "date_modified desc");

            if (cursor != null) {
                // A single model is created before the loop and filled only for the first
                // qualifying row. If no row qualifies, the callback receives this model with none
                // of its setters called.
                MediaModel media = new MediaModel();
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    long size = FileUtils.getFileSize(file);
                    if (size <= 0) {
                        continue;
                    }
                    String size2 = FileUtils.convertFileSize(size);

                    media.setPath(path);
                    media.setName(file.getName());
                    media.setSizeV(size);
                    media.setSize(size2);
                    media.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
                    media.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
                    media.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
                    media.setFlag(0);
                    // Stops at the first accepted row. Because the rows are sorted by
                    // date_modified descending, that row is the most recently modified image.
                    break;
                }

                cursor.close();
                activity.runOnUiThread(() -> callback.callback(media));
            }
        }).start();
    }

    /**
     * Lists every MediaStore image whose MIME type is exactly "image/gif", newest first, on a
     * background thread.
     */
    public static void loadPicturesGif(final Activity activity, final LoadMediaCallback callback) {
        if (activity == null || callback == null) {
            return;
        }

        new Thread(() -> {
            final ArrayList<MediaModel> medias = new ArrayList<>();

            Cursor cursor;
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] project = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
            // A single placeholder with its own argument, instead of getImageSelection, because
            // only one type is wanted.
            cursor = activity.getContentResolver().query(uri, project, MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/gif"}, "date_modified desc");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    long size = FileUtils.getFileSize(file);
                    if (size <= 0) {
                        continue;
                    }
                    String size2 = FileUtils.convertFileSize(size);

                    MediaModel media = new MediaModel();
                    media.setPath(path);
                    media.setName(file.getName());
                    media.setSizeV(size);
                    media.setSize(size2);
                    media.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
                    media.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
                    media.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
                    media.setFlag(0);
                    medias.add(media);
                }

                cursor.close();
                activity.runOnUiThread(() -> callback.callback(medias));
            }
        }).start();
    }

    /**
     * Reads the folder directly from disk rather than from the MediaStore, so GIFs that have not
     * been indexed yet are still found. Files are visited in listFiles order, with no sorting.
     */
    public static void loadPicturesGif(final Activity activity, final String appointPath, final LoadMediaCallback callback) {
        if (activity == null || callback == null) {
            return;
        }

        new Thread(() -> {
            final ArrayList<MediaModel> medias = new ArrayList<>();
            try {
                // A null appointPath makes the File constructor throw inside this try. The catch
                // then falls through to the final post, which delivers an empty list.
                File file = new File(appointPath);
                if (!file.exists()) {
                    activity.runOnUiThread(() -> callback.callback(medias));
                    return;
                }
                // File.listFiles returns null when the path is not a directory or cannot be read.
                // Both that case and an empty folder post the empty list and return early, so the
                // final post below is not reached.
                File[] files = file.listFiles();
                if (files == null || files.length <= 0) {
                    activity.runOnUiThread(() -> callback.callback(medias));
                    return;
                }
                for (File item : files) {
                    long size = FileUtils.getFileSize(item);
                    if (size <= 0) {
                        continue;
                    }
                    String type = item.getName();
                    // The extension test ignores case, so "a.gif" and "A.GIF" both match.
                    // Detection relies on the name alone, and the MIME type is set to "image/gif"
                    // without reading the file.
                    if (type.toUpperCase().endsWith(".GIF")) {
                        MediaModel media = new MediaModel();
                        media.setPath(item.getAbsolutePath());
                        media.setName(item.getName());
                        media.setSizeV(size);
                        media.setSize(FileUtils.convertFileSize(size));
                        media.setMimeType("image/gif");
                        // ImageUtils.getImageSize returns an array whose element 0 becomes the
                        // width and element 1 the height.
                        int[] data = ImageUtils.getImageSize(item.getPath());
                        media.setWidth(data[0]);
                        media.setHeight(data[1]);
                        media.setFlag(0);
                        medias.add(media);
                    }
                }
            } catch (Exception e) {
                // Any failure during the scan is logged. Models added before the failure are still
                // delivered by the post below.
                e.printStackTrace();
            }
            // Reached after a normal scan or a caught exception, so the caller gets a callback in
            // both cases.
            activity.runOnUiThread(() -> callback.callback(medias));
        }).start();
    }

    /**
     * Lists every MediaStore audio row whose file exists, has a positive size and has a playable
     * duration, newest first. Each model carries both the raw duration and its "mm:ss" text.
     */
    public static void loadAudios(final Activity activity, final LoadMediaCallback callback) {
        if (activity == null || callback == null) {
            return;
        }

        new Thread(() -> {
            final ArrayList<MediaModel> medias = new ArrayList<>();

            Cursor cursor;
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] project = {MediaStore.Audio.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE};
            // The empty selection with no arguments applies no row filter, so all filtering
            // happens in the loop below.
            cursor = activity.getContentResolver().query(uri, project, "", new String[]{}, "date_modified desc");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    long size = FileUtils.getFileSize(file);
                    if (size <= 0) {
                        continue;
                    }
                    // DURATION is in milliseconds. Rows with a missing (0) or negative duration
                    // are skipped before any formatting.
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    if (duration <= 0) {
                        continue;
                    }
                    String durationTxt = updateTime2(duration);
                    // updateTime2 truncates to whole seconds, so any duration from 1 to 999 ms
                    // gives "00:00". Such clips are skipped as well: 800 ms is dropped, while 1000
                    // ms becomes "00:01" and is kept.
                    if (durationTxt.equals("00:00")) {
                        continue;
                    }
                    MediaModel media = new MediaModel();
                    media.setPath(path);
                    media.setName(file.getName());
                    media.setSizeV(size);
                    media.setSize(FileUtils.convertFileSize(size));
                    media.setDuration(duration, durationTxt);
                    media.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)));
                    // Flag 1 marks audio entries.
                    media.setFlag(1);
                    medias.add(media);
                }

                cursor.close();
                activity.runOnUiThread(() -> callback.callback(medias));
            }
        }).start();
    }

    /**
     * Same filters as loadAudios, restricted to files whose parent folder path equals appointPath
     * exactly.
     */
    public static void loadAudios(final Activity activity, final String appointPath, final LoadMediaCallback callback) {
        if (activity == null || callback == null) {
            return;
        }

        new Thread(() -> {
            final ArrayList<MediaModel> medias = new ArrayList<>();

            Cursor cursor;
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] project = {MediaStore.Audio.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE};
            cursor = activity.getContentResolver().query(uri, project, "", new String[]{}, "date_modified desc");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    long size = FileUtils.getFileSize(file);
                    if (size <= 0) {
                        continue;
                    }
                    // The folder test runs before the duration is read. Rows from other folders
                    // are skipped whatever their duration.
                    if (file.getParentFile() != null && file.getParentFile().getAbsolutePath().equals(appointPath)) {
                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        if (duration <= 0) {
                            continue;
                        }
                        String durationTxt = updateTime2(duration);
                        if (durationTxt.equals("00:00")) {
                            continue;
                        }
                        MediaModel media = new MediaModel();
                        media.setPath(path);
                        media.setName(file.getName());
                        media.setSizeV(size);
                        media.setSize(FileUtils.convertFileSize(size));
                        media.setDuration(duration, durationTxt);
                        media.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)));
                        media.setFlag(1);
                        medias.add(media);
                    }
                }

                cursor.close();
                activity.runOnUiThread(() -> callback.callback(medias));
            }
        }).start();
    }

    /**
     * Lists every MediaStore video that exists on disk with a positive size and a duration of at
     * least one second, newest first. Width and height come from the MediaStore row.
     */
    public static void loadVideos(final Activity activity, final LoadMediaCallback callback) {
        if (activity == null || callback == null) {
            return;
        }

        new Thread(() -> {
            final ArrayList<MediaModel> medias = new ArrayList<>();

            Cursor cursor;
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] project = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
            cursor = activity.getContentResolver().query(uri, project, "", new String[]{}, "date_modified desc");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    long size = FileUtils.getFileSize(file);
                    if (size <= 0) {
                        continue;
                    }
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    if (duration <= 0) {
                        continue;
                    }
                    String durationTxt = updateTime2(duration);
                    if (durationTxt.equals("00:00")) {
                        continue;
                    }
                    MediaModel media = new MediaModel();
                    media.setPath(path);
                    media.setName(file.getName());
                    media.setSizeV(size);
                    media.setSize(FileUtils.convertFileSize(size));
                    media.setDuration(duration, durationTxt);
                    media.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)));
                    media.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
                    media.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                    // Flag 2 marks video entries.
                    media.setFlag(2);
                    medias.add(media);
                }

                cursor.close();
                activity.runOnUiThread(() -> callback.callback(medias));
            }
        }).start();
    }

    /**
     * Same filters as loadVideos, limited to direct children of appointPath, compared by exact
     * path string.
     */
    public static void loadVideos(final Activity activity, final String appointPath, final LoadMediaCallback callback) {
        if (activity == null || callback == null) {
            return;
        }

        new Thread(() -> {
            final ArrayList<MediaModel> medias = new ArrayList<>();

            Cursor cursor;
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] project = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
            cursor = activity.getContentResolver().query(uri, project, "", new String[]{}, "date_modified desc");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    long size = FileUtils.getFileSize(file);
                    if (size <= 0) {
                        continue;
                    }
                    if (file.getParentFile() != null && file.getParentFile().getAbsolutePath().equals(appointPath)) {
                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        if (duration <= 0) {
                            continue;
                        }
                        String durationTxt = updateTime2(duration);
                        if (durationTxt.equals("00:00")) {
                            continue;
                        }
                        MediaModel media = new MediaModel();
                        media.setPath(path);
                        media.setName(file.getName());
                        media.setSizeV(size);
                        media.setSize(FileUtils.convertFileSize(size));
                        media.setDuration(duration, durationTxt);
                        media.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)));
                        media.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
                        media.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                        media.setFlag(2);
                        medias.add(media);
                    }
                }

                cursor.close();
                activity.runOnUiThread(() -> callback.callback(medias));
            }
        }).start();
    }

    /**
     * Removes the MediaStore image rows whose DATA equals filePath and runs on the caller's
     * thread. Null or empty paths return without querying. Whether the file on disk is also
     * removed depends on the provider, not on this code.
     */
    public static void deletePicture(final Context context, final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        context.getContentResolver().delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{filePath});
    }

    /**
     * The video counterpart of deletePicture, matching on the video table's DATA column.
     */
    public static void deleteVideo(final Context context, final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        context.getContentResolver().delete(uri, MediaStore.Video.Media.DATA + "=?", new String[]{filePath});
    }

    /**
     * The audio counterpart of deletePicture, matching on the audio table's DATA column.
     */
    public static void deleteAudio(final Context context, final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        context.getContentResolver().delete(uri, MediaStore.Audio.Media.DATA + "=?", new String[]{filePath});
    }

    /**
     * Rewrites the DATA column of the audio rows that point at oldPath so that they point at
     * newPath. The file on disk is not renamed here. Exceptions from the resolver are caught and
     * logged.
     */
    public static void updateAudioName(final Context context, final String oldPath, final String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return;
        }

        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            String where = MediaStore.Audio.Media.DATA + "=?";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, newPath);
            // Every row whose DATA equals oldPath is updated. If none match, nothing changes.
            resolver.update(uri, values, where, new String[]{oldPath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The video counterpart of updateAudioName, with the same empty-argument guard and exception
     * handling.
     */
    public static void updateVideoName(final Context context, final String oldPath, final String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return;
        }

        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            String where = MediaStore.Video.Media.DATA + "=?";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, newPath);
            resolver.update(uri, values, where, new String[]{oldPath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks MediaScannerConnection to index filePath, so that a newly written file shows up in
     * MediaStore queries such as the loaders above. When the scan completes, the callback
     * broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the resulting URI.
     */
    public static void refreshSystemMedia(final Context context, final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        MediaScannerConnection.scanFile(context,
                new String[]{filePath}, null, (path, uri) -> {
                    // This runs from the scanner's completion callback, so the broadcast happens
                    // only after the scan has reported a result.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    context.sendBroadcast(mediaScanIntent);
                });
    }

    /**
     * Milliseconds to "mm:ss", truncating leftover milliseconds. Minutes are not wrapped into
     * hours: 125,000 ms gives 125 s, so ss=5 and mm=2, "02:05", while 3,725,000 ms gives "62:05".
     */
    public static String updateTime2(long duration) {
        long mm, ss;
        duration /= 1000;
        ss = duration % 60;
        duration /= 60;
        mm = duration;
        return String.format(Locale.CHINA, "%02d:%02d", mm, ss);
    }

    /**
     * The long version of the "hh:mm:ss" formatter, with the same truncation as updateTime2.
     * Example: 7,384,000 ms gives 7384 s, so ss=4, minutes=123, hh=2, mm=3, "02:03:04".
     */
    public static String updateTime3(long duration) {
        long mm, ss, hh;
        duration /= 1000;
        ss = duration % 60;
        duration /= 60;
        mm = duration;
        hh = mm / 60;
        mm = mm % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hh, mm, ss);
    }

    /**
     * The difference is passed to updateTime2 as milliseconds.
     */
    public static String formatTimeUnit2(String content, long totalMillis, long currentMillis) {
        return content + updateTime2(totalMillis - currentMillis);
    }

    /**
     * Prefixes content to the remaining time, total minus current, in "hh:mm:ss", with both values
     * taken as milliseconds.
     */
    public static String formatTimeUnit3(String content, long totalMillis, long currentMillis) {
        return content + updateTime3(totalMillis - currentMillis);
    }

    /**
     * Subtracts the "hh:mm:ss" fields of startTime from those of endTime one position at a time,
     * without borrowing between fields. Example: "00:01:10" to "00:03:30" gives 0, 2 and 20,
     * "00:02:20".
     */
    public static String calcTime3(String startTime, String endTime) {
        int hour, minute, second;

        try {
            String[] textArray1 = startTime.split(":");
            String[] textArray2 = endTime.split(":");
            hour = Integer.parseInt(textArray2[0]) - Integer.parseInt(textArray1[0]);
            minute = Integer.parseInt(textArray2[1]) - Integer.parseInt(textArray1[1]);
            second = Integer.parseInt(textArray2[2]) - Integer.parseInt(textArray1[2]);
            // Fields are formatted with %02d, so each difference is padded to at least two digits.
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when either string is null, has fewer than three colon-separated parts, or has a
        // non-numeric field, because the resulting exception is caught above.
        return "00:00:00";
    }

    /**
     * Formats the remaining whole seconds, total minus current, as "hh:mm:ss" after the content
     * prefix. Example: total 3725 and current 0 give 1 h, 2 min and 5 s, so content + "01:02:05".
     */
    public static String formatTimeUnit1(String content, int totalSeconds, int currentSeconds) {
        try {
            return String.format(Locale.CHINA, "%s%02d:%02d:%02d", content, (totalSeconds - currentSeconds) / 3600, ((totalSeconds - currentSeconds) % 3600) / 60, (totalSeconds - currentSeconds) % 60);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
