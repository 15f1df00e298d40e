/*
 * Shows the chosen second-level entries (CuL2) as removable chips in a flow layout. bindView
 * starts with an empty map and fills it from the data field through addItems, which is also the
 * public entry point for later results. refreshHolder redraws every chip from the map. Removing a
 * chip drops its entry and passes its id to the observer in the observer field. check stores the
 * selected ids as the value before validating.
 */
package lib.ut.item.service;

import lib.ut.R;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ut.model.CuL2;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.collection.OrderedMap;
import lib.ys.effect.ViewPressIn;
import lib.ys.form.SelectObserver;
import lib.ys.util.view.ViewVisibility;

/**
 * 可编辑区，增加子服务
 */
public class ItemServiceEdit2nd extends FormItem {

    // 所有选中的二级类目
    private OrderedMap<String, CuL2> selectedItems;

    @Override
    protected void initView(BaseViewHolder holder) {
        bindView((FormItemHolder2) holder);
    }

    @Override
    protected void refreshView(BaseViewHolder holder) {
        refreshHolder((FormItemHolder2) holder);
    }

    @NonNull
    @Override
    public int getType() {
        return 61;
    }

    @Override
    public boolean check() {
        // The comma-joined ids are written to val first, so checkVal validates the current
        // selection.
        put(FormField.val, (Object) getSelectedIds());
        return checkVal();
    }

    /**
     * Joins the ids of entries whose selected flag is set. For example, entries 3 and 7, both
     * selected, give "3,7".
     */
    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        int size = selectedItems.size();
        for (int i = 0; i < size; i++) {
            CuL2 item = selectedItems.get(i);
            if (item.getBoolean(CuL2.CuL2Field.selected)) {
                ids.append(item.getString(CuL2.CuL2Field.id));
                if (i != size - 1) {
                    ids.append(",");
                }
            }
        }
        return ids.toString();
    }

    @Override
    public int getContentViewId() {
        return R.layout.form_item_service_edit_2nd;
    }

    protected void bindView(FormItemHolder2 holder) {
        super.initHolder(holder);

        selectedItems = new OrderedMap<>();
        List<CuL2> items = getList(FormField.data);
        if (items != null && items.size() > 0) {
            addItems(items);
        }
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder) {
        holder.getFlowLayout().removeAllViews();
        // The divider shows only when at least one chip exists.
        if (!selectedItems.isEmpty()) {
            CuL2 item;
            for (int i = 0; i < selectedItems.size(); i++) {
                item = selectedItems.get(i);
                holder.getFlowLayout().addView(createChipView(item));
            }
            ViewVisibility.show(holder.getDivider());
        } else {
            ViewVisibility.gone(holder.getDivider());
        }
    }


    private View createChipView(final CuL2 item) {
        View view = View.inflate(getContext(), R.layout.layout_item_service_edit_2nd, null);
        TextView tv = (TextView) view.findViewById(R.id.item_service_edit_2nd_tv);
        tv.setText(item.getString(CuL2.CuL2Field.name));

        ImageView iv = (ImageView) view.findViewById(R.id.item_service_edit_2nd_iv_remove);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = item.getString(CuL2.CuL2Field.id);
                // The entry is removed and the chips redrawn before the observer is told.
                selectedItems.removeByKey(id);
                refresh();

                // 通知观察者，让它也取消选择
                SelectObserver selectObserver = (SelectObserver) getObject(FormField.observer);
                if (selectObserver != null) {
                    selectObserver.onSelected(id);
                }
            }
        });
        ViewPressIn.apply(view);
        return view;
    }

    /**
     * Merges a result list into the map by id. A known id that arrives unselected is removed, a
     * new id that arrives selected is added, and every other case leaves the map as it is. For
     * example, with 3 stored, the input [3 unselected, 5 selected, 8 unselected] leaves only 5. It
     * ends with refresh, so each call redraws the chips.
     */
    public void addItems(List<CuL2> resultItems) {
        for (CuL2 resultItem : resultItems) {
            boolean selected = resultItem.getBoolean(CuL2.CuL2Field.selected);
            String id = resultItem.getString(CuL2.CuL2Field.id);
            if (selectedItems.containsKey(id)) {    // 有重复id
                // 已取消选中则移除
                if (!selected) {
                    selectedItems.removeByKey(id);
                }
            } else {    // 是新id
                if (selected) {    // 服务Item已经选中
                    selectedItems.put(id, resultItem);
                }
            }
        }
        refresh();

    }
}
