package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.DrabeNo.GameCanvas;
import com.DrabeNo.GameMidlet;
import com.DrabeNo.GameScene;
import com.DrabeNo.SceneManager;

/**
 * Boots GameMidlet once per test JVM in MicroEmulator's Headless host, then stops the canvas loop
 * so that tests tick scenes themselves. Keys go through GameCanvas.keyPressed and keyReleased.
 */
public abstract class GameHarness
{
    static GameMidlet midlet;
    static GameCanvas canvas;
    static Image screen;
    static Graphics g;

    static synchronized void boot() throws Exception
    {
        if (midlet != null)
        {
            return;
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--device",
                "org/microemu/device/large/device.xml", "com.DrabeNo.GameMidlet"});
        midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 100 && canvas == null; i++)
        {
            Thread.sleep(50);
            canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
        }
        GameCanvas.running = false;
        Thread.sleep(300);
        screen = Image.createImage(240, 320);
        g = screen.getGraphics();
    }

    static GameScene scene()
    {
        return SceneManager.getScene();
    }

    /** Builds scene id anew through SceneManager, even when it is the active one. */
    static GameScene open(int id)
    {
        SceneManager.setScene((byte) 8);
        SceneManager.setScene((byte) id);
        return scene();
    }

    static void press(int... keys) throws Exception
    {
        for (int i = 0; i < keys.length; i++)
        {
            hold(keys[i]);
            release(keys[i]);
        }
    }

    static void hold(int key)
    {
        canvas.keyPressed(key);
    }

    static void release(int key) throws Exception
    {
        java.lang.reflect.Method released = GameCanvas.class.getDeclaredMethod("keyReleased", int.class);
        released.setAccessible(true);
        released.invoke(canvas, new Object[] {key});
    }

    static void tick(int n)
    {
        for (int i = 0; i < n; i++)
        {
            scene().update();
            scene().render(g);
        }
    }

    /** Ticks until the scene changes, at most max times; returns the new scene. */
    static GameScene tickUntilChange(int max)
    {
        GameScene before = scene();
        for (int i = 0; i < max && scene() == before; i++)
        {
            tick(1);
        }
        return scene();
    }

    /** Ticks a story, pressing select every third tick, until it hands over to another scene. */
    static GameScene finish() throws Exception
    {
        GameScene story = scene();
        for (int i = 0; i < 3000 && scene() == story; i++)
        {
            tick(1);
            if (i % 3 == 0)
            {
                press(-5);
            }
        }
        return scene();
    }

    /** The colour at (x, y) of an image, such as the screen that tick draws on. */
    static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    static Object field(Object o, String name) throws Exception
    {
        return declared(o, name).get(o);
    }

    static void setField(Object o, String name, Object value) throws Exception
    {
        declared(o, name).set(o, value);
    }

    private static java.lang.reflect.Field declared(Object o, String name) throws Exception
    {
        Class c = o.getClass();
        while (true)
        {
            try
            {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            }
            catch (NoSuchFieldException e)
            {
                c = c.getSuperclass();
                if (c == null)
                {
                    throw e;
                }
            }
        }
    }

    /** Loads the images for the given level through LoadScreen and returns the PlayScene it opens. */
    static PlayScene level(int n) throws Exception
    {
        boot();
        Level.current = new Level();
        Level.current.setLevel(n);
        open(6);
        return (PlayScene) tickUntilChange(300);
    }

    static void setPaid(boolean paid)
    {
        PaySaveStore.saveRecord(new byte[] {(byte) (paid ? 1 : 0)}, "PAY");
    }

    static void clearSaves() throws Exception
    {
        boot();
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++)
        {
            RecordStore.deleteRecordStore(stores[i]);
        }
    }

    /** A fresh main menu, built by SceneManager as the music question builds it. */
    static MainMenuScreen2 mainMenu() throws Exception
    {
        boot();
        return (MainMenuScreen2) open(0);
    }
}
