// Stand-in for the game's server (not rebuilt here): a loopback TCP server speaking the SmartFox
// stand-in's wire format. It answers a login (an error for a blank user name), a join with a room
// of that name, and echoes an extension request back as its response; it keeps the actions it
// received, and can drop its clients.
package gameserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer implements Closeable {
    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();

    /** Listens on 127.0.0.1 at port, or at a free port when port is 0. */
    public GameServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        start(this::accept);
    }

    private static void start(Runnable r) {
        Thread t = new Thread(r, "GameServer");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The actions received, in order; an extension request as "ext" and its command. */
    public List<String> getReceived() {
        return received;
    }

    public void dropClients() throws IOException {
        synchronized (clients) {
            for (Socket s : clients) {
                s.close();
            }
            clients.clear();
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (clients) {
            server.close();
            dropClients();
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket s = server.accept();
                synchronized (clients) {
                    if (server.isClosed()) {
                        s.close();
                        return;
                    }
                    clients.add(s);
                }
                start(() -> serve(s));
            }
        } catch (IOException e) {
            // The server closed.
        }
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                JSONObject message = new JSONObject(new String(frame, StandardCharsets.UTF_8));
                String action = message.getString("a");
                JSONObject p = message.getJSONObject("p");
                received.add(action.equals("ext") ? "ext " + p.getString("cmd") : action);
                Map<String, Object> answer = new HashMap<>();
                if (action.equals("login")) {
                    boolean named = !p.optString("un").isEmpty();
                    answer.put(named ? "user" : "errorMessage", named ? p.getString("un") : "No user name");
                    reply(out, named ? "login" : "loginError", answer);
                } else if (action.equals("join")) {
                    answer.put("room", p.getString("room"));
                    reply(out, "roomJoin", answer);
                } else if (action.equals("ext")) {
                    answer.put("cmd", p.getString("cmd"));
                    answer.put("params", p.optJSONObject("params"));
                    reply(out, "extensionResponse", answer);
                }
            }
        } catch (IOException | JSONException e) {
            clients.remove(s);
        }
    }

    private static void reply(DataOutputStream out, String type, Map<String, Object> args) throws IOException {
        Map<String, Object> message = new HashMap<>();
        message.put("a", type);
        message.put("p", args);
        byte[] frame = new JSONObject(message).toString().getBytes(StandardCharsets.UTF_8);
        out.writeInt(frame.length);
        out.write(frame);
        out.flush();
    }
}
