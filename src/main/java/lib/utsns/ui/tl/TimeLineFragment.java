/*
 * Shows the timeline as a paged list with pull-to-refresh and load-more, and sends taps on each
 * item to the profile, report, delete, repost, comment, like and detail screens. loadTimeLines is
 * the single entry for loading: a refresh resets to page 1 and replaces the list, load-more
 * appends the next page, and page advances only after a successful reply with data. The first load
 * waits for the fragment to become visible, which the needLoad flag tracks. Events 1 to 4 on the
 * app's event bus, including the one posted after a delete, all trigger a full refresh.
 */
package lib.utsns.ui.tl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import lib.ut.AppUT;
import lib.ut.dialog.ConfirmDialog;
import lib.ut.ui.Navigator;
import lib.utsns.common.base.BaseFragment;
import lib.utsns.common.event.EventBus;
import lib.utsns.common.event.Subscriber;
import lib.utsns.common.util.LogUtil;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.TimeLineBean;
import lib.utsns.net.bean.ToUserBean;
import lib.utsns.net.bean.UserBean;
import lib.utsns.ui.detail.DtlActivity;
import lib.utsns.ui.edit.cmt.EdtCmtActivity;
import lib.utsns.ui.edit.dnmc.EdtDynmcActivity;
import lib.utsns.ui.edit.rpst.EdtRpstDynmcActivity;
import lib.utsns.ui.report.ReportActivity;
import lib.utsns.ui.text.LocalizedMessages;
import lib.utsns.ui.timeline.callback.Callback;
import lib.utsns.ui.timeline.callback.TimelineRequest;
import lib.utsns.ui.tl.view.TL_ItemBottomView;
import lib.utsns.ui.tl.view.TL_ItemSourceView;
import lib.utsns.ui.tl.view.TL_ItemTopView;
import lib.ys.config.SplashConfig;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

public class TimeLineFragment extends BaseFragment implements Subscriber {

  private static final String TAG = "TimeLineFragment";

  private TimelineRequest timeLineApi = new TimelineRequest();

  @BindView(R.id.demand_user_info)
  public SmartRefreshLayout tlRefreshLayout;
  @BindView(R.id.demand_logo)
  public RecyclerView tlRecyclerView;
  public TimelineListAdapter adapter;
  private ArrayList<TimeLineBean> timeLines = new ArrayList<>();
  private int page = 1;

  static{
    //覆盖默认的样式
    ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
    // These are static fields of ClassicsHeader, so once this class loads the texts apply to every
    // classic header in the process.
    ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新...";
    ClassicsHeader.REFRESH_HEADER_LOADING = "加载中…";
    ClassicsHeader.REFRESH_HEADER_RELEASE = "松开刷新";
    ClassicsHeader.REFRESH_HEADER_FINISH = "加载中…";
  }
  /**
   * Handed to the adapter for the top row of each item; the avatar and the name both open the
   * poster's profile.
   */
  TL_ItemTopView.OnItemTopBtnClickListener topItemListener = new TL_ItemTopView.OnItemTopBtnClickListener() {

    @Override public void onImageClick(View view, TimeLineBean bean) {
      openUserProfile(bean);
    }

    @Override public void onNameClick2(View view, TimeLineBean bean) {
      openUserProfile(bean);
    }

    @Override public void onReportClick(View view, TimeLineBean bean) {
      ReportActivity.launchForTimeLine(getActivity(), bean);
    }

    @Override public void onDeleteClick(View view, TimeLineBean bean) {
      confirmDelete(bean);
    }
  };

  public static TimeLineFragment newInstance() {
    TimeLineFragment fragment = new TimeLineFragment();
    return fragment;
  }

