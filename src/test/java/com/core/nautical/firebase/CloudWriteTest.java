/*
 * Runs the Firebase sync helpers against the Realtime Database inside Robolectric. read() turns
 * the listener-based single-value read into a direct return by idling the main looper. Messages
 * records every text a write reports, so a whole sequence can be compared. The tests write data,
 * read it back through read(), and hand the snapshot to SnapshotParser or DatabaseWriter.
 */
package com.core.nautical.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.core.nautical.util.TextMessage;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/** The cloud-sync helpers: reading a stored item, and reporting a write online (when stored) or offline (at once). */
@RunWith(RobolectricTestRunner.class)
public class CloudWriteTest {

    /**
     * Public field with only the implicit constructor, so the database's object mapping can fill
     * name from the child of that key.
     */
    public static class Boat {
        public String name;
    }

    private static DataSnapshot read(DatabaseReference ref) {
        // A one-element array lets the anonymous listener hand the snapshot out, since a captured
        // local cannot be reassigned; it stays null if no data event arrives, for example when the
        // read is cancelled.
        final DataSnapshot[] found = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Listener callbacks are posted to the main looper, so idling it here delivers
        // onDataChange before found[0] is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return found[0];
    }

    private static final class Messages extends Subscriber<TextMessage> {
        final List<String> texts = new ArrayList<>();

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Errors go into the same list with an "error: " prefix, so a failed write shows up as
            // an unexpected entry in the list assertions.
            texts.add("error: " + e.getMessage());
        }

        @Override
        public void onNext(TextMessage message) {
            texts.add(message.getText());
        }
    }

    @Test
    public void unreadableLeafIsClearedAndReadableItemIsKept() {
        DatabaseReference boats = FirebaseDatabase.getInstance().getReference("parser-test/boats");
        boats.child("broken").setValue("not a boat");
        boats.child("good").child("name").setValue("Aurora");
        SnapshotParser<Boat> parser = new SnapshotParser<>(Boat.class);

        // A plain string stored where a Boat is expected cannot be mapped: the parser returns null
        // and, as the next line checks, removes that node.
        assertNull(parser.parse(read(boats.child("broken"))));
        assertFalse(read(boats.child("broken")).exists());
        assertEquals("Aurora", parser.parse(read(boats.child("good"))).name);
    }

    @Test
    public void onlineWriteIsReportedWhenStoredOfflineWriteAtOnce() {
        DatabaseReference route = FirebaseDatabase.getInstance().getReference("writer-test/route");
        route.child("name").setValue("Old");
        DataSnapshot snapshot = read(route);

        Messages online = new Messages();
        new DatabaseWriter(() -> true).writeWithCompletion(
                Collections.<String, Object>singletonMap("name", "Online"), snapshot, online, "saved");
        // With the connectivity check answering true, nothing is reported until the database
        // confirms the write, and that confirmation needs the looper to run.
        assertTrue(online.texts.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("saved"), online.texts);
        assertEquals("Online", read(route.child("name")).getValue());

        Messages offline = new Messages();
        new DatabaseWriter(() -> false).writeWithCompletion(
                Collections.<String, Object>singletonMap("name", "Offline"), snapshot, offline, "queued");
        // Offline, the text is delivered during the call itself, yet the next read still sees the
        // new value from the local copy.
        assertEquals(Collections.singletonList("queued"), offline.texts);
        assertEquals("Offline", read(route.child("name")).getValue());
    }
}
