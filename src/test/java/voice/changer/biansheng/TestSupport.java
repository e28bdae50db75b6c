package voice.changer.biansheng;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

/** Shared test plumbing: waiting for background work, the server stand-in, ffmpeg-made inputs. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper (fake clock) and waits in real time until done holds, up to 30 s. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the server stand-in on the app's port with this data (null: the shipped data file). */
    public static HttpServer server(String properties) throws Exception {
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
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        command.add(out.getPath());
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new AssertionError("ffmpeg failed: " + command);
        }
        return out;
    }

    /** Duration in seconds of a media file, read by ffprobe. */
    public static double duration(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()).start();
        String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        p.waitFor();
        return Double.parseDouble(text);
    }

    /** A new default EventBus, so activities of earlier tests no longer receive the events. */
    public static void freshEventBus() throws Exception {
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
