/*
 * Opens each story screen by id with the paid flag set, then finishes it and expects loading to
 * lead into a play scene holding the matching stage. A second test expects the ending, id 15, to
 * return to the main menu.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StoryTest extends GameHarness
{
    @Test
    public void eachStoryLeadsThroughLoadingToItsLevel() throws Exception
    {
        boot();
        setPaid(true);
        int[] ids = {5, 10, 11, 12, 13, 14};
        Class[] stories = {StoryScreen3.class, StoryScreen.class, BirdmanStoryScreen.class,
                StoryScreen2.class, StoryScene.class, StoryScreen4.class};
        Class[] levels = {FirstStage.class, MazeLevel.class, StageOneLevel.class, LevelFour.class,
                GameMapScreen.class, SecondStage.class};
        for (int n = 0; n < ids.length; n++)
        {
            // A fresh Level for each pass keeps one story's level from carrying into the next; the
            // level number is the index plus one.
            Level.current = new Level();
            Level.current.setLevel(n + 1);
            assertEquals(stories[n], open(ids[n]).getClass());
            assertTrue(finish() instanceof LoadScreen);
            assertNotNull(GameImages.instance);
            assertTrue(tickUntilChange(300) instanceof PlayScene);
            assertTrue(GameImages.instance.loaded);
            // The three arrays line up by index, so ids[n] must open stories[n] and end in
            // levels[n].
            assertEquals(levels[n], field(scene(), "stage").getClass());
        }
    }

    @Test
    public void theEndingReturnsToTheMainMenu() throws Exception
    {
        boot();
        open(15);
        assertTrue(finish() instanceof MainMenuScreen2);
    }
}
