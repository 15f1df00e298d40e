package lib.ut.view.customedit;

import android.text.style.ClickableSpan;

/**
 * The pieces of @mentions in the text inputs: the listener told when a mentioned user is removed
 * from the text, and the clickable span that links are made of.
 */
public class AtHelper {

    public interface ResultListener<T> {
        /**
         * The mention of item was deleted from the text.
         */
        void onRemove(T item);
    }

    /**
     * A clickable part of a text; subclasses give the click and the look.
     */
    public abstract static class ClickSpan extends ClickableSpan {
    }
}
