/*
 * Integer codes shared by the multiplayer encoders; a message-type code travels as byte 0 of an
 * encoded message and selects its payload layout. All values are distinct and lie between 0 and
 * 36, so each survives the (byte) cast when encoding and the signed-byte read when decoding.
 */
package com.briladex.mypet6.utils.multiplayer;

/**
 * For multiplayer game.
 *
 */
public class Multi {
    public static final int HOST_ME = 0;
    public static final int HOST_OTHER = 1;
    
    public static final int APPEARENCE = 2;
    public static final int DISCONNECT = 3;
    public static final int CONNECTED = 4;
    public static final int INITIAL_POSITION = 5;
    public static final int NAME = 6;
    public static final int LEFT_ROOM = 7;
    public static final int MOOD = 8;
    public static final int DIRT = 9;
    
    public static final int START_LEFT = 10;
    public static final int START_RIGHT = 11;
    public static final int STOP = 12;
    public static final int TRAMPOLINE = 13;  
    public static final int JUMP = 14;
    
    /**
     * Codes 31 to 36 come after BASKET_SCORE's 30 in value even though they are declared earlier,
     * so check the whole list before adding a new code.
     */
    public static final int START_UP = 31;
    public static final int START_DOWN = 32;
    public static final int START_SLIDING = 33;  
    public static final int STOP_VERTICALLY = 34;    
    public static final int ON_SKATEBOARD = 35; 
    public static final int SKATEBOARD_INITIAL = 36; 
    
    public static final int BALL_INITIAL = 20;
    public static final int BALL = 21; 
    public static final int SKIP_SCORE = 22; 
    public static final int CHAT = 23;
    
    public static final int ESTABLISH_ROOM = 24;
    
    public static final int BASKET_SCORE = 30;
}
