// Stand-in for the SmartFox client (not served here): a message to everyone in a room.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import sfs2x.client.entities.Room;

public class PublicMessageRequest extends BaseRequest {
    public PublicMessageRequest(String message, ISFSObject params, Room targetRoom) {
        super("pubMsg");
        this.params.put("msg", message);
        putParams(params);
        putRoom(targetRoom);
    }
}
