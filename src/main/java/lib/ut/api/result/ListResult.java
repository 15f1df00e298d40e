package lib.ut.api.result;

import java.util.ArrayList;
import java.util.List;

import lib.ut.api.ApiParser.ResultCodes;
import lib.ys.network.resp.ApiResponse;
import lib.ys.network.resp.ListResponse;

/**
 * A parsed API answer with a list as its data; success is code {@link ResultCodes#OK}. The list
 * is empty, never null, until a parser fills it.
 */
public class ListResult<T> extends ApiResponse implements ListResponse<T> {

    private List<T> mList = new ArrayList<>();

    public ListResult() {
        super(ResultCodes.OK);
    }

    @Override
    public List<T> getList() {
        return mList;
    }

    public void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
    }
}
