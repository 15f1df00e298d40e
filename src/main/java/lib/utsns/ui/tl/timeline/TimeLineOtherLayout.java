/*
 * Shows one user's timeline in a paged list and turns row actions into screens and network calls.
 * initView must run first: it finds the views, creates the adapter, wires the adapter's listeners
 * and registers for bus events 1 to 4. loadData asks TimelineRequest for pages of 20. The scroll
 * listener calls it again whenever the last row comes into view, as long as hasMore is true and no
 * load is running. The fields page, refresh and timeLines decide whether a response replaces the
 * rows or is added after them. A successful delete posts event 3, which comes back through onEvent
 * and reloads from page 1.
 */
package lib.utsns.ui.tl.timeline;

import lib.utsns.R;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lib.ut.AppUT;
import lib.ut.dialog.ConfirmDialog;
import lib.ut.ui.Navigator;
import lib.utsns.common.event.EventBus;
import lib.utsns.common.event.Subscriber;
import lib.utsns.common.util.LogUtil;
import lib.utsns.common.util.ViewUtils;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.TimeLineBean;
import lib.utsns.net.bean.ToUserBean;
import lib.utsns.net.bean.UserBean;
import lib.utsns.ui.detail.DtlActivity;
import lib.utsns.ui.edit.cmt.EdtCmtActivity;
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

public class TimeLineOtherLayout implements Subscriber {
    private static final String TAG = "TL_OtherLayout";
    private View rootView;
    private View dynamicLayout;
    private ListView listView;

    private TimeLineAdapter adapter;

    /**
     * Handles every request this layout makes: timeline pages, likes and deletes.
     */
    private TimelineRequest dataSource = new TimelineRequest();

    /**
     * Rows gathered across pages. The adapter receives a copy of it through setItems after each
     * successful load.
     */
    private ArrayList<TimeLineBean> timeLines = new ArrayList<TimeLineBean>();

    /**
     * Number of the next page to ask for. It is reset to 1 on refresh and grows only when a
     * response has code 1000 and a non-null list.
     */
    private int page = 1;
    /**
     * Set false once a page comes back with fewer than 20 items, which stops the scroll listener
     * from asking for more.
     */
    private boolean hasMore = true;
    /**
     * True from the moment a request is sent until its success or error callback runs.
     */
    private boolean loading = false;

    /**
     * uid from the last loadData call. Scroll paging and bus events reuse it.
     */
    private String queryKey;


    public TimeLineOtherLayout() {

    }

