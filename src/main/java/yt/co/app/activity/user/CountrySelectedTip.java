/*
 * Lets a registering user choose between a free area and a VIP area. Choosing free shows a toast,
 * then opens RegisterConfirmActivity with "is_free" set to true and closes this screen. Choosing
 * VIP opens VipSelectableActivity with the continents from GlConfig and the free-continent
 * setting, and leaves this screen on the back stack.
 */
package yt.co.app.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import lib.ut.activity.base.BaseActivity;
import lib.ut.model.config.GlConfig;
import lib.ys.util.ToastUtil;

import yt.co.app.R;
import yt.co.app.activity.vip.VipSelectableActivity;

public class CountrySelectedTip extends BaseActivity {

    TextView freeAreaView;
    TextView vipAreaView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_register_country_tip;
    }

    @Override
    public void initData() {

    }


    @Override
    public void initViews() {
        initBackBar();
        getTitleBar().setTitle(R.string.title_vip_country_apply);
    }

    @Override
    public void findViews() {
        freeAreaView = (TextView) findView(R.id.register_country_free_area);
        vipAreaView = (TextView) findView(R.id.register_country_vip_area);

        // Both area views are bound to the shared onClick, which dispatches on the view id.
        bindClick(R.id.register_country_free_area);
        bindClick(R.id.register_country_vip_area);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.register_country_free_area) {
            // 免費
            ToastUtil.show(R.string.toast_choose_free_area);
            Intent intent = new Intent(this, RegisterConfirmActivity.class);
            intent.putExtra("is_free", true);
            startActivity(intent);
            // finish is called so that pressing back from the confirm screen does not return here.
            finish();
        } else if (id == R.id.register_country_vip_area) {
            // VIP
            startActivity(new Intent(this, VipSelectableActivity.class).
                    putExtra("data", GlConfig.getInstance().getContinents()).
                    putExtra("selectable_extra", GlConfig.getInstance().getObject(GlConfig.Key.continent_free)).
                    putExtra("mode", 1).putExtra("jump_register_confirm", true).putExtra("title_id", R.string.title_vip_country_selected));
        }
    }

    @Override
    public void setViews() {

    }

}
