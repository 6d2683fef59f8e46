package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.DrabeNo.GameScene;
import com.DrabeNo.SceneManager;
import com.DrabeNo.SoundManager;
import com.DrabeNo.Sprite;

public final class StoryScene extends GameScene
{

    private Image talkBox;
    private Image background;
    private Image figure;
    private Image panel;
    private Sprite actor;

    private int counter=0;
    /**
     * The background's resting y is 50. During step 1 it alternates with 53 to shake the picture.
     */
    private int backgroundY=50;
    /**
     * Starts at 0 and changes by one on each drawStripes call. It grows past 20 in steps 2 and 5
     * and shrinks back to 0 in step 3.
     */
    private int stripeWidth=0;
    private int step;
    /**
     * This counter grows on every update but is only checked and reset in step 1.
     */
    private int animTimer;
    private int tick;
    private byte phase = -1;
    private int lineIndex;

    /**
     * The dialogue lines are shown one at a time. Indexes 0 to 3 come before the sprite step and 4
     * onward after it.
     */
    private final String[] lines = {
            "\u7eaf\u9633\u795e\u541b\uff1a\u4e0d\u53ef\u80fd\uff01\uff01\uff01\u554a\uff01\uff01\u4f60\u662f\u6253\u8d25\u4e0d\u4e86\u6211\u7684\uff01\uff01\uff01",
            "\u541b\u9e4f\uff1a\u5bf9\u4e0d\u8d77\u3002\u4e00\u5207\u7686\u6709\u53ef\u80fd\u3002",
            "\u7eaf\u9633\u795e\u541b\uff1a\u4f60\uff01\u4f60\u90a3\u662f\u4ec0\u4e48\u773c\u795e\uff01\uff01\uff01\u554a\uff01\u6211\u53d7\u4e0d\u4e86\u4e86\uff0c\u597d\uff01\u6211\u5c31\u8ba9\u4f60\u77e5\u9053\u4ec0\u4e48\u624d\u662f\u771f\u6b63\u7684\u70b8\u5f39\uff01\u54c8\u54c8\u54c8\uff01",
            "\u7eaf\u9633\u795e\u541b\uff1a\u8fd9\u62db\u8001\u592b\u672c\u6765\u662f\u7528\u6765\u5bf9\u4ed8\u7ef5\u9633\u795e\u541b\u7684\uff01\u54fc\uff0c\u5c31\u8ba9\u4f60\u89c1\u8bc6\u4e0b\u6211\u7684\u7ec8\u6781\u827a\u672f\uff01\u706b\u76fe\uff01\u706b\u708e\u7131\u71da\u4e4b\u672f\uff01\u559d\uff01\uff01\uff01",
            "\u541b\u9e4f\uff1a\u8299\u59b9\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01",
            "\u8299\u84c9\u59b9\u59b9\uff1a\u5475\u5475\uff0c\u6211\u5176\u5b9e\u4e5f\u4e0d\u662f\u90a3\u4e48\u7b28\u561b\u3002\u7ec8\u4e8e\u5e2e\u4e0a\u9e4f\u54e5\u4e00\u6b21\u3002",
            "\u541b\u9e4f\uff1a\u545c\uff01\u545c\uff01\u8c01\u8bf4\u4f60\u7b28\uff0c\u5176\u5b9e\u6211\u624d\u7b28\uff0c\u662f\u6211\u65e0\u80fd\uff0c\u4e0d\u80fd\u4fdd\u62a4\u4f60\uff01",
            "\u8299\u84c9\u59b9\u59b9\uff1a\u9e4f..\u54e5\uff0c\u54b3\uff0c\u54b3\uff0c\u54b3\u2026\u4f60\u4e0d\u8981\u96be\u8fc7\u4e86\uff01\u8fd8\u6709\u66f4\u91cd\u8981\u7684\u4f7f\u547d\u7b49\u7740\u4f60\u53bb\u5b8c\u6210\uff01",
            "\u541b\u9e4f\uff1a\u53ef\u662f..\u6211\u8fde\u4f60\u90fd\u4fdd\u62a4\u4e0d\u4e86\uff0c\u8fd8\u5982\u4f55\u53bb\u548c\u7ef5\u9633\u795e\u541b\u6597\u5462\uff01\uff1f",
            "\u8299\u84c9\u59b9\u59b9\uff1a\u9e4f\u54e5\uff0c\u5728\u6211\u5fc3\u91cc\u4f60\u6c38\u8fdc\u662f\u94c1\u8840\u7eaf\u7237\u4eec!\u53bb\u6253\u5012\u7ef5\u9633\u795e\u541b\u597d\u5417,\u5c31\u5f53\u8fd9\u662f\u6211\u6700\u540e\u7684\u5fc3\u613f\uff01\u6211\u2026",
            "\u541b\u9e4f\uff1a\u8299\u59b9\uff01\uff01\u4f60\u4ec0\u4e48\u554a,\u4f60\u8bf4\u5b8c\u554a\uff01\uff01\u4f60\u4e0d\u8981\u79bb\u5f00\u6211\u554a\uff01\u8299\u59b9\uff01\uff01\u8299\u59b9\uff01\uff01\u8299\u59b9\uff01\uff01\u4f60\u8bf4\u8bdd\u554a\uff01\uff01",
            "\u541b\u9e4f\uff1a\u8299\u59b9\uff01\uff01\u4f60\u653e\u5fc3!\u6211\u4e00\u5b9a\u4f1a\u5b8c\u6210\u4f60\u7684\u5fc3\u613f\u7684!\u7ef5\u9633\u795e\u541b\uff0c\u4f60\u7b49\u7740\uff0c\u6211\u4e0d\u4f1a\u653e\u8fc7\u4f60\u7684\uff01"
    };

