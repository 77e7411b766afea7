package com.welletec.base.util;

import com.gartatia.tool.AppUtils2;

/**
 * The link opening of AppUtils2 under the name its callers use.
 */
public class NavigationUtils extends AppUtils2 {
}
