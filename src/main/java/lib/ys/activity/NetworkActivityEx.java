/*
 * Base FragmentActivity that implements NetworkHandler by passing requests to a NetworkManager
 * created lazily and destroyed in onDestroy. startRequest is the guarded path: it drops requests
 * while finishing and reports a null request or lost connectivity through logError. Otherwise it
 * executes with the given callback; executeRequest uses it with this activity as callback.
 * sendRequest with needManage true skips those guards and goes straight to the manager. Errors are
 * logged under the subclass's simple name and toasted. parseResponse, onRequestSuccess and
 * onRequestProgress are empty defaults.
 */
package lib.ys.activity;

import android.support.v4.app.FragmentActivity;

import lib.network.NetworkManager;
import lib.network.error.DisconnectError;
import lib.network.error.NetError;
import lib.network.model.NetworkListener;
import lib.network.model.NetworkRequest;
import lib.network.response.ApiResponse;
import lib.ys.AppEx;
import lib.ys.LogUtil;
import lib.ys.R;
import lib.ys.interfaces.NetworkHandler;
import lib.ys.util.MemoryUtil;

public abstract class NetworkActivityEx extends FragmentActivity
        implements NetworkHandler
{
    /**
     * 可为空, 在需要使用到NetworkManager时创建对象
     */
    private NetworkManager networkManager;
    /**
     * Simple name of the runtime class, so a subclass named MainActivity logs under
     * "MainActivity", not NetworkActivityEx.
     */
    protected final String logTag;

    public NetworkActivityEx()
    {
        this.logTag = getClass().getSimpleName();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(networkManager != null)
        {
            // Nulled after destroy so the cancel methods' null checks skip a destroyed manager.
            networkManager.destroy();
            networkManager = null;
        }
    }

    @Override
    public void executeRequest(int tag, NetworkRequest request)
    {
        startRequest(tag, request, this);
    }

    public void sendRequest(int tag, NetworkRequest request, boolean needManage)
    {
        // true bypasses the finishing, null-request and connectivity checks in startRequest; false
        // takes that guarded path. Both use this activity as the listener.
        if(needManage)
        {
            if(networkManager == null)
            {
                // Keyed by the full class name, whereas logTag uses the simple name.
                networkManager = new NetworkManager(getClass().getName(), this);
            }
            networkManager.execute(tag, request, this);
        }else
        {
            startRequest(tag, request, this);
        }
    }

    @Override
    public void startRequest(int tag, NetworkRequest request, NetworkListener callback)
    {
        // A finishing activity drops the request silently, without logging or toasting.
        if(isFinishing())
        {
            return;
        }
        if(request == null)
        {
            // A null request is reported through logError rather than thrown, so it shows as a log
            // entry plus a toast.
            logError(tag, new NetError());
            return;
        }
        if(!MemoryUtil.isNetworkAvailable())
        {
            // The disconnect message comes from R.string.toast_network_disconnect, so that string
            // is what the user sees in the toast.
            logError(tag, new DisconnectError(getString(R.string.toast_network_disconnect)));
            return;
        }
        if(networkManager == null)
        {
            networkManager = new NetworkManager(getClass().getName(), this);
        }
        networkManager.execute(tag, request, callback);
    }

    @Override
    public void cancelAllRequests()
    {
        if(networkManager != null)
        {
            networkManager.cancelAll();
        }
    }

    @Override
    public void cancelRequest(int tag)
    {
        if(networkManager != null)
        {
            networkManager.cancel(tag);
        }
    }

    @Override
    public Object parseResponse(int tag, ApiResponse response) throws Exception
    {
        return null;
    }

    @Override
    public void onRequestSuccess(int tag, Object data)
    {

    }

    @Override
    public void logError(int tag, NetError error)
    {
        Exception e = error.getException();
        // With an exception attached, the tag, exception message and error message are logged as a
        // four-line block; otherwise as one line. Either way the error message is toasted.
        if (e != null)
        {
            LogUtil.logErrorTag(logTag, "onNetworkError: id = " + tag);
            LogUtil.logErrorTag(logTag, "onNetworkError: e = " + e.getMessage());
            LogUtil.logErrorTag(logTag, "onNetworkError: msg = " + error.getMessage());
            LogUtil.logErrorTag(logTag, "onNetworkError: end=======================");
        } else
        {
            LogUtil.logErrorTag(logTag, "onNetworkError(): tag = [" + tag + "], error = [" + error.getMessage() + "]");
        }
        AppEx.showToast(error.getMessage());
    }

    @Override
    public void onRequestProgress(int tag, float percent, long speed)
    {

    }
}
