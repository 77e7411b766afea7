/*
 * Holds four lists of ModuleConfig entries, one per server setup (debug, release and their test
 * variants), reachable only through getters; nothing in this class assigns them, so each stays
 * null until filled from outside.
 */
package com.dralefen.main.bean;

import com.welletec.base.config.ModuleConfig;

import java.util.List;

/**
 * app 相关配置
 */
public class AppConfigBean {

    private List<ModuleConfig> server_debug;
    private List<ModuleConfig> server_release;
    private List<ModuleConfig> server_debug_test;
    private List<ModuleConfig> server_release_test;

    public List<ModuleConfig> getServerDebug() {
        return server_debug;
    }

    public List<ModuleConfig> getServerRelease() {
        return server_release;
    }

    public List<ModuleConfig> getServer_debug_test() {
        return server_debug_test;
    }

    public List<ModuleConfig> getServer_release_test() {
        return server_release_test;
    }
}
