/*
 * Callbacks a login screen's host receives for login errors, social sign-in data,
 * forgotten-password requests and registration requests.
 */
package account;

import com.telraren.eitvcloudapi.network.requests.posts.login.SocialUserData;

public interface AccountActionListener {

    void onLoginError(String error);
    void onSocialLogin(SocialUserData socialData);
    void onForgotPassword();
    void onRegister();
}
