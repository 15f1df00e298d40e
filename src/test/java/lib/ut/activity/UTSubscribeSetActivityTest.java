/*
 * Covers the news subscription set from the Home header's subscribe button. A signed-in member
 * without a level gets a ConfirmDialog2 with the subscribe tip, and level 1 in the profile lets
 * the same button open the settings screen. Confirm is pressed with fields missing to check each
 * toast in turn (industry, then region), pick fills each through SelectableListActivity, a tag is
 * checked and a custom tag typed before saving. The save is checked in the server's last
 * subscription record and the profile's is_config, and reopening must show the chosen ids.
 */
package lib.ut.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import lib.ut.dialog.ConfirmDialog2;
import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.frag.home.HomeTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The news subscription, set from the Home header's subscribe button. */
@RunWith(RobolectricTestRunner.class)
public class UTSubscribeSetActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Profile.getInstance().logout();
    }

    /** Picks the first choice of the first group in the picker the row opened, and confirms it. */
    private void pick(Activity settings, String row) {
        host.click(row);
        Activity picker = host.top();
        assertEquals(SelectableListActivity.class, picker.getClass());
        ExpandableListView list = lib.ys.util.view.LayoutUtil.findFirst(picker.getWindow().getDecorView(), ExpandableListView.class);
        list.expandGroup(0);
        host.run(100);
        // After the header views, an expanded ExpandableListView lists group 0 and then its
        // children, so one past the headers is the first child of the first group.
        int child = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(child, null, list), child, 0);
        host.clickText(picker.getString(R.string.confirm));
        // Hands the picker's result back to the settings screen that opened it.
        host.returnResult(settings, picker);
    }

    @Test
    public void memberSetsIndustryRegionAndTagsAndSeesThemAgain() {
        host.signIn(100);
        HomeTab.open(host);
        host.click("home_reg");
        assertTrue(host.dialog() instanceof ConfirmDialog2);
        assertTrue(host.describe().contains(host.top().getString(R.string.str_subscribe_vip_tip)));
        host.dialog().dismiss();

        // Level 1 lets the subscribe button through to the settings screen instead of the member
        // tip.
        Profile.getInstance().put(Profile.ProfileField.level, 1);
        host.click("home_reg");
        Activity settings = host.top();
        assertEquals(UTSubscribeSetActivity.class, settings.getClass());

        // Confirming with nothing chosen stops at the first missing field, the industry.
        host.click("confirm_tv_btn");
        assertEquals(settings.getString(R.string.empty_concern_industry), ShadowToast.getTextOfLatestToast());
        pick(settings, "reg_industry_type");
        // opened again, the picker marks the industry chosen before
        host.click("reg_industry_type");
        Activity again = host.top();
        @SuppressWarnings("unchecked")
        java.util.ArrayList<lib.ut.model.group.Group> shown = (java.util.ArrayList<lib.ut.model.group.Group>) again.getIntent().getSerializableExtra("data");
        // The picker gets its groups as the serializable "data" extra, and the child picked before
        // arrives marked selected.
        assertTrue(shown.get(0).getChildren().get(0).getBoolean(lib.ut.model.group.Child.ChildField.selected));
        again.finish();
        host.run(100);
        host.click("confirm_tv_btn");
        assertEquals(settings.getString(R.string.empty_investment_region), ShadowToast.getTextOfLatestToast());
        pick(settings, "reg_country_info");

        ViewGroup tags = (ViewGroup) host.view("tag_list_gv2");
        ((CheckBox) tags.getChildAt(0).findViewById(R.id.topic_name)).setChecked(true);
        // the checked tag moved up; the row that now shows the next tag is not checked
        yt.co.app.Screens.layOutLists(settings.getWindow().getDecorView());
        assertFalse(((CheckBox) tags.getChildAt(0).findViewById(R.id.topic_name)).isChecked());
        // The typed text is stored as custom_tags in the saved record, apart from the checked
        // tags.
        host.type("edt_tag", "solar");
        host.click("confirm_tv_btn");
        host.run(500);
        assertTrue(settings.isFinishing());
        assertEquals(1, Profile.getInstance().getInt(Profile.ProfileField.is_config));
        Map<String, Object> saved = Host.server().records("subscriptions").get(
                Host.server().records("subscriptions").size() - 1);
        assertEquals("solar", saved.get("custom_tags"));
        // The tags field only has to be non-empty here, not a particular value.
        assertTrue(String.valueOf(saved.get("tags")).length() > 0);

        host.click("home_reg");
        host.run(500);
        // Both pickers took the first child of the first group, so reopening shows id 1 for the
        // industry and for the region.
        assertEquals("1", ((TextView) host.view("project_industry_id")).getText().toString());
        assertEquals("1", ((TextView) host.view("project_address_id")).getText().toString());
    }
}
