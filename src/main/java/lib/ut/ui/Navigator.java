/*
 * Static helpers that open web pages inside the app. The shop and user preview entry points and
 * the bare URL preview each log the same click event with the current Profile's user type. They
 * then build a UserPreviewWebViewActivity intent, add extras describing the page and start it as a
 * new task. The agreement, privacy and activation pages go straight through WebViewActivity.open
 * instead. Shop pages are addressed by appending the shop uid as a query parameter to the API base
 * URL, while the user preview takes its URL from the UTouUser record.
 */
package lib.ut.ui;

import lib.ut.R;
import android.content.Context;
import android.content.Intent;

import lib.analytics.Analytics;
import lib.ut.AppUT;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.web.UserPreviewWebViewActivity;
import lib.ut.api.ApiConfig;
import lib.ut.model.Profile;
import lib.ut.model.UTouUser;
import lib.ut.model.UTouUser.UTouUserField;

public class Navigator {
    /**
     * The page URL is the API base URL plus "/shop.html?uid=" plus shopUid, so uid "42" gives base
     * + "/shop.html?uid=42".
     */
    public static void openShopPage(Context context, int userType, String shopUid, String shopId, String promoId, boolean isFavorite) {
        boolean isCanShare = true;

        Analytics.onEvent(
                "cu_click_hseeprovider", String.valueOf(Profile.getInstance().getUserType()), "customId", promoId
                , false);

        Intent intent = UserPreviewWebViewActivity.createIntent(context, null,
                ApiConfig.getApiBaseUrl() + "/shop.html" + "?uid=" + shopUid, "60");

        intent.putExtra("uid", shopUid);
        intent.putExtra("id", shopId);
        // promoId reaches analytics as text and user_style as an int, so it must be a decimal
        // integer string; Integer.parseInt throws NumberFormatException otherwise, after the event
        // is logged but before the activity starts.
        intent.putExtra("user_style", Integer.parseInt(promoId));
        intent.putExtra("share_title", context.getString(R.string.utou_person_page));
        intent.putExtra("isCanShare", isCanShare);
        intent.putExtra("isFavorite", isFavorite);

        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity;
        // Android throws without it in that case.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The target URL, uid, user_style and favourite flag all come from the UTouUser fields, so
     * data must be non-null.
     */
    public static void openUserPreview(Context context, int userType, UTouUser data) {
        boolean isCanShare = true;

        Analytics.onEvent(
                "cu_click_hseeprovider", String.valueOf(Profile.getInstance().getUserType()), "customId", String.valueOf(data.getInt(UTouUserField.user_style))
                , false);

        Intent intent = UserPreviewWebViewActivity.createIntent(context, null,
                data.getString(UTouUserField.url), "60");

        intent.putExtra("uid", data.getString(UTouUserField.uid));
        intent.putExtra("user_style", data.getInt(UTouUserField.user_style));
        intent.putExtra("share_title", context.getString(R.string.utou_person_page));
        intent.putExtra("isCanShare", isCanShare);
        intent.putExtra("isFavorite", data.getBoolean(UTouUserField.is_favorite));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the same shop URL as openShopPage but sets no id, user_style or isFavorite extras; the
     * analytics custom id is the profile's user type.
     */
    public static void openShopWithProfile(Context context, int userType, String shopUid, String shopId) {
        boolean isCanShare = true;

        Profile profile = Profile.getInstance();

        Analytics.onEvent(
                "cu_click_hseeprovider", String.valueOf(profile.getUserType()), "customId", String.valueOf(profile.getUserType())
                , false);

        Intent intent = UserPreviewWebViewActivity.createIntent(context, null,
                ApiConfig.getApiBaseUrl() + "/shop.html" + "?uid=" + shopUid, "60");

        intent.putExtra("uid", shopUid);
        intent.putExtra("share_title", context.getString(R.string.utou_person_page));
        intent.putExtra("isCanShare", isCanShare);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Uses AppUT.getContext() for the intent, the string lookup and the start, so callers need no
     * Context; the URL is used unchanged.
     */
    public static void openPreviewUrl(String url) {
        boolean isCanShare = true;

        Profile profile = Profile.getInstance();

        Analytics.onEvent(
                "cu_click_hseeprovider", String.valueOf(profile.getUserType()), "customId", String.valueOf(profile.getUserType())
                , false);

        Intent intent = UserPreviewWebViewActivity.createIntent(AppUT.getContext(), null,
                url, "60");

        intent.putExtra("share_title", AppUT.getContext().getString(R.string.utou_person_page));
        intent.putExtra("isCanShare", isCanShare);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUT.getContext().startActivity(intent);
    }

    /**
     * 条款
     */
    public static void openUserAgreement(int userType) {
        // The page name is appended directly to ApiConfig.getSiteUrl() with no separator, so the
        // site URL has to end with a slash.
        WebViewActivity.open(AppUT.getContext(), null, ApiConfig.getSiteUrl() + "inagreement.html", "60");
    }

    /**
     * 隐私条款
     */
    public static void openPrivacyPolicy() {
        WebViewActivity.open(AppUT.getContext(), null,
                "http://www.app.example/" + "help/app/private_policy.html",
                "60");
    }

    public static void openActivationPage() {
        WebViewActivity.open(AppUT.getContext(), null, ApiConfig.getSiteUrl() + "hyk/jihuo/", "60");
    }

}
