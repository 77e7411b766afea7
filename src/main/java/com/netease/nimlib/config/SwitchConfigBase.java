/*
 * Holds the four boolean switches and their defaults, and converts them to and from a text form.
 * serialize joins the four tokens in fixed order with a separator, and loadFromString parses that
 * form back into the fields. Subclasses supply the tag that getLogTag uses for log messages.
 */
package com.netease.nimlib.config;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;

/**
 * 开关配置
 */
abstract class SwitchConfigBase
{

    /**
     * switchOne starts off and the others start on, until a subclass loads stored or received
     * values.
     */
    boolean switchOne = false;

    boolean switchTwo = true;

    boolean switchThree = true;

    boolean switchFour = true;

    private String boolToString(boolean b)
    {
        return StringDecoder.decode(b ? "" : "");
    }

    private boolean stringToBool(String s)
    {
        // Any token other than the one false marker reads as true, including unexpected text.
        return !StringDecoder.decode("").equals(s);
    }

    abstract String getTag();

    String getLogTag()
    {
        return StringDecoder.decode("") + getTag();
    }

    public boolean isSwitchThree()
    {
        return switchThree;
    }

    public boolean isSwitchFour()
    {
        return switchFour;
    }

    public String serialize()
    {
        return boolToString(switchOne) + StringDecoder.decode("") + boolToString(switchTwo) + StringDecoder.decode("") + boolToString(switchThree) + StringDecoder.decode("") + boolToString(switchFour);
    }

    @Override
    public String toString()
    {
        return StringDecoder.decode("") + serialize() + StringDecoder.decode("");
    }

    void loadFromString(String swithConfigString, String source)
    {
        if (TextUtils.isEmpty(swithConfigString))
        {
            NimLog.logInfo(getLogTag(), StringDecoder.decode("") + source + StringDecoder.decode(""));
            return;
        }

        // split treats its argument as a regular expression; any result other than exactly four
        // pieces abandons the update, keeping the current values without logging.
        String[] s = swithConfigString.split(StringDecoder.decode(""));

        if (s.length != 4)
        {
            return;
        }

        switchOne = stringToBool(s[0]);
        switchTwo = stringToBool(s[1]);
        switchThree = stringToBool(s[2]);
        switchFour = stringToBool(s[3]);
        NimLog.logInfo(getLogTag(), StringDecoder.decode("") + source + StringDecoder.decode("") + toString());
    }


}
