// Stand-in for the NetEase IM SDK internals (not served): the settings service behind SettingsService (no member of it is called).
package com.netease.nimlib.login.service;

import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.settings.SettingsService;

public class SettingsServiceImpl extends Interceptor implements SettingsService {
}
