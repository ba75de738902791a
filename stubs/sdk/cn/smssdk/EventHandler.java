/*
 * Stand-in for the SMSSDK (Mob) event handler, which no registry serves: the app subclasses
 * it and overrides afterEvent. See SMSSDK for the event and result values.
 */
package cn.smssdk;

public class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}
