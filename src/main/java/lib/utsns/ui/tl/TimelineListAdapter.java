/*
 * Shows TimeLineBean items in a RecyclerView with two row kinds chosen by each item's getIs_type()
 * value: 0 builds a PicViewHolder and 1 a SourceViewHolder. setItems replaces the whole list and
 * triggers a full rebind. Each bound row stores its position as its view's tag, which onClick
 * reads to hand the item to the OnItemClickListener. Clicks inside a row's top and bottom views go
 * through forwarding objects that check for a listener at click time. Source-view clicks go
 * straight to the listener that was set when the row was bound.
 */
package lib.utsns.ui.tl;

import lib.utsns.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import lib.utsns.common.util.LogUtil;
import lib.utsns.net.bean.TimeLineBean;
import lib.utsns.ui.tl.view.TL_ItemBottomView;
import lib.utsns.ui.tl.view.TL_ItemPicView;
import lib.utsns.ui.tl.view.TL_ItemSourceView;
import lib.utsns.ui.tl.view.TL_ItemTopView;

public class TimelineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	private static final String TAG = "TimelineListAdapter";
	/**
	 * setItems copies elements into this list rather than keeping the caller's list, so later
	 * changes to that list are not shown until setItems is called again.
	 */
	private ArrayList<TimeLineBean> items = new ArrayList<TimeLineBean>();
	/**
	 * While null, onClick ignores row clicks.
	 */
	private OnItemClickListener itemClickListener = null;
	public interface OnItemClickListener
	{
		void onItemClick(View view,int position,TimeLineBean data);
	}

	public TL_ItemTopView.OnItemTopBtnClickListener topListener;
	// Forwards the item views' clicks to whatever listener is currently set
	TL_ItemTopView.OnItemTopBtnClickListener topItemListener = new TL_ItemTopView.OnItemTopBtnClickListener(){
		@Override
		public void onImageClick(View v,TimeLineBean data)
		{
			if(topListener != null) {
				topListener.onImageClick(v,data);
			}
		}
		@Override
		public void onNameClick2(View v,TimeLineBean data)
		{
			if(topListener != null) {
				topListener.onNameClick2(v,data);
			}
		}
		@Override
		public void onReportClick(View v,TimeLineBean data)
		{
			if(topListener != null) {
				topListener.onReportClick(v,data);
			}
		}
		@Override
		public void onDeleteClick(View v,TimeLineBean data)
		{
			if(topListener != null) {
				topListener.onDeleteClick(v,data);
			}
		}
	};

	public TL_ItemBottomView.ActionListener bottomListener;
	/**
	 * Forwards in the same way as topItemListener and also logs each repost click.
	 */
	TL_ItemBottomView.ActionListener bottomItemListener = new TL_ItemBottomView.ActionListener() {
		@Override
		public void onRepost(View v,TimeLineBean data)
		{
			LogUtil.logDebug(TAG,"---onRepostClick---");
			if(bottomListener != null){
				bottomListener.onRepost(v,data);
			}
		}
		@Override
		public void onComment(View v,TimeLineBean data)
		{
			if(bottomListener != null){
				bottomListener.onComment(v,data);
			}
		}
		@Override
		public void onLike(View v,TimeLineBean data)
		{
			if(bottomListener != null){
				bottomListener.onLike(v,data);
			}
		}
	};


	public TL_ItemSourceView.ActionListener sourceListener;
	TL_ItemSourceView.ActionListener sourceItemListener = new TL_ItemSourceView.ActionListener() {
		@Override
		public void onAction(View v,TimeLineBean data)
		{
			if(sourceListener != null){
				sourceListener.onAction(v,data);
			}
		}
	};

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case 0:
			{
				View view = View.inflate(parent.getContext(), R.layout.tl_item_type_normal_layout, null);
				// The adapter itself handles whole-row clicks in onClick.
				view.setOnClickListener(this);
				PicViewHolder vh = new PicViewHolder(view);
				holder = vh;
			}
			break;
			case 1:
			{
				View view = View.inflate(parent.getContext(), R.layout.tl_item_type_source_layout, null);
				view.setOnClickListener(this);
				SourceViewHolder vh = new SourceViewHolder(view);
				holder = vh;
			}
			break;
		}

		return holder;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// onClick relies on this bind-time position; it stays correct because setItems rebinds
		// every row through notifyDataSetChanged.
		holder.itemView.setTag(position);
		TimeLineBean data = items.get(position);
		if(holder instanceof PicViewHolder){
			PicViewHolder vh = (PicViewHolder)holder;
			vh.topView.setData(data);
			// Listeners are set on every bind because holders are reused for other items; the same
			// forwarding object serves every row.
			vh.topView.setOnItemTopBtnClickListener(topItemListener);
			vh.bottomView.setData(data);
			vh.bottomView.setOnActionListener(bottomItemListener);
			vh.picView.setData(data);

		} else if(holder instanceof SourceViewHolder){
			SourceViewHolder vh = (SourceViewHolder)holder;
			vh.topView.setData(data);
			vh.topView.setOnItemTopBtnClickListener(topItemListener);
			vh.bottomView.setData(data);
			vh.bottomView.setOnActionListener(bottomItemListener);
			vh.sourceView.setData(data);
			// The current sourceListener itself is passed, so a listener set later only reaches
			// rows bound after that.
			vh.sourceView.setOnActionListener(sourceListener);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	@Override
	public int getItemViewType(int position) {
		TimeLineBean data = items.get(position);
		// The value has to be 0 or 1 to match the cases in onCreateViewHolder.
		return data.getIs_type();
	}

	@Override
	public void onClick(View v) {
		if(itemClickListener != null)
		{
			// the position was stored as the item view's tag when it was bound
			int sposition = (Integer)v.getTag();
			// For example, a row bound at position 3 has tag 3 and reports items.get(3).
			itemClickListener.onItemClick(v,sposition,items.get(sposition));
		}
	}


	public void setItems(ArrayList<TimeLineBean> resData)
	{
		// A null list is ignored and the current items stay, while an empty list clears them.
		if(resData != null){
			items.clear();
			items.addAll(resData);
			notifyDataSetChanged();
		}
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	public void setTopListener(TL_ItemTopView.OnItemTopBtnClickListener topListener)
	{
		this.topListener = topListener;
	}

	public void setBottomListener(TL_ItemBottomView.ActionListener bottomListener)
	{
		this.bottomListener = bottomListener;
	}

	public void setSourceListener(TL_ItemSourceView.ActionListener sourceListener)
	{
		this.sourceListener = sourceListener;
	}

	/**
	 * Holder for view type 0; the three child views are found by id once here and reused on every
	 * bind.
	 */
	public static class PicViewHolder extends RecyclerView.ViewHolder
	{
		public TL_ItemTopView topView;
		public TL_ItemPicView picView;
		public TL_ItemBottomView bottomView;
		public PicViewHolder(View view) {
			super(view);
			topView = (TL_ItemTopView)view.findViewById(R.id.dtl_item_top_layout);
			picView = (TL_ItemPicView)view.findViewById(R.id.dtl_item_pic_layout);
			bottomView = (TL_ItemBottomView)view.findViewById(R.id.dtl_item_bottom_layout);
		}
	}

	/**
	 * Holder for view type 1, with a source view in place of the picture view.
	 */
	public static class SourceViewHolder extends RecyclerView.ViewHolder
	{
		public TL_ItemTopView topView;
		public TL_ItemBottomView bottomView;
		public TL_ItemSourceView sourceView;
		public SourceViewHolder(View view) {
			super(view);
			topView = (TL_ItemTopView)view.findViewById(R.id.dtl_item_top_layout);
			bottomView = (TL_ItemBottomView)view.findViewById(R.id.dtl_item_bottom_layout);
			sourceView = (TL_ItemSourceView)view.findViewById(R.id.dtl_item_source_layout);
		}
	}
}
