/*
 * Shows the about screen: a navigation bar with a back control and the about title, and a label
 * with a version prefix followed by the app's version name.
 */
package lib.ut.activity;

import lib.ut.R;
import android.widget.TextView;

import lib.ut.activity.base.BaseActivity;
import lib.ys.util.MemoryUtil;

public class AboutActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initNavBar() {
        initBackBar();
        getNavBar().setTitleText(R.string.about_us);
    }

    TextView versionNameView;

    @Override
    public void findViews() {
        versionNameView = (TextView) findView(R.id.tv_about_version_name);
    }

    @Override
    public void setViews() {
        // findViews must run first so versionNameView is set; the localized prefix is joined
        // directly to the runtime version name, so any spacing must come from the string resource.
        versionNameView.setText(getString(R.string.version_code) + MemoryUtil.getVersionName());
    }
}
