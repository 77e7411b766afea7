/*
 * Lazily created singleton holding the four switches inherited from SwitchConfigBase, filled only
 * from the delimited string passed to updateFromString and never read from or written to
 * preferences.
 */
package com.netease.nimlib.config;

import com.dralefen.StringDecoder;

/**
 * 扩展开关配置
 */
public class ExtraSwitchConfig extends SwitchConfigBase
{

    @Override
    String getTag()
    {
        return StringDecoder.decode("");
    }

    public static ExtraSwitchConfig getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder
    {
        /**
         * The holder defers creation until the first getInstance call, and class initialization
         * runs it only once.
         */
        private static final ExtraSwitchConfig INSTANCE = new ExtraSwitchConfig();
    }

    public void updateFromString(String extraSwitchConfigString)
    {
        super.loadFromString(extraSwitchConfigString, StringDecoder.decode(""));
    }

}
