// Stand-in for the maker's common library Volley helper: real requests through Volley, the body parsed with Gson into the callback's type.
package co.nevisa.commonlib.volley;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class VolleyHelper {
    public static final int GET = Request.Method.GET;
    public static final int POST = Request.Method.POST;
    private static VolleyHelper instance;
    private static RequestQueue queue;
    private final Map<String, String> headers = new HashMap<>();

    public static void init(Context context) {
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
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
}
