/*
 * Callback that receives the advertising id, which may be null or empty, when lookup finishes.
 */
package app.device;

public interface IdCallback {
    void onGoogleIdReady(String googleId);
}
