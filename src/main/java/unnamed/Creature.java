/*
 * Moves one map enemy per update call, animates it, and hurts the player on contact. Its type
 * picks a speed, a hit box and an animation style. update(int) runs either a walk that checks
 * tiles and bombs or a walk limited only by map bounds, then tests for player contact, then calls
 * animate(). Positions are kept in world coordinates and read back through getX/getY as screen
 * coordinates by subtracting the map scroll offset. The state goes from 0 (alive) to 2 (set by
 * die()) to 1 once the death countdown ends.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.DrabeNo.Sprite;

public final class Creature extends Sprite
{
	/**
	 * Drives speed, flag, hit box and animation style. Type 6 and unlisted values leave speed at 0
	 * and make the hit getters return 0.
	 */
	private final int type;        // 当前敌人的类型
	private int direction;  // 移动方向 (0:左, 1:右, 2:上, 3:下)
	private int speed;      // 移动速度
	private int state;      // 状态 (0:存活, 2:正在死亡, 1:已死亡)
	/**
	 * Counts update calls since the last forced random turn; reset at 60 (index 0) or 20 (index
	 * 1).
	 */
	private int tick;
	/**
	 * Death countdown; state 2 turns into state 1 when it reaches 4.
	 */
	private int stepCount;
	private Random random;  // 随机数生成器
	private GameMap map;
	private int flag;	// 类别标志 (类型2为1, 其余为0)
	/**
	 * Counts update calls between animation frame advances; animate() resets it.
	 */
	private int frameCount;

	
	public Creature(String spriteName, Image spriteImage, int enemyType, GameMap gameMap)
	{
		super(spriteName, spriteImage);

		map = gameMap;
		type = enemyType;
		
		// 根据类型设置标志
		switch(type)
		{
		case 0:
		case 1:
		case 4:
		case 3:
		case 5:
			flag = 0;
			break;
		case 2:
			flag = 1;
			break;
		}
		
		// 根据类型设置速度
		switch(type)
		{
		case 0:
			speed = 2;
			break;
		case 1:
			speed = 3;
			break;
		case 2:
			speed = 4;
			break;
		case 3:
			speed = 6;
			break;
		case 4:
			speed = 4;
			break;
		case 5:
			speed = 8;
			break;
		case 6:
			break;
		}
		

		direction = 0;
		state = 0;
		random = new Random();
	}
	
	// 设置位置并按速度对齐
	public void snapToGrid(int x, int y)
	{
		// Stores the raw argument; the checks below read it back through the offset-adjusted
		// getters.
		super.setPosition(x,y);
		
		// Rounds the raw x down to a multiple of speed when the screen x is off-grid, e.g. x=50,
		// speed 4, offset 0: 50%4=2, so x becomes 50/4*4=48, keeping later speed-sized steps on a
		// fixed lattice.
		if(getHitX() % speed == 0)
			setX(x);
		else
			setX(x/speed * speed);
		
		if(getHitY() % speed == 0)
			setY(y);
		else
			setY(y/speed * speed);		
	}
	
	// 获取当前可以移动的方向
	private boolean[] getAllowedDirections()
	{
		// Indexed by the direction codes 0 left, 1 right, 2 up, 3 down; a slot is true only if one
		// speed-sized step clears both tiles and bombs.
		boolean[] allowed = new boolean[4];

		if(canMove(map, speed, 0) && !hitsBomb(speed, 0)) allowed[1] = true;  // 右
		if(canMove(map, -speed, 0) && !hitsBomb(-speed, 0)) allowed[0] = true; // 左
		if(canMove(map, 0, -speed) && !hitsBomb(0, -speed)) allowed[2] = true; // 上
		if(canMove(map, 0, speed) && !hitsBomb(0, speed)) allowed[3] = true;  // 下

		return allowed;
	}
	
	/**
	 * Index 0 walks with tile and bomb checks; index 1 ignores tiles and bombs and only stays
	 * inside the map edges. Any other index skips movement but still checks for player contact and
	 * animates.
	 */
	public void update(int index)
	{
		tick++;
		frameCount++;
		
		switch (index)
		{
		case 0:
			// 死亡动画
			if (state == 2)
			{
				setSequence(1);
				// For types 1-5, animate() also increments stepCount in state 2, so the count
				// reaches 4 after two update calls (0→1→2, 2→3→4); type 0 needs four.
				stepCount = stepCount + 1;
				
				if (stepCount == 4)
				{
					state = 1;
					stepCount = 0;
				}
			}

			// 更新敌人位置
			else if (state == 0)
			{
				if (direction == 0) // 向左移动
				{
					boolean[] allowed = getAllowedDirections();

					if (allowed[0]) move(-speed, 0); // 可以移动时移动
					else
					{
						// 不能移动时，随机改变方向
						direction = random.nextInt(3) + 1; // 随机选择除左以外的方向
					}
				} 
				
				else if (direction == 1) // 向右移动
				{
					boolean[] allowed = getAllowedDirections();

					if (allowed[1]) move(speed, 0); // 可以移动时移动
					else
					{
						// 不能移动时，随机改变方向
						direction = random.nextInt(4); // 随机选择所有方向
					}
				} 
				
				else if (direction == 2) // 向上移动
				{
					boolean[] allowed = getAllowedDirections();

					if (allowed[2]) move(0, -speed); // 可以移动时移动
					else
					{
						// 不能移动时，随机改变方向
						direction = random.nextInt(4); // 随机选择所有方向
					}
				} 
				
				else if (direction == 3)// 向下移动
				{
					boolean[] allowed = getAllowedDirections();

					if (allowed[3]) move(0, speed);
					else
					{
						// 不能移动时，随机改变方向
						direction = random.nextInt(4); // 随机选择所有方向
					}
				}
				
				// Forces a random turn every 60 calls, even when the path is clear.
				if(tick >= 60)
				{
					direction = random.nextInt(4); // 随机方向
					tick = 0;
				}
			}
			
			break;
			
		case 1:
			
			// 更新敌人位置 (只受地图边界限制)
			if (state == 0)
			{
				if (direction == 0) // 向左移动
				{
					// getX()+offset is the raw world x; it must stay more than width+8 px from the
					// left map edge.
					if(getX() + map.getOffsetX() > getWidth() + 8)
					{
						move(-speed, 0);
					}
					else
					{
						direction = random.nextInt(3) + 1; // 随机选择除左以外的方向

					}

				} else if (direction == 1) // 向右移动
				{
					// The map is mapWidth tiles of 24 px; the same width+8 margin applies at the
					// right edge.
					if(getX() + map.getOffsetX() < (GameMap.mapWidth * 24) - getWidth() - 8)
					{
						move(speed, 0);
					}
					else
					{
						direction = random.nextInt(4);
					}
				} 
				
				else if (direction == 2) // 向上移动
				{
					if(getY() + map.getOffsetY() > getHeight() + 8)
					{
						move(0, -speed);
					}
					else
					{
						direction = random.nextInt(4);
					}
				} 
				
				else if (direction == 3)// 向下移动
				{
					if(getY() + map.getOffsetY() < (GameMap.mapHeight * 24) - getHeight() - 8)
					{
						move(0, speed);

					}
					else
					{
						direction = random.nextInt(4);
					}
				}
				
				// Bounds-only walkers turn three times as often as tile walkers (20 vs 60 calls).
				if(tick >= 20)
				{
					direction = random.nextInt(4); 
					tick = 0;
				}
			}
			
			break;
		}
		
		// 检测与玩家碰撞
		if (state != 1 && (GameMap.player.getState() != 2 && GameMap.player.getState() != 5 && GameMap.player.getState() != 3))
		{
			int[] playerRect =
			{ GameMap.player.getCellX()+4, GameMap.player.getCellY(), 16, 16 };
			int[] enemyRect =
			{ getHitX(), getHitY(), 16, 16 };

			if (GameMap.rectsOverlap(playerRect, enemyRect))
			{
				// Player states 0, -1 and -2 are left untouched, so a player already set to -1 is
				// not hit again on every overlapping frame.
				if (GameMap.player.getState() != 0 && GameMap.player.getState() != -1 && GameMap.player.getState() != -2)
				{
					GameMap.player.setState((byte) -1);
					GameMap.player.onHit();
				}
			}
		}
		
		// 更新敌人动画序列
		animate();
	}
	
	/**
	 * Returns false only if the moved hit box overlaps a tile whose value is not 0, 1 or 2.
	 */
	private boolean canMove(GameMap map, int dx, int dy)
	{
		int newX = getHitX() + dx;
		int newY = getHitY() + dy;

		int width = getHitWidth();
		int height = getHitHeight();

		int startTileX = (newX + map.getOffsetX()) / 24;
		// End tile is exclusive and rounded up unless the edge falls exactly on a tile boundary,
		// e.g. world x 30, width 22: start 30/24=1, edge 52, 52%24=4, so end 52/24+1=3 and tiles 1
		// and 2 are tested.
		int endTileX = (newX + width + map.getOffsetX()) % 24 == 0 ? (newX + width + map
				.getOffsetX()) / 24 : (newX + width + map
				.getOffsetX())
				/ 24 + 1;

		int startTileY = (newY + map.getOffsetY()) / 24;
		int endTileY = (newY + map.getOffsetY() + height) % 24 == 0 ? (newY
				+ map.getOffsetY() + height)
				/ 24
				: (newY + map.getOffsetY() + height) / 24 + 1;

		int[] creatureRect =
		{ newX, newY, width, height };

		// Indices are clamped only against the map size, not below zero.
		for (int ty = startTileY; ty < endTileY && ty < GameMap.mapHeight; ty++)
		{
			for (int tx = startTileX; tx < endTileX && tx < GameMap.mapWidth; tx++)
			{
				byte element = map.getTiles()[ty * GameMap.mapWidth
						+ tx];

				// Converted back to screen space to match creatureRect, which is built from
				// screen-relative hit coordinates.
				int[] tileRect =
				{ tx * 24 - map.getOffsetX(),
						ty * 24 - map.getOffsetY(),
						24, 24 };

				if (GameMap.rectsOverlap(creatureRect, tileRect))
				{
					if (element == 0 || element == 1 || element == 2)
					{
						continue;
					} else
					{
						return false;
					}
				}
			}
		}

		return true;
	}
	
	// 检测与炸弹碰撞
	private boolean hitsBomb(int dx, int dy)
	{
		// With no bomb list, bombs never block movement.
		if (GameMap.player.getBombs() == null)
			return false;

		int newX = getHitX() + dx;
		int newY = getHitY() + dy;

		// A fixed 22×22 box is tested against 20×20 bombs, independent of getHitWidth/getHitHeight.
		int width = 22; // 敌人碰撞框宽度
		int height = 22; // 敌人碰撞框高度

		// 敌人碰撞框
		int[] creatureRect =
		{ newX, newY, width, height };

		int size = GameMap.player.getBombs().size();

		for (int i = 0; i < size; i++)
		{
			Bomb bomb = (Bomb) GameMap.player.getBombs().elementAt(i);
			if (bomb != null)
			{
				// Bomb positions are world coordinates; the offset is subtracted to compare them
				// in screen space with the creature box.
				int bombX = bomb.getWorldX() - map.getOffsetX();
				int bombY = bomb.getWorldY() - map.getOffsetY();

				// 炸弹碰撞框
				int bombWidth = 20;
				int bombHeight = 20;

				int[] bombRect =
				{ bombX, bombY, bombWidth, bombHeight };

				if (GameMap.rectsOverlap(creatureRect, bombRect))
				{
					return true;
				}
			}

		}

		return false;
	}
	
	/**
	 * Type 0 uses sequence 0 while alive and advances a frame every 4 calls. Types 1-5 pick a
	 * sequence per direction (left 2, right 3, down 1, up 0) or 4 while dying, and advance a frame
	 * every 2 calls. Type 6 is not animated.
	 */
	public void animate()
	{
		// 根据不同类型敌人设置当前帧的索引
		switch (type)
		{
			case 0:
				
				// In state 2 neither branch applies, so type 0 keeps the sequence 1 set by
				// update().
				if (state == 0 && getSequence() != 0)
					setSequence(0);
				else if (state == 1)
					setSequence(1);
				if(frameCount >= 4)
				{
					nextFrame();
					frameCount = 0;
				}
				break;
				
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
		
				if (state == 2)
				{
					setSequence(4);
					stepCount = stepCount + 1;

					if (stepCount == 4)
					{
						state = 1;
						stepCount = 0;
					}
				}
				
				else if (state == 0)
				{														
					if (direction == 0 && getSequence() != 2) setSequence(2);
					else if (direction == 1 && getSequence() != 3) setSequence(3);
					else if (direction == 3 && getSequence() != 1) setSequence(1);
					else if (direction == 2 && getSequence() != 0) setSequence(0);
				}
				
				if(frameCount >= 2)
				{
					nextFrame();
					frameCount = 0;
				}
				
				break;
			
			case 6:
				break;
		}
	}
	
	// 获取标志位
	public int getKind()
	{
		// 1 only for type 2, otherwise 0.
		return flag;
	}
	
	public int getHitX()
	{
		switch (type)
		{
			case 0:
				return getX();
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				return getX();
			case 6:
				
				break;
		}
		
		return 0;
	}
	
	public int getHitY()
	{
		switch (type)
		{
			case 0:
				// The hit box's top edge sits 22 px above the sprite's y, at screen coordinates.
				return getY() - 22;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				return getY() - 22;
			case 6:
				
				break;
		}
		
		return 0;
	}
	
	// 获取碰撞宽度
	protected int getHitWidth()
	{

		switch (type)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				return 22;
			case 6:
				
				break;
		}

		return 0;
	}
	
	// 获取碰撞高度
	protected int getHitHeight()
	{
		switch (type)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				return 22;
			case 6:
				
				break;
		}

		return 0;
	}
	
	public int getX()
	{
		// Every caller of getX/getY in this class therefore works in screen coordinates.
		return super.getX() - map.getOffsetX();
	}
	
	public int getY()
	{
		return super.getY() - map.getOffsetY();
	}
	
	public void paintOnMap(Graphics g)
	{
		super.paintAt(g, getX(), getY());
	}
	
	public int getState()
	{
		return state;
	}
	
	public void setState(int s)
	{
		state = s;
	}
	
	public void die()
	{
		switch (type)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				// Starts the death countdown run by update() and animate(); type 6 cannot be
				// killed this way.
				state = 2;
				break;
			case 6:
				
				break;
		}
	}
	
}
