/*
 * Drives the main menu with key presses and checks its row selection, the dialogState values it
 * shows for new game and continue, and the scenes that the about, help and settings rows and a
 * pause lead to. Saves are cleared or written through SaveData before the menu opens, so each case
 * starts from a known save.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import com.DrabeNo.SceneManager;
import com.DrabeNo.SoundManager;

public class MenuTest extends GameHarness
{
    @Test
    public void rowsMoveAndWrapOverSix() throws Exception
    {
        MainMenuScreen2 menu = mainMenu();
        // From row 0, -1 wraps to row 5 and -2 wraps back to row 0, so the menu has six rows.
        press(-1);
        assertEquals(5, field(menu, "selectedIndex"));
        press(-2);
        assertEquals(0, field(menu, "selectedIndex"));
        // Two -1 presses from row 0 reach row 4, where -5 opens AboutScreen, and -7 returns to the
        // menu.
        press(-1, -1, -5);
        assertTrue(scene() instanceof AboutScreen);
        press(-7);
        assertTrue(scene() instanceof MainMenuScreen2);
    }

    @Test
    public void newGameWithNoSaveOffersTutorialOrStory() throws Exception
    {
        // With no save, -5 on the first row sets dialogState 1, and a second -5 starts level 1 at
        // StoryScreen3 and saves stage 1.
        clearSaves();
        MainMenuScreen2 menu = mainMenu();
        press(-5);
        assertEquals((byte) 1, field(menu, "dialogState"));
        press(-5);
        assertTrue(scene() instanceof StoryScreen3);
        assertEquals(1, Level.current.getLevel());
        SaveData.instance.load();
        assertEquals(1, SaveData.instance.getStage());

        mainMenu();
        // Answering the same dialog with -7 opens the tutorial instead: six more presses stay in
        // TeachScreen and the seventh leaves for StoryScreen3.
        press(-5, -7);
        assertTrue(scene() instanceof TeachScreen);
        press(-7, -7, -6, -7, -7, -7);
        assertTrue(scene() instanceof TeachScreen);
        press(-7);
        assertTrue(scene() instanceof StoryScreen3);
    }

    @Test
    public void newGameOverASaveAsksFirst() throws Exception
    {
        // With stage 3 saved, new game first asks with dialogState 2, which -7 closes; two -5
        // presses reach dialogState 1 and reset the saved stage to 1.
        SaveData.instance.setStage((byte) 3);
        SaveData.instance.save();
        MainMenuScreen2 menu = mainMenu();
        press(-5);
        assertEquals((byte) 2, field(menu, "dialogState"));
        press(-7);
        assertEquals((byte) 0, field(menu, "dialogState"));
        press(-5, -5);
        assertEquals((byte) 1, field(menu, "dialogState"));
        SaveData.instance.load();
        assertEquals(1, SaveData.instance.getStage());
    }

    @Test
    public void continueShowsNoticeOrOpensTheSavedStage() throws Exception
    {
        clearSaves();
        MainMenuScreen2 menu = mainMenu();
        // Continue is the second row, and with no save it shows dialogState 3, which -5 dismisses.
        press(-2, -5);
        assertEquals((byte) 3, field(menu, "dialogState"));
        press(-5);
        assertEquals((byte) 0, field(menu, "dialogState"));

        // Default save data also gives dialogState 3.
        SaveData.instance.saveDefaults();
        menu = mainMenu();
        press(-2, -5);
        assertEquals((byte) 3, field(menu, "dialogState"));

        // With stage 3 saved, continue goes through BirdmanStoryScreen and LoadScreen into a
        // PlayScene whose stage is a StageOneLevel.
        SaveData.instance.setStage((byte) 3);
        SaveData.instance.save();
        mainMenu();
        press(-2, -5);
        assertTrue(scene() instanceof BirdmanStoryScreen);
        assertTrue(finish() instanceof LoadScreen);
        assertTrue(tickUntilChange(300) instanceof PlayScene);
        assertTrue(field(scene(), "stage") instanceof StageOneLevel);
    }

    @Test
    public void helpTurnsPagesAndGoesBackWhereItCameFrom() throws Exception
    {
        mainMenu();
        // Help is the fourth row; each -6 flips the page field between true and false, and -7 goes
        // back to the menu it came from.
        press(-2, -2, -2, -5);
        HelpScreen help = (HelpScreen) scene();
        press(-6);
        assertEquals(Boolean.TRUE, field(help, "page"));
        press(-6);
        assertEquals(Boolean.FALSE, field(help, "page"));
        press(-7);
        assertTrue(scene() instanceof MainMenuScreen2);

        // Scene 7 is MainMenuScreen, where help is the third row, and -7 from help returns there
        // rather than to MainMenuScreen2.
        SceneManager.setScene((byte) 7);
        press(-2, -2, -5);
        assertTrue(scene() instanceof HelpScreen);
        press(-7);
        assertTrue(scene() instanceof MainMenuScreen);
    }

    @Test
    public void settingsTurnMusicOnAndOff() throws Exception
    {
        SceneManager.musicEnabled = true;
        mainMenu();
        // Settings is the third row; each -6 toggles musicEnabled, and turning it back on plays
        // track 0.
        press(-2, -2, -5);
        assertTrue(scene() instanceof SettingScreen);
        press(-6);
        assertFalse(SceneManager.musicEnabled);
        press(-6);
        assertTrue(SceneManager.musicEnabled);
        assertEquals(0, SoundManager.getTrack());
        press(-7);
        assertTrue(scene() instanceof MainMenuScreen2);
    }

    @Test
    public void pauseShowsNoticeAndTheResumingKeyIsNotPassedOn() throws Exception
    {
        MainMenuScreen2 menu = mainMenu();
        // After hideNotify, painting the canvas leaves the top left pixel black, and the first -2
        // only resumes: the selection stays at 0 until the second -2 moves it to 1.
        canvas.hideNotify();
        java.lang.reflect.Method paint = com.DrabeNo.GameCanvas.class.getDeclaredMethod("paint",
                javax.microedition.lcdui.Graphics.class);
        paint.setAccessible(true);
        paint.invoke(canvas, new Object[] {g});
        assertEquals(0, pixel(screen, 0, 0) & 0xffffff);
        press(-2);
        assertEquals(0, field(menu, "selectedIndex"));
        press(-2);
        assertEquals(1, field(menu, "selectedIndex"));
    }
}
