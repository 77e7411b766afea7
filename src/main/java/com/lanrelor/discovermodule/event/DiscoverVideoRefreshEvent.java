/*
 * Fieldless event class whose type alone carries its meaning to receivers.
 */
package com.lanrelor.discovermodule.event;

public class DiscoverVideoRefreshEvent {
}
