/*
 * Shows the comments on one post as a paged list, along with per-comment menus for replying,
 * deleting and reporting. The post id comes from the fragment arguments. loadComments asks for 20
 * comments per page, and onCommentsLoaded merges the answer into the comments list, advances page,
 * and switches load-more off once a short page arrives. Deletes run in a bolts background task and
 * post event 7 on success. Both this fragment and the detail activity handle that event by
 * reloading. Registration in onCreateView is undone in onDestroyView, so events reach the fragment
 * only while its view exists.
 */
package lib.utsns.ui.detail.frag.cmt;

import bolts.Task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import java.util.concurrent.Callable;

import lib.ut.AppUT;
import lib.ut.dialog.ConfirmDialog;
import lib.ut.model.Profile;
import lib.ut.ui.Navigator;
import lib.utsns.common.base.BaseFragment;
import lib.utsns.common.dialog.ListPopDialog;
import lib.utsns.common.event.EventBus;
import lib.utsns.common.event.Subscriber;
import lib.utsns.net.SnsApi;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.CmtBean;
import lib.utsns.net.bean.MsgCmtSubBean;
import lib.utsns.ui.edit.dnmc.EdtDynmcActivity;
import lib.utsns.ui.edit.rply.EdtRplyActivity;
import lib.utsns.ui.report.ReportActivity;
import lib.utsns.ui.text.LocalizedMessages;
import lib.utsns.ui.timeline.callback.Callback;
import lib.utsns.ui.timeline.callback.TimelineRequest;
import lib.ys.config.SplashConfig;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

public class DtlCmtFragment extends BaseFragment implements Subscriber {

    /**
     * Stores the post id in the arguments, where initViews reads it back.
     */
    public static DtlCmtFragment newInstance(String postId) {
        Bundle args = new Bundle();
        args.putString("post_id", postId);
        DtlCmtFragment fragment = new DtlCmtFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.tv_service_type_content_)
    SmartRefreshLayout dtlRpstRefreshLayout;

    @BindView(R.id.tv_service_type_fee_scale_)
    RecyclerView dtlRpstRecyclerView;

    CmtListAdapter adapter;

    private String postId = "";

    private TimelineRequest timeLineService = new TimelineRequest();
    /**
     * All comments loaded so far, in page order. A refresh clears it before adding the new page.
     */
    private ArrayList<CmtBean> comments = new ArrayList<>();
    /**
     * The next page to request, counted from 1. It advances only after a successful answer that
     * carries data.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Events 4, 5 and 7 each reload the first page of comments.
        EventBus.getInstance().register(this, true, 4, 5,
                7);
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
        // Without a post id there is nothing to list, so the hosting activity is closed.
        postId = getArguments().getString("post_id");
        if (StringUtils.isEmpty(postId)) {
            getActivity().finish();
        }
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh is switched off. Full reloads come from initData, the retry button and
        // events, while load-more pages in further comments.
        dtlRpstRefreshLayout.setEnableRefresh(false);
        dtlRpstRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadComments(true);
            }
        });
        dtlRpstRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadComments(false);
            }
        });
        dtlRpstRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        dtlRpstRecyclerView.setLayoutManager(manager);
        adapter = new CmtListAdapter();
        dtlRpstRecyclerView.setAdapter(adapter);
        // Tapping a row opens the comment menu. The comment and nickname handlers both open the
        // commenter's profile, and a sub-comment opens the reply menu.
        adapter.setItemClickListener(new CmtListAdapter.CmtItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, CmtBean cmt) {
                showCommentMenu(cmt);
            }
        });
        adapter.setClickListener(new CmtListAdapter.CmtClickListener() {
            @Override
            public void onCommentClick(View v, CmtBean cmt) {
                openProfile(cmt);
            }

            @Override
            public void onNicknameClick(View v, CmtBean cmt) {
                openProfile(cmt);
            }

            @Override
            public void onSubCommentClick(View v, CmtBean parentCmt, MsgCmtSubBean childCmt) {
                showReplyMenu(parentCmt, childCmt);
            }
        });
    }

    @Override
    protected void initData() {
        loadComments(true);
    }

    @Override
    protected void onTitleRightClick() {
        EdtDynmcActivity.start(getActivity());
    }

    @Override
    protected void onRetryClick() {
        loadComments(true);
    }

    /**
     * A refresh starts again from page 1 and re-enables load-more, which an earlier short page may
     * have switched off. The page size of 20 is also passed on so the answer can be compared with
     * it.
     */
    private void loadComments(final boolean refresh) {
        if (refresh) {
            page = 1;
            dtlRpstRefreshLayout.setEnableLoadMore(true);
        }
        timeLineService.loadComments(postId, page, 20, new Callback<BaseDataBean<List<CmtBean>>>() {

            @Override
            public void onSuccess(BaseDataBean<List<CmtBean>> t) {
                onCommentsLoaded(t, refresh, 20);
            }

            @Override
            public void onError(Exception e) {
                onRequestError(e);
            }
        });
    }

