/*
 * Checks that each quoted "/com/..." resource path in the game sources loads, and that a sprite
 * painted through an altered sequence lands inside the clip. The first test reads every file in
 * two source directories and passes each match to check. There, .png paths go through
 * Image.createImage and .mid paths through the class's resource stream. Any other path is built as
 * a Sprite over a matching sheet, then set to the highest sequence from SEQUENCES and measured.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.DrabeNo.Sprite;

public class ResourcesTest extends GameHarness
{
    /** Sequences each sprite must take: the highest index that the code sets, plus one. */
    private static final String[] SEQUENCES = {"role", "27", "bomb", "1", "slm", "2", "ghost", "5",
        "dragon", "5", "kaijiabing", "5", "pig", "5", "gdargon", "5", "boss1", "18", "niaoren", "16",
        "finalboss", "23", "zhizhu", "9", "menusprite", "6", "boss", "2", "bianfu", "5",
        "s2birdman", "2", "last", "3", "story5", "1"};

    @Test
    public void everyResourceTheSourcesNameLoads() throws Exception
    {
        boot();
        // Group 1 holds the path without its quotes, e.g. "/com/Game/bomb.sprite" yields
        // /com/Game/bomb.sprite.
        Pattern path = Pattern.compile("\"(/com/[^\"]+)\"");
        int count = 0;
        File[] dirs = {new File("src/main/java/com/DrabeNo"), new File("src/main/java/unnamed")};
        for (int d = 0; d < dirs.length; d++)
        {
            File[] files = dirs[d].listFiles();
            for (int f = 0; f < files.length; f++)
            {
                Matcher m = path.matcher(new String(Files.readAllBytes(files[f].toPath()), "UTF-8"));
                while (m.find())
                {
                    check(m.group(1));
                    count++;
                }
            }
        }
        // Every match counts, so a path quoted in several files counts once per occurrence.
        assertTrue(count >= 93);
    }

    @Test
    public void aSequenceThatSwapsAxesDrawsARotatedPieceInsideTheClip() throws Exception
    {
        boot();
        // frameRects and sequences are private, so field reaches them to make frame 0 a 24 by 4
        // strip and to set entry 3 of sequence 0 to 4.
        Sprite s = new Sprite("/com/Game/bomb.sprite", Image.createImage(24, 24));
        ((int[][]) field(s, "frameRects"))[0] = new int[] {0, 0, 24, 4};
        ((int[][]) field(s, "sequences"))[0][3] = 4;
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        // The clip is the 4 by 10 box at (100, 110), so the checked pixel (101, 112) can only turn
        // white if the piece is drawn inside it.
        g.setClip(100, 110, 4, 10);
        s.paintAt(g, 124, 100);
        g.setClip(0, 0, 240, 320);
        assertEquals(0xFFFFFFFF, pixel(screen, 101, 112));
    }

    private void check(String p) throws Exception
    {
        if (p.endsWith(".png"))
        {
            assertNotNull(p, Image.createImage(p));
        }
        else if (p.endsWith(".mid"))
        {
            assertNotNull(p, getClass().getResourceAsStream(p));
        }
        else
        {
            // Strips the directory and the ".sprite" suffix, e.g. "/com/Game/bomb.sprite" gives
            // "bomb"; this assumes every path here ends in .sprite.
            String name = p.substring(p.lastIndexOf('/') + 1, p.length() - ".sprite".length());
            // Some sprites use a sheet whose name differs from their own, so those png names are
            // swapped after the suffix change.
            String sheet = p.replace(".sprite", ".png").replace("finalboss.png", "fianlboss.png")
                    .replace("slm.png", "monster1.png").replace("menusprite.png", "menuwenzi.png")
                    .replace("Story/boss.png", "Story/myzj.png");
            Sprite s = new Sprite(p, Image.createImage(sheet));
            assertTrue(p, s.isVisible());
            int n = 0;
            // SEQUENCES alternates name and count; a name missing from it leaves n at 0.
            for (int i = 0; i < SEQUENCES.length; i += 2)
            {
                if (SEQUENCES[i].equals(name))
                {
                    n = Integer.parseInt(SEQUENCES[i + 1]);
                }
            }
            s.setSequence(n - 1);
            assertEquals(p, 24, s.getWidth());
            assertEquals(p, 24, s.getHeight());
            // The sprite's top sits 24 pixels above its y.
            assertEquals(p, -24, s.getTop() - s.getY());
        }
    }
}
