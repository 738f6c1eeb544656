// Stand-in for the SmartFox client (not served here): the connection engine. It owns the
// socket and hooks its own handlers to the socket's events. A close it did not ask for, with
// reconnection seconds above 0, dispatches a reconnection try and connects again for that many
// seconds (read after the try's listeners have run); else, or when that runs out, it dispatches a
// disconnect.
package sfs2x.client.bitswarm;

import java.util.HashMap;
import java.util.Map;

import sfs2x.client.SmartFox;
import sfs2x.client.core.EventDispatcher;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.sockets.TCPSocketLayer;
import sfs2x.client.util.ByteArray;

/**
 * Works over one TCP socket only, while the real engine can also run a UDP channel and an
 * encryption key; reconnection here is a blocking loop on the thread that reported the close,
 * retrying every 250 ms until the seconds run out.
 */
public class BitSwarmClient {
    private static final long RETRY_PAUSE_MS = 250;

    private final TCPSocketLayer socket = new TCPSocketLayer();
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final IoHandler ioHandler;
    private volatile int reconnectionSeconds = 0;
    private volatile boolean manualDisconnect = false;
    private volatile boolean attemptingReconnection = false;
    private String host;
    private int port;

    public BitSwarmClient(SmartFox sfs) {
        ioHandler = new IoHandler(sfs);
        socket.addEventListener("OnConnect", e -> onSocketConnect());
        socket.addEventListener("OnDisconnect", e -> onSocketClose());
        socket.addEventListener("OnData", e -> ioHandler.onDataRead(new ByteArray((byte[]) e.getArguments().get("data"))));
        socket.addEventListener("OnError", e -> onSocketError((String) e.getArguments().get("message")));
    }

    public TCPSocketLayer getSocket() {
        return socket;
    }

    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    public IoHandler getIoHandler() {
        return ioHandler;
    }

    public void addEventListener(String type, IEventListener listener) {
        dispatcher.addEventListener(type, listener);
    }

    public int getReconnectionSeconds() {
        return reconnectionSeconds;
    }

    public void setReconnectionSeconds(int seconds) {
        reconnectionSeconds = seconds;
    }

    public void connect(String host, int port) {
        this.host = host;
        this.port = port;
        manualDisconnect = false;
        socket.connect(host, port);
    }

    public void disconnect() {
        manualDisconnect = true;
        socket.disconnect();
    }

    public void send(byte[] data) {
        socket.write(data);
    }

    private void dispatch(String type, String key, Object value) {
        Map<String, Object> args = new HashMap<>();
        args.put(key, value);
        dispatcher.dispatchEvent(new BitSwarmEvent(type, args));
    }

    private void onSocketConnect() {
        boolean reconnection = attemptingReconnection;
        attemptingReconnection = false;
        dispatch(BitSwarmEvent.CONNECT, "isReconnection", reconnection);
    }

    private void onSocketClose() {
        if (manualDisconnect || reconnectionSeconds <= 0) {
            dispatch(BitSwarmEvent.DISCONNECT, "reason", manualDisconnect ? "manual" : "unknown");
            return;
        }
        attemptingReconnection = true;
        dispatch(BitSwarmEvent.RECONNECTION_TRY, "seconds", reconnectionSeconds);
        long deadline = System.currentTimeMillis() + reconnectionSeconds * 1000L;
        while (attemptingReconnection && !manualDisconnect && System.currentTimeMillis() < deadline) {
            socket.connect(host, port);
            if (attemptingReconnection) {
                try {
                    Thread.sleep(RETRY_PAUSE_MS);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        if (attemptingReconnection) {
            attemptingReconnection = false;
            if (!manualDisconnect) {
                dispatch(BitSwarmEvent.DISCONNECT, "reason", "reconnection failed");
            }
        }
    }

    private void onSocketError(String message) {
        if (!attemptingReconnection) {
            dispatch(BitSwarmEvent.IO_ERROR, "message", message);
        }
    }
}
