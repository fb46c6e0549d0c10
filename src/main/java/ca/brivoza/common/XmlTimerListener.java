/*
 * Declares the callback that XmlTimer calls on every registered target each tick.
 */
package ca.brivoza.common;

public interface XmlTimerListener {
    public void kickMe();
}
