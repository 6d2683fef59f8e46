package unnamed;

import javax.microedition.lcdui.Image;

public final class GameImages {

    /**
     * Shared holder read directly by game objects, such as the nest's spider image and HUD bar.
     */
    public static GameImages instance;
    public Image gameImage1;
    public Image gameImage2;
    public Image gameImage3;
    public Image gameImage4;
    public Image gameImage5;
    public Image gameImage6;
    public Image gameImage7;
    public Image gameImage8;
    public Image gameImage9;
    public Image gameImage10;
    public Image hudBar;
    public Image spiderImage;
    public boolean loaded;
    public Image gameImage13;
    public Image gameImage14;
    public Image gameImage15;
    public Image gameImage16;
    public Image gameImage17;
    public Image gameImage18;
    public Image gameImage19;
    public Image gameImage20;

    /**
     * Returns null for any kind other than 0-2 and on any load failure, so callers must handle
     * null.
     */
    public static Image loadCharacterImage(byte kind) {
        try {
            switch (kind) {
                case 0:
                    return Image.createImage("/com/Game/boss1.png");
                case 1:
                    return Image.createImage("/com/Game/niaoren.png");
                case 2:
                    return Image.createImage("/com/Game/fianlboss.png");
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
