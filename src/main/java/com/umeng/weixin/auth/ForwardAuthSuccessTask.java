/*
 * Calls the handler's fetchUserInfo with the wrapper's delegate. The forwarding listener posts
 * this task to a background thread.
 */
package com.umeng.weixin.auth;

class ForwardAuthSuccessTask implements Runnable {

    final ForwardingAuthListener wrapper;

     ForwardAuthSuccessTask(ForwardingAuthListener wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        this.wrapper.authorizer.fetchUserInfo(this.wrapper.delegate);
    }
}
