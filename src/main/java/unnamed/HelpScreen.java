/*
 * Shows one of two full-screen help pages and leaves on a key press. It has no per-tick logic, so
 * update does nothing.
 */
package unnamed;

import com.DrabeNo.GameScene;
import com.DrabeNo.SceneManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen extends GameScene
{
    private Image helpImage1;
    private Image helpImage2;
    private boolean page;
    public HelpScreen() 
    {
        this.page = false;
        // A failed image load is swallowed and leaves that image field null.
        try 
        {
            this.helpImage1 = Image.createImage("/com/Ui/help1.png");
            this.helpImage2 = Image.createImage("/com/Ui/help2.png");
        } catch (Exception ex) {}
    }
    
    public final void update() {}
    
    public final void render(final Graphics graphics) 
    {
        if (!this.page) 
        {
            graphics.drawImage(this.helpImage1, 0, 0, 0);
        }
        else 
        {
            graphics.drawImage(this.helpImage2, 0, 0, 0);
        }
    }
    
    public final void onKeyPressed(final int keyCode) 
    {
        switch (keyCode) 
        {
            // Key -7 returns to scene 0 when the previous scene id was 0, and to scene 7
            // otherwise.
            case -7:
            {
                // return to the scene the help screen was opened from
                if (SceneManager.previousId == 0) 
                {
                    SceneManager.setScene((byte) 0);
                    break;
                }
                else SceneManager.setScene((byte) 7);
                break;
            }
            case -6:
            {
                // Key -6 flips between the two pages, so repeated presses alternate page one, page
                // two, page one.
                if (this.page) 
                {
                    this.page = false;
                    break;
                }
                this.page = true;
                break;
            }
            default:break;
        }
    }
}
