package lib.utsns.common.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Coloured parts of a text.
 */
public class SpanUtil {

    private SpanUtil() {
    }

    /**
     * The text with every occurrence of each of the parts in the colour (a colour value, not a
     * resource id).
     */
    public static CharSequence colorSpan(Context context, int color, String text, String[] parts) {
        SpannableString span = new SpannableString(text);
        if (parts == null) {
            return span;
        }
        for (String part : parts) {
            if (part == null || part.length() == 0) {
                continue;
            }
            int from = text.indexOf(part);
            while (from >= 0) {
                span.setSpan(new ForegroundColorSpan(color), from, from + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = text.indexOf(part, from + part.length());
            }
        }
        return span;
    }
}