    /**
     * Must run before loadData, because the response handlers use dynamicLayout, adapter and
     * rootView.
     */
    public void initView(View rootView) {

        // refresh on events 1 to 4
        EventBus.getInstance().register(this, true, 1, 2, 3, 4);

        this.rootView = rootView;
        dynamicLayout = this.rootView
                .findViewById(R.id.tl_other_dynamic_layout);
        // Stays hidden until a response arrives with code 1000.
        ViewUtils.hide(dynamicLayout);
        listView = (ListView) rootView
                .findViewById(R.id.tl_other_listView);
        adapter = new TimeLineAdapter(rootView.getContext());
        listView.setAdapter(adapter);

        adapter.setItemClickListener(new TimeLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, TimeLineBean item) {
                // Checked against timeLines, the layout's own list. It has the same length as the
                // adapter's copy after each setItems.
                if (position >= 0 && position < timeLines.size()) {
                    DtlActivity.start(TimeLineOtherLayout.this.rootView.getContext(), item);
                }
            }
        });

        adapter.setTopListener(new TL_ItemTopView.OnItemTopBtnClickListener() {
            @Override
            public void onImageClick(View v, TimeLineBean bean) {
                openProfile(bean);
            }

            @Override
            public void onNameClick2(View v, TimeLineBean bean) {
                openProfile(bean);
            }

            @Override
            public void onReportClick(View v, TimeLineBean bean) {
                ReportActivity.launchForTimeLine(TimeLineOtherLayout.this.rootView.getContext(), bean);
            }

            @Override
            public void onDeleteClick(View v, TimeLineBean bean) {
                confirmDelete(bean);
            }
        });


        adapter.setBottomListener(new TL_ItemBottomView.ActionListener() {
            @Override
            public void onRepost(View v, TimeLineBean bean) {
                openRepost(bean);
            }

            @Override
            public void onComment(View v, TimeLineBean bean) {
                openComment(bean);
            }

            @Override
            public void onLike(View v, TimeLineBean bean) {
                like(bean);
            }
        });

        adapter.setSourceListener(new TL_ItemSourceView.ActionListener() {
            @Override
            public void onAction(View v, TimeLineBean bean) {
                // The source opens only when to_user has both content and a post id; otherwise the
                // tap does nothing.
                ToUserBean to_user = bean.getTo_user();
                if (to_user != null && !StringUtils.isEmpty(to_user.getContent())
                        && !StringUtils.isEmpty(to_user.getPost_id())) {
                    if (to_user.getSource_type() == 1) {

                        // Source type 1 is opened through an implicit intent with the demand
                        // extras. Every other type opens the detail screen by post id.
                        Intent intent = new Intent("yt.co.app.app.publish_demand_detail");
                        intent.putExtra("demandType", to_user.getDemand_type());
                        intent.putExtra("demand_id", to_user.getPost_id());
                        intent.putExtra("uid", to_user.getUid());
                        TimeLineOtherLayout.this.rootView.getContext().startActivity(intent);
                    } else {
                        DtlActivity.startById(TimeLineOtherLayout.this.rootView.getContext(), to_user.getPost_id());
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Log.e("devlog", "firstVisibleItem " + firstVisibleItem + ",visibleItemCount " + visibleItemCount
                        + ",totalItemCount " + totalItemCount);
                // load the next page once the end of the list is visible
                if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    // Example: first row 10, 10 rows visible, 20 rows in total gives 20 >= 20, so
                    // this check runs. The loading flag blocks the repeated onScroll calls that
                    // arrive while that page is still loading.
                    if (hasMore && !loading) {
                        loadData(queryKey);
                    }
                }
            }
        });
    }

    public void cancelRequests() {
        if (dataSource != null) {
            dataSource.clearCallbacks();
        }

        if (dataSource != null) {
            dataSource.clearCallbacks();
        }
    }

    /**
     * When true, the next loadData starts again at page 1 and replaces the rows; when false, it
     * adds the next page after them. onDataLoaded and onEvent set it.
     */
    boolean refresh = true;

    public void loadData(String uid) {
        queryKey = uid;
        if (refresh) {
            page = 1;
        }
        final boolean isRefresh = refresh;
        loading = true;

        // The same page size of 20 is passed to onDataLoaded. hasMore is judged against it.
        dataSource.loadUserTimeline(uid, page, 20,
                new Callback<BaseDataBean<List<TimeLineBean>>>() {
                    @Override
                    public void onSuccess(BaseDataBean<List<TimeLineBean>> data) {
                        // This uses the refresh value from when the request was sent. A response
                        // to a request that a later one replaced is dropped by loadUserTimeline.
                        loading = false;
                        onDataLoaded(data, isRefresh, 20);
                    }

                    @Override
                    public void onError(Exception e) {
                        loading = false;
                        onLoadError(e);
                    }
                });
    }

    /**
     * Only code 1000 counts as success. Example of a run: a refresh gets 20 items, so page becomes
     * 2 and hasMore stays true. The next call gets 7 items, so page becomes 3, hasMore becomes
     * false and 27 rows show.
     */
    private void onDataLoaded(BaseDataBean<List<TimeLineBean>> data, boolean refresh, int pageSize) {
        if (data.code == 1000) {

            List<TimeLineBean> list = data.data;
            if (list != null) {
                page++;
                if (refresh) {
                    timeLines.clear();
                }
                hasMore = list.size() >= pageSize;
                timeLines.addAll(list);
            }
            // Shown before the row count is checked; the block below hides it again if there are
            // still no rows.
            dynamicLayout.setVisibility(View.VISIBLE);
            adapter.setItems(timeLines);
        } else {
            ToastUtil.show(LocalizedMessages.getLocalizedMsg(data));
        }
        // With no rows, refresh stays true, so the next load starts again at page 1. With rows,
        // later loads add pages after them.
        if (timeLines.size() == 0) {
            dynamicLayout.setVisibility(View.GONE);
            this.refresh = true;
        } else {
            this.refresh = false;
        }
    }

    /**
     * page, hasMore and refresh are left as they were, so the next scroll or event asks for the
     * same page again.
     */
    private void onLoadError(Exception e) {
        Toast.makeText(rootView.getContext(),
                R.string.app_net_error, Toast.LENGTH_SHORT)
                .show();
        if (timeLines.size() == 0) {
            dynamicLayout.setVisibility(View.GONE);
        }
    }

    public void openComment(TimeLineBean timeLine) {
        EdtCmtActivity.start(rootView.getContext(), timeLine);
    }

    public void openRepost(TimeLineBean timeLine) {
        LogUtil.logDebug(TAG, "---onRepostClick---");
        EdtRpstDynmcActivity.start(rootView.getContext(), timeLine);
    }

    /**
     * getUser() is dereferenced without a check, so the bean must carry a user. The uid is passed
     * for both id arguments.
     */
    public void openProfile(TimeLineBean bean) {
        UserBean user = bean.getUser();
        Navigator.openShopWithProfile(AppUT.getContext(), user.getProfileUserType(), user.getUid(), user.getUid());
    }

    /**
     * Sent through reportTimeline. On code 1000 the bean is updated in place, for example likes 5
     * becomes 6. The adapter holds the same bean references, so notifyDataSetChanged shows the
     * change without a reload.
     */
    public void like(final TimeLineBean timeLine) {
        dataSource.reportTimeline(timeLine.getId(),
                new Callback<BaseDataBean<Object>>() {
                    @Override
                    public void onSuccess(BaseDataBean<Object> data) {
                        if (data.code == 1000) {
                            timeLine.setIs_likes(1);
                            timeLine.setLikes(timeLine.getLikes() + 1);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(LocalizedMessages.getLocalizedMsg(data));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.show(R.string.app_net_error);
                    }
                });
    }

    /**
     * Nothing is removed locally. On code 1000, event 3 is posted, and onEvent in this registered
     * layout reloads from page 1.
     */
    public void deleteTimeLine(final TimeLineBean timeLine) {
        dataSource.deleteTimeline(timeLine.getId(),
                new Callback<BaseDataBean<Object>>() {
                    @Override
                    public void onSuccess(BaseDataBean<Object> data) {
                        if (data.code == 1000) {
                            EventBus.getInstance().post(3, "");
                        } else {
                            ToastUtil
                                    .show(R.string.app_net_error);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.show(R.string.app_net_error);
                    }
                });
    }

    /**
     * The dialog reports its choice as an Integer in o[0]. Only 1 deletes; any other value just
     * closes the dialog.
     */
    private void confirmDelete(final TimeLineBean timeLine) {
        final ConfirmDialog dialog = new ConfirmDialog(rootView.getContext());
        dialog.setMessage(R.string.del_dynamic_tip);
        dialog.setCancelText(R.string.del_cmt_no);
        dialog.setConfirmText(R.string.del_cmt_yes);
        dialog.setListener(new SplashConfig.ConfirmCallback() {
            @Override
            public void onConfirm(Object... o) {
                int flag = (Integer) o[0];
                if (flag == 1) {
                    dialog.dismiss();
                    deleteTimeLine(timeLine);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onEvent(int what, Object message) {
        switch (what) {
            case 1:
            case 2:
            case 3:
            case 4:
                refresh = true;
                loadData(queryKey);
                break;
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Replacing rootView changes the context used later for screens, dialogs and toasts. The list
     * and layout found in initView stay as they are.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

}
