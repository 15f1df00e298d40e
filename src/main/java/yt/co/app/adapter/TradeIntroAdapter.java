/*
 * Binds FourInvestAndTrade entries to rows of picture, time, title, content, sort and an optional
 * theme label. It switches between the Chinese fields and their _en variants by
 * ConfigPrefs.isChinese(). Without a pic, the whole intro picture layout is hidden. In Chinese
 * mode the fields are shown as they are. In English mode each field falls back to its Chinese
 * counterpart when the _en one is empty.
 */
package yt.co.app.adapter;

import android.view.View;

import lib.ut.prefs.ConfigPrefs;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.util.StringUtils;

import yt.co.app.R;
import yt.co.app.adapter.holder.TradeIntroHolder;
import yt.co.app.model.FourInvestAndTrade;

public class TradeIntroAdapter extends BaseItemAdapter<FourInvestAndTrade, TradeIntroHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_trade_intro;
    }

    @Override
    protected void bindItem(int position, TradeIntroHolder holder) {
        FourInvestAndTrade model = getItem(position);
        String pic = model.getString(FourInvestAndTrade.FourInvestAndTradeField.pic);
        // Both branches set visibility, so a holder bound earlier to an item with a picture does
        // not keep the layout shown.
        if (StringUtils.isEmpty(pic)) {
            goneView(holder.getIntroLayout());
        } else {
            showView(holder.getIntroLayout());
            holder.getPic().url(pic).placeHolder(R.mipmap.trade_intro_and_invest_default).load();
        }
        // c_time is shown as stored, whatever the language.
        holder.getTimeText().setText(model.getString(FourInvestAndTrade.FourInvestAndTradeField.c_time));
        if (ConfigPrefs.getInstance().isChinese()) {
            holder.getContentText().setText(model.getString(FourInvestAndTrade.FourInvestAndTradeField.content));
            holder.getTypeText().setText(model.getString(FourInvestAndTrade.FourInvestAndTradeField.sort));
            holder.getTitleText().setText(model.getString(FourInvestAndTrade.FourInvestAndTradeField.title));
            // In Chinese mode the theme label is the only view hidden when empty; content, sort
            // and title are set even when they are empty.
            if (!StringUtils.isEmpty(model.getString(FourInvestAndTrade.FourInvestAndTradeField.theme))) {
                holder.getType2Text().setVisibility(View.VISIBLE);
                holder.getType2Text().setText(model.getString(FourInvestAndTrade.FourInvestAndTradeField.theme));
            } else {
                holder.getType2Text().setVisibility(View.GONE);
            }
        } else {
            // For example, an empty content_en with a content of "X" shows "X"; a non-empty
            // content_en always wins. The same rule holds for sort and title below.
            if (StringUtils.isEmpty(model.getString(FourInvestAndTrade.FourInvestAndTradeField.content_en))) {
                holder.getContentText().setText(model.getString(FourInvestAndTrade.FourInvestAndTradeField.content));
            } else {
                holder.getContentText().setText(model.getString(FourInvestAndTrade.FourInvestAndTradeField.content_en));
            }
            if (StringUtils.isEmpty(model.getString(FourInvestAndTrade.FourInvestAndTradeField.sort_en))) {
                holder.getTypeText().setText(model.getString(FourInvestAndTrade.FourInvestAndTradeField.sort));
            } else {
                holder.getTypeText().setText(model.getString(FourInvestAndTrade.FourInvestAndTradeField.sort_en));
            }
            if (StringUtils.isEmpty(model.getString(FourInvestAndTrade.FourInvestAndTradeField.title_en))) {
                holder.getTitleText().setText(model.getString(FourInvestAndTrade.FourInvestAndTradeField.title));
            } else {
                holder.getTitleText().setText(model.getString(FourInvestAndTrade.FourInvestAndTradeField.title_en));
            }
            // The theme is chosen in the order theme_en, then theme, then hidden. Visibility is
            // set in each case, so a reused holder's earlier state is replaced.
            if (!StringUtils.isEmpty(model.getString(FourInvestAndTrade.FourInvestAndTradeField.theme_en))) {
                holder.getType2Text().setVisibility(View.VISIBLE);
                holder.getType2Text().setText(model.getString(FourInvestAndTrade.FourInvestAndTradeField.theme_en));
            } else if (!StringUtils.isEmpty(model.getString(FourInvestAndTrade.FourInvestAndTradeField.theme))) {
                holder.getType2Text().setVisibility(View.VISIBLE);
                holder.getType2Text().setText(model.getString(FourInvestAndTrade.FourInvestAndTradeField.theme));
            } else {
                holder.getType2Text().setVisibility(View.GONE);
            }
        }
    }

}
