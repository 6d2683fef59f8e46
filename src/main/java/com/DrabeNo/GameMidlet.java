/*
 * Starts the game once per MIDlet instance. The first startApp registers the MIDlet with
 * SceneManager, makes sure save data exists and selects scene 16, and only then shows a new
 * GameCanvas, whose loop picks up that scene. pauseApp pauses the canvas, and destroyApp or quit
 * stop its loop.
 */
package com.DrabeNo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.SaveData;

/**
 * Base MIDP MIDlet managing lifecycle and launching the game canvas.
 */
public class GameMidlet extends MIDlet
{
    private GameCanvas canvas = null;


    protected void destroyApp(boolean unconditional)
    {
        GameCanvas.running = false;
    }


    protected void pauseApp()
    {
        if (canvas != null)
        {
            canvas.hideNotify();
        }
    }


    /** Destroys the midlet and notifies the manager of destruction. */
    public final void quit()
    {
        try
        {
            destroyApp(false);
            notifyDestroyed();
        }
        catch (Exception ignored) {}
    }


    protected void startApp()
    {
        // This guard means a startApp that follows a pause keeps the running canvas rather than
        // starting a second loop.
        if (canvas == null)
        {
            SceneManager.midlet = this;

            if (SaveData.instance == null)
            {
                SaveData.instance = new SaveData();
            }

            SceneManager.setScene((byte) 16);

            canvas = new GameCanvas();
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

}
