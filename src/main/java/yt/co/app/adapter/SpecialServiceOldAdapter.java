/*
 * Binds each SpecialService to an older card layout: a network image loaded from the pic url, a
 * hot marker, a name and an introduction rendered as HTML. The introduction starts with an img tag
 * whose src is a numeric resource id; Html.fromHtml hands that src to the getter from
 * createImageGetter, which loads the drawable from resources and sets its bounds.
 */
package yt.co.app.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import lib.ut.model.SpecialService;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.option.ImageDisplayOption;

import yt.co.app.R;
import yt.co.app.adapter.holder.ServiceHolder;

/**
 * 专属服务的
 */

public class SpecialServiceOldAdapter extends BaseItemAdapter<SpecialService, ServiceHolder> {

    public SpecialServiceOldAdapter() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_special_service_old_item;
    }

    @Override
    protected void bindItem(int position, ServiceHolder viewHolder) {

        SpecialService service = getItem(position);

        viewHolder.getImage()
                .url(service.getString(SpecialService.SpecialServiceField.pic))
                .option(new ImageDisplayOption(3))
                .placeHolder(R.mipmap.ic_hot_country_logo)
                .load();


        // Only is_hot equal to 1 shows the hot icon; both branches set visibility, so recycled
        // rows are reset.
        if (service.getInt(SpecialService.SpecialServiceField.is_hot) == 1) {
            viewHolder.getHotIcon().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getHotIcon().setVisibility(View.GONE);
        }
        viewHolder.getNameText().setText(service.getString(SpecialService.SpecialServiceField.name));
        //创建html img标签格式

        String html = "<img src='2130903144'/>&nbsp;" + service.getString(SpecialService.SpecialServiceField.intro);
        // A new ImageGetter is created on every bind; the third argument is null, so no custom tag
        // handler is used.
        viewHolder.getDescText().setText(Html.fromHtml(html, createImageGetter(), null));
    }


    private Html.ImageGetter createImageGetter() {

        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                //根据id从资源文件中获取图片对象
                Drawable d = getContext().getResources().getDrawable(id);
                d.setBounds(0, 0, (int) (d.getIntrinsicHeight() * 2.5), (int) (d.getIntrinsicWidth() * 0.5));
                return d;

            }
        };
        return imgGetter;
    }

}
