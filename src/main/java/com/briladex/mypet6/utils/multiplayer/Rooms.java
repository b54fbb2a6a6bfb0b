package com.briladex.mypet6.utils.multiplayer;

/**
 * Room where the multiplayer game take place
 *
 */
public class Rooms {
    public static final int ROOM_PLAYROOM = -1;
    /**
     * ROOM_OUTDOOR works out to 1, two above ROOM_PLAYROOM (-1).
     */
    public static final int ROOM_OUTDOOR = ROOM_PLAYROOM + 2;
}
