/*
 * Robolectric tests for the main screen's second tab (child index 1): the investment guide and its
 * country articles, the two section fragments, the knowledge lists, and the one-to-one service.
 * The class also holds the static helpers OverseasTabTest uses. openTab launches the main screen
 * and selects a tab. frag finds a fragment at any depth, and list and rows find a list and count
 * its items. followApp launches a screen the app started from the application context, and tapRow
 * taps a row past the header views. Setup starts the server, signs in with 100 and opens this tab;
 * each test reads the main screen back through host.top().
 */
package yt.co.app.frag.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import lib.ut.activity.UTKnowledgeListActivity;
import lib.ut.activity.WebViewActivity;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.ContinentGroupActivity;
import yt.co.app.activity.NewMainActivity;
import yt.co.app.frag.InvestCountryListFrag;
import yt.co.app.frag.InvestKnowledgeFragment;
import yt.co.app.frag.LevelOneFragment;
import yt.co.app.frag.LevelTwoFragment;
import yt.co.app.frag.OneToOneFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Service tab of the main screen: investment guide, 365/3650 sections, one-to-one service. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {

    /**
     * A fresh Host for each test; back and every step use it to run the looper and read the top
     * screen.
     */
    private Host host;

    @Before
    public void openServiceTab() {
        Host.server();
        host = new Host();
        host.signIn(100);
        openTab(host, 1);
    }

    /** Opens the main screen as the app does after log-in and taps its tab at the index. */
    public static NewMainActivity openTab(Host host, int index) {
        NewMainActivity main = host.launch(NewMainActivity.class, new Intent().putExtra("main_mode", 0));
        host.run(1500);
        if (host.dialog() != null) {
            host.click("tv_cancel");
        }
        ((ViewGroup) host.view("main_layout_tab")).getChildAt(index).performClick();
        host.run(1500);
        return main;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T frag(FragmentActivity a, Class<T> cls) {
        // The unchecked cast holds because find returns only an instance of cls, or null when none
        // is found.
        return (T) find(a.getSupportFragmentManager().getFragments(), cls);
    }

    /**
     * Searches depth-first: each fragment is checked, then its child fragments, before the next
     * sibling. This is how fragments nested inside a tab fragment are reached.
     */
    private static Fragment find(List<Fragment> list, Class<?> cls) {
        for (Fragment f : list) {
            if (cls.isInstance(f)) {
                return f;
            }
            Fragment in = find(f.getChildFragmentManager().getFragments(), cls);
            if (in != null) {
                return in;
            }
        }
        return null;
    }

    /** The first list shown under the view (list screens give their list no id). */
    public static AbsListView list(View v) {
        if (v instanceof AbsListView && v.getVisibility() == View.VISIBLE) {
            return (AbsListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** The rows a list shows, without its header and footer views. */
    public static int rows(AbsListView l) {
        if (l instanceof android.widget.ListView) {
            android.widget.ListView lv = (android.widget.ListView) l;
            return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
        }
        return l.getCount();
    }

    /** Starts the screen that the app asked for from its application context (Navigator does). */
    public static void followApp(Host host) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            try {
                host.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            host.run(1000);
        }
    }

    /**
     * The row is shifted past the header views: row 0 of a list with one header is position 1. The
     * child view at that index and its item id are handed to the click.
     */
    public static void tapRow(AbsListView list, int row) {
        int position = row + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /**
     * Finishes the screen, runs the looper so it closes, and returns the screen now on top.
     */
    private Activity back(Activity top) {
        top.finish();
        host.run(300);
        return host.top();
    }

    @Test
    public void investmentGuideOpensCountryArticles() {
        NewMainActivity main = (NewMainActivity) host.top();
        View guide = frag(main, InvestKnowledgeFragment.class).getView();
        AbsListView hot = (AbsListView) guide.findViewById(R.id.global_hot_country_list);
        assertTrue(hot.getCount() > 0);
        // The first hot country opens the knowledge list in country mode (type 2), filled with
        // articles.
        tapRow(hot, 0);
        host.run(1500);
        Activity list = host.top();
        assertTrue(list instanceof UTKnowledgeListActivity);
        assertEquals(2, list.getIntent().getIntExtra("type", 0));
        assertTrue(host.describe(), rows(list(list.getWindow().getDecorView())) > 0);

        back(list);
        // The first continent entry opens the continent screen; its country list opens the same
        // country-mode knowledge list.
        guide.findViewById(R.id.continent_position_1).performClick();
        host.run(1500);
        ContinentGroupActivity continent = (ContinentGroupActivity) host.top();
        AbsListView countries = (AbsListView) frag(continent, InvestCountryListFrag.class).getView()
                .findViewById(R.id.continent_country_list);
        tapRow(countries, 0);
        host.run(1500);
        assertTrue(host.top() instanceof UTKnowledgeListActivity);
        assertEquals(2, host.top().getIntent().getIntExtra("type", 0));
    }

    @Test
    public void knowledgeListPagesAndOpensArticle() {
        // a channel (type 1) and a country (type 2), as the section headers and countries open it
        host.launch(UTKnowledgeListActivity.class, new Intent().putExtra("tId", 1).putExtra("type", 1).putExtra("title", "Channel"));
        host.run(1500);
        AbsListView channel = list(host.top().getWindow().getDecorView());
        // Both screens are launched before either list is checked; each list variable keeps the
        // view of its own screen.
        host.launch(UTKnowledgeListActivity.class, new Intent().putExtra("tId", 65).putExtra("type", 2).putExtra("title", "Singapore"));
        host.run(1500);
        AbsListView country = list(host.top().getWindow().getDecorView());
        assertTrue(rows(channel) > 0);
        assertTrue(rows(country) > 0);
        // The first country article opens in the web view screen.
        tapRow(country, 0);
        host.run(500);
        assertTrue(host.top() instanceof WebViewActivity);
    }

    @Test
    public void sectionsOpenArticlesAndChannelLists() {
        NewMainActivity main = (NewMainActivity) host.top();
        View one = frag(main, LevelOneFragment.class).getView();
        ViewGroup cards = (ViewGroup) one.findViewById(R.id.global_security_info_layout);
        assertTrue(cards.getChildCount() > 0);
        // The first card of the first section opens its article in a web view.
        cards.getChildAt(0).performClick();
        host.run(500);
        assertTrue(host.top() instanceof WebViewActivity);
        back(host.top());

        // The section's title opens the knowledge list in channel mode (type 1).
        one.findViewById(R.id.global_security_title_layout).performClick();
        host.run(1500);
        Activity list = host.top();
        assertTrue(list instanceof UTKnowledgeListActivity);
        assertEquals(1, list.getIntent().getIntExtra("type", 0));
        back(list);

        View two = frag(main, LevelTwoFragment.class).getView();
        two.findViewById(R.id.company_demo_research_layout).performClick();
        host.run(1500);
        assertTrue(host.top() instanceof UTKnowledgeListActivity);
    }

    @Test
    public void refreshingTheSectionsKeepsOneCardPerCase() {
        NewMainActivity main = (NewMainActivity) host.top();
        LevelTwoFragment two = frag(main, LevelTwoFragment.class);
        ViewGroup cases = (ViewGroup) two.getView().findViewById(R.id.company_demo_research_info_layout);
        int shown = cases.getChildCount();
        assertTrue(shown > 0);
        // the user pulls the page down to refresh it
        two.onRefresh();
        host.run(1500);
        assertEquals(shown, cases.getChildCount());
    }

    @Test
    public void oneToOneOpensExpertsOrCustomerService() {
        NewMainActivity main = (NewMainActivity) host.top();
        AbsListView channels = (AbsListView) frag(main, OneToOneFragment.class).getView()
                .findViewById(R.id.one_to_one_list);
        // The first channel of the one-to-one list opens the experts' list, and the second opens a
        // web page.
        tapRow(channels, 0);
        host.run(1500);
        assertEquals("ExpertListActivity", host.top().getClass().getSimpleName());
        back(host.top());
        tapRow(channels, 1);
        host.run(500);
        assertTrue(host.top() instanceof WebViewActivity);
    }
}
