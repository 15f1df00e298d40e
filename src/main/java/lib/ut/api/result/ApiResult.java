package lib.ut.api.result;

import lib.ut.api.ApiParser.ResultCodes;
import lib.ys.network.resp.ApiResponse;

/**
 * A parsed API answer with one item as its data; success is code {@link ResultCodes#OK}.
 */
public class ApiResult<T> extends ApiResponse {

    private T mData;

    public ApiResult() {
        super(ResultCodes.OK);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }
}
