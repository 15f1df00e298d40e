/*
 * Shows a PDF named by the "fileUrl" intent extra. A local path is loaded straight into the
 * PDFView; a value starting with "http" is handed to DownloadPDFService, and the downloaded file's
 * path comes back later through onEvent. The base class calls the lifecycle methods that read the
 * extra, bind the views and start the load. The library's page-change and load-complete callbacks
 * keep currentPage and pageCount current, and the previous, next and jump clicks read those fields
 * to bound their jumps. Pages are zero-based here, but the edit box shows them one-based.
 */
package lib.ut.activity;

import lib.ut.R;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

import lib.ut.activity.base.BaseActivity;
import lib.ut.model.CustomEVal;
import lib.ut.service.DownloadPDFService;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

/**
 * PDF阅读
 */

public class PDFViewActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener {
    private PDFView pdfView;
    String filePath;
    int currentPage = 0;//初始为0
    int pageCount;
    TextView prePageView;
    TextView nextPageView;
    TextView totalPageView;
    TextView jumpPageView;
    EditText currentPageEdit;

    //有可能是文件/url
    String pdfUrl = "";
    boolean isLoaded = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_pdf_view;
    }

    @Override
    public void initData() {
        pdfUrl = getIntent().getStringExtra("fileUrl");
        Log.e("debug", "PDFViewActivity pdfUrl " + pdfUrl);
    }

    @Override
    public void initNavBar() {
        initBackBar();
        getTitleBar().setTitleText(R.string.project_pdf_view);
    }

    @Override
    public void findViews() {
        pdfView = (PDFView) findView(R.id.pdf_view);
        prePageView = (TextView) findView(R.id.pre_page);
        nextPageView = (TextView) findView(R.id.next_page);
        currentPageEdit = (EditText) findView(R.id.current_page);
        totalPageView = (TextView) findView(R.id.total_page);
        jumpPageView = (TextView) findView(R.id.jump_page);
        registerClick(R.id.pre_page);
        registerClick(R.id.next_page);
        registerClick(R.id.jump_page);
    }

    /**
     * 启动加载
     */
    @Override
    public void setViews() {
        //加载文件
        if (TextUtils.isEmpty(pdfUrl)) {
            // A null or empty extra loads nothing: the refresh indicator stops and a data-error
            // toast is shown.
            stopRefresh();
            ToastUtil.show(R.string.toast_data_err);
        } else {
            //下载PDF
            if (pdfUrl.startsWith("http")) {
                // A remote file is fetched by DownloadPDFService, with a display name under msg
                // and the URL under data; the finished path later arrives as event 29.
                CustomEVal extra = new CustomEVal();
                extra.put(CustomEVal.CustomEValField.msg, (Object) "PDF文件");//名称
                extra.put(CustomEVal.CustomEValField.data, (Object) pdfUrl);//url
                startService(new Intent(this, DownloadPDFService.class).putExtra("data", extra));
            } else {
                loadFile(pdfUrl);
            }
            // The view with id pdf_opt_rl is gone whenever a non-empty source was given, whether
            // it is downloaded or local.
            goneView(findView(R.id.pdf_opt_rl));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
        if (vid == R.id.pre_page) {
            // Steps back one page only when the view is past the first page, e.g. from zero-based
            // 3 to 2; onPageChanged keeps currentPage current as the view scrolls.
            if (currentPage >= 1) {
                pdfView.jumpTo(currentPage - 1);
            }
        } else if (vid == R.id.next_page) {
            if (currentPage < pageCount) {
                pdfView.jumpTo(currentPage + 1);
            }
        } else if (vid == R.id.jump_page) {
            String page = currentPageEdit.getText().toString();
            if (!StringUtils.isEmpty(page)) {//todo 判断数字
                // The typed number goes to jumpTo without converting from the one-based display,
                // and only targets after the current page and below pageCount are used. E.g. with
                // currentPage 2 and 10 pages, 5 jumps but 1 is ignored.
                int pageInt = Integer.parseInt(page);
                if (pageInt > currentPage && pageInt < pageCount) {
                    pdfView.jumpTo(pageInt);
                }
            }
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {
        super.onEvent(eventId, data);
        if (eventId == 29) {//下载外部pdf完成
            // The event data is cast to String and kept in filePath, then loaded the same way as a
            // local path.
            filePath = (String) data;
            loadFile(filePath);
        }
    }

    private void loadFile(String filepath) {
        stopRefresh();
        // This activity is registered for both load and page callbacks before load(), so the total
        // and the page label update from the library.
        pdfView.fromFile(new File(filepath))
                .onLoad((OnLoadCompleteListener) this)//load finish
                .onPageChange((OnPageChangeListener) this)//page info
                .load();
        // The count read right after load() is overwritten once loadComplete and onPageChanged
        // fire; currentPage starts again at the first page.
        pageCount = pdfView.getPageCount();
        currentPage = 0;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {//滑动过程中触发
        Log.e("debug", "onPageChanged page " + page + ", pageCount " + pageCount);
        // Stores the zero-based page and shows it one-based in the edit box, e.g. page 0 is
        // displayed as "1".
        currentPage = page;
        this.pageCount = pageCount;
        if (currentPageEdit != null) {
            currentPageEdit.setText(currentPage + 1 + "");
        }
    }

    @Override
    public void loadComplete(int pageCount) {//只触发一次，所以和上面的page,pageCount并不一样
        // The total shown in totalPageView is formatted through the pdf_page_total string
        // resource.
        this.pageCount = pageCount;
        totalPageView.setText(getString(R.string.pdf_page_total, pageCount));
    }
}
