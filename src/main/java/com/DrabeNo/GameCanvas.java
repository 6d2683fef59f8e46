/*
 * Runs the game from a background thread that paces each pass to at least 50 ms. Each pass updates
 * SceneManager's current scene, then repaints and waits for the paint, so update and render take
 * turns. Key events from the system thread are turned into the game's own negative key codes and
 * passed to the same scene. A paused flag is set by hideNotify and cleared by the next key press;
 * while it is set, scene updates and music stop and a pause screen is drawn instead. The loop ends
 * once the static running flag is cleared.
 */
package com.DrabeNo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.TextRenderer;

/**
 * Game canvas that owns the game loop and forwards input to SceneManager.
 */
public final class GameCanvas extends Canvas implements Runnable
{
    /**
     * Read once per loop pass, so clearing it ends the loop after the current frame and its sleep.
     */
    public static boolean running = true;
    /**
     * Raw key code of the last press or release; the soft-key checks test this value, not the
     * remapped code.
     */
    private int lastKey = 0;
    private boolean paused = false;


    /** Initializes canvas state and starts the main loop thread. */
    public GameCanvas()
    {
        super.setFullScreenMode(true);

        // The loop starts as soon as the canvas is built; paint and run both accept a null scene
        // until one is set.
        Thread th = new Thread(this);

        th.start();
    }


    protected final void paint(Graphics g)
    {
        // 当游戏被暂停时，显示暂停提示而不是绘制场景
        if (paused)
        {
            // 绘制黑色背景（240x320 固定屏幕大小）
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);

            // 绘制白色的暂停文本
            g.setColor(0xffffff);
            g.setFont(TextRenderer.smallFont);
            TextRenderer.drawCenteredText(g, "游戏暂停，按任意键继续", 0, 0, 240, 320, 18);
            return;
        }

        GameScene scene = SceneManager.getScene();

