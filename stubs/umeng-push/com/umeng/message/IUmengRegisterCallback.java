/** Stand-in for Umeng push IUmengRegisterCallback (vendor SDK, not served). */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