    private void onCommentsLoaded(BaseDataBean<List<CmtBean>> pack, boolean refresh,
                                  int pageSize) {
        hideLoading();
        if (pack.code == 1000) {
            if (pack.data != null) {
                // page advances even for an empty list, but the load-more check below then stops
                // further requests.
                page++;
                if (refresh) {
                    comments.clear();
                }
                comments.addAll(pack.data);
            }
            if (refresh) {
                dtlRpstRefreshLayout.finishRefresh();
            } else {
                dtlRpstRefreshLayout.finishLoadMore();
            }
            // A page shorter than 20 means there is nothing more to fetch. For example, a refresh
            // that returns 7 comments turns load-more off because 20 > 7, while a full 20 leaves
            // load-more on with page at 2.
            if (pack.data != null && pack.data != null && pageSize > pack.data.size()) {
                dtlRpstRefreshLayout.setEnableLoadMore(false);
            }
            if (comments.size() == 0) {//没有数据
                showNoData();
            }
            // The whole list is handed to the adapter each time, not just the new page.
            adapter.setComments(comments);
        } else {
            // Both spinners are stopped because either kind of load may have been running; then
            // the error view and the server message are shown.
            dtlRpstRefreshLayout.finishRefresh();
            dtlRpstRefreshLayout.finishLoadMore();
            showNetError();
            ToastUtil.show(LocalizedMessages.getLocalizedMsg(pack));
        }
    }

    private void onRequestError(Exception e) {
        Toast.makeText(getActivity(), R.string.app_net_error, Toast.LENGTH_SHORT).show();
        dtlRpstRefreshLayout.finishRefresh();
        dtlRpstRefreshLayout.finishLoadMore();
        // A failed load-more keeps the comments already shown; the error view only replaces an
        // empty list.
        if (comments.size() == 0) {
            showNetError();
        }
    }

