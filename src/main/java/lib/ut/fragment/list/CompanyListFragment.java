/*
 * Loads pages of the knowledge search for the current keyword and binds them to UTouUserAdapter.
 * onNotify swaps the keyword and reloads the list, and a row click passes that row's user and user
 * type to Navigator.
 */
package lib.ut.fragment.list;

import android.view.View;

import lib.ut.adapter.UTouUserAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.model.UTouUser;
import lib.ut.ui.Navigator;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.resp.ListResponse;

import org.json.JSONException;

import lib.ut.R;

/**
 * The companies found by the knowledge search (/api/article/know_search). The search screen posts
 * the typed keyword as event 26; the list then loads again from its first page. A row opens the
 * company's preview.
 */
public class CompanyListFragment extends BaseListFragment<UTouUser> {

    /**
     * Starts empty, so loads made before any event 26 search with "".
     */
    protected String keyword = "";

    @Override
    public AbstractAdapter<UTouUser, ? extends BaseViewHolder> createAdapter() {
        return new UTouUserAdapter(0);
    }

    @Override
    public void loadData() {
        // Only the keyword and page number are sent; the page size is not part of this request.
        executeRequest(0, ApiRequests.knowSearch(keyword, getPageNo()));
    }

    @Override
    public ListResponse<UTouUser> parseResponse(int id, String text) throws JSONException {
        return ApiParser.parseListAt(text, UTouUser.class, "data");
    }

    @Override
    public void onNotify(int event, Object data) {
        if (event == 26) {
            // A null payload clears the keyword instead of failing on toString.
            keyword = data == null ? "" : data.toString();
            refresh();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        UTouUser user = getItem(position);
        // The row's user_type decides which preview Navigator opens.
        Navigator.openUserPreview(getContext(), user.getInt(UTouUser.UTouUserField.user_type), user);
    }

    @Override
    protected int getEmptyImageId() {
        return R.mipmap.ic_empty_no_information;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_tip_no_content;
    }
}
