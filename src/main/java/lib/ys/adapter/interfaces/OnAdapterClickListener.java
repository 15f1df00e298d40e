package lib.ys.adapter.interfaces;

import android.view.View;

/**
 * A click on a child view of a row, with the row's position.
 */
public interface OnAdapterClickListener {

    void onAdapterClick(int position, View v);
}
