/*
 * Plays a short dialogue scene. The constructor loads a background, a talk box, a still image and
 * an animated sprite, and may start a music track. update counts ticks and advances the sprite
 * animation. render draws the scene and, depending on phase, the current dialogue line or the
 * closing stripes. onKeyPressed moves lineIndex and phase forward through phases 0 to 4. Phase 2
 * ends by itself when the sprite's sequence 1 reaches its last frame, and phase 4 requests scene
 * 6.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * BirdmanStoryScreen - Birdman story dialogue scene
 */
public final class BirdmanStoryScreen extends com.DrabeNo.GameScene
{
	private Image bgImage;
	private Image talkBox;
	private Image birdImage;
	/**
	 * There are three lines. Index 0 is shown in phase 0, index 1 in phase 1, and index 2 from
	 * phase 3 on.
	 */
	private final String[] dialogueLines = {
			"\u541b\u9e4f\uff1a\u5207\uff01\u521a\u90a3\u53ea\u6241\u6bdb\u755c\u751f\u7adf\u7136\u8fd8\u81ea\u79f0\u8759\u8760\u4fa0\uff0c\u5b8c\u5168\u60b2\u5267\u554a\uff01",
			"\uff1f\uff1f\uff1f\uff1a\u54fc\u54fc\uff0c\u4e0d\u77e5\u5929\u9ad8\u5730\u539a\u7684\u5c0f\u5b50\u3002\u4e0d\u8fc7\u4ed6\u80fd\u5e72\u6389\u8759\u8760\u7537\uff0c\u4e5f\u786e\u5b9e\u6709\u70b9\u5b9e\u529b\uff0c\u563f\u563f\uff0c\u5c31\u8ba9\u4ed6\u518d\u56a3\u5f20\u4e00\u4f1a\u3002",
			"\u541b\u9e4f\uff1a\u6069\uff1f\u597d\u8c61\u6709\u4eba\u5728\u8bf4\u6211\u574f\u8bdd\uff1f\u7b97\u4e86\uff0c\u8fd8\u662f\u627e\u7ef5\u9633\u795e\u541b\u8981\u7d27\u3002\u597d\uff01\u7ee7\u7eed\u51fa\u53d1\uff01"
	};
	private com.DrabeNo.Sprite birdSprite;
	private int lineIndex, phase, animCounter;
	/**
	 * While this is -1, render skips the dialogue and the sprite, and key presses are ignored.
	 * update sets it to 0 once tick reaches 5.
	 */
	private byte state = -1;
	/**
	 * flashX is the width of each closing stripe and grows by one per render call in phase 4.
	 */
	private int flashX = 0, tick;

	public BirdmanStoryScreen()
	{
		// Any loading exception is ignored, so the image or sprite from the failing call, and
		// every one after it, stays null.
		try {
			bgImage = Image.createImage("/com/Story/st3.png");
			talkBox = Image.createImage("/com/Ui/talkrect.png");
			birdImage = Image.createImage("/com/Story/jp.png");
			birdSprite = new com.DrabeNo.Sprite("/com/Story/s2birdman.sprite", "/com/Story/s2birdman.png");
		} catch(Exception e){}

		if(com.DrabeNo.SceneManager.musicEnabled)
			com.DrabeNo.SoundManager.getInstance().play((byte)7);
	}

	public final void update()
	{
		tick++;
		animCounter++;
		if(tick >= 5) state = 0;
		// The sprite advances one frame every second update call.
		if(animCounter >= 2){
			birdSprite.nextFrame();
			animCounter = 0;
		}
	}

	public final void render(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0,0,240, 320);
		g.setFont(TextRenderer.largeFont);
		g.drawImage(bgImage, 0, 50, 0);
		g.drawImage(birdImage, 124, 148, 0);
		
		// This early return also skips the birdSprite.paint call at the end.
		if(state != 0) return;
		switch(phase)
		{
			case 0: // Dialog line 0
				birdSprite.setPosition(165, 119);
				birdSprite.setSequence(0);
				g.drawImage(talkBox, 1, 199, 0);
				TextRenderer.drawMessageBox(g, dialogueLines[lineIndex], 180, 29, 210);
			break;

			case 1: // Birdman appeared and waiting for dialog
				g.drawImage(talkBox, 1, 199, 0);
				TextRenderer.drawMessageBox(g, dialogueLines[lineIndex], 180, 29, 210);
			break;

			// The first render call here switches to sequence 1, and later calls wait for its last
			// frame. With 6 frames, getFrame 5 gives 5+1 >= 6, so the sprite is hidden and phase 3
			// begins. No talk box is drawn meanwhile.
			case 2: // Birdman plays sequence 1, then is hidden
				if(birdSprite.getSequence() != 1){
					birdSprite.setSequence(1);
				} else {
					if(birdSprite.getFrame() + 1 >= birdSprite.getFrameCount()){
						birdSprite.setVisible(false);
						phase = 3;
					}
				}
			break;

			case 3: // Birdman hidden, remaining dialog
				g.drawImage(talkBox, 1, 199, 0);
				TextRenderer.drawMessageBox(g, dialogueLines[lineIndex], 180, 29, 210);
			break;

			// Draws 20 stripes at x = 0, 20, ..., 380, each flashX wide, in the current color. On
			// the 21st render call flashX is 21 > 20, and scene 6 is requested.
			case 4: // All text shown, stripe transition to scene 6
				int nextNum = 20;
				int w = 0;
				int h = 480;
				
				flashX++;
				for(int i = 0; i < nextNum; i++) {
					g.fillRect(i * nextNum, w, flashX, h);
				}
				if(flashX > nextNum)
					com.DrabeNo.SceneManager.setScene((byte)6);
			break;
		}
		
		birdSprite.paint(g);
	}

	public final void onKeyPressed(int actionId)
	{
		switch(actionId)
		{      
			case -5:
			case -6:
			case -10:
					if(state == 0){
						if(lineIndex == 0 && phase == 0){
							phase = 1;
							lineIndex++;
						} else
						if(lineIndex == 1 && phase == 1){
							phase = 2;
							lineIndex++;
						} else
						if(phase == 3){
							if(lineIndex+1 < dialogueLines.length){
								lineIndex++;
							} else {
								phase = 4;
							}
						}
					}
				break;
		}
	}
}
