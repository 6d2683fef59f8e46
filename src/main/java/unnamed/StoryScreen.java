/*
 * Plays a short cutscene. The constructor may start sound 7 and loads three images, ignoring
 * failures. update moves the scene into phase 0 after three frames. In phase 0, render draws the
 * character, talk box and current dialogue line. A select key then advances the dialogue, and
 * after the last line it sets finished. While finished is set, render widens bars each frame and
 * changes to scene 6, so the exit timing depends on render calls.
 */
package unnamed;

import com.DrabeNo.GameScene;
import com.DrabeNo.SceneManager;
import com.DrabeNo.SoundManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StoryScreen extends GameScene {
    /**
     * -1 means only the background is drawn and key presses are ignored; update sets 0 on the
     * third frame and never changes it again.
     */
    private byte phase = -1;
    private javax.microedition.lcdui.Image characterImage;
    private final String[] dialogues = new String[]{"\u8759\u8760\u7537\uff1a\u54c8\u54c8\uff01\u771f\u662f\u98de\u7834\u7fbd\u7ffc\u65e0\u89c5\u5904\uff0c\u5f97\u6765\u5168\u4e0d\u8d39\u529f\u592b\u3002\u60f3\u4e0d\u5230\u8fd9\u5c0f\u5b50\u7adf\u9001\u4e0a\u95e8\u6765\u4e86\u3002", "\u541b\u9e4f\uff1a\u8bef\u4f1a\u554a\uff01\u6211\u53ea\u662f\u6765\u6253\u9171\u6cb9\u7684\uff01", "\u8759\u8760\u7537\uff1a\u54c8\u54c8\uff0c\u522b\u88c5\u4e86\uff01\u6253\u9171\u6cb9\u54ea\u6709\u4f60\u90a3\u4e48\u5e05\u7684\uff0c\u5c0f\u7684\u4eec\uff0c\u7ed9\u6211\u4e0a\uff01", "\u541b\u9e4f\uff1a\u4f60\u4eec\u8fd9\u662f\u81ea\u5bfb\u6b7b\u8def\uff01"};
    private int lineIndex;
    private javax.microedition.lcdui.Image talkBox;
    private javax.microedition.lcdui.Image background;
    private int frameCount;
    private int flashFrames = 0;
    private boolean finished;

    public StoryScreen() {
        if (SceneManager.musicEnabled) {
            SoundManager.getInstance().play((byte) 7);
        }

        try {
            this.characterImage = Image.createImage("/com/Story/st2.png");
            this.talkBox = Image.createImage("/com/Ui/talkrect.png");
            this.background = Image.createImage("/com/Story/forest.png");
        } catch (Exception e) {
        }

    }

    public final void update() {
        ++this.frameCount;
        if (this.frameCount >= 3) {
            this.phase = 0;
        }

    }

    public final void render(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        g.setFont(TextRenderer.largeFont);
        g.drawImage(this.background, 0, 50, 0);
        if (this.phase != -1) {
            switch (this.phase) {
                case 0:
                    g.drawImage(this.characterImage, 120, 122, 0);
                    g.drawImage(this.talkBox, 1, 199, 0);
                    TextRenderer.drawMessageBox(g, this.dialogues[this.lineIndex], 180, 29, 210);
                    if (this.finished) {
                        int step = 20;

                        // Bars grow 1 pixel per rendered frame, and twenty columns spaced 20
                        // pixels apart span 400 pixels, which covers the 240-pixel-wide screen.
                        ++this.flashFrames;

                        // Growing vertical bars cover the screen before the scene change
                        for (int column = 0; column < 20; column++) {
                            g.fillRect(column * step, 0, this.flashFrames, 320);
                        }

                        // The scene changes on the render where flashFrames reaches 21, the first
                        // frame after the bars have reached their 20-pixel spacing.
                        if (this.flashFrames > step) {
                            SceneManager.setScene((byte) 6);
                        }
                    }
            }

        }
    }

    public final void onKeyPressed(int key) {
        switch (key) {
            case -10:
            case -6:
            case -5:
                if (this.phase == 0) {
                    // The index never goes past the last line; pressing on the last line sets
                    // finished instead, and further presses leave it true.
                    if (this.lineIndex + 1 < this.dialogues.length) {
                        ++this.lineIndex;
                    } else {
                        this.finished = true;
                    }
                }
            default:
                break;
        }
    }
}
