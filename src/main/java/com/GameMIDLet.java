/*
 * MIDlet entry point that shows the canvas from MainCanvas on start and reports destruction back
 * to the platform.
 */
package com;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDLet extends MIDlet {

    public void startApp()
    {
        Display.getDisplay(this).setCurrent(MainCanvas.getCanvas3D(this));
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
    }
}
