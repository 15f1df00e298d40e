/*
 * A form-screen base that builds a license-title row, an enabled type-41 item with the same title
 * and data 0, and an add-photo row, plus a footer button wired for clicks.
 */
package lib.ut.activity.base.user;

import android.support.annotation.StringRes;
import android.view.View;

import lib.ut.R;
import lib.ut.activity.base.BaseFormActivity;

public abstract class BaseInfoEditActivity extends BaseFormActivity {

    @Override
    protected void initItems() {
        findItem(createItem(23)
                .text(getLicenseTitleId()));
        findItem(createItem(41)
                .text(getLicenseTitleId())
                .data(Integer.valueOf(0))
                .enable(true));

        findItem(createItem(23)
                .text(R.string.add_license_photo));
    }

    @Override
    public void setViews() {
        super.setViews();
        setOnClickListener(R.id.btn_footer_tv);
    }

    /**
     * Overriding getLicenseTitleId changes the title of both of the first two items.
     */
    @StringRes
    protected int getLicenseTitleId() {
        return R.string.biz_license;
    }

    @Override
    public View createFooterView() {
        return inflate(R.layout.layout_btn_footer);
    }
}
