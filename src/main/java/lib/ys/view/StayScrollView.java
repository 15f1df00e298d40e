package lib.ys.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scroll view of the form and home screens. It stays where it is scrolled when its content
 * changes: a child asking for focus does not scroll it.
 */
public class StayScrollView extends ObservableScrollView {

    public StayScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestChildFocus(android.view.View child, android.view.View focused) {
        // Skips ScrollView's scroll to the focused child.
        if (getParent() != null) {
            getParent().requestChildFocus(this, focused);
        }
    }
}
