/*
 * Stand-in for the handset's Nokia UI tone player, which no package registry serves and which
 * has no speaker to play on here. play writes one line to standard output instead, so a run
 * shows which sound would play and how loud.
 */
package com.nokia.mid.sound;

public class Sound {
    public static final int FORMAT_TONE = 1;

    private final byte[] data;
    private int gain;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loop) {
        System.out.println("Sound: " + data.length + " bytes, gain " + gain + ", loop " + loop);
    }
}
