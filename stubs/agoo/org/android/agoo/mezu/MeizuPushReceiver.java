/** Stand-in for Umeng's Meizu push receiver (vendor SDK, not served): no Meizu push messages arrive, so it ignores what it gets. */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
