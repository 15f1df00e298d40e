package yt.co.app;

import lib.ut.model.Profile;

/** Sign-in for the chat, video and timeline tests: Host.signIn, waiting longer for a slow first login. */
public class Accounts {

    /** Signs a new account of this type in through the login screen; returns its uid. */
    public static String signIn(final Host host, int userType) {
        try {
            host.signIn(userType);
        } catch (AssertionError e) {
            if (!host.await(new java.util.function.BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return Profile.getInstance().isLogin();
                }
            }, 10000)) {
                throw e;
            }
            host.run(500);
        }
        return Profile.getInstance().getUid();
    }

    /** The signed-in user's token, for a request another client sends. */
    public static String token() {
        return Profile.getInstance().getString(Profile.ProfileField.access_token);
    }

    private static int others;

    /**
     * Registers another account on the server, as another client would; returns {uid, token}.
     */
    public static String[] other(int userType) {
        String mobile = "1380000" + String.format("%04d", ++others) + (System.nanoTime() % 1000);
        String json = Host.post("api/user/register", "mobile_country_id=86&mobile=" + mobile + "&password="
                + Host.PASSWORD + "&user_name=other" + others + "&user_type=" + userType + "&skip_check_code=1");
        return new String[]{field(json, "uid"), field(json, "access_token")};
    }

    /** The first string value of this key in a JSON answer. */
    public static String field(String json, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\":\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : null;
    }
}
