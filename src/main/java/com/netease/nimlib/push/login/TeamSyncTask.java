/*
 * Handles the response to a login sync, then starts catching up teams and super teams. In the
 * mix-push case it only makes sure the IPC service is running, and it reconnects when the result
 * is a failure. Otherwise it records the sync time and reports login sync as complete. It then
 * walks the locally stored teams and super teams, comparing each one's update time against its
 * saved sync time. Teams with no saved sync time are deleted locally and requested again; teams
 * whose update time is newer are requested again. Regular teams go out in one request, while super
 * teams go out in chained batches of up to 500, where each response sends the next batch.
 */
package com.netease.nimlib.push.login;

import android.util.Pair;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.login.LoginManager;
import com.netease.nimlib.login.SyncUtils;
import com.netease.nimlib.login.protocol.ProtocolPacket;
import com.netease.nimlib.core.request.team.TeamIdListRequest;
import com.netease.nimlib.core.request.team.TeamInfoRequest;
import com.netease.nimlib.report.BatchRequest;
import com.netease.nimlib.report.RequestPriority;
import com.netease.nimlib.core.task.NetTask;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.send.PacketResponse;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.superteam.SuperTeam;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.superteam.SuperTeamHelper;
import com.netease.nimlib.superteam.SuperTeamInfo;
import com.netease.nimlib.invocation.SyncStatusManager;
import com.netease.nimlib.q.TeamInfo;
import com.netease.nimlib.q.TeamTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 群同步任务
 */
public class TeamSyncTask extends NetTask
{
    /**
     * Picks which branch of onSyncFinished runs; fixed at construction.
     */
    private final boolean mixPush;

    public TeamSyncTask(boolean mixPush)
    {

        this.mixPush = mixPush;
    }

    @Override
    public void onSyncFinished(ProtocolPacket packet)
    {
        // The mix-push branch only restarts the network on failure; none of the sync-time
        // bookkeeping or team catch-up below runs here.
        if (mixPush)
        {
            PushManager.getInstance().ensureIpcService();
            if (!packet.isSuccess())
            {
                NimLog.logNotice(StringDecoder.decode("")
                        + (int) packet.getResultCode());
                PushManager.getInstance().reconnectNet();
            }
        }
        else
        {
            // The mix-push side is told about the response before the sync-time check, so it still
            // hears of it when the method returns early.
            notifyMixPush();

            // The cast assumes every non-mix-push packet arriving here is a PacketResponse; any
            // other type throws ClassCastException.
            PacketResponse response = (PacketResponse) packet;
            long curTime = response.getSyncTime();
            // A zero sync time returns before the syncing flag is cleared, so the login-synced
            // callbacks and team catch-up do not run for this response.
            if (curTime == 0L)
            {
                // 同步时间为0，直接返回
                NimLog.logInfo(StringDecoder.decode(""));
                return;
            }
            NimCore.setSyncing(false);

            // Only a successful response advances the timetag, but a failed one still clears the
            // syncing flag and reports SYNC_COMPLETED below.
            if (packet.isSuccess())
            {
                SyncUtils.updateSyncTimetag(curTime);
            }

            NimLog.logInfo(StringDecoder.decode(""));

            NimCore.onLoginSynced();

            // 同步完成
            SyncStatusManager.notifyLoginSyncStatus(LoginSyncStatus.SYNC_COMPLETED);

            // 群组
            syncTeams();

            // Runs after regular teams; each path sets its own synced flag.
            syncSuperTeams();
        }
    }

    /**
     * A null interact is skipped without notifying anything.
     */
    private void notifyMixPush()
    {
        IMixPushInteract op = (IMixPushInteract) InteractManager.getInstance().getInteract(IMixPushInteract.class);
        if (op != null)
        {
            op.onSyncResponse();
        }
    }

    /**
     * Builds a map from team id to saved sync time for every team needing a refresh and sends one
     * TeamInfoRequest for all of them. Example: team A (saved 0) and team B (saved 100, update
     * time 150) give map {A=0, B=100} and deleteIds [A]. Team C (saved 200, update time 150) is
     * left out.
     */
    private void syncTeams()
    {
        List<? extends Team> teams = TeamTable.queryCurrentTeams();
        Map<String, Long> map = new HashMap<>();
        ArrayList<String> deleteIds = new ArrayList<>();
        for (Team team : teams)
        {
            long currt = SyncUtils.getTeamSyncTime(team.getId());
            if (currt == 0L)
            {
                deleteIds.add(team.getId());
            }
            // The cast to TeamInfo assumes the table returns that concrete type; a saved time of 0
            // always qualifies, whatever the update time.
            if (currt == 0L || ((TeamInfo) team).getUpdateTime() > currt)
            {
                map.put(team.getId(), currt);
            }
        }

        if (deleteIds.size() > 0)
        {
            TeamTable.deleteTeamIds(deleteIds);
        }
        NimLog.logInfo(StringDecoder.decode("") + deleteIds.size() + StringDecoder.decode("") + deleteIds.toString());

        if (map.size() > 0)
        {
            TeamInfoRequest request = new TeamInfoRequest(map);
            LoginManager.getInstance().sendRequestWithFlag(request, RequestPriority.SYNC);
            NimLog.logInfo(StringDecoder.decode("") + map.size() + StringDecoder.decode("") + map.toString());
        }
        else
        {
            // With nothing to fetch, team sync is marked done here; when a request is sent, this
            // method does not set the flag.
            SyncStatusManager.setTeamSynced(true);
            NimLog.logInfo(StringDecoder.decode(""));
        }
    }

