/*
 * Grid adapter that shows the activity's photo paths followed by an add cell, with at most nine
 * cells in all. getCount and getItem agree on the layout: a null item marks the add cell and a
 * String item marks a photo. getView inflates a cell and updatePhotoView fills it, sending add and
 * delete taps to the PhotoGridListener set by the activity, which changes the shared list and
 * refreshes the grid.
 */
package lib.utsns.ui.edit.dnmc;

import lib.utsns.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import lib.utsns.common.util.FrescoUtil;
import lib.utsns.common.util.LogUtil;

public class PhotoGridAdapter extends BaseAdapter {

    private final static String TAG = PhotoGridAdapter.class.getSimpleName();

    /**
     * Cell cap; once nine photos are held, the add cell is no longer shown.
     */
    private final static int MAX_COUNT = 9;

    public static interface PhotoGridListener {
        void onAddClick(View view);

        void onDeleteClick(View view, String path);
    }

    /**
     * Receives add and delete taps; while it is null, taps are ignored.
     */
    public PhotoGridListener listener;


    private EdtDynmcActivity activity;
    private LayoutInflater inflater;

    /**
     * The caller's list, held by reference, so the activity's edits show on the next refresh.
     */
    ArrayList<String> photos = null;

    public PhotoGridAdapter(EdtDynmcActivity activiy,
                            ArrayList<String> photos) {
        this.activity = activiy;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.photos = photos;
    }


    @Override
    public int getCount() {
        int count;
        // 0 photos give 1 cell (the add cell), 5 give 6, and 9 or more give 9 with no add cell.
        if (null == photos || photos.size() == 0)
            return 1;
        if ((photos != null) && (photos.size() < MAX_COUNT)) {
            count = photos.size() + 1;
        } else {
            return MAX_COUNT;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        if ((photos == null) || (photos.size() == 0)) {
            return obj;
        }

        // Below the cap, position photos.size() is the add cell and stays null.
        if (photos.size() < MAX_COUNT) {
            if (position != photos.size()) {
                obj = photos.get(position);
            }
        } else {
            obj = photos.get(position);
        }

        return obj;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new cell on each call and fills it for this position.
        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.ed_poster_grid_item, null);
        holder.imageView = (SimpleDraweeView) view.findViewById(R.id.ed_poster_grid_img);
        holder.deleteView = (ImageView) view.findViewById(R.id.ed_poster_grid_del_img);
        view.setTag(holder);
        updatePhotoView(view, (ViewHolder) view.getTag(), position);

        return view;
    }

    public void updatePhotoView(View view, ViewHolder holder, final int position) {
        LogUtil.logDebug(TAG, "---updatePhotoViewUI---position: " + position);
        final Object item = getItem(position);


        // 空位显示添加按钮
        if (item == null) {
            holder.imageView.setImageResource(R.drawable.ed_icon_add);
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onAddClick(view);
                }
            });
        } else {
            holder.imageView.setClickable(false);
            FrescoUtil.loadImage("file://" + (String) item, holder.imageView);
        }

        if (item == null) {
            // INVISIBLE keeps the delete icon's space in the cell layout.
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setImageResource(R.drawable.ed_icon_del);
        }

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ve) {
                // Only photo cells carry a String item, so tapping the add cell's hidden delete
                // icon does nothing.
                if (item instanceof String) {
                    if (listener != null)
                        listener.onDeleteClick(ve, (String) item);
                }
            }
        });

    }

    public void setListener(PhotoGridListener l) {
        listener = l;
    }


    static final class ViewHolder {
        public SimpleDraweeView imageView;
        public ImageView deleteView;

    }

}
