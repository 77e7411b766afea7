/*
 * Empty marker interface with no methods; implementers declare their own.
 */
package com.solsarex.player.listener;

public interface ControlMarker {


}
