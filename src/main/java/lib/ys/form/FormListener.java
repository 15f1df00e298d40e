package lib.ys.form;

import android.view.View;

/**
 * Told by a form row that a value of it changed through its view host.
 */
public interface FormListener {

    void onItemEvent(View host, int field, Object value);
}
