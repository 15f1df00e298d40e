/*
 * Binds each DailyRecommend item to a card with a header (picture, title, date) and up to twenty
 * news rows, which SpecialRecommendHolder holds as fixed, numbered views. bindItem first hides all
 * twenty rows. It then calls bindNews for each of the first twenty entries of news_arr, passing a
 * 1-based row number. bindNews reaches each row's views through the getRow* switch helpers, which
 * map numbers 1 to 20 to the matching holder getters. Tapping the header or a row opens its url in
 * WebViewActivity, while a row's action button reports the news id to the OnNewsClickListener
 * given through setListener.
 */
package yt.co.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lib.ut.activity.WebViewActivity;
import lib.ut.model.DailyRecommend;
import lib.ut.model.DailyRecommend.DailyRecommendField;
import lib.ut.model.DailyRecommendNews;
import lib.ut.model.DailyRecommendNews.DailyRecommendNewsField;
import lib.ut.ui.FormatUtil;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.NetworkImageView;
import lib.ys.network.image.option.ImageDisplayOption;

import org.json.JSONArray;
import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.adapter.holder.SpecialRecommendHolder;

public class DailyRecommendAdapter extends BaseItemAdapter<DailyRecommend, SpecialRecommendHolder> {

    /**
     * May be called at any time: the button click handlers read this field when tapped, so a
     * listener set after binding still receives later taps.
     */
    public void setListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stays null until setListener is called; until then, taps on row action buttons do nothing.
     */
    private OnNewsClickListener listener = null;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private Activity activity;

    /**
     * Receives the value of a news entry's id field when that row's action button is tapped.
     */
    public interface OnNewsClickListener {
        /**
         * 新闻点击事件
         */
        void onNewsClick(long id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_daily_recommend_item;
    }

