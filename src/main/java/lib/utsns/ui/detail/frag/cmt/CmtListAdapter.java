/*
 * Renders a list of comments in a RecyclerView, each row showing the author's avatar, nickname,
 * relative time, text and a vertical stack of replies. Rows are inflated in createHolder and
 * filled in bindHolder from the list that setComments replaces as a whole. The row's position is
 * stored as its view tag so the shared row click handler in onClick can look the comment up again.
 * Avatar, nickname and reply taps go to the optional CmtClickListener and whole-row taps to the
 * optional CmtItemClickListener; both are read at tap time, so they may be set before or after
 * binding.
 */
package lib.utsns.ui.detail.frag.cmt;

import lib.utsns.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import lib.utsns.common.util.FrescoUtil;
import lib.utsns.common.util.SpanUtil;
import lib.utsns.common.util.TimeUtil;
import lib.utsns.net.bean.CmtBean;
import lib.utsns.net.bean.MsgCmtSubBean;

public class CmtListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The adapter's own copy of the comments; setComments copies into it, so later changes to the
     * caller's list don't show until setComments is called again.
     */
    private ArrayList<CmtBean> items = new ArrayList<>();
    private CmtItemClickListener itemClickListener = null;

    /**
     * Public as well as settable through setClickListener; while null, taps on avatar, nickname
     * and replies do nothing.
     */
    public CmtListAdapter.CmtClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CmtViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Every row shares this adapter as its click listener; which row was tapped is recovered from
     * the tag that bindHolder sets.
     */
    public CmtListAdapter.CmtViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.dtl_cmt_item_layout, null);
        view.setOnClickListener(this);
        return new CmtListAdapter.CmtViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindHolder(CmtListAdapter.CmtViewHolder holder, int position) {
        // The tag holds the position at bind time, and onClick casts it back to Integer to index
        // items. Example: the third row is bound with tag 2, so a tap on it passes items.get(2).
        holder.itemView.setTag(position);

        final CmtBean cmt = items.get(position);
        if (cmt != null && cmt.getUser() != null) {
            FrescoUtil.loadImage(cmt.getUser().getHeader_s_url(), holder.avatar);
        }

        // Cleared first because holders are recycled; without this, a row whose comment has no
        // user would keep the previous row's nickname.
        holder.nickname.setText("");
        if (cmt != null && cmt.getUser() != null) {
            holder.nickname.setText(cmt.getUser().getNickname());
        }

        holder.time.setText(TimeUtil.getTimeAgo(cmt.getC_time()));
        holder.content.setText(cmt.getContent());
        // Listeners are recreated on each bind so they capture this row's comment rather than one
        // from an earlier bind of the recycled holder.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Avatar taps are reported through onCommentClick.
                if (clickListener != null) clickListener.onCommentClick(view, cmt);
            }
        });

        holder.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) clickListener.onNicknameClick(view, cmt);
            }
        });

        // Hidden and emptied first so a recycled row never shows replies from the comment it
        // showed before. It becomes visible whenever the reply list is non-null, even if that list
        // is empty, in which case it has no children.
        holder.subCommentLayout.setVisibility(View.GONE);
        holder.subCommentLayout.removeAllViews();
        if (cmt.getSub_comment() != null) {
            holder.subCommentLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < cmt.getSub_comment().size(); i++) {
                final MsgCmtSubBean subComment = cmt.getSub_comment().get(i);
                // Each reply view gets its own listener capturing both the parent comment and this
                // reply, so onSubCommentClick receives both.
                View subView = buildSubCommentView(holder.subCommentLayout.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) clickListener.onSubCommentClick(view, cmt, subComment);
                    }
                }, subComment);
                holder.subCommentLayout.addView(subView);
            }
        }
    }

    /**
     * Builds one reply line as "sender @ recipient: text" and passes the two nicknames to
     * SpanUtil.colorSpan together with color_3492ea. Example: sender A, recipient B and text hi
     * give "A @ B: hi". The inflated root is cast to TextView, so the layout's root must be one.
     */
    private View buildSubCommentView(Context context, View.OnClickListener on, MsgCmtSubBean subComment) {
        View view = LayoutInflater.from(context).inflate(R.layout.dtl_cmt_sub_item_layout, null);
        view.setOnClickListener(on);
        int color = context.getResources().getColor(R.color.color_3492ea);
        String[] strings = new String[]{subComment.getUser().getNickname(), subComment.getTo_user().getNickname()};
        StringBuffer sb = new StringBuffer().append(subComment.getUser().getNickname())
                .append(" @ ")
                .append(subComment.getTo_user().getNickname())
                .append(": ")
                .append(subComment.getContent());
        CharSequence result = SpanUtil.colorSpan(context, color, sb.toString(), strings);
        ((TextView) view).setText(result);
        return view;
    }

    @Override
    public void onClick(View view) {
        // With no item listener set, row taps do nothing.
        if (itemClickListener != null) {
            int position = (Integer) view.getTag();
            itemClickListener.onItemClick(view, position, items.get(position));

        }
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the contents are replaced and
     * every row is redrawn.
     */
    public void setComments(ArrayList<CmtBean> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(CmtItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setClickListener(CmtListAdapter.CmtClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CmtItemClickListener {
        void onItemClick(View v, int pos, CmtBean item);
    }

    public interface CmtClickListener {
        void onCommentClick(View v, CmtBean cmt);

        void onSubCommentClick(View view, CmtBean cmt, MsgCmtSubBean subComment);

        void onNicknameClick(View view, CmtBean cmt);
    }

    /**
     * Caches the row's child views, found once per inflated row so binding does not search the
     * view tree each time.
     */
    public static class CmtViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nickname;
        TextView time;
        TextView content;
        LinearLayout subCommentLayout;

        public CmtViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.dtl_rpst_item_img);
            nickname = view.findViewById(R.id.dtl_rpst_item_title_tv);
            time = view.findViewById(R.id.dtl_rpst_item_time_tv);
            content = view.findViewById(R.id.tl_item_poster_content_tv);
            subCommentLayout = view.findViewById(R.id.tl_item_sub_cmt_layout);
        }
    }
}
