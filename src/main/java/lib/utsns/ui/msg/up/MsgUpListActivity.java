/*
 * Screen that lists "up" messages in a pull-to-refresh RecyclerView, loading pages of 20 through
 * MsgLoader. Tapping a row opens the post's detail screen. initListeners wires the refresh
 * listeners and creates the adapter, and initData starts the first refresh. Refresh, load-more and
 * retry all run loadData, whose callback sends answers to handleResult. handleResult appends or
 * replaces the activity's rows and gives the whole list to the adapter.
 */
package lib.utsns.ui.msg.up;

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
import lib.utsns.net.bean.MsgUpBean;
import lib.utsns.ui.detail.DtlActivity;
import lib.utsns.ui.msg.MsgLoader;
import lib.utsns.ui.text.LocalizedMessages;
import lib.utsns.ui.timeline.callback.Callback;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

public class MsgUpListActivity extends BaseActivity{
    @BindView(R.id.project_invest_type_tv)
    SmartRefreshLayout upListRefreshLayout;
    @BindView(R.id.project_invest_type)
    RecyclerView upRecyclerView;
    MsgUpAdapter adapter;
    @BindView(R.id.item_chat_tv_time)
    LoadingView loadingView;

    private MsgLoader msgLoader = new MsgLoader();
    private ArrayList<MsgUpBean> items = new ArrayList<MsgUpBean>();
    /**
     * Next page to request. It is 1 at start and after each refresh, and it is incremented only
     * when a successful answer carries data.
     */
    private int page = 1;

    /**
     * Starts this screen from the given Context with an explicit Intent carrying no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MsgUpListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.up_main_activity;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
    }

    @Override
    protected void initListeners() {
        setTitleBarTitle(getResources().getString(R.string.up_title));
        upListRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        upListRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(false);
            }
        });

        upRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        upRecyclerView.setLayoutManager(manager);
        adapter = new MsgUpAdapter();
        upRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MsgUpAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MsgUpBean item) {
                // Opens the detail screen by the post's id.
                DtlActivity.startById(MsgUpListActivity.this, item.getPost_id());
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
     * When refresh is true, loading restarts at page 1 and the rows are replaced. When false, the
     * next page is requested and its rows are appended.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
            // Load-more is turned back on before the request is sent, so a list that ran out can
            // page again after any refresh, even one that fails.
            upListRefreshLayout.setEnableLoadMore(true);
        }

        final int pageSize = 20;
        msgLoader.loadUpList(page, pageSize, new Callback<BaseDataBean<List<MsgUpBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<MsgUpBean>> bean) {
                handleResult(bean, refresh, pageSize);
            }

            @Override
            public void onError(Exception e) {
                // Stops whichever spinner this request started.
                if (refresh) {
                    upListRefreshLayout.finishRefresh();
                } else {
                    upListRefreshLayout.finishLoadMore();
                }
                showError(e);
            }
        });
    }

    private void handleResult(BaseDataBean<List<MsgUpBean>> bean, final boolean refresh, final int pageSize) {
        // Runs for every answer MsgLoader forwards, including non-1000 codes.
        hideLoading();

        if (bean.code == 1000) {
            if (bean.data != null) {
                // For example, the first refresh asks for page 1 and moves the counter to 2, so
                // the next load-more asks for page 2.
                page++;
                if (refresh) {
                    // Cleared only once a successful refresh returns data, so the old rows stay
                    // visible until their replacements arrive.
                    items.clear();
                }
                items.addAll(bean.data);
            }

            if (refresh) {
                upListRefreshLayout.finishRefresh();
            } else {
                upListRefreshLayout.finishLoadMore();
            }

            // With pageSize 20, an answer of 7 rows turns load-more off. A full page of 20 leaves
            // it on, and only loadData turns it back on.
            if (bean.data != null && bean != null && pageSize > bean.data.size()) {
                upListRefreshLayout.setEnableLoadMore(false);
            }

            // An empty list shows the no-data state, and the adapter is still given the empty
            // list.
            if (items.size() == 0) {
                showNoData();
            }
            adapter.setItems(items);
        } else {
            showNetError();
            // Shows the network-error state plus the server message as localized by
            // LocalizedMessages.
            ToastUtil.show(LocalizedMessages.getLocalizedMsg(bean));
        }
    }

    private void showError(Exception e) {
        Toast.makeText(this, R.string.app_net_error, Toast.LENGTH_SHORT).show();
        // The error state covers the list only when no rows are held. Otherwise only the toast
        // appears.
        if (items.size() == 0) {
            showNetError();
        }
    }
}
