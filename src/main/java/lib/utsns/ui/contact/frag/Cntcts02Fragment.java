/*
 * Shows a pull-to-refresh, load-more list of FriendBean rows for one uid from the service-list
 * endpoints, 20 per page. newInstance stores the list type and uid as arguments, and initViews
 * reads them back. initListeners wires the refresh layout and a ContactAdapter, and initData and
 * onRetryClick start a refresh. loadPage picks loadServiceList or loadPagedServiceList by list
 * type and sends each reply to onPageLoaded or onLoadError. These merge pages into friends, move
 * pageIndex forward, stop the indicators and pass the list to the adapter.
 */
package lib.utsns.ui.contact.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lib.ut.ui.Navigator;
import lib.utsns.common.base.BaseFragment;
import lib.utsns.common.view.LoadingView;
import lib.utsns.net.bean.BaseServiceListBean;
import lib.utsns.net.bean.FriendBean;
import lib.utsns.ui.contact.request.ContactRequester;
import lib.utsns.ui.timeline.callback.Callback;

import yt.co.app.R;

public class Cntcts02Fragment extends BaseFragment {

    @BindView(R.id.item_chat_tv_time)
    LoadingView loadingView;
    @BindView(R.id.apply_role_title)
    SmartRefreshLayout cntctsRpstRefreshLayout;
    @BindView(R.id.user_edit_et_name)
    RecyclerView cntctsRpstRecyclerView;

    /**
     * Built in initListeners; onPageLoaded calls setFriends on it, so it has to exist before any
     * reply arrives.
     */
    ContactAdapter adapter;
    private ContactRequester friendRequester = new ContactRequester();

    /**
     * All rows loaded since the last refresh, in page order; the adapter copies it after every
     * page.
     */
    private ArrayList<FriendBean> friends = new ArrayList<FriendBean>() ;
    /**
     * 1-based page to ask for next: reset by refresh and raised by one after every reply with
     * data, so the first load-more after a refresh requests page 2.
     */
    private int pageIndex = 1;
    private int listType = ContactRequester.TYPE_FIRST;
    private String uid;

    /**
     * initViews expects the "type" and "Uid" keys in getArguments(); a fragment made with the
     * plain constructor has no arguments to read.
     */
    public static Cntcts02Fragment newInstance(int listType, String uid) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", listType);
        bundle.putString("Uid", uid);
        Cntcts02Fragment recpntsFragment = new Cntcts02Fragment();
        recpntsFragment.setArguments(bundle);
        return recpntsFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cntcts_main_frag;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        listType = bundle.getInt("type");
        uid = bundle.getString("Uid");
    }

    @Override
    protected void initListeners() {
        cntctsRpstRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadPage(true);
            }
        });
        cntctsRpstRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadPage(false);
            }
        });
        cntctsRpstRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        cntctsRpstRecyclerView.setLayoutManager(manager);
        adapter = new ContactAdapter();
        cntctsRpstRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FriendBean bean) {
                openFriend(bean);
            }
        });
    }

    @Override
    protected void initData() {
        loadPage(true);
    }

    @Override
    protected void onRetryClick() {
        loadPage(true);
    }

    /**
     * A refresh goes back to page 1 and switches load-more back on after a short page may have
     * disabled it. Current rows remain until the new first page clears them.
     */
    private void loadPage(boolean refresh) {
        if(refresh) {
            pageIndex = 1;
            cntctsRpstRefreshLayout.setEnableLoadMore(true);
        }
        // Only TYPE_SECOND and TYPE_THIRD send a request, and other types do nothing. refresh is
        // captured per call, so each reply finishes the matching indicator.
        switch (listType) {
            case ContactRequester.TYPE_SECOND:
                friendRequester.loadServiceList(uid, pageIndex, 20, new Callback<BaseServiceListBean<List<FriendBean>>>() {
                    @Override
                    public void onSuccess(BaseServiceListBean<List<FriendBean>> result) {
                        onPageLoaded(result, refresh, 20);
                    }

                    @Override
                    public void onError(Exception e) {
                        onLoadError(e);
                    }
                });
                break;
            case ContactRequester.TYPE_THIRD:
                friendRequester.loadPagedServiceList(uid, pageIndex, 20, new Callback<BaseServiceListBean<List<FriendBean>>>() {
                    @Override
                    public void onSuccess(BaseServiceListBean<List<FriendBean>> result) {
                        onPageLoaded(result, refresh, 20);
                    }

                    @Override
                    public void onError(Exception e) {
                        onLoadError(e);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Called on the UI thread. hideLoading always runs. A non-null result whose data is null keeps
     * pageIndex and friends as they are but still stops the indicator.
     */
    private void onPageLoaded(BaseServiceListBean<List<FriendBean>> result, boolean refresh, int pageSize) {
        hideLoading();
        if(result != null) {
            if(result.data != null) {
                ++pageIndex;
                if(refresh) {
                    friends.clear();
                }
                friends.addAll(result.data);
            }

            if(refresh) {
                cntctsRpstRefreshLayout.finishRefresh();
            } else {
                cntctsRpstRefreshLayout.finishLoadMore();
            }
            // A short page ends paging: asking for 20 and receiving 12 gives 20 > 12, so load-more
            // stays off until the next refresh.
            if(result.data != null && pageSize > result.data.size()) {
                cntctsRpstRefreshLayout.setEnableLoadMore(false);
            }

            // The no-data view appears only when the whole list is empty; setFriends still runs so
            // stale rows are removed.
            if(friends.size() == 0) {
                showNoData();
            }
            adapter.setFriends(friends);
        } else {
            // A null result shows the error view and the generic network-error toast.
            showNetError();
            Toast.makeText(getActivity(), R.string.app_net_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both indicators are finished since this path cannot tell a refresh from a load-more. The
     * error view appears only when no rows exist, so earlier pages stay visible after a failed
     * load-more.
     */
    private void onLoadError(Exception e) {
        cntctsRpstRefreshLayout.finishRefresh();
        cntctsRpstRefreshLayout.finishLoadMore();
        Toast.makeText(getActivity(), R.string.app_net_error, Toast.LENGTH_SHORT).show();
        if(friends.size() == 0) {
            showNetError();
        }
    }

    /**
     * Invoked by adapter row clicks; hands the row's URL to Navigator.
     */
    public void openFriend(FriendBean bean) {
        Navigator.openPreviewUrl(bean.getUrl());
    }

    public void onPlaceholder(Context context, int position, String name, String title, String path, boolean contacts) {

    }

}
