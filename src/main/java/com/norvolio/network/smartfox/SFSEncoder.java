/*
 * Turns a request name and a string argument into a SmartFox client request. It uses the user
 * name, zone and current room stored by the setters. Hex strings are decoded into bytes wrapped in
 * an SFSObject for login and extension payloads. encode returns null for a null or unrecognised
 * name.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.entities.Room;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.IRequest;
import sfs2x.client.requests.JoinRoomRequest;
import sfs2x.client.requests.LeaveRoomRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.requests.LogoutRequest;
import sfs2x.client.requests.PublicMessageRequest;
import sfs2x.client.util.ByteArray;

public class SFSEncoder {
    private static final String TAG = SFSEncoder.class.getSimpleName();
    
    private String strUserName;
	private String strZoneName;
	private String strPassword = "";	
	private Room curRoom;

	public void setUserName(String name) {
		// Null is stored as an empty string; a name that is never set stays null.
		if (name == null) {
			strUserName = "";
		} else {
			strUserName = name;
		}	
	}

	public void setZoneName(String name) {
		if (name == null) {
			strZoneName = "";
		} else {
			strZoneName = name;
		}	
	}

	public void setCurRoom(Room room) {		
		curRoom = room;
	}
    /**
     * Names are matched ignoring case, so loginrequest and LoginRequest build the same request.
     */
    public IRequest encode(String cmd, String request,String arg, boolean isBroadcast) {
        if (null == request) {
        	return null;
        }
		else if (request.equalsIgnoreCase("LoginRequest")) {
			// strPassword has no setter, so login always sends the empty string it starts with.
			return new LoginRequest(strUserName,strPassword,strZoneName,createSFSObject(arg));
		} else if (request.equalsIgnoreCase("LogoutRequest")) {
			return new LogoutRequest();
		} else if (request.equalsIgnoreCase("JoinRoomRequest")) {
			String room = "";
			// If arg is not JSON or has no room key, the error is logged and a join request with
			// an empty room name is still returned.
			try {
				JSONObject json = new JSONObject(arg);
				room = json.getString("room");				
			} catch (JSONException e) {
				LogUtil.e(TAG, "There is a error on convet to json", e);
			}

			return new JoinRoomRequest(room);
		} else if (request.equalsIgnoreCase("LeaveRoomRequest")) {
			return new LeaveRoomRequest();
		} else if (request.equalsIgnoreCase("ExtensionRequest")) {
			ISFSObject aesfsObj = createSFSObject(arg);
			// A non-broadcast call targets curRoom; a broadcast passes null as the room.
			return new ExtensionRequest(cmd, aesfsObj, !isBroadcast ? curRoom : null);
		} else if (request.equalsIgnoreCase("KeepConnection")){
			SFSObject aesfsObj = SFSObject.newInstance();
			// The payload carries only the current time in milliseconds, under the key t.
			aesfsObj.putLong("t", System.currentTimeMillis());
			return new ExtensionRequest("keepconnection", aesfsObj);		
		} else if (request.equalsIgnoreCase("PublicMessageRequest")){
			return new PublicMessageRequest(arg,null,curRoom);
		}		
		return null;
    }
    // Decodes a hex string into bytes and wraps them under key "m".
    public static ISFSObject createSFSObject(String msg) {
		SFSObject aesfsObj = SFSObject.newInstance();
		ByteArray aesfBA = new ByteArray();
		
		// A null argument or the literal text null leaves the array empty, but key m is still
		// written.
		if (msg != null && !"null".equals(msg)) {
			// Reads two characters per byte and drops a trailing odd character. For example, 0aff
			// gives bytes 0x0a and 0xff, while abc gives only 0xab.
			for (int i = 0; i < msg.length() / 2; i++) {
				String element = msg.substring(i * 2, i * 2 + 2);
				// Integer.parseInt throws NumberFormatException on a pair that is not hex.
				aesfBA.writeByte((byte) (Integer.parseInt(element, 16) & 0xff));
			}
		}

		aesfsObj.putByteArray("m", aesfBA.getBytes());
		return aesfsObj;
	}

}
