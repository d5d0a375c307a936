// Stand-in for the maker's common library Volley helper: real requests through Volley, the body parsed with Gson into the callback's type.
package co.nevisa.commonlib.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class VolleyHelper {
    public static final int GET = Request.Method.GET;
    private static VolleyHelper instance;
    private static RequestQueue queue;
    private final Map<String, String> headers = new HashMap<>();

    public static void init(Context context) {
        if (queue != null) return;
        queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), VolleyHelper::perform);
        queue.start();
    }

    public static synchronized VolleyHelper getInstance() {
        if (instance == null) instance = new VolleyHelper();
        return instance;
    }

    public void addParamToHeader(String key, String value) {
        headers.put(key, value);
    }

    public <T> void apply(int method, String url, VolleyCallback<T> callback) {
        apply(method, url, null, callback, null);
    }

    public <T> void apply(int method, String url, JSONObject body, VolleyCallback<T> callback, Object tag) {
        if (queue == null) throw new IllegalStateException("VolleyHelper.init(context) was not called");
        Type type = resultType(callback);
        StringRequest request = new StringRequest(method, url, response -> deliver(response, type, callback), error -> {
            NetworkResponse r = error.networkResponse;
            callback.onFailure(r == null ? VolleyCallback.ErrorType.NETWORK : VolleyCallback.ErrorType.SERVER,
                    r == null ? String.valueOf(error) : new String(r.data, StandardCharsets.UTF_8));
        }) {
            @Override public Map<String, String> getHeaders() { return new HashMap<>(headers); }
            @Override public String getBodyContentType() { return "application/json; charset=utf-8"; }
            @Override public byte[] getBody() { return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8); }
        };
        if (tag != null) request.setTag(tag);
        queue.add(request);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(String response, Type type, VolleyCallback<T> callback) {
        T result;
        try {
            result = type == String.class ? (T) response : new Gson().fromJson(response, type);
        } catch (RuntimeException e) {
            callback.onFailure(VolleyCallback.ErrorType.PARSE, e.toString());
            return;
        }
        callback.onSuccess(result);
    }

    // The T of the VolleyCallback<T> the callback's class implements.
    private static Type resultType(Object callback) {
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == VolleyCallback.class)
                return ((ParameterizedType) t).getActualTypeArguments()[0];
        }
        return String.class;
    }

    // Transport over HttpURLConnection (Volley's HurlStack links the Apache HTTP classes newer platforms lack).
    private static NetworkResponse perform(Request<?> r) throws VolleyError {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(r.getUrl()).openConnection();
            c.setConnectTimeout(r.getTimeoutMs());
            c.setReadTimeout(r.getTimeoutMs());
            c.setRequestMethod(new String[]{"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"}[Math.max(0, r.getMethod())]);
            for (Map.Entry<String, String> h : r.getHeaders().entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
            byte[] body = r.getBody();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", r.getBodyContentType());
                try (OutputStream out = c.getOutputStream()) { out.write(body); }
            }
            int code = c.getResponseCode();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; in != null && (n = in.read(buf)) > 0; ) data.write(buf, 0, n);
            }
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet())
                if (h.getKey() != null) headers.put(h.getKey(), TextUtils.join(",", h.getValue()));
            NetworkResponse response = new NetworkResponse(code, data.toByteArray(), headers, false);
            // Any status outside 2xx throws ServerError; Volley's BasicNetwork throws ClientError
            // for 4xx and serves a 304 from the cache.
            if (code < 200 || code > 299) throw new ServerError(response);
            return response;
        } catch (IOException e) {
            // Every IO failure, a timeout included, becomes NoConnectionError with no retry;
            // BasicNetwork retries a timeout under the request's retry policy as TimeoutError.
            throw new NoConnectionError(e);
        }
    }
}
