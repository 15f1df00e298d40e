/*
 * Shows the text and pictures of a timeline list item, the pictures in a nine-cell grid whose tap
 * opens a zoom viewer at that picture. The constructors inflate the layout, store cell sizes in
 * static fields shared by all instances, then find the text and grid views and hook up the grid's
 * click; setData must follow. The grid and the click handler share picUrls, which setData refills
 * in place for each entry.
 */
package lib.utsns.ui.tl.view;

import lib.utsns.R;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.ut.activity.ZoomPhotoViewActivity;
import lib.utsns.common.util.DensityUtil;
import lib.utsns.common.util.ViewUtils;
import lib.utsns.common.view.nine.LGNineGrideView;
import lib.utsns.net.bean.TimeLineBean;
import lib.utsns.ui.text.LinkText;

public class TL_ItemPicView extends RelativeLayout {

    private static final String TAG = "TL_ItemPicView";

    /**
     * Shared by every instance and rewritten by each constructor; they stay 0 until one instance
     * exists, and picHeight is a fixed 235 dp converted to pixels.
     */
    public static int picHeight = 0;
    public static int itemWidth = 0;
    public static int gridSpan = 0;


    private View rootView = null;
    private Context context = null;
    private LGNineGrideView nineGridView;
    private TextView contentView = null;
    private TimeLineBean timeLineBean = null;
    List<String> picUrls=new ArrayList<>();

    public TL_ItemPicView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TL_ItemPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TL_ItemPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    protected void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R
                        .layout.tl_item_pic,
                this);
        int screenWidth = DensityUtil.getScreenWidth(getContext());
        int margin = (int) getContext().getResources().getDimension(R
                .dimen.app_layout_margin);

        picHeight = DensityUtil.dp2px
                (getContext(), 235.0F);

        // Two gaps sit between three cells; e.g. a 720 px screen, 24 px margin and 6 px gap give
        // (720 − 48 − 12) / 3 = 220 px per cell, with integer division cutting off any remainder.
        gridSpan = (int) getContext().getResources().getDimension(R
                .dimen.timeline_grid_span);
        // width of one cell in a three-column grid
        itemWidth = (screenWidth - margin * 2 - gridSpan * 2) / 3;
        // Must follow the inflate, since it looks up children of the inflated layout.
        initNineGrid();
    }

    private void initNineGrid() {
        contentView = (TextView)
                rootView.findViewById(R
                        .id.tl_item_poster_content_tv);
        nineGridView = (LGNineGrideView) rootView.findViewById(R.id.tl_item_nine_gride);
        nineGridView.setOnItemClickListener(new LGNineGrideView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent(context, ZoomPhotoViewActivity.class);
                // The cast relies on picUrls being created as an ArrayList; it is read when the
                // tap happens, so the viewer receives the list from the latest setData, with
                // position as the index into it.
                intent.putStringArrayListExtra("urls", (ArrayList<String>) picUrls);
                intent.putExtra("position", position);
                context.startActivity(intent);

            }
        });
    }

    /**
     * Does nothing for null; otherwise hides the text when content is null or empty, shows it with
     * links when not, then hands over the pictures.
     */
    public void setData(TimeLineBean data) {
        if (data != null) {
            timeLineBean = data;
            if (TextUtils.isEmpty(data.getContent())) {
                ViewUtils.hide(contentView);
            } else {
                ViewUtils.show(contentView);
                LinkText.setLinkText(data.getContent(), contentView);
            }
            setPics(data.getPics());
        }
    }


    private void setPics(List<TimeLineBean.PicsBean> pics) {
        if (pics == null || pics.isEmpty()) {
            ViewUtils.hide(nineGridView);
        } else {
            // Cleared before refilling so a reused view holds only this entry's URLs, in the same
            // order as pics.
            picUrls.clear();
            for (int i = 0; i < pics.size(); i++) {
                picUrls.add(pics.get(i).getUrl());
            }
            nineGridView.setUrls(picUrls);

        }
    }


}
