/*
 * Keeps a single login-session coordinator that ties the IPC client, a request queue, a
 * single-thread task executor and a packet dispatcher together. c() starts the queue and executor
 * and builds the dispatcher, d() tears them down, and i() runs d() then c() to return to the state
 * before login. Login goes out through a(k, LoginInfo) and its result comes back in a(short),
 * which finishes the stored callback. Status events from a(ipc.a.e) switch the queue, open the
 * main database and register the foreground callback when the status becomes LOGINED. Outgoing
 * requests pass through a(d.f.d), which queues them and forwards them over IPC only while logged
 * in.
 */
package com.netease.nimlib.d;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.d.b.h_2;
import com.netease.nimlib.report.e;
import com.netease.nimlib.g_2;
import com.netease.nimlib.ipc.b;
import com.netease.nimlib.invocation.k;
import com.netease.nimlib.recent.d;
import com.netease.nimlib.recent.t;
import com.netease.nimlib.recent.u;
import com.netease.nimlib.q.i;
import com.netease.nimlib.q.j;
import com.netease.nimlib.util.f;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
    /**
     * Created eagerly; a() always returns this instance.
     */
    private static f_2 a_4 = new f_2();

    /**
     * Last notification flag sent or loaded; b(boolean) compares against it so a request goes out
     * only when the value changes, and m() reloads it from SyncUtils.
     */
    private boolean e_3 = true;

    /** 登录回调 */
    private k b_3;
    /** ipc调用客户端 */
    private b f = new b(com.netease.nimlib.c_2.d());
    /**
     * Null until c() runs; both dispatch methods use it, so c() must come before any packet
     * arrives.
     */
    private com.netease.nimlib.d.b.d_2 j_2;
    /** 请求队列 */
    private e g_3 = new e();
    /** 消息队列，用于处理协议包 */
    private com.netease.nimlib.concurrent.TaskExecutor h_3 = new com.netease.nimlib.concurrent.TaskExecutor(StringDecoder.decode(""),
            com.netease.nimlib.concurrent.TaskExecutor.singleThreadConfig, false);

    private f c_3;
    private com.netease.nimlib.lifecycle.AppForegroundMonitor.Callback d_3;

    /**
     * Lets the dispatcher j_2 check packets against the request queue g_3 without holding the
     * queue itself.
     */
    private h_2 i_3 = new h_2() {
        @Override
        public boolean a(com.netease.nimlib.d.d.a_2 packet) {
            return g_3.a(packet);
        }

        @Override
        public boolean b(com.netease.nimlib.d.d.a_2 packet) {
            return g_3.b(packet);
        }
    };

    public static f_2 a() {
        return a_4;
    }

    /**
     * Order matters: the queue and executor start before the dispatcher that runs on the executor
     * is built, and j() opens the main database only if an account is already stored.
     */
    public void c() {
        g_3.a();
        h_3.start();
        j_2 = new com.netease.nimlib.d.b.d_2(h_3, i_3);
        j();

        c_3 = new f(5000L, 0);
        c_3.a();

        m();
    }

    /**
     * Undoes c(): clears login info and the stored account, stops the executor and queue, closes
     * all databases and unregisters the foreground callback.
     */
    public void d() {
        com.netease.nimlib.c_2.a((LoginInfo) null);

        com.netease.nimlib.c_2.b((String) null);
        d.a().b();
        h_3.stop();
        g_3.b();
        k();

        a(false);
        com.netease.nimlib.util.log.NimLog.release();
    }

    /**
     * Drops any pending login callback so a late result is ignored, resets mode, status and the
     * login-status list, then rebuilds the session through i().
     */
    public void e() {
        b_3 = null;
        f.a();
        g_2.a(ModeCode.INIT);
        g_2.a(StatusCode.UNLOGIN);
        g_2.a((ArrayList) null);
        i();
    }

    public void f() {
        // c_3 is null before c() has run, so f.c() is skipped then; when c_3.b() is true, c_3.a()
        // is called again after f.c().
        if (c_3 != null && c_3.b()) {
            f.c();
            c_3.a();
        }
    }

    public com.netease.nimlib.concurrent.TaskExecutor b() {
        return h_3;
    }

    /**
     * 释放会话, 回归到登录前的初始状态
     */
    private void i() {
        // Ends with d() then c(), so the queue, executor and dispatcher are rebuilt from scratch;
        // the team-ack components are reset only when enableTeamMsgAck is set.
        com.netease.nimlib.plugin.b.a().d(com.netease.nimlib.c_2.d());
        c_2.b().a();
        if (com.netease.nimlib.c_2.g().enableTeamMsgAck) {
            com.netease.nimlib.q.g.c().a();
            i.b().a();
            j.b().a();
        }
        d();
        c();
    }

    /**
     * 重置账号数据
     */
    private void h() {
        // Closes every database before clearing the account set by c_2.b, so nothing stays open
        // for the old account.
        k();
        com.netease.nimlib.c_2.b((String) null);
    }

    /**
     * 建立连接
     */
    private synchronized void j() {
        // Synchronized and guarded by isMainOpen, so the calls from c(), a(short) and a LOGINED
        // status open the database and start the l() tasks only once.
        if (!TextUtils.isEmpty(com.netease.nimlib.c_2.k()) && !com.netease.nimlib.schema.DatabaseManager.getInstance().isMainOpen()) {
            com.netease.nimlib.schema.DatabaseManager.getInstance().openMainDatabase(com.netease.nimlib.c_2.d(), com.netease.nimlib.c_2.k());
            l();
        }
    }

    /**
     * 断开连接
     */
    private void k() {
        com.netease.nimlib.schema.DatabaseManager.getInstance().closeAll();
    }

    /**
     * 开启若干个后台任务
     */
    private void l() {
        com.netease.nimlib.c_2.u();
        com.netease.nimlib.p.e.b().a();
        u.c().a();
        t.c().a();
    }

    /**
     * 刷新开关标记
     */
    private void m() {
        e_3 = com.netease.nimlib.login.SyncUtils.isNotificationEnabled();
    }

    /**
     * 登录请求
     *
     * @param callback 登录回调
     * @param info     账号信息
     */
    public void a(k callback, LoginInfo info) {
        // An invalid account throws at once. A different last account closes the databases via
        // h(); a different completed account also resets the whole session via i(). For example,
        // after logging in as one account and calling with another, both resets run before the new
        // info is stored.
        if (info == null || !info.valid()) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        String lastAccount = com.netease.nimlib.c_2.m();
        if (!TextUtils.isEmpty(lastAccount) && !lastAccount.equals(info.getAccount())) {
            h();
        }

        String lastCompleteAccount = com.netease.nimlib.c_2.k();
        if (!TextUtils.isEmpty(lastCompleteAccount) && !lastCompleteAccount.equals(info.getAccount())) {
            g_2.a(StatusCode.UNLOGIN);
            g_2.a((ArrayList) null);
            i();
        }
        com.netease.nimlib.c_2.a(info);

        com.netease.nimlib.a_2.a(com.netease.nimlib.c_2.d(), com.netease.nimlib.c_2.f());
        com.netease.nimlib.log2.NimLogger.logB(StringDecoder.decode("") + info.getAccount() + StringDecoder.decode("") + info.getCustomClientType());
        // The callback is stored before f.a(info) sends the login, so a(short) can find it when
        // the result comes back.
        this.b_3 = callback;
        f.a(info);
    }

    /**
     * 登录结果通知
     *
     * @param code 响应码
     */
    public void a(short code) {
        // Does nothing without a pending callback, and clears it afterwards, so only the first
        // result code for a login reaches it. Code 200 opens the database and hands c_2.j() to the
        // callback; any other code clears the login info.
        if (b_3 != null) {
            b_3.a(code);
            if (code == 200) {
                j();
                b_3.a(com.netease.nimlib.c_2.j());
            } else {
                com.netease.nimlib.c_2.a((LoginInfo) null);
                com.netease.nimlib.d.f.a.a().a(code, (byte) 2, (byte) 2);
            }
            b_3.b();
            b_3 = null;

            if (code == 408 || code == 415) {
                com.netease.nimlib.s.k.a().b();
            }

            // Runs only after the callback has been finished and cleared.
            if (code == 200) {
                g();
            }
        }
    }

    /**
     * For each sync timetag that is 0, wipes that kind of local data; for teams and super teams
     * every member sync time is set to 0 before their rows are cleared. Any Throwable is logged
     * and skips the remaining steps.
     */
    private void g() {
        try {
            if (com.netease.nimlib.login.SyncUtils.getFriendListTimetag() == 0) {
                com.netease.nimlib.friend.FriendDao.deleteAll();
                com.netease.nimlib.log2.NimLogger.logB(StringDecoder.decode(""));
            }

            if (com.netease.nimlib.login.SyncUtils.getUserInfoTimetag() == 0) {
                com.netease.nimlib.cache2.c.c();
                com.netease.nimlib.log2.NimLogger.logB(StringDecoder.decode(""));
            }

            if (com.netease.nimlib.login.SyncUtils.getTeamListTimetag() == 0) {
                List<String> teamIds = com.netease.nimlib.q.TeamTable.queryCurrentTeamIds();
                for (String teamId : teamIds) {
                    com.netease.nimlib.login.SyncUtils.setTeamMemberSyncTime(teamId, 0L);
                }
                com.netease.nimlib.q.TeamTable.clearCurrentAccountTeams();
                com.netease.nimlib.log2.NimLogger.logB(StringDecoder.decode("") + teamIds.size());
            }

            if (com.netease.nimlib.login.SyncUtils.getRobotListTimetag() == 0) {
                com.netease.nimlib.o.b.a();
                com.netease.nimlib.log2.NimLogger.logB(StringDecoder.decode(""));
            }
            if (com.netease.nimlib.login.SyncUtils.getSuperTeamTimetag() == 0) {
                List<String> superteamIDs;
                superteamIDs = com.netease.nimlib.superteam.a.d();
                for (String teamId : superteamIDs) {
                    com.netease.nimlib.login.SyncUtils.setSuperTeamMemberSyncTime(teamId, 0L);
                }
                com.netease.nimlib.superteam.a.c();
                com.netease.nimlib.log2.NimLogger.logB(StringDecoder.decode("") + superteamIDs.size());
            }
        } catch (Throwable e) {
            com.netease.nimlib.log2.NimLogger.logB(StringDecoder.decode("") + e.getMessage());
        }
    }

    /**
     * 发送请求
     *
     * @param request 协议请求
     * @return 发送结果
     */
    public boolean a(com.netease.nimlib.d.c.a_2 request) {
        // Uses the default priority d.f.b.a.
        return a(request, com.netease.nimlib.d.f.b.a);
    }

    public boolean a(com.netease.nimlib.d.c.a_2 request, com.netease.nimlib.d.f.b priority) {
        return a(new com.netease.nimlib.d.f.c(request, priority));
    }

    public boolean a(final com.netease.nimlib.d.f.d batchRequest) {
        // The serial number is set before queuing so a response can be matched to this request.
        if (batchRequest == null) {
            return false;
        }
        final com.netease.nimlib.d.c.a_2 request = batchRequest.b();

        request.i().setSerial(d_2.a(false));
        final boolean connected = com.netease.nimlib.NimStatus.getStatus() == StatusCode.LOGINED;

        boolean result = false;
        // Requests with e() > 0 are held in g_3 and the result is whether queuing succeeded;
        // otherwise the result is just whether the status is LOGINED.
        if (batchRequest.e() > 0) {
            result = g_3.a(batchRequest);
        } else {
            result = connected;
        }

        try {
            // Forwarded over IPC only while LOGINED and when c_2.b() accepts the request; an
            // exception reports 1000 to the request.
            if (connected && c_2.b().a(request)) {
                f.a(new com.netease.nimlib.ipc.a.d(request));
            }
        } catch (Exception e) {
            com.netease.nimlib.log2.NimLogger.logC(StringDecoder.decode("") + e.toString());
            batchRequest.a((short) 1000);
        }

        // For example, with e() == 0 while not LOGINED the request gets 415 and false is returned;
        // after an exception it can receive both 1000 and 415.
        if (!result) {
            batchRequest.a((short) 415);
        }
        return result;
    }

    public com.netease.nimlib.d.c.a_2 a(com.netease.nimlib.d.d.a_2 rsp) {
        // Looks up, in the queue, the request that this response belongs to.
        return g_3.c(rsp);
    }

    /**
     * 消息分发
     */
    public void a(com.netease.nimlib.d.d.a_2.a aux) {
        // Dispatches first, then notifies the IPC client through f.b().
        j_2.a(aux);
        f.b();
    }

    /**
     * 响应分发
     */
    public void a(com.netease.nimlib.ipc.a.d aux) {
        // Rebuilds the packet from the IPC message; the body is set only when aux.c() is not null.
        com.netease.nimlib.d.d.a_2.a receivd = new com.netease.nimlib.d.d.a_2.a();
        receivd.a = aux.b();
        if (aux.c() != null) {
            receivd.b = new com.netease.nimlib.push.packet.pack.NetPacket(aux.c());
        }
        receivd.c = aux.d();

        c_2.b().a(receivd);
        j_2.a(receivd);
    }

    /**
     * 状态通知
     *
     * @param event 通知事件
     */
    public void a(com.netease.nimlib.ipc.a.e event) {
        // The first two event fields are always applied, and the event account is stored only when
        // none is stored yet.
        g_2.b(event.c);
        g_2.c(event.d);
        if (TextUtils.isEmpty(com.netease.nimlib.c_2.m())) {
            com.netease.nimlib.c_2.a(event.b);
        }

        StatusCode status = event.a.getStatus();
        status.setDesc(event.a.getDesc());

        StatusCode current = com.netease.nimlib.NimStatus.getStatus();
        // A repeated status changes nothing and notifies nobody.
        if (status == current) {
            return;
        }
        com.netease.nimlib.log2.NimLogger.logB(StringDecoder.decode("") + current + StringDecoder.decode("") + status);
        // CONNECTING or LOGINING reported while already LOGINED is ignored.
        if ((status == StatusCode.CONNECTING || status == StatusCode.LOGINING) && current == StatusCode.LOGINED) {
            // already logged in, nothing to do
        } else {
            g_2.a(status);
            StatusCode previous = current;
            current = status;

            // Leaving LOGINED calls g_3.c(); entering it calls g_3.d(), opens the database,
            // registers the foreground callback and syncs the notification flag with the current
            // background state.
            if (previous == StatusCode.LOGINED) {
                g_3.c();
            } else if (current == StatusCode.LOGINED) {
                g_3.d();
                j();
                com.netease.nimlib.search.b_2.g().b();

                a(true);
                b(com.netease.nimlib.lifecycle.ForegroundTracker.isBackground());
                g_2.a(ModeCode.IM);
            }

            // A status that won't auto-login resets the session. Otherwise, if a login is pending
            // and the status has just entered a re-login state, the login is failed with 415.
            if (current.wontAutoLogin()) {
                i();  // 释放会话，不自动登录
            } else {
                if (b_3 != null && !previous.shouldReLogin() && current.shouldReLogin()) {
                    a((short) 415);
                }
            }
            if (current.shouldReLogin() && com.netease.nimlib.c_2.g().enableTeamMsgAck) {
                com.netease.nimlib.q.g.c().b();
            }
            com.netease.nimlib.j.b.a(current);
        }
    }

    public void a(ArrayList<com.netease.nimlib.login.LoginStatusInfo> list) {
        g_2.a(list);
        com.netease.nimlib.j.b.a((List) list);
    }

    /**
     * The callback is created once and reused, so removeCallback removes the same instance that
     * was added.
     */
    private void a(boolean state) {
        if (state) {
            if (d_3 == null) {
                d_3 = new com.netease.nimlib.lifecycle.AppForegroundMonitor.Callback() {
                    @Override
                    public void onForeground() {
                        // Tells the remote process the app is in the foreground and asks for the
                        // notification flag false.
                        f_2.this.f.a(new com.netease.nimlib.ipc.a.a(true));
                        f_2.this.b(false);
                        com.netease.nimlib.util.log.NimLog.release();
                    }

                    @Override
                    public void onBackground() {
                        // Mirrors onForeground for the background, asking for the flag true.
                        f_2.this.f.a(new com.netease.nimlib.ipc.a.a(false));
                        f_2.this.b(true);
                        com.netease.nimlib.util.log.NimLog.release();
                    }
                };
            }
            com.netease.nimlib.lifecycle.ForegroundTracker.addCallback(d_3);
        } else {
            com.netease.nimlib.lifecycle.ForegroundTracker.removeCallback(d_3);
        }
    }

    private void b(final boolean enabled) {
        // The XOR is true only when the flag differs. e_3 changes before the response, while
        // SyncUtils keeps the new value only if rsp.n() is true. For example, e_3 true and enabled
        // false sends one request.
        if (e_3 ^ enabled) {
            e_3 = enabled;
            com.netease.nimlib.d.c.j.e request = new com.netease.nimlib.d.c.j.e(enabled);

            a(new com.netease.nimlib.d.f.c(request) {
                @Override
                public void a(com.netease.nimlib.d.d.a_2 rsp) {
                    if (rsp.n()) {
                        com.netease.nimlib.login.SyncUtils.setNotificationEnabled(enabled);
                    }
                }
            });
        }
    }

    /**
     * 校验本地存储的key值是否为登录的账号
     */
    public boolean a(String account) {
        // Empty input and a different completed account both return false. A different last
        // account closes the databases first, and only a database that actually opened makes the
        // account current, with a LoginInfo that has a null second argument.
        if (TextUtils.isEmpty(account)) {
            return false;
        }

        String lastCompleteAccount = com.netease.nimlib.c_2.k();
        if (!TextUtils.isEmpty(lastCompleteAccount) && !lastCompleteAccount.equals(account)) {
            com.netease.nimlib.log2.NimLogger.logB(StringDecoder.decode(""));
            return false;
        }

        String lastAccount = com.netease.nimlib.c_2.m();
        if (!TextUtils.isEmpty(lastAccount) && !lastAccount.equals(account)) {
            h();
        }

        if (!com.netease.nimlib.schema.DatabaseManager.getInstance().isMainOpen()) {
            com.netease.nimlib.schema.DatabaseManager.getInstance().openMainDatabase(com.netease.nimlib.c_2.d(), account);
        }

        boolean validate = com.netease.nimlib.schema.DatabaseManager.getInstance().isMainOpen();
        com.netease.nimlib.log2.NimLogger.logB(new StringBuilder().append(StringDecoder.decode("")).
                append(StringDecoder.decode(validate ? "" : "")).toString());

        if (validate) {
            com.netease.nimlib.c_2.b(account);
            com.netease.nimlib.c_2.a(new LoginInfo(account, null));
        }
        return validate;
    }
}
