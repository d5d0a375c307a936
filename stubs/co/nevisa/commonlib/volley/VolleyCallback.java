// Stand-in for the maker's common library Volley callback: the result parsed into T, or the failure.
package co.nevisa.commonlib.volley;

public interface VolleyCallback<T> {
    enum ErrorType { NETWORK, SERVER, PARSE }

    void onSuccess(T result);

    void onFailure(ErrorType type, Object error);
}
