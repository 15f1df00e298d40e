/*
 * Signs in and opens My articles from the Me tab of the main screen, then checks the list built
 * from the server's articles. Each row shows its tags joined by a comma and a view count, and
 * tapping a row opens WebViewActivity with an http address. The nav bar's right button then shows
 * a ConfirmDialog2 with the add-article tip. Rows are read through the adapter's getView, so the
 * checks do not depend on the list having been drawn.
 */
package lib.ut.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.ut.dialog.ConfirmDialog2;
import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;
import yt.co.app.frag.home.HomeTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My articles, from the Me tab: the server's articles, each opening its page; "+" tells how to add one. */
@RunWith(RobolectricTestRunner.class)
public class UTArticleListActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Profile.getInstance().logout();
    }

    @Test
    public void articlesOpenTheirPagesAndPlusShowsHowToAdd() {
        host.signIn(100);
        HomeTab.open(host);
        NewMainActivity main = host.screen(NewMainActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_layout_tab)).getChildAt(4).performClick();
        host.run(1000);
        host.click("rl_article_manage");
        host.run(500);
        Activity articles = host.top();
        assertEquals(UTArticleListActivity.class, articles.getClass());

        ListView list = HomeTab.findList(articles.getWindow().getDecorView());
        assertTrue(list.getAdapter().getCount() > 0);
        // each row shows its tags, joined by commas
        String tags = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.news_tag_1)).getText().toString();
        // The pattern allows exactly one comma with text on both sides, so the first row must show
        // exactly two tags.
        assertTrue(tags, tags.matches("[^,]+,[^,]+"));
        // and its view count (the seed's articles all have views)
        TextView views = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.news_knowledge_views);
        assertEquals(android.view.View.VISIBLE, views.getVisibility());
        assertTrue(views.getText().toString(), views.getText().toString().endsWith(" views"));
        HomeTab.tapRow(list, 0);
        host.run(300);
        assertEquals(WebViewActivity.class, host.top().getClass());
        assertTrue(host.top().getIntent().getStringExtra("data").startsWith("http"));
        // Closing the web page puts the article list back on top for the nav bar click.
        host.top().finish();

        ((UTArticleListActivity) articles).getNavBar().getLayoutRight().getChildAt(0).performClick();
        host.run(300);
        assertTrue(host.dialog() instanceof ConfirmDialog2);
        assertTrue(host.describe().contains(articles.getString(R.string.str_article_tip)));
    }
}
