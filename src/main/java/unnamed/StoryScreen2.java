/*
 * Plays a short scripted dialogue over a background image, then wipes to scene 6. update() counts
 * frames and, after 5, moves phase from -1 (portrait only) to 0, which adds the talk box and the
 * current line. Key presses only advance the line in phase 0. A press on the last line sets
 * ending, and render() then runs the wipe and switches scenes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.DrabeNo.GameScene;

public final class StoryScreen2 extends GameScene
{
	// 文字
	private final String[] talk = { "？？？：哈哈，贾君鹏！！！我们又见面了！",
			"君鹏：你…你是，纯阳神君！",
			"纯阳神君：哈哈哈哈！想不到你还有几分眼力！即知我名，那想必你也该知道我的手段！",
			"君鹏：对不起，你OUT啦！",
			"纯阳神君：狂妄小儿！我要让你知道老狗也有几颗牙！！！", };
	
	// 说话语句索引
	private int lineIndex;
	
	// 背景图片
	private Image background;
	
	private Image talkBox;
	/**
	 * -1 shows the portrait only; 0 also shows dialogue and accepts keys.
	 */
	private byte phase = -1;

	// 暂停时间
	private int pauseTime;
	
	private Image talkImage;
	
	// 过场遮罩宽度
	private int wipeWidth = 0;
	
	// 是否开始过场
	private boolean ending;
	

	public StoryScreen2()
	{					
		try
		{
			background = Image.createImage("/com/Story/st3.png");
			talkBox = Image.createImage("/com/Ui/talkrect.png");
			talkImage = Image.createImage("/com/Story/s4img1.png");	
		} 
		catch(Exception e)
		{
			
		}	
		
		// Track 7 plays only when the global music setting is on.
		if(com.DrabeNo.SceneManager.musicEnabled)
			com.DrabeNo.SoundManager.getInstance().play((byte) 7);
	}
	
	// 更新
	public void update()
	{	
		pauseTime = pauseTime + 1;
		
		// Sets phase on every call from the fifth on; it never goes back to -1.
		if(pauseTime >= 5)
			phase = 0;
	}

	// 渲染
	public void render(Graphics g)
	{			
		// 清屏
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 240, 320);
		
		// 设置字体
		g.setFont(TextRenderer.largeFont);
		
		// 渲染背景
		g.drawImage(background, 0, 50, 0);
		
		// 人物
		if(phase == -1)
		{
			
			g.drawImage(talkImage, 75, 130, 0);

		}
		
		// 字幕
		else if(phase == 0)
		{
			g.drawImage(talkImage, 75, 130, 0);

			g.drawImage(talkBox, 1, 199, 0);
			
			TextRenderer.drawMessageBox(g, talk[lineIndex], 180, 29, 210);
			
			// 过场遮罩
			if(ending)
			{
				// Each render widens 20 black strips, set 20 px apart, by 1 px. Once wipeWidth passes
				// 20 they overlap, the screen is covered and scene 6 is set.
				wipeWidth++;
				for(int i=0;i<20;i++)
				{
					g.fillRect(20 * i, 0, wipeWidth, 480);
				}
				if(wipeWidth > 20)
				{
					com.DrabeNo.SceneManager.setScene((byte) 6);
				}
			}
		}
	}		
	
	// 点击事件
	public void onKeyPressed(int keyCode)
	{
		switch(keyCode)
		{
			case -5:
			case -6:
			case -10:
				if(phase == 0)
				{
					// Stops at the last line instead of wrapping around; one more press starts the
					// wipe.
					if(lineIndex + 1 < talk.length)
						lineIndex++;
					else
						ending = true;
				}
				break;
		}
	}
}
