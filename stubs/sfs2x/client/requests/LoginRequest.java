// Stand-in for the SmartFox client (not served here): logs a user into a zone.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

public class LoginRequest extends BaseRequest {
    public LoginRequest(String userName, String password, String zoneName, ISFSObject params) {
        super("login");
        this.params.put("un", userName);
        this.params.put("pw", password);
        this.params.put("zn", zoneName);
        putParams(params);
    }
}
