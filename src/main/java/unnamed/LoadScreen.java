/*
 * Shows a loading screen: a black striped mask shrinks away over the background, then a progress
 * bar grows at random, and the game images are loaded before the next scene starts. render()
 * drives the reveal by shrinking maskWidth, and update() does nothing until revealed is set. The
 * first update after the reveal loads the shared images into GameImages.instance, chosen partly by
 * the current level. When the bar is full, scene 1 is set.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.DrabeNo.GameScene;

public final class LoadScreen extends GameScene
{
	// 背景图片
	private Image bg;
	
	private Image overlay;
	private Random rand = new Random();

	private boolean revealed;
	
	// 遮罩
	private int maskWidth = 21;
	
	/**
	 * Visible width in pixels of the bar image; stored as a short, so the compound add below
	 * narrows the int result.
	 */
	private short barWidth;
	

	public LoadScreen()
	{						
		try
		{
			bg = Image.createImage("/com/Ui/loadbg.png");
		    overlay = Image.createImage("/com/Ui/loadline.png");
		    
		    // Created here so update() can fill its fields later; any load failure in this block
		    // is silently ignored.
		    GameImages.instance = new GameImages();
		} 
		catch (Exception e){}
	}

	// 更新
	public void update()
	{
		if(revealed == true)
		{
			if (barWidth < overlay.getWidth()) 
			{
				// Grows by a random step taken modulo 25, so the bar's fill time varies from run
				// to run.
				barWidth += Math.abs(rand.nextInt()) % 25;
			}
			else
			{
				barWidth = (short)overlay.getWidth();
				// The bar is clamped to the image width on the call that finishes it, and that
				// same call switches scenes.
				com.DrabeNo.SceneManager.setScene((byte) 1);
			}
			
			// 加载游戏图片
			while(!GameImages.instance.loaded)
			{
				GameImages images = GameImages.instance;
				try
				{
					images.flameImage = Image.createImage("/com/Game/flame.png");
					images.itemImage = Image.createImage("/com/Game/item.png");
					images.bombImage = Image.createImage("/com/Game/bomb.png");
					images.powerImage = Image.createImage("/com/Game/powerline.png");
					images.doorUpImage = Image.createImage("/com/Ui/doorUp.png");
					images.doorDownImage = Image.createImage("/com/Ui/doorDown.png");
					images.winImage = Image.createImage("/com/Game/win.png");
					images.gameOverImage = Image.createImage("/com/Game/gameover.png");
					images.statusBarImage = Image.createImage("/com/Game/title.png");
					images.numbersImage = Image.createImage("/com/Game/numbers.png");
					images.panelImage = Image.createImage("/com/Ui/menu.png");
					images.transformImage = Image.createImage("/com/Ui/bianshen.png");
					
					// 根据关卡加载怪物图片
					switch(Level.current.getLevel())
					{
					case 1:
						images.slimeImage = Image.createImage("/com/Game/monster1.png");
						break;
					case 2:
						images.slimeImage = Image.createImage("/com/Game/monster1.png");
						images.ghostImage = Image.createImage("/com/Game/ghost.png");
						images.hudBar = Image.createImage("/com/Game/bathead.png");
						break;
					case 3:
						images.ghostImage = Image.createImage("/com/Game/ghost.png");
						images.dragonImage = Image.createImage("/com/Game/dragon.png");
						images.pigImage = Image.createImage("/com/Game/pig.png");
						break;
					case 4:
						images.dragonImage = Image.createImage("/com/Game/dragon.png");
						images.pigImage = Image.createImage("/com/Game/pig.png");
						images.hudBar = Image.createImage("/com/Game/birdhead.png");
						images.spiderImage = Image.createImage("/com/Game/zhizhu.png");
						break;
					case 5:
						images.dragonImage = Image.createImage("/com/Game/dragon.png");
						images.pigImage = Image.createImage("/com/Game/pig.png");
						images.soldierImage = Image.createImage("/com/Game/kaijiabing.png");
						break;
					case 6:
						images.dragonImage = Image.createImage("/com/Game/dragon.png");
						images.soldierImage = Image.createImage("/com/Game/kaijiabing.png");
						images.gdragonImage = Image.createImage("/com/Game/gdargon.png");
						images.hudBar = Image.createImage("/com/Game/finalbtou.png");
						break;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				images.loaded = true;
			}
		}
	}

	// 渲染
	public void render(Graphics g)
	{	
		
		// 渲染背景
		g.drawImage(bg, 0, 0, 0);
		
		if (revealed == false) 
		{
			maskWidth--;

			g.setColor(0, 0, 0);

			for (int i = 0; i < 20; i++) 
			{
				g.fillRect(i * 20, 0, maskWidth, 320);
			}

			if (maskWidth <= 0) 
			{
				revealed = true;

			}
		
		}
		
		else
		{
			// Draws the overlay from its left edge, clipped to barWidth, at (26, 100).
			GameMap.drawImageClipped(g, overlay, 
					0, 0, barWidth, overlay.getHeight(), 26, 100);
		}
	}

}
