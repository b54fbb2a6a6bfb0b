/*
 * Converts playroom multiplayer messages between int arrays and compact byte arrays with the same
 * scheme as OutdoorEncoding, but with fewer fixed layouts. INITIAL_POSITION and STOP carry two
 * shorts, TRAMPOLINE carries three, the ball codes carry a byte plus shorts, and SKIP_SCORE
 * carries one short. Every other code, including the skateboard and vertical-movement codes, goes
 * through the one-byte-per-int fallback, so each of its values fits in a byte. Results for fixed
 * layouts are written to static buffers that later calls reuse.
 */
package com.briladex.mypet6.utils.multiplayer;

import java.util.Arrays;

import com.briladex.mypet6.utils.Tools;

/**
 * Provides compact encoding rules for multiplayer game
 * 
 */
public class PlayroomEncoding {
    static byte[] msgBuf1 = new byte[1];
    /**
     * Buffer sizes follow the fixed layouts: 5 bytes for two shorts, 7 for three, 10 and 14 for
     * the ball codes, and 3 for one short.
     */
    static byte[] msgBuf5 = new byte[5];
    static byte[] msgBuf3 = new byte[3];
    static byte[] msgBuf7 = new byte[7];
    static byte[] msgBuf10 = new byte[10];
    static byte[] msgBuf14 = new byte[14];
    static byte[] intBuf = new byte[4];
    static byte[] msgBuf;
    
    /**
     * Decode messages
     */
    public static int[] decodeMessage(byte[] msg) {
        if (msg == null || msg.length == 0) {
            return new int[0];
        }
        // The code is read as a signed byte, which holds every Multi value unchanged because all
        // of them are below 128.
        int msgID = msg[0];
        int[] rst;
        if (msgID == Multi.INITIAL_POSITION || msgID == Multi.STOP) {
            // Too-short input is zero-padded first, so missing shorts decode as 0 instead of
            // raising an index error.
            msg = withLength(msg, 5);
            rst = new int[] {
                  msgID,
                  Tools.bytesToShort(new byte[] {msg[1], msg[2]}),
                  Tools.bytesToShort(new byte[] {msg[3], msg[4]}),
            };
        } else if (msgID == Multi.TRAMPOLINE) {
            msg = withLength(msg, 7);
            rst = new int[] {
                  msgID,
                  Tools.bytesToShort(new byte[] {msg[1], msg[2]}),
                  Tools.bytesToShort(new byte[] {msg[3], msg[4]}),
                  Tools.bytesToShort(new byte[] {msg[5], msg[6]}),
            };         
        } else if (msgID == Multi.BALL) {
            // Byte 1 is one plain value; six shorts follow in bytes 2 to 13, read two at a time
            // starting at idx.
            msg = withLength(msg, 14);
            int idx = 2;
            short[] shorts = new short[6];
            for (int i=0, j=0; i<shorts.length * 2; i+=2, j++) {
                shorts[j] = Tools.bytesToShort(new byte[] {msg[idx+i], msg[idx+i+1]});
            }
            // Eight ints result: the code, byte 1 sign-extended, and the six shorts in order.
            rst = new int[] {
                  msgID,
                  msg[1],
                  shorts[0],
                  shorts[1],
                  shorts[2],
                  shorts[3],
                  shorts[4],
                  shorts[5],
            };                          
        } else if (msgID == Multi.BALL_INITIAL) {
            msg = withLength(msg, 10);
            int idx = 2;
            short[] shorts = new short[4];
            for (int i=0, j=0; i<shorts.length * 2; i+=2, j++) {
                shorts[j] = Tools.bytesToShort(new byte[] {msg[idx+i], msg[idx+i+1]});
            }
            rst = new int[] {
                  msgID,
                  msg[1],
                  shorts[0],
                  shorts[1],
                  shorts[2],
                  shorts[3],
            };                        
        } else if (msgID == Multi.SKIP_SCORE) {
            // SKIP_SCORE carries one short in bytes 1 and 2, giving a two-element result.
            msg = withLength(msg, 3);
            rst = new int[] {
                  msgID,
                  Tools.bytesToShort(new byte[] {msg[1], msg[2]}),
            };  
        } else {
            // Any other code yields one sign-extended int per byte, so the result is as long as
            // the message.
            rst = new int[msg.length];
            for (int i = 0; i < rst.length; i++) {
                rst[i] = msg[i];
            }
        }
        return rst;
    }

