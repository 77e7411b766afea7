// Stand-in for the NetEase IM SDK internals (not served): the native RTS transport's connect settings (servers, session, encryption, network, proxy).
package com.netease.nimlib.rts.internal.net;

public class net_config {
    public int checkproxy;
    public int client_type;
    public String proxyip;
    public String turnip;
    public String channel;
    public String id;
    public String log_path;
    public String client_name;
    public int log_level;
    public byte[] encrypt_token;
    public int encrypt_type;
    public int net_type;
    public int isp_type;
    public int os_type;
    public int support_record;
    public boolean use_net_proxy;
    public String net_proxy_scheme;
    public String net_proxy_username;
    public String net_proxy_password;
    public String net_proxy_address;
}
