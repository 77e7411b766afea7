/*
 * Singleton holding the four switches, stored per account in private SharedPreferences. The
 * constructor loads each switch from preferences, and a missing key reads as true. updateFromJson
 * applies whichever switches are present in a JSON object. Only when at least one value differs
 * does it write all four back and call IpcDispatcher.notifyConfigChanged. Writes go through apply,
 * so they reach disk asynchronously.
 */
package com.netease.nimlib.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.ipc.IpcDispatcher;
import com.netease.nimlib.util.log.NimLog;

import org.json.JSONObject;

/**
 * 开关配置
 */
public class SwitchConfig extends SwitchConfigBase
{

    @Override
    String getTag()
    {
        return StringDecoder.decode("");
    }

    public static SwitchConfig getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder
    {
        private final static SwitchConfig INSTANCE = new SwitchConfig();

    }

    /**
     * Loading runs at the first getInstance call, so NimCore's context and account must already be
     * available; the fields are not reloaded afterwards.
     */
    private SwitchConfig()
    {
        loadFromPrefs();
    }


    private void loadFromPrefs()
    {
        // Each read defaults to true when the key is absent, which overrides the base class
        // default of false for switchOne.
        switchOne = readSwitchOne();
        switchTwo = readSwitchTwo();
        switchThree = readSwitchThree();
        switchFour = readSwitchFour();
        NimLog.logInfo(getLogTag(), StringDecoder.decode("") + toString());
    }

    private void saveToPrefs()
    {
        saveSwitchOne(switchOne);
        saveSwitchTwo(switchTwo);
        saveSwitchThree(switchThree);
        saveSwitchFour(switchFour);
        NimLog.logInfo(getLogTag(), StringDecoder.decode("") + toString());
    }

    private static void saveSwitchOne(boolean on)
    {
        putSwitch(StringDecoder.decode(""), on);
    }

    private static boolean readSwitchOne()
    {
        return getSwitch(StringDecoder.decode(""));
    }

    private static void saveSwitchTwo(boolean on)
    {
        putSwitch(StringDecoder.decode(""), on);
    }

    private static boolean readSwitchTwo()
    {
        return getSwitch(StringDecoder.decode(""));
    }

    private static void saveSwitchThree(boolean on)
    {
        putSwitch(StringDecoder.decode(""), on);
    }

    private static boolean readSwitchThree()
    {
        return getSwitch(StringDecoder.decode(""));
    }

    private static void saveSwitchFour(boolean on)
    {
        putSwitch(StringDecoder.decode(""), on);
    }

    private static boolean readSwitchFour()
    {
        return getSwitch(StringDecoder.decode(""));
    }

    public void updateFromJson(JSONObject json)
    {
        if (json == null)
        {
            return;
        }
        // If getBoolean throws partway through, switches assigned before the failure stay changed
        // in memory, but the method returns before saving or notifying.
        boolean changed = false;
        try
        {
            // An absent key leaves its switch unchanged; org.json getBoolean accepts a boolean or
            // the strings true/false in any case and throws on anything else.
            if (json.has(StringDecoder.decode("")))
            {
                boolean one = json.getBoolean(StringDecoder.decode(""));
                if (one != switchOne)
                {
                    switchOne = one;
                    changed = true;
                }
            }
            if (json.has(StringDecoder.decode("")))
            {
                boolean two = json.getBoolean(StringDecoder.decode(""));
                if (two != switchTwo)
                {
                    switchTwo = two;
                    changed = true;
                }
            }
            if (json.has(StringDecoder.decode("")))
            {
                boolean three = json.getBoolean(StringDecoder.decode(""));
                if (three != switchThree)
                {
                    switchThree = three;
                    changed = true;
                }

            }
            if (json.has(StringDecoder.decode("")))
            {
                boolean four = json.getBoolean(StringDecoder.decode(""));
                if (four != switchFour)
                {
                    switchFour = four;
                    changed = true;
                }
            }
        }
        catch (Throwable e)
        {
            NimLog.logInfo(getLogTag(), StringDecoder.decode("") + e.getMessage());
            return;
        }

        NimLog.logInfo(getLogTag(), StringDecoder.decode("") + toString() + StringDecoder.decode("") + changed);
        // When no value changed, the disk write and the cross-process notification are both
        // skipped.
        if (changed)
        {
            // All four switches are written back, not only the ones that changed.
            saveToPrefs();
            IpcDispatcher.notifyConfigChanged();
            NimLog.logInfo(getLogTag(), StringDecoder.decode(""));
        }
    }


    private static SharedPreferences getPrefs()
    {
        // The file name includes the current account, so each account keeps its own switches.
        return NimCore.getContext().getSharedPreferences(StringDecoder.decode("") + NimCore.getAccount(), Context.MODE_PRIVATE);
    }


    private static void putSwitch(String key, boolean one)
    {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, one);
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        editor.apply();
    }

    private static boolean getSwitch(String key)
    {
        // Defaults to true for any key never written.
        return getPrefs().getBoolean(key, true);
    }


}
