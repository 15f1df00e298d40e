/*
 * Turns http and https addresses inside plain text into clickable, underlined spans on a TextView.
 * setLinkText scans the text with URL_PATTERN, wraps each match in a LinkSpan holding the matched
 * string, and enables link movement so taps reach the span. The span passes the link to a
 * listener, which by default copies it to the clipboard and shows a toast.
 */
package lib.utsns.ui.text;

import lib.utsns.R;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.ys.util.ToastUtil;

public class LinkText {

    private static final Pattern URL_PATTERN =
            Pattern.compile("https?://[-0-9A-Za-z:/_#?=.&%]*", Pattern.CASE_INSENSITIVE);

    private static LinkClickListener COPY_LISTENER = new LinkClickListener() {

        @Override
        public void onClick(View v, String link) {
            copyToClipboard(v.getContext(), link);
            ToastUtil.show(R.string.txt_copyed);
        }
    };

    public interface LinkClickListener {
        void onClick(View v, String link);
    }

    public static class LinkSpan extends ClickableSpan {

        String linkText;
        TextView view;
        LinkClickListener listener;

        public LinkSpan(String linkText, TextView view, LinkClickListener listener) {
            this.view = view;
            this.linkText = linkText;
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the TextView's current colour, so links differ from the surrounding text only
            // by the underline.
            if (view != null) {
                ds.setColor(view.getCurrentTextColor());
            }
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget, linkText);
            }
        }
    }


    public static void setLinkText(String text, TextView view) {
        setLinkText(text, view, COPY_LISTENER);
    }

    public static void setLinkText(String text, TextView view, LinkClickListener listener) {
        if (view == null) {
            return;
        }
        // Null or empty text clears the view and attaches no spans.
        if (TextUtils.isEmpty(text)) {
            view.setText("");
            return;
        }
        Matcher matcher = URL_PATTERN.matcher(text);
        SpannableString builder = new SpannableString(text);
        int start = 0;
        while (matcher.find(start)) {
            start = matcher.end();
            final String link = matcher.group();
            builder.setSpan(new LinkSpan(link, view, listener), start - link.length(), start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(builder);
    }

    private static void copyToClipboard(Context context, String link) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Before Honeycomb the older text-only setter is used; later versions store a
            // plain-text ClipData.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                clipboard.setText(link);
            } else {
                ClipData clip = ClipData.newPlainText("label", link);
                clipboard.setPrimaryClip(clip);
            }
        }
    }
}
