/*
 * Feeds a ListView with timeline beans, using one of two row layouts picked by each bean's type
 * value: 0 gives top, picture and bottom parts, and 1 gives top, bottom and source parts. Each
 * inflated row keeps a view holder in its tag, so child lookups run once per row view and recycled
 * rows are only rebound. Clicks in the part views go to fixed relay listeners in this adapter. The
 * relays pass each click on to whichever outer listener is set at that moment, so outer listeners
 * can be set or replaced after rows are bound.
 */
package lib.utsns.ui.tl.timeline;

import lib.utsns.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import lib.utsns.net.bean.TimeLineBean;
import lib.utsns.ui.tl.view.TL_ItemBottomView;
import lib.utsns.ui.tl.view.TL_ItemPicView;
import lib.utsns.ui.tl.view.TL_ItemSourceView;
import lib.utsns.ui.tl.view.TL_ItemTopView;

/**
 * Holds its own list of beans; the caller's list is read only when setItems is called.
 */
public class TimeLineAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Contents are replaced by setItems, but the reference is kept. Changes the caller makes to
     * its own list show only after the next setItems call.
     */
    private ArrayList<TimeLineBean> items = new ArrayList<TimeLineBean>();
    private OnItemClickListener itemClickListener = null;

    public interface OnItemClickListener {

        public void onItemClick(View view, int position, TimeLineBean item);
    }

    public TimeLineAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // getIs_type must give 0 or 1. ListView requires view types from 0 to getViewTypeCount() -
        // 1, and getView handles only these two cases.
        TimeLineBean d = items.get(position);
        return d.getIs_type();
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycled pool per type. Because of that, a convertView passed
        // to getView was built for the same type, and the tag cast there finds the matching holder
        // class.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the part views of the normal layout. It is built once when the row is inflated and
     * read back from the tag on every rebind.
     */
    public static class NormalViewHolder {

        View itemView;
        public TL_ItemTopView topView;
        public TL_ItemPicView picView;
        public TL_ItemBottomView bottomView;

        public NormalViewHolder(View itemView) {
            this.itemView = itemView;
            topView = (TL_ItemTopView) itemView
                    .findViewById(R.id.dtl_item_top_layout);
            picView = (TL_ItemPicView) itemView
                    .findViewById(R.id.dtl_item_pic_layout);
            bottomView = (TL_ItemBottomView) itemView
                    .findViewById(R.id.dtl_item_bottom_layout);
        }

    }

    /**
     * Same as NormalViewHolder, but for the source layout, which has a source part in place of the
     * picture part.
     */
    public static class SourceViewHolder {

        View itemView;
        public TL_ItemTopView topView;
        public TL_ItemBottomView bottomView;
        public TL_ItemSourceView sourceView;

        public SourceViewHolder(View itemView) {
            this.itemView = itemView;
            topView = (TL_ItemTopView) itemView
                    .findViewById(R.id.dtl_item_top_layout);
            bottomView = (TL_ItemBottomView) itemView
                    .findViewById(R.id.dtl_item_bottom_layout);
            sourceView = (TL_ItemSourceView) itemView
                    .findViewById(R.id.dtl_item_source_layout);
        }

    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the bean references are copied
     * into items and the list is redrawn.
     */
    public void setItems(ArrayList<TimeLineBean> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Captured as final so the row click below reports the bean and position bound in this
        // call, not those of an earlier use of the recycled view.
        final TimeLineBean bean = items.get(position);

        switch (getItemViewType(position)) {

            case 0: // normal

                // Inflation and holder creation happen only for a new row. A recycled row skips
                // straight to rebinding.
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.tl_item_type_normal_layout,
                            null);
                    convertView.setTag(new NormalViewHolder(convertView));
                }

                NormalViewHolder norlHolder = (NormalViewHolder) convertView
                        .getTag();

                // Data and listeners are set on every bind, because a recycled row still shows the
                // previous bean.
                norlHolder.topView.setData(bean);
                norlHolder.topView
                        .setOnItemTopBtnClickListener(topItemListener);

                norlHolder.bottomView.setData(bean);
                norlHolder.bottomView
                        .setOnActionListener(bottomItemListener);

                norlHolder.picView.setData(bean);
                // The click listener is replaced on each bind so that it carries the current
                // position and bean. The view argument passed on is always null.
                norlHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(null, position, bean);

                        }
                    }
                });
                break;

            // Binds the same way as the normal case, and also wires the source part to the source
            // relay.
            case 1: // source

                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.tl_item_type_source_layout,
                            null);
                    convertView.setTag(new SourceViewHolder(convertView));
                }

                SourceViewHolder sourceHolder = (SourceViewHolder) convertView
                        .getTag();

                sourceHolder.topView.setData(bean);
                sourceHolder.topView
                        .setOnItemTopBtnClickListener(topItemListener);

                sourceHolder.bottomView.setData(bean);
                sourceHolder.bottomView
                        .setOnActionListener(bottomItemListener);

                sourceHolder.sourceView.setData(bean);
                sourceHolder.sourceView.setOnActionListener(sourceItemListener);

                sourceHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(null, position, bean);

                        }
                    }
                });

                break;
        }

        return convertView;
    }
    /**
     * Outer listener for top-part clicks. It may stay null, in which case those clicks are dropped
     * by the relay.
     */
    public TL_ItemTopView.OnItemTopBtnClickListener topListener;

    public void setTopListener(TL_ItemTopView.OnItemTopBtnClickListener topListener) {
        this.topListener = topListener;
    }

    /**
     * Relay given to every top part. Each callback reads topListener at click time and does
     * nothing when it is null.
     */
    TL_ItemTopView.OnItemTopBtnClickListener topItemListener = new TL_ItemTopView.OnItemTopBtnClickListener() {

        @Override
        public void onImageClick(View v, TimeLineBean bean) {
            if (topListener != null) {
                topListener.onImageClick(v, bean);
            }
        }

        @Override
        public void onNameClick2(View v, TimeLineBean bean) {
            if (topListener != null) {
                topListener.onNameClick2(v, bean);
            }
        }

        @Override
        public void onReportClick(View v, TimeLineBean bean) {
            if (topListener != null) {
                topListener.onReportClick(v, bean);
            }
        }

        @Override
        public void onDeleteClick(View v, TimeLineBean bean) {
            if (topListener != null) {
                topListener.onDeleteClick(v, bean);
            }
        }
    };
    /**
     * Outer listener for the bottom actions: repost, comment and like. Null means those clicks are
     * dropped.
     */
    public TL_ItemBottomView.ActionListener bottomListener;

    public void setBottomListener(TL_ItemBottomView.ActionListener bottomListener) {
        this.bottomListener = bottomListener;
    }
    /**
     * Relay given to every bottom part. It forwards to bottomListener only when that field is set.
     */
    TL_ItemBottomView.ActionListener bottomItemListener = new TL_ItemBottomView.ActionListener() {

        @Override
        public void onRepost(View v, TimeLineBean bean) {
            if (bottomListener != null) {
                bottomListener.onRepost(v, bean);
            }
        }

        @Override
        public void onComment(View v, TimeLineBean bean) {
            if (bottomListener != null) {
                bottomListener.onComment(v, bean);
            }
        }

        @Override
        public void onLike(View v, TimeLineBean bean) {
            if (bottomListener != null) {
                bottomListener.onLike(v, bean);
            }

        }
    };
    /**
     * Outer listener for taps on the source part of type 1 rows.
     */
    public TL_ItemSourceView.ActionListener sourceListener;

    public void setSourceListener(TL_ItemSourceView.ActionListener sourceListener) {
        this.sourceListener = sourceListener;
    }

    /**
     * Relay given to each source part. It reads sourceListener when the tap happens.
     */
    TL_ItemSourceView.ActionListener sourceItemListener = new TL_ItemSourceView.ActionListener() {

        @Override
        public void onAction(View v, TimeLineBean bean) {
            if (sourceListener != null) {
                sourceListener.onAction(v, bean);
            }
        }

    };

    /**
     * Used by the row click listeners created in getView. A null value turns row clicks into
     * no-ops.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
