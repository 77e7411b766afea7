// Stand-in for Huawei update SDK (not served): a request to the update server (name, address, JSON body).
package com.huawei.updatesdk.base.app.task.bean;

public class TaskRequest {
    private final String name;
    private final String url;
    private final String requestBody;

    public TaskRequest(String name, String url, String requestBody) {
        this.name = name;
        this.url = url;
        this.requestBody = requestBody;
    }

    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getRequestBody() { return requestBody; }
}
