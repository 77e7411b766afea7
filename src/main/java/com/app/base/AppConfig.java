package com.app.base;

/**
 * The app config of AppInitManager under the name its callers use.
 */
public class AppConfig extends AppInitManager {
}
