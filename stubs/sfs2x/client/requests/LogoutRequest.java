// Stand-in for the SmartFox client (not served here): logs the user out.
package sfs2x.client.requests;

public class LogoutRequest extends BaseRequest {
    public LogoutRequest() {
        super("logout");
    }
}
