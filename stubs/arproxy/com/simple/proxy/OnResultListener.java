/** Stand-in for ARProxy's result callback (JitPack, not served). */
package com.simple.proxy;

import android.content.Intent;

public interface OnResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
