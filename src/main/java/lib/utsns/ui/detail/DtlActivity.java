/*
 * Shows one timeline post with its repost, comment and like lists and the actions that can be
 * taken on it. The post arrives either as a TimeLineBean extra, which is drawn at once, or as an
 * id alone. In both cases initViews settles postId and initData fetches the post by that id, so
 * the screen redraws with server data. The three lists are fragments in a ViewPager kept in step
 * with DtlTabView: tapping a tab sets the page, and a page change highlights the tab. Changes made
 * elsewhere arrive as EventBus events 2, 4, 6 and 7, and each one reloads the post. For this to
 * work, the registration in onCreate must be matched by unregisterAll in onDestroy.
 */
package lib.utsns.ui.detail;

import lib.utsns.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import java.util.List;

import lib.ut.AppUT;
import lib.ut.dialog.ConfirmDialog;
import lib.ut.ui.Navigator;
import lib.utsns.common.base.BaseActivity;
import lib.utsns.common.base.BaseFragment;
import lib.utsns.common.event.EventBus;
import lib.utsns.common.event.Subscriber;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.TimeLineBean;
import lib.utsns.net.bean.ToUserBean;
import lib.utsns.ui.detail.frag.cmt.DtlCmtFragment;
import lib.utsns.ui.detail.frag.rpst.DtlRpstFragment;
import lib.utsns.ui.detail.frag.up.DtlUpFragment;
import lib.utsns.ui.detail.view.DtlTabView;
import lib.utsns.ui.edit.cmt.EdtCmtActivity;
import lib.utsns.ui.edit.rpst.EdtRpstDynmcActivity;
import lib.utsns.ui.report.ReportActivity;
import lib.utsns.ui.text.LocalizedMessages;
import lib.utsns.ui.timeline.callback.Callback;
import lib.utsns.ui.timeline.callback.TimelineRequest;
import lib.utsns.ui.tl.view.TL_DetailPicView;
import lib.utsns.ui.tl.view.TL_DetailSourceView;
import lib.utsns.ui.tl.view.TL_DtlBottomView;
import lib.utsns.ui.tl.view.TL_ItemBottomView;
import lib.utsns.ui.tl.view.TL_ItemTopView;
import lib.ys.config.SplashConfig;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

public class DtlActivity extends BaseActivity implements Subscriber {

