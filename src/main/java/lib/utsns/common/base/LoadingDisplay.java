/*
 * Four display states that both base classes drive through their loading view.
 */
package lib.utsns.common.base;

/**
 * 加载页
 *
 * 对视图展示
 */
public interface LoadingDisplay {
    void showLoading();

    void hideLoading();

    void showNoData();

    void showNetError();
}
