/*
 * Screen that lists comment messages in a pull-to-refresh RecyclerView, loading pages of 20
 * through MsgLoader. Tapping a row opens the post's detail screen. initListeners wires the refresh
 * listeners and creates the adapter, and initData starts the first refresh. Refresh, load-more and
 * retry all go through loadData, whose callback hands answers to handleResult. The activity keeps
 * the accumulated rows and the next page number, and gives the whole list to the adapter after
 * each success.
 */
package lib.utsns.ui.msg.cmt;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lib.utsns.common.base.BaseActivity;
import lib.utsns.common.view.LoadingView;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.MsgCmtBean;
import lib.utsns.ui.detail.DtlActivity;
import lib.utsns.ui.msg.MsgLoader;
import lib.utsns.ui.text.LocalizedMessages;
import lib.utsns.ui.timeline.callback.Callback;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

public class MsgCmtListActivity extends BaseActivity {
    @BindView(R.id.main_calc_layout_bottom_service_right)
    SmartRefreshLayout cmtListRefreshLayout;
    @BindView(R.id.main)
    RecyclerView cmtRecyclerView;
    MsgCmtAdapter adapter;
    @BindView(R.id.item_chat_tv_time)
    LoadingView loadingView;

    private MsgLoader msgLoader = new MsgLoader();
    private ArrayList<MsgCmtBean> items = new ArrayList<MsgCmtBean>();
    /**
     * Next page to request. It starts at 0 and is reset to 0 on refresh. It advances only when a
     * successful answer carries data, so a failed load-more asks for the same page again.
     */
    private int page = 0;

    /**
     * Starts this screen from the given Context with an explicit Intent carrying no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MsgCmtListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cmt_main_activity;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        setTitleBarTitle(getResources().getString(R.string.cmt_title));
        cmtListRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        cmtListRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(false);
            }
        });

        cmtRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        cmtRecyclerView.setLayoutManager(manager);
        adapter = new MsgCmtAdapter();
        cmtRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MsgCmtAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MsgCmtBean item) {
                // Opens the detail screen by the post id of the commented post.
                DtlActivity.startById(MsgCmtListActivity.this, item.getPost_id());
            }
        });
    }

    @Override
    protected void initData() {
        loadData(true);
    }

    @Override
    protected void onRetryClick() {
        loadData(true);
    }

    /**
     * When refresh is true, loading restarts at page 0 and the rows are replaced. When false, the
     * next page is requested and its rows are appended.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 0;
        }

        final int pageSize = 20;
        msgLoader.loadCmtList(page, pageSize, new Callback<BaseDataBean<List<MsgCmtBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<MsgCmtBean>> bean) {
                handleResult(bean, refresh, pageSize);
            }

            @Override
            public void onError(Exception e) {
                // Stops whichever spinner this request started, so the layout is not left loading
                // after a failure.
                if (refresh) {
                    cmtListRefreshLayout.finishRefresh();
                } else {
                    cmtListRefreshLayout.finishLoadMore();
                }
                showError(e);
            }
        });
    }

    private void handleResult(BaseDataBean<List<MsgCmtBean>> bean, final boolean refresh, final int pageSize) {
        // Hides the loading view for every answer, including non-1000 codes, which MsgLoader also
        // forwards to onSuccess.
        hideLoading();

        if (bean.code == 1000) {
            if (bean.data != null) {
                // The counter advances only together with appended data. For example, after the
                // first refresh page is 1, so the next load-more asks for page 1.
                page++;
                if (refresh) {
                    // Cleared only once a successful refresh returns data, so the old rows stay
                    // visible until their replacements arrive.
                    items.clear();
                }
                items.addAll(bean.data);
            }

            if (refresh) {
                cmtListRefreshLayout.finishRefresh();
            } else {
                cmtListRefreshLayout.finishLoadMore();
            }

            // A short page ends paging: with pageSize 20, an answer of 7 rows turns load-more off.
            // A full page leaves it as it is, and a refresh that returns data turns it back on.
            if (bean.data != null && pageSize > bean.data.size()) {
                cmtListRefreshLayout.setEnableLoadMore(false);
            } else if (refresh && bean.data != null) {
                cmtListRefreshLayout.setEnableLoadMore(true);
            }

            if (items.size() == 0) {
                showNoData();
            }
            adapter.setItems(items);
        } else {
            // Non-1000 codes end here, showing the network-error state plus the server message as
            // localized by LocalizedMessages.
            showNetError();
            ToastUtil.show(LocalizedMessages.getLocalizedMsg(bean));
        }
    }

    private void showError(Exception e) {
        Toast.makeText(this, R.string.app_net_error, Toast.LENGTH_SHORT).show();
        // The error state covers the list only when there is nothing to show. With rows present,
        // only the toast appears.
        if (items.size() == 0) {
            showNetError();
        }
    }

}
