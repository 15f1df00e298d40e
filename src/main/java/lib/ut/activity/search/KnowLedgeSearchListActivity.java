/*
 * Hosts a single company-list tab under a search header placed in the nav bar's center. Pressing
 * the header's reg view, or the keyboard search action, sends EventBus event 26 carrying the input
 * text. During setup the screen requests the search history under request key 0. The parsed
 * ListResult fills a SearchHistoryDialog anchored below the header. Focusing or tapping the input
 * closes that popup, and a failed result is routed into the error path, which shows view state 2.
 */
package lib.ut.activity.search;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.R;
import lib.ut.activity.base.BaseTabActivity;
import yt.co.app.dialog.SearchHistoryDialog;
import lib.ut.activity.parser.SearchResponseParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ListResult;
import lib.ut.fragment.list.CompanyListFragment;
import lib.ut.stats.EventBus;
import lib.ys.util.view.LayoutUtil;

public class KnowLedgeSearchListActivity extends BaseTabActivity {
    /**
     * Both fields stay null until initNavBar creates them, and the listeners added in
     * setViewsValue dereference them.
     */
    EditText searchInput;
    SearchHistoryDialog listDialog;

    @Override
    public void initData() {
        super.initData();
        addListFragment("企业列表");
    }

    /**
     * Kept as a field because onNetworkSuccess anchors the history popup to it.
     */
    View headerView;

    @Override
    public void initNavBar() {
        headerView = View.inflate(this, R.layout.layout_header_search_edit, null);
        TextView searchReg = (TextView) headerView.findViewById(R.id.home_reg);
        searchInput = (EditText) headerView.findViewById(R.id.home_search);
        headerView.findViewById(R.id.search_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchReg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = searchInput.getText().toString();
                // Sends the raw input text, which may be empty, with event 26. The keyboard search
                // action sends the same event.
                EventBus.getInstance().send(26, key);

            }
        });
        getNavBar().addCenterView(headerView, LayoutUtil.getLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), null);
        listDialog = new SearchHistoryDialog(this);
    }

    @Override
    public View getHeaderView() {
        View tabView = inflateView(R.layout.layout_tab_search);
        tabView.setBackgroundColor(Color.WHITE);
        tabView.setLayoutParams(LayoutUtil.getLinearParams(LayoutParams.MATCH_PARENT, dpToPx(44.0F)));
        return tabView;
    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
        // The "vp_item" extra picks the starting tab and defaults to 0. Only one tab is added in
        // initData.
        setCurrentItemSmooth(getIntent().getIntExtra("vp_item", 0), false);
        searchInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && listDialog.isShowing()) {
                    listDialog.dismissPopup();
                }
            }
        });
        searchInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listDialog.isShowing()) {
                    listDialog.dismissPopup();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = searchInput.getText().toString();
                    EventBus.getInstance().send(26, key);

                    if (listDialog.isShowing()) {
                        listDialog.dismissPopup();
                    }
                    return true;
                }
                // Returning false leaves other editor actions, such as done or next, to the
                // default handling.
                return false;

            }
        });
        // The history request uses key 0. onNetworkResponse parses every response the same way,
        // whatever its key.
        executeRequest(0, ApiRequests.searchHistory(0));

    }

    private void addListFragment(String title) {
        CompanyListFragment fragment = new CompanyListFragment();
        Bundle data = new Bundle();
        fragment.setArguments(data);
        addTab(fragment, title);
    }

    @Override
    public Object onNetworkResponse(int type, ApiResponse response) throws Exception {
        // Every response type goes through SearchResponseParser.parseSearch and yields the
        // ListResult that onNetworkSuccess casts.
        return SearchResponseParser.parseSearch(response.getText());
    }

    @Override
    public void onNetworkSuccess(int key, Object obj) {
        ListResult result = (ListResult) obj;
        if (result.isSuccess()) {
            List list = result.getList();
            // A null or empty list only dismisses the popup. A non-empty list is loaded into the
            // dialog, which is then dismissed if it was already showing and otherwise shown at the
            // header. Two successive non-empty results therefore toggle it off.
            if (list != null && list.size() > 0) {
                listDialog.setItems(list);
                listDialog.showHistory();
                if (listDialog.isShowing()) {
                    listDialog.dismissPopup();
                } else {
                    listDialog.showAt(headerView);
                    listDialog.setVisible(true);
                }
            } else {
                listDialog.dismissPopup();
            }
        } else {
            // The server message is wrapped in an ApiError so a failed result takes the same path
            // as a network error.
            onNetworkError(key, new ApiError(result.getMessage()));
        }
    }

    @Override
    public void onNetworkError(int type, ApiError response) {
        super.onNetworkError(type, response);
        setViewState(2);
    }

    @Override
    public boolean onRetryClick() {
        // When the base class does not handle the retry, this calls refresh(1) and re-sends the
        // history request. The method returns true either way.
        if (!super.onRetryClick()) {
            refresh(1);
            executeRequest(0, ApiRequests.searchHistory(0));
        }
        return true;
    }
}
