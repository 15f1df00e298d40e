/*
 * Shows one voice chat item as a bubble with an animated speaker icon and a duration label, and
 * plays the sound when the icon is tapped. A tap sets the shared busy flag and calls playVoice.
 * That method either downloads the audio through the app API into a temp cache file or asks the
 * sound element to save itself to the cache. After a download succeeds, onNetworkSuccess streams
 * the file to the shared player and runs the icon animation. Play completion, playback errors and
 * failed downloads clear busy so the next tap can play again.
 */
package lib.ut.im.model.chat.msg;

import lib.ut.im.R;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import lib.network.error.ApiError;
import lib.ut.AppUT;
import lib.ut.api.ApiRequests;
import lib.ut.im.viewholder.ChatMessageHolder;
import lib.ut.im.util.MediaUtil;
import lib.ut.model.Profile;
import lib.ut.ui.AppManager;
import lib.ys.LogUtil;
import lib.ys.util.MemoryUtil;
import lib.ys.util.res.ResUtil;
import lib.ys.fit.FitUtil;
import lib.ys.dimen.DimenUtil;

/**
 * Description：音频消息
 */
public class VoiceMessage extends ChatMessage {

    /**
     * Download target set by playVoice and read, then deleted, by onNetworkSuccess; the busy flag
     * keeps one download per item in flight.
     */
    File soundFile;
    /**
     * Kept so the network callback, which has no view, can start and reset the icon animation.
     */
    AnimationDrawable animation;
    private boolean busy;

    public VoiceMessage(TIMMessage timMessage) {
        message = timMessage;
    }

    /**
     * Both constructors build a new outgoing message holding one sound element at index 0, where
     * bindContent and playVoice read it.
     */
    public VoiceMessage(long duration, String path) {
        message = new TimestampedMessage();
        TIMSoundElem e = new TIMSoundElem();
        e.setPath(path);
        e.setDuration(duration);
        message.addElement(e);
    }
    public VoiceMessage(long duration, String path,int fid) {
        message = new TimestampedMessage();
        TIMSoundElem e = new TIMSoundElem();
        e.setPath(path);
        e.setDuration(duration);
        message.addElement(e);
    }
    @Override
    public String getSummary() {
        return AppUT.getContext().getString(R.string.summary_voice);
    }

    @Override
    public void onItemClick() {

    }

