/*
 * Bottom bar of a timeline item with repost, comment and like buttons that show counts and report
 * taps to one listener. initView inflates the layout and binds the fields; setData writes labels,
 * counts and the liked state and stores the entry that each click handler then passes on.
 * Subclasses reuse the bound fields and the stored entry, as TL_DtlBottomView does.
 */
package lib.utsns.ui.tl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lib.utsns.common.util.LogUtil;
import lib.utsns.net.bean.TimeLineBean;

import yt.co.app.R;

public class TL_ItemBottomView extends RelativeLayout {

    private static final String TAG = TL_ItemBottomView.class.getSimpleName();


    /**
     * Protected so a subclass that replaces setData can still store the entry the click handlers
     * read.
     */
    protected TimeLineBean timeLineBean = null;

    @BindView(R.id.tv_copy_bank_num)
    LinearLayout tlItemRepostLayout;
    @BindView(R.id.order_divider)
    TextView tlItemRepostTv;
    @BindView(R.id.gov_level_tv)
    LinearLayout tlItemCmtLayout;
    @BindView(R.id.company_country_id_tv)
    TextView tlItemCmtTv;
    @BindView(R.id.company_country_id)
    LinearLayout tlItemUpLayout;
    @BindView(R.id.rl_relationship_manage)
    TextView tlItemUpTv;
    private View rootView = null;
    private Context context = null;
    private ActionListener listener;

    public TL_ItemBottomView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TL_ItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TL_ItemBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    protected void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R
                        .layout.tl_item_bottom,
                this);
        // Passing rootView is the same as passing this, because inflate with a root and attach set
        // returns that root.
        ButterKnife.bind(rootView);
    }

    public void setData(TimeLineBean data) {
        if (data != null) {
            timeLineBean = data;
            // Each label is written first and replaced only when its count is positive; e.g.
            // forwarded 3 shows "3", while forwarded 0 keeps the repost label.
            tlItemRepostTv.setText(R.string.tl_repost);
            if (timeLineBean.getForwarded() > 0) {
                tlItemRepostTv.setText(String.valueOf(timeLineBean.getForwarded()));
            }
            tlItemCmtTv.setText(R.string.tl_cmt);
            if (timeLineBean.getComments() > 0) {
                tlItemCmtTv.setText(String.valueOf(timeLineBean.getComments()));
            }

            tlItemUpTv.setText(R.string.tl_up);
            if (timeLineBean.getLikes() > 0) {
                tlItemUpTv.setText(String.valueOf(timeLineBean.getLikes()));
            }

            // Is_likes of 1 marks the like button selected; any other value clears it, which also
            // resets a reused view.
            if (timeLineBean.getIs_likes() == 1) {
                tlItemUpLayout.setSelected(true);
            } else {
                tlItemUpLayout.setSelected(false);
            }
        }

    }

    @OnClick(2131821087)
    public void onRepostClick(View v) {
        // Logs the tap even when no listener is set.
        LogUtil.logDebug(TAG, "---onRepostClick---");
        if (listener != null) {
            listener.onRepost(v, timeLineBean);
        }
    }


    @OnClick(2131822164)
    public void onCmtClic(View v) {
        if (listener != null) {
            listener.onComment(v, timeLineBean);
        }
    }

    /**
     * Reads the entry stored by setData, so setData must have run before a like tap arrives.
     */
    @OnClick(2131822166)
    public void onUpClick(View v) {
        // an already liked item cannot be liked again
        if (timeLineBean.getIs_likes() != 1) {
            if (listener != null) {
                listener.onLike(v, timeLineBean);
            }

        }
    }


    /**
     * 按钮点击事件监听
     */
    public void setOnActionListener(ActionListener l) {
        // One listener serves all three buttons; setting another replaces it.
        listener = l;
    }


    public interface ActionListener {
        void onRepost(View view, TimeLineBean timeLineBean);

        void onComment(View view, TimeLineBean timeLineBean);

        void onLike(View view, TimeLineBean timeLineBean);
    }


}