    /**
     * Only pads when needed, returning a new zero-filled copy and never changing the input array.
     */
    private static byte[] withLength(byte[] msg, int length) {
        return msg.length >= length ? msg : Arrays.copyOf(msg, length);
    }

    /**
     * Encode messages
     */
    public static byte[] encodeMessage(int[] message) {
        byte[] msg;
        // The array must contain every field the chosen layout reads, or indexing past its end
        // throws.
        int msgID = message[0];
        if (msgID == Multi.INITIAL_POSITION || msgID == Multi.STOP) {
            msgBuf5[0] = (byte) msgID;
            // Casting to short keeps the low 16 bits only; for example, 40000 becomes -25536.
            byte[] bytes = Tools.shortToBytes((short) message[1]);
            msgBuf5[1] = bytes[0];
            msgBuf5[2] = bytes[1];
            bytes = Tools.shortToBytes((short) message[2]);
            msgBuf5[3] = bytes[0];
            msgBuf5[4] = bytes[1];
            // msgBuf5 is shared, so a second encode of a two-short message replaces the bytes
            // returned here.
            msg = msgBuf5;
        }  else if (msgID == Multi.TRAMPOLINE) {
            msgBuf7[0] = (byte) msgID;
            // Byte pairs at 1, 3 and 5 receive message fields 1, 2 and 3.
            for (int i=1, j=1; i<msgBuf7.length; i+=2, j++) {
                byte[] bytes = Tools.shortToBytes((short) message[j]);
                msgBuf7[i] = bytes[0];
                msgBuf7[i + 1] = bytes[1];
            }  
            msg = msgBuf7;
        } else if (msgID == Multi.BALL) {
            msgBuf14[0] = (byte) msgID;
            // The mask and cast keep one byte, which decodes as signed, so values from 128 to 255
            // arrive negative.
            msgBuf14[1] = (byte) (message[1] & 0xFF);
            // Six shorts from fields 2 to 7 fill bytes 2 to 13.
            for (int i=2, j=2; i<msgBuf14.length; i+=2, j++) {
                byte[] bytes = Tools.shortToBytes((short) (message[j]));
                msgBuf14[i] = bytes[0];
                msgBuf14[i + 1] = bytes[1];
            }
            msg = msgBuf14;
        }  else if (msgID == Multi.BALL_INITIAL) {
            msgBuf10[0] = (byte) msgID;
            msgBuf10[1] = (byte) (message[1] & 0xFF);
            // Four shorts from fields 2 to 5 fill bytes 2 to 9.
            for (int i=2, j=2; i<msgBuf10.length; i+=2, j++) {
                byte[] bytes = Tools.shortToBytes((short) (message[j]));
                msgBuf10[i] = bytes[0];
                msgBuf10[i + 1] = bytes[1];
            }
            msg = msgBuf10;
        } else if (msgID == Multi.SKIP_SCORE) {
            // Only field 1 is sent; any further elements in message are ignored.
            msgBuf3[0] = (byte) msgID;
            byte[] bytes = Tools.shortToBytes((short) message[1]);
            msgBuf3[1] = bytes[0];
            msgBuf3[2] = bytes[1];
            msg = msgBuf3;
        } else {
            // Each int keeps only its low byte, so 300 is sent as 44.
            msg = new byte[message.length];
            for (int i = 0; i < message.length; i++) {
                msg[i] = (byte) message[i];
            }
        }
        return msg;
    }
}
