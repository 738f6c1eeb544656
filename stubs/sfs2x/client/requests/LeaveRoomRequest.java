// Stand-in for the SmartFox client (not served here; its wire format is the stand-in's own): leaves the current room.
package sfs2x.client.requests;

public class LeaveRoomRequest extends BaseRequest {
    public LeaveRoomRequest() {
        super("leave");
    }
}
