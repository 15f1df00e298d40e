/*
 * Turns DemandListFrag into a service-hall page whose panel holds a FlowView of demand entries
 * taken from GlConfig. Picking an entry opens the country-demand screen for the profile's current
 * VIP id, then toggles the panel through the guide animation. That animation runs once
 * automatically, on the first setViews while the first_login preference is missing or true. Notify
 * codes refresh the list or reset the country id from the profile.
 */
package yt.co.app.frag.home;

import android.view.View;

import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.view.FlowView;
import lib.ut.view.panel.ProfileDrPanel;
import lib.ys.form.SelectObserver;
import lib.ys.util.AnimUtil;

import yt.co.app.R;
import yt.co.app.activity.CODemandL2Activity;
import yt.co.app.frag.DemandListFrag;

public class ServiceHallFragment extends DemandListFrag {
    private ProfileDrPanel actionView;
    private View animTarget;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_service_hall;
    }

    /**
     * Overridden without calling super, so the parent's initData and initTitleBar bodies do not
     * run for this page.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initTitleBar() {
    }

    @Override
    public void findViews() {
        super.findViews();
        actionView = (ProfileDrPanel) findView(R.id.sh_action_view);
    }

    @Override
    public void setViews() {
        super.setViews();
        // Relies on findViews having already assigned actionView.
        FlowView flowView = actionView.getFlowView();
        flowView.setData(GlConfig.getInstance().getList(GlConfig.Key.demand));
        flowView.setMode(3);
        flowView.setListener(new SelectObserver() {

            @Override
            public void onSelected(Object...args) {
                // The first selection argument is cast to String and passed on as the demand tag.
                String tag = (String) (args[0]);
                CODemandL2Activity.startCountryDemand(getContext(), tag, null, Profile.getInstance().getCurrentVipId(), null);
                startGuideAnimation();
            }
        });

        // The preference defaults to true, so the guide plays on first run; writing false
        // afterwards stops it from playing again.
        if (ConfigPrefs.getInstance().getBoolean("first_login", true)) {
            startGuideAnimation();
            ConfigPrefs.getInstance().put("first_login", Boolean.valueOf(false));
        }
    }

    public void startGuideAnimation() {
        // 面板展开状态决定箭头旋转角度，随后切换面板
        if (actionView.isExpanded()) {
            // Expanded panel: the arrow returns to 0 degrees; collapsed: it turns to 180. Each
            // rotation takes 100 ms.
            AnimUtil.rotate(animTarget, 0, 100L);
        } else {
            AnimUtil.rotate(animTarget, 180, 100L);
        }
        actionView.toggle();
    }

    protected boolean enableRefresh() {
        return true;
    }

    public void setAnimTarget(View animTarget) {
        this.animTarget = animTarget;
    }

    @Override
    public void onNotify(int code, Object obj) {
        // The parent handles the code first, and the cases below add to that handling.
        super.onNotify(code, obj);
        switch (code) {
        case 1:
            refresh();
            break;
        case 14:
            setCountryId(Profile.getInstance().getCurrentVipId());
            break;
        case 15:
            // Code 15 updates the country id only for logged-in users, while codes 14 and 16
            // update it unconditionally.
            if (Profile.getInstance().isLogin()) {
                setCountryId(Profile.getInstance().getCurrentVipId());
            }
            break;
        case 16:
            setCountryId(Profile.getInstance().getCurrentVipId());
            break;
        default:
            break;
        }
    }
}
