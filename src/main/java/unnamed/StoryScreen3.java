/*
 * Plays a two-phase cutscene. Phase 0 shakes a background, animates a boss, flies a bat in and
 * pages through storyLines. Phase 1 wipes into a second image, pages through farewellLines and
 * then switches to scene 6. update only advances frameCounter and moves both sprites to their next
 * frame every third call, while render both draws and advances the step machine, so the pacing
 * assumes render runs about once per update. onKeyPressed uses confirm keys to advance lines or
 * set finished, and finished together with wipeOffset drives the striped wipes.
 */
package unnamed;

import com.DrabeNo.GameScene;
import com.DrabeNo.SceneManager;
import com.DrabeNo.SoundManager;
import com.DrabeNo.Sprite;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StoryScreen3 extends GameScene {
    /**
     * 0 for the boss scene and 1 for the farewell scene; it switches to 1 only when the phase 0
     * wipe completes.
     */
    private byte phase;
    /**
     * Sub-state within the phase. render advances it from 0 to 4 in phase 0 and from 0 to 1 in
     * phase 1; the key handler only moves it from 2 to 3.
     */
    private int step = 0;
    private Sprite bossSprite;
    private Sprite bianfuSprite;
    private Image story2Image;
    private Image bg1Image;
    private Image talkRect;
    /**
     * Index into the array for the current phase; reset to 0 when phase 1 starts.
     */
    private int lineIndex = 0;

    // 第一幕对话内容
    private final String[] storyLines = new String[]{
            "绵阳神君：哼，贾君鹏！10年前的恩怨如今我便要你十倍奉还！蝠王何在！",
            "蝙蝠侠：恭喜神君伤愈出关！不知神君此番有何吩咐？",
            "绵阳神君：老夫这十余年闭关养伤期间，足可谓卧薪尝胆！如今伤势痊愈，老夫定要让那炸弹小子死无葬身之地!",
            "蝙蝠侠： 神君息怒，如今神君伤势初愈，实在不宜大动肝火。",
            "绵阳神君：哎，蝠王所言极是。如今老夫元气未复，若是那贾君鹏趁机落井下石，后果难料啊！",
            "蝙蝠侠：不劳神君费心，属下愿领魔怪数百，前往将其绞杀。",
            "绵阳神君：好！如此便有劳蝠王，事成之后，本座自有重赏！"
    };

    // 第二幕对话内容
    private final String[] farewellLines = new String[]{
            "君鹏：甲马丛中立命，刀枪队里为家，坟场堆旁摆酒，杀人便是生涯哎，多年不出手，寂寞啊！",
            "芙蓉妹妹：君鹏哥哥，你不会寂寞了！ ",
            "君鹏：莫非芙妹能为哥排除寂寞？",
            "芙蓉妹妹：不是的，君鹏哥，我听人说，昨天海加尔山那边黑风呼啸，山摇地动，恐怕是绵阳神君出关了！",
            "君鹏：哦？绵阳神君的伤居然这么快就好了。",
            "芙蓉妹妹：是啊，哥！听人说，海加尔山附近的怪物都活跃起来了呢！哎，以后我怎么去山上采蘑菇啊！",
            "君鹏：哼！芙妹别怕，有哥在，管把那绵阳神君打的屁滚尿流！",
            "芙妹：君鹏哥！你好酷，啊啊啊！我要晕了！",
            "君鹏：不要迷恋哥，哥只是个传说！好了，哥这就出发了！"
    };

    /**
     * Counts update calls. render resets it when a step begins, so each timed step measures from
     * its own start.
     */
    private int frameCounter = 0;
    /**
     * The sprites advance one frame every 3 updates.
     */
    private int animTick;
    /**
     * Vertical offset of the phase 0 background; 50 is the resting position that is restored after
     * the shake.
     */
    private int scrollY = 50;
    /**
     * Set when confirm is pressed on the last line of the current phase, which starts the outgoing
     * wipe.
     */
    private boolean finished;
    /**
     * Width of every wipe bar, carried across phases. Phase 0 leaves it at 21, and phase 1 counts
     * it back down to 0 before any dialogue shows.
     */
    private int wipeOffset = 0;

    public StoryScreen3() {
        if (SceneManager.musicEnabled) {
            SoundManager.getInstance().play((byte) 7);
        }
        phase = 0;
        bossSprite = new Sprite("/com/Story/boss.sprite", "/com/Story/myzj.png");
        bianfuSprite = new Sprite("/com/Story/bianfu.sprite", "/com/Story/bianfu.png");
        try {
            bg1Image = Image.createImage("/com/Story/bg1.png");
            story2Image = Image.createImage("/com/Story/story2.png");
            talkRect = Image.createImage("/com/Ui/talkrect.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void update() {
        frameCounter++;
        animTick++;
        if (animTick >= 3) {
            animTick = 0;
            bossSprite.nextFrame();
            bianfuSprite.nextFrame();
        }
    }

    /**
     * Changes wipeOffset by one per call, then fills 20 bars spaced 20 px apart in the current
     * color, each wipeOffset wide. At 10 the screen shows half-width stripes; from 20 up the bars
     * touch and cover the full height.
     */
    private void drawWipe(Graphics graphics, int width, boolean reverse) {
        if (reverse) {
            wipeOffset--;
        } else {
            wipeOffset++;
        }
        for (int col = 0; col < 20; col++) {
            graphics.fillRect(col * 20, 0, wipeOffset, 320);
        }
    }

    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case -10:
            case -6:
            case -5:
                switch (phase) {
                    case 0:
                        if (step == 2) {
                            if (lineIndex == 0) {
                                lineIndex++;
                                frameCounter = 0;
                                step = 3;
                            }
                        }
                        // Presses during steps 0, 1 and 3 do nothing. In step 4 each press shows
                        // the next line; on the last line it sets finished instead.
                        if (step == 4) {
                            if (lineIndex < storyLines.length - 1) {
                                lineIndex++;
                                return;
                            } else {
                                finished = true;
                                return;
                            }
                        }
                        return;
                    case 1:
                        if (step == 1) {
                            if (lineIndex < farewellLines.length - 1) {
                                lineIndex++;
                                return;
                            } else {
                                finished = true;
                                return;
                            }
                        }
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    public final void render(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setFont(TextRenderer.largeFont);
        switch (phase) {
            case 0:
                graphics.drawImage(bg1Image, 0, scrollY, 0);
                switch (step) {
                    case 0:
                        // Each render moves the background 3 px down on even frame counts and 3 px
                        // up on odd ones, which makes it shake. After 30 frames it returns to 50
                        // and the boss step begins.
                        if (frameCounter % 2 == 0) {
                            scrollY += 3;
                        } else {
                            scrollY -= 3;
                        }
                        if (frameCounter >= 30) {
                            scrollY = 50;
                            step = 1;
                            frameCounter = 0;
                        }
                        bossSprite.setVisible(false);
                        break;
                    case 1:
                        bossSprite.setVisible(true);
                        bossSprite.setPosition(69, 192);
                        // The first render here starts sequence 0. Once its last frame is reached,
                        // the boss switches to sequence 1 and its speech begins.
                        if (bossSprite.getSequence() != 0) {
                            bossSprite.setSequence(0);
                            break;
                        } else if (bossSprite.getFrame() + 1 >= bossSprite.getFrameCount()) {
                            step = 2;
                            bossSprite.setSequence(1);
                            break;
                        } else {
                            break;
                        }
                    case 2:
                        bossSprite.setSequence(1);
                        graphics.drawImage(talkRect, 1, 199, 0);
                        TextRenderer.drawMessageBox(graphics, storyLines[lineIndex], 180, 29, 210);
                        // Holding frameCounter at 0 while waiting for the key keeps the bat's
                        // flight timer at zero until step 3 starts.
                        frameCounter = 0;
                        break;
                    case 3:
                        if (frameCounter <= 32) {
                            if (bianfuSprite.getSequence() != 0) {
                                bianfuSprite.setSequence(0);
                            }
                            // For example, frame 0 places the bat at (36, 99) and frame 32 at
                            // (108, 123): a 3:1 path scaled by 75/100.
                            bianfuSprite.setPosition((48 + frameCounter * 3) * 75 / 100, (132 + frameCounter) * 75 / 100);
                            break;
                        } else if (bianfuSprite.getSequence() != 3) {
                            bianfuSprite.setSequence(3);
                            break;
                        } else if (bianfuSprite.getFrame() + 1 >= bianfuSprite.getFrameCount() && bianfuSprite.getSequence() != 4) {
                            bianfuSprite.setSequence(4);
                            bianfuSprite.setPosition(108, 138);
                            step = 4;
                            break;
                        } else {
                            break;
                        }
                    case 4:
                        graphics.drawImage(talkRect, 1, 199, 0);
                        TextRenderer.drawMessageBox(graphics, storyLines[lineIndex], 180, 29, 210);
                        break;
                }
                bossSprite.paint(graphics);
                bianfuSprite.paint(graphics);
                // The wipe runs only once finished is set on the last line. It takes 21 renders to
                // move wipeOffset from 0 to 21; then phase 1 starts with step, lineIndex and
                // finished reset.
                if (lineIndex >= storyLines.length - 1 && finished) {
                    drawWipe(graphics, 320, false);
                    if (wipeOffset >= 21) {
                        wipeOffset = 21;
                        lineIndex = 0;
                        step = 0;
                        finished = false;
                        phase = 1;
                    }
                    return;
                }
                return;
            case 1:
                graphics.drawImage(story2Image, 0, 50, 0);
                switch (step) {
                    case 0:
                        // The reverse wipe counts from 21 down to 0 to reveal the second image;
                        // key presses are ignored until step 1.
                        if (wipeOffset > 0) {
                            drawWipe(graphics, 320, true);
                            return;
                        } else {
                            step = 1;
                            return;
                        }
                    case 1:
                        graphics.drawImage(talkRect, 1, 199, 0);
                        TextRenderer.drawMessageBox(graphics, farewellLines[lineIndex], 180, 29, 210);
                        if (finished) {
                            drawWipe(graphics, 320, false);
                            // The outgoing wipe takes 21 renders, moving wipeOffset from 0 past
                            // 20, before scene 6 opens.
                            if (wipeOffset > 20) {
                                SceneManager.setScene((byte) 6);
                                return;
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }
}
