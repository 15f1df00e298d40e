/*
 * Lets an EditText carry mentions tagged with user ids. insertMention writes prefix + content +
 * space at the caret and covers it with a UserSpan holding that exact string and the id.
 * getUserIdString joins the ids of spans whose text still equals that string. A single-character
 * backspace at a mention's end deletes the rest of it. UserSpan changes neither measurement nor
 * drawing, so it only marks the text.
 */
package lib.ut.view.customedit;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.widget.EditText;

public class MsgEditText extends EditText {

    private StringBuilder mentionBuilder;

    public MsgEditText(Context context) {
        super(context);
    }

    public MsgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void insertMention(String start, String content, long userId) {
        mentionBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(start)) {
            mentionBuilder.append(start)
                    .append(content)
                    .append(" ");
        } else {
            mentionBuilder.append(content)
                    .append(" ");
        }
        // The insertion moves the caret past the new text, and the span range below is derived
        // from that caret position.
        getText().insert(getSelectionStart(), mentionBuilder.toString());
        SpannableString spannable = new SpannableString(getText());
        // The span covers exactly the inserted text. Example: caret at 1 inserting "abc " spans 1 to 5.
        int selectedEndIndex = getSelectionEnd() - mentionBuilder.toString().length();
        int selectEnd = getSelectionEnd();
        SpanRange spanRange = new SpanRange(selectedEndIndex, selectEnd, mentionBuilder.toString());
        applyMentionSpan(spannable, spanRange, userId);
        // Setting the spannable copy replaces the whole text, which also resets the caret, so the
        // caret is restored to selectEnd next.
        setText(spannable);
        setSelection(selectEnd);
    }

    public String getUserIdString() {
        UserSpan[] spans = getText().getSpans(0, getText().length(), UserSpan.class);
        StringBuilder sb = new StringBuilder();
        for (UserSpan span : spans) {
            // A span counts only while its covered text is unchanged. A mention edited inside no
            // longer matches its stored string and is left out.
            if (getText().toString().substring(getText().getSpanStart(span), getText().getSpanEnd(span)).equals(span.getUserName())) {
                sb.append(span.getUserId()).append(",");
            }
        }
        // Drops the trailing comma. Example: ids 7 and 9 give "7,9", in the order getSpans
        // returns; no matching span gives "".
        if (!TextUtils.isEmpty(sb.toString())) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    private void applyMentionSpan(Spannable text, SpanRange range, long userId) {
        text.setSpan(new UserSpan(range.text, userId), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Handles one character removed and none added. Because the span is exclusive at both
        // ends, deleting its last character pulls its end back to start. Example: span "@Ann " at
        // 0 to 5; backspacing the space gives start 4, and "@Ann" is then deleted.
        if (before == 1 && after == 0) {
            UserSpan[] spans = getText().getSpans(0, getText().length(), UserSpan.class);
            for (UserSpan span : spans) {
                if (getText().getSpanEnd(span) == start && !text.toString().endsWith(span.getUserName())) {
                    getText().delete(getText().getSpanStart(span), getText().getSpanEnd(span));
                    break;
                }
            }
        }
    }

    /**
     * The no-op overrides leave the text's look unchanged. userName holds the full inserted
     * string, including the prefix and the trailing space.
     */
    private class UserSpan extends MetricAffectingSpan {

        private String userName;
        private long userId;

        public UserSpan(String userName, long userId) {
            this.userName = userName;
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public long getUserId() {
            return userId;
        }

        @Override
        public void updateMeasureState(TextPaint ds) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }


    /**
     * Holds the start and end offsets of a mention and the text inserted for it, for
     * applyMentionSpan.
     */
    private class SpanRange {

        int start;
        int end;
        String text;

        SpanRange(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }
}
