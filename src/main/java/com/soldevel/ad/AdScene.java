package com.soldevel.ad;

/**
 * The ad scenes. A scene's name is the event name (et) the strategy groups its items under and the
 * name a scene request carries.
 */
public enum AdScene {
    DEFAULT,
    HOT_START,
    BANNER,
    FLOATING_ICON,
    FakePauseBtn,
    TIMING_OUT,
    TIMING_IN,
    TIMING_DIL
}
