package voice.changer.biansheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;

/** Shared test plumbing: waiting for background work, the server stand-in, ffmpeg-made inputs. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper (fake clock) and waits in real time until done holds, up to 30 s. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 600 rounds of 100 ms fake time plus 50 ms real sleep: about 30 s of real waiting and 60
        // s of looper time.
        for (int i = 0; i < 600; i++) {
            // Advancing the fake clock lets delayed posts run, not just those due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            // Gives background threads real time to make progress before the next check.
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the server stand-in on the app's port with this data (null: the shipped data file). */
    public static HttpServer server(String properties) throws Exception {
        // Resolved against the working directory the tests run in.
        Path data = Paths.get("stubs/server/server.properties");
        if (properties != null) {
            data = Files.createTempFile("server", ".properties");
            Files.write(data, properties.getBytes(StandardCharsets.UTF_8));
        }
        // AppServer sits in the unnamed package so that it runs as a single-file program.
        return (HttpServer) Class.forName("AppServer").getMethod("start", int.class, Path.class).invoke(null, 8765, data);
    }

    /** Runs ffmpeg with these arguments and returns the output file (a new temp file of this name). */
    public static File ffmpeg(String name, String... args) throws Exception {
        File out = new File(Files.createTempDirectory("media").toFile(), name);
        // -y overwrites the output file without asking. Only errors reach the inherited console.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        // ffmpeg takes the output path last, after all input and codec options.
        command.add(out.getPath());
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new AssertionError("ffmpeg failed: " + command);
        }
        return out;
    }

    /** Duration in seconds of a media file, read by ffprobe. */
    public static double duration(File file) throws Exception {
        // csv=p=0 prints the bare number, for example "2.000000".
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()).start();
        // Reads stdout before waitFor, so the process cannot block on a full pipe. Empty output
        // makes parseDouble throw.
        String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        p.waitFor();
        return Double.parseDouble(text);
    }

    /** A new default EventBus, so activities of earlier tests no longer receive the events. */
    public static void freshEventBus() throws Exception {
        // The field is private. After it is set to null, the next EventBus.getDefault() builds a
        // new instance.
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** All texts of the latest dialog (the tips are QMUITipDialogs); "" when none. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        // Depth first, with texts joined without separators, so a test compares the whole dialog
        // as one string.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** The view below this one whose text is text, or null. */
    public static View find(View view, String text) {
        // contentEquals compares by characters, so a styled CharSequence still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** MediaStore's provider, which a device has: rows by type (video, audio, images), the images
     * query's selection, the path of a deleted row. */
    public static class Media extends ContentProvider {
        /**
         * Keyed by media type and static, so rows set in a test reach the instance Robolectric
         * creates.
         */
        static final Map<String, List<Object[]>> rows = new HashMap<>();
        static String selection;
        static String[] args;
        static String deleted;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String type = uri.getPathSegments().get(1);
            if (type.equals("images")) {
                // Only the images query is recorded. The video and audio queries leave selection
                // and args as they were.
                Media.selection = selection;
                Media.args = args;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "duration", "mime_type", "width", "height"});
            // A type with no rows gives an empty cursor with the same columns.
            for (Object[] row : rows.getOrDefault(type, List.of())) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Keeps the first argument as the deleted row's path. A null args array throws, and 0
            // rows are reported deleted.
            deleted = args[0];
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
