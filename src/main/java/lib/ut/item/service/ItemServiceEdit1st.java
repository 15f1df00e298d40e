/*
 * Shows one tappable tile for each top-level category (Cu) in the data field, laid out in a flow
 * layout, and tracks the selected flags of all their second-level entries (CuL2). bindView indexes
 * every CuL2 by id, copies saved selections from data2, then adds one tile per category in list
 * order. Tapping a tile opens ServL2DialogActivity with that category's sub-list. The dialog's
 * result updates the flags by id, and refreshSelection marks a tile selected when any of its
 * entries is selected. bindView must run before onActivityResult, deselect or refreshSelection,
 * because it sets flowLayout and selectedItems.
 */
package lib.ut.item.service;

import lib.ut.R;
import android.support.annotation.NonNull;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.ut.activity.dialog.ServL2DialogActivity;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ut.model.CuL2;
import lib.ut.model.config.Cu;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.collection.OrderedMap;
import lib.ys.common.ScreenUtil;
import lib.ys.effect.ViewPressIn;
import lib.ys.util.res.ResUtil;
import lib.ys.util.view.LayoutUtil;
import lib.ys.view.FlowLayout;

/**
 * 服务编辑列表
 * 用于显示服务内容种类
 */
public class ItemServiceEdit1st extends FormItem {
    /**
     * Prefix of the drawable name for each tile, so a category with id 5 looks up the drawable
     * "demand_selector_id_5".
     */
    private static final String DEMAND_SELECTOR_PREFIX = "demand_selector_id_";

    /**
     * Holds one child per category, in the same order as the data list; refreshSelection relies on
     * that index match.
     */
    private FlowLayout flowLayout;
    // 所有种类的二级类目，按id索引
    private OrderedMap<String, CuL2> selectedItems;

    @Override
    protected void initView(BaseViewHolder holder) {
        bindView((FormItemHolder2) holder);
    }

    @NonNull
    @Override
    public int getType() {
        return 60;
    }

    @Override
    public boolean check() {
        return true;
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_service_edit_1st;
    }

    protected void bindView(FormItemHolder2 holder) {
        super.initHolder(holder);

        this.flowLayout = holder.getFlowLayout();

        List<Cu> items = getList(FormField.data);

        // 1. 收集所有二级类目
        selectedItems = new OrderedMap<>();
        for (Cu item : items) {
            List<CuL2> subItems = item.getList(Cu.CuField.lower_level);
            if (subItems != null) {
                for (CuL2 subItem : subItems) {
                    // Entries are indexed by id so that results from the dialog, which arrive as
                    // separate deserialized objects, can be matched back to them.
                    selectedItems.put(subItem.getString(CuL2.CuL2Field.id), subItem);
                }
            }
        }

        // 2. 设置已经选中的项目
        ArrayList<CuL2> dbItems = (ArrayList<CuL2>) getList(FormField.data2);
        // Only the selected flag is taken from data2, and saved entries whose id is not among the
        // current categories are skipped.
        if (dbItems != null && dbItems.size() > 0) {
            for (CuL2 dbItem : dbItems) {
                CuL2 item = selectedItems.getByKey(dbItem.getString(CuL2.CuL2Field.id));
                if (item != null) {
                    boolean selected = dbItem.getBoolean(CuL2.CuL2Field.selected);
                    item.put(CuL2.CuL2Field.selected, selected);
                }
            }
        }

        if (items != null) {
            // 计算item尺寸
            ViewGroup.LayoutParams params = LayoutUtil.getLinearParams(ScreenUtil.getScreenWidth() / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (Cu item : items) {
                String id = item.getString(Cu.CuField.id);
                int resId = ResUtil.getIdentifier(DEMAND_SELECTOR_PREFIX + id, "drawable");
                // A value of 0 means no resource id was found for that name, so the category falls
                // back to the demand_selector_id_10 drawable.
                if (resId == 0) {
                    resId = R.drawable.demand_selector_id_10;
                }
                // The tile's first state comes from the category's own flag; the refreshSelection
                // call after the loop recomputes it from the sub-entries.
                boolean selected = item.getBoolean(Cu.CuField.selected);
                View view = createItemView(id, item.getString(Cu.CuField.name), resId, selected);
                holder.getFlowLayout().addView(view, params);
            }

            refreshSelection();
        }
    }

    /**
     * Inflates one category tile with its icon and name. The click handler captures id and, at
     * click time, looks up that category's sub-list by reading the data field again.
     */
    private View createItemView(final String id, String name, int resId, boolean selected) {
        View view = View.inflate(getContext(), R.layout.layout_item_service_edit_1st, null);
        ImageView iv = (ImageView) view.findViewById(R.id.item_service_edit_1st_iv);
        TextView tv = (TextView) view.findViewById(R.id.item_service_edit_1st_tv);

        iv.setBackgroundResource(resId);
        tv.setText(name);
        iv.setSelected(selected);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将种类的二级列表传过去
                List<Cu> items = getList(FormField.data);
                // Stays null when no category has this id, and the dialog is then started with a
                // null "data" extra.
                ArrayList<CuL2> subItems = null;
                for (Cu item : items) {
                    String subId = item.getString(Cu.CuField.id);
                    if (subId.equals(id)) {
                        subItems = (ArrayList<CuL2>) item.getList(Cu.CuField.lower_level);
                        break;
                    }
                }
                Intent intent = new Intent(getContext(), ServL2DialogActivity.class)
                        .putExtra("data", subItems);
                startActivityForResult(intent, getRequestCode());
                // The tile is marked selected at once; refreshSelection clears it again after a
                // result if none of its entries ends up selected.
                if (!v.isSelected()) {
                    v.setSelected(true);
                }
            }
        });
        ViewPressIn.apply(view);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, Intent data) {
        // The dialog returns the sub-list with its selected flags. Each returned entry is matched
        // by id to the stored one, and only its flag is copied over.
        ArrayList<CuL2> resultItems = (ArrayList<CuL2>) data.getSerializableExtra("data");
        for (CuL2 resultItem : resultItems) {
            String resultId = resultItem.getString(CuL2.CuL2Field.id);
            boolean resultSelected = resultItem.getBoolean(CuL2.CuL2Field.selected);
            selectedItems.getByKey(resultId).put(CuL2.CuL2Field.selected, resultSelected);
        }
        refreshSelection();
    }

    /**
     * 取消选中指定的二级类目
     */
    public void deselect(String subItemId) {
        CuL2 item = selectedItems.getByKey(subItemId);
        item.put(CuL2.CuL2Field.selected, false);
        refreshSelection();
    }

    /**
     * Walks the categories in list order and sets tile i from the OR of its entries' flags. For
     * example, entries flagged false and true make the tile selected. A category without a
     * lower_level list always shows unselected.
     */
    private void refreshSelection() {
        List<Cu> items = getList(FormField.data);
        for (int i = 0; i < items.size(); i++) {
            boolean totalSelected = false;
            Cu parentItem = items.get(i);
            List<CuL2> subItems = parentItem.getList(Cu.CuField.lower_level);
            if (subItems != null) {
                for (CuL2 subItem : subItems) {
                    totalSelected |= subItem.getBoolean(CuL2.CuL2Field.selected);
                }
                flowLayout.getChildAt(i).setSelected(totalSelected);
            } else {
                flowLayout.getChildAt(i).setSelected(false);
            }
        }
    }
}