  @Override
  public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Subscribes to event ids 1 to 4 before the view is built; onDestroyView removes all of these
    // subscriptions, so events arrive only while a view exists.
    EventBus.getInstance().register(this, true, 1, 2, 3, 4);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.tl_main_frag;
  }

  @Override
  public void onDestroyView() {
    // Resetting needLoad means a recreated view does not load in initData and instead waits for
    // the next visible hint.
    needLoad = true;
    if (timeLineApi != null) {
      timeLineApi.clearCallbacks();
    }
    EventBus.getInstance().unregisterAll(this);
    super.onDestroyView();
  }

  @Override
  protected void initViews() {
  }

  @Override
  protected void initListeners() {
    setTitleBarTitle(getActivity().getResources().getString(R.string.tl_title));
    setTitleBarVisibility(View.GONE);
    tlRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshlayout) {
        loadTimeLines(true);
      }
    });
    tlRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(RefreshLayout refreshlayout) {
        loadTimeLines(false);
      }
    });
    tlRecyclerView.setItemAnimator(new DefaultItemAnimator());
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    tlRecyclerView.setLayoutManager(layoutManager);
    adapter = new TimelineListAdapter();
    adapter.setTopListener(topItemListener);
    tlRecyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new TimelineListAdapter.OnItemClickListener() {

      @Override public void onItemClick(View view, int position, TimeLineBean bean) {

        DtlActivity.start(getActivity(),bean);
      }
    });

    adapter.setBottomListener(new TL_ItemBottomView.ActionListener() {

      @Override public void onRepost(View view, TimeLineBean bean) {
        onRepostClick(bean);
      }

      @Override public void onComment(View view, TimeLineBean bean) {
        openComment(bean);
      }

      @Override public void onLike(View view, TimeLineBean bean) {
        likeTimeLine(bean);
      }
    });
    adapter.setSourceListener(new TL_ItemSourceView.ActionListener() {
      @Override public void onAction(View view, TimeLineBean bean) {
        ToUserBean toBean = bean.getTo_user();
        // The source row acts only when the quoted item has both content and a post id; otherwise
        // the tap does nothing.
        if (toBean != null &&
                !StringUtils.isEmpty(toBean.getContent()) &&
                !StringUtils.isEmpty(toBean.getPost_id())) {
          // Source type 1 opens the demand detail through an implicit intent action with its type,
          // id and uid; every other type opens the post detail by id.
          if (toBean.getSource_type() == 1) { // 1: demand post
            Intent intent = new Intent("yt.co.app.app.publish_demand_detail");
            intent.putExtra("demandType", toBean.getDemand_type());
            intent.putExtra("demand_id", toBean.getPost_id());
            intent.putExtra("uid", toBean.getUid());
            startActivity(intent);
          } else {
            DtlActivity.startById(getActivity(),toBean.getPost_id());
          }
        }
      }
    });
  }

  @Override
  protected void initData() {
    // needLoad is false only after setUserVisibleHint has loaded once, so only then does this
    // reload; otherwise the first load waits for the fragment to become visible.
    if (!needLoad) {
      loadTimeLines(true);
    }
  }

  @Override protected void onRetryClick() {
    loadTimeLines(true);
  }

  @Override
  protected void onTitleRightClick() {
    EdtDynmcActivity.start(getActivity());
  }

  private void loadTimeLines(final boolean refresh) {
    if (refresh) {
      page = 1;
    }
    // Fixed page size; a reply shorter than this marks the last page.
    final int pageSize = 20;
    timeLineApi.loadTimeline(page, pageSize, new Callback<BaseDataBean<List<TimeLineBean>>>() {
      @Override
      public void onSuccess(BaseDataBean<List<TimeLineBean>> bean) {
        onTimeLinesLoaded(bean, refresh, pageSize);
      }

      @Override
      public void onError(Exception e) {
        onLoadError(e);
      }
    });
  }

  private void onTimeLinesLoaded(BaseDataBean<List<TimeLineBean>> bean, boolean refresh, final int pageSize) {
    hideLoading();
    if (bean.code == 1000) {
      if (bean.data != null) {
        // Example: a refresh requests page 1 and, on success with data, moves page to 2, so the
        // next load-more asks for page 2. A reply with null data leaves both page and the list
        // unchanged.
        page++;
        if (refresh) {
          timeLines.clear();
        }
        timeLines.addAll(bean.data);
      }
      if (refresh) {
        tlRefreshLayout.finishRefresh();
      } else {
        tlRefreshLayout.finishLoadMore();
      }
      // A refresh turns load-more back on, and the check below turns it off again if the page was
      // short. Example: 20 items keep load-more on, while 7 items turn it off.
      if (refresh) {
        tlRefreshLayout.setEnableLoadMore(true);
      }
      if (bean.data != null && bean.data != null && pageSize > bean.data.size()) {
        tlRefreshLayout.setEnableLoadMore(false);
      }
      // The empty view appears only when nothing has been loaded at all, not when a load-more page
      // comes back empty.
      if (timeLines.size() == 0) {
        showNoData();
      }
      adapter.setItems(timeLines);
    } else {
      // Non-1000 codes stop both indicators, since the caller could have been either a refresh or
      // a load-more, and then show the localized server message.
      tlRefreshLayout.finishRefresh();
      tlRefreshLayout.finishLoadMore();
      showNetError();
      ToastUtil.show(LocalizedMessages.getLocalizedMsg(bean));
    }
  }

  private void onLoadError(Exception e) {
    Toast.makeText(getActivity(), R.string.app_net_error, Toast.LENGTH_SHORT).show();
    tlRefreshLayout.finishRefresh();
    tlRefreshLayout.finishLoadMore();
    // Already loaded items stay on screen after a failure; the error page replaces the list only
    // when the list is empty.
    if (timeLines.size() == 0) {
      showNetError();
    }
  }

  public void likeTimeLine(final TimeLineBean timeLine) {
    // Only code 1000 updates the item: it marks it liked, adds one to its count in place, and then
    // redraws the whole list rather than the single row.
    timeLineApi.reportTimeline(timeLine.getId(), new Callback<BaseDataBean<Object>>() {
      @Override
      public void onSuccess(BaseDataBean<Object> bean) {
        if (bean.code == 1000) {
          timeLine.setIs_likes(1);
          timeLine.setLikes(timeLine.getLikes() + 1);
          adapter.notifyDataSetChanged();
        } else {
          ToastUtil.show(LocalizedMessages.getLocalizedMsg(bean));
        }
      }

      @Override
      public void onError(Exception e) {
        ToastUtil.show(R.string.app_net_error);
      }
    });
  }

  public void openComment(TimeLineBean position) {
    EdtCmtActivity.start(getActivity(), position);
  }

  public void onRepostClick(TimeLineBean position) {
    LogUtil.logDebug(TAG, "---onRepostClick---");
    EdtRpstDynmcActivity.start(getActivity(), position);
  }

  public void openUserProfile(TimeLineBean position) {
    UserBean userInfo = position.getUser();
    // The user's uid is passed for both of the last two arguments.
    Navigator.openShopWithProfile(AppUT.getContext(), userInfo.getProfileUserType(), userInfo.getUid(), userInfo.getUid());
  }

  public void deleteTimeLine(final TimeLineBean timeLine) {
    timeLineApi.deleteTimeline(timeLine.getId(), new Callback<BaseDataBean<Object>>() {
      @Override
      public void onSuccess(BaseDataBean<Object> bean) {
        if (bean.code == 1000) {
          // Event 3 goes to the bus this fragment subscribes to, so a successful delete refreshes
          // this list through onEvent; event 10 goes to the separate stats bus.
          EventBus.getInstance().post(3, "");
          lib.ut.stats.EventBus.getInstance().post(10);
        } else if (bean.code == 60000) {
          // Event 4 here goes to the stats bus, not the bus this fragment listens to, so it does
          // not refresh the list.
          lib.ut.stats.EventBus.getInstance().post(4);
        } else {
          ToastUtil.show(R.string.app_net_error);
        }
      }

      @Override
      public void onError(Exception e) {
        ToastUtil.show(R.string.app_net_error);
      }
    });
  }

  private void confirmDelete(final TimeLineBean timeLine) {
    final ConfirmDialog dialog = new ConfirmDialog(getActivity());
    dialog.setContent(R.string.del_dynamic_tip);
    dialog.setCancelText(R.string.del_cmt_no);
    dialog.setConfirmText(R.string.del_cmt_yes);
    dialog.setListener(new SplashConfig.ConfirmCallback() {
      @Override public void onConfirm(Object... params) {
        // The first parameter is the button choice: only 1 deletes, and any other value just
        // closes the dialog. The dialog closes before the delete request starts.
        int which = ((Integer) params[0]);
        if (which == 1) {
          dialog.dismissDialog();
          deleteTimeLine(timeLine);
        } else {
          dialog.dismissDialog();
        }
      }
    });
    dialog.showDialog();
  }

  @Override
  public void onEvent(int eventId, Object data) {
    // Ids 1 to 4 all reload from page 1; any other id is ignored.
    switch (eventId) {
      case 1:
      case 2:
      case 3:
      case 4:
        loadTimeLines(true);
        break;
      default:
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      if (needLoad) {
        loadTimeLines(true);
        needLoad = false;
      }
    }
  }

  /**
   * Starts true, so the first load waits for the fragment to become visible.
   */
  private boolean needLoad = true;
}
