// Stand-in for the SmartFox client (not served here): a request is the JSON object
// {"a": action, "p": its parameters}.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import sfs2x.client.entities.Room;

/**
 * Encodes a request as UTF-8 JSON text, whereas the real client serializes requests as binary
 * SFSObject data.
 */
public abstract class BaseRequest implements IRequest {
    private final String action;
    protected final Map<String, Object> params = new HashMap<>();

    protected BaseRequest(String action) {
        this.action = action;
    }

    protected void putParams(ISFSObject obj) {
        if (obj != null) {
            params.put("params", obj.toMap());
        }
    }

    protected void putRoom(Room room) {
        if (room != null) {
            params.put("room", room.getName());
        }
    }

    @Override
    public byte[] toBytes() {
        Map<String, Object> message = new HashMap<>();
        message.put("a", action);
        message.put("p", params);
        return new JSONObject(message).toString().getBytes(StandardCharsets.UTF_8);
    }
}
