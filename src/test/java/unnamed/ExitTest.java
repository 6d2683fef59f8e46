/*
 * Checks that pressing -1 then -5 on a fresh main menu clears GameCanvas.running.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import com.DrabeNo.GameCanvas;

public class ExitTest extends GameHarness
{
    @Test
    public void exitFromTheMainMenuDestroysTheMidlet() throws Exception
    {
        mainMenu();
        // Set to true first, so the assertion shows that the key presses cleared it.
        GameCanvas.running = true;
        press(-1, -5);
        assertFalse(GameCanvas.running);
    }
}
