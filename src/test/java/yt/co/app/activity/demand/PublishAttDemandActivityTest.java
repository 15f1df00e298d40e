/*
 * Signs in and refreshes the config before each test, then fills the investment project form
 * through its editors. Simple fields are answered with a result intent through host.reply. The
 * address and amount editors are filled on screen, saved, and their result handed back with
 * host.returnResult. The first test publishes the form and checks the last attracts record on the
 * server. The second checks the toasts for an empty form, for each editor's missing fields, and
 * for a date two days in the past.
 */
package yt.co.app.activity.demand;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import lib.ut.activity.DemandAddressEditActivity;
import lib.ut.activity.DemandAmountEditActivity;
import lib.ut.activity.dialog.DateTimePickerDialog;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Publishing an investment project through the form: each field from its own editor, the checks
 * of the form and of the address and amount editors, then att_add on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishAttDemandActivityTest {

    private Host host;

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        host = new Host();
        Profile.getInstance().logout();
        // Logging out before signing in as account 100 keeps a profile left by an earlier test
        // from carrying over.
        host.signIn(100);
        GlConfig.getInstance().refresh();
        host.run(500);
    }

    /**
     * Builds a selector item with only id and name set, the shape carried here in selector_result
     * extras.
     */
    static Child child(String id, String name) {
        Child c = new Child();
        c.put(Child.ChildField.id, id);
        c.put(Child.ChildField.name, name);
        return c;
    }

    /**
     * Expected toast texts come from the application's resources, so they match whatever the app
     * shows.
     */
    private String toast(int res) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(res);
    }

    /** Fills every field of the open form the way a user does, through each field's editor. */
    static void fill(Host host, Activity form, String name) {
        // Each click opens that field's editor, and reply answers it with the extras that editor
        // returns, e.g. content for the name, and invest_type with its display name for the type.
        host.click("project_name_id");
        host.reply(form, new Intent().putExtra("content", name));
        host.click("project_invest_type_id");
        host.reply(form, new Intent().putExtra("invest_type", "1").putExtra("invest_type_name", "Greenfield"));
        host.click("project_industry_id");
        host.reply(form, new Intent().putExtra("selector_result", child("1", "Manufacturing")));

        host.click("project_address_id");
        // The address editor is the top screen after the click; its country comes by a reply to
        // the editor itself, and save_info must pass its checks before returnResult gives the form
        // its result.
        Activity address = host.top();
        host.type("project_detail_address", "1 Harbour Road");
        host.click("project_country_id");
        host.reply(address, new Intent().putExtra("selector_result", child("7", "Singapore")));
        host.clickText(address.getString(R.string.save_info));
        host.returnResult(form, address);

        host.click("project_amount_id");
        Activity amount = host.top();
        host.type("all_amount_money", "500");
        // The same id is clicked inside the amount editor, and its reply carries data "1", the
        // value the first test later finds as money_id.
        host.click("project_amount_id");
        host.reply(amount, new Intent().putExtra("data", "1"));
        host.clickText(amount.getString(R.string.save_info));
        host.returnResult(form, amount);

        // The description is typed straight into the form, with no editor.
        host.type("demand_edit_header_et_desc", "A solar farm by the sea");
    }

    @Test
    public void aFilledFormPublishesTheProject() {
        Activity form = host.launch(PublishAttDemandActivity.class);
        fill(host, form, "Solar Farm");
        host.click("btn_footer_tv");
        host.run(800);

        assertEquals(host.describe(), toast(R.string.toast_demand_publish_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        List<Map<String, Object>> all = Host.server().records("attracts");
        // The newest project is taken as the last record in the list.
        Map<String, Object> att = all.get(all.size() - 1);
        assertEquals("Solar Farm", att.get("att_name"));
        assertEquals("7", att.get("country_id"));
        assertEquals("1 Harbour Road", att.get("att_addr"));
        assertEquals("500", att.get("inv_money"));
        assertEquals("1", att.get("money_id"));
        assertEquals("A solar farm by the sea", att.get("att_content"));
        // The uid is compared through String.valueOf, so a number stored in the record still
        // equals the profile's uid string.
        assertEquals(Profile.getInstance().getUid(), String.valueOf(att.get("uid")));
    }

    @Test
    public void eachMissingFieldAndAPastEndDateStopTheForm() {
        Activity form = host.launch(PublishAttDemandActivity.class);
        host.click("btn_footer_tv");
        // An empty form stops at its first check, with the enter_content_null toast.
        assertEquals(toast(R.string.enter_content_null), ShadowToast.getTextOfLatestToast());

        // the address editor wants the address, then the country
        host.click("project_address_id");
        Activity address = host.top();
        host.clickText(address.getString(R.string.save_info));
        assertEquals(toast(R.string.enter_project_detail_address), ShadowToast.getTextOfLatestToast());
        host.type("project_detail_address", "1 Harbour Road");
        host.clickText(address.getString(R.string.save_info));
        assertEquals(toast(R.string.hint_select_country), ShadowToast.getTextOfLatestToast());
        // The editors are closed without a result, so the form's fields stay empty until fill.
        address.finish();
        host.run(100);

        // the amount editor wants the amount, then the currency
        host.click("project_amount_id");
        Activity amount = host.top();
        host.clickText(amount.getString(R.string.save_info));
        assertEquals(toast(R.string.please_input_amount), ShadowToast.getTextOfLatestToast());
        host.type("all_amount_money", "500");
        host.clickText(amount.getString(R.string.save_info));
        assertEquals(toast(R.string.select_coin_type), ShadowToast.getTextOfLatestToast());
        amount.finish();
        host.run(100);

        fill(host, form, "Solar Farm");
        // The record count is kept so the rejected submit can be shown to add nothing.
        int before = Host.server().records("attracts").size();
        host.click("dialog_edit_demand_layout_start_time");
        DateTimePickerDialog picker = (DateTimePickerDialog) host.dialog();
        // The picker opened from the start-time row is set to two days before now; on submit the
        // form reports this with end_time_error.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -2);
        picker.setCalendar(past);
        picker.dismiss();
        host.run(100);
        host.click("btn_footer_tv");
        assertEquals(toast(R.string.end_time_error), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Host.server().records("attracts").size());
    }
}
