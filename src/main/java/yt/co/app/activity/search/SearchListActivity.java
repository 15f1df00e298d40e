/*
 * Runs a two-tab search screen whose search field sits in the title bar. On start it requests the
 * search history and adds a demand list tab and a user list tab. A keyword entered with the search
 * button or the keyboard's search action is posted on EventBus as event 26, for the tab fragments
 * or other subscribers to act on. The history response fills a SearchHistoryDialog that is shown
 * under the header, and event 27 triggers a request to clear the history. The two request codes
 * route each response through parseResponse and onNetworkSuccess.
 */
package yt.co.app.activity.search;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseTabActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ListResult;
import lib.ut.model.CustomEVal;
import lib.ut.stats.EventBus;
import lib.ys.util.view.LayoutUtil;

import yt.co.app.R;
import yt.co.app.dialog.SearchHistoryDialog;
import yt.co.app.parser.ModelParser;
import yt.co.app.frag.list.DemandListFragment;
import yt.co.app.frag.list.UserListFragment;

public class SearchListActivity extends BaseTabActivity {

    EditText searchEdit;
    View headerView;
    SearchHistoryDialog resultPanel;
    /**
     * The two request codes must differ, because parseResponse and onNetworkSuccess use them to
     * tell the history load from the history clear.
     */
    private int companyRequest = 100;
    private int customRequest = 101;

    View historyListLayout;

    /**
     * The history request is sent before the tabs are added. The order of the addXxxFragment calls
     * sets the tab indexes: the demand tab is 0 and the user tab is 1.
     */
    @Override
    public void initData() {
        super.initData();

        exeNetworkReq(companyRequest, ApiRequests.searchHistory(0));
        addBusinessFragment("商机需求");
        addMemberFragment("企业机构");
    }

    @Override
    public void initViews() {
        headerView = View.inflate(this, R.layout.layout_header_search_edit, null);
        getTitleBar().addHeader(headerView, LayoutUtil.getLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), null);

        // The panel is created here, before setViews attaches the editor listener, because every
        // search path and the network callback dereference it.
        resultPanel = new SearchHistoryDialog(this);
        searchEdit = (EditText) headerView.findViewById(R.id.home_search);

        headerView.findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headerView.findViewById(R.id.search_content_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        // The search button posts the current text, which may be empty, and then closes the
        // history panel if it is open.
        headerView.findViewById(R.id.home_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchEdit.getText().toString();
                EventBus.getInstance().post(26, keyword);

                if (resultPanel.isVisible()) {
                    resultPanel.dismissPopup();
                }
            }
        });
    }

    @Override
    public View getHeaderView() {
        // The tab strip header is fixed at 44dp and has a white background. The history list view
        // is captured here because this method, not initViews, inflates the layout that holds it.
        View view = inflateLayout(R.layout.layout_tab_search);
        view.setBackgroundColor(Color.WHITE);
        view.setLayoutParams(LayoutUtil.getLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(44.0F)));
        historyListLayout = view.findViewById(R.id.history_list_layout);
        return view;
    }

    @Override
    public void setViews() {
        super.setViews();

        // The "vp_item" extra picks the starting tab, and 0 means the first (demand) tab. Passing
        // false to setCurrentItemSmooth skips the scroll animation.
        int index = getIntent().getIntExtra("vp_item", 0);
        setCurrentItemSmooth(index, false);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Any other action returns false so the
                // editor keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEdit.getText().toString();
                    EventBus.getInstance().post(26, keyword);

                    if (resultPanel.isVisible()) {
                        resultPanel.dismissPopup();
                    }

                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Each list fragment gets a "type" that selects its data set and an empty "s_type".
     */
    private void addBusinessFragment(String title) {
        DemandListFragment frag = new DemandListFragment();
        Bundle args = new Bundle();
        args.putString("type", "att");
        args.putString("s_type", "");
        frag.setArguments(args);

        addTab(frag, title);
    }

    private void addMemberFragment(String title) {
        UserListFragment frag = new UserListFragment();
        Bundle args = new Bundle();
        args.putString("type", "member");
        args.putString("s_type", "");
        frag.setArguments(args);

        addTab(frag, title);
    }

    /**
     * Requests under companyRequest are parsed as search models, and requests under customRequest
     * as a single CustomEVal. Any other code falls back to the base parser.
     */
    @Override
    public Object parseResponse(int requestType, ApiResponse response) throws Exception {
        if (requestType == companyRequest) {
            return ModelParser.parseSearchModels(response.getBody());
        } else if (requestType == customRequest) {
            return ApiParser.parseItem(response.getBody(), CustomEVal.class);
        }

        return super.parseResponse(requestType, response);
    }

    @Override
    public void onNetworkSuccess(int requestType, Object rs) {
        if (requestType == companyRequest) {
            stopRefresh();
            ListResult result = (ListResult) rs;
            // When the list has items, the panel gets them and then toggles. If it was already
            // visible it closes; otherwise it is shown under headerView and marked visible. An
            // empty or null list only closes the panel.
            if (result.isSuccess()) {
                List list = result.getList();
                if (list != null && list.size() > 0) {
                    resultPanel.setItems(list);
                    resultPanel.showHistory();
                    if (resultPanel.isVisible()) {
                        resultPanel.dismissPopup();
                    } else {
                        resultPanel.showAt(headerView);
                        resultPanel.setVisible(true);
                    }
                } else {
                    resultPanel.dismissPopup();
                }
            } else {
                // A failed result goes through onError, so the error view state set there also
                // applies to server-side failures.
                onError(requestType, new ApiError(result.getMessage()));
            }
        } else if (requestType == customRequest) {
        }
    }

    @Override
    public void onError(int requestType, ApiError error) {
        // The base handling runs first, and then the view state is forced to 2 for every request
        // type.
        super.onError(requestType, error);

        setViewState(2);
    }

    @Override
    public boolean onRetryClick() {
        // When the base class does not consume back, this shows loading and repeats the history
        // request under companyRequest. It always returns true.
        if (!super.onRetryClick()) {
            showLoading(1);

            exeNetworkReq(companyRequest, ApiRequests.searchHistory(0));

        }
        return true;
    }

    @Override
    public void onEvent(int eventType, Object data) {
        // The base class handles the event first. Event 27 then sends the clear-history request
        // under customRequest.
        super.onEvent(eventType, data);

        if (eventType == 27) {
            exeNetworkReq(customRequest, ApiRequests.clearSearchHistory());
        }
    }

}
