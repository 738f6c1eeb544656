/*
 * Takes over the TCP socket events of a SmartFox client. It clears the socket's dispatcher and
 * installs its own handlers. Connect, close and error events are forwarded by reflection to the
 * BitSwarmClient's private handlers, and data goes to the engine's IO handler. Before a close or a
 * reconnection try is handled, the reconnection delay is recomputed from lastSyncTime, so callers
 * should update that time as syncs happen. Once setRemove has been called, any later connect or
 * data event disconnects the client instead of being processed.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import sfs2x.client.SmartFox;
import sfs2x.client.bitswarm.BitSwarmClient;
import sfs2x.client.bitswarm.BitSwarmEvent;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.sockets.TCPSocketLayer;
import sfs2x.client.util.ByteArray;

public class AESFSClient {
	private static final boolean DEBUG_SFS = false;
	private final String TAG = AESFSClient.class.getSimpleName();
	
	private SmartFox sfsClient;
	private BitSwarmClient socketEngine;
	private TCPSocketLayer socket;
	/**
	 * Monitor held around the reflective close and error calls, so those two handlers never run
	 * inside the engine at the same time.
	 */
	private Object lock = new Object();
	private long lastSyncTime;	
	/**
	 * Set only by setRemove and never cleared; checked on every connect and data event.
	 */
	private boolean isRemove;
	
	public AESFSClient(SmartFox smartFox)  {
		sfsClient = smartFox;
		socketEngine = sfsClient.getSocketEngine();
		// The cast assumes the engine's socket is a TCPSocketLayer; any other layer makes
		// construction throw ClassCastException.
		socket = (TCPSocketLayer)socketEngine.getSocket();
		lastSyncTime = System.currentTimeMillis();
		isRemove = false;
		// Listeners are installed in the constructor, so the socket's own handlers are already
		// replaced once this object exists.
		resetListener();
	}
	
	public void setRemove(){
		isRemove = true;
	}
	public void setLastSyncTime(long time){
		lastSyncTime = time;
		LogUtil.i(TAG,"------------------------ SetLastSyncTime ------------------------" + lastSyncTime);
	}
	
	public void resetListener(){
		LogUtil.i(TAG,"------------------------ Reset Listener Begin ------------------------");
		// On the engine's reconnection-try event, the delay is recomputed from lastSyncTime.
		socketEngine.addEventListener(BitSwarmEvent.RECONNECTION_TRY, new IEventListener(){

			@Override
			public void dispatch(BaseEvent event) throws SFSException {
				onConnectRetry();
			}
			
		});
		
		// Replace the socket's own listeners so its events are routed through this client.
		socket.getDispatcher().removeAll();
		
		socket.addEventListener("OnConnect", new IEventListener()
		{
			public void dispatch(BaseEvent event)
			{	
				onSocketConnect();
			}
		});
		
		socket.addEventListener("OnDisconnect", new IEventListener()
		{
			public void dispatch(BaseEvent evt)
			{
				onSocketClose();
			}
		});
		
		socket.addEventListener("OnData", new IEventListener()
		{
			public void dispatch(BaseEvent evt) throws SFSException
			{
				// The raw bytes stored under the key data are wrapped in a ByteArray for the IO
				// handler.
				onSocketData(new ByteArray((byte[])evt.getArguments().get("data")));				
			}
		});
		
		socket.addEventListener("OnError", new IEventListener(){			
			@Override
			public void dispatch(BaseEvent evt) {
				onSocketError((String)evt.getArguments().get("message"));	
				
			}
		});
		LogUtil.i(TAG,"------------------------ Reset Listener End ------------------------");
	}
	
	public void onConnectRetry(){
		// Gives the seconds left until 2.5 s after the last sync, truncated, with a minimum of 1.
		// A sync 1000 ms ago leaves 1500 ms, which is 1.5 and becomes 1. A sync long ago gives a
		// negative value, which also becomes 1.
		int timeout= Math.max(1,(int)(((lastSyncTime + 2500 - System.currentTimeMillis()) * 0.001)));
		socketEngine.setReconnectionSeconds(timeout);
		LogUtil.i(TAG,"------------------------ onConnectRetry ------------------------" + socketEngine.getReconnectionSeconds());
	}
	
	public void onSocketConnect(){
		LogUtil.e(TAG, "-----------## onSocketConnect ##-----------------");
		if(isRemove)
		{
			sfsClient.disconnect();
			return;
		}
		Method method;
		try {
			// The engine's connect handler is private, so it is looked up and invoked by
			// reflection. If the lookup or the call fails, the error is only logged and the engine
			// is not told of the connect.
			method = BitSwarmClient.class.getDeclaredMethod("onSocketConnect");
			method.setAccessible(true);
			method.invoke(socketEngine);
		} catch (NoSuchMethodException e) {
			LogUtil.e(TAG, "Error onSocketConnect: ", e);
		} catch (IllegalAccessException e) {
			LogUtil.e(TAG, "Error onSocketConnect: ", e);
		} catch (InvocationTargetException e) {
			LogUtil.e(TAG, "Error onSocketConnect: ", e);
		}
	}
	
	public void onSocketClose()	{
		LogUtil.e(TAG, "-----------## onSocketClose ##-----------------" + socketEngine.getReconnectionSeconds());
		try
		{
			// Here the window is 25 s after the last sync. A sync 5000 ms ago leaves 20000 ms,
			// which gives 20 seconds; past the window, the value floors at 1.
			long remain = lastSyncTime + 25000 - System.currentTimeMillis();
			int timeout= Math.max(1,(int)((remain * 0.001f)));
			socketEngine.setReconnectionSeconds(timeout);
			LogUtil.e(TAG, "-----------## onSocketClose ##-----------------" + socketEngine.getReconnectionSeconds()+"  "
						+System.currentTimeMillis()+" "+remain);
			Method method = BitSwarmClient.class.getDeclaredMethod("onSocketClose");
			method.setAccessible(true);
			
			synchronized (lock)
			{
				method.invoke(socketEngine);
			}
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
	}
	
	public void onSocketData(ByteArray aDataObj) throws SFSException
	{
		LogUtil.e(TAG, "-----------## onSocketData ##-----------------");
		if(isRemove)
		{
			sfsClient.disconnect();
			return;
		}
		try
		{
			// Dispatch data
				socketEngine.getIoHandler().onDataRead(aDataObj);
		}
		catch (Exception ex)
		{
			// An exception while reading becomes a dataError event on the engine's dispatcher,
			// with the exception text under message, instead of propagating to the socket layer.
			LogUtil.e(TAG, "## SocketDataError: " + ex.getMessage(), ex);
			BitSwarmEvent event = new BitSwarmEvent("dataError");
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("message", ex.toString());
			event.setArguments(args);
			
			socketEngine.getDispatcher().dispatchEvent(event);
		}		
	}
	
	public void onSocketError(String message)
	{
		LogUtil.e(TAG, "-----------## onSocketError ##-----------------");
		try
		{
			// Follows the same reflection pattern as close, passing the message as the handler's
			// single String argument.
			Method method = BitSwarmClient.class.getDeclaredMethod("onSocketError", String.class);
			method.setAccessible(true);
			synchronized (lock)
			{
				method.invoke(socketEngine, message);
			}
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
	}

}
