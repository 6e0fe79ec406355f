/*
 * Marker interface with no methods, extended by the player callback interfaces.
 */
package com.sohu.dxvr.event;

public interface EventListener {

}
