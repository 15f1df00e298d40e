package lib.ys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.ut.api.result.ListResult;
import lib.ys.activity.list.SRListActivityEx;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.decor.DecorViewEx.ViewState;
import lib.ys.network.resp.ListResponse;
import lib.ut.frag.base.BaseListFragmentTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The pull-to-refresh list screen: the first page comes with the loading state, scrolling to the
 * end asks for the next page until a short page ends the list, a refresh starts again from the
 * first page; an empty answer shows the empty state, a failed one the error state whose retry
 * loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {

    /** A list whose page requests are recorded; the test answers them as the network would. */
    public static class Pages extends SRListActivityEx<String> {
        final List<Integer> offsets = new ArrayList<>();

        @Override
        public ListAdapterBase<String> createAdapter() {
            return new BaseListFragmentTest.Rows();
        }

        @Override
        protected int getEmptyText() {
            return lib.ut.R.string.enter_content_null;
        }

        @Override
        public void getDataFromNet() {
            offsets.add(getOffset());
        }

        @Override
        public ListResponse<String> parseNetworkResponse(int id, String text) {
            return null;
        }

        void answer(int n) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                items.add("row" + (getCount() + i));
            }
            ListResult<String> r = new ListResult<>();
            r.setData(items);
            onNetworkSuccess(0, r);
        }

        /** Lays the list out, as a frame does; a list whose end shows may ask for more. */
        void reachEnd() {
            getListView().requestLayout();
            getListView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            getListView().layout(0, 0, 480, 20000);
        }
    }

    private Pages page;

    /** Whether a view of this class, or with this text, is on screen in the page. */
    private static boolean shows(View v, Class<?> cls, String text) {
        if (!v.isShown()) {
            return false;
        }
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), cls, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Before
    public void open() {
        page = Robolectric.buildActivity(Pages.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagesAreAddedUntilAShortPageAndARefreshStartsOver() {
        assertEquals(1, page.offsets.size());
        assertEquals(ViewState.loading, page.getViewState());
        assertTrue(shows(page.getDecorView(), ProgressBar.class, null));
        assertFalse(page.getListView().isShown());
        int first = page.offsets.get(0);

        page.answer(page.getLimit());
        assertEquals(ViewState.normal, page.getViewState());
        assertFalse(shows(page.getDecorView(), ProgressBar.class, null));
        assertTrue(page.getListView().isShown());
        page.reachEnd();
        assertEquals(2, page.offsets.size());
        // While that page is on its way, reaching the end again asks for nothing more.
        page.reachEnd();
        assertEquals(2, page.offsets.size());
        page.onRefresh(); // a pull while the next page is on its way asks for nothing
        assertEquals(2, page.offsets.size());
        assertTrue("the second page asks past the first", page.offsets.get(1) > first);

        page.answer(page.getLimit() - 1);
        assertEquals(2 * page.getLimit() - 1, page.getCount());
        assertEquals("row" + page.getLimit(), page.getItem(page.getLimit()));

        // After a short page, reaching the end of the list asks for nothing more.
        page.reachEnd();
        assertEquals(2, page.offsets.size());

        page.onRefresh();
        assertEquals(first, (int) page.offsets.get(2));
        page.answer(1);
        assertEquals(1, page.getCount());
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyState() {
        page.answer(0);
        assertEquals(ViewState.empty, page.getViewState());
        assertTrue(shows(page.getDecorView(), TextView.class, page.getString(lib.ut.R.string.enter_content_null)));
        assertFalse(page.getListView().isShown());
    }

    @Test
    public void aFailedFirstPageShowsTheErrorAndItsRetryLoadsAgain() {
        ListResult<String> refused = new ListResult<>();
        refused.setCode(1002);
        refused.setMessage("refused");
        page.onNetworkSuccess(0, refused);
        assertEquals(ViewState.failed, page.getViewState());
        assertEquals("refused", ShadowToast.getTextOfLatestToast());

        View retry = page.findViewById(lib.ut.R.id.net_error_layout_retry);
        assertTrue(retry.isShown());
        assertFalse(page.getListView().isShown());
        retry.performClick();
        assertEquals(ViewState.loading, page.getViewState());
        assertEquals(2, page.offsets.size());

        page.onNetworkError(0, new ApiError("offline"));
        assertEquals(ViewState.failed, page.getViewState());
        page.answer(2);
        assertEquals(ViewState.normal, page.getViewState());
        assertFalse(retry.isShown());
        assertTrue(page.getListView().isShown());
    }

    @Test
    public void aFailedLaterPageKeepsTheRowsShown() {
        page.answer(page.getLimit());
        page.onLoadMore();
        page.onNetworkError(0, new ApiError("offline"));
        assertEquals(ViewState.normal, page.getViewState());
        assertEquals(page.getLimit(), page.getCount());
    }
}
