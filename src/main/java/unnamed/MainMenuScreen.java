/*
 * Shows a four-entry main menu and turns key presses into scene switches through SceneManager. The
 * up and down key codes wrap selectedIndex within 0 to 3. A select key maps entries 0, 1, 2 and 3
 * to scenes 1, 2, 3 and 0. Image load failures are caught and ignored, which leaves those images
 * null.
 */
package unnamed;

import com.DrabeNo.GameScene;
import com.DrabeNo.SceneManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends GameScene {
    private javax.microedition.lcdui.Image textImage;
    private javax.microedition.lcdui.Image chooseImage;
    private javax.microedition.lcdui.Image menuImage;
    private byte selectedIndex;

    public MainMenuScreen() {
        try {
            this.textImage = Image.createImage("/com/Ui/gtext.png");
            this.chooseImage = Image.createImage("/com/Ui/gchoose.png");
            this.menuImage = Image.createImage("/com/Ui/gmenu.png");
        } catch (Exception e) {
        }
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        g.drawImage(this.menuImage, 0, 0, 0);
        // Each entry is 32 pixels lower (index shifted left by 5): index 2 puts the cursor at y
        // 129 + 64 = 193.
        g.drawImage(this.chooseImage, 71, 129 + (this.selectedIndex << 5), 0);
        g.drawImage(this.textImage, 81, 135, 0);
    }

    public final void onKeyPressed(int k) {
        switch (k) {
            case -13:
            case -2:
                // Moving down from index 3 wraps back to 0, and moving up from 0 (below) wraps to
                // 3.
                if (this.selectedIndex < 3) {
                    ++this.selectedIndex;
                } else {
                    this.selectedIndex = 0;
                }
                break;
            case -12:
            case -1:
                if (this.selectedIndex > 0) {
                    --this.selectedIndex;
                } else {
                    this.selectedIndex = 3;
                }
                break;
            case -10:
            case -6:
            case -5:
                // After this inner switch, control falls into default, which only breaks.
                switch (this.selectedIndex) {
                    case 0:
                        SceneManager.setScene((byte) 1);
                        break;
                    case 1:
                        SceneManager.setScene((byte) 2);
                        break;
                    case 2:
                        SceneManager.setScene((byte) 3);
                        break;
                    case 3:
                        SceneManager.setScene((byte) 0);
                }
            default:
                break;
        }
    }
}
