/*
 * Lists company types as selectable text items and highlights the one whose id matches
 * selectedItem. setSelectedItem chooses that highlighted item. selectItem moves the selected flag
 * kept on the Cu items themselves and then redraws the list.
 */
package yt.co.app.adapter;

import lib.ut.model.config.Cu;
import lib.ys.adapter.BaseItemAdapter;

import yt.co.app.R;
import yt.co.app.adapter.holder.ServiceTypeHolder;

public class CompanyTypeAdapter extends BaseItemAdapter<Cu, ServiceTypeHolder>{

    private Cu selectedItem;

    @Override
    public int getLayoutId() {
        return R.layout.item_company_type;
    }

    @Override
    protected void bindItem(int position, ServiceTypeHolder holder) {
        Cu category = getItem(position);
        // Matching is by id, not by reference, so a Cu taken from another list still highlights
        // its row; the matching item also gets its selected flag set.
        if(selectedItem!=null && category.getInt(Cu.CuField.id)== selectedItem.getInt(Cu.CuField.id)){
            holder.getServiceTypeText().setSelected(true);
            category.put(Cu.CuField.selected, true);
        } else {
            holder.getServiceTypeText().setSelected(false);
        }
        holder.getServiceTypeText().setText(category.getString(Cu.CuField.name));
    }

    public void selectItem(int position) {
        // Tapping an already flagged item changes no flags but still redraws. Otherwise the tapped
        // item is flagged and every other item cleared, e.g. selecting 2 in a list of 4 clears 0,
        // 1 and 3.
        if(!getItem(position).getBoolean(Cu.CuField.selected)) {
            getItem(position).put(Cu.CuField.selected, true);
            for (int i = 0; i < getCount(); i++) {
                if (i != position)
                    getItem(i).put(Cu.CuField.selected, false);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedItem(Cu selectedItem) {
        this.selectedItem = selectedItem;
    }
}
