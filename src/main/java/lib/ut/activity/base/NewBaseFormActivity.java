/*
 * Form activity built on NewFormActivityEx with FormItem rows bound to FormItemHolder2, adding
 * event-bus registration, nav-bar helpers and image uploads. Its initData first lets the parent
 * attach any queued rows, then sets the view state, then calls initContent, where subclasses
 * create rows through createItem and add them. One PicUploader, made in initParams, is handed to
 * FormItemFactory for every upload call. getValue and getItemText read a row's val or text field
 * by its related key.
 */
package lib.ut.activity.base;

import android.support.annotation.IdRes;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ut.item.base.FormItemFactory;
import lib.ut.item.base.SimpleFormItem;
import lib.ut.stats.EventBus;
import lib.ut.ui.PicUploader;
import lib.ut.ui.UiUtil;
import lib.ys.form.FormItemEx;
import lib.ys.form.FormItemSpec;

public abstract class NewBaseFormActivity extends NewFormActivityEx<FormItem, FormItemHolder2>
        implements EventBus.EventListener {

    private PicUploader picUploader;

    @Override
    public void initParams() {
        super.initParams();
        picUploader = new PicUploader();
    }

    @Override
    public void initData() {
        super.initData();
        setViewState(-1);
        // Once the item layout exists, as it does after findViews, addItem attaches rows at once
        // instead of queueing them, so rows added here appear immediately.
        initContent();
    }

    protected abstract void initContent();

    protected FormItem createItem(FormItemSpec spec) {
        // The spec is reduced to a type number, so every spec yields the row of that type.
        return createItem(FormItemFactory.typeOf(spec));
    }

    protected FormItem createItem(int type) {
        return FormItemFactory.create(type);
    }

    /**
     * Both upload helpers reuse the one PicUploader created in initParams, so they must not be
     * called before initParams has run.
     */
    protected void uploadImages(ArrayList<String> urls, PicUploader.UploadCallback callback) {
        FormItemFactory.uploadImages(picUploader, urls, callback);
    }

    protected void uploadImage(String url, PicUploader.UploadCallback callback) {
        FormItemFactory.uploadImage(picUploader, url, callback);
    }

    protected void initBackBar() {
        UiUtil.setDarkBackAction(getNavBar(), this);
    }

    protected TextView findTextView(@IdRes int id) {
        return UiUtil.getTitleView(getNavBar(), id);
    }

    protected void setClickListener(@IdRes int id, View.OnClickListener listener) {
        UiUtil.setTitleClickListener(getNavBar(), id, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows the parent's onCreate and is undone in onDestroy, so onEvent only
        // arrives while the activity exists.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    protected void postEvent(int event, Object data) {
        EventBus.getInstance().post(event, data);
    }

    protected void postEvent(int event) {
        EventBus.getInstance().post(event);
    }

    @Override
    public void onEvent(int event, Object data) {
    }

    /**
     * Looks the row up by its related key and returns its val field as a string; with no such row
     * the result is the empty string, the same as a row whose value is empty.
     */
    public String getValue(int related) {
        return getItemByRelated(related) != null
                ? getItemByRelated(related).getFieldString(FormItemEx.FormField.val)
                : "";
    }

    /**
     * Same lookup as getValue, reading the text field instead; a missing row again gives the empty
     * string.
     */
    public String getItemText(int related) {
        return getItemByRelated(related) != null
                ? getItemByRelated(related).getFieldString(FormItemEx.FormField.text)
                : "";
    }

}
