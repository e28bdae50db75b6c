package voice.changer.biansheng;

import android.app.Application;
import android.os.Environment;

import org.litepal.LitePal;

import java.io.File;

import rxhttp.wrapper.param.RxHttp;

/**
 * The application: keeps itself for static access and names the folders the app writes to.
 */
public class App extends Application {

    /**
     * Set in onCreate; until then getContext returns null, so static helpers need the application
     * created first.
     */
    private static App context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The app's server address is one setting, the server_url string.
        RxHttp.setDomain(getString(R.string.server_url));
        LitePal.initialize(this);
    }

    public static App getContext() {
        return context;
    }

    /**
     * Folder where recordings, cuts, mixes and extracted sound are saved; created when missing.
     */
    public String getAudioPath() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // The mkdirs result is ignored, since it is false also when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Cache folder, for example for bundled materials copied out of the assets.
     */
    public String getCachePath() {
        return getCacheDir().getAbsolutePath();
    }
}
