// Stand-in for the SmartFox client (not served here): a request to the server.
package sfs2x.client.requests;

public interface IRequest {
    /** The request as one frame of the wire format. */
    byte[] toBytes();
}
