/*
 * Receives navigate outcomes: onArrival after a start is issued, onLost when the route cannot be
 * opened.
 */
package com.evmevio.router;

import com.evmevio.router.model.RouteBuilder;

public interface RouteCallback {
    void onArrival(RouteBuilder route);

    void onLost(RouteBuilder route);
}
