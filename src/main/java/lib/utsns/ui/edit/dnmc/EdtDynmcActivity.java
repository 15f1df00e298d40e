/*
 * Screen for composing a new post of text plus up to nine local photos. picPaths is the single
 * photo list: PhotoGridAdapter reads it by reference, while addPhotos and removePhoto change it
 * and then call updateGridHeight to resize the grid's container and refresh the adapter. Photos
 * come back from PhotoSourcePickActivity in onActivityResult under the images extra. Publishing
 * first uploads any photos through PicUploader, then sends the text and the uploaded picture
 * strings on a background thread, handling the reply on the UI thread.
 */
package lib.utsns.ui.edit.dnmc;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import lib.ut.activity.photo.PhotoSourcePickActivity;
import lib.ut.ui.PicUploader;
import lib.utsns.common.event.EventBus;
import lib.utsns.common.base.BaseActivity;
import lib.utsns.net.ApiClient;
import lib.utsns.net.bean.BaseDataBean;
import lib.utsns.net.bean.UploadPic;
import lib.ys.util.ToastUtil;
import lib.ys.util.StringUtils;

import yt.co.app.R;

/**
 * 编辑动态
 */
public class EdtDynmcActivity extends BaseActivity {
    /**
     * Cap on attached photos, the same as the adapter's MAX_COUNT; pickPhotos asks the picker for
     * only what is left.
     */
    private static final int MAX_PIC_COUNT = 9;

    /**
     * Uploads the local photo paths before publishing; created in initViews.
     */
    private PicUploader uploader;
    @BindView(R.id.enter_ticket_bank_name_et)
    EditText editDynmcContentEdit;
    @BindView(R.id.enter_ticket_reg_addr_et)
    TextView editDynmcCountTv;
    @BindView(R.id.enter_ticket_reg_telephone_et)
    GridView editDynmcGrid;
    @BindView(R.id.enter_ticket_bank_account_et)
    RelativeLayout editDynmcGridLayout;

    // 输入字数限制
    protected int maxLength = 1000;//最多输入1000个字符
    PhotoGridAdapter photoAdapter;
    /**
     * Local file paths of the chosen photos, in pick order and without duplicates; the adapter
     * holds this same list, so it must be changed in place, because a replacement list would leave
     * the grid showing the old one.
     */
    private ArrayList<String> picPaths = new ArrayList<>();

    public static void start(Context context) {
        Intent i = new Intent();
        i.setClass(context, EdtDynmcActivity.class);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ed_main_activity;
    }

    @Override
    protected void initViews() {
        uploader = new PicUploader();
    }

