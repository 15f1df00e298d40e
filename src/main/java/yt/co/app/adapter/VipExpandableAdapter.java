/*
 * Shows VIP groups in an expandable list where each group has at most one child row. Group rows
 * show remaining months from the group's first Vip; the child row lists a country entry for every
 * Vip in the group. getVips and getChild ignore childPosition and return the group's whole
 * children list, which fits the single child that getChildrenCount allows.
 */
package yt.co.app.adapter;

import java.util.ArrayList;
import java.util.List;

import lib.ut.model.GroupVip;
import lib.ut.model.Vip;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseExpandableAdapter;
import lib.ys.adapter.BaseViewHolder;

import yt.co.app.R;
import yt.co.app.adapter.holder.VipHolder;

public class VipExpandableAdapter extends BaseExpandableAdapter {


    @Override
    public int getGroupLayoutRes() {
        return R.layout.layout_vip_item_group;
    }

    @Override
    public int getChildLayoutRes() {
        return R.layout.layout_vip_item_child;
    }

    @Override
    public void bindChild(int groupPosition, int childPosition, boolean isLast, BaseViewHolder convertView) {
        // The base class passes a BaseViewHolder; the cast throws ClassCastException unless the
        // holder created for these layouts is a VipHolder.
        bindChild(groupPosition, childPosition, isLast, (VipHolder) convertView);
    }

    @Override
    public void bindGroup(int groupPosition, boolean isLast, BaseViewHolder convertView) {
        bindGroup(groupPosition, isLast, (VipHolder) convertView);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getVips(groupPosition, childPosition);
    }

    public void bindGroup(int groupPosition, boolean isLast, VipHolder holder) {
        //只取第一个Child
        Vip vip = getVips(groupPosition, 0).get(0);

        //激活  1
        if (vip.getInt(Vip.VipField.state) == 1) {
            // Only state 1 (activated) shows the remaining time, in whole 30-day months.
            // Every other state shows "0".
            long remain = vip.getLong(Vip.VipField.remain);

            // The 30L forces long math, because 30*24*3600*1000 is 2,592,000,000, beyond the int
            // range. Division truncates: 5,184,000,000 ms shows 2 and 2,000,000,000 ms shows 0.
            holder.getTimeText().setText(String.valueOf(remain / (30L * 24 * 3600 * 1000)));
        } else {
            //显示0 个月
            holder.getTimeText().setText("0");
        }
    }

    public void bindChild(int groupPosition, int childPosition, boolean isLast, VipHolder holder) {

        // Clearing first keeps a rebind from appending a second copy of the country entries.
        holder.getCountriesLayout().removeAllViews();
        //通过group 与 child  获取 可用的国家
        List<Vip> vips = getVips(groupPosition, childPosition);

        List<Child> items = new ArrayList<>();

        for (Vip vip : vips) {
            //国家id
            String countryId = vip.getString(Vip.VipField.id);
            Child child = new Child();
            child.put(Child.ChildField.id, (Object) countryId);
            //通过id获取国家名称
            child.put(Child.ChildField.name, (Object) GlConfig.getInstance().getName(countryId));

            items.add(child);
        }

        ProfileBinder.addSelectedItems(items, holder.getCountriesLayout(), null);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //有child时只显示一个child

        GroupVip groupVip = (GroupVip) getGroup(groupPosition);

        int count = groupVip.getCount();


        // Any nonzero count collapses to one child row; a count of zero gives the group no child
        // row.
        return count != 0 ? 1 : 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public List<Vip> getVips(int groupPosition, int childPosition) {
        GroupVip groupVip = (GroupVip) getGroup(groupPosition);

        return groupVip.getChildren();
    }
}
