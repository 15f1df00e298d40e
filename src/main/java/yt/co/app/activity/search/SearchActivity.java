/*
 * Runs a search screen made of a keyword box, a search history kept in preferences, hot keywords,
 * six type tabs and a paged result list. findViews wires every listener and starts the first
 * loads: history from AppPref, hot keywords from the network, and the profile when the user is
 * logged in. The enter key and history or hot-keyword taps set keyword and reset searchType to
 * "article". Tab taps change only searchType. Each of these then calls search(), which clears the
 * results, fetches page 1 and saves the keyword. Reaching the bottom of the scroll view appends
 * further pages, and replies are routed by request id through onNetworkResponse and
 * onNetworkSuccess.
 */
package yt.co.app.activity.search;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.analytics.Analytics;
import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.base.BaseActivity;
import lib.ut.activity.web.UserPreviewWebViewActivity;
import lib.ut.adapter.SearchKeywordAdapter;
import lib.ut.adapter.SearchHistoryAdapter;
import lib.ut.adapter.SearchResultAdapter;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.api.result.ListResult;
import lib.ut.model.IndexNewsModel;
import lib.ut.model.Profile;
import lib.ut.model.SearchKeyword;
import lib.ut.pref.AppPref;
import lib.ut.ui.DialogUtil;
import lib.ut.util.LoginUtil;
import lib.ys.util.StringUtils;
import lib.ut.view.CustomGridView;
import lib.ut.view.MyListView;
import lib.ut.view.MyScrollView;
import lib.ys.view.DecorProgressView;

import yt.co.app.R;
import yt.co.app.activity.demand.PublishDemandDetailActivity;
import yt.co.app.activity.user.LoginActivity;

public class SearchActivity extends BaseActivity {

    /**
     * Together with KEYWORD_REQUEST_ID and NEWS_REQUEST_ID, this tags each request so the response
     * and success handlers can pick the right parser and branch. The three values must stay
     * distinct.
     */
    private static final int PROFILE_REQUEST_ID = 100;

    private MyScrollView scrollView;

    /**
     * Joins the keywords inside the single "search_history" preference string, newest first.
     * String.split takes this as a regex, but none of its characters are special there, so it
     * splits literally.
     */
    private final String historySeparator = "&#&";

    private AutoCompleteTextView searchText;//搜索输入框
    private LinearLayout historyLayout;//搜索历史布局
    private LinearLayout resultLayout;//搜索结果列表区（除去标签和no data布局，也就是搜索数据布局）
    private LinearLayout articleTagLayout;//文章标签布局
    private LinearLayout businessTagLayout;//商机标签布局
    private LinearLayout parkTagLayout;//园区标签布局
    private LinearLayout providerTagLayout;//供应商标签布局
    private LinearLayout governmentTagLayout;//政府标签布局
    private LinearLayout embassyTagLayout;//使馆标签布局
    private LinearLayout noDataLayout;//no data布局（搜索结果为空时显示）
    private ImageView backButton;//左上角返回键
    private ImageView clearButton;//清空关键字键
    private ImageView clearHistoryButton;//清空搜索历史
    private ImageView noDataImage;//搜索结果为空时的图片显示
    private TextView cancelText;//取消按钮
    private TextView articleTag;//文章标签
    private TextView businessTag;//商机标签
    private TextView parkTag;//园区标签
    private TextView providerTag;//供应商标签
    private TextView governmentTag;//政府标签
    private TextView embassyTag;//使馆标签
    private TextView noDataText;//no data布局里面的“没有搜索结果”提示
    private TextView footerLoadingText;//正在加载布局

