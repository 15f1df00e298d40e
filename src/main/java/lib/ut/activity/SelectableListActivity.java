/*
 * Shows groups of selectable children in an expandable list and either returns one picked child or
 * builds a multi-selection. The static factories pack groups, mode, title and options into the
 * intent; initData unpacks them, setViews expands groups, and child clicks drive the selection. In
 * mode 1 addChild and removeChild keep selectedChildren and the chips in flowLayout in step, and
 * the confirm button returns the list. In any other mode a tap on a child returns it at once.
 */
package lib.ut.activity;

import lib.ut.R;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.ut.AppUT;
import lib.ut.activity.base.BaseGroupListActivity;
import lib.ut.adapter.SelectableGroupAdapter;
import lib.ut.model.group.Child;
import lib.ut.model.group.Group;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.AbstractExpandableAdapter;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.util.ToastUtil;
import lib.ys.view.FlowLayout;

/**
 * 可选择的分组列表
 */
public class SelectableListActivity extends BaseGroupListActivity<Group> {

    /**
     * Returns the same adapter that getContentViewId's layout hosts; createExpandableAdapter is final,
     * so it is always a SelectableGroupAdapter.
     */
    @Override
    public ListAdapterBase createAdapter() {
        return createExpandableAdapter();
    }

    /**
     * Builds the base intent; initData reads the keys data, mode and title_id, so these names must
     * match on both sides.
     */
    public static Intent createIntent(ArrayList<Group> groupList, int mode,
                                      @StringRes int titleResId) {
        return new Intent(AppUT.getContext(), SelectableListActivity.class)
                .putExtra("data", groupList)
                .putExtra("mode", mode)
                .putExtra("title_id", titleResId);
    }

    /**
     * Like createIntent, but also passes isShowRight and sGroups. isShowRight adds the confirm
     * button in initNavBar; the children of sGroups become the starting selection in mode 1, and
     * their ids choose which groups open in setViews.
     */
    public static Intent createIntentWithRight(ArrayList<Group> groupList, int mode, boolean isShowRight,
                                               @StringRes int titleResId, ArrayList<Group> sGroups) {
        return new Intent(AppUT.getContext(), SelectableListActivity.class)
                .putExtra("data", groupList)
                .putExtra("mode", mode)
                .putExtra("isShowRight", isShowRight)
                .putExtra("selectable_selected", sGroups)
                .putExtra("title_id", titleResId);
    }

    /**
     * expand makes setViews open every group and is also returned from onGroupItemClick.
     */
    public static Intent createExpandIntent(ArrayList<Group> groupList, int mode,
                                            @StringRes int titleResId, boolean expand) {
        return createIntent(groupList, mode, titleResId).putExtra("selectable_expand", expand);
    }

    /**
     * initData inserts egroupList in front of groupList, so the extra groups appear first.
     */
    public static Intent createExtraIntent(ArrayList<Group> groupList, int mode,
                                           @StringRes int titleResId, ArrayList<Group> egroupList) {
        return createIntent(groupList, mode, titleResId).putExtra("selectable_extra", egroupList);
    }

    @Override
    public final int getContentViewId() {
        return R.layout.group_list_layout_no_divider;
    }

    @Override
    public final AbstractExpandableAdapter createExpandableAdapter() {
        return new SelectableGroupAdapter();
    }

    /**
     * Compared with 1 to choose multi-select; every other value picks a single child.
     */
    private int mode;
    private int titleId;
    /**
     * Upper bound on the size of selectedChildren; none of the factories here put max_count, so
     * their intents leave it at Integer.MAX_VALUE.
     */
    private int maxCount;
    private boolean showRight;
    private boolean expand;
    private ArrayList<Group> selectedGroups;
    /**
     * Allocated only in mode 1 and null otherwise; code that touches it runs only in that mode or
     * checks for null first.
     */
    private ArrayList<Child> selectedChildren;

    private FlowLayout flowLayout;
    private TextView tipView;

    @Override
    public void initData() {
        maxCount = getIntent().getIntExtra("max_count", Integer.MAX_VALUE);

        mode = getIntent().getIntExtra("mode", 0);
        titleId = getIntent().getIntExtra("title_id", 0);

        // 设置数据
        setData((ArrayList<Group>) getIntent().getSerializableExtra("data"));
        // Runs after setData, so inserting at index 0 puts the extra groups ahead of the main
        // data.
        ArrayList<Group> eGroups = (ArrayList<Group>) getIntent().getSerializableExtra("selectable_extra");
        if (eGroups != null) {
            addData(0, eGroups);
        }
        selectedGroups = (ArrayList<Group>) getIntent().getSerializableExtra("selectable_selected");
        ((SelectableGroupAdapter) getAdapter()).setSelectMode(mode);
        // 初始化已选中
        if (isSelectMode()) {
            // The starting selection is every child of every pre-selected group, flattened; for
            // groups with 2 and 3 children the list holds 5 before any tap. No chips are added to
            // flowLayout at this point.
            selectedChildren = new ArrayList<Child>();
            if (selectedGroups != null && selectedGroups.size() > 0) {
                for (Group group : selectedGroups) {
                    selectedChildren.addAll(group.getChildren());
                }
            }
        }
        expand = getIntent().getBooleanExtra("selectable_expand", false);
        showRight = getIntent().getBooleanExtra("isShowRight", false);

    }

