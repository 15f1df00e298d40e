package yt.co.app.frag.list;

import lib.ut.api.ApiRequests;
import lib.ut.fragment.list.CompanyListFragment;

/**
 * The members found by a search (/api/search/index with the "type" and "s_type" arguments): the
 * same list as CompanyListFragment (keyword by event 26, a row opens the member's preview), loaded
 * by another request.
 */
public class UserListFragment extends CompanyListFragment {

    private String type;
    private String searchType;

    @Override
    public void initData() {
        type = getArguments().getString("type");
        searchType = getArguments().getString("s_type");
    }

    @Override
    public void loadData() {
        executeRequest(0, ApiRequests.search(type, searchType, keyword, getPageNo()));
    }
}
