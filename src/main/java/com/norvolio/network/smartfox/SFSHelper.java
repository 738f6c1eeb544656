/*
 * Connects script code to a SmartFox server. connect builds a fresh client and AESFSClient
 * wrapper, registers one listener for six event types and starts connecting. send turns a command,
 * request name and argument into a request through the shared encoder. onEvent turns each event
 * into a script call that callScript queues on the GL thread. The client, wrapper and encoder are
 * static, so send and disconnect need a prior connect. The encoder's user, zone and current room
 * carry over to later connections.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.entities.Room;
import sfs2x.client.requests.IRequest;

import com.smartfoxserver.v2.entities.data.ISFSObject;

/**
 * Static bridge between the script layer and the SmartFox client: one connection at a time,
 * wrapped by AESFSClient, with requests built by SFSEncoder. Events reach the script
 * (ISmartFox.*) on the GL thread.
 */
public class SFSHelper {
    private static final String TAG = SFSHelper.class.getSimpleName();

    private static SmartFox sfsClient;
    private static AESFSClient aeClient;
    private static final SFSEncoder encoder = new SFSEncoder();

    public static void connect(String host, int port) {
        sfsClient = new SmartFox();
        aeClient = new AESFSClient(sfsClient);
        // The listener keeps this connection's wrapper rather than reading the static field, so
        // after a later connect, keep-alive times from an older client still land on its own
        // wrapper.
        final AESFSClient client = aeClient;
        IEventListener listener = new IEventListener() {
            @Override
            public void dispatch(BaseEvent event) {
                onEvent(client, event);
            }
        };
        sfsClient.addEventListener(SFSEvent.CONNECTION, listener);
        sfsClient.addEventListener(SFSEvent.CONNECTION_LOST, listener);
        sfsClient.addEventListener(SFSEvent.LOGIN, listener);
        sfsClient.addEventListener(SFSEvent.LOGIN_ERROR, listener);
        sfsClient.addEventListener(SFSEvent.ROOM_JOIN, listener);
        sfsClient.addEventListener(SFSEvent.EXTENSION_RESPONSE, listener);
        sfsClient.connect(host, port);
    }

    public static void setUserName(String name) {
        encoder.setUserName(name);
    }

    public static void setZoneName(String name) {
        encoder.setZoneName(name);
    }

    public static void send(String cmd, String request, String arg, boolean isBroadcast) {
        IRequest req = encoder.encode(cmd, request, arg, isBroadcast);
        // A null request is logged as unknown and nothing is sent.
        if (req == null) {
            LogUtil.e(TAG, "Unknown request: " + request);
            return;
        }
        sfsClient.send(req);
    }

    public static void disconnect() {
        aeClient.setRemove();
        sfsClient.disconnect();
    }

    private static void onEvent(AESFSClient client, BaseEvent event) {
        Map<String, Object> args = event.getArguments();
        String type = event.getType();
        if (type.equals(SFSEvent.CONNECTION)) {
            // The success argument is inserted as text, so the script sees onConnection(true) or
            // onConnection(false).
            callScript("ISmartFox.onConnection(" + args.get("success") + ")");
        } else if (type.equals(SFSEvent.CONNECTION_LOST)) {
            callScript("ISmartFox.onConnectionLost()");
        } else if (type.equals(SFSEvent.LOGIN) || type.equals(SFSEvent.LOGIN_ERROR)) {
            // Both login outcomes go to one script function, with true only for LOGIN.
            callScript("ISmartFox.onLogin(" + type.equals(SFSEvent.LOGIN) + ")");
        } else if (type.equals(SFSEvent.ROOM_JOIN)) {
            Room room = (Room) args.get("room");
            // The joined room is stored in the encoder before the script hears of the join, so
            // requests sent from the script's handler already see it.
            encoder.setCurRoom(room);
            callScript("ISmartFox.onRoomJoin('" + room.getName() + "')");
        } else if (type.equals(SFSEvent.EXTENSION_RESPONSE)) {
            String cmd = (String) args.get("cmd");
            // Keep-alive replies only refresh the wrapper's last sync time and never reach the
            // script.
            if ("keepconnection".equals(cmd)) {
                client.setLastSyncTime(System.currentTimeMillis());
                return;
            }
            // The payload is the byte array under key m; each byte becomes two lowercase hex
            // digits, so bytes 0x0a 0x0b 0xff give 0a0bff.
            byte[] bytes = ((ISFSObject) args.get("params")).getByteArray("m");
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte such as 0xff (-1) into 255, so the
                // format yields ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            callScript("ISmartFox.onExtensionResponse('" + cmd + "','" + hex + "')");
        }
    }

    private static void callScript(final String line) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The semicolon is added here, so the lines built above end without one.
                Cocos2dxJavascriptJavaBridge.evalString(line + ";");
            }
        });
    }
}
