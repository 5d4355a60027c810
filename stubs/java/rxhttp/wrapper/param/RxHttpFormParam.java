/*
 * Stand-in for RxHttp (not served): a form POST whose answer is read with Gson when the Observable
 * from asClass is subscribed.
 */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class RxHttpFormParam extends RxHttp {
    private final FormBody.Builder form = new FormBody.Builder();

    RxHttpFormParam(String url) {
        super(url);
    }

    public RxHttpFormParam add(String key, String value) {
        form.add(key, value);
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> execute(type)).subscribeOn(Schedulers.io());
    }

    private <T> T execute(Class<T> type) throws IOException {
        Request request = new Request.Builder().url(url).post(form.build()).build();
        log("POST " + url);
        try (Response response = client().newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            log(response.code() + " " + body);
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            T result = new Gson().fromJson(body, type);
            if (result == null) {
                throw new IOException("Empty answer from " + url);
            }
            return result;
        }
    }
}
