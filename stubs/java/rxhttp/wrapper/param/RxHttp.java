// Replacement written for this project (RxHttp is not served by a registry): posts a form to the
// app's server with OkHttp and parses the JSON reply with Gson, as an RxJava Observable.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RxHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    /** The server address, set once by App from its server_url string. */
    private static String domain;

    private final String path;
    private final FormBody.Builder form = new FormBody.Builder();

    private RxHttp(String path) {
        this.path = path;
    }

    public static void setDomain(String url) {
        domain = url;
    }

    public static RxHttp postForm(String path) {
        return new RxHttp(path);
    }

    public RxHttp add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    /**
     * Posts on Schedulers.io() and emits the parsed reply; an HTTP error status, a failed call or
     * a reply that does not parse goes to onError.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            String url = domain.endsWith("/") ? domain + path : domain + "/" + path;
            Request request = new Request.Builder().url(url).post(form.build()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + url);
                }
                T result = GSON.fromJson(response.body().string(), type);
                if (result == null) {
                    throw new IOException("Empty reply from " + url);
                }
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }
}
