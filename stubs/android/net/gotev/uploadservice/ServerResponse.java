/*
 * Stand-in for net.gotev.uploadservice (not served by Maven Central): the server's answer to an
 * upload.
 */
package net.gotev.uploadservice;

public class ServerResponse {
    public final int httpCode;
    public final String body;

    public ServerResponse(int httpCode, String body) {
        this.httpCode = httpCode;
        this.body = body;
    }
}
