/*
 * Shows a black screen asking whether to play music, with confirm and cancel labels in the bottom
 * corners. The answer goes into SceneManager.musicEnabled before the switch to scene 0.
 */
package unnamed;

import com.DrabeNo.GameScene;
import com.DrabeNo.SceneManager;
import javax.microedition.lcdui.Graphics;

public final class SoundPromptScreen extends GameScene {
    private  String PROMPT_STRING = ("是否开启音乐？");
    private  String SOUND_STRING = ("关闭音乐能提高游戏速度!");
    private  int cancelWidth;
    private  int promptWidth;
    private  int hintWidth;

    /**
     * The widths are measured once here so render can centre and right-align the text.
     */
    public SoundPromptScreen() {
        cancelWidth = TextRenderer.smallFont.stringWidth("取消");
        promptWidth = TextRenderer.smallFont.stringWidth(PROMPT_STRING);
        hintWidth = TextRenderer.smallFont.stringWidth(SOUND_STRING);
    }

    public final void update() {}

    public final void render(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(255, 255, 255);
        g.setFont(TextRenderer.smallFont);
        // Text is centred on the 240-pixel width: a 100-pixel string starts at x = (240 - 100) / 2
        // = 70.
        g.drawString(PROMPT_STRING, (240 - promptWidth) / 2, 140, Graphics.TOP | Graphics.LEFT);
        g.drawString(SOUND_STRING, (240 - hintWidth) / 2, 190, Graphics.TOP | Graphics.LEFT);
        g.drawString("确定", 5, 300, 0);
        // Placing the label at 240 minus its width makes it end flush with the right edge.
        g.drawString("取消", 240 - cancelWidth, 300, 0);
    }

    public final void onKeyPressed(int keyCode) 
    {
        switch (keyCode) 
        {
            // Key -7 turns music off and key -6 turns it on; any other key is ignored and the
            // prompt stays on screen.
            case -7:
                SceneManager.musicEnabled = false;
                SceneManager.setScene((byte) 0);
                break;
            case -6:
                SceneManager.musicEnabled = true;
                SceneManager.setScene((byte) 0);
                break;
        }
    }
}
