/*
 * Runs SFSHelper, AESFSClient and SFSEncoder against a GameServer started on a free port for each
 * test. Because network events arrive on other threads, the tests poll the script log and the
 * wrapper's log messages. Cases cover a drop the client survives by reconnecting, loss once the
 * server is gone, requests reaching the server in order, and keep-alive sync times. Others cover
 * reconnection timing taken from the last sync, a removed client that does not stay connected,
 * unreadable data and the encoder's request and hex rules.
 */
package com.norvolio.network.smartfox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melsaro.texaspoker.texasholdem.ScriptTest;

import gameserver.GameServer;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import sfs2x.client.SmartFox;
import sfs2x.client.bitswarm.BitSwarmClient;
import sfs2x.client.bitswarm.BitSwarmEvent;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.entities.Room;
import sfs2x.client.util.ByteArray;

public class SmartFoxTest extends ScriptTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through getPort.
        server = new GameServer(0);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void connectionSurvivesADropAndIsLostWhenTheServerIsGone() throws Exception {
        SFSHelper.connect("127.0.0.1", server.getPort());
        awaitScript("ISmartFox.onConnection(true);");
        SFSHelper.setUserName("p1");
        SFSHelper.send("", "LoginRequest", "", false);
        awaitScript("ISmartFox.onLogin(true);");
        // With the server still running, dropping its sockets should make the wrapper log a retry
        // rather than report a lost connection.
        server.dropClients();
        await(() -> ShadowLog.getLogsForTag("AESFSClient").stream().anyMatch(l -> l.msg.contains("onConnectRetry")));
        // The login is resent on each poll until a second success shows the reconnected session
        // works.
        await(() -> {
            SFSHelper.send("", "LoginRequest", "", false);
            return Collections.frequency(script(), "ISmartFox.onLogin(true);") > 1;
        });
        server.close();
        awaitScript("ISmartFox.onConnectionLost();");
        // The dropped connection was recovered and never reported as a failed connection.
        assertFalse(script().contains("ISmartFox.onConnection(false);"));

        int closedPort;
        // Opening and closing a socket on port 0 yields a port with nothing listening, so
        // connecting to it fails.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        SFSHelper.connect("127.0.0.1", closedPort);
        awaitScript("ISmartFox.onConnection(false);");
    }

    @Test
    public void requestsReachTheServerAndResponsesTheScript() throws Exception {
        SFSHelper.connect("127.0.0.1", server.getPort());
        awaitScript("ISmartFox.onConnection(true);");
        SFSHelper.setZoneName("TexasHoldem");
        // An empty user name makes the login fail; the same request with p1 then succeeds.
        SFSHelper.setUserName("");
        SFSHelper.send("", "LoginRequest", "0aff", false);
        awaitScript("ISmartFox.onLogin(false);");
        SFSHelper.setUserName("p1");
        SFSHelper.send("", "LoginRequest", "0aff", false);
        awaitScript("ISmartFox.onLogin(true);");
        SFSHelper.send("", "JoinRoomRequest", "{\"room\":\"lobby\"}", false);
        awaitScript("ISmartFox.onRoomJoin('lobby');");
        SFSHelper.send("bet", "ExtensionRequest", "0a0bff", false);
        // The expected response carries the same bytes, in hex, as the request sent for bet.
        awaitScript("ISmartFox.onExtensionResponse('bet','0a0bff');");
        SFSHelper.send("", "KeepConnection", "", false);
        // UnknownRequest is not sent, so eight of the nine sends reach the server, both logins
        // included; KeepConnection arrives as an extension named keepconnection.
        SFSHelper.send("", "UnknownRequest", "", false);
        SFSHelper.send("", "PublicMessageRequest", "hi", false);
        SFSHelper.send("", "LeaveRoomRequest", "", false);
        SFSHelper.send("", "LogoutRequest", "", false);
        await(() -> server.getReceived().size() == 8);
        assertEquals(Arrays.asList("login", "login", "join", "ext bet", "ext keepconnection", "pubMsg", "leave",
                "logout"), server.getReceived());
        // The server's keepconnection reply should update the wrapper's last sync time.
        await(() -> ShadowLog.getLogsForTag("AESFSClient").stream().anyMatch(l -> l.msg.contains("SetLastSyncTime")));
        SFSHelper.disconnect();
        awaitScript("ISmartFox.onConnectionLost();");
    }

    @Test
    public void reconnectionSecondsComeFromTheLastSync() throws Exception {
        SmartFox sfs = new SmartFox();
        AESFSClient client = new AESFSClient(sfs);
        BitSwarmClient engine = sfs.getSocketEngine();
        List<String> seen = new CopyOnWriteArrayList<>();
        engine.addEventListener(BitSwarmEvent.RECONNECTION_TRY,
                e -> seen.add(e.getArguments().get("seconds") + " " + engine.getReconnectionSeconds()));
        sfs.addEventListener(SFSEvent.CONNECTION_LOST, e -> seen.add("lost"));
        // A retry just after a sync is expected to leave the engine at 2 reconnection seconds.
        client.setLastSyncTime(System.currentTimeMillis());
        client.onConnectRetry();
        assertEquals(2, engine.getReconnectionSeconds());

        sfs.connect("127.0.0.1", server.getPort());
        await(sfs::isConnected);
        // 15999 ms of the 25 s window are left: 15 s, if the close takes under a second.
        client.setLastSyncTime(System.currentTimeMillis() - 9001);
        server.close();
        await(() -> seen.contains("lost"));
        // The try event carries 15 seconds while the engine itself is set to 1 by then.
        assertEquals("15 1", seen.get(0));
    }

    @Test
    public void removedClientDropsItsConnection() throws Exception {
        SmartFox sfs = new SmartFox();
        AESFSClient client = new AESFSClient(sfs);
        List<String> seen = new CopyOnWriteArrayList<>();
        sfs.addEventListener(SFSEvent.CONNECTION, e -> seen.add("connection"));
        sfs.addEventListener(SFSEvent.CONNECTION_LOST, e -> seen.add("lost"));
        sfs.connect("127.0.0.1", server.getPort());
        await(sfs::isConnected);
        // Once marked removed, the client loses its connection after the next send, and a fresh
        // connect is lost again without a second connection event.
        client.setRemove();
        sfs.send(new SFSEncoder().encode("c", "ExtensionRequest", "01", true));
        await(() -> seen.size() == 2);
        sfs.connect("127.0.0.1", server.getPort());
        await(() -> seen.size() == 3);
        assertEquals(Arrays.asList("connection", "lost", "lost"), seen);
    }

    @Test
    public void unreadableDataIsADataError() throws Exception {
        SmartFox sfs = new SmartFox();
        AESFSClient client = new AESFSClient(sfs);
        List<Object> errors = new CopyOnWriteArrayList<>();
        sfs.getSocketEngine().addEventListener("dataError", e -> errors.add(e.getArguments().get("message")));
        // Bytes that are not a protocol message raise exactly one dataError event on the socket
        // engine.
        client.onSocketData(new ByteArray("not a message".getBytes(StandardCharsets.UTF_8)));
        assertEquals(1, errors.size());
    }

    @Test
    public void encoderRequestTypesAndHexReading() {
        SFSEncoder encoder = new SFSEncoder();
        // A null or unrecognised request name gives null, which SFSHelper.send logs and drops.
        assertNull(encoder.encode("c", null, "", false));
        assertNull(encoder.encode("c", "SomeRequest", "", false));
        // Request names match regardless of case, and an argument that is not JSON joins with an
        // empty room name.
        String join = new String(encoder.encode("", "joinroomrequest", "not json", false).toBytes(), StandardCharsets.UTF_8);
        assertTrue(join.contains("\"room\":\"\""));
        encoder.setCurRoom(new Room("lobby"));
        // Broadcast extension requests leave out the current room; non-broadcast ones include it.
        assertFalse(new String(encoder.encode("c", "ExtensionRequest", "00", true).toBytes()).contains("lobby"));
        assertTrue(new String(encoder.encode("c", "ExtensionRequest", "00", false).toBytes()).contains("lobby"));

        assertArrayEquals(new byte[] {0x0a, (byte) 0xff}, SFSEncoder.createSFSObject("0aff").getByteArray("m"));
        // An odd trailing hex digit is dropped, so 0a0 reads as the single byte 0x0a.
        assertArrayEquals(new byte[] {0x0a}, SFSEncoder.createSFSObject("0a0").getByteArray("m"));
        // Both the text null and a null string read as an empty byte array.
        assertArrayEquals(new byte[0], SFSEncoder.createSFSObject("null").getByteArray("m"));
        assertArrayEquals(new byte[0], SFSEncoder.createSFSObject(null).getByteArray("m"));
    }
}
