// Stand-in for the China Unicom/Telecom one-tap SDK (not served): per-request settings (none are set by the SDK's callers here).
package com.sdk.model;

public class ConfigInfo {
}
