/*
 * Tests the game-data SDK's TCP reporting against a local server that records every frame it
 * receives. start initialises the SDK with a test config and waits for the first frame; later
 * frames are found by message id. The helpers read the SDK's table of requests awaiting an ack and
 * the send thread's state. This lets a test wait until a request has been sent and its ack timer
 * is running before it advances the main looper's clock to drive resends. Stored requests are read
 * back from MessageDb.
 */
package com.fennefen.musicracing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.SparseArray;

import com.dh.gamedatasdk.GDSDKHelper;
import com.dh.gamedatasdk.db.MessageDb;
import com.dh.gamedatasdk.db.entities.GdDbMsg;
import com.dh.gamedatasdk.entities.Config;
import com.dh.gamedatasdk.net.tcp.client.TcpClient;
import com.dh.gamedatasdk.net.tcp.connection.SendThread;
import com.dh.gamedatasdk.net.tcp.connection.TcpManager;
import com.dh.gamedatasdk.net.tcp.request.AlGamedataMessenger.AlChargeInfo;
import com.dh.gamedatasdk.net.tcp.request.AlGamedataMessenger.AlSelfEventInfo;
import com.dh.gamedatasdk.net.tcp.request.MessageDecoder;
import com.dh.gamedatasdk.net.tcp.request.RequestFactory;
import com.dh.gamedatasdk.net.tcp.request.TcpRequest;
import com.dh.standin.GameDataServer;
import com.fennefen.musicracing.example.HostSystem;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Game-data reporting over TCP, with retry, store and restore. */
public class GameDataTest extends SdkTestBase {

    private Activity activity;

    /**
     * Every test except the disconnect test calls this first. init alone must produce one frame
     * within ten seconds.
     */
    private Activity start() throws Exception {
        activity = activity();
        Config config = new Config();
        config.setAppId(1498172240);
        config.setChannel("Google_001");
        assertTrue(GDSDKHelper.getInstance().init(activity, config));
        assertTrue(gamedata.awaitFrames(1, 10000));
        return activity;
    }

    /**
     * Waits until the request sent last waits for its ack with its timer started (the send thread
     * is back at its queue), and returns its msg id.
     */
    private int awaitLastWaiting() throws Exception {
        final int msgId = lastMsgId();
        final SparseArray<?> waiting = HostSystem.heldRequests(activity);
        final Thread sender = SendThread.getOrCreate(activity);
        // Both conditions are needed. The table entry shows the request is being held for an ack,
        // and WAITING shows the send thread is done with it and back at its queue, so advancing
        // the clock afterwards does not race the send.
        HostSystem.await("request " + msgId + " waiting for its ack",
                () -> waiting.get(msgId) != null && sender.getState() == Thread.State.WAITING);
        return msgId;
    }

    private void awaitAllAcked() throws Exception {
        final SparseArray<?> waiting = HostSystem.heldRequests(activity);
        HostSystem.await("the acks", () -> waiting.size() == 0);
    }

    /**
     * Collects opcodes rather than frames, so a resent request shows its opcode once per send; one
     * send plus three resends gives [9, 9, 9, 9].
     */
    private List<Integer> framesOf(int msgId) {
        List<Integer> ids = new ArrayList<>();
        for (GameDataServer.Frame frame : gamedata.received()) {
            if (frame.msgId == msgId) {
                ids.add(frame.opcode);
            }
        }
        return ids;
    }

    private int lastMsgId() {
        List<GameDataServer.Frame> frames = gamedata.received();
        // Assumes at least one frame has arrived; an empty list throws.
        return frames.get(frames.size() - 1).msgId;
    }

    @Test
    public void reportsReachTheServerAndAnAckedRequestIsNotResent() throws Exception {
        start();
        // Sends event 42 with one value. The server should receive it as the second frame, after
        // the frame from init.
        GDSDKHelper.getInstance().onEvent(activity, "108774321", 42, Collections.<String, Object>singletonMap("stage", 3));
        assertTrue(gamedata.awaitFrames(2, 10000));
        GameDataServer.Frame event = gamedata.received().get(1);
        // 0x0009 is the opcode that buildSelfEventInfo frames carry, as the encoding test below
        // also checks.
        assertEquals(0x0009, event.opcode);
        AlSelfEventInfo info = AlSelfEventInfo.parseFrom(event.body);
        assertEquals(42, info.getEventId());
        assertEquals("108774321", info.getAccountId());
        // The value map is sent as JSON text in msg.
        assertEquals("{\"stage\":3}", info.getMsg());
        awaitAllAcked();
        // Moves the main looper 30 seconds ahead, well past three 5-second resend steps, then
        // gives the network threads time to act. A frame count still at 2 means the acked request
        // was not resent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(300);
        assertEquals(2, gamedata.received().size());
    }

