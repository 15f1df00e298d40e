/*
 * Runs a single-tab search screen that lists companies, filtered by an "s_type" passed in the
 * intent. The header holds the search field, a back button and a search button, and the tab header
 * is hidden once the views are set. A search from the button or from the keyboard's search action
 * posts event 26 with the keyword on EventBus. The editor listener also closes any open
 * SearchHistoryDialog, and so does focusing or tapping the field. Network results are always
 * parsed as search models, and a non-empty list toggles the history panel under the header.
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
import yt.co.app.dialog.SearchHistoryDialog;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ListResult;
import lib.ut.stats.EventBus;
import lib.ys.util.view.LayoutUtil;

import yt.co.app.R;
import yt.co.app.frag.list.UserListFragment;
import yt.co.app.parser.ModelParser;

public class UserSearchListActivity extends BaseTabActivity {

    View headerView;
    EditText searchEdit;

    SearchHistoryDialog resultPanel;
    /**
     * The default "100" is replaced in initData by the "s_type" extra. getStringExtra returns null
     * when that extra is absent.
     */
    private String searchType = "100";

    @Override
    public void initData() {
        super.initData();

        // searchType must be read before addMemberFragment, which copies it into the fragment's
        // arguments.
        searchType = getIntent().getStringExtra("s_type");
        addMemberFragment("企业列表");
    }

    @Override
    public void initViews() {
        headerView = View.inflate(this, R.layout.layout_header_search_edit, null);

        TextView searchBtn = (TextView) headerView.findViewById(R.id.home_reg);
        searchEdit = (EditText) headerView.findViewById(R.id.home_search);

        headerView.findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Unlike the keyboard action, the search button only posts the keyword and leaves the
        // history panel as it is.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchEdit.getText().toString();
                EventBus.getInstance().post(26, keyword);
            }
        });

        getTitleBar().addHeader(headerView, LayoutUtil.getLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), null);
        // The panel is built after the header is in place, and before setViews registers the
        // listeners that use it.
        resultPanel = new SearchHistoryDialog(this);
    }

    @Override
    public View getHeaderView() {
        View view = inflateLayout(R.layout.layout_tab_search);
        view.setBackgroundColor(Color.WHITE);
        // The tab strip is sized to 44dp, but setViews hides it at the end, so the screen shows
        // only the one list.
        view.setLayoutParams(LayoutUtil.getLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(44.0F)));
        return view;
    }

    @Override
    public void setViews() {
        super.setViews();

        int index = getIntent().getIntExtra("vp_item", 0);
        setCurrentItemSmooth(index, false);

        // Gaining focus and tapping both close the panel. A tap on a field that already has focus
        // fires no focus change, so the click listener covers that case.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (resultPanel.isVisible()) {
                        resultPanel.dismissPopup();
                    }
                }
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultPanel.isVisible()) {
                    resultPanel.dismissPopup();
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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

        // hideHeader runs after the listeners are attached and the tab is selected.
        hideHeader();
    }

    private void addMemberFragment(String title) {
        UserListFragment frag = new UserListFragment();
        Bundle args = new Bundle();
        args.putString("type", "member");
        args.putString("s_type", searchType);
        frag.setArguments(args);

        addTab(frag, title);
    }

    /**
     * Every request type is parsed the same way, so any response must carry a search model list.
     */
    @Override
    public Object parseResponse(int requestType, ApiResponse response) throws Exception {
        return ModelParser.parseSearchModels(response.getBody());
    }

    @Override
    public void onNetworkSuccess(int requestType, Object rs) {
        ListResult result = (ListResult) rs;
        if (result.isSuccess()) {
            List list = result.getList();
            // With items, the panel is filled and then toggles: it closes if it is shown, and
            // otherwise it opens under headerView. An empty or null list only closes it.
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
            // A failed result goes through onError, which also sets view state 2.
            onError(requestType, new ApiError(result.getMessage()));
        }
    }

    @Override
    public void onError(int requestType, ApiError error) {
        super.onError(requestType, error);

        setViewState(2);
    }

    @Override
    public boolean onRetryClick() {
        // When the base class does not handle the retry, this shows loading and resends the
        // history request with request type 0. The method returns true in both cases.
        if (!super.onRetryClick()) {
            showLoading(1);

            exeNetworkReq(0, ApiRequests.searchHistory(0));

        }
        return true;
    }
}
