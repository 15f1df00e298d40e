/*
 * Binds each ArticleModel to a row with its title and its image. The image is loaded with
 * ImageDisplayOption(4) over the ic_industry_report_logo placeholder.
 */
package yt.co.app.adapter;

import lib.ut.model.ArticleModel;
import lib.ut.model.ArticleModel.ArticleModelField;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.option.ImageDisplayOption;

import yt.co.app.R;
import yt.co.app.adapter.holder.IndustryReportHolder;

public class IndustryReportAdapter extends BaseItemAdapter<ArticleModel, IndustryReportHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.layout_industry_report_item;
    }

    @Override
    protected void bindItem(int position, IndustryReportHolder holder) {
        final ArticleModel item = getItem(position);
        holder.getNameText().setText(item.getString(ArticleModelField.title));
        holder.getImage().url(item.getString(ArticleModelField.image)).option(new ImageDisplayOption(4)).placeHolder(R.mipmap.ic_industry_report_logo).load();
    }
}
