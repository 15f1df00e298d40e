/*
 * Text chat item. It is built from a received message, a plain string, a draft's elements, or an
 * input Editable split around its image spans. getSummary joins text with the UTF-8 face data.
 * bindContent shows the text elements in a bubble layout chosen by sender.
 */
package lib.ut.im.model.chat.msg;

import lib.ut.im.R;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import lib.ut.im.viewholder.ChatMessageHolder;
import lib.ys.fit.FitUtil;

@SuppressWarnings("ALL")
public class TextMessage extends ChatMessage {
    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(String text) {
        // This constructor uses a plain TIMMessage, while the two-argument form and the Editable
        // form use TimestampedMessage.
        this.message = new TIMMessage();
        // 将文本内容拼接到消息中
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    public TextMessage(String text, int extPadding) {
        this.message = new TimestampedMessage();
        // 将文本内容拼接到消息中
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }


    public TextMessage(TIMMessageDraft draft) {
        this.message = new TIMMessage();

        List<TIMElem> elems = draft.getElems();
        // Copies the draft's elements in order into the new message.
        for (TIMElem elem : elems) {
            message.addElement(elem);
        }
    }

    public TextMessage(Editable editable) {
        this.message = new TimestampedMessage();
        // Text between image spans becomes separate text elements, and the span ranges themselves
        // add no element. For example, "ab[img]cd" with the span at 2..3 yields "ab" and "cd".
        ImageSpan[] spans = editable.getSpans(0, editable.length(), ImageSpan.class);
        int lastIndex = 0;


        for (ImageSpan span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            // Skips empty runs, so a span at the start or two adjacent spans create no empty text
            // element.
            if (lastIndex < spanStart) {
                TIMTextElem elem = new TIMTextElem();
                CharSequence charSequence = editable.subSequence(lastIndex, spanStart);
                elem.setText(charSequence.toString());
                message.addElement(elem);
            }
            lastIndex = spanEnd;
        }
        // Adds any text after the last span; an Editable with no spans becomes a single text
        // element.
        if (lastIndex < editable.length()) {
            TIMTextElem elem = new TIMTextElem();
            CharSequence charSequence = editable.subSequence(lastIndex, editable.length());

            elem.setText(charSequence.toString());
            message.addElement(elem);
        }

    }


    @Override
    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        // Text elements add their text and Face elements add their data decoded as UTF-8; a face
        // with null data and all other types add nothing.
        for (int i = 0; i < message.getElementCount(); ++i) {
            switch (message.getElement(i).getType()) {
                case Text:
                    TIMTextElem txtElem = (TIMTextElem) message.getElement(i);
                    sb.append(txtElem.getText());
                    break;
                case Face:
                    TIMFaceElem elem = (TIMFaceElem) message.getElement(i);
                    byte[] data = elem.getData();
                    if (data != null) {
                        sb.append(new String(data, Charset.forName("UTF-8")));
                    }
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public void onItemClick() {

    }

    @Override
    protected void bindContent(ChatMessageHolder holder, Context context) {
        // 文本消息
        List<TIMElem> elems = new ArrayList<TIMElem>();
        boolean hasText = false;
        // Copies every element for buildText and records whether any is text.
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
            if (message.getElement(i).getType() == TIMElemType.Text) {
                hasText = true;
            }
        }

        SpannableStringBuilder ssb = buildText(elems, context);
        // 没有文本元素时在开头插入一个空格
        if (!hasText) {
            // buildText reads only text elements, so a face-only message would give an empty
            // string; the space keeps the bubble from being empty.
            ssb.insert(0, " ");
        }

        View textView = null;

        if (isSelf()) {
            textView = LayoutInflater.from(context).inflate(R.layout.chat_item_text_self, null);
        } else {
            textView = LayoutInflater.from(context).inflate(R.layout.chat_item_text_other, null);
        }
        FitUtil.fit(textView);

        holder.getContentLayout().addView(textView);

        TextView tv = (TextView) textView.findViewById(R.id.item_chat_tv_content);


        tv.setText(ssb);
        // Lets clickable spans inside the text respond to touches.
        tv.setMovementMethod(LinkMovementMethod.getInstance());


    }


}
