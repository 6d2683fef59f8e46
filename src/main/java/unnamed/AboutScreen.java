/*
 * Shows one full-screen image, loaded once when the screen is built, and returns to scene 0 when
 * key code -7 is pressed. update does nothing, so the screen never changes.
 */
package unnamed;

import com.DrabeNo.GameScene;
import com.DrabeNo.SceneManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen extends GameScene {
    private Image aboutImage;

    public AboutScreen() {
        try {
            aboutImage = Image.createImage("/com/Ui/about.png");
        } catch (Exception e) {
        }
    }

    public final void update() {
    }

    public final void render(Graphics graphics) {
        graphics.drawImage(aboutImage, 0, 0, 0);
    }


    /**
     * Every other key code is ignored, so only -7 leaves this screen.
     */
    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
                SceneManager.setScene((byte) 0);
                return;
            default:
                return;
        }
    }

}
