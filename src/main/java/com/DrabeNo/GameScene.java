/*
 * Base for every screen: the canvas loop calls update then render, and the other hooks default to
 * no-ops.
 */
package com.DrabeNo;

import javax.microedition.lcdui.Graphics;

public abstract class GameScene
{
    public abstract void update();

    public abstract void render(Graphics g);


    protected void onKeyPressed(int keyCode) {}

    protected void onKeyReleased(int keyCode) {}

    public void release() {}

}