    private View articleTagIndicator;//文章标签选中色
    private View businessTagIndicator;//商机标签选中色
    private View parkTagIndicator;//园区标签选中色
    private View providerTagIndicator;//供应商标签选中色
    private View governmentTagIndicator;//政府标签选中色
    private View embassyTagIndicator;//使馆标签选中色
    private MyListView historyList;//搜索历史结果列表（搜索历史出来的文字）
    private MyListView resultList;//搜索结果列表（数据列表）
    private CustomGridView hotKeywordGrid;//热门搜索列表
    private HorizontalScrollView tagScrollView;//包含6个标签的滚动布局
    private View footerLayout;//正在加载页面布局
    private DecorProgressView footerProgress;//正在加载动画图片
    private SearchKeywordAdapter hotKeywordAdapter;//热门搜索结果列表adapter（简单列表）
    private SearchHistoryAdapter historyAdapter;//搜索历史列表adapter（简单列表）
    private SearchResultAdapter resultAdapter;//搜索结果列表adapter（数据列表）

    private List<SearchKeyword> hotKeywords;//热门搜索数据
    private List<SearchKeyword> histories;//搜索历史列表所有数据
    private List<IndexNewsModel> results;//搜索结果所有数据

    private String keyword;//搜索关键字
    /**
     * Set when a page returns fewer than pageSize items or none at all. Only search() clears it,
     * so scroll loading stays off until a new query starts.
     */
    private boolean noMoreData;//数据已全部加载的标志（true为没有更多数据）
    private String searchType = "article"; //搜索结果类型（article：文章（默认值），opportunity：商机）
    private int page = 1; // 当前搜索页面（从1计数，默认为第一页）
    /**
     * This one value is the count requested per page, the threshold that sets noMoreData, and the
     * divisor loadSearchData uses to work out the next page.
     */
    private int pageSize = 10; //每页数据数目

    private final int KEYWORD_REQUEST_ID = 101;//热门搜索关键字请求ID
    private final int NEWS_REQUEST_ID = 102;//搜索结果请求ID
    /**
     * Stays true from a scroll-triggered load until its reply or error arrives. search() also
     * clears it, because it cancels any pending page.
     */
    private boolean loadingMore;//加载更多请求未返回

