// Stand-in for the SmartFox client (not served here): a command to the server's extension,
// in a room or in none.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import sfs2x.client.entities.Room;

public class ExtensionRequest extends BaseRequest {
    public ExtensionRequest(String extCmd, ISFSObject params, Room room) {
        super("ext");
        this.params.put("cmd", extCmd);
        putParams(params);
        putRoom(room);
    }

    public ExtensionRequest(String extCmd, ISFSObject params) {
        this(extCmd, params, null);
    }
}