    /**
     * Opens the detail screen with a full post. initViews takes the id from it, and initData draws
     * it before the refresh request returns.
     */
    public static void start(Context context, TimeLineBean timeLine) {
        Intent intent = new Intent();
        intent.putExtra("TimeLineBean", timeLine);
        intent.setClass(context, DtlActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the detail screen with only a post id, so nothing is drawn until requestTimeLine
     * answers. The source view also uses this to open an embedded post.
     */
    public static void startById(Context context, String timelineId) {
        Intent intent = new Intent();
        intent.putExtra("", timelineId);
        intent.setClass(context, DtlActivity.class);
        context.startActivity(intent);
    }


    TL_ItemTopView itemTopView;

    TL_DetailPicView picView;

    TL_DetailSourceView sourceView;

    DtlTabView tabView;

    public TL_DtlBottomView bottomView;

    private ViewPager viewPager;

    private DtlRpstFragment rpstFragment;
    private DtlCmtFragment cmtFragment;
    private DtlUpFragment upFragment;

    /**
     * The current post. Each successful fetch replaces it, and the bottom bar's actions work on
     * it.
     */
    private TimeLineBean timeLine;
    /**
     * The id that every request and every list fragment uses. It comes from the bean when one is
     * passed, and from the id extra otherwise.
     */
    private String postId = "";
    private TimelineRequest timeLineService = new TimelineRequest();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to events 2, 4, 7 and 6, and onEvent handles all of them by reloading the
        // post.
        EventBus.getInstance().register
                (this, true, 2, 4, 7, 6);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity goes away, so events posted later no longer reach it.
        EventBus.getInstance().unregisterAll(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dtl_activity;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        timeLine = (TimeLineBean) intent.getSerializableExtra("TimeLineBean");
        postId = intent.getStringExtra("");
        // A passed bean wins over the id extra, so callers of start() do not need to add the id.
        if (timeLine != null) {
            postId = timeLine.getId();
        }
        // With no id there is nothing to load, so the screen closes.
        if (StringUtils.isEmpty(postId)) {
            finish();
        }
    }

    @Override
    protected void initListeners() {
        setTitleBarTitle(getResources().getString(R.string.dtl_title));

        itemTopView = findViewById(R.id.dtl_item_top_layout);
        itemTopView.setOnItemTopBtnClickListener(new TL_ItemTopView.OnItemTopBtnClickListener() {
            @Override
            public void onImageClick(View view, TimeLineBean timeLine) {
                openProfile(timeLine);
            }

            @Override
            public void onNameClick2(View view, TimeLineBean timeLine) {
                openProfile(timeLine);
            }

            @Override
            public void onReportClick(View view, TimeLineBean timeLine) {
                ReportActivity.launchForTimeLine(DtlActivity.this, timeLine);
            }

            @Override
            public void onDeleteClick(View view, TimeLineBean timeLine) {
                confirmDelete(timeLine);
            }
        });

        picView = findViewById(R.id.dtl_item_pic_layout);
        sourceView = findViewById(R.id.dtl_item_source_layout);
        if (sourceView != null) {
            sourceView.setOnActionListener(new TL_DetailSourceView.ActionListener() {
                @Override
                public void onAction(View view, TimeLineBean timeline) {
                    // Nothing happens unless the embedded post has both content and a post id.
                    ToUserBean toUser = timeline.getTo_user();
                    if (toUser == null || StringUtils.isEmpty(toUser.getContent()) || StringUtils.isEmpty(toUser
                            .getPost_id())) {
                        return;
                    }

                    if (toUser.getSource_type() == 1) {//source type为1，直接跳转到需求详情
                        Intent demandIntent = new Intent("yt.co.app.app.publish_demand_detail");
                        demandIntent.putExtra("demandType", toUser.getDemand_type());
                        demandIntent.putExtra("demand_id", toUser.getPost_id());
                        demandIntent.putExtra("uid", toUser.getUid());
                        startActivity(demandIntent);
                    } else {
                        // Any other source type opens another DtlActivity by the embedded post id.
                        startById(DtlActivity.this, toUser.getPost_id());
                    }
                }
            });
        }

        tabView = findViewById(R.id.dtl_item_bottom_layout);
        // Tab taps only move the pager; the tab highlight follows from onPageSelected.
        tabView.setOnTabBtnClickListener(new DtlTabView.TabClickListener() {
            @Override
            public void onRepostSelected(View v) {
                onRpstBtnClick(v);
            }

            @Override
            public void onCommentSelected(View v) {
                onCmtBtnClick(v);
            }

            @Override
            public void onUpSelected(View v) {
                onUpBtnClick(v);
            }
        });

        // Pages 0, 1 and 2 are the repost, comment and like lists. These are the same indices used
        // by the tab handlers and by selectTab.
        final PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.dtl_viewPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        bottomView = findViewById(R.id.dtl_bottom_layout);
        // the bar acts on the post, so it shows once the post has loaded
        bottomView.setVisibility(View.GONE);
        // Each action works on the timeLine field rather than on the callback argument, so it
        // always uses the latest fetched copy of the post.
        bottomView.setOnActionListener(new TL_ItemBottomView.ActionListener() {
            @Override
            public void onRepost(View item, TimeLineBean timeline) {
                editRepost(timeLine);
            }

            @Override
            public void onComment(View item, TimeLineBean timeline) {
                editComment(timeLine);
            }

            @Override
            public void onLike(View item, TimeLineBean timeline) {
                praise(timeLine);
            }
        });
    }

    @Override
    protected void initData() {
        // Draws the passed bean at once; the request below then replaces it with the server copy.
        if (timeLine != null) {
            showTimeLine(timeLine);
        }

        requestTimeLine();
    }


    @Override
    public void onEvent(int eventId, Object data) {
        // Events 2, 4, 6 and 7 all fetch the post again so the header reflects changes made
        // elsewhere. Other ids are ignored.
        switch (eventId) {
            case 2:
            case 4:
            case 6:
            case 7:
                requestTimeLine();
                break;
        }
    }

    private void requestTimeLine() {
        // Fetches the post by postId. Success goes to onTimeLineLoaded and failure goes to
        // onRequestError.
        timeLineService.loadFriendsTimeline(postId, new Callback<BaseDataBean<List<TimeLineBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<TimeLineBean>> pack) {
                onTimeLineLoaded(pack);
            }

            @Override
            public void onError(Exception e) {
                Log.e("", "getTimelineDtl onFailure");
                onRequestError(e);
            }
        });
    }

    private void onTimeLineLoaded(BaseDataBean<List<TimeLineBean>> pack) {
        hideLoading();
        // Only code 1000 with a non-empty list counts as found, and the first element is taken as
        // the post. Any other answer shows the server message and leaves the screen as it was.
        if (pack.code == 1000 && pack.data != null && pack.data.size() != 0) {
            timeLine = pack.data.get(0);
            showTimeLine(timeLine);
        } else {
            ToastUtil.show(LocalizedMessages.getLocalizedMsg(pack));
        }
    }

    private void onRequestError(Exception e) {
        ToastUtil.show(R.string.app_net_error);
        showNetError();
    }

