/*
 * Adds version queries and a sub-plugin flag to init/exit.
 */
package com.dh.plugin.base;

/**
 * 各分支插件应该实现该接口
 */
public interface IDHPluginSub extends IDHPluginBase{

    public String sdkVersion();
    public float pluginVersion();    //插件版本
    public boolean isSubPlugin();
}
