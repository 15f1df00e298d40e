package lib.ys.util.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lib.ys.AppEx;

/**
 * The app's resources, read through the application context.
 */
public class ResUtil {

    private ResUtil() {
    }

    public static String getString(@StringRes int id) {
        return AppEx.getContext().getString(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return AppEx.getContext().getResources().getDrawable(id);
    }

    public static int getColor(@ColorRes int id) {
        return AppEx.getContext().getResources().getColor(id);
    }

    /**
     * The id of the resource of that name and type ("drawable", "mipmap", "id"...) in the app's
     * package; 0 when there is none.
     */
    public static int getIdentifier(String name, String type) {
        Context c = AppEx.getContext();
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    /**
     * The raw resource's content as UTF-8 text; "" when it cannot be read.
     */
    public static String getRawText(@RawRes int id) {
        InputStream in = AppEx.getContext().getResources().openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
