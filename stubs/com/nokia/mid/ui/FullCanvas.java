/*
 * Stand-in for the handset's Nokia UI full-screen canvas, which no package registry serves.
 * It only switches the MIDP 2.0 canvas to full-screen mode, so that getWidth and getHeight
 * report the whole screen.
 */
package com.nokia.mid.ui;

public abstract class FullCanvas extends javax.microedition.lcdui.Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
