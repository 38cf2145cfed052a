/*
 * The three license outcomes: still pending, granted or denied.
 */
package licensing;

public enum LicenseState {
    Pending,
    Granted,
    Denied
}
