/*
 * Runs one tile-map level: camera, spawning, pickups, collision and drawing. The constructor
 * builds the shared player, restores its saved stats, cuts the tile sheet into tiles, centres the
 * camera on the start point and moves monsters from monsterPool into play. Each frame, update
 * spawns from the pool, collects and drops pickups, removes dead monsters and bosses, then lets
 * them act. render draws tiles, pickups, bombs, monsters, bosses and the player, each shifted by
 * the camera offset. Player coordinates are screen-relative, so tile and pickup tests add
 * offsetX/offsetY, and scrollWithPlayer moves the player or scrolls the camera.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMap {
	/**
	 * Map size in tiles; tiles is row-major, so tile (r, c) is tiles[r * mapWidth + c]. Static, so
	 * static helpers and other classes read the current map's size.
	 */
	public static int mapWidth;
	public static int mapHeight;
	/**
	 * Cap on monsters active at once; update adds at most one per frame until the cap is reached.
	 */
	private int maxMonsters = 5;// 最大怪物数
	/**
	 * Camera top-left in map pixels; a player's map position is its screen position plus this
	 * offset.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Counts frames while the player is in state 3 and resets otherwise; render uses its parity to
	 * shake the tiles.
	 */
	private int tick = 0;
	private Image tileSheet;
	private Image[] tileImages;// 每一个tile为一个image
	private byte tileWidth = 24;// 每tile宽度
	private byte tileHeight = 24;// 每tile高度
	/**
	 * Active Creatures; entries arrive from monsterPool and leave when their state becomes 1.
	 */
	public Vector monsters;
	/**
	 * Stays null until createBoss builds it.
	 */
	public Vector bosses;
	public Vector monsterPool;
	//player
	public static BombPlayer player;
	//map elements
	private byte[] tiles = null;

	// 各种初始化
	private int[] startPosition;// 地图起始位置
	/**
	 * Position items in map pixels; once collected they are armed, and update drops them.
	 */
	static Vector pickups;
	/**
	 * Rows read as {x, y} spawn points in map pixels by update and activateMonsters.
	 */
	private int[][] spawnTable;
	/**
	 * Camera offset wanted before clamping to the map edges.
	 */
	private int targetX;
	private int targetY;

	/**
	 * Hook run first in every update; update is final, so subclasses add per-frame work only here.
	 */
	public void onUpdate() {

	}

	public final void update() {

		onUpdate();
		if (player.getState() == 3)
			this.tick++;
		else
			this.tick = 0;
		int min =0;
		int index = 0;
		// 激活怪物池（从怪物池取出怪物
		int spawnCount = this.monsterPool.size();
		int monsterCount = this.monsters.size();
		// One monster per frame at most: with a cap of 5, 3 active and 4 pooled, one pooled
		// monster is picked at random and placed at a random spawn row.
		if (monsterCount < this.maxMonsters) {
			if (spawnCount > 0) {
				if (monsterCount >= 0) {
					index = Math.abs(new Random().nextInt()) % spawnCount;
					Creature m;
					m = (Creature) this.monsterPool.elementAt(index);
					// Reset to state 0 and animated before it is placed and moved into monsters.
					m.setState(0);
					m.animate();
					int spawnIndex = Math.abs(new Random().nextInt())
							% spawnTable.length;
					m.setPosition(spawnTable[spawnIndex][0], spawnTable[spawnIndex][1]);
					monsterPool.removeElementAt(index);
					monsters.addElement(m);
				}
			}
		}
		// Collecting first arms touched pickups, so the loop below drops them in the same frame.
		this.collectPickups();
		if (pickups != null) {
			int count = pickups.size();
			index = 0;
			// After a removal, count is refreshed and index steps back, so the element that
			// shifted into the freed slot is still checked: with [armed A, B], A goes, B moves to
			// 0, index returns to 0.
			for (; index < count; index = 1 + index) {
				Position pickup = (Position) pickups.elementAt(index);
				if (pickup.isArmed()) {
					pickups.removeElement(pickup);
					count = pickups.size();
					--index;
				}
			}
		}
		// Dead monsters and bosses are removed before the rest act this frame.
		this.removeDeadMonsters();
		Creature m;
		if (monsters != null && monsters.size() >= min) {
			for (int i = min; i < monsters.size(); i++) {
				m= (Creature) monsters.elementAt(i);
				int kind=m.getKind();
				// Each Creature is updated with its own kind.
				m.update(kind);
			}
		}
		Ghost npc;
		if (bosses != null && bosses.size() >= min) {
			for (int i = min; i < bosses.size(); i++) {
				npc= (Ghost) bosses.elementAt(i);
				int level=npc.getIntelligenceLevel();
				npc.think(this, level);
			}
		}
	}

	// 随机在指定位置生成拾取物
	public static void spawnPickup(int x, int y) {
		// Draws a random item at a map pixel position and adds it to the shared pickups list.
		Random random = new Random();
		// roll runs from 0 to 159 + 10 × level and only rolls up to 100 spawn anything, so higher
		// levels drop less often. Kinds by roll: 0–7 and 76–100 give 0, 8–25 give 8, 26–45 give 1,
		// 46–50 give 2, 51–58 give 3, 59–60 give 4, 61–64 give 5, 65–68 give 6, 69–75 give 7.
		int roll = random.nextInt(160 + Level.current.getLevel() * 10);
		int kind = 0;
		if (roll <= 100) {
			if (roll >= 8 && roll <= 25) {
				kind = 8;
			} else if (roll > 25 && roll <= 45) {
				kind = 1;
			} else if (roll > 35 && roll <= 50) {
				kind = 2;
			} else if (roll > 50 && roll <= 58) {
				kind = 3;
			} else if (roll > 58 && roll <= 60) {
				kind = 4;
			} else if (roll > 60 && roll <= 64) {
				kind = 5;
			} else if (roll > 64 && roll <= 68) {
				kind = 6;
			} else if (roll > 68 && roll <= 75) {
				kind = 7;
			} else if (roll > 75 && roll <= 100) {
				kind = 0;
			}
			// kind also picks the 24-pixel row of itemImage that render draws.
			Position pickup = new Position(kind);
			pickup.setPosition(x, y);
			pickups.addElement(pickup);
		}
	}

	// 怪物池扩充
	public final void createMonsterPool(int[][] spawnTable) {
		// Each row is {kind, quantity} and adds quantity new Creatures to the pool: {{0, 3}, {2,
		// 1}} adds three of kind 0 and one of kind 2.
		int i = 0;
		while (i < spawnTable.length) {
			int quantity = spawnTable[i][1];// 数量
			int j = 0;
			while (j < quantity) {
				Creature monster = null;
				// kind picks the sprite file and image and is passed on as the Creature's kind.
				switch (spawnTable[i][0]) {
				case 0:
					monster = new Creature("/com/Game/slm.sprite",
							GameImages.instance.slimeImage, 0, this);
					break;
				case 1:
					monster = new Creature("/com/Game/ghost.sprite",
							GameImages.instance.ghostImage, 1, this);
					break;
				case 2:
					monster = new Creature("/com/Game/dragon.sprite",
							GameImages.instance.dragonImage, 2, this);
					break;
				case 3:
					monster = new Creature("/com/Game/kaijiabing.sprite",
							GameImages.instance.soldierImage, 3, this);
					break;
				case 4:
					monster = new Creature("/com/Game/pig.sprite",
							GameImages.instance.pigImage, 4, this);
					break;
				case 5:
					monster = new Creature("/com/Game/gdargon.sprite",
							GameImages.instance.gdragonImage, 5, this);
					break;
				default:
				}
				monsterPool.addElement(monster);
				j++;
			}
			i++;
		}
	}

	public final void render(Graphics g) {// 绘制
		// Visible columns: from offsetX / 24 to one past the column under the 240-pixel screen's
		// right edge, clamped to the map. With offsetX 30 this gives columns 1 to 11.
		int left = this.offsetX / this.tileWidth;
		int right = (this.offsetX + 240) / this.tileWidth
				+ 1;
		if (right > mapWidth)
			right = mapWidth;
		// Same for rows over the 320-pixel screen height.
		int top = this.offsetY / this.tileWidth;
		int bottom = (this.offsetY + 320) / this.tileWidth
				+ 1;
		if (bottom > mapHeight)
			bottom = mapHeight;
		for (int r = top; r < bottom; r++)
			for (int c = left; c < right; c++) {
				byte tileID = tiles[r * mapWidth + c];
				// In state 3, frames with an even tick draw the tiles 3 pixels lower, so the map
				// shakes.
				if (player.getState() == 3 && tick % 2 != 1) {
					g.drawImage(tileImages[tileID]
							, c * this.tileWidth - this.offsetX
							, r * this.tileWidth - this.offsetY + 3, 0);
				} else {
					g.drawImage(tileImages[tileID], c * this.tileWidth
							- this.offsetX, r * this.tileWidth - this.offsetY,
							0);
				}
			}
		int listLen;
		if (pickups != null && (listLen = pickups.size()) > 0)
			for (int i = 0; i < listLen; i++) {
				Position b =(Position) pickups.elementAt(i);
				// The pickup's kind selects its 24×24 cell in the item strip; its map position is
				// turned into screen space.
				drawImageClipped(g, GameImages.instance.itemImage, 0, b.kind * 24, 24, 24,
						b.getX() - offsetX, b.getY() - offsetY);
			}

		// Bombs are drawn after pickups and before creatures, so creatures and the player cover
		// them.
		int count = player.getBombs().size();
		for (int i2 = 0; i2 < count; i2++) {
			Bomb bomb = (Bomb) player.getBombs().elementAt(i2);
			if (player.getBombs().elementAt(i2) != null) {
				bomb.render(g, offsetX, offsetY,this);
			}
		}

		if (monsters != null) {
			int m = monsters.size();
			for (int j = 0; j < m; ++j) {
				((Creature) monsters.elementAt(j)).paintOnMap(g);
			}
		}
		if (bosses != null) {
			int b = bosses.size();
			for (int i1 = 0; i1 < b; ++i1) {
				((Ghost) bosses.elementAt(i1)).paintOnMap(g);
			}
		}
		player.paint(g);
		// After painting, a hidden player is shown again unless its state is 2, 0, -1 or -2.
		if (player.getState() != 2 && player.getState() != 0
				&& player.getState() != -1 && player.getState() != -2 && !player.isVisible()) {
			player.setVisible(true);
		}
	}

	public GameMap(int mapWidth, int mapHeight, BombPlayer role,int[] posStart,int[][] posCreate,int maxMonsters) {
		// A fresh BombPlayer becomes the shared static player, replacing any earlier map's player.
		BombPlayer newRole=new BombPlayer("/com/Game/role.sprite","/com/Game/role.png",this);
		this.startPosition = posStart;
		this.spawnTable = posCreate;
		this.maxMonsters=maxMonsters;
		GameMap.mapWidth = mapWidth;
		GameMap.mapHeight = mapHeight;
		player = newRole;
		// New pickups and monster lists drop whatever the previous map left; bosses stays null
		// until createBoss.
		pickups = new Vector();
		this.monsters = new Vector();
		this.monsterPool = new Vector();
		loadTileImages();
		// Saved stats are floored at the defaults. saveProgress writes them back under the same
		// names, so both places must change together.
		if (!SaveData.hasRecordStores()) {
			player.setLives(3);
			player.setBombLimit(1);
			player.setSpeedSetting(BombPlayer.slowSpeed);
			player.setBlastRange(1);
			player.setPowerLevel(5);
		} else {
			// Each saved stat is floored: lives at least 3, a speed of 4 or less becomes
			// slowSpeed, blast range and bomb limit at least 1, power at least 0. Saved lives 2
			// load as 3; saved lives 5 stay 5.
			SaveData.instance.load();
			if (SaveData.instance.getLives() <= 3)
				player.setLives(3);
			else
				player.setLives(SaveData.instance.getLives());

			if (SaveData.instance.getSpeedSetting() <= 4)
				player.setSpeedSetting(BombPlayer.slowSpeed);
			else
				player.setSpeedSetting(SaveData.instance.getSpeedSetting());

			if (SaveData.instance.getBlastRange() <= 1)
				player.setBlastRange(1);
			else
				player.setBlastRange(SaveData.instance.getBlastRange());

			if (SaveData.instance.getBombLimit() <= 1)
				player.setBombLimit(1);
			else
				player.setBombLimit(SaveData.instance.getBombLimit());

			if (SaveData.instance.getPowerLevel() <= 0)
				player.setPowerLevel(0);
			else
				player.setPowerLevel(SaveData.instance.getPowerLevel());
		}
		centerCamera(this.startPosition);
		// The camera is centred before and after the sequence and state are set.
		player.setSequence(18);
		player.setState((byte) 1);
		centerCamera(posStart);
		activateMonsters(posCreate);
	}

	public GameMap() {
	}

	/**
	 * @param position{x,y}
	 * @desc 一种自适应地图源的中心定位方法
	 * 
	 */
	private void centerCamera(int[] position) {
		int posX;
		int posY;
		// The start point is in map pixels; x then y advance one pixel at a time until getCellX
		// and getCellY are multiples of 24.
		player.setPosition(position[0], position[1]);
		while (player.getCellX() % 24 != 0) {
			posX = player.getX();
			player.setX(posX + 1);
		}
		while (player.getCellY() % 24 != 0) {
			posY = player.getY();
			player.setY(posY + 1);
		}
		// The target puts the player at the screen centre (half of 240x320). The offset is the
		// target, held inside the map edges. Example: map 20 tiles wide (480 px), player x
		// 400: target 280 > 240, so offsetX 240.
		this.targetX = player.getX() - 120;
		this.targetY = player.getY() - 160;
		if (this.targetX < 0) {
			this.offsetX = 0;
		} else if (this.targetX > (mapWidth * 24) - 240) {
			this.offsetX = (mapWidth * 24) - 240;
		} else {
			this.offsetX = this.targetX;
		}
		if (this.targetY < 0) {
			this.offsetY = 0;
		} else if (this.targetY > (mapHeight * 24) - 320) {
			this.offsetY = (mapHeight * 24) - 320;
		} else {
			this.offsetY = this.targetY;
		}
		// The player's map position becomes screen-relative from here on.
		player.setPosition(player.getX() - offsetX, player.getY() - offsetY);
	}
	
	
	//function of loading tiles
	private void loadTileImages() {// 以下获得tile图片，以数组形式
		try {
			// A failed load is only printed; the lines below read the sheet's size.
			this.tileSheet = Image.createImage("/com/Game/tile.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// One slot per full 24×24 cell; a partial strip at the right or bottom edge is ignored.
		this.tileImages = new Image[(this.tileSheet.getWidth() / this.tileWidth)
		                            * (this.tileSheet.getHeight() / this.tileHeight)];
		int mwidth = this.tileSheet.getWidth() / this.tileWidth;//每行tile数
		int i = 0;
		while (i < this.tileImages.length) {//循环创造每一个tile
			this.tileImages[i] = Image.createImage(this.tileWidth,this.tileHeight);
			Graphics newPaintTool = this.tileImages[i].getGraphics();
			// Tile i sits at column i % mwidth, row i / mwidth; drawing the sheet at the negative
			// corner puts that cell at the new image's origin. With 8 columns, tile 10 starts at
			// (48, 24).
			int offX = (i % mwidth) * this.tileWidth;
			int offY = (i / mwidth) * this.tileHeight;
			newPaintTool.drawImage(this.tileSheet,-offX ,-offY,0);
			i++;
		}
	}
	//加载怪
	private void activateMonsters(int[][] spawnTable) {// 获得怪物
		// Fills the free slots up to maxMonsters, taking a random pooled monster for slot c and
		// placing it at spawn row c, or row 0 when c runs past the table: with 5 slots and 3 rows,
		// slots 3 and 4 use row 0.
		this.spawnTable = spawnTable;
		int freeSlots = this.maxMonsters - this.monsters.size();
		int c = 0;
		while (c < freeSlots) {
			int poolSize = this.monsterPool.size();
			int monsterCount = this.monsters.size();
			// An empty pool leaves the slot unfilled.
			if (monsterCount < this.maxMonsters && poolSize > 0) {
				int index = Math.abs((new Random()).nextInt()) % poolSize;
				Creature monster = (Creature) this.monsterPool
				.elementAt(index);
				monster.setState(0);
				monster.animate();
				int rest;
				if(c>=spawnTable.length)
					rest=0;
				else
				rest=c;
				monster.setPosition(spawnTable[rest][0],spawnTable[rest][1]);
				this.monsters.addElement(monster);
				this.monsterPool.removeElementAt(index);
			}
			c++;
		}
	}
	private void removeDeadMonsters() {//删除已死亡对象
		if (monsters != null) {
			int count = monsters.size();
			int index = 0;
			for (; index < count; index = 1 + index) {
				Creature monster = (Creature) monsters.elementAt(index);
				// State 1 marks a dead monster; the step back after removal keeps the shifted
				// element from being skipped.
				if (monster.getState() == 1) {
					monsters.removeElement(monster);
					count = monsters.size();
					--index;
				}
			}
		}
		if (bosses != null && bosses.size() > 0) {
			int index = 0;
			for (; index < bosses.size(); index = 1 + index) {
				Ghost boss = (Ghost) bosses.elementAt(index);
				if (boss.getState() == 1) {
					// The loop re-reads bosses.size() on each pass, so removing by index stays in
					// range.
					bosses.removeElementAt(index);
					--index;
				}
			}
		}
	}
	
	
	/*存取器*/
	public final int getOffsetX() {
		return offsetX;
	}

	public final int getOffsetY() {
		return offsetY;
	}

	/**
	 * Returns the array held by the map, so writes through it change the map.
	 */
	public final byte[] getTiles() {
		return tiles;
	}

	public final void setTiles(byte[] tiles) {
		this.tiles = tiles;
	}

	/**
	 * Bombs block the player: a triggered bomb whose 22-pixel box overlaps the player's blocks. An
	 * untriggered bomb becomes triggered once the player no longer overlaps it, so a bomb just
	 * dropped underfoot can be walked off but not back onto. Bomb map positions are moved into
	 * screen space for the test.
	 */
	private boolean hitsObstacle() {
		if (player.getBombs() == null)
			return false;
		int playerX = player.getCellX();
		int playerY = player.getCellY();
		int bCount = player.getBombs().size();
		for (int i = 0; i < bCount; i++) {
			Bomb bomb =(Bomb)(player.getBombs().elementAt(i));
			if (bomb!=null)
				if (rectsOverlap(new int[] { playerX, playerY, 22, 22 },
						new int[] { bomb.getWorldX() - offsetX,
						bomb.getWorldY() - offsetY, 22, 22 })
						&& bomb.isTriggered()) {//人和方块一起走的情况
					return true;
				} else if (!rectsOverlap(new int[] { playerX, playerY, 22, 22 },
						new int[] { bomb.getWorldX() - offsetX,
						bomb.getWorldY() - offsetY, 22, 22 })
						&& !bomb.isTriggered()) {//人被挡在方块外
					bomb.setTriggered(true);
					player.setBombReady(true);
				}
		}
		return false;
	}
	/*Boss相关*/
	public final void createBoss(byte bossID) {//按照ID生成
		this.bosses = new Vector();
		Ghost g;
		switch (bossID) {
		case 0:
			g = new GaugeSprite("/com/Game/boss1.sprite",
					GameImages.loadCharacterImage( (byte) 0), bossID, this);
			break;
		case 1:
			g = new SpiderNest("/com/Game/niaoren.sprite",
					GameImages.loadCharacterImage((byte) 1 ), bossID, this);
			break;
		case 2:
			g = new FinalBoss("/com/Game/finalboss.sprite",
					GameImages.loadCharacterImage((byte) 2), bossID, this);
			break;
		default:
			g = null;
		}
		bosses.addElement(g);
	}
	
	
	/**
	 * 
	 * @return 当前人物位置是否可通过
	 */
	private boolean isPassable() {
		// Finds the tiles under a 24-pixel box at the player's map position: start is rounded down
		// and end rounded up. Map x 30 covers columns 1 and 2; map x 24 covers column 1 only.
		int playerX = player.getCellX();
		int playerY = player.getCellY();
		int startX = (playerX + this.offsetX) / 24;
		int endX = playerX + 24 + this.offsetX;
		if (endX % 24 == 0)
			endX /= 24;
		else
			endX = (endX / 24) + 1;
		int startY = (playerY + this.offsetY) / 24;
		int endY = playerY + this.offsetY + 24;
		if (endY % 24 == 0)
			endY /= 24;
		else
			endY = (endY / 24) + 1;
		int[] characterRect = { playerX, playerY, 24, 24 };
		int r = startY;
		while (r < endY && r < mapHeight) {
			int c = startX;
			while (c < endX && c < mapWidth) {
				byte tileID = tiles[r * mapWidth + c];
				int[] screenRect = { (c * 24) - this.offsetX,
						(r * 24) - this.offsetY, 24, 24 };// 获得屏幕坐标
				if (rectsOverlap(characterRect, screenRect)) {
					// Only tile IDs 0, 1 and 2 can be walked on.
					if (tileID != 0 && tileID != 1 && tileID != 2) {
						return false;
					}
				}
				c++;
			}
			r++;
		}
		return true;
	}

	/**
	 * Corner slip on a blocked vertical move: if map x is within speed pixels of a tile edge, the
	 * player is nudged up to speed pixels toward it, and the nudge is undone if blocked. With
	 * speed 4, map x 50 (remainder 2) moves left 2; remainder 21 moves right 3.
	 */
	private void resolveX() {
		int oldX = player.getCellX();
		int remainder = (oldX + this.offsetX) % 24;
		if (remainder <= player.getSpeedSetting()) {
			player.move(-Math.min(player.getSpeedSetting(), remainder),
					0);
			if (isPassable() && !hitsObstacle()) {
			} else {
				player.move(Math.min(player.getSpeedSetting(),
						remainder), 0);
			}
		} else if ((24 - remainder) <= player.getSpeedSetting()) {
			player.move(Math.min(player.getSpeedSetting(),
					24 - remainder), 0);
			if (isPassable() && !hitsObstacle()) {
			} else {
				player.move(-Math.min(player.getSpeedSetting(),
						24 - remainder), 0);
			}
		}
	}

	/**
	 * Same slip on the y axis for blocked horizontal moves.
	 */
	private void resolveY() {
		int oldY = player.getCellY();
		int playerY = (oldY + this.offsetY);
		int remainder = playerY % 24;
		if (remainder <= player.getSpeedSetting()) {
			player.move(0, -Math.min(player.getSpeedSetting(),
					remainder));
			if (isPassable() && !hitsObstacle()) {
			} else {
				player.move(0, Math.min(player.getSpeedSetting(),
						remainder));
			}
		} else if ((24 - remainder) <= player.getSpeedSetting()) {
			player.move(0, Math.min(player.getSpeedSetting(),
					24 - remainder));
			if (isPassable() && !hitsObstacle()) {
			} else {
				player.move(0, -Math.min(player.getSpeedSetting(),
						(24 - remainder)));
			}
		}
	}

	public final void scrollWithPlayer(BombPlayer p) {
		if (!p.moving)
			return;
		//direction:
		//4=up,5=down,6=left,7=right
		int playerY = p.getCellY();
		int playerX = p.getCellX();
		switch (p.getDirection()) {//以下y为当前位置，offY为偏看距离
		// don't go beyond top
		case 4:
			if (playerY < 0)
				return;
			// When the map y is not a multiple of speed, it is rounded down to one, 24 is added
			// and the result is written back through setY; the horizontal cases add 6.
			int remainder = (p.getCellY() + this.offsetY)
			% p.getSpeedSetting();
			if (remainder != 0) {
				int newCameraY = (((p.getCellY() + this.offsetY) / p.getSpeedSetting()) * p
						.getSpeedSetting())
						+ 24;
				p.setY(newCameraY - this.offsetY);
			}
			// Step, test tiles and bombs, and undo the step if blocked, trying a sideways slip
			// first.
			p.move(0, -p.getSpeedSetting());
			if (!isPassable() || hitsObstacle()) {
				resolveX();
				p.move(0, p.getSpeedSetting());
				return;
			}
			// In the upper half of the screen the camera scrolls instead and the player is moved
			// back. Near the top, only offsetY is scrolled: with speed 4 and offsetY 3, the camera
			// goes up 3 and the player 1, still 4 in map terms.
			if (playerY < 160) {
				if (this.offsetY > p.getSpeedSetting()) {
					scrollY(-p.getSpeedSetting());
					p.move(0, p.getSpeedSetting());
				} else {
					p.move(0, p.getSpeedSetting());
					p.move(0, this.offsetY - p.getSpeedSetting());
					scrollY(-this.offsetY);
				}
			}
			break;
			// don't go beyond bottom
		case 5:
			// 296 is the 320-pixel screen height less one 24-pixel tile.
			if (playerY >= 296)
				return;
			remainder = (p.getCellY() + this.offsetY)
			% p.getSpeedSetting();
			if (remainder != 0) {
				int newCameraY = (((p.getCellY() + this.offsetY) / p.getSpeedSetting()) * p
						.getSpeedSetting())
						+ 24;
				p.setY(newCameraY - this.offsetY);
			}
			p.move(0, p.getSpeedSetting());
			if (!isPassable() || hitsObstacle()) {
				resolveX();
				p.move(0, -p.getSpeedSetting());
				return;
			}
			// Below the centre the camera scrolls down; near the map bottom it scrolls only the
			// distance left and the player takes the rest.
			if (playerY > 160) {
				if (this.offsetY + p.getSpeedSetting() < (mapHeight * 24)
						- 320) {
					scrollY(p.getSpeedSetting());
					p.move(0, -p.getSpeedSetting());
				} else {
					p.move(0, -p.getSpeedSetting());
					p.move(0, p.getSpeedSetting() - (mapHeight * 24)
							+ 320 + this.offsetY);
					scrollY((mapHeight * 24) - 320
							- this.offsetY);
				}
			}
			break;
			// don't go beyond left
		case 6:
			if (playerX < 0)
				return;
			remainder = (p.getCellX() + this.offsetX)
			% p.getSpeedSetting();
			if (remainder != 0) {
				int newCameraX = (((p.getCellX() + this.offsetX) / p.getSpeedSetting()) * p
						.getSpeedSetting())
						+ 6;
				p.setX(newCameraX - this.offsetX);
			}
			p.move(-p.getSpeedSetting(), 0);
			if (!isPassable() || hitsObstacle()) {
				resolveY();
				p.move(p.getSpeedSetting(), 0);
				return;
			}
			if (playerX < 120) {
				if (this.offsetX > p.getSpeedSetting()) {
					scrollX(-p.getSpeedSetting());
					p.move(p.getSpeedSetting(), 0);
				} else {
					p.move(p.getSpeedSetting(), 0);
					p.move(this.offsetX - p.getSpeedSetting(), 0);
					scrollX(-this.offsetX);
				}
			}
			break;

			// don't go beyond right
		case 7:
			// 216 is the 240-pixel screen width less one tile.
			if (playerX >= 216)
				return;
			remainder = (p.getCellX() + this.offsetX)
			% p.getSpeedSetting();
			if (remainder != 0) {
				int newCameraX = (((p.getCellX() + this.offsetX) / p.getSpeedSetting()) * p
						.getSpeedSetting())
						+ 6;
				p.setX(newCameraX - this.offsetX);
			}
			p.move(p.getSpeedSetting(), 0);
			if (!isPassable() || hitsObstacle()) {
				resolveY();
				p.move(-p.getSpeedSetting(), 0);
				return;
			}
			if (playerX > 120) {
				// Right-side scroll: the camera moves unless it would pass the map's right edge,
				// where only the remaining distance scrolls.
				if (this.offsetX + p.getSpeedSetting() <= (mapWidth * 24)
						- 240) {
					scrollX(p.getSpeedSetting());
					p.move(-p.getSpeedSetting(), 0);
				} else {
					p.move(-p.getSpeedSetting(), 0);
					p.move(p.getSpeedSetting() - (mapWidth * 24)
							+ 240 + this.offsetX, 0);
					scrollX((mapWidth * 24) - 240
							- this.offsetX);
				}
			}
			break;
		default:
			break;
		}
	}
	/*拾取物处理*/
	private void collectPickups() {
			// Each pickup whose 22-pixel box overlaps the player's gets its kind applied as a
			// power-up and is armed; update drops armed pickups in the same frame.
			if (pickups != null) {
				int count = pickups.size();
				int index = 0;
				while (index < count) {
					Position pickup = (Position) pickups.elementAt(index);
					int[] screenRect = { pickup.getX() - this.offsetX,
							pickup.getY() - this.offsetY, 22, 22 };
					int playerX = player.getCellX();
					int playerY = player.getCellY();
					int[] characterRect = { playerX, playerY, 22, 22 };
					if (rectsOverlap(screenRect, characterRect)) {
						player.applyPowerUp(pickup.kind);
						pickup.arm(true);
					}
					index++;
				}
				return;
			}
	}
	
	public final boolean onKeyPressed(int keyState) {
		// States 0, -1 and -2 ignore all keys and report them unhandled.
		if (player.getState() == 0 || player.getState() == -1
				|| player.getState() == -2)
			return false;
		// Arrow keys and their aliases (-12 to -15) only turn the player; scrollWithPlayer does
		// the moving.
		switch (keyState) {
		case -8:
			return false;
		case -6:
			com.DrabeNo.SceneManager.setScene((byte) 7);
			return true;
		case -4:
		case -15:
			if (player.getDirection() != 7) {
				player.setDirection((byte) 7);
				// The sprite is refreshed only when the direction changes, so holding a key does
				// not restart it.
				player.updateSprite();
			}
			return true;
		case -3:
		case -14:
			if (player.getDirection() != 6) {
				player.setDirection((byte) 6);
				player.updateSprite();
			}
			return true;
		case -1:
		case -12:
			if (player.getDirection() != 4) {
				player.setDirection((byte) 4);
				player.updateSprite();
			}
			return true;
		case -5:
		case -10:// 放置炸弹
			// Bombs are placed with the camera offset, since player coordinates are
			// screen-relative.
			player.placeBomb(this.offsetX, this.offsetY);
			return true;
		case -2:
		case -13:
			if (player.getDirection() != 5) {
				player.setDirection((byte) 5);
				player.updateSprite();
			}
			return true;
		case -7:
			player.transform();
			return true;
		default:
			return false;
		}
	}
			
	
	/**
	 * No clamping here; scrollWithPlayer keeps offsets inside the map.
	 */
	private void scrollX(int dx) {
		this.offsetX = (this.offsetX + dx);
	}

	private void scrollY(int dy) {
		this.offsetY = (this.offsetY + dy);
	}
	public static void saveProgress() {
		// The stored stage is the next level, capped at 6; the constructor reads these same stats
		// back.
		if ((Level.current.getLevel()) + 1 > 6)
			SaveData.instance.setStage((byte) 6);
		else
			SaveData.instance.setStage((byte) (Level.current
					.getLevel() + 1));
		// Stats are narrowed to byte on save.
		SaveData.instance.setLives((byte) player.getLives());
		SaveData.instance.setBlastRange((byte) player.getBlastRange());
		SaveData.instance.setSpeedSetting((byte) player.getSpeedSetting());
		SaveData.instance.setBombLimit((byte) player.getBombLimit());
		SaveData.instance.setPowerLevel((byte) player.getPowerLevel());
		SaveData.instance.save();
	}
	
	/* 各种辅助的 方法 */
	public static void drawImageClipped(final Graphics g, final Image img,
			final int imgX, final int imgY, final int w, final int h, final int x,
			final int y) {
		// The old clip is saved so drawing into a small cell leaves the caller's clip intact.
		final int oldClipX = g.getClipX();
		final int oldClipY = g.getClipY();
		final int oldClipH = g.getClipHeight();
		final int oldClipW = g.getClipWidth();
		// This clips to the destination rectangle and shifts the image so (imgX, imgY) lands at
		// (x, y). Drawing errors are swallowed so the old clip is always
		// restored.
		g.setClip(x, y, w, h);
		try {
			g.drawImage(img, x - imgX, y - imgY, Graphics.TOP | Graphics.LEFT);
		} catch (Exception e) {
		}
		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
	}

	public static void drawNumber(final int x, final int w, final int h,
			final int n, final Image i, final Graphics g) {
		// Each digit is an 8-pixel-wide cell of the strip, at source x digit × 8, drawn 8 pixels
		// apart at y 10: 42 draws source 32 at x, then source 16 at x + 8.
		String s = String.valueOf(n);
		int len = s.length();

		for (int digitIndex = 0; digitIndex < len; digitIndex++) {
			char c = s.charAt(digitIndex);
			int j = Integer.parseInt(String.valueOf(c)) << 3;
			drawImageClipped(g, i, j, 0, 8, 10, x + (digitIndex << 3), 10);
		}
	}

	/**
	 * Rectangles are {x, y, width, height}; both need positive sizes, and touching edges count as
	 * overlap: {0, 0, 22, 22} and {22, 0, 22, 22} overlap.
	 */
	public static boolean rectsOverlap(final int a[], final int b[]) {
		if (a[2] > 0 && a[3] > 0 && b[2] > 0 && b[3] > 0
				&& b[1] + b[3] >= a[1] && a[1] + a[3] >= b[1]
				&& b[0] + b[2] >= a[0] && a[0] + a[2] >= b[0]) {
			return true;
		}

		return false;
	}

	

}
