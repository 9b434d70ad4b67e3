/*
 * Callback pair through which AppServer returns a request's outcome text.
 */
package andro.games.infotech.tenshots;

public interface AppServerResponse {
    void onSuccess(String response);
    void onError(String response);
}
