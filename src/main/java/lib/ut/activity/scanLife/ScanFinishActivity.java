/*
 * Shows a finish screen with a back bar and a title, registers a click listener only on the footer
 * button, and closes the screen on any click routed to onClick.
 */
package lib.ut.activity.scanLife;

import android.support.annotation.LayoutRes;
import android.view.View;

import lib.ut.R;
import lib.ut.activity.base.BaseActivity;

public class ScanFinishActivity extends BaseActivity {
    @LayoutRes
    @Override
    public int getContentViewId() {
        return R.layout.activity_scan_finish;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initNavBar() {
        initBackBar();
        findTextView(R.string.title_scan_finish);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setViewsValue() {
        setOnClickListener(R.id.btn_footer_tv);

    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
