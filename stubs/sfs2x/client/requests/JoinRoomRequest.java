// Stand-in for the SmartFox client (not served here): joins a room by name.
package sfs2x.client.requests;

public class JoinRoomRequest extends BaseRequest {
    public JoinRoomRequest(String roomName) {
        super("join");
        params.put("room", roomName);
    }
}
