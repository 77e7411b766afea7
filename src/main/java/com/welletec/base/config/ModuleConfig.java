/*
 * Holds one server setup as a plain serializable bean: a module name, four address strings and a
 * selection flag. Each is read and written through its own getter and setter, with no checks or
 * defaults, so every string stays null until its setter runs.
 */
package com.welletec.base.config;

import java.io.Serializable;

/**
 * 动态切换服务器的类
 */
public class ModuleConfig implements Serializable {

    private String moduleName;          // 模块名称
    private String serverApi;           // 域名地址
    private String serverH5;            // H5地址
    private String serverNewApi;        // 新服务器地址
    private String serverStatistics;    // 统计地址
    /**
     * The accessors are isSelect() and setSelect(), so accessor-based bean introspection reports
     * this property as select rather than isSelect. It is false until set.
     */
    private boolean isSelect;           // 切换服务器保存boolean值容器

    public String getModuleName() {
        return moduleName;
    }

    public String getServerApi() {
        return serverApi;
    }

    public String getServerH5() {
        return serverH5;
    }

    public String getServerNewApi() {
        return serverNewApi;
    }

    public String getServerStatistics() {
        return serverStatistics;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setServerApi(String serverApi) {
        this.serverApi = serverApi;
    }

    public void setServerH5(String serverH5) {
        this.serverH5 = serverH5;
    }

    public void setServerNewApi(String serverNewApi) {
        this.serverNewApi = serverNewApi;
    }

    public void setServerStatistics(String serverStatistics) {
        this.serverStatistics = serverStatistics;
    }
}
