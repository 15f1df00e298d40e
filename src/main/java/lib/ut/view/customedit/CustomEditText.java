/*
 * Extends EditText to handle "@name " mentions. atMap maps each mention's start offset in the text
 * to its Profile. The TextWatcher notifies OnAtListener when "@" is typed, removes a mention when
 * a deletion reaches its end, and shifts the later offsets by the change in length. insertMentions
 * writes mentions at the caret and then styles them through highlightMentions. onSelectionChanged
 * moves a caret that lands inside a mention past the name. The skipChange and updating flags stop
 * the watcher from handling text that these methods set themselves.
 */
package lib.ut.view.customedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.ut.model.Profile;
import lib.ys.LogUtil;
import lib.ys.util.ToastUtil;

/**
 * @功能 插入未知长度的@文本
 */
@SuppressLint("UseSparseArrays")
public class CustomEditText extends EditText {

    /**
     * Keys are character offsets of the "@" that starts each mention. updateAtMap keeps them in
     * step with edits, and highlightMentions, the deletion and the caret logic all read them.
     */
    public Map<Integer, Profile> atMap = new ConcurrentHashMap<>();
    private static final String AT_SIGN = "@";
    private OnAtListener opDialogListener;
    /**
     * Set just before deleteRange calls setText, so the watcher callback that setText fires
     * returns at once instead of handling the removal a second time.
     */
    boolean skipChange = false;
    public AtHelper.ResultListener<Profile> friendsListener;
    public int lastLength = 0, currentLength = 0, lastCursor = 0;
    /**
     * True while removeMention, insertMentions or highlightMentions write the text themselves.
     * They adjust atMap on their own, so the watcher must not shift it too.
     */
    boolean updating = false;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // 输入了@
                if (count == 1 && s.charAt(start) == AT_SIGN.charAt(0)) {
                    // The "@" check comes before the skipChange return, so a single typed "@" is
                    // reported even during a skipped callback.
                    if (opDialogListener != null) {
                        opDialogListener.onAtTyped();
                    }
                }

                if (skipChange) {
                    skipChange = false;
                    return;
                }

                currentLength = s.length();
                int charOffset = currentLength - lastLength;
                if (charOffset > 0) {
                    LogUtil.logErrorTag("View", "### 插入 " + charOffset + " 个字符");
                } else {
                    LogUtil.logErrorTag("View", "### 删除 " + charOffset + " 个字符");
                    int lengthBefore = getText().length();
                    // The deletion ends at start + before. Example: text "@Ann hi" with a mention
                    // at 0; deleting the second 'n' gives start 3, before 1 and last 4, which
                    // matches 0 + 3 + 1. The text becomes "@An hi", and deleteRange leaves " hi".
                    deleteMentionAt(start + before - count);
                    // The change from deleteRange is added to the edit's own change. In the
                    // example, -1 plus (3 - 6) gives -4, which is exactly 7 to 3 characters.
                    charOffset += getText().length() - lengthBefore;
                }

