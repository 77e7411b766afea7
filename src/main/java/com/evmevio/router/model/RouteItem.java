package com.evmevio.router.model;

/**
 * One entry of the route table: the page's route url and the class that opens it.
 */
public class RouteItem {
    public String url;
    public String className;
}