    /**
     * The menu always holds three items: reply first and cancel last, with either delete or report
     * in the middle.
     */
    private void showCommentMenu(final CmtBean cmt) {
        final ListPopDialog dialog = new ListPopDialog(getActivity());
        dialog.setGravity2(Gravity.BOTTOM);
        ArrayList<ListPopDialog.Item> items = new ArrayList<>();
        ListPopDialog.Item replyItem = new ListPopDialog.Item();
        replyItem.text = "";
        replyItem.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Passes null for the sub-comment, unlike the reply menu, which passes the chosen
                // reply.
                EdtRplyActivity.start(getActivity(), postId, cmt, null);
            }
        };
        items.add(replyItem);
        // Delete is offered only when the user is logged in and their uid equals the comment
        // author's uid. Anyone else gets report instead.
        if (Profile.getInstance().isLogin() && Profile.getInstance().getUid().equals(cmt.getUser
                ().getUid())) {
            ListPopDialog.Item deleteItem = new ListPopDialog.Item();
            deleteItem.text = "";
            deleteItem.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    confirmDeleteComment(cmt.getId());
                }
            };
            items.add(deleteItem);
        } else {
            ListPopDialog.Item reportItem = new ListPopDialog.Item();
            reportItem.text = "";
            reportItem.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ReportActivity.launchForCmt(getActivity(), cmt);
                }
            };
            items.add(reportItem);
        }
        ListPopDialog.Item cancelItem = new ListPopDialog.Item();
        cancelItem.text = "";
        cancelItem.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        items.add(cancelItem);
        dialog.setItems(items);
        dialog.show();
    }

    @Override
    public void onEvent(int eventId, Object data) {
        switch (eventId) {
            case 4:
            case 5:
            case 7:
                loadComments(true);
                break;
        }
    }

    public void openProfile(CmtBean cmtBean) {
        // Opens the commenter's profile, using the uid for both id arguments.
        Navigator.openShopWithProfile(AppUT.getContext(), cmtBean.getUser().getProfileUserType(), cmtBean
                .getUser().getUid(), cmtBean.getUser().getUid());
    }

    /**
     * Asks for confirmation before deleting a comment. An args[0] of 1 means confirm, and the
     * dialog closes in either case.
     */
    private void confirmDeleteComment(final String commentId) {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTip(R.string.del_cmt_tip);
        dialog.setCancelText(R.string.del_cmt_no);
        dialog.setConfirmText(R.string.del_cmt_yes);
        dialog.setCallback(new SplashConfig.ConfirmCallback() {
            @Override
            public void onConfirm(Object... args) {
                if ((Integer) args[0] == 1) {
                    dialog.close();
                    deleteComment(commentId);
                } else {
                    dialog.close();
                }
            }
        });
        dialog.open();
    }

    /**
     * Follows the same flow as confirmDeleteComment but shows the sub-comment tip. The reply is
     * removed through the same deleteComment request.
     */
    private void confirmDeleteReply(final String replyId) {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTip(R.string.del_sub_cmt_tip);
        dialog.setCancelText(R.string.del_cmt_no);
        dialog.setConfirmText(R.string.del_cmt_yes);
        dialog.setCallback(new SplashConfig.ConfirmCallback() {
            @Override
            public void onConfirm(Object... args) {
                if ((Integer) args[0] == 1) {
                    dialog.close();
                    deleteComment(replyId);
                } else {
                    dialog.close();
                }
            }
        });
        dialog.open();
    }

    private void deleteComment(final String commentId) {
        // request runs in the background, the result is handled on the UI thread
        Task.call(new Callable<BaseDataBean<Object>>() {
            @Override
            public BaseDataBean<Object> call() throws Exception {
                return SnsApi.deleteComment(commentId);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new bolts.Continuation<BaseDataBean<Object>, Object>() {
            @Override
            public Object then(Task<BaseDataBean<Object>> task) throws Exception {
                // A null result shows the network-error toast. Code 1000 posts event 7, which
                // reloads this list and the post. Code 60000 posts event 4 on the lib.ut.stats bus
                // instead, and any other code shows the server message.
                if (task.getResult() != null) {
                    if (task.getResult().code == 1000) {
                        ToastUtil.show("");
                        EventBus.getInstance().post(7, "");
                    } else if (task.getResult().code == 60000) {
                        lib.ut.stats.EventBus.getInstance().post(4);
                    } else {
                        ToastUtil.show(task.getResult().msg);
                    }
                } else {
                    ToastUtil.show(R.string.app_net_error);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Offers two items plus cancel: delete when the reply is the user's own, otherwise reply to
     * it.
     */
    private void showReplyMenu(final CmtBean parent, final MsgCmtSubBean sub) {
        final ListPopDialog dialog = new ListPopDialog(getActivity());
        dialog.setGravity2(Gravity.BOTTOM);
        ArrayList<ListPopDialog.Item> items = new ArrayList<>();
        if (Profile.getInstance().isLogin() && Profile.getInstance().getUid().equals(sub.getUser
                ().getUid())) {
            ListPopDialog.Item deleteItem = new ListPopDialog.Item();
            deleteItem.text = "";
            deleteItem.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    confirmDeleteReply(sub.getId());
                }
            };
            items.add(deleteItem);
        } else {
            ListPopDialog.Item replyItem = new ListPopDialog.Item();
            replyItem.text = "";
            replyItem.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    EdtRplyActivity.start(getActivity(), postId, parent, sub);
                }
            };
            items.add(replyItem);
        }
        ListPopDialog.Item cancelItem = new ListPopDialog.Item();
        cancelItem.text = "";
        cancelItem.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        items.add(cancelItem);
        dialog.setItems(items);
        dialog.show();
    }
}
