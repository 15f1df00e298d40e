/*
 * Shows a repost inside a timeline list item: the reposting text, then the source author's photo
 * and text, with taps on the source area sent to a listener together with the entry. initView
 * inflates the layout and binds the annotated fields; setData fills them and keeps the entry for
 * the click handler.
 */
package lib.utsns.ui.tl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import lib.utsns.common.util.FrescoUtil;
import lib.utsns.net.bean.TimeLineBean;
import lib.utsns.ui.text.LinkText;
import lib.ys.util.StringUtils;

import yt.co.app.R;

public class TL_ItemSourceView extends RelativeLayout {

    private static final String TAG = "TL_ItemTopView";
    /**
     * These fields cannot be private, since ButterKnife's binding assigns them from outside the
     * class.
     */
    @BindView(R.id.iv_card_activate_arrow)
    TextView tlItemRpstContentTv;
    @BindView(R.id.rl_account_management)
    RelativeLayout tlItemRpstSourceContentLayout;
    @BindView(R.id.rl_subscription_set)
    SimpleDraweeView tlItemRpstSourceImg;
    @BindView(R.id.rl_service_order)
    TextView tlItemRpstSourceContentTv;
    private View rootView = null;
    private Context context = null;
    private TimeLineBean timeLineBean;
    private ActionListener listener;

    public TL_ItemSourceView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TL_ItemSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TL_ItemSourceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    protected void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R
                        .layout.tl_item_source,
                this);
        // Binding must follow the inflate so the children are present when they are looked up.
        ButterKnife.bind(this);
    }

    public void setData(TimeLineBean data) {
        if (data != null) {
            timeLineBean = data;
            // The repost text is set for every non-null entry, whether its content is empty or
            // not.
            LinkText.setLinkText(data.getContent(), tlItemRpstContentTv);
            if (timeLineBean.getTo_user() != null) {
                FrescoUtil.loadImage(timeLineBean.getTo_user().getPhoto(), tlItemRpstSourceImg);
            } else {
                FrescoUtil.loadImage(null, tlItemRpstSourceImg);
            }
            // The author is checked for null before its content is read; a missing author or empty
            // content both show the deleted-entry string.
            if (timeLineBean.getTo_user()!=null&&!StringUtils.isEmpty(timeLineBean.getTo_user().getContent())) {
                LinkText.setLinkText(timeLineBean.getTo_user().getContent(),
                        tlItemRpstSourceContentTv);
            } else {
                tlItemRpstSourceContentTv
                        .setText(R.string.tl_dynamic_del);
            }
        }

    }

    /**
     * Passes the view and the stored entry on; nothing happens without a listener, and a tap
     * before setData passes a null entry.
     */
    @OnClick(2131822160)
    public void onSourceClick(View v) {

        if (listener != null) {
            listener.onAction(v, timeLineBean);
        }
    }

    /**
     * 按钮点击事件监听
     */
    public void setOnActionListener(ActionListener l) {
        // Holds one listener; a later call replaces it.
        listener = l;
    }


    public interface ActionListener {
        /**
         * 按钮点击事件
         *
         * @param view     点击的View
         * @param bondInfo 点击的数据
         */
        void onAction(View view, TimeLineBean bondInfo);
    }


}
