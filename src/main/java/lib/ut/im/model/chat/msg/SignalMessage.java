/*
 * Call record chat item. The first custom element's data holds a Signal in its string form: one
 * constructor serialises a Signal into it, the other parses it back from a received message.
 * bindContent picks a layout by sender and sets the text and icon from the signal's live_type and
 * video_type. The base bindView never shows send status for this type.
 */
package lib.ut.im.model.chat.msg;

import lib.ut.im.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import lib.ut.im.viewholder.ChatMessageHolder;
import lib.ut.im.model.Signal;
import lib.ys.LogUtil;
import lib.ys.fit.FitUtil;
import lib.ys.model.EntityParser;
import lib.ys.util.res.ResUtil;

@SuppressWarnings("ALL")
public class SignalMessage extends ChatMessage {
    public SignalMessage(Signal signal) {
        message = new TimestampedMessage();
        this.signal = signal;
        TIMCustomElem elem = new TIMCustomElem();
        // The Signal's toString() output is the text that parseSignal later reads back as UTF-8.
        elem.setData(signal.toString().getBytes());
        // 将elem添加到消息
        message.addElement(elem);
    }

    public SignalMessage(TIMMessage message) {
        this.message = message;
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        byte[] data = elem.getData();
        parseSignal(data);
    }

    private Signal signal;

    protected void parseSignal(byte[] data) {
        try {
            // On failure the error is logged and signal keeps its previous value, which is null
            // for the received-message constructor.
            signal = EntityParser.parse(Signal.class, new String(data, "UTF-8"));
        } catch (Exception e) {
            LogUtil.logErrorIfEnabled(logTag, "parse", e);
        }
    }

    @Override
    public String getSummary() {
        return ResUtil.getString(R.string.chat_av_summary);
    }

    @Override
    public void onItemClick() {

    }

    @Override
    protected void bindContent(ChatMessageHolder holder, Context context) {

        View contentView = null;
        if (isSelf()) {
            contentView = LayoutInflater.from(context).inflate(R.layout.chat_item_av_self, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.chat_item_av_other, null);
        }
        TextView tvDesc = (TextView) contentView.findViewById(R.id.item_chat_av_tv_desc);
        int liveType = signal.getInt(Signal.SignalField.live_type);
        String videoDuring = signal.getString(Signal.SignalField.video_during);
        // live_type 1 shows the duration label followed by video_during. Any other value shows
        // "cancelled" when one's own message and "refused by other" otherwise.
        if(liveType==1){
            tvDesc.setText(ResUtil.getString(R.string.av_duration) + videoDuring);
        }else{
            if (isSelf()) {
                tvDesc.setText(ResUtil.getString(R.string.av_result_cancel));
            } else {
                tvDesc.setText(ResUtil.getString(R.string.av_result_other_refuse));
            }
        }

        ImageView ivAv = (ImageView) contentView.findViewById(R.id.item_chat_av_iv);
        int videoType = signal.getInt(Signal.SignalField.video_type);
        // video_type 1 picks a video icon per side; every other value shares the audio icon.
        if (videoType == 1) {
            if (isSelf()) {
                ivAv.setImageResource(R.mipmap.chat_ic_video_end_self);
            } else {
                ivAv.setImageResource(R.mipmap.chat_ic_video_end_other);
            }
        } else {
            ivAv.setImageResource(R.mipmap.chat_ic_audio_end);
        }

        FitUtil.fit(contentView);

        holder.getContentLayout().addView(contentView);

    }

    public Signal getSignal() {
        return signal;
    }
}
