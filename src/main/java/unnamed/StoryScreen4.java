/*
 * Plays a story scene. It starts sound 7 when music is on and shows the picture alone for five
 * updates. It then steps through the dialogue lines, one key press each. After the last line it
 * wipes the screen with stripes and switches to scene 6.
 */
package unnamed;

import com.DrabeNo.GameScene;
import com.DrabeNo.SceneManager;
import com.DrabeNo.SoundManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StoryScreen4 extends GameScene{
    private byte state = -1;
    private Image storyImage;
    private final String[] lines = {
        "君鹏：绵阳老狗……你的两面三刀并没有令我感到意外……我早应该把你和你那些畸形的同胞全部杀掉……",
        "绵阳神君：说的好但是这毫无意。",
        "君鹏：一个炸弹人,一个真正的纯爷们炸弹人,他一生的追求只有一个！就是在与敌人的决战中光荣地战死！",
        "君鹏：芙妹，今天，你的心愿即将实现！绵阳老狗，来吧！决一死战吧！",
        "绵阳神君：来吧，我的随从们，让这个炸弹人得到应有的惩罚！让他感受一下我积累了一万年的怒火吧！",

    };
    private int lineIndex;
    private Image dialogBox;
    private Image background;
    private int timer;
    private int wipeWidth = 0;
    private boolean finished;
    public StoryScreen4()
    {
        try 
        {
            dialogBox = Image.createImage("/com/Ui/talkrect.png");
            background = Image.createImage("/com/Story/bg1.png");
            storyImage = Image.createImage("/com/Story/s6image.png");
        } 
        catch (Exception e) {}
        if (SceneManager.musicEnabled) SoundManager.getInstance().play((byte) 7);
    }
    public final void update()
    {
        timer++;
        // After five update calls the state moves from -1, which draws only the picture, to 0,
        // which adds the dialogue box.
        if(timer >= 5) this.state = 0;
    }
    public final void render(Graphics g1)
    {
        Graphics g = g1;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        g.setFont(TextRenderer.largeFont);
        g.drawImage(background, 0, 50, 0);
        if (this.state == -1) {
            g.drawImage(storyImage, 75, 120, 0);
        } else if (this.state == 0) {
            g.drawImage(storyImage, 75, 120, 0);
            g.drawImage(dialogBox, 1,199,0);
            // The text comes from the current lineIndex, which onKeyPressed keeps below
            // lines.length.
            TextRenderer.drawMessageBox(g, this.lines[this.lineIndex], 180, 29, 210);
            if(this.finished)
            {
                // widening vertical stripes wipe the screen before the stage starts
                int h = 480;
                int top = 0;
                // The wipe grows one pixel per render call, not per update. Twenty stripes spaced
                // 20 pixels apart cover the 240-pixel width once wipeWidth reaches 20, and the
                // scene changes on the render where it reaches 21.
                wipeWidth++;
                for (int x = 0; x < 20; x++) {
                    g.fillRect(x * 20, top, wipeWidth, h);
                }
                if(wipeWidth > 20) SceneManager.setScene((byte) 6);
            }
        }
    }
    public final void onKeyPressed(int keyCode) 
    {
        switch(keyCode)
        {
            case -10:
            case -6:
            case -5:
                // Presses before the picture-only phase ends are ignored. A press on the last line
                // sets finished instead of moving lineIndex past the end of the array.
                if(state == 0)
                {
                    if(this.lineIndex + 1< lines.length)
                    {
                        this.lineIndex++;
                    } 
                    else
                    {
                        finished = true;
                    }
                }
            default: break;
        }
    }
}
