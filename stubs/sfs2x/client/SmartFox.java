// Stand-in for the SmartFox client (not served here): the client. It sends each request over
// the engine's socket and dispatches connection, connectionLost and what the server answers.
package sfs2x.client;

import java.util.HashMap;
import java.util.Map;

import sfs2x.client.bitswarm.BitSwarmClient;
import sfs2x.client.bitswarm.BitSwarmEvent;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.EventDispatcher;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.requests.IRequest;

/**
 * Sends each request as the JSON frame its toBytes gives, while the real SmartFox client uses a
 * binary protocol; it also lacks most real methods, such as the room list.
 */
public class SmartFox {
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final BitSwarmClient bitSwarm = new BitSwarmClient(this);
    private volatile boolean connected = false;

    public SmartFox() {
        bitSwarm.addEventListener(BitSwarmEvent.CONNECT, e -> {
            connected = true;
            if (!(Boolean) e.getArguments().get("isReconnection")) {
                dispatchConnection(true);
            }
        });
        bitSwarm.addEventListener(BitSwarmEvent.DISCONNECT, e -> {
            connected = false;
            dispatchEvent(new SFSEvent(SFSEvent.CONNECTION_LOST, e.getArguments()));
        });
        bitSwarm.addEventListener(BitSwarmEvent.IO_ERROR, e -> {
            if (!connected) {
                dispatchConnection(false);
            }
        });
    }

    private void dispatchConnection(boolean success) {
        Map<String, Object> args = new HashMap<>();
        args.put("success", success);
        dispatchEvent(new SFSEvent(SFSEvent.CONNECTION, args));
    }

    public BitSwarmClient getSocketEngine() {
        return bitSwarm;
    }

    public void addEventListener(String type, IEventListener listener) {
        dispatcher.addEventListener(type, listener);
    }

    public void dispatchEvent(BaseEvent event) {
        dispatcher.dispatchEvent(event);
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(String host, int port) {
        bitSwarm.connect(host, port);
    }

    public void disconnect() {
        bitSwarm.disconnect();
    }

    public void send(IRequest request) {
        bitSwarm.send(request.toBytes());
    }
}
