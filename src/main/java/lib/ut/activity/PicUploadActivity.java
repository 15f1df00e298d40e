/*
 * Lets the user review and add images in a single form item, then uploads them and returns their
 * URLs to the caller. initData reads the "title" and "tmpUrl" extras, and initItems parses tmpUrl
 * as a JSON array of image URLs to fill the item. The save action uploads the item's file list
 * through PicUploader and returns the resulting URLs with RESULT_OK, both as a JSON string under
 * "url_json" and as a String array under "urls". joinArray is a standalone helper that joins
 * values with commas.
 */
package lib.ut.activity;

import lib.ut.R;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.NetError;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiConfig;
import lib.ut.ui.PicUploader;
import lib.ut.ui.UiUtil;
import lib.ut.item.base.FormItem;
import lib.ut.model.Pic;
import lib.ys.form.FormItemEx;

import org.json.JSONArray;

public class PicUploadActivity extends BaseFormActivity {
    private static final int UPLOAD_REQUEST = 0;

    private PicUploader uploader;

    /**
     * Holds the uploaded URLs as a JSON array string; it keeps its previous value if building the
     * JSON fails.
     */
    private String urlJson = "";

    @Override
    public void initData() {
        super.initData();
        uploader = new PicUploader();
        title = getIntent().getStringExtra("title");
        tmpUrl = getIntent().getStringExtra("tmpUrl");
    }

    String title = "";
    String tmpUrl = "";
    int itemType = 1;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_demand_edit;
    }

    @Override
    public void initNavBar() {
        UiUtil.getTitleView(getTitleBar(), title);
        addBackIcon();
        setClickListener(R.string.save_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The upload runs only when checkItems passes. The files are read from the item
                // created in initItems with related key 4, under its data field.
                if (checkItems()) {
                    refresh(UPLOAD_REQUEST);
                    ArrayList files = (ArrayList) ((FormItem) getRelatedItem(Integer.valueOf(4)))
                            .getObject(FormItemEx.FormField.data);
                    // With a null or empty file list nothing is uploaded, no result is set and the
                    // activity stays open.
                    if (files != null && !files.isEmpty()) {
                        uploader.uploadImages(files, new PicUploader.UploadCallback() {
                            @Override
                            public void onSuccess(String[] urls, String uid) {
                                try {
                                    // new JSONArray(Object) accepts a Java array, so the urls
                                    // {"a.jpg","b.jpg"} become ["a.jpg","b.jpg"].
                                    JSONArray ja = new JSONArray(urls);
                                    urlJson = ja.toString();
                                } catch (Exception e) {
                                }
                                //返回
                                Intent i = new Intent();
                                i.putExtra("url_json", urlJson);
                                i.putExtra("urls", urls);
                                setResult(Activity.RESULT_OK, i);
                                stopRefresh();
                                finish();
                            }

                            @Override
                            public void onError(String msg) {
                                // An upload failure is logged against UPLOAD_REQUEST; no result is
                                // set and the activity stays open.
                                logError(UPLOAD_REQUEST, new NetError(msg));
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void initItems() {
        // The single form item uses type 68 in mode 1, related key 4 (the key the save action
        // looks it up by) and this activity as host.
        FormItem item = addItem(createItem(68).mode(1).related(Integer.valueOf(4)).host(this));
        List<Pic> urls = null;
        //加载图片
        if (!TextUtils.isEmpty(tmpUrl)) {
            try {
                JSONArray ja = new JSONArray(tmpUrl);
                if (ja != null) {
                    urls = new ArrayList<>();
                    int total = ja.length();
                    for (int i = 0; i < total; i++) {
                        String url = ja.optString(i);
                        Pic pic = new Pic();
                        // Relative entries are prefixed with ApiConfig.getSiteUrl(); entries
                        // already starting with http: or https: are kept as they are.
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            url = ApiConfig.getSiteUrl() + url;
                        }
                        pic.put(Pic.PicField.url, (Object) url);
                        urls.add(pic);
                    }
                }
            } catch (Exception e) {
            }
        }
        // urls stays null when tmpUrl is empty or is not a JSON array, and holds the entries read
        // so far if parsing fails partway. In every case UiUtil.getPicUrls of it becomes the
        // item's data.
        item.put(FormItemEx.FormField.data, UiUtil.getPicUrls(urls));
        setItems(new FormItem[]{item});
    }

    /**
     * 反分割
     */
    public static String joinArray(Object[] source) {
        // Null input gives the text "null" and an empty array gives "". Otherwise elements are
        // joined through String.valueOf, e.g. {1, null, "a"} gives "1,null,a".
        if (source == null) {
            return "null";
        }
        int last = source.length - 1;
        if (last == -1) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // The loop has no exit condition; it returns right after appending the last element, so no
        // trailing comma is written.
        for (int i = 0; ; i++) {
            builder.append(String.valueOf(source[i]));
            if (i == last) {
                return builder.toString();
            }
            builder.append(",");
        }
    }
}