        if (scene != null)
        {
            // Exceptions from a scene's render are caught here, so one bad frame does not stop
            // painting.
            try
            {
                scene.render(g);
            }
            catch (Exception ignored) {}
        }
    }


    // 当游戏在后台被挂起
    public final void hideNotify()
    {
        // Also called from GameMidlet.pauseApp; only keyPressed clears the flag, so it stays set
        // even when the canvas is shown again.
        paused = true;
    }


    public final void run ()
    {
        // An exception from update or sleep leaves the while loop, so the loop thread ends after
        // printing the trace; render errors are caught in paint instead.
        try
        {
            while (running)
            {
                // While paused, the loop keeps repainting so the pause screen shows;
                // SoundManager.stop is called on every pass but does nothing once its player is
                // null.
                long time = System.currentTimeMillis();

                // 处理暂停：如果游戏被暂停，不更新场景逻辑
                if (paused)
                {
                    // 游戏暂停时停止音乐
                    SoundManager.getInstance().stop();
                }
                else
                {
                    // 逻辑
                    if (SceneManager.getScene() != null)
                    {
                        SceneManager.getScene().update();
                    }
                }

                // 绘制
                repaint();
                // serviceRepaints blocks until paint has returned, so the scene is not updated
                // while it is being drawn, and the measured time includes painting.
                serviceRepaints();

                time = System.currentTimeMillis() - time;

                // The work time is subtracted from 50 ms: 30 ms of work sleeps 20 ms, while 70 ms
                // of work still sleeps 5 ms so other threads get a turn.
                if (time < 50)
                {
                    Thread.sleep(50 - time);
                }
                else
                {
                    Thread.sleep(5L);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * A press while paused only resumes the game: the key is consumed, and when musicEnabled is
     * set the last requested track restarts.
     */
    public final void keyPressed(int keyCode)
    {
        // 当游戏被暂停时，任意键恢复游戏运行
        if (paused)
        {
            paused = false;
            // 恢复音乐播放（如果功能开启）
            if (SceneManager.musicEnabled)
            {
                SoundManager.getInstance().play(SoundManager.getTrack());
            }
            return;
        }

        lastKey = keyCode;

        if (SceneManager.getScene() != null)
        {
            // Game actions are tried first. Then number keys 1, 3, 5, 0, 2, 8, 4 and 6 map to -8
            // through -15 in that order. A number key that the device also reports as a game
            // action gets the game-action code, and any other key passes on unchanged.
            int ga = getGameAction(keyCode);

            if (ga == Canvas.UP)
            {
                keyCode = -1;                            // 上
            }
            else if (ga == Canvas.DOWN)
            {
                keyCode = -2;                            // 下
            }
            else if (ga == Canvas.LEFT)
            {
                keyCode = -3;                            // 左
            }
            else if (ga == Canvas.RIGHT)
            {
                keyCode = -4;                            // 右
            }
            else if (ga == Canvas.FIRE)
            {
                keyCode = -5;                            // 发射
            }
            else if (keyCode == KEY_NUM1)
            {
                keyCode = -8;
            }
            else if (keyCode == KEY_NUM3)
            {
                keyCode = -9;
            }
            else if (keyCode == KEY_NUM5)
            {
                keyCode = -10;
            }
            else if (keyCode == KEY_NUM0)
            {
                keyCode = -11;
            }
            else if (keyCode == KEY_NUM2)
            {
                keyCode = -12;
            }
            else if (keyCode == KEY_NUM8)
            {
                keyCode = -13;
            }
            else if (keyCode == KEY_NUM4)
            {
                keyCode = -14;
            }
            else if (keyCode == KEY_NUM6)
            {
                keyCode = -15;
            }

            // The soft-key test overrides any earlier mapping; a raw -21 passes both tests, and
            // because the left test runs first it becomes -6.
            if (isLeftSoftKey(lastKey))
            {
                keyCode = -6;
            }
            else if (isRightSoftKey(lastKey))
            {
                keyCode = -7;
            }
            SceneManager.getScene().onKeyPressed(keyCode);
        }
    }


    /**
     * Same mapping as keyPressed but with no pause check, so the release of the key that resumed
     * the game still reaches the scene.
     */
    protected final void keyReleased(int keyCode)
    {
        lastKey = keyCode;

        if (SceneManager.getScene() != null)
        {
            int ga = getGameAction(keyCode);

            if (ga == Canvas.UP)
            {
                keyCode = -1;                            // 上
            }
            else if (ga == Canvas.DOWN)
            {
                keyCode = -2;                            // 下
            }
            else if (ga == Canvas.LEFT)
            {
                keyCode = -3;                            // 左
            }
            else if (ga == Canvas.RIGHT)
            {
                keyCode = -4;                            // 右
            }
            else if (ga == Canvas.FIRE)
            {
                keyCode = -5;                            // 发射
            }
            else if (keyCode == KEY_NUM1)
            {
                keyCode = -8;
            }
            else if (keyCode == KEY_NUM3)
            {
                keyCode = -9;
            }
            else if (keyCode == KEY_NUM5)
            {
                keyCode = -10;
            }
            else if (keyCode == KEY_NUM0)
            {
                keyCode = -11;
            }
            else if (keyCode == KEY_NUM2)
            {
                keyCode = -12;
            }

            else if (keyCode == KEY_NUM8)
            {
                keyCode = -13;
            }
            else if (keyCode == KEY_NUM4)
            {
                keyCode = -14;
            }
            else if (keyCode == KEY_NUM6)
            {
                keyCode = -15;
            }

            if (isLeftSoftKey(lastKey))
            {
                keyCode = -6;
            }
            else if (isRightSoftKey(lastKey))
            {
                keyCode = -7;
            }

            SceneManager.getScene().onKeyReleased(keyCode);
        }
    }


    /**
     * Raw codes treated as the left soft key; a match makes the scene see -6.
     */
    private static boolean isLeftSoftKey(int key)
    {
	return (key == -6
		|| key == 6
		|| key == -21
		|| key == 21
		|| key == -20);
    }


    /**
     * Raw codes treated as the right soft key, mapped to -7 unless the left test already matched.
     */
    private static boolean isRightSoftKey(int key)
    {
	return (key == -7
		|| key == 7
		|| key == -22
		|| key == 22
		|| key == -21);
    }
}
