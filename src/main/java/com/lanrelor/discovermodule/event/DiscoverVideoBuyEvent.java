/*
 * Event object holding a single public int position passed to its constructor.
 */
package com.lanrelor.discovermodule.event;

public class DiscoverVideoBuyEvent {
        public int position;
        public DiscoverVideoBuyEvent(int position) {
            this.position = position;
        }
    }
