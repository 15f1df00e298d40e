/*
 * Shows a link passed in the "url" intent extra as plain text and lets the user copy it to the
 * clipboard with a button. Swipe-to-finish is turned off for this screen.
 */
package lib.ut.activity;

import lib.ut.R;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import lib.ut.activity.base.BaseActivity;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

public class ContentsTipActivity extends BaseActivity {
    TextView contentView;
    TextView commendView;
    /**
     * The "" default is overwritten in initData; getStringExtra returns null when the extra is
     * missing.
     */
    String url = "";

    @Override
    public void initData() {
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initNavBar() {
        findTextView(R.string.title_web_detail);
        initBackBar();
    }

    @Override
    protected Boolean enableSwipeFinish() {
        // Turns off the base class's swipe-to-close gesture for this screen.
        return false;
    }

    @Override
    public
    @LayoutRes
    int getContentViewId() {
        return R.layout.activity_webview_pdf_layout;
    }

    @Override
    public void findViews() {
        contentView = (TextView) findView(R.id.tv_content);
        commendView = (TextView) findView(R.id.tv_commend);
        commendView.setOnClickListener(this);

    }

    @Override
    public void setViews() {
        // An empty url leaves the content view with its layout default.
        if(!StringUtils.isEmpty(url)) {
            contentView.setText(url);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 一键复制
        if (v.getId() == R.id.tv_commend) {
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the url field itself, so the copy matches what setViews displayed.
            ClipData clipData = ClipData.newPlainText("text", url);
            clip.setPrimaryClip(clipData);
            ToastUtil.show(R.string.copy_success);
        }
    }
}
