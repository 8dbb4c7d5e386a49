package com.baidu.gamesdk;

/**
 * Stand-in for the Baidu game SDK (stubs/): called when the player confirms the exit.
 */
public interface OnGameExitListener {
    void onGameExit();
}
