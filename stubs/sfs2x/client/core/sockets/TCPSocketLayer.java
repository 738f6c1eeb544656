// Stand-in for the SmartFox client (not served here): a real TCP socket. Each frame is a
// four-byte length and that many bytes; a reader thread fires OnData (data: the frame's bytes) for
// each, and OnDisconnect when the socket closes. OnConnect follows a connect, OnError (message) a
// failed connect or write.
package sfs2x.client.core.sockets;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.EventDispatcher;
import sfs2x.client.core.IEventListener;

public class TCPSocketLayer {
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final EventDispatcher dispatcher = new EventDispatcher();
    private volatile Socket socket;
    private DataOutputStream out;

    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    public void addEventListener(String type, IEventListener listener) {
        dispatcher.addEventListener(type, listener);
    }

    private void fire(String type, String key, Object value) {
        Map<String, Object> args = new HashMap<>();
        if (key != null) {
            args.put(key, value);
        }
        dispatcher.dispatchEvent(new BaseEvent(type, args));
    }

    public void connect(String host, int port) {
        final Socket s = new Socket();
        final DataInputStream in;
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            in = new DataInputStream(s.getInputStream());
            synchronized (this) {
                out = new DataOutputStream(s.getOutputStream());
            }
        } catch (IOException e) {
            fire("OnError", "message", e.toString());
            return;
        }
        socket = s;
        fire("OnConnect", null, null);
        Thread reader = new Thread(() -> read(s, in), "TCPSocketLayer-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(Socket s, DataInputStream in) {
        try {
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                fire("OnData", "data", frame);
            }
        } catch (IOException e) {
            // The socket closed, by either side.
        }
        if (socket == s) {
            fire("OnDisconnect", null, null);
        }
    }

    public void write(byte[] data) {
        String error = null;
        synchronized (this) {
            try {
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            } catch (IOException e) {
                error = e.toString();
            }
        }
        // Fired outside the lock: a listener may itself connect or write.
        if (error != null) {
            fire("OnError", "message", error);
        }
    }

    public void disconnect() {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            fire("OnError", "message", e.toString());
        }
    }
}
