/*
 * Holds the one active scene as static state: setScene builds the scene for a numeric id, and
 * GameCanvas reads it through getScene on every update, paint and key event. The PlayScene for id
 * 1 is cached and reused. Switching to ids 0, 5, 6 or 10 to 15 releases that cache first, while
 * ids 2, 3, 4, 7, 9 and 16 leave it in place. previousId and currentId record the last two
 * accepted ids.
 */
package com.DrabeNo;

import unnamed.AboutScreen;
import unnamed.BirdmanStoryScreen;
import unnamed.HelpScreen;
import unnamed.LoadScreen;
import unnamed.MainMenuScreen;
import unnamed.MainMenuScreen2;
import unnamed.PlayScene;
import unnamed.SettingScreen;
import unnamed.SoundPromptScreen;
import unnamed.StoryScene;
import unnamed.StoryScreen;
import unnamed.StoryScreen2;
import unnamed.StoryScreen3;
import unnamed.StoryScreen4;
import unnamed.StreetStoryScreen;
import unnamed.TeachScreen;

public final class SceneManager
{
    private static GameScene current = null;
    private static byte currentId = -1;
    public static byte previousId = -1;

    /**
     * Set by GameMidlet.startApp before the first scene is chosen.
     */
    public static GameMidlet midlet = null;

    // 缓存游戏场景，避免每次切换都重新创建
    private static PlayScene cachedScene = null;

    /**
     * Read by GameCanvas when a paused game resumes, to decide whether to restart music.
     */
    public static boolean musicEnabled = false;
    public static void setScene(byte sceneId)
    {
        // Asking for the id that is already current does nothing, so the scene object is kept
        // rather than rebuilt.
        if (sceneId == currentId)
        {
            return;
        }

        // Each case other than 8 assigns a new current scene object, except id 1, which hands back
        // the cached PlayScene when one exists.
        switch (sceneId)
        {
        case 16:
            current = new SoundPromptScreen();
            break;

        case 0:
            // 主菜单，释放之前缓存的游戏场景资源
            if (cachedScene != null)
            {
                cachedScene.release();
                cachedScene = null;
                // The cached scene is released and dropped before the new screen is built, and a
                // collection is requested so its memory can be reclaimed first.
                System.gc();
            }
            current = new MainMenuScreen2();
            break;

        case 2:
            current = new SettingScreen();
            break;

        case 1:
            // 缓存游戏场景，第一次创建，之后复用
            if (cachedScene == null)
            {
                // Created on first entry only; later entries to id 1, for example after settings
                // (2) or help (3), resume the same PlayScene because those ids do not release it.
                cachedScene = new PlayScene();
            }
            current = cachedScene;
            break;

        case 5:
            if (cachedScene != null)
            {
                cachedScene.release();
                cachedScene = null;
                System.gc();
            }
            current = new StoryScreen3();
            break;

        case 6:
            if (cachedScene != null)
            {
                cachedScene.release();
                cachedScene = null;
                System.gc();
            }
            current = new LoadScreen();
            break;

        case 3:
            current = new HelpScreen();
            break;

        case 4:
            current = new AboutScreen();
            break;

        case 7:
            current = new MainMenuScreen();
            break;
        case 9:
            current = new TeachScreen();
            break;

        case 10:
            if (cachedScene != null)
            {
                cachedScene.release();
                cachedScene = null;
                System.gc();
            }
            current = new StoryScreen();
            break;

        case 11:
            if (cachedScene != null)
            {
                cachedScene.release();
                cachedScene = null;
                System.gc();
            }
            current = new BirdmanStoryScreen();
            break;

        case 12:
            if (cachedScene != null)
            {
                cachedScene.release();
                cachedScene = null;
                System.gc();
            }
            current = new StoryScreen2();
            break;

        case 13:
            if (cachedScene != null)
            {
                cachedScene.release();
                cachedScene = null;
                System.gc();
            }
            current = new StoryScene();
            break;

        case 14:
            if (cachedScene != null)
            {
                cachedScene.release();
                cachedScene = null;
                System.gc();
            }
            current = new StoryScreen4();
            break;

        // Id 8 records the id without changing current. From play (1), setScene(8) leaves
        // PlayScene showing with currentId 8 and previousId 1, and a later setScene(1) is accepted
        // and reuses the cache.
        case 8:
            // 不切换场景，只记录编号
            break;

        case 15:
            if (cachedScene != null)
            {
                cachedScene.release();
                cachedScene = null;
                System.gc();
            }
            current = new StreetStoryScreen();
            break;

        default:
            // Unknown ids return before the bookkeeping, so currentId and previousId stay as they
            // were.
            return;
        }

        previousId = currentId;
        currentId = sceneId;
    }


    public static GameScene getScene()
    {
        return current;
    }

}
