/*
 * Stand-in for the LeanCloud Android SDK's AVUser: the account object and the session. Sign-up,
 * log-in (phone and password, or a sign-in platform's id), linking a platform and password changes
 * run against the in-process server (Server); the signed-in user is kept in memory.
 */
package com.avos.avoscloud;

import java.util.Map;

public class AVUser extends AVObject {
    static final String CLASS_NAME = "_User";
    static AVUser current;
    /** Set before signUpInBackground; never kept in the field map. */
    String password;

    public AVUser() {
        super(CLASS_NAME);
    }

    public static AVUser getCurrentUser() {
        return current;
    }

    public static void logOut() {
        current = null;
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobilePhoneNumber(String phone) {
        put("mobilePhoneNumber", phone);
    }

    public String getMobilePhoneNumber() {
        return getString("mobilePhoneNumber");
    }

    /** True for a user that only an anonymous sign-in links to. */
    public boolean isAnonymous() {
        return Server.isLinked(objectId, "anonymous");
    }

    /** Saves this user with its password (a phone number used by another user is refused) and signs it in. */
    public void signUpInBackground(final SignUpCallback callback) {
        Server.answer(() -> {
            Server.signUp(this);
            current = this;
        }, callback::done);
    }

    public static void loginByMobilePhoneNumberInBackground(final String phone, final String password,
                                                            final LogInCallback<AVUser> callback) {
        Server.post(() -> {
            try {
                Server.connect();
                current = (AVUser) Server.toClient(Server.logIn(phone, password));
                callback.done(current, null);
            } catch (AVException e) {
                callback.done(null, e);
            }
        });
    }

    /** Signs in the user linked to the platform's id in authData, making a new user for an id not seen before. */
    public static void loginWithAuthData(final Map<String, ?> authData, final String platform,
                                         final LogInCallback<AVUser> callback) {
        Server.post(() -> {
            try {
                Server.connect();
                current = (AVUser) Server.toClient(Server.logInWith(platform, authData));
                callback.done(current, null);
            } catch (AVException e) {
                callback.done(null, e);
            }
        });
    }

    /** Links the platform's id to this user; an id linked to another user gives code 137. */
    public void associateWithAuthData(final Map<String, ?> authData, final String platform, final SaveCallback callback) {
        Server.answer(() -> Server.link(this, platform, authData), callback::done);
    }

    public void updatePasswordInBackground(final String oldPassword, final String newPassword,
                                           final UpdatePasswordCallback callback) {
        Server.answer(() -> Server.changePassword(this, oldPassword, newPassword), callback::done);
    }
}
