/*
 * Callback signalling that fetching user information has finished.
 */
package com.velvonix.messagecenter.msgreceive.interfaces;

public interface OnFetchUserInfoListener {
    void onFetchComplete();
}