    @Test
    public void framesCarryLengthOpcodeIdAndBodyLengthAndDecodeToTheSameFrame() throws Exception {
        start();
        TcpRequest request = RequestFactory.buildSelfEventInfo("108774321", 42, null);
        byte[] frame = request.encode();
        ByteBuffer header = ByteBuffer.wrap(frame);
        // The header, as checked here, is a 2-byte length of everything after it, a 2-byte opcode,
        // a 4-byte msg id and a 4-byte body length, with the body starting at byte 12. For
        // example, the bodyless request below is 12 bytes long, with a length of 10 and a body
        // length of 0.
        assertEquals(frame.length - 2, header.getShort(0));
        assertEquals(0x0009, header.getShort(2));
        assertEquals(request.getMsgId(), header.getInt(4));
        assertEquals(frame.length - 12, header.getInt(8));
        assertEquals(42, AlSelfEventInfo.parseFrom(Arrays.copyOfRange(frame, 12, frame.length)).getEventId());
        // Decoding a frame and encoding it again must produce the same bytes.
        assertArrayEquals(frame, MessageDecoder.decode(request.getMsgId(), frame).encode());

        // The charge body is parsed back to confirm that the packet id and charge type land in
        // their own fields.
        byte[] charge = RequestFactory.buildChargeInfo("108774321", "order-1", null, 4.99, 500, "USD", "pkt-2", "card").encode();
        AlChargeInfo info = AlChargeInfo.parseFrom(Arrays.copyOfRange(charge, 12, charge.length));
        assertEquals("pkt-2", info.getChargePktId());
        assertEquals("card", info.getChargeType());

        TcpRequest bodyless = TcpRequest.create();
        bodyless.setOpCode(0x0009);
        ByteBuffer bare = ByteBuffer.wrap(bodyless.encode());
        assertEquals(12, bare.capacity());
        assertEquals(10, bare.getShort(0));
        assertEquals(0, bare.getInt(8));
    }

    @Test
    public void buildersRefuseAMissingAccountOrOrderId() throws Exception {
        start();
        // Each builder returns null instead of throwing, whether the account is null, the order id
        // is empty or the account is empty.
        assertNull(RequestFactory.buildAccountInfo(null, null, 0, null, null, 0, null));
        assertNull(RequestFactory.buildChargeInfo("108774321", "", null, 0, 0, null, null, null));
        assertNull(RequestFactory.buildSelfEventInfo("", 42, null));
    }

    @Test
    public void withoutNetworkEveryQueuedRequestIsStored() throws Exception {
        start();
        SendThread running = SendThread.getOrCreate(activity);
        // The running send thread is stopped first, so getOrCreate gives a thread that has not
        // started yet and the queue can be filled before startThread.
        running.shutdown();
        running.join(10000);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the send thread has nowhere to send.
        shadowOf(cm).setActiveNetworkInfo(null);
        SendThread sender = SendThread.getOrCreate(activity);
        List<String> queued = new ArrayList<>();
        for (int eventId = 1; eventId <= 3; eventId++) {
            TcpRequest request = RequestFactory.buildSelfEventInfo("108774321", eventId, null);
            // Fixed ids 101 to 103 let the stored messages be matched against the queued ones.
            request.setMsgId(100 + eventId);
            queued.add(String.valueOf(request.getMsgId()));
            sender.enqueue(request);
        }
        sender.startThread();
        // join waits up to ten seconds for the thread to end before the store is read.
        sender.join(10000);
        List<String> stored = new ArrayList<>();
        for (GdDbMsg msg : MessageDb.getInstance().loadMessages(activity)) {
            stored.add(msg.getMsgId());
        }
        // containsAll lets other stored messages sit alongside these three.
        assertTrue(stored.toString(), stored.containsAll(queued));
    }

    @Test
    public void disconnectClosesTheOpenConnection() throws Exception {
        activity = activity();
        // Connects without init, so only TcpManager's connect and disconnect are exercised.
        TcpClient client = TcpManager.getInstance().connect(activity);
        assertTrue(client.isConnected());
        TcpManager.getInstance().disconnect();
        assertFalse(client.isConnected());
    }

    @Test
    public void anUnackedRequestIsResentThreeTimesThenStored() throws Exception {
        start();
        // With the server silent, no ack arrives for the event.
        gamedata.setSilent(true);
        GDSDKHelper.getInstance().onEvent(activity, "108774321", 7);
        assertTrue(gamedata.awaitFrames(2, 10000));
        final int msgId = awaitLastWaiting();
        // Each 5-second step of the main looper triggers one resend. After step n, the frame count
        // for this id is 1 + n, so it goes 2, 3, 4.
        for (int resend = 1; resend <= 3; resend++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            final int sent = 1 + resend;
            HostSystem.await("resend " + resend, () -> framesOf(msgId).size() == sent);
        }
        // One more 5-second step after the third resend sends nothing new; the request is stored
        // instead, leaving four sends in all, each with opcode 9.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList(9, 9, 9, 9), framesOf(msgId));
        List<String> stored = new ArrayList<>();
        for (GdDbMsg msg : MessageDb.getInstance().loadMessages(activity)) {
            stored.add(msg.getMsgId());
        }
        assertTrue(stored.toString(), stored.contains(String.valueOf(msgId)));
    }

    @Test
    public void killingTheProgramStoresTheRequestAndTheNextStartSendsItOnce() throws Exception {
        start();
        gamedata.setSilent(true);
        GDSDKHelper.getInstance().onEvent(activity, "108774321", 8);
        assertTrue(gamedata.awaitFrames(2, 10000));
        int msgId = awaitLastWaiting();
        // Killed while the request still awaits its ack, so it has to be stored.
        GDSDKHelper.getInstance().onKillProgram(activity);

        // A fresh process starts. The server now acks, and its frame log is cleared so that only
        // frames from the new start count.
        HostSystem.newProcess();
        gamedata.setSilent(false);
        gamedata.clearReceived();
        start();
        assertTrue(gamedata.awaitFrames(2, 10000));
        awaitAllAcked();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(300);
        // Exactly one frame with the old msg id shows the restored request was sent once, and the
        // empty store shows it was removed after its ack.
        assertEquals(Arrays.asList(9), framesOf(msgId));
        assertTrue(MessageDb.getInstance().loadMessages(activity).isEmpty());
    }
}
