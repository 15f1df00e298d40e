/*
 * A form item of type 50 binds a ConfigTypeView to the item's data list and its comma-separated
 * data2 string. On validation it turns the view's checked entries into comma-joined id and name
 * strings. refreshHolder must run before check or setMode, because it is what stores configView.
 */
package lib.ut.item;

import java.util.List;

import lib.ut.R;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ut.model.config.Cu;
import lib.ut.view.ConfigTypeView;
import lib.ys.form.FormItemEx;
import lib.ys.util.StringUtils;

/**
 * 标签
 */

public class ItemConfigType extends FormItem {
    private ConfigTypeView configView;
    private String[] data2Values;

    @Override
    public int getType() {
        return 50;
    }

    @Override
    public boolean check() {
        List<Cu> checkedList = configView.getCheckedList();
        if (checkedList.isEmpty()) {
            onCheckFailed();
            return false;
        }
        // Ids and names are joined in checked order with no trailing comma: entries with ids 3 and
        // 7 and names A and B give 3,7 and A,B; the ids fill the first two value slots and the
        // names fill the third.
        StringBuffer l_ids = new StringBuffer();
        StringBuffer l_names = new StringBuffer();
        int l_size = checkedList.size();
        for (int i = 0; i < l_size; i++) {
            l_ids.append(checkedList.get(i).getString(Cu.CuField.id));
            l_names.append(checkedList.get(i).getString(Cu.CuField.name));
            if (i != l_size - 1) {
                l_ids.append(",");
                l_names.append(",");
            }
        }
        setValues(l_ids.toString(), l_ids.toString(), l_names.toString());
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.form_item_config_type;
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder2) {
        configView = holder2.getConfigView();

        // data2 is split and passed on only when it is non-empty, and the data list is applied
        // with the column count defaulting to 1.
        List l_categoryList = getList(FormItemEx.FormField.data);
        String data2 = getString(FormItemEx.FormField.data2);
        if (!StringUtils.isEmpty(data2)) {
            data2Values = data2.split(",");
            if (data2Values != null && data2Values.length > 0) {
                configView.setData2(data2Values);
            }
        }
        if (l_categoryList != null) {
            configView.setData(l_categoryList, getInt(FormItemEx.FormField.column, 1));
        }
    }

    public void setMode(int mode) {
        configView.setMode(mode);
    }
}
