/*
 * Hosts a tabbed search screen holding one demand-list tab, with a search header placed in the nav
 * bar. The typed query is never searched here. It is posted on the event bus as event 26 when the
 * header's right button or the keyboard's search action is used, and subscribers do the searching.
 * A SearchHistoryDialog popup, created in initNavBar, is filled from the search-history request,
 * which only onRetryClick starts. The popup closes when the field gains focus or is tapped.
 * setViewsValue depends on searchEdit and resultHelper, which initNavBar assigns.
 */
package yt.co.app.activity.search;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseTabActivity;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ListResult;
import lib.ut.stats.EventBus;
import lib.ys.util.view.LayoutUtil;

import yt.co.app.R;
import yt.co.app.dialog.SearchHistoryDialog;
import yt.co.app.frag.list.DemandListFragment;
import yt.co.app.parser.ModelParser;

public class DemandSearchListActivity extends BaseTabActivity {

    /**
     * Starts as "att", but initData overwrites it from the intent before the tab is built.
     */
    private String searchType = "att";
    View searchHeader;


    @Override
    public void initData() {
        super.initData();
        // This must come before addDemandFragment, which copies searchType into the fragment's
        // arguments. getStringExtra yields null when the intent has no "s_type", so in that case
        // the field becomes null rather than keeping "att".
        searchType = getIntent().getStringExtra("s_type");
        addDemandFragment("商机需求");
    }

    SearchHistoryDialog resultHelper;

    @Override
    public void initNavBar() {
        searchHeader = View.inflate(this, R.layout.layout_header_search_edit, null);
        TextView rightEdit = (TextView) searchHeader.findViewById(R.id.home_reg);
        searchEdit = (EditText) searchHeader.findViewById(R.id.home_search);
        searchHeader.findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchStr = searchEdit.getText().toString();
                // No request is made here. The raw, untrimmed text is posted under event id 26, so
                // whichever subscriber listens for that id runs the search. The text may be empty.
                EventBus.inst().post(26, searchStr);
                //搜索
            }
        });
        searchHeader.findViewById(R.id.search_content_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("lxf", "onClick search_content_clear ");
                searchEdit.setText("");
            }
        });
        // The -1 and -2 match the Android MATCH_PARENT and WRAP_CONTENT values, so the header
        // fills the bar's width and wraps its height.
        getNavBar().addCenterView(searchHeader, LayoutUtil.getLinearParams(-1, -2), null);
        resultHelper = new SearchHistoryDialog(this);
    }

    @Override
    public View getHeaderView() {
        View tab = inflateView(R.layout.layout_tab_search);
        tab.setBackgroundColor(Color.WHITE);
        tab.setLayoutParams(LayoutUtil.getLinearParams(-1, dpToPx(44.0F)));
        return tab;
    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
        int vpItem = getIntent().getIntExtra("vp_item", 0);

        // The start tab comes from the "vp_item" extra and defaults to 0. initData adds a single
        // tab, so index 0 is the one that exists.
        setCurrentItemSmooth(vpItem, false);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && resultHelper.isShowing()) {
                    resultHelper.dismiss();
                }
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultHelper.isShowing()) {
                    resultHelper.dismiss();
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the IME search action is consumed, returning true. Other editor actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchStr = searchEdit.getText().toString();
                    EventBus.inst().post(26, searchStr);
                    //搜索
                    if (resultHelper.isShowing()) {
                        resultHelper.dismiss();
                    }
                    result = true;
                }
                return result;
            }
        });
    }

    EditText searchEdit;


    private void addDemandFragment(String post) {
        DemandListFragment fg = new DemandListFragment();
        Bundle bu = new Bundle();
        // The "type" argument is fixed to "att", while "s_type" passes on whatever the intent
        // supplied.
        bu.putString("type", "att");
        bu.putString("s_type", searchType);
        fg.setArguments(bu);
        addTab(fg, post);
    }

    @Override
    public Object onNetworkResponse(int resultId, ApiResponse apiResponse) throws Exception {
        // Every response is parsed the same way, whatever its resultId, into the ListResult that
        // onNetworkSuccess casts and reads.
        return ModelParser.parseSearchModels(apiResponse.getText());
    }

    @Override
    public void onNetworkSuccess(int resultId, Object resultObj) {
        ListResult result = (ListResult) resultObj;
        if (result.isSuccess()) {
            List searchs = result.getList();
            // A non-empty list refills the popup. If the popup is already open it is closed,
            // otherwise it is shown under the header. A null or empty list just closes it.
            if (searchs != null && searchs.size() > 0) {
                resultHelper.setItems(searchs);
                resultHelper.showHistory();
                if (resultHelper.isShowing()) {
                    resultHelper.dismiss();
                } else {
                    resultHelper.showAt(searchHeader);
                    resultHelper.setOutsideTouchable(true);
                }

            } else {
                resultHelper.dismiss();
            }
        } else {
            // A failed result goes through the same error path as a transport error, so the view
            // state is set to 2 either way.
            onNetworkError(resultId, new ApiError(result.getMessage()));
        }
    }

    @Override
    public void onNetworkError(int resultId, ApiError error) {
        super.onNetworkError(resultId, error);
        setViewState(2);
    }

    @Override
    public boolean onRetryClick() {
        if (!super.onRetryClick()) {
            setViewState(1);
            // The base class handles the retry first. Only when it declines does this mark the
            // view state 1 and request page 0 of the search history under id 0. The click is
            // reported as handled in both cases.
            exeNetworkReq(0, ApiRequests.searchHistory(0));
        }
        return true;
    }

}
