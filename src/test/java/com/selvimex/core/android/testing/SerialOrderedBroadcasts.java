package com.selvimex.core.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Test shadow: ordered broadcasts as the device's broadcast queue sends them. Android takes a copy of the intent
 * when it is sent and gives each delivery its own pending result; Robolectric hands the receivers the sender's own
 * intent (a search service changes it again for its next state) and sets a receiver's pending result when a
 * broadcast is sent, so a second ordered broadcast to the same receiver sent before the first was delivered took
 * over the first one's pending result ("Broadcast already finished"). Here each broadcast is sent with a copy of
 * its intent, and one sent while another is still on its way through its receivers waits until it has been delivered.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class SerialOrderedBroadcasts extends ShadowContextImpl {

    private static final Deque<Runnable> waiting = new ArrayDeque<>();
    private static boolean holding;

    @Override
    @Implementation
    protected void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        Intent sent = new Intent(intent);
        waiting.add(() -> super.sendOrderedBroadcast(sent, receiverPermission));
        if (!holding) {
            sendNext();
        }
    }

    /** Sends the next waiting broadcast; the one after waits until the main thread has delivered it. */
    private static void sendNext() {
        Runnable next = waiting.poll();
        holding = next != null;
        if (holding) {
            next.run();
            new Handler(Looper.getMainLooper()).post(SerialOrderedBroadcasts::afterDelivery);
        }
    }

    /** Once nothing else is due on the main thread (the broadcast has been through its receivers), the next goes. */
    private static void afterDelivery() {
        if (shadowOf(Looper.getMainLooper()).isIdle()) {
            sendNext();
        } else {
            new Handler(Looper.getMainLooper()).post(SerialOrderedBroadcasts::afterDelivery);
        }
    }

    @Resetter
    public static void reset() {
        waiting.clear();
        holding = false;
    }
}
