/*
 * Runs the main menu: a six-row list plus an overlay state held in dialogState, where 0 is no
 * overlay, 1 shows the warning image, 2 asks to confirm overwriting saves and 3 reports that no
 * save exists. The constructor starts music if it is enabled, loads the art, replaces
 * Level.current and checks once for saves. render draws the list and then the overlay for the
 * current state. onKeyPressed moves the highlight only in state 0 and otherwise routes confirm and
 * back keys through the overlays. A new game always ends in state 1, where either key resets the
 * save and starts level 1.
 */
package unnamed;

import com.DrabeNo.GameScene;
import com.DrabeNo.SceneManager;
import com.DrabeNo.SoundManager;
import com.DrabeNo.Sprite;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen2 extends GameScene {
    private Image background       = null;
    private Image chooseLine       = null;
    private Sprite menuSprite      = null;
    private Image dialogBox        = null;
    private Image warningImage;
    /**
     * Menu row from 0 to 5, wrapping past either end. render places the highlight bar at y = 125 +
     * 25 * selectedIndex.
     */
    private int selectedIndex = 0;

    /**
     * Starts at 0, so the menu opens with no overlay.
     */
    private byte dialogState;


    /**
     * Level.current is replaced every time this menu is built, and the presence of saves is
     * sampled only here.
     */
    public MainMenuScreen2() {
        // 如果开启背景音乐，则开始播放音乐
        if (SceneManager.musicEnabled) {
            SoundManager.getInstance().play((byte) 0);
        }
        try {
            background = Image.createImage("/com/Ui/mainMenu.png");
            chooseLine = Image.createImage("/com/Ui/mmchooseLine.png");
            menuSprite = new Sprite("/com/Ui/menusprite.sprite", "/com/Ui/menuwenzi.png");
            dialogBox = Image.createImage("/com/Ui/dbox.png");



            warningImage = Image.createImage("/com/Ui/gort.png");
        } catch (Exception e) {
        }
        // 初始化关卡
        Level.current = new Level();
        // 检查是否有存档数据
        hasArchive = SaveData.hasRecordStores();
        // 用于居中“取消”按钮文本的宽度
        cancelTextWidth = TextRenderer.smallFont.stringWidth("取消");
    }
    /**
     * Width of the cancel text in the small font, measured once. It is used to right-align 取消 and
     * to center 确定 in the no-save notice.
     */
    private int cancelTextWidth;
    /**
     * Set only in the constructor; saves written later from this screen do not update it.
     */
    private boolean hasArchive;

    public final void update() {
    }

    /**
     * 渲染主菜单画面
     *
     * @param graphics Graphics对象，用于绘图
     */
    public final void render(Graphics graphics) {
        // 绘制背景图片
        graphics.drawImage(background, 0, 0, 0);
        // 绘制当前选中项的高亮条
        int highlightY = 125 + 25 * selectedIndex;
        // For example, selectedIndex 3 gives y = 125 + 75 = 200, one pixel below that row's icon
        // at 199.
        graphics.drawImage(chooseLine, 0, highlightY, 0);
        // 循环绘制菜单图标
        for (int i = 0; i < 3; i++) {
            // 每个图标对应特定的帧序列
            menuSprite.setSequence(i);
            // 设置图标位置（依次向下排列）
            menuSprite.setPosition(14, 124 + i * 25);
            // Sequences 0 to 2 fill the first three rows, at y 124, 149 and 174.
            menuSprite.paint(graphics);
        }
        // 绘制其他菜单项
        menuSprite.setSequence(3);
        // The last three icons are placed by hand: sequence 4 goes in row 3 (y 199) and sequence 3
        // in row 4 (y 224), so the rows show sequences 0, 1, 2, 4, 3, 5 from the top.
        menuSprite.setPosition(14, 224);
        menuSprite.paint(graphics);
        menuSprite.setSequence(4);
        menuSprite.setPosition(14, 199);
        menuSprite.paint(graphics);
        menuSprite.setSequence(5);
        menuSprite.setPosition(14, 249);
        menuSprite.paint(graphics);

        // State 1 draws the warning image from the origin, over the whole menu.
        if (dialogState == 1) {
            graphics.drawImage(warningImage, 0, 0, 0);
        }
        // 如果当前处于开始游戏确认对话框状态，绘制确认框
        if (dialogState == 2) {
            // 计算对话框居中位置
            int boxX = (240 - dialogBox.getWidth()) / 2;
            // Centers the box on a 240 by 320 area; for example, a 200 by 120 box gives boxX 20
            // and boxY 100.
            int boxY = (320 - dialogBox.getHeight()) / 2;
            // 绘制对话框背景
            graphics.drawImage(dialogBox, boxX, boxY, 0);
            // 绘制对话框文本
            graphics.setColor(255, 255, 255);
            graphics.setFont(TextRenderer.largeFont);
            // The text wraps within the box width minus 10, starting 8 px in from the left and 10
            // px down.
            TextRenderer.drawWrappedText(graphics, "开始新游戏将会以前的删除存档数据，是否确定？", dialogBox.getWidth() - 10, boxX + 8, boxY + 10, 18);
            graphics.drawString("确定", boxX + 10, boxY + dialogBox.getHeight() - 25, 0);
            // The cancel label ends 5 px inside the box's right edge, using the measured cancel
            // width.
            graphics.drawString("取消", boxX + dialogBox.getWidth() - cancelTextWidth - 5, boxY + dialogBox.getHeight() - 25, 0);
        }
        // 如果当前处于继续游戏无存档提示对话框状态，绘制提示框
        if (dialogState == 3) {
            // Uses the same centered box as state 2, with one centered button instead of two.
            int boxX = (240 - dialogBox.getWidth()) / 2;
            int boxY = (320 - dialogBox.getHeight()) / 2;
            graphics.drawImage(dialogBox, boxX, boxY, 0);
            graphics.setColor(255, 255, 255);
            graphics.setFont(TextRenderer.largeFont);
            TextRenderer.drawWrappedText(graphics, "对不起，您还没有任何存档信息，请先选择开始游戏。", dialogBox.getWidth() - 10, boxX + 8, boxY + 10, 18);
            // For example, boxX 20, box width 200 and cancelTextWidth 24 give x = 20 + (200 - 24) / 2
            // = 108.
            graphics.drawString("确定", boxX + (dialogBox.getWidth() - cancelTextWidth) / 2, boxY + dialogBox.getHeight() - 25, 0);
        }
    }

    /**
     * Up and down keys are ignored while any overlay is open. Confirm keys act on selectedIndex
     * only in state 0 and otherwise advance the overlay.
     */
    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case -13:
            // Codes -13 and -2 raise selectedIndex, moving the bar down; from 5 it wraps to 0.
            case -2:
                if (dialogState == 0) {
                    if (selectedIndex < 5) {
                        selectedIndex++;
                    } else {
                        selectedIndex = 0;
                    }
                    return;
                }
                return;
            case -12:
            // Codes -12 and -1 move the bar up; from 0 it wraps to 5.
            case -1:
                if (dialogState == 0) {
                    if (selectedIndex > 0) {
                        selectedIndex--;
                    } else {
                        selectedIndex = 5;
                    }
                    return;
                }
                return;
            case -10:
            case -6:
            // Codes -10, -6 and -5 act as confirm.
            case -5:
                if (dialogState == 0) {

                    switch (selectedIndex) {
                        case 0:
                            // A new game asks for confirmation only when a save exists with a
                            // stage above 1; otherwise it goes straight to state 1.
                            if (hasArchive) {
                                SaveData.instance.load();
                                int stage = SaveData.instance.getStage();
                                if (stage > 1) {
                                    dialogState = 2;
                                } else {
                                    dialogState = 1;
                                }
                            } else {
                                dialogState = 1;
                            }
                            break;
                        case 1:
                            // Continue loads the save and sets the current level to its stage,
                            // even for stages 0 and 1. Stages 2 to 6 open scene stage + 8, so
                            // stage 4 opens scene 12. Stages 0 and 1 show the no-save notice, and
                            // any other stage does nothing.
                            if (!hasArchive) {
                                dialogState = 3;
                            } else {
                                SaveData.instance.load();
                                Level.current.setLevel(SaveData.instance.getStage());
                                switch (SaveData.instance.getStage()) {
                                    case 0:
                                    case 1:
                                        dialogState = 3;
                                        return;
                                    case 2:
                                        SceneManager.setScene((byte) 10);
                                        return;
                                    case 3:
                                        SceneManager.setScene((byte) 11);
                                        return;
                                    case 4:
                                        SceneManager.setScene((byte) 12);
                                        return;
                                    case 5:
                                        SceneManager.setScene((byte) 13);
                                        return;
                                    case 6:
                                        SceneManager.setScene((byte) 14);
                                        return;
                                    default:
                                        return;
                                }
                            }
                            return;
                        case 2:
                            SceneManager.setScene((byte) 2);
                            return;
                        case 3:
                            SceneManager.setScene((byte) 3);
                            return;
                        case 4:
                            SceneManager.setScene((byte) 4);
                            return;
                        case 5:
                            // The last row quits through the midlet held by SceneManager.
                            SceneManager.midlet.quit();
                            return;
                        default:
                            return;
                    }
                } else if (dialogState == 2) {
                    // Confirming the overwrite resets save data at once, then moves to the warning
                    // image rather than starting the game.
                    SaveData.instance.saveDefaults();
                    dialogState = 1;
                } else if (dialogState == 3) {
                    dialogState = 0;
                } else if (dialogState == 1) {
                    // Confirm on the warning image resets the saves again, selects level 1 and
                    // opens scene 5.
                    SaveData.instance.saveDefaults();
                    Level.current.setLevel(1);
                    SceneManager.setScene((byte) 5);
                }
                return;
            // Key -7 backs out of states 2 and 3 to the plain menu; in state 0 it does nothing.
            case -7:
                if (dialogState == 2) {
                    dialogState = 0;
                    return;
                } else if (dialogState == 3) {
                    dialogState = 0;
                    return;
                } else if (dialogState == 1) {
                    // From the warning image, -7 also resets the saves and starts level 1, but
                    // opens scene 9 instead of scene 5.
                    SaveData.instance.saveDefaults();
                    Level.current.setLevel(1);
                    SceneManager.setScene((byte) 9);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void onKeyReleased(int keyCode) {

    }
}