    private void showTimeLine(TimeLineBean timeLine) {
        if (timeLine == null) {
            showNetError();
        } else {
            itemTopView.setData(timeLine);
            // Both optional bodies are hidden first, then at most one is shown according to
            // is_type. A value of 0 shows the pictures, 1 shows the source view, and any other
            // value shows neither.
            picView.setVisibility(View.GONE);
            sourceView.setVisibility(View.GONE);
            if (timeLine.getIs_type() == 0) {
                if (picView != null) {
                    picView.setVisibility(View.VISIBLE);
                    picView.setData(timeLine);
                }
            } else if (timeLine.getIs_type() == 1) {
                if (sourceView != null) {
                    sourceView.setVisibility(View.VISIBLE);
                    sourceView.setData(timeLine);
                }
            }
            tabView.setTimeLine(timeLine);
            bottomView.setData(timeLine);
            // The bottom bar appears only now, once there is a post for its actions to work on.
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the pager to the repost list. Because of the guard, tapping the tab that is already
     * current changes nothing; the tab highlight is left to onPageSelected.
     */
    public void onRpstBtnClick(View v) {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }

    public void onCmtBtnClick(View v) {
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1);
        }
    }

    public void onUpBtnClick(View v) {
        if (viewPager.getCurrentItem() != 2) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * Mirrors a page change onto the tab view. Positions outside 0 to 2 are ignored.
     */
    public void selectTab(int position) {
        switch (position) {
            case 0:
                tabView.onRepostClick();
                break;
            case 1:
                tabView.onCmtClic();
                break;
            case 2:
                tabView.onUpClick();
                break;
        }
    }

    public void openProfile(TimeLineBean timeLine) {
        // Opens the author's profile, passing the user's uid for both id arguments.
        Navigator.openShopWithProfile(AppUT.getContext(), timeLine.getUser().getProfileUserType(), timeLine
                .getUser().getUid(), timeLine.getUser().getUid());
    }

    public void deleteTimeLine(TimeLineBean data) {
        // On code 1000 it posts event 3 and closes the screen. Any other code, or a failed
        // request, shows the network-error toast and the screen stays open.
        timeLineService.deleteTimeline(data.getId(), new Callback<BaseDataBean<Object>>() {
            @Override
            public void onSuccess(BaseDataBean<Object> t) {
                if (t.code == 1000) {
                    EventBus.getInstance().post(3, "");
                    DtlActivity.this.finish();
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
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTip(R.string.del_dynamic_tip);
        dialog.setCancelText(R.string.del_cmt_no);
        dialog.setConfirmText(R.string.del_cmt_yes);
        dialog.setCallback(new SplashConfig.ConfirmCallback() {
            @Override
            public void onConfirm(Object... args) {
                // An args[0] of 1 means confirm. The dialog closes in either case, and only a
                // confirm goes on to delete.
                if ((Integer) args[0] == 1) {
                    dialog.close();
                    deleteTimeLine(timeLine);
                } else {
                    dialog.close();
                }
            }
        });
        dialog.open();
    }

    public void editRepost(TimeLineBean timeLine) {
        EdtRpstDynmcActivity.start(this, timeLine);
    }

    //跳转到发布评论页面
    public void editComment(TimeLineBean timeLine) {
        EdtCmtActivity.start(this, timeLine);
    }

    public void praise(TimeLineBean timeLine) {
        // Sends the like request by post id. On code 1000 it posts event 6; this activity
        // subscribes to that event, so onEvent fetches the post again. Other codes show the server
        // message.
        timeLineService.reportTimeline(timeLine.getId(), new Callback<BaseDataBean<Object>>() {

            @Override
            public void onError(Exception e) {
                ToastUtil.show(R.string.app_net_error);
            }

            @Override
            public void onSuccess(BaseDataBean<Object> t) {
                if (t.code == 1000) {
                    EventBus.getInstance().post(6, "");
                } else {
                    ToastUtil.show(LocalizedMessages.getLocalizedMsg(t));
                }
            }
        });
    }

    /**
     * FragmentPagerAdapter only calls getItem for a page whose fragment the manager does not
     * already hold. The stored fragment fields therefore point at whichever fragment was created
     * last for each page.
     */
    public class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Three fixed pages, one for each tab.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {

            BaseFragment fragment = null;
            switch (position ) {
                case 0:
                    rpstFragment = DtlRpstFragment.newInstance(postId);
                    fragment = rpstFragment;
                    break;
                case 1:
                    cmtFragment = DtlCmtFragment.newInstance(postId);
                    fragment = cmtFragment;
                    break;
                case 2:
                    upFragment = DtlUpFragment.newInstance(postId);
                    fragment = upFragment;
                    break;
                // Positions out of range fall back to the repost list.
                default:
                    rpstFragment = DtlRpstFragment.newInstance(postId);
                    fragment = rpstFragment;
                    break;
            }
            return fragment;
        }
    }
}
