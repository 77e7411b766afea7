// Stand-in for the NetEase IM SDK public API (not served in a usable version): the push no-disturb period as the app reads it
package com.netease.nimlib.sdk.settings.model;

public class NoDisturbConfig {
}
