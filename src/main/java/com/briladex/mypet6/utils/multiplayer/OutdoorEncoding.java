/*
 * Converts outdoor multiplayer messages between int arrays and compact byte arrays. Element 0 of
 * the ints, like byte 0 of the bytes, is a Multi code that picks a fixed layout. Most fields are
 * packed as two-byte shorts through Tools, the two ball codes put one plain byte before their
 * shorts, and any other code is sent as one byte per int. encodeMessage writes into shared static
 * buffers, and decodeMessage pads short input with zeros through withLength before reading fixed
 * offsets.
 */
package com.briladex.mypet6.utils.multiplayer;

import java.util.Arrays;

import com.briladex.mypet6.utils.Tools;

/**
 * Provides compact encoding for outdoor multiplayer mode
 * 
 */
public class OutdoorEncoding {
    static byte[] msgBuf1 = new byte[1];
    /**
     * Each buffer's size matches one fixed layout: 5 bytes for two shorts, 7 for three, 9 for
     * four, 10 and 14 for the ball codes, and 3 for one short.
     */
    static byte[] msgBuf5 = new byte[5];
    static byte[] msgBuf3 = new byte[3];
    static byte[] msgBuf7 = new byte[7];
    static byte[] msgBuf9 = new byte[9];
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
        // Byte 0 is read as a signed byte; every Multi code is below 128, so it comes back
        // unchanged.
        int msgID = msg[0];
        int[] rst;
        if (msgID == Multi.INITIAL_POSITION || msgID == Multi.STOP
        		|| msgID == Multi.STOP_VERTICALLY ||
        		msgID == Multi.START_SLIDING ||
        		msgID == Multi.SKATEBOARD_INITIAL) {
            // Two shorts follow the code. A message shorter than 5 bytes is padded with zeros, so
            // missing fields decode as 0 instead of throwing, and any extra bytes are ignored.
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
        } else if (msgID == Multi.ON_SKATEBOARD) {
            msg = withLength(msg, 9);
            rst = new int[] {
                  msgID,
                  Tools.bytesToShort(new byte[] {msg[1], msg[2]}),
                  Tools.bytesToShort(new byte[] {msg[3], msg[4]}),
                  Tools.bytesToShort(new byte[] {msg[5], msg[6]}),
                  Tools.bytesToShort(new byte[] {msg[7], msg[8]}),
            };              
        } else if (msgID == Multi.BALL) {
            // Byte 1 is a single value, then six shorts fill bytes 2 to 13; the loop reads pairs
            // at idx+i for i = 0, 2, ..., 10.
            msg = withLength(msg, 14);
            int idx = 2;
            short[] shorts = new short[6];
            for (int i=0, j=0; i<shorts.length * 2; i+=2, j++) {
                shorts[j] = Tools.bytesToShort(new byte[] {msg[idx+i], msg[idx+i+1]});
            }
            // The result has 8 ints: the code, the sign-extended byte 1, then the six shorts.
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
        } else if (msgID == Multi.BASKET_SCORE) {
            msg = withLength(msg, 3);
            rst = new int[] {
                  msgID,
                  Tools.bytesToShort(new byte[] {msg[1], msg[2]}),
            };  
        } else {
            // Codes without a fixed layout map each byte to one int with sign extension, so a byte
            // sent for 200 decodes as -56.
            rst = new int[msg.length];
            for (int i = 0; i < rst.length; i++) {
                rst[i] = msg[i];
            }
        }
        return rst;
    }

    /**
     * Returns msg itself when it is long enough, otherwise a zero-padded copy, so the caller's
     * array is left as it was.
     */
    private static byte[] withLength(byte[] msg, int length) {
        return msg.length >= length ? msg : Arrays.copyOf(msg, length);
    }

    /**
     * Encode messages
     */
    public static byte[] encodeMessage(int[] message) {
        byte[] msg;
        // The message array must hold every field its layout reads, for example the code plus
        // three values for TRAMPOLINE; otherwise an ArrayIndexOutOfBoundsException is thrown.
        int msgID = message[0];
        if (msgID == Multi.INITIAL_POSITION || msgID == Multi.STOP ||  msgID == Multi.STOP_VERTICALLY ||
        		msgID == Multi.START_SLIDING || msgID == Multi.SKATEBOARD_INITIAL) {
            msgBuf5[0] = (byte) msgID;
            // The (short) cast keeps only the low 16 bits, so 70000 is sent as 4464.
            byte[] bytes = Tools.shortToBytes((short) message[1]);
            msgBuf5[1] = bytes[0];
            msgBuf5[2] = bytes[1];
            bytes = Tools.shortToBytes((short) message[2]);
            msgBuf5[3] = bytes[0];
            msgBuf5[4] = bytes[1];
            // The returned array is a static buffer that every later call with this layout
            // overwrites, so it must be sent or copied before the next encode.
            msg = msgBuf5;
        }  else if (msgID == Multi.TRAMPOLINE) {
            msgBuf7[0] = (byte) msgID;
            // i steps through byte positions 1, 3, 5 while j steps through message fields 1, 2, 3.
            for (int i=1, j=1; i<msgBuf7.length; i+=2, j++) {
                byte[] bytes = Tools.shortToBytes((short) message[j]);
                msgBuf7[i] = bytes[0];
                msgBuf7[i + 1] = bytes[1];
            }  
            msg = msgBuf7;
        }  else if (msgID == Multi.ON_SKATEBOARD) {
            msgBuf9[0] = (byte) msgID;
            for (int i=1, j=1; i<msgBuf9.length; i+=2, j++) {
                byte[] bytes = Tools.shortToBytes((short) message[j]);
                msgBuf9[i] = bytes[0];
                msgBuf9[i + 1] = bytes[1];
            }  
            msg = msgBuf9;
        } else if (msgID == Multi.BALL) {
            msgBuf14[0] = (byte) msgID;
            // Only the low 8 bits of field 1 are kept, and decoding reads them back as a signed
            // byte, so only -128 to 127 come back unchanged.
            msgBuf14[1] = (byte) (message[1] & 0xFF);
            // Fields 2 to 7 fill bytes 2 to 13, so message needs at least 8 elements.
            for (int i=2, j=2; i<msgBuf14.length; i+=2, j++) {
                byte[] bytes = Tools.shortToBytes((short) (message[j]));
                msgBuf14[i] = bytes[0];
                msgBuf14[i + 1] = bytes[1];
            }
            msg = msgBuf14;
        }  else if (msgID == Multi.BALL_INITIAL) {
            msgBuf10[0] = (byte) msgID;
            msgBuf10[1] = (byte) (message[1] & 0xFF);
            // Fields 2 to 5 fill bytes 2 to 9, so message needs at least 6 elements.
            for (int i=2, j=2; i<msgBuf10.length; i+=2, j++) {
                byte[] bytes = Tools.shortToBytes((short) (message[j]));
                msgBuf10[i] = bytes[0];
                msgBuf10[i + 1] = bytes[1];
            }
            msg = msgBuf10;
        } else if (msgID == Multi.BASKET_SCORE) {
            msgBuf3[0] = (byte) msgID;
            byte[] bytes = Tools.shortToBytes((short) message[1]);
            msgBuf3[1] = bytes[0];
            msgBuf3[2] = bytes[1];
            msg = msgBuf3;
        } else {
            // The fallback allocates a fresh array instead of using a shared buffer, keeping one
            // low byte per int.
            msg = new byte[message.length];
            for (int i = 0; i < message.length; i++) {
                msg[i] = (byte) message[i];
            }
        }
        return msg;
    }
}
