/*
 * Builds the GameMap for Level.current's level, starts that level's music, and then runs a state
 * machine keyed on Level.current.getValue(). The states are: 8 paywall, 9 sending, 10 sent, 11
 * send failed, 0 door intro, 1 play, 5 won and 4 lost. update advances door offsets and timers,
 * render draws whichever screen matches the same value, and the key handlers move between states.
 * The purchase runs on a separate thread through sendTask, and setUnlocked and isUnlocked let
 * other code in the package read and change the unlocked flag.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.DrabeNo.GameScene;
import com.DrabeNo.SceneManager;
import com.DrabeNo.SoundManager;

/**
 * Runs one level: slide-in intro, gameplay, win or lose slide-out, and the SMS paywall screens,
 * all chosen by Level.current.getValue().
 */
public final class PlayScene extends GameScene
{
    // === FIELDS =========================================================

    private GameMap stage;
    /**
     * This is drawn at the origin while the level is locked. It stays null if loading the image
     * throws.
     */
    private Image payBanner;

    /**
     * This is assigned before the banner loads, so an IOException from the image still leaves it
     * set.
     */
    SmsSender smsSender;

    /**
     * Counts render calls while the time bar is shown. Every fourth call draws the bar green
     * instead of red, then the count restarts.
     */
    private int flashTimer;
    /**
     * topOffset and bottomOffset are the y positions of the two door images. At 0 both cover the
     * screen, and at -320 and 320 they are fully off the 320-pixel-high screen.
     */
    private int topOffset          = 0;
    private int bottomOffset       = 0;
    /**
     * Door speed in pixels per update. It grows by 2 each tick while the doors move and is reset
     * to 0 whenever they stop.
     */
    private int speed              = 0;
    /**
     * In the win and loss states, the doors stay still until this reaches 5.
     */
    private int transitionTimer;
    /**
     * Counts how many times the doors have finished closing. Five closings trigger the scene
     * change.
     */
    private int transitionCount;
    private boolean unlocked       = false;
    /**
     * The same Runnable is started on a new Thread each time fire is pressed on the paywall.
     */
    private Runnable sendTask      = new PurchaseTask(this);