    public StoryScene()
    {

        // Any failure here is swallowed, leaving the affected images or the sprite null.
        try {
            this.talkBox = Image.createImage("/com/Ui/talkrect.png");
            this.background =Image.createImage("/com/Story/st3.png");
            this.figure = Image.createImage("/com/Story/s4img1.png");
            this.panel = Image.createImage("/com/Story/jpanfu.png");
            this.actor = new Sprite("/com/Story/story5.sprite","/com/Story/story5.png");
        }catch (Exception e){}
        if(SceneManager.musicEnabled)
        SoundManager.getInstance().play((byte)6);
    }

    @Override
    public void update()
    {
        tick++;
        // Every fifth update sets phase to 0. It never returns to -1, so repeating this has no
        // further effect.
        if(tick>=5){this.phase=0;tick=0;}
        animTimer++;

        // In step 1, animTimer runs 1, 2, 1, 2, ... The odd value moves the background to 53 and
        // the even value puts it back at 50 and advances the sprite one frame. The result is one
        // shake and one frame every two updates.
        if (step==1){if(animTimer%2==1){
            this.backgroundY=this.backgroundY+3;
        }
        else
            backgroundY=50;

            if(animTimer>=2){
                this.actor.nextFrame();
                animTimer=0;
            }
        }
    }

    @Override
    public void render(Graphics g)
    {

        g.setColor(0,0,0);
        g.fillRect(0,0, 240, 320);
        g.setFont(TextRenderer.largeFont);



            g.drawImage(background, 0, this.backgroundY,0);
            // The actor is hidden on every render, and only step 1 makes it visible again before
            // the paint at the end.
            this.actor.setVisible(false);

        if(this.phase==-1){
            g.drawImage(figure,83,128,0);
        }else if(this.phase==0){



            switch (step){

                case 0:
                    g.drawImage(figure,83,128,0);
                    g.drawImage(talkBox,1,199,0);
                    TextRenderer.drawMessageBox(g,this.lines[lineIndex],180,29,210);
                    break;
                case 1:
                    this.actor.setVisible(true);
                    this.actor.setPosition(120,128);
                    // On the first render in step 1 the sequence is set to 0. On later renders,
                    // once the current frame is the last, the actor hides, the background resets
                    // and step 2 begins.
                    if(this.actor.getSequence()!=0){
                    this.actor.setSequence(0);
                    }
                    else{
                        if((this.actor.getFrame()+1)<this.actor.getFrameCount()){
                        }else {
                            this.actor.setVisible(false);
                            backgroundY=50;
                           step=2;
                        }
                    }
                    break;
                case 2:
                    // Stripe width changes once per render, not per update. At width 21 the
                    // 20-pixel spacing covers the 240-pixel screen, and that is when step 3
                    // begins.
                    drawStripes(g,320,false);
                    if(stripeWidth>20){
                        step=3;

                    }
                    break;
                case  3:

                    drawStripes(g,320,true);
                    // Once the stripes shrink back to 0, the width is pinned there so step 5 can
                    // widen them again from 0.
                    if(stripeWidth<=0){
                        stripeWidth=0;
                        this.step=4;
                    }
                    break;
                case 4:
                    g.drawImage(this.panel,83,128,0);
                    g.drawImage(talkBox,1,199,0);
                    TextRenderer.drawMessageBox(g,this.lines[lineIndex],180,29,210);
                    break;
                case 5:
                    drawStripes(g,320,false);
                    if(stripeWidth>20) {

                        // This fires once stripeWidth reaches 21. The missing break only falls
                        // into the empty default case.
                        SceneManager.setScene((byte) 6);
                    }
                default:break;
            }



            // The actor is painted on every render in phase 0, and it stays hidden in every step
            // except 1.
            this.actor.paint(g);

        }

    }

    private void drawStripes(Graphics g,int height,boolean down)
    {
        if(down){
            this.stripeWidth--;
        }
        else {
            this.stripeWidth++;

        }
       // Draws 20 full-height bars at x 0, 20, ..., 380, each stripeWidth pixels wide. The height
       // argument is not used.
       for(int i=0;i<20;i++){
          g.fillRect(20*i,0,this.stripeWidth,320);
        }


    }

    @Override
    public void onKeyPressed(int keyCode)
    {
        switch (keyCode){
            case -10:
            case -6:
            case -5:
                // Keys act only once phase is 0. In step 0, presses advance lineIndex from 0 to 3,
                // and the next press starts the sprite step with lineIndex set to 4. In step 4,
                // presses advance up to the last index, 11 of 12 lines, and one more press moves
                // to step 5.
                if(this.phase==0){if(step==0){

                if(lineIndex<3){lineIndex++;}
                else {step=1;lineIndex=4;}}else
                if(step==4){
                 if(lineIndex+1<this.lines.length)lineIndex++;else step=5 ;
                }}
                break;
                default:break;

        }

    }


}