    @Override
    public void initNavBar() {
        // 设置Title
        getNavBar().setTitle(titleId);
        // 初始化返回
        initBackBar();
        // The confirm button exists only when isShowRight was passed as true. It returns the live
        // selection list under selected_list, which is null outside mode 1.
        if (showRight) {
            setClickListener(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Child> result = getSelectedChildren();
                    Intent intent = new Intent();
                    intent.putExtra("selected_list", result);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        tipView = (TextView) findView(R.id.vip_display_tv_tip);
        flowLayout = (FlowLayout) findView(R.id.vip_countries_layout_flow);
    }

    @Override
    public void setViews() {
        super.setViews();
        // 初始化打开方式
        if (expand) {
            expandAll();
        }
        // Each pre-selected group is matched to the loaded data by its id field, and every
        // matching position is expanded, whether or not expand already opened them all.
        if (selectedGroups != null && selectedGroups.size() > 0) {
            // 展开已选中的Group
            for (Group group : selectedGroups) {
                List<Group> groups = getData();
                int len = groups.size();
                for (int i = 0; i < len; i++) {
                    if (groups.get(i).getInt(Group.GroupField.id) == group.getInt(Group.GroupField.id)) {
                        expandGroup(i);
                    }
                }
            }
        }
        // The tip is hidden here regardless of mode; removeChild shows it again only after the
        // selection becomes empty.
        goneView(tipView);
    }

    @Override
    public View createHeaderView() {
        // The header appears only in mode 1, the only mode that keeps a selection.
        return isSelectMode() ? inflate(R.layout.layout_selectable_list_header) : null;
    }

    private boolean isSelectMode() {
        return (mode == 1);
    }

    @Override
    public boolean onGroupItemClick(ExpandableListView parent, View v, final int groupPosition, long id) {
        // Hands the expand flag back as the click result, so a group click reports itself handled
        // only when the screen was opened with expand.
        return (expand);
    }

    @Override
    public final boolean onChildItemClick(ExpandableListView parent, View v, final int groupPosition,
                                          final int childPosition, final long id) {
        final Child child = (Child) getChild(groupPosition, childPosition);
        if (mode == 1) {
            // Children with type 1 never toggle or count against maxCount; they only reach the
            // onChildDeselected hook.
            if (child.getInt(Child.ChildField.type) == 1) {
                // type为1的Child不参与多选
                onChildDeselected(child);
            } else {
                boolean selected = child.getBoolean(Child.ChildField.selected);
                // Adding is refused once the list is full, but removing always works. With
                // maxCount 3 and 3 selected, tapping an unselected child shows the toast, while
                // tapping a selected one removes it.
                if (selectedChildren.size() >= maxCount && !selected) {
                    ToastUtil.show("数量超过限制");
                } else {
                    // The model's selected flag is flipped first, so the adapter draws the new
                    // state when addChild or removeChild calls notifyDataChanged.
                    child.put(Child.ChildField.selected, !selected);
                    updateSelection(child, !selected);
                }
            }
        } else {
            // Single-pick path: the hook runs before the result is set, then the child is returned
            // under selector_result and the screen closes.
            onChildPicked(child);
            Intent intent = new Intent();
            intent.putExtra("selector_result", child);
            setResult(RESULT_OK, intent);
            finish();
        }
        return true;
    }

    private void addChild(final Child child) {
        // This guard keeps one entry and one chip per child, relying on Child.equals.
        if (!selectedChildren.contains(child)) {
            selectedChildren.add(child);
            // Tapping the chip removes the child through removeChild, the same path as deselecting
            // it in the list.
            ProfileBinder.addSelectedItem(child, flowLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeChild(child);
                }
            });
            showView(flowLayout);
            goneView(tipView);
            notifyDataChanged();
        }
    }

    private void removeChild(final Child child) {
        for (Child item : selectedChildren) {

        }

        selectedChildren.remove(child);
        // Each chip is expected to carry its Child as its view tag. The first chip whose tag
        // equals the child is removed, and the scan stops there.
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View v = flowLayout.getChildAt(i);
            Child cCountry = (Child) v.getTag();
            if (cCountry.equals(child)) {
                flowLayout.removeViewAt(i);
                break;
            }
        }
        // When the last child goes, the flow layout is hidden and the tip is shown instead.
        if (selectedChildren.isEmpty()) {
            goneView(flowLayout);
            showView(tipView);
        }
        // Resets the model flag because chip taps reach this method without passing through
        // onChildItemClick.
        child.put(Child.ChildField.selected, false);
        notifyDataChanged();
    }

    private void updateSelection(Child child, boolean added) {
        if (added) {
            addChild(child);
        } else {
            removeChild(child);
        }
    }

    protected void onChildPicked(Child child) {
        // 单选模式下选择child的时候调用，可重写
    }

    protected void onChildDeselected(Child child) {
        // 多选模式下点击type为1的Child时调用，可重写
    }

    /**
     * Returns the list object this activity keeps, not a copy, so callers see later changes,
     * including the clear in onDestroy.
     */
    protected ArrayList<Child> getSelectedChildren() {
        return this.selectedChildren;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers modes other than 1, where the list was never created.
        if (selectedChildren != null) {
            selectedChildren.clear();
            selectedChildren = null;
        }
    }
}