    @Override
    protected void initListeners() {
        // title bar
        setTitleBarTitle(getResources().getString(R.string.edit_dynmc_title));
        setTitleBarRight(getResources().getString(R.string.edit_dynmc_right_title));

        // edit listener
        editDynmcContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text past maxLength is cut off, so 1200 characters become 1000 and a toast
                // shows; the delete re-runs this watcher, which then only updates the counter.
                int len = editable.toString().length();
                if (len >= maxLength) {
                    if (len > maxLength) {
                        editable.delete(maxLength, len);
                        ToastUtil.show("已超过字数限制");//超过最大字数限制
                    }
                }

                updateCount(editable.toString().length());
            }
        });

        // The adapter keeps a reference to picPaths, so later edits to the list show up after
        // notifyDataSetChanged.
        photoAdapter = new PhotoGridAdapter(this, picPaths);
        editDynmcGrid.setAdapter(photoAdapter);
        photoAdapter.setListener(new PhotoGridAdapter.PhotoGridListener() {
            @Override
            public void onAddClick(View view) {
                pickPhotos();
            }

            @Override
            public void onDeleteClick(View view, String path) {
                removePhoto(path);
            }
        });
        // Sizes the grid for the lone add cell before any photo is picked.
        updateGridHeight();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent with data is handled here, whatever the request or result code; an
        // empty images list shows the pick-failed toast.
        if (data != null) {
            ArrayList<String> files = data.getStringArrayListExtra("images");
            if (files.isEmpty() || files.size() == 0) {
                ToastUtil.show(R.string.toast_pick_photo_failed);
            } else {
                addPhotos(files);
            }
        }
    }


    /**
     * 更新照片面板高度
     *
     */
    private void updateGridHeight() {
        int count;
        // Rows needed for the photos plus the add cell at four per row: 0 photos give 1 row, 3
        // give 3/4+1 = 1, 4 give 2, and 9 give 3.
        if (picPaths.size() <= 0)
            count = 1;
        else
            count = picPaths.size() / (4) + 1;
        int itemWidth = (int) this.getResources().getDimension(R.dimen.ed_grid_item_w);
        int span = (int) this.getResources().getDimension(R.dimen.ed_grid_span);
        int mbottom = (int) this.getResources().getDimension(R.dimen.ed_grid_margin_bottom);
        RelativeLayout.LayoutParams darams = (RelativeLayout.LayoutParams) editDynmcGridLayout
                .getLayoutParams();
        // A single row gets no spacing, while more rows add span per row; for example, 2 rows give
        // 2*(itemWidth+span)+mbottom.
        if (count == 1)
            darams.height = count * itemWidth + mbottom;
        else
            darams.height = count * (itemWidth + span) + mbottom;

        // Redraws the cells so the add cell and the delete buttons match the new list.
        photoAdapter.notifyDataSetChanged();
    }

    private void addPhotos(ArrayList<String> files) {
        // Paths already attached are skipped, so picking the same photo twice adds it once.
        for (int i = 0; i < files.size(); i++) {
            if (!picPaths.contains(files.get(i))) {
                picPaths.add(files.get(i));
            }
        }
        updateGridHeight();
    }

    /**
     * 图片选择
     */
    protected void pickPhotos() {
        // Requests only the remaining slots: with 3 photos attached, the picker is told 6.
        int picCount = MAX_PIC_COUNT - picPaths.size();
        Intent intent = new Intent(this, PhotoSourcePickActivity.class);
        // 最大可选择图片数量
        intent.putExtra("pic_count", picCount);
        startActivityForResult(intent, 4097);
    }

    private void removePhoto(String path) {
        // An empty path is ignored; a path not in the list changes nothing but still re-sizes the
        // grid.
        if (StringUtils.isEmpty(path)) return;
        picPaths.remove(path);

        updateGridHeight();
    }

    @Override
    protected void onTitleRightClick() {
        final String content = editDynmcContentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtil.show("请输入动态内容");
        } else {
            // The dialog stays up through upload and publish; it is dismissed in onError or in
            // publish's continuation.
            showProgressDialog();
            if (picPaths == null || picPaths.size() <= 0) {
                publish(content, null);
            } else {
                uploader.uploadImages(picPaths, new PicUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String[] pics, String desc) {
                        // The post is sent only after the upload completes, with the uploader's
                        // returned strings rather than the local paths.
                        publish(content, Arrays.asList(pics));
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.show(error);
                        dismissProgressDialog();
                    }
                });
            }
        }
    }

    private void publish(final String content, final List<String> pics) {
        // Wraps each uploaded string as an UploadPic url; a text-only post sends an empty list,
        // not null.
        final List<UploadPic> userPics = new ArrayList<>();
        if (pics != null && pics.size() > 0) {
            // 设置上传图片
            for (int i = 0; i < pics.size(); i++) {
                UploadPic pic = new UploadPic();
                pic.url = pics.get(i);
                userPics.add(pic);
            }
        }

        Task.call(new Callable<BaseDataBean<Object>>() {
            @Override
            public BaseDataBean<Object> call() throws Exception {
                return ApiClient.publishDynamic(content, userPics);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<BaseDataBean<Object>, Object>() {
            @Override
            public Object then(Task<BaseDataBean<Object>> task) throws Exception {
                dismissProgressDialog();
                // A null result, including one from a request that threw, shows the network-error
                // toast.
                if (task.getResult() != null) {
                    if (task.getResult().code == 1000) {
                        ToastUtil.show(R.string.send_publish);
                        // On code 1000, event 1 is posted for the main thread on the app bus
                        // before the screen closes; code 60000 goes to the stats bus as event 4
                        // with no toast.
                        EventBus.getInstance().postMainThread(1, "");
                        finish();
                    } else {
                        if (task.getResult().code == 60000) {
                            lib.ut.stats.EventBus.getInstance().post(4);
                        } else {
                            ToastUtil.show(task.getResult().msg);
                        }
                    }
                } else {
                    ToastUtil.show(R.string.app_net_error);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Shows the current length against maxLength in the counter label.
     */
    protected void updateCount(int len) {
        editDynmcCountTv.setText(getString(R.string.edit_dynmc_count, len, maxLength));
    }
}
