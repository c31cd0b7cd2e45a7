package com.att.halox.common.pluginBoss;

/**
 * this class is for processing the discovered classes.
 *
 */
public class ClazzUtils {

    private static ClzzProcessor[] processors;

    static {
        processors = new ClzzProcessor[]{new IpluginProcessor(),new EndPointOverWriterProcessor(),new ObjectPluginProcessor()};
    }
    public static ClzzProcessor[] getClzzProcessors() {
        return processors;
    }

    //edpoint,IPlugin
    //every functional class needed by xPlugin listener can go here
}
