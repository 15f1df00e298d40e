package lib.ut.dialog;

import android.content.Context;

import lib.ut.R;

/**
 * Shows the details of a provider's offer, with a button that closes it.
 */
public class OfferDialog extends ConfirmDialog {

    public OfferDialog(Context context) {
        super(context);
        setTitle(R.string.offer);
    }
}
