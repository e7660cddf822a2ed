/*
 * The message carried by ChannelListener's reply and notify callbacks.
 */
package messages;

public class ChannelMessage {
}
