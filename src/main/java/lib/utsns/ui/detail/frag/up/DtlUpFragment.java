/*
 * Paged list of the users who liked one post; the post id comes from the arguments set by
 * newInstance. loadUps asks TimelineRequest for 20 entries per page. On success, onUpsLoaded
 * merges the result into upList, advances page and passes the whole list to DtlUpAdapter; on
 * error, the callback ends the refresh indicators and onLoadFailed reports the failure. A full
 * reload from page 1 runs from initData, the retry button and EventBus event 6, and further pages
 * come from the refresh layout's load-more gesture. The EventBus registration made in onCreateView
 * is removed in onDestroyView.
 */
package lib.utsns.ui.detail.frag.up;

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
import lib.utsns.net.bean.UpBean;
import lib.utsns.net.bean.UserBean;
import lib.utsns.ui.edit.dnmc.EdtDynmcActivity;
import lib.utsns.ui.text.LocalizedMessages;
import lib.utsns.ui.timeline.callback.Callback;
import lib.utsns.ui.timeline.callback.TimelineRequest;
import lib.ys.util.ToastUtil;
import lib.ys.util.StringUtils;

import yt.co.app.R;

public class DtlUpFragment extends BaseFragment  implements Subscriber {

    private String postId = "";

    private TimelineRequest   presenter = new TimelineRequest();
    private ArrayList<UpBean> upList    = new ArrayList<>();
    /**
     * Next page to request, counted from 1. It is reset to 1 on refresh and advanced only after a
     * successful response that carries data.
     */
    private int               page      = 1;

    public static DtlUpFragment newInstance(String postId) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        DtlUpFragment fragment = new DtlUpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Paired with unregisterAll in onDestroyView; event 6 reaches onEvent and triggers a full
        // reload.
        EventBus.getInstance().register(this, true, 6);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Callbacks from loadUps touch dtlUpRefreshLayout and the adapter, so they are cleared
        // before the view is torn down.
        if (presenter != null) {
            presenter.clearCallbacks();
        }
        EventBus.getInstance().unregisterAll(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dtl_up_frag;
    }

    @BindView(R.id.success_case_delete)
    SmartRefreshLayout dtlUpRefreshLayout;
    @BindView(R.id.click_me)
    RecyclerView       dtlUpRecyclerView;

    @Override
    protected void initViews() {
        // An empty or missing post id closes the host activity, because every request is made for
        // this id.
        this.postId = getArguments().getString("post_id");
        if (StringUtils.isEmpty(this.postId)) {
            getActivity().finish();
        }
    }

    DtlUpAdapter adapter;

    @Override
    protected void initListeners() {
        // The pull-to-refresh gesture is switched off, so full reloads come only from initData,
        // onRetryClick and event 6. Load-more stays available and is re-enabled on each full
        // reload.
        dtlUpRefreshLayout.setEnableRefresh(false);
        dtlUpRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadUps(true);
            }
        });
        dtlUpRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadUps(false);
            }
        });

        dtlUpRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dtlUpRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new DtlUpAdapter();
        dtlUpRecyclerView.setAdapter(adapter);

        // Row taps are accepted but do nothing; only avatar and nickname taps open a profile.
        adapter.setItemClickListener(new DtlUpAdapter.UpItemClickListener() {
            @Override
            public void onItemClick(View view, int position, UpBean model) {

            }
        });

        adapter.setClickListener(new DtlUpAdapter.UpClickListener() {
            @Override
            public void onAvatarClick(View view, UpBean bean) {
                openUserProfile(bean);
            }

            @Override
            public void onNameClick(View view, UpBean bean) {
                openUserProfile(bean);
            }
        });
    }


    @Override
    protected void initData() {
        loadUps(true);
    }

    @Override
    protected void onRetryClick() {
        loadUps(true);
    }

    @Override
    protected void onTitleRightClick() {
        EdtDynmcActivity.start(getActivity());
    }

    /**
     * When refresh is true, loading restarts at page 1 and the list is replaced; when false, the
     * next page is appended.
     */
    private void loadUps(final boolean refresh) {
        if (refresh) {
            this.page = 1;
            // Load-more is re-enabled because an earlier short page may have switched it off.
            dtlUpRefreshLayout.setEnableLoadMore(true);
        }

        // A page shorter than this size marks the end of the list in onUpsLoaded.
        final int size = 20;
        presenter.loadUps(this.postId, page, size, new Callback<BaseDataBean<List<UpBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<UpBean>> data) {
                onUpsLoaded(data, refresh, size);
            }

            @Override
            public void onError(Exception ex) {
                if (refresh) {
                    dtlUpRefreshLayout.finishRefresh();
                } else {
                    dtlUpRefreshLayout.finishLoadMore();
                }
                onLoadFailed(ex);
            }
        });
    }

    private void onUpsLoaded(BaseDataBean<List<UpBean>> data, boolean refresh, int pageSize) {
        hideLoading();

        // Only code 1000 counts as success. Any other code ends both indicators, shows the network
        // error state and toasts the server's localized message.
        if (data.code == 1000) {

            if (data.data != null) {
                // page also advances when data.data is an empty list, so an empty page still moves
                // the cursor forward.
                this.page += 1;

                if (refresh) {
                    this.upList.clear();
                }

                this.upList.addAll(data.data);
            }

            if (refresh) {
                dtlUpRefreshLayout.finishRefresh();
            } else {
                dtlUpRefreshLayout.finishLoadMore();
            }

            // For example, 12 entries with pageSize 20 switch load-more off. Exactly 20 entries
            // leave it on, and if the next request then returns 0 entries, load-more is switched
            // off.
            if (data.data != null && data.data != null && pageSize > data.data.size()) {
                dtlUpRefreshLayout.setEnableLoadMore(false);
            }

            // The check runs on the merged list, so an empty later page does not show the empty
            // state while earlier rows remain.
            if (upList.size() == 0) {
                showNoData();
            }

            // The adapter copies upList, so each call sends the whole merged list and redraws all
            // rows.
            this.adapter.setUps(this.upList);
        } else {
            dtlUpRefreshLayout.finishRefresh();
            dtlUpRefreshLayout.finishLoadMore();
            showNetError();
            ToastUtil.show(LocalizedMessages.getLocalizedMsg(data));
        }
    }

    /**
     * A toast appears on every failure, but the error screen replaces the content only when
     * nothing is loaded; after a failed load-more, the existing rows stay.
     */
    private void onLoadFailed(Exception ex) {
        Toast.makeText(getActivity(), R.string.app_net_error, Toast.LENGTH_SHORT).show();
        if (upList.size() == 0) {
            showNetError();
        }
    }

    @Override
    public void onEvent(int eventCode, Object arg) {
        switch (eventCode) {
            case 6:
                loadUps(true);
                break;

            default:
                break;
        }
    }

    /**
     * Opens the profile with the application context from AppUT. upBean.getUser() must not be null
     * here.
     */
    public void openUserProfile(UpBean upBean) {
        UserBean user = upBean.getUser();
        Navigator.openShopWithProfile(
                AppUT.getContext(),
                user.getProfileUserType(),
                user.getUid(),
                user.getUid());
    }
}