    @Override
    public int getContentViewId() {
        return R.layout.layout_search;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initNavBar() {

    }

    @Override
    public void findViews() {
        scrollView = (MyScrollView) findView(R.id.scrollview);
        searchText = (AutoCompleteTextView) findView(R.id.atv_search_text);
        historyLayout = (LinearLayout) findView(R.id.ll_search_previous);
        resultLayout = (LinearLayout) findView(R.id.ll_search_result);
        articleTagLayout = (LinearLayout) findView(R.id.ll_tag_article);
        businessTagLayout = (LinearLayout) findView(R.id.ll_tag_business);
        parkTagLayout = (LinearLayout) findView(R.id.ll_tag_park);
        providerTagLayout = (LinearLayout) findView(R.id.ll_tag_provider);
        governmentTagLayout = (LinearLayout) findView(R.id.ll_tag_government);
        embassyTagLayout = (LinearLayout) findView(R.id.ll_tag_embassy);
        noDataLayout = (LinearLayout) findView(R.id.ll_no_data);
        backButton = (ImageView) findView(R.id.iv_backup);
        clearButton = (ImageView) findView(R.id.iv_clear);
        clearHistoryButton = (ImageView) findView(R.id.iv_clear_history_search);
        noDataImage = (ImageView) findView(R.id.iv_no_data);
        cancelText = (TextView) findView(R.id.tv_cancel);
        articleTag = (TextView) findView(R.id.tv_tag_article);
        businessTag = (TextView) findView(R.id.tv_tag_business);
        parkTag = (TextView) findView(R.id.tv_tag_park);
        providerTag = (TextView) findView(R.id.tv_tag_provider);
        governmentTag = (TextView) findView(R.id.tv_tag_government);
        embassyTag = (TextView) findView(R.id.tv_tag_embassy);
        noDataText = (TextView) findView(R.id.tv_no_data);
        articleTagIndicator = findView(R.id.view_tag_article);
        businessTagIndicator = findView(R.id.view_tag_business);
        parkTagIndicator = findView(R.id.view_tag_park);
        providerTagIndicator = findView(R.id.view_tag_provider);
        governmentTagIndicator = findView(R.id.view_tag_government);
        embassyTagIndicator = findView(R.id.view_tag_embassy);
        historyList = (MyListView) findView(R.id.lst_search_history);
        resultList = (MyListView) findView(R.id.lst_search_result);
        hotKeywordGrid = (CustomGridView) findView(R.id.gv_hot_keyword);
        tagScrollView = (HorizontalScrollView) findView(R.id.hsv_tag);
        footerLayout = findView(R.id.ll_footer_layout_loading);
        footerProgress = (DecorProgressView) findView(R.id.sr_footer_progress_view);
        footerLoadingText = (TextView) findView(R.id.tv_list_footer_loading);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setSearchKeyListener();

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText.setText("");
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty box, Cancel closes the screen. Otherwise it clears the text and
                // returns to the history view, reloading from preferences so any keywords saved
                // since the last load show up.
                if (StringUtils.isEmpty(searchText.getText().toString())) {
                    finish();
                } else {
                    searchText.setText("");
                    historyLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    loadHistory();
                }
            }
        });

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (histories == null) {
                    histories = new ArrayList<SearchKeyword>();
                }
                // Storing an empty string makes loadHistory and saveHistory both see no history.
                // The in-memory list is then emptied and rebound so the list clears at once.
                AppPref.inst().put("search_history", (Object) "");
                histories.clear();
                bindHistory();
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchKeyword sk = (SearchKeyword) parent.getAdapter().getItem(position);
                if (sk != null) {
                    // The keyword is taken even when it is empty. In that case search() shows the
                    // tip toast instead of searching, although the tabs have already been reset to
                    // "article".
                    keyword = sk.getString(SearchKeyword.SearchKeywordField.keyword);
                    if (!StringUtils.isEmpty(keyword)) {
                        searchText.setText(keyword);
                    }
                    searchType = "article";//默认搜索文章
                    refreshTags();
                    search();
                }
            }
        });

        hotKeywordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This mirrors the history tap: the keyword comes from the tapped item and the
                // type resets to "article".
                SearchKeyword sk = (SearchKeyword) parent.getAdapter().getItem(position);
                if (sk != null) {
                    keyword = sk.getString(SearchKeyword.SearchKeywordField.keyword);
                    if (!StringUtils.isEmpty(keyword)) {
                        searchText.setText(keyword);
                    }
                    searchType = "article";//默认搜索文章
                    refreshTags();
                    search();
                }
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndexNewsModel nd = (IndexNewsModel) parent.getAdapter().getItem(position);
                // The item goes to openNews, which chooses the screen from the item's type fields.
                if (nd != null) {
                    openNews(nd);
                }
            }
        });

        //添加滑动加载事件（滑动到scrollview最下方后加载更多数据）
        scrollView.setOnScrollChangeListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollToTop() {
                //滑动到顶部
            }

            @Override
            public void onScrollToEnd() {
                //滑动到底部
                Log.w("ldf", "scrollview onScrollToEnd！！！");
                // Loads more only while the result view is showing, the last page was full and no
                // load-more is pending.
                if (!loadingMore && !noMoreData && resultLayout.getVisibility() == View.VISIBLE) {
                    // Set before the request goes out, so further end-of-scroll events while the
                    // page is loading do nothing.
                    loadingMore = true;
                    showLoadingFooter();//显示加载动画
                    loadSearchData();//加载新数据
                }
            }
        });

        articleTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the type actually changes, and reuses the current keyword. Before
                // any keyword exists, the highlight still moves but search() only shows the tip
                // toast.
                if (!"article".equals(searchType)) {
                    searchType = "article";
                    refreshTags();
                    search();
                }
            }
        });

        businessTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"opportunity".equals(searchType)) {
                    searchType = "opportunity";
                    refreshTags();
                    search();
                }
            }
        });

        parkTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"park".equals(searchType)) {
                    searchType = "park";
                    refreshTags();
                    search();
                }
            }
        });

        providerTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"provider".equals(searchType)) {
                    searchType = "provider";
                    refreshTags();
                    search();
                }
            }
        });

        governmentTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"government".equals(searchType)) {
                    searchType = "government";
                    refreshTags();
                    search();
                }
            }
        });

        embassyTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"embassy".equals(searchType)) {
                    searchType = "embassy";
                    refreshTags();
                    search();
                }
            }
        });

        // All three adapters start empty and are filled later by bindHotKeywords, bindHistory and
        // bindSearchResults.
        hotKeywordAdapter = new SearchKeywordAdapter();
        hotKeywordGrid.setAdapter(hotKeywordAdapter);
        hotKeywordAdapter.notifyDataSetChanged();

        historyAdapter = new SearchHistoryAdapter();
        historyList.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();

        resultAdapter = new SearchResultAdapter();
        resultList.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();

        // The local history is shown right away. The hot keywords and the profile arrive later
        // through onNetworkSuccess.
        loadHistory();
        exeNetworkReq(KEYWORD_REQUEST_ID, ApiRequests.hotKeywords());
        if (Profile.getInstance().isLogin()) {
            refreshProfile();
        }
    }

    @Override
    public void setViewsValue() {

    }

    @Override
    public Object onNetworkResponse(int resultId, ApiResponse apiResponse) throws Exception {
        // The first two branches pick a parser by request id, and the third parses the search
        // results. Each list parser reads the "data" field of the response text.
        if (resultId == PROFILE_REQUEST_ID) {
            return ApiParser.parseProfileAt(apiResponse.getText(), "");
        } else if (resultId == KEYWORD_REQUEST_ID) {
            return ApiParser.parseListAt(apiResponse.getText(), SearchKeyword.class, "data");
        } else if (resultId == NEWS_REQUEST_ID) {
            return ApiParser.parseListAt(apiResponse.getText(), IndexNewsModel.class, "data");
        }

        // An unknown id yields null, and onNetworkSuccess has no branch for it either.
        return null;
    }

    @Override
    public void onNetworkSuccess(int resultId, Object resultObj) {
        if (resultId == PROFILE_REQUEST_ID) {
            ApiResult result = (ApiResult) resultObj;
            if (result.isSuccess()) {
                Profile cu = (Profile) result.getData();
                // 缓存个人信息
                Profile.getInstance().mergeFrom(cu);
                if (Profile.getInstance().isLogin()) {
                    LoginUtil.onLogin();
                } else {
                    LoginUtil.onLogout();
                }
            } else {
                // 追踪报错信息
                onNetworkError(resultId, new ApiError(result.getMessage()));
            }
        } else if (resultId == KEYWORD_REQUEST_ID) {
            dismissLoading();
            ListResult result = (ListResult) resultObj;
            if (result.isSuccess()) {

                // The raw list is kept as returned. bindHotKeywords drops null and empty entries
                // when it binds.
                hotKeywords = result.getList();
                bindHotKeywords();
            } else {
                onNetworkError(resultId, new ApiError(result.getMessage()));
            }
        } else if (resultId == NEWS_REQUEST_ID) {
            dismissLoading();
            // Cleared before the result is checked, so a failed page still allows the next
            // end-of-scroll to try again.
            loadingMore = false;
            ListResult result = (ListResult) resultObj;
            if (result.isSuccess()) {
                List datas = result.getList();
                if (datas != null && datas.size() > 0) {
                    // With pageSize 10, a reply of 7 items appends those 7 and sets noMoreData,
                    // while a reply of exactly 10 leaves further loads possible.
                    if (datas.size() < pageSize) {
                        //数据已经加载完毕
                        noMoreData = true;
                    }
                    if (results == null) {
                        results = new ArrayList<IndexNewsModel>();
                    }
                    for (IndexNewsModel nd : (List<IndexNewsModel>) datas) {
                        results.add(nd);
                    }
                } else {
                    //数据已经加载完毕
                    noMoreData = true;
                }

                // This runs even when nothing was added, so an empty first page switches to the
                // no-data view.
                bindSearchResults();
            } else {
                onNetworkError(resultId, new ApiError(result.getMessage()));
            }
            //无论是否加载成功都隐藏加载控件
            hideLoadingFooter();
        }
    }

    @Override
    public void onNetworkError(int resultId, ApiError error) {
        super.onNetworkError(resultId, error);
        // A failed result page frees the load-more guard. Other request ids leave it unchanged.
        if (resultId == NEWS_REQUEST_ID) {
            loadingMore = false;
        }
        setViewState(2);
    }

    @Override
    public void onResult(int resultId, Object resultObj) {
        super.onResult(resultId, resultObj);
    }

    /**
     * 设置搜索输入框按下回车键时的搜索逻辑
     */
    private void setSearchKeyListener() {
        searchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one press of Enter search once rather than twice.
                // Returning false lets the key event carry on to the view's other handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The trimmed text becomes the keyword, so a box holding only spaces gets the
                    // tip toast instead of a search.
                    String searchTxt = searchText.getText().toString().trim();
                    if (StringUtils.isEmpty(searchTxt)) {
                        showToast(getString(R.string.search_tip));
                    } else {
                        keyword = searchTxt;
                        searchType = "article";//默认搜索文章
                        refreshTags();
                        search();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 获取个人信息
     */
    public void refreshProfile() {
        // The reply is parsed and merged under PROFILE_REQUEST_ID.
        exeNetworkReq(PROFILE_REQUEST_ID, ApiRequests.getUserBaseInfo());
    }

    /**
     * 搜索数据
     */
    private void search() {
        if (StringUtils.isEmpty(keyword)) {
            showToast(getString(R.string.search_tip));
        } else {
            // A new query resets everything tied to the old one: the more-data flag, the result
            // list and the paging. It then asks for page 1 and moves the keyword to the front of
            // the saved history.
            noMoreData = false;
            if (results == null) {
                results = new ArrayList<IndexNewsModel>();
            }
            results.clear();
            page = 1;//搜索数据时页数一定要从1开始
            // A page of the old query still on its way is dropped.
            cancelRequest(NEWS_REQUEST_ID);
            loadingMore = false;
            loadSearchData();
            saveHistory();
        }
    }

    /**
     * 获取搜索数据（只执行搜索动作，对搜索数据不做处理（此方法单独出来是为了上拉加载更多），同时对page页数进行处理）
     */
    private void loadSearchData() {

        // The next page is derived from how many results are already held. With 20 results and
        // pageSize 10 it is 20 / 10 + 1 = 3, and right after search() clears the list it is 1. A
        // partial last page sets noMoreData, so integer division on a count that is not a multiple
        // of 10 does not lead to another load.
        if (results != null && results.size() > 0) {
            page = (results.size() / pageSize) + 1;
        } else {
            page = 1;
        }
        Log.w("SearchActivity", "getSearchData page:" + page + ",count:" + pageSize + ";type:" + searchType + ";keyWord:" + keyword);
        exeNetworkReq(NEWS_REQUEST_ID, ApiRequests.appSearch(page, pageSize, searchType, keyword));
    }

    /**
     * 绑定热门搜索至gridview
     */
    private void bindHotKeywords() {
        // A fresh list is built, so null items and items with an empty keyword never reach the
        // grid.
        List<SearchKeyword> skList = new ArrayList<SearchKeyword>();
        if (hotKeywords != null && hotKeywords.size() > 0) {
            for (SearchKeyword sk : hotKeywords) {
                if (sk != null) {
                    if (!StringUtils.isEmpty(sk.getString(SearchKeyword.SearchKeywordField.keyword))) {
                        skList.add(sk);
                    }
                }
            }
        }
        hotKeywordAdapter.setData(skList);
        hotKeywordAdapter.notifyDataSetChanged();
    }

    /**
     * 绑定搜索历史至listview
     */
    private void bindHistory() {
        // Runs after every change to histories so the list view matches it.
        historyAdapter.setData(histories);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 获取搜索历史
     */
    private void loadHistory() {
        // Rebuilds the list from the stored string each time. The list is cleared first so
        // repeated calls do not pile up duplicates, and empty segments are skipped.
        if (histories == null) {
            histories = new ArrayList<SearchKeyword>();
        }
        histories.clear();

        String history = AppPref.inst().getString("search_history");
        if (!StringUtils.isEmpty(history)) {
            String[] historyItems = history.split(historySeparator);
            if (historyItems != null && historyItems.length > 0) {
                for (String h : historyItems) {
                    if (!StringUtils.isEmpty(h)) {
                        SearchKeyword sk = new SearchKeyword();
                        sk.put(SearchKeyword.SearchKeywordField.keyword, (Object) h);
                        histories.add(sk);
                    }
                }
            }
        }
        bindHistory();
    }

    /**
     * 保存搜索历史
     */
    private void saveHistory() {
        // The keyword goes first and the older entries follow. Stored "b&#&a" with keyword "a"
        // becomes "a&#&b": a repeat moves to the front instead of appearing twice.
        if (!StringUtils.isEmpty(keyword)) {
            StringBuilder sb = new StringBuilder();
            sb.append(keyword);
            String history = AppPref.inst().getString("search_history");
            if (!StringUtils.isEmpty(history)) {
                String[] historyItems = history.split(historySeparator);
                if (historyItems != null && historyItems.length > 0) {
                    for (String h : historyItems) {
                        if (!StringUtils.isEmpty(h) && !h.equals(keyword)) {
                            sb.append(historySeparator);
                            sb.append(h);
                        }
                    }
                }
            }
            AppPref.inst().put("search_history", (Object) sb.toString());
        }
    }

    /**
     * 绑定搜索结果至listview
     */
    private void bindSearchResults() {
        // Showing results always hides the history panel. The no-data view replaces the list when
        // results is null or empty.
        hideLoadingFooter();//隐藏加载布局
        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        if (results == null || results.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
        resultAdapter.setData(results);
        resultAdapter.notifyDataSetChanged();
        // page was set by loadSearchData before the request, so only a new query's first page
        // jumps back to the top. Appended pages keep the scroll position.
        if (page == 1) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * 加载更多数据时显示加载布局
     */
    private void showLoadingFooter() {
        footerLayout.setVisibility(View.VISIBLE);
        footerProgress.start();
    }

    /**
     * 加载完成后隐藏加载布局
     */
    private void hideLoadingFooter() {
        // INVISIBLE rather than GONE keeps the footer's space, so the layout does not shift as it
        // toggles.
        footerLayout.setVisibility(View.INVISIBLE);
        footerProgress.stop();
    }

    /**
     * 处理上方的六个标签
     */
    private void refreshTags() {
        // Every tab is reset to the plain color with its indicator hidden, and then only the tab
        // matching searchType is highlighted.
        articleTag.setTextColor(getResources().getColor(R.color.text_333333));
        articleTagIndicator.setVisibility(View.INVISIBLE);

        businessTag.setTextColor(getResources().getColor(R.color.text_333333));
        businessTagIndicator.setVisibility(View.INVISIBLE);

        parkTag.setTextColor(getResources().getColor(R.color.text_333333));
        parkTagIndicator.setVisibility(View.INVISIBLE);

        providerTag.setTextColor(getResources().getColor(R.color.text_333333));
        providerTagIndicator.setVisibility(View.INVISIBLE);

        governmentTag.setTextColor(getResources().getColor(R.color.text_333333));
        governmentTagIndicator.setVisibility(View.INVISIBLE);

        embassyTag.setTextColor(getResources().getColor(R.color.text_333333));
        embassyTagIndicator.setVisibility(View.INVISIBLE);

        // A searchType matching no case leaves every tab plain.
        switch (searchType) {

            case "article":
                articleTag.setTextColor(getResources().getColor(R.color.text_fbb802));
                articleTagIndicator.setVisibility(View.VISIBLE);
                break;
            case "opportunity":
                businessTag.setTextColor(getResources().getColor(R.color.text_fbb802));
                businessTagIndicator.setVisibility(View.VISIBLE);
                break;
            case "park":
                parkTag.setTextColor(getResources().getColor(R.color.text_fbb802));
                parkTagIndicator.setVisibility(View.VISIBLE);
                break;
            case "provider":
                providerTag.setTextColor(getResources().getColor(R.color.text_fbb802));
                providerTagIndicator.setVisibility(View.VISIBLE);
                break;
            case "government":
                governmentTag.setTextColor(getResources().getColor(R.color.text_fbb802));
                governmentTagIndicator.setVisibility(View.VISIBLE);
                break;
            case "embassy":
                embassyTag.setTextColor(getResources().getColor(R.color.text_fbb802));
                embassyTagIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 处理列表item点击事件
     *
     * @param nd 点击的数据
     */
    public void openNews(IndexNewsModel nd) {
        // shop_type wins when present, and search_type is used when it is null or empty.
        String type = nd.getString(IndexNewsModel.IndexNewsModelField.shop_type);
        if (type == null || type.equals("")) {
            type = nd.getString(IndexNewsModel.IndexNewsModelField.search_type);
        }

        if ("article".equals(type)) {
            //文章
            Intent i = WebViewActivity.buildIntent(this, null, nd.getString(IndexNewsModel.IndexNewsModelField.url), "60");
            i.putExtra("isCanShare", true);
            startActivity(i);
        } else if ("opportunity".equals(type)) {
            //跳转需求详情页面
            if (!Profile.getInstance().isLogin()) {
                //跳转登录
                startActivity(LoginActivity.class);
            } else if (Profile.getInstance().getUserType() == 100) {
                int level = Profile.getInstance().getInt(Profile.ProfileField.level);
                // A level below 1 only shows the dialog and stops. A level of 1 or more opens the
                // demand detail with its type, id and uid.
                if (level < 1) {
                    //非会员，提示升级
                    DialogUtil.showDialog(this, R.string.title_tip, R.string.str_not_vip_tip_content, R.string.confirm,
                            null);
                    return;
                } else {
                    //进入需求详情页
                    String demandId = nd.getString(IndexNewsModel.IndexNewsModelField.id);
                    Intent i = new Intent(this, PublishDemandDetailActivity.class);
                    i.putExtra("demandType", nd.getString(IndexNewsModel.IndexNewsModelField.type));
                    i.putExtra("demand_id", demandId);
                    i.putExtra("uid", nd.getString(IndexNewsModel.IndexNewsModelField.uid));
                    startActivity(i);
                }
            } else {
                //非企业用户
                DialogUtil.showDialog(this, R.string.title_tip, R.string.str_not_co_tip_content, R.string.confirm,
                        null);
                return;
            }
        } else {
            // Every type other than "article" and "opportunity", including a null type, ends here.
            // It logs an analytics event with the viewer's and the item's user types, then opens
            // the preview page with the item's uid, id and user type.
            Analytics.onEvent("cu_click_hseeprovider", String.valueOf(Profile.getInstance().getUserType()), "customId",
                    String.valueOf(nd.getInt(IndexNewsModel.IndexNewsModelField.user_type)), false);
            Intent i = UserPreviewWebViewActivity.createIntent(this, null, nd.getString(IndexNewsModel.IndexNewsModelField.url), "60");
            i.putExtra("uid", nd.getString(IndexNewsModel.IndexNewsModelField.uid));
            i.putExtra("id", nd.getLong(IndexNewsModel.IndexNewsModelField.id));

            // 用户身份
            i.putExtra("user_style", nd.getInt(IndexNewsModel.IndexNewsModelField.user_type));
            i.putExtra("share_title", getString(R.string.utou_person_page));
            i.putExtra("isCanShare", true);
            startActivity(i);
        }
    }
}
