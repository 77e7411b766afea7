/*
 * Opens a live room screen: resolves a decoded route path through the shared Router, adds the room
 * id and a true flag under decoded keys, then navigates from the given context.
 */
package com.meldenex.livemodule;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;

public class LiveRouter {


    public static void openLiveRoute(Context mContext,String roomId){
        RouteBuilder routerPath = Router.getInstance().resolve(StringDecoder.decode(""));
        routerPath.withString(StringDecoder.decode(""),roomId);
        routerPath.withBoolean(StringDecoder.decode(""),true);
        routerPath.navigate(mContext);
    }

}