    @Override
    protected void bindItem(int position, SpecialRecommendHolder holder) {
        final DailyRecommend item = getItem(position);
        // The header picture comes from the item's pic field, with ic_hot_country_logo as
        // placeholder.
        holder.getSpecialImage().url(item.getString(DailyRecommendField.pic)).option(new ImageDisplayOption(3))
                .placeHolder(R.mipmap.ic_hot_country_logo).load();
        holder.getSpecialTitle().setText(item.getString(DailyRecommend.DailyRecommendField.title));
        // Only the text before the first space of send_date is kept, e.g. "A B" becomes "A". A
        // blank value is left as it is, and a value starting with a space yields an empty string,
        // which the check below then hides.
        String date = item.getString(DailyRecommendField.send_date);
        if (!FormatUtil.isBlank(date)) {
            date = date.split(" ")[0];
        }

        holder.getSpecialDate().setText(date);
        // INVISIBLE rather than GONE keeps the date's space in the layout when there is no date.
        if (FormatUtil.isBlank(date)) {
            holder.getSpecialDate().setVisibility(View.INVISIBLE);
        } else {
            holder.getSpecialDate().setVisibility(View.VISIBLE);
        }
        // Rows must be hidden before binding, because bindNews only ever makes rows visible. If
        // this holder was bound earlier to an item with more news, its extra rows would otherwise
        // stay on screen.
        hideAllRows(holder);
        //bind news list
        List<DailyRecommendNews> rlist = item.getList(DailyRecommendField.news_arr);
        // Row numbers are 1-based, hence i + 1. The holder has twenty rows, so only the first
        // twenty entries are shown.
        if (rlist != null && rlist.size() > 0) {
            // With 25 entries, rows 1 to 20 show entries 0 to 19 and the last five are dropped;
            // with 3 entries, only rows 1 to 3 become visible and rows 4 to 20 stay hidden.
            for (int i = 0; i < rlist.size() && i < 20; i++) {
                bindNews(holder, i + 1, rlist.get(i));
            }
        }
        //绑定顶部布局的点击事件
        holder.getTopLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header opens the item's own url, with no title, through the adapter's
                // context.
                String url = item.getString(DailyRecommendField.url);
                Intent intent = WebViewActivity.buildIntent(getContext(), null, url, "60");
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Fills row number position from one news entry; position must be 1 to 20, because the getRow*
     * helpers return null for any other number and the first call on that null would fail.
     */
    private void bindNews(SpecialRecommendHolder holder, int position, final DailyRecommendNews news) {
        // Makes only this row visible again, undoing hideAllRows for it.
        getRowLayout(holder, position).setVisibility(View.VISIBLE);
        getRowImage(holder, position).url(news.getString(DailyRecommendNewsField.image)).option(new ImageDisplayOption(3))
                .placeHolder(R.mipmap.ic_hot_country_logo).load();
        // The image load is started before the blank check; a blank image field then hides the
        // picture with GONE, so it takes no space in the row.
        if (FormatUtil.isBlank(news.getString(DailyRecommendNewsField.image))) {
            getRowImage(holder, position).setVisibility(View.GONE);
        } else {
            getRowImage(holder, position).setVisibility(View.VISIBLE);
        }
        getRowTitle(holder, position).setText(news.getString(DailyRecommendNewsField.title));
        // The tags field holds the text of a JSON array whose elements are joined with commas,
        // e.g. ["a","b","c"] gives "a,b,c" and ["a"] gives "a".
        String rawTags = news.getString(DailyRecommendNewsField.tags);
        // Stays null when the array is empty or the text cannot be parsed, and the tag view is
        // then hidden below.
        String ts = null;
        try {
            // The JSONArray constructor throws JSONException on text that is not a JSON array, and
            // the catch below absorbs it.
            JSONArray array = new JSONArray(rawTags);
            if (array != null && array.length() > 0) {
                ts = array.getString(0);
                int len = array.length();
                for (int i = 1; i < len; i++) {
                    ts = ts + "," + array.getString(i);
                }
            }
        } catch (JSONException e) {
            // A parse failure only prints the stack trace; the row is still bound, without tags.
            e.printStackTrace();
        }
        getRowTags(holder, position).setText(ts);
        // When the joined tags are blank, the view is removed with GONE, so the row takes no space
        // for tags.
        if (FormatUtil.isBlank(ts)) {
            getRowTags(holder, position).setVisibility(View.GONE);
        } else {
            getRowTags(holder, position).setVisibility(View.VISIBLE);
        }
        // The source view is hidden in every row; no text is ever bound to it.
        getRowSource(holder, position).setVisibility(View.GONE);
        //绑定布局的点击事件
        getRowLayout(holder, position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row opens the news entry's url in WebViewActivity, with no title.
                String url = news.getString(DailyRecommendNewsField.url);
                Intent intent = WebViewActivity.buildIntent(getContext(), null, url, "60");
                getContext().startActivity(intent);
            }
        });
        //绑定按钮的点击事件
        getRowActionButton(holder, position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action button only reports the id; nothing is opened here.
                if (listener != null) {
                    listener.onNewsClick(news.getLong(DailyRecommendNewsField.id));
                }
            }
        });
    }

    /**
     * 先隐藏所有行
     */
    private void hideAllRows(SpecialRecommendHolder holder) {
        // Covers all twenty row layouts, matching the limit of twenty in bindItem. A row added to
        // the holder needs a line here and a case in each getRow* helper.
        holder.getRecommendItem1().setVisibility(View.GONE);
        holder.getRecommendItem2().setVisibility(View.GONE);
        holder.getRecommendItem3().setVisibility(View.GONE);
        holder.getRecommendItem4().setVisibility(View.GONE);
        holder.getRecommendItem5().setVisibility(View.GONE);
        holder.getRecommendItem6().setVisibility(View.GONE);
        holder.getRecommendItem7().setVisibility(View.GONE);
        holder.getRecommendItem8().setVisibility(View.GONE);
        holder.getRecommendItem9().setVisibility(View.GONE);
        holder.getRecommendItem10().setVisibility(View.GONE);
        holder.getRecommendItem11().setVisibility(View.GONE);
        holder.getRecommendItem12().setVisibility(View.GONE);
        holder.getRecommendItem13().setVisibility(View.GONE);
        holder.getRecommendItem14().setVisibility(View.GONE);
        holder.getRecommendItem15().setVisibility(View.GONE);
        holder.getRecommendItem16().setVisibility(View.GONE);
        holder.getRecommendItem17().setVisibility(View.GONE);
        holder.getRecommendItem18().setVisibility(View.GONE);
        holder.getRecommendItem19().setVisibility(View.GONE);
        holder.getRecommendItem20().setVisibility(View.GONE);
    }

    /**
     * 获取该行的布局
     */
    private LinearLayout getRowLayout(SpecialRecommendHolder holder, int position) {
        // Maps a 1-based row number to the holder's row layout, e.g. 3 gives getRecommendItem3().
        // Any number outside 1 to 20 falls through the switch, so null is returned.
        LinearLayout layout = null;
        switch (position) {
            case 1:
                layout = holder.getRecommendItem1();
                break;
            case 2:
                layout = holder.getRecommendItem2();
                break;
            case 3:
                layout = holder.getRecommendItem3();
                break;
            case 4:
                layout = holder.getRecommendItem4();
                break;
            case 5:
                layout = holder.getRecommendItem5();
                break;
            case 6:
                layout = holder.getRecommendItem6();
                break;
            case 7:
                layout = holder.getRecommendItem7();
                break;
            case 8:
                layout = holder.getRecommendItem8();
                break;
            case 9:
                layout = holder.getRecommendItem9();
                break;
            case 10:
                layout = holder.getRecommendItem10();
                break;
            case 11:
                layout = holder.getRecommendItem11();
                break;
            case 12:
                layout = holder.getRecommendItem12();
                break;
            case 13:
                layout = holder.getRecommendItem13();
                break;
            case 14:
                layout = holder.getRecommendItem14();
                break;
            case 15:
                layout = holder.getRecommendItem15();
                break;
            case 16:
                layout = holder.getRecommendItem16();
                break;
            case 17:
                layout = holder.getRecommendItem17();
                break;
            case 18:
                layout = holder.getRecommendItem18();
                break;
            case 19:
                layout = holder.getRecommendItem19();
                break;
            case 20:
                layout = holder.getRecommendItem20();
                break;
        }
        return layout;
    }

    /**
     * Returns the picture view of the row, numbered like getRowLayout, with null for any number
     * outside 1 to 20.
     */
    private NetworkImageView getRowImage(SpecialRecommendHolder holder, int position) {
        NetworkImageView rowImage = null;
        switch (position) {
            case 1:
                rowImage = holder.getRecommendPic1();
                break;
            case 2:
                rowImage = holder.getRecommendPic2();
                break;
            case 3:
                rowImage = holder.getRecommendPic3();
                break;
            case 4:
                rowImage = holder.getRecommendPic4();
                break;
            case 5:
                rowImage = holder.getRecommendPic5();
                break;
            case 6:
                rowImage = holder.getRecommendPic6();
                break;
            case 7:
                rowImage = holder.getRecommendPic7();
                break;
            case 8:
                rowImage = holder.getRecommendPic8();
                break;
            case 9:
                rowImage = holder.getRecommendPic9();
                break;
            case 10:
                rowImage = holder.getRecommendPic10();
                break;
            case 11:
                rowImage = holder.getRecommendPic11();
                break;
            case 12:
                rowImage = holder.getRecommendPic12();
                break;
            case 13:
                rowImage = holder.getRecommendPic13();
                break;
            case 14:
                rowImage = holder.getRecommendPic14();
                break;
            case 15:
                rowImage = holder.getRecommendPic15();
                break;
            case 16:
                rowImage = holder.getRecommendPic16();
                break;
            case 17:
                rowImage = holder.getRecommendPic17();
                break;
            case 18:
                rowImage = holder.getRecommendPic18();
                break;
            case 19:
                rowImage = holder.getRecommendPic19();
                break;
            case 20:
                rowImage = holder.getRecommendPic20();
                break;
        }
        return rowImage;
    }

    /**
     * Returns the title view of the row; getRecommendTitle<n> serves row n, with the same 1 to 20
     * range.
     */
    private TextView getRowTitle(SpecialRecommendHolder holder, int position) {
        TextView title = null;
        switch (position) {
            case 1:
                title = holder.getRecommendTitle1();
                break;
            case 2:
                title = holder.getRecommendTitle2();
                break;
            case 3:
                title = holder.getRecommendTitle3();
                break;
            case 4:
                title = holder.getRecommendTitle4();
                break;
            case 5:
                title = holder.getRecommendTitle5();
                break;
            case 6:
                title = holder.getRecommendTitle6();
                break;
            case 7:
                title = holder.getRecommendTitle7();
                break;
            case 8:
                title = holder.getRecommendTitle8();
                break;
            case 9:
                title = holder.getRecommendTitle9();
                break;
            case 10:
                title = holder.getRecommendTitle10();
                break;
            case 11:
                title = holder.getRecommendTitle11();
                break;
            case 12:
                title = holder.getRecommendTitle12();
                break;
            case 13:
                title = holder.getRecommendTitle13();
                break;
            case 14:
                title = holder.getRecommendTitle14();
                break;
            case 15:
                title = holder.getRecommendTitle15();
                break;
            case 16:
                title = holder.getRecommendTitle16();
                break;
            case 17:
                title = holder.getRecommendTitle17();
                break;
            case 18:
                title = holder.getRecommendTitle18();
                break;
            case 19:
                title = holder.getRecommendTitle19();
                break;
            case 20:
                title = holder.getRecommendTitle20();
                break;
        }
        return title;
    }

    /**
     * Returns the tag text view of the row; getRecommendTag<n> serves row n.
     */
    private TextView getRowTags(SpecialRecommendHolder holder, int position) {
        TextView tags = null;
        switch (position) {
            case 1:
                tags = holder.getRecommendTag1();
                break;
            case 2:
                tags = holder.getRecommendTag2();
                break;
            case 3:
                tags = holder.getRecommendTag3();
                break;
            case 4:
                tags = holder.getRecommendTag4();
                break;
            case 5:
                tags = holder.getRecommendTag5();
                break;
            case 6:
                tags = holder.getRecommendTag6();
                break;
            case 7:
                tags = holder.getRecommendTag7();
                break;
            case 8:
                tags = holder.getRecommendTag8();
                break;
            case 9:
                tags = holder.getRecommendTag9();
                break;
            case 10:
                tags = holder.getRecommendTag10();
                break;
            case 11:
                tags = holder.getRecommendTag11();
                break;
            case 12:
                tags = holder.getRecommendTag12();
                break;
            case 13:
                tags = holder.getRecommendTag13();
                break;
            case 14:
                tags = holder.getRecommendTag14();
                break;
            case 15:
                tags = holder.getRecommendTag15();
                break;
            case 16:
                tags = holder.getRecommendTag16();
                break;
            case 17:
                tags = holder.getRecommendTag17();
                break;
            case 18:
                tags = holder.getRecommendTag18();
                break;
            case 19:
                tags = holder.getRecommendTag19();
                break;
            case 20:
                tags = holder.getRecommendTag20();
                break;
        }
        return tags;
    }

    /**
     * Returns the getRecommendViews<n> view of row n; bindNews only ever hides this view.
     */
    private TextView getRowSource(SpecialRecommendHolder holder, int position) {
        TextView source = null;
        switch (position) {
            case 1:
                source = holder.getRecommendViews1();
                break;
            case 2:
                source = holder.getRecommendViews2();
                break;
            case 3:
                source = holder.getRecommendViews3();
                break;
            case 4:
                source = holder.getRecommendViews4();
                break;
            case 5:
                source = holder.getRecommendViews5();
                break;
            case 6:
                source = holder.getRecommendViews6();
                break;
            case 7:
                source = holder.getRecommendViews7();
                break;
            case 8:
                source = holder.getRecommendViews8();
                break;
            case 9:
                source = holder.getRecommendViews9();
                break;
            case 10:
                source = holder.getRecommendViews10();
                break;
            case 11:
                source = holder.getRecommendViews11();
                break;
            case 12:
                source = holder.getRecommendViews12();
                break;
            case 13:
                source = holder.getRecommendViews13();
                break;
            case 14:
                source = holder.getRecommendViews14();
                break;
            case 15:
                source = holder.getRecommendViews15();
                break;
            case 16:
                source = holder.getRecommendViews16();
                break;
            case 17:
                source = holder.getRecommendViews17();
                break;
            case 18:
                source = holder.getRecommendViews18();
                break;
            case 19:
                source = holder.getRecommendViews19();
                break;
            case 20:
                source = holder.getRecommendViews20();
                break;
        }
        return source;
    }

    /**
     * Returns the getRecommendBackup<n> image of row n, which bindNews wires as the button that
     * reports the news id.
     */
    private ImageView getRowActionButton(SpecialRecommendHolder holder, int position) {
        ImageView button = null;
        switch (position) {
            case 1:
                button = holder.getRecommendBackup1();
                break;
            case 2:
                button = holder.getRecommendBackup2();
                break;
            case 3:
                button = holder.getRecommendBackup3();
                break;
            case 4:
                button = holder.getRecommendBackup4();
                break;
            case 5:
                button = holder.getRecommendBackup5();
                break;
            case 6:
                button = holder.getRecommendBackup6();
                break;
            case 7:
                button = holder.getRecommendBackup7();
                break;
            case 8:
                button = holder.getRecommendBackup8();
                break;
            case 9:
                button = holder.getRecommendBackup9();
                break;
            case 10:
                button = holder.getRecommendBackup10();
                break;
            case 11:
                button = holder.getRecommendBackup11();
                break;
            case 12:
                button = holder.getRecommendBackup12();
                break;
            case 13:
                button = holder.getRecommendBackup13();
                break;
            case 14:
                button = holder.getRecommendBackup14();
                break;
            case 15:
                button = holder.getRecommendBackup15();
                break;
            case 16:
                button = holder.getRecommendBackup16();
                break;
            case 17:
                button = holder.getRecommendBackup17();
                break;
            case 18:
                button = holder.getRecommendBackup18();
                break;
            case 19:
                button = holder.getRecommendBackup19();
                break;
            case 20:
                button = holder.getRecommendBackup20();
                break;
        }
        return button;
    }
}
