/*
 * Plain holder for one chat row's text, bound by ChatAdapter.
 */
package app.ui;

public class ChatMessage {
    public String message, status, path, date, time;
}
