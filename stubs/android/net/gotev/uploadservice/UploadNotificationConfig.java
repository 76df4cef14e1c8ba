/*
 * Stand-in for net.gotev.uploadservice (not served by Maven Central): the upload's notification
 * settings; this stand-in shows no notification.
 */
package net.gotev.uploadservice;

public class UploadNotificationConfig {
}
