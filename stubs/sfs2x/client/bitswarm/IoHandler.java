// Stand-in for the SmartFox client (not served here): turns the frames read into the client's
// events. A frame is a JSON object {"a": event type, "p": arguments}; an argument "room" becomes
// a Room and an object becomes an SFSObject.
package sfs2x.client.bitswarm;

import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sfs2x.client.SmartFox;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.entities.Room;
import sfs2x.client.util.ByteArray;

public class IoHandler {
    private final SmartFox sfs;

    public IoHandler(SmartFox sfs) {
        this.sfs = sfs;
    }

    public void onDataRead(ByteArray data) throws SFSException {
        Map<String, Object> args = new HashMap<>();
        String type;
        try {
            JSONObject message = new JSONObject(new String(data.getBytes(), StandardCharsets.UTF_8));
            type = message.getString("a");
            JSONObject p = message.getJSONObject("p");
            for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = p.get(key);
                if (key.equals("room")) {
                    value = new Room(p.getString(key));
                } else if (value instanceof JSONObject) {
                    value = SFSObject.newFromJson((JSONObject) value);
                }
                args.put(key, value);
            }
        } catch (JSONException e) {
            throw new SFSException("Unreadable data: " + e.getMessage());
        }
        sfs.dispatchEvent(new SFSEvent(type, args));
    }
}
