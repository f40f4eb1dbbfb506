/*
 * Game-supplied hook that receives the order's pay level and returns the level to use instead.
 */
package com.dalvorio.listener;

/**
 * Handed in by the game: may replace the order's pay level, the channel slot, before billing.
 */
public interface PayLevelListener {

    Integer changePayLevel(Integer payLevel);
}
