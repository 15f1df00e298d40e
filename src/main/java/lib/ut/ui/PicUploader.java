/*
 * Uploads one or more images and reports all resulting URLs through one callback. uploadImages
 * counts every path as pending and takes paths starting with "http" as already uploaded. For each
 * local path it loads a bitmap, compresses it and sends the bytes through a NetworkManager, whose
 * results come back to this object as its NetworkListener. Each success adds an entry to
 * uploadedUrls, and checkAllUploaded fires onSuccess once the map holds as many entries as were
 * pending. A failure cancels every request and resets the shared counters, and because the
 * callback and counters are fields, one instance tracks a single batch at a time.
 */
package lib.ut.ui;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.network.NetworkManager;
import lib.network.error.NetError;
import lib.network.model.NetworkListener;
import lib.network.model.NetworkRequest;
import lib.network.response.ApiResponse;
import lib.ut.R;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.UploadResult;
import lib.ut.model.UploadResult.UploadResultField;
import lib.ys.LogUtil;
import lib.ys.util.StringUtils;
import lib.ys.util.bmp.BmpLoader;
import lib.ys.util.bmp.BmpUtil;
import lib.ys.util.res.ResUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicUploader implements NetworkListener {
    public interface UploadCallback {
        void onSuccess(String[] urls, String json);

        void onError(String errorMsg);
    }

    private static final String TAG = PicUploader.class.getSimpleName();
    /**
     * One manager serves every upload of this instance, so cancel() stops all requests it started.
     */
    private NetworkManager uploader = new NetworkManager(getClass().getName(), this);
    private UploadCallback callback;

    /**
     * 需要上传的图片数
     */
    private int pendingCount;

    /**
     * 已经完成上传的图片
     */
    private Map<String, String> uploadedUrls = new HashMap<>();

    /**
     * A null or empty list returns without calling the callback. Example: for three paths where
     * only the second starts with "http", the map holds one entry after the loop and pendingCount
     * is 3, so onSuccess fires after the two server responses arrive.
     */
    public void uploadImages(ArrayList<String> files, UploadCallback callback) {
        if (files == null || files.isEmpty()) {
            return;
        }

        this.callback = callback;

        int size = files.size();
        pendingCount = size;
        String filePath;
        for (int i = 0; i < size; ++i) {
            filePath = files.get(i);
            if (filePath.startsWith("http")) { // 如果是http地址就直接认为已经上传完成
                // Appending the index keeps a URL that appears twice as two entries, so the count
                // can still reach pendingCount.
                uploadedUrls.put(filePath + i, filePath);
                continue;
            }

            Bitmap bm = BmpLoader.load(filePath, 1000 * 1024);
            // On a bitmap that cannot be loaded, logError cancels requests already sent, clears
            // the state and reports onError; the return stops the loop so later paths are never
            // sent.
            if (bm == null) {
                logError(filePath.hashCode(), new NetError(ResUtil.getString(R.string.toast_pick_photo_failed)));
                return;
            }
            // The path's hash code becomes the request id, which this class only logs; the bitmap
            // is recycled once its bytes are taken.
            uploadBytes(filePath.hashCode(), BmpUtil.toBytes(bm, 80));
            BmpUtil.recycle(bm);
        }

        // When every path was an http URL the map is already full, so onSuccess fires here,
        // synchronously inside this call.
        checkAllUploaded();
    }

    public void uploadImage(String filePath, UploadCallback callback) {
        if (StringUtils.isEmpty(filePath)) {
            return;
        }

        ArrayList<String> list = new ArrayList<>();
        list.add(filePath);
        uploadImages(list, callback);
    }

    private void uploadBytes(int id, byte[] bytes) {
        // Null bytes are only logged, so that file adds no entry to the map and the count stays
        // below pendingCount.
        if (bytes == null) {
            LogUtil.logErrorTag(TAG, "exeUploadTask()图片为空");
            return;
        }

        NetworkRequest request = ApiRequests.uploadImage(bytes);
        uploader.execute(id, request, this);
    }

    public void cancel() {
        if (uploader != null) {
            uploader.cancelAll();
        }
    }

    @Override
    public Object parseResponse(int requestID, ApiResponse response) throws Exception {
        return ApiParser.parseItemAt(response.getText(), UploadResult.class, "data");
    }

    @Override
    public void onRequestSuccess(int requestID, Object object) {
        LogUtil.logErrorIfEnabledMsg(TAG, "onNetworkSuccess id: " + requestID);

        if (object == null) return;
        // The cast relies on parseResponse returning an ApiResult; a null data field adds nothing,
        // but completion is still rechecked.
        ApiResult<UploadResult> uploadResult = (ApiResult<UploadResult>) object;
        UploadResult result = uploadResult.getData();
        if (result != null) {
            uploadedUrls.put(result.getString(UploadResultField.id), result.getString(UploadResultField.url));
        }
        checkAllUploaded();
    }

    private void checkAllUploaded() {
        if (uploadedUrls.size() == pendingCount) {
            LogUtil.logErrorIfEnabledMsg(TAG, "all uploaded");

            if (callback != null) {
                // The array order follows the HashMap's iteration, not the order of the input
                // list. The reset that follows lets the instance start a new batch.
                String array[] = new String[pendingCount];
                array = uploadedUrls.values().toArray(array);
                callback.onSuccess(array, toJson(array));
            }

            uploadedUrls.clear();
            pendingCount = 0;
        }
    }

    @Override
    public void logError(int requestID, NetError error) {
        LogUtil.logErrorIfEnabledMsg(TAG, "onNetworkError id: " + requestID);

        // One failing request ends the whole batch: the remaining requests are cancelled and
        // partial URLs are discarded before onError.
        cancel();
        uploadedUrls.clear();
        pendingCount = 0;
        if (callback != null) {
            callback.onError(error.getMessage());
        }
    }

    @Override
    public void onRequestProgress(int requestID, float progress, long fileSize) {

    }

    /**
     * like: {"pics":[{"url":"1.png"},{"url":"2.png"}]}
     */
    public String toJson(String[] urls) {
        return toJson(Arrays.asList(urls));
    }

    /**
     * like: {"pics":[{"url":"1.png"},{"url":"2.png"}]}
     */
    public String toJson(List<String> urls) {
        String json = "";
        try {
            JSONArray someJsonArray = new JSONArray();
            for (String url : urls) {
                JSONObject someJsonObject = new JSONObject();
                someJsonObject.put("url", url);
                someJsonArray.put(someJsonObject);
            }

            JSONObject retJSONObject = new JSONObject();
            retJSONObject.put("pics", someJsonArray);

            json = retJSONObject.toString();
        } catch (JSONException e) {
            // On JSONException the empty string is returned.
            e.printStackTrace();
        }

        return json;
    }

}
