/*
 * Builds a form with two read-only rows, phone and email, whose values come from the ContactUs
 * entry in the global config.
 */
package lib.ut.activity;

import lib.ut.R;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.model.ContactUs;
import lib.ut.model.config.GlConfig;

public class ContactActivity extends BaseFormActivity {

    @Override
    public void initNavBar() {
        findTextView(R.string.contact_us);
        initBackBar();
    }

    @Override
    protected void initItems() {
        // GlConfig must already hold a ContactUs under contact_us; if get returns null, the first
        // getString call throws.
        ContactUs contact = (ContactUs) GlConfig.getInstance().get(GlConfig.Key.contact_us);
        findItem(createItem(21)
                .nameRes(R.string.phone)
                .text((CharSequence) contact.getString(ContactUs.ContactUsField.telephone)));

        findItem(createItem(21)
                .nameRes(R.string.email)
                .text((CharSequence) contact.getString(ContactUs.ContactUsField.email))
        );
    }
}
