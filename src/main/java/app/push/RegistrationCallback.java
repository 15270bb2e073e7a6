/*
 * Receives the registration type that was passed in and whether the server accepted it.
 */
package app.push;

public interface RegistrationCallback {

    void onRegistered(int type, boolean success);
}
