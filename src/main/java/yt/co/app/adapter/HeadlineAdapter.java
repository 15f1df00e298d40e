/*
 * Binds Headline items to news rows, choosing between the Chinese fields and their _en variants by
 * ConfigPrefs.isChinese(). The picture layout is hidden when pic is empty. In English mode, each
 * of title, source and content falls back to the Chinese field when the _en one is empty. The
 * content view is hidden only when no text is left to show.
 */
package yt.co.app.adapter;

import android.view.View;

import lib.ut.prefs.ConfigPrefs;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.util.StringUtils;

import yt.co.app.R;
import yt.co.app.adapter.holder.HeadlineHolder;
import yt.co.app.model.Headline;

/**
 * 头条新闻
 */
public class HeadlineAdapter extends BaseItemAdapter<Headline, HeadlineHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_headline;
    }

    @Override
    protected void bindItem(int position, HeadlineHolder holder) {
        Headline item = getItem(position);
        String pic = item.getString(Headline.HeadlineField.pic);
        // Both branches set visibility, so a holder bound earlier to an item with a picture does
        // not keep its picture layout shown.
        if (StringUtils.isEmpty(pic)) {
            goneView(holder.getLayout());
        } else {
            showView(holder.getLayout());
            holder.getPic().url(pic).placeHolder(R.mipmap.trade_intro_and_invest_default).load();
        }
        holder.getTimeText().setText(item.getString(Headline.HeadlineField.c_time));
        // Chinese mode shows title and source as they are, with no emptiness check.
        if (ConfigPrefs.getInstance().isChinese()) {
            holder.getTitleText().setText(item.getString(Headline.HeadlineField.title));
            holder.getSourceText().setText(item.getString(Headline.HeadlineField.source));
        } else {
            // For example, an empty title_en with a title of "X" shows "X"; a non-empty title_en
            // always wins.
            if (StringUtils.isEmpty(item.getString(Headline.HeadlineField.title_en))) {
                holder.getTitleText().setText(item.getString(Headline.HeadlineField.title));
            } else {
                holder.getTitleText().setText(item.getString(Headline.HeadlineField.title_en));
            }
            if (StringUtils.isEmpty(item.getString(Headline.HeadlineField.source_en))) {
                holder.getSourceText().setText(item.getString(Headline.HeadlineField.source));
            } else {
                holder.getSourceText().setText(item.getString(Headline.HeadlineField.source_en));
            }
        }
        // Content visibility is set in every branch, since the text view may have been hidden by
        // an earlier bind.
        if (ConfigPrefs.getInstance().isChinese()) {
            if (!StringUtils.isEmpty(item.getString(Headline.HeadlineField.content))) {
                holder.getContentText().setVisibility(View.VISIBLE);
                holder.getContentText().setText(item.getString(Headline.HeadlineField.content));
            } else {
                holder.getContentText().setVisibility(View.GONE);
            }
        } else {
            // English mode tries content_en first, then content, and hides the view only if both
            // are empty.
            if (!StringUtils.isEmpty(item.getString(Headline.HeadlineField.content_en))) {
                holder.getContentText().setVisibility(View.VISIBLE);
                holder.getContentText().setText(item.getString(Headline.HeadlineField.content_en));
            } else {
                if (!StringUtils.isEmpty(item.getString(Headline.HeadlineField.content))) {
                    holder.getContentText().setVisibility(View.VISIBLE);
                    holder.getContentText().setText(item.getString(Headline.HeadlineField.content));
                } else {
                    holder.getContentText().setVisibility(View.GONE);
                }
            }
        }
    }

}
