/*
 * Shows one full-screen help image per page and pages through them with two soft keys. Only keys
 * -6 and -7 are handled. Going forward from the last page leaves for scene 5, and going back from
 * the first page stays on page 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.DrabeNo.GameScene;

/**
 * Five help pages, numbered 0–4 by page.
 */
public final class TeachScreen extends GameScene
{
	// 说明图
	private Image imgFirst;
	private Image imgSecond;
	private Image imgThird;
	private Image imgFourth;
	private Image imgFifth;
	
	// 页面
	private byte page;

	public TeachScreen()
	{
		try
		{
			imgFirst = Image.createImage("/com/Ui/teach0.png");
			imgSecond = Image.createImage("/com/Ui/teach1.png");
			imgThird = Image.createImage("/com/Ui/teach2.png");
			imgFourth = Image.createImage("/com/Ui/teach3.png");
			// A failed load leaves later images null and is silently ignored.
			imgFifth =  Image.createImage("/com/Ui/teach4.png");
			
		}
		catch (Exception e) 
		{
			
		}

	}

	// 更新
	public void update()
	{

	}

	// 渲染
	public void render(Graphics g)
	{
		// 渲染背景
		if (page == 0)
			g.drawImage(imgFirst, 0, 0, 0);

		else if (page == 1)
			g.drawImage(imgSecond, 0, 0, 0);

		else if(page == 2)
			g.drawImage(imgThird, 0, 0, 0);
		else if(page == 3)
			g.drawImage(imgFourth, 0, 0, 0);
		else if(page == 4)
			g.drawImage(imgFifth, 0, 0, 0);

	}

	// 点击事件
	public void onKeyPressed(int keyCode)
	{
		switch (keyCode)
		{
		case -6:
			if (page > 0)
			{
				page--;
			}
			else
			{
				// Going back from page 0 keeps it at 0.
				page = 0;
			}
			break;
		case -7:
			if (page < 4)
			{
				page++;
			} 
			else
			{
				// Pressing forward on the last page leaves the help screen instead of wrapping to
				// page 0.
				com.DrabeNo.SceneManager.setScene((byte) 5);
			}
			break;
		}
	}
}