    @Override
    protected void bindContent(ChatMessageHolder holder, Context context) {
        View mvoice = LayoutInflater.from(context).inflate(R.layout.chat_item_voice, null);
        FitUtil.fit(mvoice);
        final ImageView icon = (ImageView) mvoice.findViewById(R.id.item_chat_layout_iv_voice);
        if (isSelf()) {//自己
            // Each of the four combinations of sender and user type picks its own bubble drawable
            // and icon animation.
            if(Profile.getInstance().getUserType() == 300) {
                mvoice.setBackgroundResource(R.drawable.chat_self_bg_selector_ym);
                icon.setBackgroundResource(R.drawable.anim_voice_play_right_voice_ym);
            } else {
                mvoice.setBackgroundResource(R.drawable.chat_self_bg);
                icon.setBackgroundResource(R.drawable.anim_voice_play_right_voice);
            }
        } else {
            if(Profile.getInstance().getUserType() == 300) {
                icon.setBackgroundResource(R.drawable.anim_voice_play_left_voice_ym);
                mvoice.setBackgroundResource(R.drawable.chat_other_bg_selector_ym);
            } else {
                icon.setBackgroundResource(R.drawable.anim_voice_play_left_voice);
                mvoice.setBackgroundResource(R.drawable.chat_other_bg);
            }
        }
        TextView d = new TextView(context);
        d.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        d.setTextColor(ResUtil.getColor(R.color.text_999));
        int padding = (int) DimenUtil.getDimenPx(R.dimen.chat_voice_duration_padding);
        d.setPadding(padding, 0, padding, 0);
        FitUtil.fit(d);
        // Shows the raw duration followed by a mark, e.g. a duration of 5 becomes "5’".
        d.setText(String.valueOf(((TIMSoundElem) message.getElement(0)).getDuration()) + "’");
        final AnimationDrawable drawable = (AnimationDrawable) icon.getBackground();

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs first, so an offline tap shows a toast without marking
                // the item busy.
                if (!MemoryUtil.isNetworkAvailable()) {
                    AppUT.showResToast(R.string.toast_network_disconnect);
                    return;
                }
                if(!busy) {
                    busy = true;
                    playVoice(drawable);
                }
            }
        });

        // Own messages place the label before the bubble and other messages place it after, so it
        // sits on opposite sides.
        if (isSelf()) {
            holder.getContentLayout().addView(d);
            holder.getContentLayout().addView(mvoice);
        } else {
            holder.getContentLayout().addView(mvoice);
            holder.getContentLayout().addView(d);
        }
    }

    private void playVoice(AnimationDrawable drawable) {
        final TIMSoundElem e = (TIMSoundElem) message.getElement(0);
        String path = e.getPath();
        // A path such as "ytabc" is downloaded as "abc" into a new temp file; the result arrives
        // in onNetworkSuccess or onNetworkError.
        if(!TextUtils.isEmpty(path) && path.startsWith("yt")) {//这里自定义了文件名, 需要特殊下载
            try {
                // A null from createTempFile makes getParent throw, so the catch below shows the
                // error toast and clears busy.
                soundFile = createTempFile(MediaType.AUDIO);
                animation = drawable;
                path = path.substring(2, path.length());
                sendRequest(0, ApiRequests.downloadFile(
                        path,
                        soundFile.getParent(),
                        soundFile.getName()
                        ));
            } catch (Exception ex) {
                AppUT.showResToast(R.string.toast_im_voice_error);
                busy = false;
                LogUtil.logErrorIfEnabled(logTag, "onSuccess", ex);
            }
        } else {
            // Other paths are saved by the sound element itself into the cache directory; only its
            // error callback clears busy.
            e.getSoundToFile(AppManager.getCachePath(), new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    busy = false;
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }

    /**
     * Creates the last level of the cache directory if it is absent, then a uniquely named file
     * such as AUDIO plus digits plus .tmp; returns null after logging if creation fails.
     */
    public File createTempFile(VoiceMessage.MediaType mediaType) {
        File file = null;
        try {
            File dir = new File(AppManager.getCachePath());
            if(!dir.exists()) {
                dir.mkdir();
            }
            file = File.createTempFile(mediaType.toString(), null, dir);
        } catch (IOException e) {
            LogUtil.logErrorIfEnabled(logTag, "getTempFile", e);
        }
        return file;
    }

    @Override
    public void onNetworkSuccess(int event, Object data) {
        // The event id is not checked, so any successful request of this item is taken as the
        // finished audio download.
        super.onNetworkSuccess(event, data);
        try {
            FileInputStream is = new FileInputStream(soundFile);
            MediaUtil.getInstance().playStream(is);
            animation.start();
            // Completion stops the animation, shows its first frame again, frees the item and
            // removes the temp file.
            MediaUtil.getInstance().setPlayCompleteListener(new MediaUtil.PlayCompleteListener() {
                @Override
                public void onComplete() {
                    animation.stop();
                    animation.selectDrawable(0);
                    busy = false;
                    if(soundFile != null) {
                        soundFile.delete();
                    }
                }
            });
        }  catch (Exception ex) {
            AppUT.showResToast(R.string.toast_im_voice_error);
            busy = false;
            LogUtil.logErrorIfEnabled(logTag, "onSuccess", ex);
        }
    }

    @Override
    public void onNetworkError(int event, ApiError error) {
        super.onNetworkError(event, error);
        // A download that failed frees the item, so the next tap tries again.
        busy = false;
    }

    public enum MediaType {
        /**
         * Constant names become temp-file prefixes; each has at least the three characters
         * File.createTempFile requires.
         */
        IMG, AUDIO, VIDEO, FILE,
    }
}
