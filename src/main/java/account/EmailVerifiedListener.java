/*
 * Single callback fired once the server confirms the email code, just before the verification
 * dialog closes.
 */
package account;

public interface EmailVerifiedListener {
    void onEmailVerified();
}
