package com.gartatia.tool;

/**
 * The helpers of AppUtils2 under the name its callers use.
 */
public class DisplayUtils extends AppUtils2 {
}