                if (charOffset != 0 && !updating) {
                    if (shouldUpdateIndex()) {
                        safeUpdateAtMap(start, charOffset);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.logErrorTag("View", "@@@ beforeTextChanged : start = " + start + ", after = " + after + ", count = " + count + ", text = " + s);

                // Recorded before every change so that onTextChanged can compare against it.
                // lastLength is what charOffset is measured from.
                lastCursor = getSelectionStart() + 1;
                lastLength = s.length();

            }

            public void afterTextChanged(Editable s) {
                LogUtil.logErrorTag("View", "### text : " + s);
                LogUtil.logErrorTag("View", "### 字符数 : " + getText().toString().length());
                enforceMaxLength();
            }
        });
    }

    private void enforceMaxLength() {
        int length = getText().toString().length();
        if (length - Integer.MAX_VALUE > 0) {
            setText(getText().delete(Integer.MAX_VALUE, length));
            setSelection(Integer.MAX_VALUE);
            ToastUtil.show("字数超出限制");
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Only a collapsed caret away from offset 0 is adjusted; a range selection or offset 0
        // goes straight to the superclass.
        if (selStart == selEnd && selStart != 0) {
            if (isInMention(getSelectionStart())) {
                // Example: a mention "@Ann " at 0 with the caret at 2 gives newStart 3, so the
                // caret moves to 4. The value is clamped so that newStart + 1 never passes the end
                // of the text.
                int newStart = skipMention(getSelectionStart());
                if (newStart + 1 > getText().length()) {
                    newStart = getText().length() - 1;
                }

                setSelection(newStart + 1);
                super.onSelectionChanged(newStart, selEnd - selStart + newStart + 1);
            }
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    private int skipMention(int selStart) {
        for (Map.Entry<Integer, Profile> entry : atMap.entrySet()) {
            int index = entry.getKey();

            String name = entry.getValue().getString(Profile.ProfileField.name);
            int len = name.length();
            // Both bounds are strict, so only offsets from index + 1 to index + len - 1 count as
            // inside a mention; offset index + len does not.
            if (selStart > index && selStart < index + len) {
                selStart = index + len;
                break;
            }
        }

        return selStart;
    }

    private boolean isInMention(int selStart) {
        for (Map.Entry<Integer, Profile> entry : atMap.entrySet()) {
            int index = entry.getKey();

            String name = entry.getValue().getString(Profile.ProfileField.name);
            int len = name.length();
            if (selStart > index && selStart < index + len) {
                return true;
            }
        }

        return false;
    }

    public void removeMention(int start, String text) {

        Editable editable = this.getText();
        // The extra 1 covers the character after the given text. Example: start 0 and text "@Ann"
        // remove the five characters "@Ann ".
        int len = text.length() + 1;

        if (start + len > this.length()) {
            LogUtil.logErrorTag("View", "### 删除的文字超过了原来的长度");
            return;
        }

        updating = true;
        Editable editable2 = editable.delete(start, start + len);
        this.setText(editable2);
        // The watcher is blocked by updating here, so later mentions are shifted back by len in
        // this one place.
        safeUpdateAtMap(start, -len);
        updating = false;

        lastCursor = editable2.length();
        this.setSelection(lastCursor);
    }

    /**
     * Sorts the keys and walks them from the highest down for an insertion and from the lowest up
     * for a deletion, so a moved key never lands on one not yet moved. Keys at or after myStart
     * move by charOffset only if the result stays within the text. Example: keys {0, 10} and 3
     * characters inserted at 5 turn 10 into 13.
     */
    private void updateAtMap(int myStart, int charOffset) {
        // 对键进行排序
        Object[] array = atMap.keySet().toArray();
        Arrays.sort(array, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return (Integer) o1 - (Integer) o2;
            }
        });

        for (int i = charOffset > 0 ? array.length - 1 : 0; i >= 0 && i < array.length; i += charOffset > 0 ? -1 : 1) {
            int keyIndex = (int) array[i];
            Profile item = atMap.get(keyIndex);

            if (keyIndex >= myStart && keyIndex + charOffset <= getText().length()) {
                atMap.put(keyIndex + charOffset, item);
                atMap.remove(keyIndex);
            }

            LogUtil.logErrorTag("View", "### updateAtMap的item"
                    + ", keyIndex = " + keyIndex
                    + ", item = " + item
                    + ", myStart = " + myStart
                    + ",  charOffset = " + charOffset);
        }

        LogUtil.logErrorTag("View", "@@@ @好友的map : " + atMap);
    }

    /**
     * An exception while shifting is printed and swallowed, so the edit itself still goes through.
     */
    private void safeUpdateAtMap(int myStart, int charOffset) {
        try {
            updateAtMap(myStart, charOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除从start到last - 1的字
    private void deleteRange(int start, int last) {
        // Deletes from start up to, but not including, last - 1, then resets the text and puts the
        // caret at start.
        Editable range = getText();
        if (range.length() >= last - 1) {
            range.delete(start, last - 1);
            setText(range);
            setSelection(start);
        }
    }

    // 删除结尾位于last的@信息
    private void deleteMentionAt(int last) {

        LogUtil.logErrorTag("View", "### 删除字符 last " + last);
        Set<Map.Entry<Integer, Profile>> entries = atMap.entrySet();
        for (Iterator<Map.Entry<Integer, Profile>> it = entries.iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Profile> entry = it.next();

            int index = entry.getKey();
            String name = entry.getValue().getString(Profile.ProfileField.name);
            int length = name.length();
            int endIndex = index + length;
            LogUtil.logErrorTag("View", "### index = " + endIndex + ", edit last = " + last);
            // Matches a mention when the deleted character was the one at index + name length.
            // Only the first match is removed from atMap, and friendsListener is then told through
            // onRemove.
            if (endIndex + 1 == last) {
                it.remove();
                skipChange = true;
                deleteRange(entry.getKey(), last);
                LogUtil.logErrorIfEnabledMsg("lxf","mFriendsListener "+friendsListener);
                LogUtil.logErrorIfEnabledMsg("lxf", "entry 111 "+entry);
                LogUtil.logErrorIfEnabledMsg("lxf", "entry 222 "+(entry == null ? "null" : entry.getValue()));
                // friendsListener has no null check here, so setResultListener must have been
                // called before a mention can be deleted.
                friendsListener.onRemove(entry.getValue());
                break;
            }
        }
    }

    /**
     * True when any mention starts at or after the caret minus one, which means an edit at the
     * caret may have moved it.
     */
    private boolean shouldUpdateIndex() {
        int start = getSelectionStart();
        LogUtil.logErrorTag("View", "#### isNeedUpdateIndex, start = " + start);
        Set<Integer> keys = atMap.keySet();
        for (Integer index : keys) {
            LogUtil.logErrorTag("View", "#### isNeedUpdateIndex,at  index = " + index);
            if (index >= start - 1) {
                return true;
            }
        }
        return false;
    }

    public void highlightMentions() {
        updating = true;

        // Works on a copy so that the spans are added in one pass and then applied with a single
        // setText.
        Editable editable = new SpannableStringBuilder(getText());

        // 1.插入at背景样式
        Set<Integer> keys = atMap.keySet();
        for (Integer key : keys) {
            Profile f = atMap.get(key);
            if (f == null || TextUtils.isEmpty(f.getString(Profile.ProfileField.name))) {
                continue;
            }

            String name = "@" + f.getString(Profile.ProfileField.name) + " ";

            try {
                // The span covers "@", the name and the trailing space, which is name length + 2
                // from the key. An out-of-range key is printed and skipped.
                editable.setSpan(new AtSpan(), key, key + name.length(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.setText(editable);
    }

    // 插入@好友
    public void insertMentions(List<Profile> friends) {
        if (friends == null) {
            return;
        }

        // getCursorPos moves a caret that sits inside a mention to after it, so a new mention
        // never splits an existing one.
        int myStart = getCursorPos();
        LogUtil.logErrorTag("lxf", "### atFriends, start = " + myStart);

        Editable editable = new SpannableStringBuilder(getText());

        int size = friends.size();
        for (int i = 0; i < size; i++) {
            Profile f = friends.get(i);

            boolean exist = false;

            // 过滤已存在的
            Set<Integer> keys = atMap.keySet();
            for (Integer index : keys) {
                Profile myF = atMap.get(index);
                String name = myF.getString(Profile.ProfileField.name);

                // A friend is skipped if any existing mention already has the same name.
                if (name.equals(f.getString(Profile.ProfileField.name))) {
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                // 1.插入@好友
                updating = true;
                String name = "@" + f.getString(Profile.ProfileField.name) + " ";
                editable.insert(myStart, name);
                this.setText(editable);
                // Mentions at or after myStart shift by the inserted length before the new key is
                // added, so a mention that began at myStart moves behind the new one.
                safeUpdateAtMap(myStart, name.length());

                // 2.加入当前map
                atMap.put(myStart, f);

                // Example: caret 0 and friends Ann and Bo give "@Ann " at 0 and "@Bo " at 5.
                myStart += name.length();
            }
        }

        // 插入at背景样式
        highlightMentions();

        updating = false;
        this.setSelection(getText().length());
        lastCursor = myStart;
    }

    private int getCursorPos() {
        int selStart = getSelectionStart();

        for (Map.Entry<Integer, Profile> entry : atMap.entrySet()) {
            int index = entry.getKey();

            String name = entry.getValue().getString(Profile.ProfileField.name);
            // Unlike skipMention, the range here includes one more character, so a caret at index
            // + name length also moves to index + name length + 1.
            int len = name.length() + 1;

            if (selStart > index && selStart < index + len) {
                selStart = index + len;
                break;
            }
        }

        return selStart;
    }

    public void setResultListener(AtHelper.ResultListener<Profile> friendsListener) {
        this.friendsListener = friendsListener;
    }

    /**
     * The name parameter is the full text to show. When friends is null or empty, that text is set
     * plainly.
     */
    public void highlightNames(List<Profile> friends, String name) {
        SpannableString content = new SpannableString(name);
        if (friends == null || friends.isEmpty()) {
            this.setText(name);
            return;
        }

        // 选中的名字高亮
        for (Profile f : friends) {
            String finalStr = "@" + f.getString(Profile.ProfileField.name);
            // Quoting makes the name match literally, so regex characters in a name don't act as
            // pattern syntax.
            finalStr = Pattern.quote(finalStr);

            final String finalStr1 = finalStr;
            applyNameSpan(this, content,
                    Pattern.compile(finalStr1), f);
        }
        this.setText(content);
    }

    private void applyNameSpan(final TextView text, SpannableString content,
                               Pattern pattern, final Profile f) {
        Matcher matcher = pattern.matcher(content.toString());
        // Every occurrence of "@name" gets its own span. The span does nothing on click and only
        // recolours the text to #2d61af.
        while (matcher.find()) {
            String friendName = matcher.group();
            if (!TextUtils.isEmpty(friendName)) {
                final int index = matcher.start();
                setClickSpan(text, content, index, index
                        + friendName.length(), new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#2d61af"));
                    }
                });
            }
        }
    }

    private void setClickSpan(TextView text, SpannableString content, int start, int end,
                              ClickableSpan what) {
        content.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText runs once per match, and highlightNames sets the finished content again at the
        // end.
        text.setText(content);
    }

    public void setShowOpDialog(OnAtListener listener) {
        this.opDialogListener = listener;
    }

    /**
     * 输入了"@"的回调
     */
    public interface OnAtListener {
        void onAtTyped();
    }
}
