/*
 * Boots the game, expects the sound prompt, ticks once, presses key -6, and expects the main menu
 * with music turned on.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import com.DrabeNo.SceneManager;

public class StartTest extends GameHarness
{
    @Test
    public void musicQuestionThenMainMenuWithMusicOn() throws Exception
    {
        boot();
        assertTrue(scene() instanceof SoundPromptScreen);
        tick(1);
        press(-6);
        assertTrue(scene() instanceof MainMenuScreen2);
        assertTrue(SceneManager.musicEnabled);
    }
}