    public PlayScene()
    {
        try {
            this.smsSender = new SmsSender();
            this.payBanner = Image.createImage("/com/Ui/pay.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Select level map
        switch (Level.current.getLevel())
        {
            // Any level outside 1 to 6 leaves stage null, and the play state and the main render
            // path call methods on it.
            case 1:  this.stage = new FirstStage();     break;
            case 2:  this.stage = new MazeLevel();      break;
            case 3:  this.stage = new StageOneLevel();  break;
            case 4:  this.stage = new LevelFour();      break;
            case 5:  this.stage = new GameMapScreen();  break;
            case 6:  this.stage = new SecondStage();    break;
            default: this.stage = null;                 break;
        }

        // Start background music
        if (SceneManager.musicEnabled)
        {
            // Levels are paired onto tracks: 1 and 2 share one track, and 3 and 4 share another.
            switch (Level.current.getLevel())
            {
                case 1: case 2:
                    SoundManager.getInstance().play((byte) 1);
                    break;
                case 3: case 4:
                    SoundManager.getInstance().play((byte) 2);
                    break;
                case 5:
                    SoundManager.getInstance().play((byte) 3);
                    break;
                case 6:
                    SoundManager.getInstance().play((byte) 4);
                    break;
            }
        }

        // Check paywall
        if (PaySaveStore.getInstance().isPaid())
        {
            this.unlocked = true;
        }

        // Every level above 0 starts at the paywall (value 8) unless the store reports payment.
        // For example, level 3 unpaid gives value 8, so update returns at once and render shows
        // the banner. A paid game starts at value 0, the door intro.
        if (Level.current.getLevel() > 0 & !this.unlocked)
        {
            Level.current.setValue8();
        }
        else
        {
            Level.current.setValue0();
        }
    }

    @Override
    public void update()
    {
        // --- Paywall state (tick paused) ---
        if (Level.current.getValue() == 8)
        {
            // While at the paywall, no timers, doors or gameplay advance.
            return;
        }

        // --- Intro slide animation ---
        if (Level.current.getValue() == 0)
        {
            // Speed rises 2, 4, 6, ..., so after n ticks each door has moved n(n+1) pixels. At
            // n=17 that is 306, still short of 320. At n=18 it is 342, so the doors finish on the
            // 18th tick and are clamped to exactly -320 and 320.
            this.speed         += 2;
            this.topOffset     -= this.speed;
            this.bottomOffset  += this.speed;

            if (this.topOffset <= -320 && this.bottomOffset >= 320)
            {
                this.topOffset    = -320;
                this.bottomOffset = 320;
                this.speed        = 0;
                Level.current.setPlaying();
            }
        }

        // --- Active gameplay ---
        else if (Level.current.getValue() == 1)
        {
            // The map updates first, then the player ticks, then the view scrolls, so the camera
            // follows the player's position after this tick's move.
            this.stage.update();
            GameMap.player.tick();
            this.stage.scrollWithPlayer(GameMap.player);

            if (GameMap.player.getBombs() != null)
            {
                // The size is read once, so only the bombs present when the loop starts are
                // updated this frame.
                int count = GameMap.player.getBombs().size();
                for (int i = 0; i < count; i++)
                {
                    Bomb b = (Bomb) GameMap.player.getBombs().elementAt(i);
                    if (b != null)
                    {
                        b.update(this.stage);
                    }
                }
            }
        }

        // --- Level complete → advance to next level ---
        else if (Level.current.getValue() == 5)
        {
            // The doors start from -320 and 320 and stay still for four ticks. On tick 5 the speed
            // becomes 2, and they meet on tick 22, when -320 + 18·19 = 22 ≥ 0. After the reset
            // they sit at 0 with speed 0, so the closing test passes again on each later tick, and
            // transitionCount reaches 5 on tick 26.
            this.transitionTimer++;
            if (this.transitionTimer >= 5)
            {
                this.speed += 2;
            }

            this.topOffset    += this.speed;
            this.bottomOffset -= this.speed;

            if (this.topOffset >= 0 && this.bottomOffset <= 0)
            {
                this.topOffset    = 0;
                this.bottomOffset = 0;
                this.speed        = 0;
                this.transitionTimer = 0;
                this.transitionCount++;

                if (this.transitionCount >= 5)
                {
                    // Levels 1 to 5 move to the next level and open the scene that matches it.
                    // Level 6 marks the run finished instead.
                    if (Level.current.getLevel() < 6)
                    {
                        Level.current.setLevel(Level.current.getLevel() + 1);
                        switch (Level.current.getLevel())
                        {
                            case 2: SceneManager.setScene((byte) 10); break;
                            case 3: SceneManager.setScene((byte) 11); break;
                            case 4: SceneManager.setScene((byte) 12); break;
                            case 5: SceneManager.setScene((byte) 13); break;
                            case 6: SceneManager.setScene((byte) 14); break;
                        }
                    }
                    else
                    {
                        // Last level finished
                        Level.current.setFinished();
                        SceneManager.setScene((byte) 15);
                    }

                    this.transitionCount = 0;
                }
            }
        }

        // --- Level failed ---
        else if (Level.current.getValue() == 4)
        {
            // This uses the same door timing as the win branch: closed on tick 22 and leaving to
            // scene 0 on tick 26.
            this.transitionTimer++;
            if (this.transitionTimer >= 5)
            {
                this.speed += 2;
            }

            this.topOffset    += this.speed;
            this.bottomOffset -= this.speed;

            if (this.topOffset >= 0 && this.bottomOffset <= 0)
            {
                this.topOffset    = 0;
                this.bottomOffset = 0;
                this.speed        = 0;
                this.transitionTimer = 0;
                this.transitionCount++;

                if (this.transitionCount >= 5)
                {
                    SceneManager.setScene((byte) 0);
                    this.transitionCount = 0;
                }
            }
        }
    }

    @Override
    public void render(Graphics g)
    {
        // --- SMS sending overlay ---
        if (Level.current.getValue() == 9)
        {
            // The text is drawn with largeFont, but its x position is computed from smallFont's
            // width on the 240-pixel-wide screen.
            String msg = "短信发送中，请稍后！";
            g.setFont(TextRenderer.largeFont);
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0xFFFFFF);
            g.drawString(msg,
                    (240 - TextRenderer.smallFont.stringWidth(msg)) / 2,
                    140, Graphics.TOP | Graphics.LEFT);
            return;
        }

        // --- SMS send failure ---
        if (Level.current.getValue() == 11)
        {
            String msg = "发送失败";
            g.setFont(TextRenderer.largeFont);
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0xFFFFFF);
            g.drawString(msg,
                    (240 - TextRenderer.smallFont.stringWidth(msg)) / 2,
                    140, Graphics.TOP | Graphics.LEFT);
            // This label sits at the bottom right and is measured so its right edge touches x 240.
            // It pairs with keyCode -7, the only key onKeyPressed handles in this state.
            g.drawString("返回",
                    240 - TextRenderer.smallFont.stringWidth("返回"),
                    300, 0);
            return;
        }

        // --- SMS send success ---
        if (Level.current.getValue() == 10)
        {
            String msg = "发送成功";
            g.setFont(TextRenderer.largeFont);
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0xFFFFFF);
            g.drawString(msg,
                    (240 - TextRenderer.smallFont.stringWidth(msg)) / 2,
                    140, Graphics.TOP | Graphics.LEFT);
            // This label sits at the bottom left. It pairs with the keys that return to the intro
            // in onKeyPressed.
            g.drawString("确定", 5, 300, 0);
            return;
        }

