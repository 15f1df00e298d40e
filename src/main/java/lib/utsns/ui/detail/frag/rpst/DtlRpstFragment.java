/*
 * Shows the reposts of one post as a list loaded in pages of 20. The post id arrives through the
 * arguments set in newInstance, and initViews closes the activity if it is empty. loadData asks
 * TimelineRequest for a page, and onDataLoaded or onLoadError then update the item list, the
 * refresh layout's indicators and the empty or error views before handing the list to
 * RpstListAdapter. Pull-to-refresh is off, so further pages come from load-more. A full reload
 * happens on first data load, on retry, and on event type 2 from EventBus, which the fragment
 * listens to between onCreateView and onDestroyView.
 */
package lib.utsns.ui.detail.frag.rpst;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lib.ut.AppUT;
import lib.ut.ui.Navigator;
import lib.utsns.common.base.BaseFragment;
import lib.utsns.common.event.EventBus;
import lib.utsns.common.event.Subscriber;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.RpstBean;
import lib.utsns.ui.edit.dnmc.EdtDynmcActivity;
import lib.utsns.ui.text.LocalizedMessages;
import lib.utsns.ui.timeline.callback.Callback;
import lib.utsns.ui.timeline.callback.TimelineRequest;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

public class DtlRpstFragment extends BaseFragment implements Subscriber {
    @BindView(R.id.tv_service_type_fee_scale_)
    RecyclerView dtlRpstRecyclerView;
    @BindView(R.id.tv_service_type_content_)
    SmartRefreshLayout dtlRpstRefreshLayout;
    RpstListAdapter adapter;

    /**
     * Set from the "post_id" argument in initViews and sent with every repost request.
     */
    private String postId = "";

    private TimelineRequest presenter = new TimelineRequest();
    /**
     * Reposts collected across pages; cleared only when a successful refresh response carries
     * data.
     */
    private ArrayList<RpstBean> items = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It is reset on refresh and advanced only after a
     * successful response with non-null data, so a failed load retries the same page.
     */
    private int page = 1;

    /**
     * The id travels in the arguments bundle under "post_id", the same key initViews reads, so it
     * is still there when the system recreates the fragment.
     */
    public static DtlRpstFragment newInstance(String postId) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        DtlRpstFragment fragment = new DtlRpstFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Pairs with unregisterAll in onDestroyView, so onEvent only reloads while the view
        // exists.
        EventBus.getInstance().register(this, true, 2);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregisterAll(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dtl_rpst_frag;
    }

    @Override
    protected void initViews() {
        postId = getArguments().getString("post_id");
        // With no post id there is nothing to load, so the hosting activity is closed.
        if (StringUtils.isEmpty(postId)) {
            getActivity().finish();
        }
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh is disabled, yet the refresh listener below is still set; full reloads
        // come from initData, onRetryClick and onEvent instead.
        dtlRpstRefreshLayout.setEnableRefresh(false);
        dtlRpstRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        dtlRpstRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(false);
            }
        });

        dtlRpstRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dtlRpstRecyclerView.setLayoutManager(layoutManager);
        adapter = new RpstListAdapter();
        dtlRpstRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new RpstListAdapter.RpstItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, RpstBean item) {

            }
        });
        // A tap on either a repost's avatar or its nickname opens that user's profile.
        adapter.setClickListener(new RpstListAdapter.RpstClickListener() {
            @Override
            public void onAvatarClick(View view, RpstBean bean) {
                openProfile(bean);
            }

            @Override
            public void onNicknameClick(View view, RpstBean bean) {
                openProfile(bean);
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

    @Override
    protected void onTitleRightClick() {
        EdtDynmcActivity.start(getActivity());
    }

    /**
     * With refresh true, loading restarts from page 1 and re-enables load-more, which onDataLoaded
     * turns off after a short page; with refresh false, the next page is requested. The same size
     * of 20 goes to the request and to onDataLoaded, so the end-of-list check uses the request's
     * size.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
            dtlRpstRefreshLayout.setEnableLoadMore(true);
        }
        presenter.loadReposts(postId, page, 20, new Callback<BaseDataBean<List<RpstBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<RpstBean>> data) {
                onDataLoaded(data, refresh, 20);
            }

            @Override
            public void onError(Exception e) {
                onLoadError(e);
            }
        });
    }

    private void onDataLoaded(BaseDataBean<List<RpstBean>> data, boolean refresh, int pageSize) {
        hideLoading();
        if (data.code == 1000) {
            if (data.data != null) {
                page++;
                // Items are cleared only here, once the new page has arrived, so a failed refresh
                // keeps the old rows on screen.
                if (refresh) {
                    items.clear();
                }
                items.addAll(data.data);
            }
            // Only the indicator for this kind of request is stopped.
            if (refresh) {
                dtlRpstRefreshLayout.finishRefresh();
            } else {
                dtlRpstRefreshLayout.finishLoadMore();
            }

            //数据全部加载完毕
            if (data.data != null && data.data != null && pageSize > data.data.size()) {
                // A page with fewer rows than the page size marks the end. For example, 13 of 20
                // disables load-more, while exactly 20 leaves it on, so one more request is made
                // that may come back empty.
                dtlRpstRefreshLayout.setEnableLoadMore(false);
            }
            // The no-data view appears when the list is still empty after a successful response.
            if (items.size() == 0) {
                showNoData();
            }
            // The adapter copies the list into its own, so items stays owned by this fragment.
            adapter.setItems(items);
        } else {
            // Any code other than 1000 stops both indicators, shows the network error view and
            // toasts the server's localized message.
            dtlRpstRefreshLayout.finishRefresh();
            dtlRpstRefreshLayout.finishLoadMore();
            showNetError();
            ToastUtil.show(LocalizedMessages.getLocalizedMsg(data));
        }
    }

    /**
     * On a transport failure the error view is shown only when nothing has been loaded yet, so a
     * failed load-more keeps the existing rows and only shows the toast.
     */
    private void onLoadError(Exception e) {
        Toast.makeText(getActivity(), R.string.app_net_error, Toast.LENGTH_SHORT).show();
        dtlRpstRefreshLayout.finishRefresh();
        dtlRpstRefreshLayout.finishLoadMore();
        if (items.size() == 0) {
            showNetError();
        }
    }

    @Override
    public void onEvent(int eventType, Object content) {
        switch (eventType) {
            // Event type 2 triggers a full reload from page 1.
            case 2:
                loadData(true);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the repost author's profile with the app-wide context from AppUT, passing the author's
     * uid as both id arguments.
     */
    public void openProfile(RpstBean rpstBean) {
        Navigator.openShopWithProfile(AppUT.getContext(), rpstBean.getUser().getProfileUserType(), rpstBean.getUser().getUid(), rpstBean.getUser().getUid());
    }
}
