package lib.ut.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import lib.ut.AppConstants;
import lib.ut.R;
import lib.ut.model.DemandServ;
import lib.ut.model.config.GlConfig;
import lib.ys.AppEx;
import lib.ys.collection.OrderedMap;
import lib.ys.ex.TitleBarEx;

/**
 * Static helpers shared by the screens: title bar back buttons and texts, empty views, the UI
 * thread, upload signatures, picture lists, amounts and currencies.
 */
public class UiUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // **************************
    // * title bar
    // **************************

    /**
     * Dark back arrow on the left that finishes the activity.
     */
    public static void setDarkBackAction(TitleBarEx titleBar, Activity activity) {
        titleBar.addBackIcon(R.drawable.back_selector_dark, activity);
    }

    /**
     * Light (white) back arrow, for title bars on a dark background.
     */
    public static void setLightBackAction(TitleBarEx titleBar, Activity activity) {
        titleBar.addBackIcon(R.drawable.back_selector_light, activity);
    }

    /**
     * Dark back arrow whose click runs the listener instead of finishing.
     */
    public static void setDarkBackListener(TitleBarEx titleBar, View.OnClickListener listener) {
        titleBar.addViewLeft(R.drawable.back_selector_dark, listener);
    }

    /**
     * The navigation bar of a screen drawn with its own bar: the dark back arrow.
     */
    public static void initNavBar(TitleBarEx titleBar, Activity activity) {
        setDarkBackAction(titleBar, activity);
    }

    /**
     * Sets the title text in the middle of the bar and returns its view.
     */
    public static TextView getTitleView(TitleBarEx titleBar, int textId) {
        return titleBar.addTextViewMid(textId);
    }

    public static TextView getTitleView(TitleBarEx titleBar, String text) {
        return titleBar.addTextViewMid(text);
    }

    /**
     * As getTitleView, with the text drawn in the given colour resource.
     */
    public static TextView getColoredTitleView(TitleBarEx titleBar, int textId, int colorId) {
        TextView tv = getTitleView(titleBar, textId);
        tv.setTextColor(tv.getResources().getColor(colorId));
        return tv;
    }

    public static TextView getColoredTitleView(TitleBarEx titleBar, String text, int colorId) {
        TextView tv = getTitleView(titleBar, text);
        tv.setTextColor(tv.getResources().getColor(colorId));
        return tv;
    }

    /**
     * Click listener for a view of the title bar, found by id. An id not in the bar is ignored.
     * A string resource (the screens pass their save or next label) adds that text as a button at
     * the right of the bar.
     */
    public static void setTitleClickListener(TitleBarEx titleBar, int viewId, View.OnClickListener listener) {
        if ("string".equals(titleBar.getResources().getResourceTypeName(viewId))) {
            titleBar.addTextViewRight(viewId, listener);
            return;
        }
        View v = titleBar.findViewById(viewId);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    // **************************
    // * views
    // **************************

    public static float dpToSp(Context context, int dp) {
        float px = dp * context.getResources().getDisplayMetrics().density;
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * The empty state of a list screen (BaseSRListActivity.createContentView): the picture above
     * the text, both given by the screen (a drawable or mipmap id and a string id).
     */
    public static View createEmptyFooter(int iconId, int textId) {
        return createEmptyView(iconId, textId);
    }

    /**
     * A centred icon above a line of text (R.id.empty_iv, R.id.empty_tv).
     */
    public static View createEmptyView(int iconId, int textId) {
        Context context = AppEx.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView iv = new ImageView(context);
        iv.setId(R.id.empty_iv);
        iv.setImageResource(iconId);
        layout.addView(iv);

        TextView tv = new TextView(context);
        tv.setId(R.id.empty_tv);
        tv.setGravity(Gravity.CENTER);
        tv.setText(textId);
        layout.addView(tv);
        return layout;
    }

    /**
     * The empty view of the daily recommendations: the icon, text and retry of createEmptyView
     * and, hidden, the prompt to upgrade (title, content, button). The caller shows one of the two.
     */
    public static View createDailyRecommendView(int iconId, int textId) {
        Context context = AppEx.getContext();
        LinearLayout layout = (LinearLayout) createEmptyView(iconId, textId);

        TextView retry = new TextView(context);
        retry.setId(R.id.empty_tv_retry);
        retry.setGravity(Gravity.CENTER);
        retry.setText(R.string.retry);
        layout.addView(retry);

        int[] ids = {R.id.tv_recommend_remind_title, R.id.tv_recommend_remind_content,
                R.id.tv_recommend_remind_btn};
        int[] texts = {R.string.recommend_remind_title, R.string.recommend_remind_content,
                R.string.recommend_remind_btn};
        for (int i = 0; i < ids.length; i++) {
            TextView tv = new TextView(context);
            tv.setId(ids[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setText(texts[i]);
            tv.setVisibility(View.GONE);
            layout.addView(tv);
        }
        return layout;
    }

    // **************************
    // * threads
    // **************************

    /**
     * Runs now when called on the UI thread, else posts to it.
     */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    // **************************
    // * data
    // **************************

    /**
     * PNG bytes of the bitmap, which is recycled afterwards when recycle is true.
     */
    public static byte[] bitmapToPng(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /**
     * Signature of an upload: the lowercase hex MD5 of the text.
     */
    public static String signature(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The picture urls as the list a picture row keeps as its data (null gives an empty list). A
     * list of Pic entities (a demand's pics) gives their urls.
     */
    public static java.util.ArrayList<String> getPicUrls(List<?> urls) {
        java.util.ArrayList<String> out = new java.util.ArrayList<String>();
        if (urls == null) {
            return out;
        }
        for (Object u : urls) {
            out.add(u instanceof lib.ut.model.Pic ? ((lib.ut.model.Pic) u).getString(lib.ut.model.Pic.PicField.url)
                    : String.valueOf(u));
        }
        return out;
    }

    public static String getPicUrls(String[] urls) {
        if (urls == null || urls.length == 0) {
            return "";
        }
        return TextUtils.join(AppConstants.SEPARATOR, urls);
    }

    /**
     * The names of the comma separated ids, looked up in the config map ("" for an unknown id).
     */
    public static String[] splitToNames(String ids, OrderedMap<String, ?> config) {
        if (TextUtils.isEmpty(ids)) {
            return new String[0];
        }
        String[] parts = ids.split(AppConstants.SEPARATOR);
        String[] names = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            Object name = config == null ? null : config.getByKey(parts[i].trim());
            names[i] = name == null ? "" : name.toString();
        }
        return names;
    }

    /**
     * The demand's service of the given type, or null.
     */
    public static DemandServ findActiveService(List<DemandServ> services, int type) {
        if (services == null) {
            return null;
        }
        for (DemandServ s : services) {
            if (s.getInt(DemandServ.DemandServField.service_type_id) == type) {
                return s;
            }
        }
        return null;
    }

    /**
     * "5 minutes ago" and the like, for a time in seconds.
     */
    public static String formatRelativeTime(long seconds) {
        return DateUtils.getRelativeTimeSpanString(seconds * 1000, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Whether the country (or the vip of that country) is China's, code 86: it is served without a
     * vip and its amounts are in yuan, where a zero offer is accepted.
     */
    public static boolean isLargeAmount(int countryId) {
        return String.valueOf(countryId).equals(AppConstants.COUNTRY_CODE_CHINA);
    }

    /**
     * The currency name for a currency or country code: CNY for China, else the currency code of
     * the country in the config, else the local currency.
     */
    public static String getCurrencyText(String code) {
        Context context = AppEx.getContext();
        if (AppConstants.COUNTRY_CODE_CHINA.equals(code) || "CNY".equalsIgnoreCase(code)) {
            return context.getString(R.string.currency_cny);
        }
        String currency = GlConfig.getInstance().getCurrencyCode(code);
        if (!TextUtils.isEmpty(currency)) {
            return currency;
        }
        return context.getString(R.string.currency_local);
    }

    /**
     * Whether the country id is a trial (free) country: one whose id passes isLargeAmount, the
     * countries that the config loader moves into continent_free.
     */
    public static boolean isTrialCountry(String countryId) {
        return AppConstants.COUNTRY_CODE_CHINA.equals(countryId);
    }
}
