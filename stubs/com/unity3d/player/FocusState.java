// Stand-in for the engine's preview state (com.unity3d.player.FocusState) that Camera2Controller
// keeps: whether its repeating preview request is stopped, paused or running.
package com.unity3d.player;

enum FocusState {
    STOPPED, PAUSED, RUNNING
}
