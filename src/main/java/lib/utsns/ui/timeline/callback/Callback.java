/*
 * Receives an asynchronous request's outcome: onSuccess gets the response, onError an exception.
 */
package lib.utsns.ui.timeline.callback;

public interface Callback<T> {
	void onSuccess(T baseData);
	void onError(Exception error);
}
