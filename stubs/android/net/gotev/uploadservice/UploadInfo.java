/*
 * Stand-in for net.gotev.uploadservice (not served by Maven Central): which upload a report is of.
 */
package net.gotev.uploadservice;

public class UploadInfo {
    public final String uploadId;

    public UploadInfo(String uploadId) {
        this.uploadId = uploadId;
    }
}
