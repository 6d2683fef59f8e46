/*
 * Checks the Level value that a level settles on when it is unpaid, paid or unlocked, and that
 * leaving through the in-game menu returns to the same PlayScene and stage object.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import com.DrabeNo.SceneManager;

public class PaywallTest extends GameHarness
{
    @Test
    public void unpaidLevelShowsPaywallAndTheSmsFails() throws Exception
    {
        boot();
        setPaid(false);
        level(1);
        // Unpaid, level 1 stops at value 8 and stays there over further ticks.
        assertEquals(8, Level.current.getValue());
        tick(3);
        assertEquals(8, Level.current.getValue());
        // After -5 the value is 9 until the payment attempt ends, so the loop waits up to 100 × 50
        // ms; it must end at 11 with nothing recorded as paid.
        press(-5);
        for (int i = 0; i < 100 && Level.current.getValue() == 9; i++)
        {
            Thread.sleep(50);
        }
        assertEquals(11, Level.current.getValue());
        assertFalse(PaySaveStore.getInstance().isPaid());
        tick(1);
        press(-7);
        assertTrue(scene() instanceof MainMenuScreen2);

        // Level 2 also stops at value 8, and -7 leaves for the main menu.
        level(2);
        assertEquals(8, Level.current.getValue());
        press(-7);
        assertTrue(scene() instanceof MainMenuScreen2);
    }

    @Test
    public void paidUnlockStartsTheLevel() throws Exception
    {
        boot();
        setPaid(false);
        PlayScene play = level(1);
        // Marking the scene unlocked and forcing value 10 lets -5 start play at value 0; with a
        // paid save, level 3 skips value 8 altogether.
        PlayScene.setUnlocked(play, true);
        Level.current.setValue10();
        tick(1);
        press(-5);
        assertEquals(0, Level.current.getValue());

        setPaid(true);
        level(3);
        assertEquals(0, Level.current.getValue());
    }

    @Test
    public void inGameMenuResumesTheSameLevel() throws Exception
    {
        boot();
        setPaid(true);
        // After 20 ticks play runs at value 1; -6 opens MainMenuScreen, whose settings turn music
        // off, and -5 resumes the same scene with the same stage.
        PlayScene play = level(4);
        Object stage = field(play, "stage");
        tick(20);
        assertEquals(1, Level.current.getValue());
        SceneManager.musicEnabled = true;
        press(-6);
        assertTrue(scene() instanceof MainMenuScreen);
        tick(1);
        press(-2, -5);
        assertTrue(scene() instanceof SettingScreen);
        press(-6);
        assertFalse(SceneManager.musicEnabled);
        press(-7);
        assertTrue(scene() instanceof MainMenuScreen);
        press(-5);
        assertSame(play, scene());
        assertSame(stage, field(play, "stage"));
    }
}
