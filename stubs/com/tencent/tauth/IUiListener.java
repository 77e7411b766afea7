// Stand-in for the Tencent QQ connect SDK callback (QQ sign-in is a service not rebuilt here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
