/*
 * Runs a closing dialogue scene and then returns to scene 0. update advances both sprites on every
 * second call. render draws according to phase, and onKeyPressed moves dialogIndex and phase
 * forward. Phase 0 shows the first two lines, phase 1 slides lastSprite in from the right, phase 2
 * shows the remaining lines, and phase 3 runs a rising image. Once sequenceDone is set, two door
 * images close over the screen and scene 0 is requested.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StreetStoryScreen extends com.DrabeNo.GameScene
{
	private Image background;
	private final String[] dialogueLines = {
			"\u541b\u9e4f\uff1a\u8299\u59b9\uff0c\u5982\u4eca\u7ef5\u9633\u771f\u541b\u5df2\u6b7b\uff0c\u4f60\u5b89\u606f\u5427\u3002",
			"\u541b\u9e4f\uff1a\u6de1\u6de1\u8299\u84c9\u6de1\u6de1\u8469\uff0c\u5c24\u5fc6\u4ed9\u59ff\u821e\u5e7d\u534e\u3002\u66fe\u7ecf\u6d6e\u68a6\u7eb7\u4e3a\u96ea\uff0c\u4e00\u70b9\u8840\u6cea\u6ef4\u6210\u82b1\u3002\u8299\u59b9\uff0c\u6211\u597d\u60f3\u4f60\uff01",
			"\u8299\u84c9\u59b9\u59b9\uff1a\u9e4f\u54e5\uff0c\u4f60\u4e00\u4e2a\u4eba\u5728\u81ea\u8a00\u81ea\u8bed\u4ec0\u4e48\u5462\uff1f\u4f60\u5988\u558a\u4f60\u56de\u5bb6\u5403\u996d\u5566\uff01",
			"\u541b\u9e4f\uff1a\u8299\u59b9\uff01\uff1f\u4f60\u662f\u4eba\u662f\u9b3c\uff1f\uff01",
			"\u8299\u84c9\u59b9\u59b9\uff1a\u563b\u563b\uff01\u6211\u5f53\u7136\u662f\u9b3c\u5566\uff01\u4f60\u6015\u4e0d\u6015\uff1f",
			"\u541b\u9e4f\uff1a\u54c8\u54c8\uff0c\u4e16\u4e0a\u54ea\u6709\u5982\u6b64\u53ef\u7231\u7684\u9b3c\u3002\u8299\u59b9\uff01\u5feb\u544a\u8bc9\u54e5\uff0c\u4f60\u662f\u5982\u4f55\u590d\u6d3b\u7684\uff1f",
			"\u8299\u84c9\u59b9\u59b9\uff1a\u4f60\u731c\u5462\uff1f",
			"\u541b\u9e4f\uff1a\u83ab\u975e...\u83ab\u975e\u4f60\u4fe1\u201c\u6751\u54e5\u201d\uff1f",
			"\u8299\u84c9\u59b9\u59b9\uff1a\u9519\u5566\uff0c\u5176\u5b9e\u4e0d\u4fe1\u6751\u54e5\u4e5f\u53ef\u4ee5\u6ee1\u72b6\u6001\u539f\u5730\u590d\u6d3b\u5462\uff01",
			"\u541b\u9e4f\uff1a\u6069\uff1f\u4e0d\u4f1a\u5427\uff0c\u544a\u8bc9\u54e5\uff0c\u8fd8\u6709\u4ec0\u4e48\u529e\u6cd5\u554a\uff1f",
			"\u8299\u84c9\u59b9\u59b9\uff1a\u563f\u563f\u3002\u5176\u5b9e\u662f\u81ea\u4ece\u6211\u73a9\u4e86OPHONE\u6e38\u620f\u201c\u5927\u5bb6\u6765\u627e\u832c\u201d\u540e\uff0c\u5c31\u53d1\u73b0\u81ea\u5df1\u62e5\u6709\u4e0d\u6b7b\u4e4b\u8eab\u5566\uff01",
			"\u541b\u9e4f\uff1a\u539f\u6765\u5982\u6b64\uff0c\u770b\u6765\u6211\u5fc5\u987b\u5230\u79fb\u52a8\u5546\u57ce\u53bb\u4e0b\u8f7d\u4e00\u4e2a\u201c\u5927\u5bb6\u6765\u627e\u832c\u201d\u4e86\uff0c\u6709\u4e86\u8fd9\u4e2a\u4ee5\u540e\u518d\u9047\u5230\u4ec0\u4e48\u7eaf\u9633\u771f\u541b\u4e5f\u4e0d\u4f1a\u5982\u6b64\u72fc\u72c8\u4e86\uff01",
			"\u8299\u84c9\u59b9\u59b9\uff1a\u5fc5\u987b\u7684\uff01",
			"\u541b\u9e4f\uff1a\u8299\u59b9\u653e\u5fc3\u3002\u54c8\u54c8\uff0c\u5149\u987e\u7740\u8bf4\u8bdd\u4e86\uff0c\u8d70\u966a\u54e5\u4e00\u8d77\u56de\u5bb6\u5403\u996d\u3002"
		};
	private int dialogIndex, phase;
	private Image talkBox;
	private com.DrabeNo.Sprite roleSprite, lastSprite;
	private Image doorUpImage, doorDownImage;
	private boolean sequenceDone;
	private Image zsImage, sImage;
	/**
	 * fallPos is the x at which lastSprite stops sliding. tick and blinkCount time phase 3,
	 * updateCounter paces the sprite frames, and shakeStep is the door speed.
	 */
	private int frameCounter, fallPos = 176, tick, blinkCount, updateCounter, shakeStep;
	/**
	 * The door halves start one screen height above and below the screen and move toward y 0.
	 */
	private int doorUpY = -320, doorDownY = 320, shakeCount;

	public StreetStoryScreen()
	{
		try
		{
			background = Image.createImage("/com/Story/street.png");
			roleSprite = new com.DrabeNo.Sprite("/com/Game/role.sprite", "/com/Game/role.png");
			lastSprite = new com.DrabeNo.Sprite("/com/Story/last.sprite", "/com/Story/last.png");
			doorUpImage = Image.createImage("/com/Ui/doorUp.png");
			doorDownImage = Image.createImage("/com/Ui/doorDown.png");
			zsImage = Image.createImage("/com/Story/zs.png");
			sImage = Image.createImage("/com/Story/s.png");
			talkBox = Image.createImage("/com/Ui/talkrect.png");
		}
		catch(Exception ex) { }
		if(com.DrabeNo.SceneManager.musicEnabled)
			com.DrabeNo.SoundManager.getInstance().play((byte)5);
	}

	public final void update()
	{
		updateCounter++;
		if(updateCounter >= 2){
			roleSprite.nextFrame();
			lastSprite.nextFrame();
			updateCounter = 0;
		}
	}

	public final void render(Graphics g)
	{
			g.setColor(0, 0, 0);
			g.fillRect(0,0,240, 320);
			g.setFont(TextRenderer.largeFont);
			g.drawImage(background, 0, 50, 0);
			// The sprites are painted before the phase code changes their position or sequence, so
			// those changes appear on the next render call.
			roleSprite.paint(g);
			lastSprite.paint(g);
			switch(phase)
			{
				case 0:
				    roleSprite.setPosition(89, 193);
					roleSprite.setSequence(18);
					g.drawImage(talkBox, 1, 199, 0);
					TextRenderer.drawMessageBox(g, dialogueLines[dialogIndex], 180, 29, 210);
				break;

				case 1:
					roleSprite.setSequence(17);
					frameCounter++;
					if(lastSprite.getSequence() != 0) lastSprite.setSequence(0);
					// Each render call places the sprite at x = 320 - 4*frameCounter, which
					// reaches 176 at frameCounter 36. If getX reports that x, the next call finds
					// it no longer above fallPos. That call parks the sprite at x 146, y 193 with
					// sequence 2 and opens phase 2.
					if(lastSprite.getX() > fallPos)
					{
						lastSprite.setPosition(320 - (frameCounter<<2), 233);
					}
					else
					{
						lastSprite.setPosition(fallPos-30, 193);
						lastSprite.setSequence(2);
						frameCounter = 0;
						phase = 2;
					}
				break;

				case 2:
                    g.drawImage(talkBox, 1, 199, 0);
					TextRenderer.drawMessageBox(g, dialogueLines[dialogIndex], 180, 29, 210);
				break;

				case 3:
					if(roleSprite.getSequence()!=3) roleSprite.setSequence(3);
					if(lastSprite.getSequence()!=1) lastSprite.setSequence(1);
					tick++;
					g.drawImage(zsImage, 46, 45, 0);
					// The image rises 2 pixels per call until tick reaches 60, at y 80. From then
					// on tick is reset to 60 each call, so the image stays at y 78 while
					// blinkCount counts 30 calls before sequenceDone is set.
					g.drawImage(sImage, (240-sImage.getWidth())/2, 200-(tick<<1), 0);
					if((tick<<1) >= 120)
					{
						tick = 60;
						blinkCount++;
						if(blinkCount >= 30)
						{
							sequenceDone = true;
							blinkCount = 0;
						}	
					}
				break;
			}
			
			// The doors start closing only after phase 3 has set sequenceDone.
			if(!sequenceDone) return;
			// At 8 pixels per call, both halves move 320 pixels in 40 calls. They then stay
			// clamped at 0 for ten counted calls before scene 0 is requested.
			shakeStep = 8;
			doorUpY += shakeStep;
			doorDownY -= shakeStep;
			if(doorUpY >= 0&&doorDownY <= 0)
			{
					shakeCount++;
					doorUpY = 0;
					doorDownY = 0;
					if(shakeCount >= 10)
					{
						shakeCount = 0;
						com.DrabeNo.SceneManager.setScene((byte)0);
					}
			}
			g.drawImage(doorUpImage, 0, doorUpY, 0);
			g.drawImage( doorDownImage, 0, doorDownY, 0);
	}

	public final void onKeyPressed(int actionId)
	{
		switch(actionId)
		{			
			case -5:
			case -6:
			case -10:
					if(phase == 0)
					{
						if(dialogIndex <= 0){
							dialogIndex++;
						}
						else
						{ 
							phase = 1;
							dialogIndex++;
						}
					}
					else
					if(phase == 2)
					if(dialogIndex<dialogueLines.length - 1)
					{
						dialogIndex++;
					}
					else{
						phase = 3;	
					}
				break;
		}
	}
}
