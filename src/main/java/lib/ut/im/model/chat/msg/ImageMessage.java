/*
 * Image chat item: one constructor wraps a received image message, the other builds an outgoing
 * message from a local file path. bindContent shows the picture by loading a URL taken from the
 * image element.
 */
package lib.ut.im.model.chat.msg;

import lib.ut.im.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;

import lib.ut.AppUT;
import lib.ut.im.viewholder.ChatMessageHolder;
import lib.ys.fit.FitUtil;
import lib.ys.network.image.NetworkImageView;
import lib.ys.network.image.option.ImageDisplayOption;

@SuppressWarnings("ALL")
public class ImageMessage extends ChatMessage {
    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    public ImageMessage(String path) {
        // Outgoing messages are built on TimestampedMessage rather than a plain TIMMessage.
        this.message = new TimestampedMessage();

        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // 将elem添加到消息
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        return AppUT.getContext().getString(R.string.summary_pic);
    }

    @Override
    public void onItemClick() {

    }

    @Override
    protected void bindContent(ChatMessageHolder holder, Context context) {

        View pictureView = LayoutInflater.from(context).inflate(R.layout.chat_item_pic, null);
        FitUtil.fit(pictureView);

        NetworkImageView iv = (NetworkImageView) pictureView.findViewById(R.id.item_chat_layout_iv_pic);

        ImageDisplayOption option = new ImageDisplayOption(0);

        // Relies on the first element being the image; MessageFactory creates this class only in
        // that case.
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        String strPicturelUrl = null;

        ArrayList<TIMImage> imageList = elem.getImageList();
        // With more than one SDK image, the second entry is used. Otherwise the first is used, and
        // if the list is empty, the exception from get(0) falls back to the local path given to
        // the path constructor.
        if (imageList.size() > 1) {
            strPicturelUrl = imageList.get(1).getUrl();
        } else {
            try {
                strPicturelUrl = imageList.get(0).getUrl();
            } catch (Exception e) {
                strPicturelUrl = elem.getPath();
            }
        }

        iv.url(strPicturelUrl)
                .placeHolder(lib.ut.R.drawable.ic_avatar_def)
                .option(option)
                .load();


        if (isSelf()) {
            holder.getContentLayout().addView(pictureView);
        } else {

            holder.getContentLayout().addView(pictureView);
        }

    }

}
