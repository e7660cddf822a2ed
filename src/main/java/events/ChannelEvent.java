/*
 * An event passed to ChannelListener's event and close callbacks.
 */
package events;

public class ChannelEvent {
}
