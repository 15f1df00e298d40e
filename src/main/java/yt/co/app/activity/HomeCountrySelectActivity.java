/*
 * Country picker built on SelectableListActivity that lists continents from GlConfig. For a
 * logged-in user with VIP entries, it also fills a flow layout with those countries for a quick
 * choice. createIntent supplies the continent data, mode 0 and the title. With no login or no VIP
 * entry it also adds a single "全部" group whose only child has id "-1". Tapping a VIP country
 * returns it as the selector_result extra with RESULT_OK.
 */
package yt.co.app.activity;

import android.support.annotation.StringRes;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.ut.AppUT;
import lib.ut.activity.SelectableListActivity;
import lib.ut.model.Profile;
import lib.ut.model.Vip;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.model.group.Group;
import lib.ut.ui.ProfileBinder;
import lib.ys.view.FlowLayout;

import yt.co.app.R;

public class HomeCountrySelectActivity extends SelectableListActivity {
    public static Intent createIntent(@StringRes int titleResId) {
        Intent intent = new Intent(AppUT.getContext(), HomeCountrySelectActivity.class)
                .putExtra("data", GlConfig.getInstance().getContinents())
                .putExtra("mode", 0)
                .putExtra("title_id", titleResId);

        // The extra group is added only in the case where the VIP flow below stays empty.
        if (!Profile.getInstance().isLogin() || !Profile.getInstance().hasVips()) {
            ArrayList<Group> groups = new ArrayList<>();

            Group group = new Group();
            group.put(Group.GroupField.name, "全部");

            List<Child> children = new ArrayList<>();

            Child child = new Child();
            child.put(Child.ChildField.id, "-1");
            child.put(Child.ChildField.name, "全部");

            children.add(child);

            group.put(Group.GroupField.children, children);

            groups.add(group);

            intent.putExtra("selectable_extra", groups);
        }

        return intent;
    }

    @Override
    public void initData() {
        super.initData();

        if (Profile.getInstance().isLogin() && Profile.getInstance().hasVips()) {
            List<Vip> vips = Profile.getInstance().getVips();

            // One child per VIP entry, using its id and the country name that GlConfig gives for
            // that id.
            childList = new ArrayList<>();
            for (Vip vip : vips) {
                Child child = new Child();
                child.put(Child.ChildField.id, vip.get(Vip.VipField.id));

                String countryName = GlConfig.getInstance().getName(vip.getString(Vip.VipField.id));
                child.put(Child.ChildField.name, countryName);

                childList.add(child);
            }
        }
    }

    @Override
    public void findViews() {
        super.findViews();

        // Looked up after super.findViews; it receives the VIP country items in setViews.
        countriesLayout = (FlowLayout) findView(R.id.vip_countries_layout_flow);
    }

    @Override
    public void setViews() {
        super.setViews();

        if (Profile.getInstance().isLogin() && Profile.getInstance().hasVips()) {
            // Each item's tag holds its Child, which a tap sends back as selector_result before
            // the screen closes.
            ProfileBinder.addSelectedItems(childList, countriesLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("selector_result", (Child) v.getTag());

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }); // 添加会员国家项目
        }
    }

    @Override
    public View createExtraView() {
        // The superclass receives this inflated layout as its extra view.
        return inflateView(R.layout.layout_vip_countries);
    }


    private ArrayList<Child> childList; // 会员国家列表
    private FlowLayout countriesLayout; // 会员国家的流式布局
}
