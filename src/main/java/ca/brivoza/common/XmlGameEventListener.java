package ca.brivoza.common;

/**
 * Listens for Game Events.
 */

public interface XmlGameEventListener
{
	/**
	 * Receives one event; compare getGameAction() with codes such as XmlGameEvent.KILLED.
	 */
	void processEvent(XmlGameEvent gameEvent);
}
