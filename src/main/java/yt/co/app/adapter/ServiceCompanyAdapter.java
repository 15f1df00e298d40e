/*
 * Lists service companies with contact name, company name, avatar and order count. Under each
 * entry it shows an introduce text from resources, drawn in red. The spannable is rebuilt for
 * every row, although its text does not depend on the item.
 */
package yt.co.app.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.util.res.ResUtil;

import yt.co.app.R;
import yt.co.app.adapter.holder.ServiceComHolder;
import yt.co.app.model.Biz;

public class ServiceCompanyAdapter extends BaseItemAdapter<Biz, ServiceComHolder>{

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_service_com;
    }

    @Override
    protected void bindItem(int position, ServiceComHolder holder) {
        Biz biz = getItem(position);
        holder.getName().setText(biz.getString(Biz.BizField.user_name));
        holder.getCompanyName().setText(biz.getString(Biz.BizField.company_name));
        ProfileBinder.loadAvatar( holder.getAvatar(), biz.getString(Biz.BizField.header_url));
        holder.getCount().setText(biz.getString(Biz.BizField.order_num));
        // The shown string is the introduce text, so the red span from 0 to content.length()
        // colors all of it.
        String content = ResUtil.getString(R.string.service_company_introduce);
        SpannableString spannableString = new SpannableString(content);
        applyColorSpan(spannableString, ResUtil.getColor(R.color.red),0,content.length());
        holder.getContent().setText(spannableString);

    }

    /**
     * The span ends at start + end, so end is added to start; the one caller passes start 0, so
     * the span ends at content.length().
     */
    private void applyColorSpan(SpannableString spannableString,int color,int start,int end){
        //对TextView设置多个颜色
        spannableString.setSpan(
                new ForegroundColorSpan(color),
                start, start+end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
