package lib.ys.ex;

import android.content.Context;
import android.view.View;

/**
 * The app's popups whose views report their clicks to the popup itself.
 */
public abstract class BasePopup extends PopupWindowEx implements View.OnClickListener {

    public BasePopup(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
    }
}
