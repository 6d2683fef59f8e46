/*
 * Shared image holder: a static instance carries the game's sprite and HUD images and a loaded
 * flag, and the spider nest reads its images from it. loadCharacterImage loads one of three
 * character sprite sheets on demand.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class GameImages {

    public static GameImages instance;
    public Image flameImage;
    public Image itemImage;
    public Image bombImage;
    public Image slimeImage;
    public Image ghostImage;
    public Image dragonImage;
    public Image pigImage;
    public Image soldierImage;
    public Image gdragonImage;
    public Image powerImage;
    public Image hudBar;
    public Image spiderImage;
    public boolean loaded;
    public Image doorUpImage;
    public Image doorDownImage;
    public Image winImage;
    public Image gameOverImage;
    public Image statusBarImage;
    public Image numbersImage;
    public Image panelImage;
    public Image transformImage;

    /**
     * Kinds 0, 1 and 2 each pick one resource. Any other kind, or any exception while loading,
     * yields null, so callers must check the result.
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