        // --- Paywall banner ---
        if (Level.current.getLevel() > 0 & !this.unlocked)
        {
            // This check repeats the constructor's gate, so the banner replaces the game until
            // unlocked turns true. The sending, failure and success screens are tested above it,
            // so they still show while locked.
            g.drawImage(this.payBanner, 0, 0, 0);
            return;
        }

        // --- Main gameplay render ---
        this.stage.render(g);

        // --- Player HUD bar ---
        if (GameMap.player.getState() == 5 || GameMap.player.getState() == 3)
        {
            // Flashing time bar
            int duration = GameMap.player.getTimer() / 20;
            if (duration <= 0) { duration = 0; }
            g.setColor(0xFF0000);
            this.flashTimer++;
            if (this.flashTimer >= 4)
            {
                g.setColor(0x00FF00);
                this.flashTimer = 0;
            }
            g.fillRect(208, 10, duration, 10);
        }
        else
        {
            // One icon per power level
            int powerLevel = GameMap.player.getPowerLevel();
            if (powerLevel > 0)
            {
                // Icons are drawn 6 pixels apart from x 208. A power level of 3 puts them at 208,
                // 214 and 220.
                for (int i = 0; i < powerLevel; i++)
                {
                    g.drawImage(GameImages.instance.powerImage, 208 + i * 6, 6, 0);
                }
            }
        }

        // Top status bar
        g.drawImage(GameImages.instance.statusBarImage, 0, 0, 0);

        // Lives
        GameMap.drawNumber(31, 10, 8, GameMap.player.getLives(), GameImages.instance.numbersImage, g);
        // Bomb capacity
        GameMap.drawNumber(81, 10, 8, GameMap.player.getBombLimit(),  GameImages.instance.numbersImage, g);
        // Monsters remaining
        GameMap.drawNumber(134, 10, 8,
                this.stage.monsters.size() + this.stage.monsterPool.size(),
                GameImages.instance.numbersImage, g);
        // Blast range
        GameMap.drawNumber(195, 10, 8, GameMap.player.getBlastRange(), GameImages.instance.numbersImage, g);

        // Control panel (bottom)
        g.drawImage(GameImages.instance.panelImage, 0,
                320 - GameImages.instance.panelImage.getHeight(), 0);

        // Transform button
        if (GameMap.player.getState() != 5 && GameMap.player.getState() != 3
                && GameMap.player.getPowerLevel() >= 5)
        {
            // The condition mirrors the HUD branch above: the button shows only outside states 3
            // and 5, once the power level reaches 5.
            g.drawImage(GameImages.instance.transformImage,
                    240 - GameImages.instance.transformImage.getWidth(),
                    320 - GameImages.instance.panelImage.getHeight(), 0);
            g.setColor(0x000000);
            g.drawString("变身",
                    240 - GameImages.instance.transformImage.getWidth() + 16,
                    320 - GameImages.instance.panelImage.getHeight(), 0);
        }

