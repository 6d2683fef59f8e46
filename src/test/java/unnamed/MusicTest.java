/*
 * Checks the track that SoundManager reports after each scene opens and each level loads, with
 * music on and the game paid, and that with music off, opening the menu keeps the track already
 * playing.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import com.DrabeNo.SceneManager;
import com.DrabeNo.SoundManager;

public class MusicTest extends GameHarness
{
    @Test
    public void eachSceneAsksForItsTrack() throws Exception
    {
        boot();
        setPaid(true);
        SceneManager.musicEnabled = true;
        int[] ids = {0, 5, 10, 11, 12, 13, 14, 15};
        int[] tracks = {0, 7, 7, 7, 7, 6, 7, 5};
        for (int i = 0; i < ids.length; i++)
        {
            // Track 3 is played first so that a match shows the scene set its own track.
            SoundManager.getInstance().play((byte) 3);
            open(ids[i]);
            assertEquals("scene " + ids[i], tracks[i], SoundManager.getTrack());
        }
        int[] levelTracks = {1, 1, 2, 2, 3, 4};
        for (int n = 1; n <= 6; n++)
        {
            level(n);
            assertEquals("level " + n, levelTracks[n - 1], SoundManager.getTrack());
        }

        SceneManager.musicEnabled = false;
        SoundManager.getInstance().play((byte) 2);
        mainMenu();
        assertEquals(2, SoundManager.getTrack());
    }
}
