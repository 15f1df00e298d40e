/*
 * Profile screen base that wraps the form in a swipe-refresh layout and leaves data loading to the
 * subclass through loadData. findViews turns on pull-to-refresh; its callback sets view state 2
 * and calls loadData. A retry click also calls loadData, and startRefresh and stopRefresh show or
 * hide the layout's spinner. Title bars, profile rows and the scan header work as in the plain
 * profile base, but here both bars carry a settings button on the right, and a granted permission
 * result starts nothing.
 */
package lib.ut.profile;

import lib.ut.R;
import android.view.View;

import lib.ut.AppUT;
import lib.ut.activity.SetupActivity;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.frag.base.ContentBaseFragment;
import lib.ut.item.base.FormItem;
import lib.ut.model.Profile;
import lib.ut.model.order.OsUnit;
import lib.ut.model.order.OsUnit.OsUnitField;
import lib.ut.model.order.OsUnitManager;
import lib.ut.stats.EventBus;
import lib.ut.ui.ProfileBinder;
import lib.ut.ui.UiUtil;
import lib.ys.config.SplashConfig;
import lib.ys.decor.DecorViewEx.TitleBarState;
import lib.ys.ex.TitleBarEx;
import lib.ys.form.FormItemEx.FormField;
import lib.ys.view.swipeRefresh.base.BaseSRLayout;
import lib.ys.view.swipeRefresh.interfaces.SRListener;

public abstract class ProfileRefreshFragment extends ContentBaseFragment {

    private TitleBarEx titleBar;
    /**
     * Assigned in findViews; startRefresh and stopRefresh check it for null, so calls made before
     * findViews do nothing.
     */
    public BaseSRLayout refreshLayout;
    boolean showScan = true;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initTitleBar() {
        setTitleText(R.string.main_tab_mine);
        if (AppUT.getChannel().equals("customer")) {
            UiUtil.setDarkBackAction(getTitleBar(), getActivity());
        } else {
            getTitleBar().addViewLeft(R.drawable.title_setting_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(SetupActivity.class);
                }
            });
        }
        // On this bar the right button opens settings, not the profile page, so no approval check
        // is made.
        getTitleBar().addViewRight(R.drawable.title_setting_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetupActivity.class);
            }
        });
        getTitleBar().setAlpha(0);
    }

    @Override
    public void findViews() {
        super.findViews();
        refreshLayout = findView(R.id.sr_scroll_layout);
        titleBar = findView(R.id.profile_display_title_bar_light);
        // Pull-to-refresh is switched on explicitly. The listener always allows both refresh and
        // load more, but onLoadMore does nothing, so only a refresh triggers a reload.
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setSRListener(new SRListener() {
            @Override
            public void onRefresh() {
                setViewState(2);
                loadData();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public boolean canRefresh() {
                return true;
            }

            @Override
            public boolean canLoadMore() {
                return true;
            }
        });
    }

    @Override
    public void setViews() {
        super.setViews();
        titleBar.setBackgroundAlpha(0);
        titleBar.addViewRight(R.drawable.title_setting_selector_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetupActivity.class);
            }
        });
        bindTitleBarAlpha(dpToPx(44F) * 2, getTitleBar(), 1);
        if (showScan) {
            ProfileBinder.bindProfileHeader(getHeaderView(), Profile.getInstance(), false, this);
            setOnClickListener(R.id.profile_header_layout_scan);
        }
    }

    @Override
    protected void onRetryClick() {
        // The base retry handling runs first, then the subclass reloads its data.
        super.onRetryClick();
        loadData();
    }

    @Override
    protected TitleBarState getTitleBarState() {
        return TitleBarState.above;
    }

    protected void addProfileItem(int unitIndex) {
        OsUnit unit = OsUnitManager.getUnit(unitIndex);
        // Type 26 must match the check in onItemClick, and related keeps unitIndex so the click
        // can be routed to onItemClicked.
        addItem(createItem(26).enable(true)
                .text(unit.getString(OsUnitField.text))
                .drawable(unit.getInt(OsUnitField.drawable_id))
                .related(unitIndex)
        );
    }

    @Override
    public View createHeaderView() {
        return inflateView(R.layout.layout_profile_header);
    }

    @Override
    protected void onItemClick(View view, int position) {
        FormItem item = getItem(position);
        if (item.getType() == 26) {
            onItemClicked(item.getInt(FormField.related));
        }
    }

    protected abstract void onItemClicked(int related);

    /**
     * Finds the row by the related value set in addProfileItem, stores the text resource id and
     * refreshes only that row.
     */
    protected void updateItemText(int related, int text) {
        ((FormItem) getItemByRelated(related)).put(FormField.text, text);
        refreshItem((Object) related);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.profile_header_layout_scan) {
            // The scan header only posts event 21; nothing here opens a scan screen.
            EventBus.getInstance().post(21);
        }
    }

    @Override
    public void onPermissionResult(int requestCode, int result) {
        switch (result) {
            case 0:
                // A granted result (0) starts nothing; any other result shows the
                // camera-permission toast.
                break;
            default:
                showToast(new int[]{R.string.toast_please_granted_camera_permission});
                break;
        }
    }

    @Override
    protected boolean isScrollable() {
        return true;
    }

    protected void showCompleteInfoDialog() {
        ConfirmDialog2 dialog = new ConfirmDialog2(getContext());
        dialog.setTitle(R.string.title_complete_info);
        dialog.setContent(R.string.title_info_not_complete);
        dialog.setConfirmText(R.string.set_info);
        dialog.setOnConfirmListener(new SplashConfig.ConfirmCallback() {
            @Override
            public void onConfirm(Object... data) {
                notifyEvent(17);
            }
        });
        dialog.show();
    }

    public void setShowScan(boolean showScan) {
        this.showScan = showScan;
    }

    @Override
    public final void startRefresh() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(true);
    }

    @Override
    public final void stopRefresh() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    /**
     * The subclass loads its data here; it is called on pull-to-refresh and after a retry click.
     */
    public abstract void loadData();
}