        // --- State-specific overlays ---
        if (Level.current.getValue() == 0)
        {
            // The door images are drawn last so they cover the map, HUD and panel until update
            // slides them off.
            g.drawImage(GameImages.instance.doorUpImage, 0, this.topOffset, 0);
            g.drawImage(GameImages.instance.doorDownImage, 0, this.bottomOffset, 0);
        }
        else if (Level.current.getValue() == 5)
        {
            g.drawImage(GameImages.instance.winImage,
                    (240 - GameImages.instance.winImage.getWidth()) / 2,
                    (320 - GameImages.instance.winImage.getHeight()) / 2, 0);
            g.drawImage(GameImages.instance.doorUpImage, 0, this.topOffset, 0);
            g.drawImage(GameImages.instance.doorDownImage, 0, this.bottomOffset, 0);
        }
        else if (Level.current.getValue() == 4)
        {
            g.drawImage(GameImages.instance.gameOverImage,
                    (240 - GameImages.instance.gameOverImage.getWidth()) / 2,
                    (320 - GameImages.instance.gameOverImage.getHeight()) / 2, 0);
            g.drawImage(GameImages.instance.doorUpImage, 0, this.topOffset, 0);
            g.drawImage(GameImages.instance.doorDownImage, 0, this.bottomOffset, 0);
        }
    }

    @Override
    public void onKeyPressed(int keyCode)
    {
        // --- Gameplay input ---
        if (Level.current.getValue() == 1)
        {
            // Only the play state forwards keys to the map. Keys in the intro, win and loss states
            // are ignored.
            this.stage.onKeyPressed(keyCode);
        }
        // --- Paywall: fire → send SMS ---
        else if (Level.current.getValue() == 8)
        {
            switch (keyCode)
            {
                case -10:
                case -6:
                case -5:
                    // The value changes before the thread starts, so the sending overlay shows and
                    // onKeyPressed has no branch for value 9. Further presses cannot start a
                    // second send.
                    Level.current.setValue9();
                    new Thread(this.sendTask).start();
                    break;
                case -7:
                    // Leaving from the paywall goes to scene 0 without starting a send.
                    SceneManager.setScene((byte) 0);
                    break;
            }
        }
        // --- Send failed: back button ---
        else if (Level.current.getValue() == 11)
        {
            switch (keyCode)
            {
                case -7:
                    SceneManager.setScene((byte) 0);
                    break;
            }
        }
        // --- Send success: dismiss ---
        else if (Level.current.getValue() == 10)
        {
            switch (keyCode)
            {
                case -10:
                case -6:
                case -5:
                    // Returning to value 0 runs the door intro. render still shows the banner
                    // unless unlocked has been set to true.
                    Level.current.setValue0();
                    break;
            }
        }
    }

    @Override
    public void onKeyReleased(int keyCode)
    {
        // Set player direction when a directional key is released
        if (Level.current.getValue() == 1)
        {
            switch (keyCode)
            {
                // Each pair of key codes maps to one of four direction values, 0 to 3, and the
                // sprite is refreshed to match.
                case -12: case -1:
                    GameMap.player.setDirection((byte) 0);
                    GameMap.player.updateSprite();
                    break;
                case -13: case -2:
                    GameMap.player.setDirection((byte) 1);
                    GameMap.player.updateSprite();
                    break;
                case -14: case -3:
                    GameMap.player.setDirection((byte) 2);
                    GameMap.player.updateSprite();
                    break;
                case -15: case -4:
                    GameMap.player.setDirection((byte) 3);
                    GameMap.player.updateSprite();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void release()
    {
        // Release map reference
        if (this.stage != null)
        {
            // Only the map reference is dropped. The images, sender and task stay referenced by
            // this scene.
            this.stage = null;
        }
    }

    /**
     * These accessors let other classes in the package set and read the scene's unlocked flag,
     * which render and the constructor both check.
     */
    static void setUnlocked(PlayScene scene, boolean unlocked)
    {
        scene.unlocked = unlocked;
    }

    static boolean isUnlocked(PlayScene scene)
    {
        return scene.unlocked;
    }
}
