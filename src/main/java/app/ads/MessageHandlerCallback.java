/*
 * Handler callback that passes every message, with the stored SpinnerDrawable, to
 * handleSpinMessage and reports it handled.
 */
package app.ads;

import android.os.Handler;
import android.os.Message;

public final class MessageHandlerCallback implements Handler.Callback {

    private final SpinnerDrawable owner;

    public MessageHandlerCallback(SpinnerDrawable owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        SpinnerDrawable.handleSpinMessage(owner, msg);
        // Returning true tells Handler the message is consumed, so its own handleMessage is not
        // called.
        return true;
    }
}
