/*
 * Tests the paged list fragment through Pages, which records the page number of each load instead
 * of going to the network; the test delivers answers through answer(). With a page size of 3, a
 * page of 3 rows means more may follow, and a shorter page ends the list. draw() lays the view out
 * tall enough that every row fits, so the list's end is visible and the fragment asks for the next
 * page. Setup adds the fragment to a live activity and drains the main looper, so page 1 has
 * already been asked for when each test starts.
 */
package lib.ut.frag.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.ut.R;
import lib.ut.api.result.ListResult;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.decor.DecorViewEx.ViewState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The paged list fragment the app's lists extend: the first page replaces the rows, reaching the
 * end asks for the next page, a short page ends the list; an empty first page shows the empty
 * state, a failed one the error state whose retry loads page 1 again.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    /**
     * The rows bind nothing, because the tests check only the fragment's data and states.
     */
    public static class Rows extends AbstractAdapter<String, BaseViewHolder> {
        @Override
        public int getItemLayoutId(int position) {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void bindViewHolder(int position, BaseViewHolder holder, int viewType) {
        }

        @Override
        protected void fillViewHolder(int position, BaseViewHolder holder, int viewType) {
        }
    }

    /** A list whose requests are recorded; the test answers them as the network would. */
    public static class Pages extends BaseListFragment<String> {
        final List<Integer> asked = new ArrayList<>();

        @Override
        public AbstractAdapter<String, ? extends BaseViewHolder> createAdapter() {
            return new Rows();
        }

        @Override
        public void loadData() {
            // Records the page number the fragment had set when it asked for data.
            asked.add(getPageNo());
        }

        @Override
        public int getPageSize() {
            return 3;
        }

        @Override
        protected int getEmptyTextId() {
            return R.string.enter_content_null;
        }

        /**
         * Builds n rows named from the given start and delivers them as a success with id 0. For
         * example, answer(2, 3) gives row3 and row4.
         */
        void answer(int n, int from) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                items.add("row" + (from + i));
            }
            ListResult<String> r = new ListResult<>();
            r.setData(items);
            onNetworkSuccess(0, r);
        }

        /** Lays the list out, as a frame does; a list whose end shows asks for more. */
        void draw() {
            View root = getView();
            // Forces a fresh layout pass; 480 by 4000 fits every row these tests create, so the
            // list's end is on screen.
            getListView().requestLayout();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 4000);
        }
    }

    private Pages frag;

    @Before
    public void show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        frag = new Pages();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        // Runs the work the fragment posted, including its first load of page 1.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagesAreAddedUntilAShortPageEndsTheList() {
        assertEquals("[1]", frag.asked.toString());
        assertEquals(ViewState.loading, frag.getViewState());

        // A full page of 3 rows, so hasMore stays true and the end of the list asks for page 2.
        frag.answer(3, 0);
        assertEquals(ViewState.normal, frag.getViewState());
        assertTrue(frag.hasMore());
        frag.draw();
        assertEquals("[1, 2]", frag.asked.toString());
        // While page 2 is on its way, reaching the end again asks for nothing more.
        frag.draw();
        assertEquals("[1, 2]", frag.asked.toString());

        // Two rows are fewer than the page size, so the list ends; they are appended after the
        // first three, giving 5 rows.
        frag.answer(2, 3);
        assertEquals(5, frag.getData().size());
        assertEquals("row4", frag.getItem(4));
        assertFalse(frag.hasMore());
        frag.draw();
        assertEquals("[1, 2]", frag.asked.toString());

        // A refresh starts from page 1, and its answer replaces the rows.
        frag.refresh();
        assertEquals(1, frag.getPageNo());
        // The refreshed page 1 replaces all rows instead of adding to them.
        frag.answer(1, 9);
        assertEquals("[row9]", frag.getData().toString());
    }

    @Test
    public void aFailedLaterPageCanBeAskedForAgain() {
        frag.answer(3, 0);
        frag.draw();
        // Page 2 fails, so the page number falls back to 1. The rows stay visible, and the next
        // draw asks for page 2 again.
        frag.onNetworkError(0, new ApiError("offline"));
        assertEquals(1, frag.getPageNo());
        assertEquals(ViewState.normal, frag.getViewState());
        frag.draw();
        assertEquals("[1, 2, 2]", frag.asked.toString());
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyState() {
        // An empty first page shows the empty view with the text from getEmptyTextId and hides the
        // list.
        frag.answer(0, 0);
        assertEquals(ViewState.empty, frag.getViewState());
        assertFalse(frag.hasMore());
        TextView empty = (TextView) frag.getView().findViewById(R.id.empty_tv);
        assertTrue(empty.isShown());
        assertEquals(frag.getString(R.string.enter_content_null), empty.getText().toString());
        assertFalse(frag.getListView().isShown());
    }

    @Test
    public void aFailedFirstPageShowsTheErrorStateAndItsRetryLoadsPageOneAgain() {
        ListResult<String> refused = new ListResult<>();
        // A result with a code that is not a success counts as a failed page, just like a network
        // error.
        refused.setCode(1002);
        refused.setMessage("no");
        frag.onNetworkSuccess(0, refused);
        assertEquals(ViewState.failed, frag.getViewState());

        View retry = frag.getView().findViewById(R.id.net_error_layout_retry);
        assertTrue(retry.isShown());
        // Retry asks for page 1 again and shows the loading state until an answer comes.
        retry.performClick();
        assertEquals("[1, 1]", frag.asked.toString());
        assertEquals(ViewState.loading, frag.getViewState());
        frag.onNetworkError(0, new ApiError("offline"));
        assertEquals(ViewState.failed, frag.getViewState());
    }

    @Test
    public void aLatePageTwoDoesNotReplaceTheRefreshedRows() {
        frag.answer(3, 0);
        frag.draw();
        frag.refresh();
        // page 2 comes back after the refresh was asked for
        frag.answer(3, 3);
        assertEquals("[row0, row1, row2]", frag.getData().toString());
        assertEquals("[1, 2, 1]", frag.asked.toString());
        frag.answer(1, 9);
        assertEquals("[row9]", frag.getData().toString());
    }

    @Test
    public void aListWhoseViewComesBackLoadsAgain() {
        frag.answer(3, 0);
        frag.draw();
        android.support.v4.app.FragmentManager fm = frag.getFragmentManager();
        // Detaching and attaching rebuilds the fragment's view, and the new view asks for page 1
        // again.
        fm.beginTransaction().detach(frag).commitNow();
        fm.beginTransaction().attach(frag).commitNow();
        assertEquals("[1, 2, 1]", frag.asked.toString());
    }
}
