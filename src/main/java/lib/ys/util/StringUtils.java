package lib.ys.util;

import android.graphics.Paint;
import android.util.Patterns;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * Empty, or only whitespace.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    /**
     * Only the digits 0-9, at least one.
     */
    public static boolean isNumeric(CharSequence s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmail(CharSequence s) {
        return isNotEmpty(s) && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    /**
     * The text as it fits in maxWidth pixels at textSize: unchanged when it fits, else cut and
     * followed by ellipsis so that the whole fits.
     */
    public static String ellipsize(String text, float textSize, float maxWidth, String ellipsis) {
        if (isEmpty(text)) {
            return text;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        if (paint.measureText(text) <= maxWidth) {
            return text;
        }
        int end = text.length();
        while (end > 0 && paint.measureText(text.substring(0, end) + ellipsis) > maxWidth) {
            end--;
        }
        return text.substring(0, end) + ellipsis;
    }
}
