// Stand-in for the SmartFox client (not served here): leaves the current room.
package sfs2x.client.requests;

public class LeaveRoomRequest extends BaseRequest {
    public LeaveRoomRequest() {
        super("leave");
    }
}
