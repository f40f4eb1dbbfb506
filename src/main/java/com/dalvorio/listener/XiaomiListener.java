/*
 * Game-supplied hook, called with the push topic name to subscribe to.
 */
package com.dalvorio.listener;

/**
 * Handed in by the game: subscribes the push topic.
 */
public interface XiaomiListener {

    void onSubscribe(String topic);
}
