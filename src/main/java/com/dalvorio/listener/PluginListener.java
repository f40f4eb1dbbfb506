/*
 * Game-supplied hook given one boolean, true when the chosen pay level bills through the plugin.
 */
package com.dalvorio.listener;

/**
 * Handed in by the game: told whether the chosen pay level bills through the plugin.
 */
public interface PluginListener {

    void isUserPlugin(boolean usePlugin);
}
