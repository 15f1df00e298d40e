/*
 * Binds each SpecialService to a card whose background image cycles through three drawables by
 * position, with a hot marker, a name and an introduction prefixed by an inline icon.
 * buildIntroSpannable builds that introduction by placing a CenteredImageSpan over the first of
 * two leading spaces. createImageGetter builds an Html.ImageGetter that resolves a numeric source
 * string as a drawable resource id.
 */
package yt.co.app.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;

import lib.ut.model.SpecialService;
import lib.ut.view.CenteredImageSpan;
import lib.ys.adapter.BaseItemAdapter;

import yt.co.app.R;
import yt.co.app.adapter.holder.ServiceDetailsHolder;

/**
 * 专属服务的
 */

public class SpecialServiceAdapter extends BaseItemAdapter<SpecialService, ServiceDetailsHolder> {


    public SpecialServiceAdapter() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_special_service_item;
    }

    @Override
    protected void bindItem(int position, ServiceDetailsHolder viewHolder) {

        SpecialService service = getItem(position);

        // position % 3 repeats the backgrounds every three rows: rows 0, 3 and 6 get
        // special_service_bg1, and row 4 gets special_service_bg2.
        switch (position % 3) {
            case 0:
                viewHolder.getImage().setImageResource(R.mipmap.special_service_bg1);
                break;

            case 1:
                viewHolder.getImage().setImageResource(R.mipmap.special_service_bg2);
                break;

            case 2:
                viewHolder.getImage().setImageResource(R.mipmap.special_service_bg3);
                break;
        }


        // Only an is_hot value of exactly 1 shows the hot icon; any other value hides it.
        if (service.getInt(SpecialService.SpecialServiceField.is_hot) == 1) {
            viewHolder.getHotIcon().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getHotIcon().setVisibility(View.GONE);
        }
        viewHolder.getNameText().setText(service.getString(SpecialService.SpecialServiceField.name));

        SpannableString ss = buildIntroSpannable(service.getString(SpecialService.SpecialServiceField.intro), R.mipmap.introduce_icon);

        viewHolder.getDescText().setText(ss);
    }


    private Html.ImageGetter createImageGetter() {

        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Integer.parseInt throws NumberFormatException when the source is not a decimal
                // integer.
                int id = Integer.parseInt(source);
                //根据id从资源文件中获取图片对象
                Drawable d = getContext().getResources().getDrawable(id);
                d.setBounds(0, 0, (int) (d.getIntrinsicHeight() * 2.5), (int) (d.getIntrinsicWidth() * 0.5));
                return d;

            }
        };
        return imgGetter;
    }


    private SpannableString buildIntroSpannable(String intro, int iconId) {

        // Two leading spaces: the first character is covered by the icon span and the second
        // separates the icon from the text. A null intro becomes the literal text null through
        // string concatenation.
        SpannableString ss = new SpannableString("  " + intro);

        Drawable drawable=getContext().getResources().getDrawable(iconId);

        // A drawable's bounds start empty, so they are set to its minimum size here before it is
        // wrapped in the span.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());

        CenteredImageSpan span = new CenteredImageSpan(drawable);
        // The span covers index 0 up to 1, only the first space.
        ss.setSpan(span, 0, 1, 1);
        return ss;
    }
}
