/*
 * Tests the pickers that the app's forms open: the selectable country list in multi-pick and
 * single-pick form, the home country list and the currency list. Each picker is launched with the
 * intent its form would build. A row is picked through the text and row helpers, and the result
 * intent the picker sets is then read back. start signs in a user with user_type 100 and refreshes
 * the global config first, because the lists are built from the config's continents.
 */
package yt.co.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import lib.ut.activity.SelectableListActivity;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yt.co.app.activity.FourInvestTest.pick;
import static yt.co.app.frag.home.ServiceTabTest.list;
import static yt.co.app.frag.home.ServiceTabTest.tapRow;

/** The pickers the app's forms open: the country list, the home country and the currency. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private Host host;

    @Before
    public void start() {
        Host.server();
        host = new Host();
        host.signIn(100);
        GlConfig.getInstance().refresh();
        host.run(1000);
    }

    @Test
    public void selectableListPicksOneOrSeveralWithinTheLimit() {
        // The multi-pick list is capped by max_count 1, so a second child must be refused.
        Intent several = SelectableListActivity.createIntentWithRight(GlConfig.getInstance().getContinents(), 1,
                true, R.string.select_country, null).putExtra("max_count", 1);
        Activity picker = host.launch(SelectableListActivity.class, several);
        // a group row opens on its name; a child row picks on its name and shows its mark
        host.clickText("Europe");
        host.clickText("Germany");
        // The row is found by its text, and the selection mark lives in the same parent view.
        View germany = Host.findText(picker.getWindow().getDecorView(), "Germany"::equals);
        ImageView mark = ((View) germany.getParent()).findViewById(R.id.item_list_child_iv_select);
        assertTrue(mark.isSelected() && mark.getDrawable() != null);
        // unpicked, the chip area hides; picked again, it shows again
        host.clickText("Germany");
        // The chip area is hidden when nothing is picked and shown again once one child is picked.
        assertEquals(View.GONE, picker.findViewById(R.id.vip_countries_layout_flow).getVisibility());
        host.clickText("Germany");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.vip_countries_layout_flow).getVisibility());
        host.clickText("France");
        // France would exceed the limit of one, so it is refused with a toast and Germany stays
        // the only pick.
        assertEquals("数量超过限制", ShadowToast.getTextOfLatestToast());
        Host.findText(picker.getWindow().getDecorView(), picker.getString(R.string.confirm)::equals).performClick();
        @SuppressWarnings("unchecked")
        ArrayList<Child> chosen = (ArrayList<Child>) shadowOf(picker).getResultIntent().getSerializableExtra("selected_list");
        assertEquals(1, chosen.size());
        assertEquals("49", chosen.get(0).getString(Child.ChildField.id));

        // The plain intent gives single-pick mode. Picking a child finishes the list and returns
        // it alone under selector_result.
        Activity one = host.launch(SelectableListActivity.class,
                SelectableListActivity.createIntent(GlConfig.getInstance().getContinents(), 0, R.string.select_country));
        pick((ExpandableListView) list(one.getWindow().getDecorView()), "33");
        assertTrue(one.isFinishing());
        Child result = (Child) shadowOf(one).getResultIntent().getSerializableExtra("selector_result");
        assertEquals("33", result.getString(Child.ChildField.id));
    }

    @Test
    public void homeCountryAndCurrencyReturnTheChoice() {
        Activity home = host.launch(HomeCountrySelectActivity.class, HomeCountrySelectActivity.createIntent(R.string.select_country));
        // The home country list has a row with id -1, and that id is returned unchanged.
        pick((ExpandableListView) list(home.getWindow().getDecorView()), "-1");
        assertEquals("-1", ((Child) shadowOf(home).getResultIntent().getSerializableExtra("selector_result"))
                .getString(Child.ChildField.id));

        Activity currency = host.launch(CurrencyActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CurrencyActivity.class).putExtra("data", Profile.getInstance().getCurrency()));
        // tapRow counts rows from 0, so index 1 is the second row.
        tapRow(list(currency.getWindow().getDecorView()), 1);
        assertTrue(currency.isFinishing());
        // the second row, US dollars, answers with its country
        assertEquals("1", shadowOf(currency).getResultIntent().getStringExtra("data"));
    }
}
