package lib.ys.network.resp;

import java.util.List;

/**
 * A parsed answer that carries a list, as list screens read it.
 */
public interface ListResponse<T> {

    boolean isSuccess();

    String getMessage();

    List<T> getList();
}
