/*
 * Settings screen scene that shows the sound state and reacts to two soft keys. One key toggles
 * music through the shared SceneManager flag and SoundManager, and the other leaves to another
 * scene. update does nothing, so every change comes from a key press.
 */
package unnamed;

import com.DrabeNo.GameScene;
import com.DrabeNo.SceneManager;
import com.DrabeNo.SoundManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SettingScreen extends GameScene {

    private Image backgroundImage;
    private Image chooseImage;
    private Image soundOnImage;
    private Image soundOffImage;

    /**
     * A failed load is swallowed, which leaves the failing image and every image after it null.
     */
    public SettingScreen() {
        try {
            this.backgroundImage = Image.createImage("/com/Ui/setting.png");
            this.chooseImage = Image.createImage("/com/Ui/choose.png");
            this.soundOnImage = Image.createImage("/com/Ui/soundon.png");
            this.soundOffImage = Image.createImage("/com/Ui/soundoff.png");
        } catch (Exception e) {
        }
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        g.drawImage(this.backgroundImage, 0, 0, 0);
        // The image drawn at 19,288 depends on musicEnabled, and the choose marker at 152,166 is
        // drawn only while musicEnabled is true.
        if (!SceneManager.musicEnabled) {
            g.drawImage(this.soundOnImage, 19, 288, 0);
        } else {
            g.drawImage(this.chooseImage, 152, 166, 0);
            g.drawImage(this.soundOffImage, 19, 288, 0);
        }
    }

    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            // -7 leaves to screen 7 when previousId is non-zero, otherwise to screen 0.
            case -7:
                if (SceneManager.previousId != 0) {
                    SceneManager.setScene((byte) 7);
                    return;
                } else {
                    SceneManager.setScene((byte) 0);
                    return;
                }
            // -6 flips musicEnabled. Turning it on starts the track from SoundManager.getTrack(),
            // turning it off stops playback, and the screen stays open either way.
            case -6:
                if (!SceneManager.musicEnabled) {
                    SceneManager.musicEnabled = true;
                    SoundManager.getInstance().play(SoundManager.getTrack());
                } else {
                    SceneManager.musicEnabled = false;
                    SoundManager.getInstance().stop();
                }
                break;
            default:
                break;
        }
    }
}