    /**
     * Uses the same selection rule as syncTeams, but splits candidates by member limit: over 2000
     * is big, 2000 or fewer is small. The two lists are merged into 500-slot pages and sent batch
     * by batch.
     */
    private void syncSuperTeams()
    {
        List<SuperTeam> teams = SuperTeamHelper.queryCurrentTeams();
        ArrayList<Pair<String, Long>> bigSuperTeams = new ArrayList<>();
        ArrayList<Pair<String, Long>> smallSuperTeams = new ArrayList<>();
        ArrayList<String> deleteIds = new ArrayList<>();
        for (SuperTeam team : teams)
        {
            long teamUpdateTime = SyncUtils.getSuperTeamSyncTime(team.getId());
            if (teamUpdateTime == 0L)
            {
                deleteIds.add(team.getId());
            }
            if (teamUpdateTime == 0L || ((SuperTeamInfo) team).getUpdateTime() > teamUpdateTime)
            {
                if (team.getMemberLimit() > 2000)
                {
                    bigSuperTeams.add(new Pair<>(team.getId(), teamUpdateTime));
                }
                else
                {
                    smallSuperTeams.add(new Pair<>(team.getId(), teamUpdateTime));
                }
            }
        }
        if (deleteIds.size() > 0)
        {
            SuperTeamHelper.deleteTeamIds(deleteIds);
        }
        NimLog.logInfo(StringDecoder.decode("") + deleteIds.size() + StringDecoder.decode("") + deleteIds.toString());

        // Each page is 500 slots with null padding at its tail, so requestTeams.size() is a
        // multiple of 500, not the team count; the log below prints that padded size.
        List<Pair<String, Long>> requestTeams = mergeWithPadding(bigSuperTeams, smallSuperTeams);
        if (requestTeams == null || requestTeams.isEmpty())
        {
            SyncStatusManager.setSuperTeamSynced(true);
            NimLog.logInfo(StringDecoder.decode(""));
        }
        else
        {
            // Starts the chain at index 0; a count of 500 matches the page width, so each batch
            // covers exactly one page.
            sendBatch(requestTeams, 0, 500);
            NimLog.logInfo(StringDecoder.decode("") + requestTeams.size() + StringDecoder.decode("") + requestTeams.toString());
        }
    }

    // 每批最多 10 个大群，剩余位置放小群，不足 500 的部分用 null 填充
    private List<Pair<String, Long>> mergeWithPadding(ArrayList<Pair<String, Long>> bigSuperTeams,
            ArrayList<Pair<String, Long>> smallSuperTeams)
    {
        // Example with 25 big and 1000 small teams. Page 1 takes big 0-9 and small 0-489 (490 =
        // 500 - 10). Page 2 takes big 10-19 and small 490-979. Page 3 takes big 20-24 and small
        // 980-999, then 475 nulls, giving 1500 entries. Each pass advances at least one cursor, so
        // the loop ends.
        int bigListPage = 0;
        int smallListPage = 0;

        List<Pair<String, Long>> requestTeams = new ArrayList<>();
        int singleBatchLimit = 500;
        int bigTeamLimit = 10;

        while (bigListPage < bigSuperTeams.size() || smallListPage < smallSuperTeams.size())
        {
            int useSmallBatchLimit;

            // Computed before the bounds check; once the big list is used up it is 0, which gives
            // the whole page to small teams.
            int bigPageSize = Math.min(bigSuperTeams.size() - bigListPage, bigTeamLimit);
            if (bigListPage < bigSuperTeams.size())
            {
                requestTeams.addAll(bigSuperTeams.subList(bigListPage, bigListPage + bigPageSize));
                bigListPage += bigPageSize;
            }

            int smallPageSize = Math.min(smallSuperTeams.size() - smallListPage, singleBatchLimit - bigPageSize);
            if (smallListPage < smallSuperTeams.size())
            {
                requestTeams.addAll(smallSuperTeams.subList(smallListPage, smallListPage + smallPageSize));
                smallListPage += smallPageSize;
            }

            // Pads the page to exactly 500 so the next page starts at a multiple of 500; sendBatch
            // cuts each batch at its first null.
            useSmallBatchLimit = singleBatchLimit - smallPageSize - bigPageSize;
            for (int i = 0; i < useSmallBatchLimit; ++i)
            {
                requestTeams.add(null);
            }
        }
        return requestTeams;
    }

    /**
     * Sends teams[start, min(start+count, size)) as one request, then sends the next batch from
     * end when the response arrives. The chain stops once start reaches the list size. The result
     * code is only logged, so a failed batch does not stop later ones.
     */
    private void sendBatch(final List<Pair<String, Long>> teams, final int start, final int count)
    {
        if (teams == null || teams.size() <= start || start < 0 || count <= 0)
        {
            return;
        }

        int total = teams.size();
        final int end = Math.min(total, start + count);

        List<Pair<String, Long>> subList = teams.subList(start, end);

        // Padding sits only at a page's tail and every page starts with a team, so cutting at the
        // first null drops just the padding.
        int nullIndex = subList.indexOf(null);
        if (nullIndex != -1)
        {
            subList = subList.subList(0, nullIndex);
        }

        TeamIdListRequest request = new TeamIdListRequest(subList);
        BatchRequest batchRequest = new BatchRequest(request)
        {
            @Override
            public void onResponse(ProtocolPacket packet)
            {
                NimLog.logInfo(StringDecoder.decode("") + start + StringDecoder.decode("") + end + StringDecoder.decode("") + (int) packet.getResultCode());
                // end is this batch's exclusive bound and the next batch's start; the next batch
                // goes out only after this one is answered.
                sendBatch(teams, end, count);
            }
        };

        LoginManager.getInstance().sendRequest(batchRequest);
    }

}
