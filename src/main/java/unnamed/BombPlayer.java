/*
 * Runs the player's per-tick state machine, animation choice, bomb placement and power-up effects.
 * tick is the per-frame driver: it matches the animation sequence to state and direction, counts
 * down the powered timer, advances the hit, recovery and transition animations, then drops
 * exploded bombs from the bombs vector. placeBomb snaps a drop to the 24-pixel grid and refuses it
 * when the bomb limit is reached or the spot overlaps an enemy. It adds each new Bomb to the same
 * vector that enemies read through getBombs. transform saves range, limit and speed before the
 * powered state, and restoreFromSaved or the tick timer writes them back, so applyPowerUp edits
 * the saved range and speed while powered or transitioning.
 */
package unnamed;

import com.DrabeNo.Sprite;
import java.util.Vector;

/**
 * Player sprite. state picks the animation and rules. 0 is inert. -1
 * and -2 are hit. 1 is normal and 2 is recovering. 3 is the powered transition and 5 is powered. 6
 * absorbs one enemy hit.
 */
public final class BombPlayer extends Sprite {
	/**
	 * Speed values that applyPowerUp codes 3 and 6 switch between, set to 6 and 4 in the static
	 * block. A speed equal to neither, such as the 8 set by transform, is left unchanged by both
	 * codes.
	 */
	public static int fastSpeed;
	public static int slowSpeed;
	/**
	 * Scratch reference reused by tick's cleanup loop and by placeBomb for the bomb just created.
	 */
	private Bomb currentBomb;
	/**
	 * Live bombs, shared with enemies through getBombs; placeBomb appends to it and tick removes
	 * exploded ones.
	 */
	private Vector bombs;
	/**
	 * Raised on each placement and lowered on each removal in tick, so it follows the live bomb
	 * count; its value is passed to each new Bomb.
	 */
	private int bombCount;
	/**
	 * Cleared after each drop. placeBomb sets it again when the player no longer overlaps a bomb
	 * that was not yet triggered, or when no bombs remain; setBombReady can also set it.
	 */
	private boolean bombReady;
	private int bombLimit;
	private int lives;
	/**
	 * Ticks left in the powered state, counted down in tick and reset to 600 on entering or
	 * leaving power.
	 */
	private int timer;
	private byte direction;
	private int blastRange;
	private int speedSetting;
	/**
	 * Raised by power-up code 8 up to 5; transform needs 5 and resets it to 0.
	 */
	private int powerLevel;
	private byte state;
	public boolean moving;
	private GameMap stage;
	/**
	 * Stats held while in states 3 and 5 and written back when the powered state ends.
	 */
	private int savedRange;
	private int savedLimit;
	private int savedSpeedSetting;
	/**
	 * Tick counter shared by the hit states and recovery; the hit branch resets it to 0 before
	 * switching to state 2.
	 */
	private int stepCounter;
	/**
	 * Total ticks, held at 0 during the transition; its remainder by 3 drives the recovery blink.
	 */
	private int tickCount;

	/**
	 * Starts with bombReady set and a 600-tick timer. Lives, stats and state stay 0 until their
	 * setters run, and state 0 makes placeBomb, transform and applyPowerUp return at once.
	 */
	public BombPlayer(String definitionPath, String imagePath, GameMap stage) {
		super(definitionPath, imagePath);
		this.bombReady = true;
		this.timer = 600;
		this.moving = true;
		this.tickCount = 0;
		this.bombs = new Vector();
		this.stage = stage;
	}

	/**
	 * Works only at power level 5 and outside the inert and hit states. The powered stats are
	 * speed 8 and range 5; the bomb limit is saved but not changed. State 3 plays the transition,
	 * and tick moves it to 5 when that animation ends.
	 */
	public final void transform() {
		if (this.powerLevel < 5 || this.state == 0 || this.state == -1 || this.state == -2) {
			return;
		}
		// remember the current stats so they can be restored when the powered state ends
		this.savedRange = this.blastRange;
		this.savedLimit = this.bombLimit;
		this.savedSpeedSetting = this.speedSetting;
		this.moving = false;
		this.state = 3;
		this.powerLevel = 0;
		this.setSequence(19);
		this.direction = 1;
		this.speedSetting = 8;
		this.blastRange = 5;
		this.timer = 600;
	}

	/**
	 * Ends the powered state early with the same write-back tick does when the timer runs out, and
	 * also clears powerLevel. It does nothing in state 3, so a transition in progress is not cut
	 * short here.
	 */
	public final void restoreFromSaved() {
		if (this.state != 5) {
			return;
		}
		this.state = 1;
		this.speedSetting = this.savedSpeedSetting;
		this.blastRange = this.savedRange;
		this.bombLimit = this.savedLimit;
		this.powerLevel = 0;
		this.timer = 600;
	}

	/**
	 * Sets the walk sequence for directions 0 to 7 in states 1 and 2, 5 and 6; other states keep
	 * the current sequence. tick repeats this mapping but calls setSequence only when the sequence
	 * differs.
	 */
	public final void updateSprite() {
		switch (this.state) {
		case 1:
		case 2: {
			switch (this.direction) {
			case 4: {
				this.setSequence(3);
				break;
			}
			case 6: {
				this.setSequence(1);
				break;
			}
			case 2: {
				this.setSequence(16);
				break;
			}
			case 0: {
				this.setSequence(18);
				break;
			}
			case 7: {
				this.setSequence(2);
				break;
			}
			case 5: {
				this.setSequence(0);
				break;
			}
			case 1: {
				this.setSequence(15);
				break;
			}
			case 3: {
				this.setSequence(17);
				break;
			}
			}
			break;
		}
		case 5: {
			switch (this.direction) {
			case 4: {
				this.setSequence(5);
				break;
			}
			case 6: {
				this.setSequence(6);
				break;
			}
			case 2: {
				this.setSequence(21);
				break;
			}
			case 0: {
				this.setSequence(20);
				break;
			}
			case 7: {
				this.setSequence(7);
				break;
			}
			case 5: {
				this.setSequence(4);
				break;
			}
			case 1: {
				this.setSequence(19);
				break;
			}
			case 3: {
				this.setSequence(22);
				break;
			}
			}
			break;
		}
		case 6: {
			switch (this.direction) {
			case 4: {
				this.setSequence(11);
				break;
			}
			case 6: {
				this.setSequence(10);
				break;
			}
			case 2: {
				this.setSequence(25);
				break;
			}
			case 0: {
				this.setSequence(26);
				break;
			}
			case 7: {
				this.setSequence(9);
				break;
			}
			case 5: {
				this.setSequence(8);
				break;
			}
			case 1: {
				this.setSequence(23);
				break;
			}
			case 3: {
				this.setSequence(24);
				break;
			}
			}
			break;
		}
		}
	}

	/**
	 * The first switch keeps the sequence matching state and direction, the timer check follows,
	 * the second switch advances frames and changes state, and the last loop drops exploded bombs.
	 */
	public final void tick() {
		++this.tickCount;
		switch (this.state) {
		case 1:
		case 2: {
			switch (this.direction) {
			case 4: {
				if (this.getSequence() != 3) {
					this.setSequence(3);
					break;
				}
				break;
			}
			case 6: {
				if (this.getSequence() != 1) {
					this.setSequence(1);
					break;
				}
				break;
			}
			case 2: {
				if (this.getSequence() != 16) {
					this.setSequence(16);
					break;
				}
				break;
			}
			case 0: {
				if (this.getSequence() != 18) {
					this.setSequence(18);
					break;
				}
				break;
			}
			case 7: {
				if (this.getSequence() != 2) {
					this.setSequence(2);
					break;
				}
				break;
			}
			case 5: {
				if (this.getSequence() != 0) {
					this.setSequence(0);
					break;
				}
				break;
			}
			case 1: {
				if (this.getSequence() != 15) {
					this.setSequence(15);
					break;
				}
				break;
			}
			case 3: {
				if (this.getSequence() != 17) {
					this.setSequence(17);
					break;
				}
				break;
			}
			}
			break;
		}
		case 5: {
			switch (this.direction) {
			case 4: {
				if (this.getSequence() != 5) {
					this.setSequence(5);
					break;
				}
				break;
			}
			case 6: {
				if (this.getSequence() != 6) {
					this.setSequence(6);
					break;
				}
				break;
			}
			case 2: {
				if (this.getSequence() != 21) {
					this.setSequence(21);
					break;
				}
				break;
			}
			case 0: {
				if (this.getSequence() != 20) {
					this.setSequence(20);
					break;
				}
				break;
			}
			case 7: {
				if (this.getSequence() != 7) {
					this.setSequence(7);
					break;
				}
				break;
			}
			case 5: {
				if (this.getSequence() != 4) {
					this.setSequence(4);
					break;
				}
				break;
			}
			case 1: {
				if (this.getSequence() != 19) {
					this.setSequence(19);
					break;
				}
				break;
			}
			case 3: {
				if (this.getSequence() != 22) {
					this.setSequence(22);
					break;
				}
				break;
			}
			}
			break;
		}
		case -1: {
			if (this.getSequence() != 14) {
				this.setSequence(14);
				break;
			}
			break;
		}
		case -2: {
			if (this.getSequence() != 12) {
				this.setSequence(12);
				break;
			}
			break;
		}
		case 6: {
			switch (this.direction) {
			case 4: {
				if (this.getSequence() != 11) {
					this.setSequence(11);
					break;
				}
				break;
			}
			case 6: {
				if (this.getSequence() != 10) {
					this.setSequence(10);
					break;
				}
				break;
			}
			case 2: {
				if (this.getSequence() != 25) {
					this.setSequence(25);
					break;
				}
				break;
			}
			case 0: {
				if (this.getSequence() != 26) {
					this.setSequence(26);
					break;
				}
				break;
			}
			case 7: {
				if (this.getSequence() != 9) {
					this.setSequence(9);
					break;
				}
				break;
			}
			case 5: {
				if (this.getSequence() != 8) {
					this.setSequence(8);
					break;
				}
				break;
			}
			case 1: {
				if (this.getSequence() != 23) {
					this.setSequence(23);
					break;
				}
				break;
			}
			case 3: {
				if (this.getSequence() != 24) {
					this.setSequence(24);
					break;
				}
				break;
			}
			}
			break;
		}
		case 3: {
			if (this.getSequence() != 13) {
				this.setSequence(13);
				break;
			}
			break;
		}
		}
		// the powered state runs out after the timer and the saved stats come back
		if (this.state == 5) {
			// Example: the transition sets the timer to 600, so state 5 sees 600 decrements and
			// the restore happens on the 601st tick.
			if (this.timer > 0) {
				--this.timer;
			} else {
				this.state = 1;
				this.speedSetting = this.savedSpeedSetting;
				this.blastRange = this.savedRange;
				this.bombLimit = this.savedLimit;
				this.timer = 600;
			}
		}
		switch (this.state) {
		case -1:
		case -2: {
			// The hit animation advances one frame every 2 ticks, then holds the last frame.
			// Example: after the last nextFrame resets stepCounter to 0, ticks 1 to 5 hold that
			// frame and tick 6 ends the hit.
			++this.stepCounter;
			this.moving = false;
			if (this.getFrame() < this.getFrameCount() - 1) {
				if (this.stepCounter >= 2) {
					this.nextFrame();
					this.stepCounter = 0;
				}
			} else if (this.stepCounter >= 6) {
				this.stepCounter = 0;
				// Recovery needs a life left. At zero lives onHit has already called
				// setFailed, and the player stays in the hit state.
				if (this.lives > 0) {
					this.state = 2;
				}
			} else {
				this.setFrame(this.getFrameCount() - 1);
			}
			break;
		}
		case 1:
		case 5:
		case 6: {
			this.nextFrame();
			break;
		}
		case 2: {
			// Recovery lasts 50 ticks. Movement returns after tick 10, and until tick 50 the
			// sprite is hidden on every tick where tickCount leaves remainder 1 by 3, one tick in
			// three.
			++this.stepCounter;
			this.nextFrame();
			if (this.stepCounter < 50) {
				if (this.stepCounter > 10) {
					this.moving = true;
				}
				// blink while recovering
				if (this.tickCount % 3 == 1) {
					this.setVisible(false);
				} else {
					this.setVisible(true);
				}
			} else {
				this.setVisible(true);
				this.state = 1;
				// Only directions 0 to 3 get a new sequence here; on the next tick the first
				// switch still sets the state 1 sequence for any direction.
				switch (this.direction) {
				case 0: {
					this.setSequence(18);
					break;
				}
				case 1: {
					this.setSequence(15);
					break;
				}
				case 2: {
					this.setSequence(16);
					break;
				}
				case 3: {
					this.setSequence(17);
				}
				}
				this.stepCounter = 0;
			}
			break;
		}
		case 3: {
			// Movement stays off while the transition frames play; on the last frame the state
			// becomes 5 and movement returns.
			if (this.getFrame() < this.getFrameCount() - 1) {
				this.nextFrame();
				this.moving = false;
				this.tickCount = 0;
			} else {
				this.state = 5;
				this.setSequence(19);
				this.moving = true;
				this.tickCount = 0;
			}
			break;
		}
		}
		if (this.bombs == null) {
			return;
		}
		int size;
		if ((size = this.bombs.size()) <= 0) {
			return;
		}
		// remove bombs that are done
		for (int i = 0; i < size; ++i) {
			this.currentBomb = (Bomb) this.bombs.elementAt(i);
			if (this.currentBomb.isExploded()) {
				// removeElement shifts later bombs down, so i steps back and size is reread to
				// visit the bomb that moved into this slot.
				this.bombs.removeElement(this.currentBomb);
				size = this.bombs.size();
				--this.bombCount;
				--i;
			}
		}
	}

	/**
	 * Hit penalty. With more than one life left, one is lost and the stats drop to their minimum:
	 * slowSpeed, range 1, limit 1.
	 */
	public final void onHit() {
		// Example: with 3 lives a hit leaves 2 and the minimum stats; with 1 life the count drops
		// to 0, defaults are saved and the level fails.
		if (this.lives > 1) {
			--this.lives;
			this.speedSetting = BombPlayer.slowSpeed;
			this.blastRange = 1;
			this.bombLimit = 1;
			return;
		}
		// Last life: defaults are saved before setFailed is called.
		--this.lives;
		SaveData.instance.saveDefaults();
		Level.current.setFailed();
	}

	/**
	 * The map offsets are added to the player cell before snapping, and subtracted again for the
	 * on-screen overlap tests.
	 */
	protected final void placeBomb(final int offsetX, final int offsetY) {
		// Stops once the live bomb count reaches the limit, before any position work.
		if (this.bombs != null && this.bombLimit <= this.bombs.size()) {
			return;
		}
		if (this.state == 0) {
			return;
		}
		// snap the drop position to the 24-pixel grid
		int bombX;
		// The cell x is rounded to the nearest multiple of 24, halves up: 37 has remainder 13 and
		// becomes 48, while 30 has remainder 6 and becomes 24. y is snapped the same way.
		if ((this.getX() - 6 + offsetX) % 24 == 0) {
			bombX = this.getX() - 6 + offsetX;
		} else {
			final int x;
			if ((x = this.getX() - 6 + offsetX) % 24 >= 12) {
				bombX = (x / 24 + 1) * 24;
			} else if (x % 24 < 12) {
				bombX = x / 24 * 24;
			} else {
				bombX = x;
			}
		}
		int bombY;
		if ((this.getY() - 24 + offsetY) % 24 == 0) {
			bombY = this.getY() - 24 + offsetY;
		} else {
			final int y;
			if ((y = this.getY() - 24 + offsetY) % 24 >= 12) {
				bombY = (y / 24 + 1) * 24;
			} else if (y % 24 < 12) {
				bombY = y / 24 * 24;
			} else {
				bombY = y;
			}
		}
		// The 20 by 20 test box is moved back to screen space so it can be compared with enemy
		// positions, which are used here without map offsets.
		final int[] bombRect = { bombX - offsetX, bombY - offsetY, 20, 20 };

		// A drop is refused if the box overlaps any monster's 20 by 20 hit box or any boss box
		// placed 22 pixels above the boss position.
		if (this.stage.monsters != null) {
			final int size = this.stage.monsters.size();
			for (int i = 0; i < size; ++i) {
				final Creature monster = (Creature) this.stage.monsters.elementAt(i);
				if (GameMap.rectsOverlap(bombRect, new int[] { monster.getHitX(), monster.getHitY(), 20, 20 })) {
					return;
				}
			}
		}
		if (this.stage.bosses != null) {
			final int size = this.stage.bosses.size();
			for (int j = 0; j < size; ++j) {
				final Ghost ghost = (Ghost) this.stage.bosses.elementAt(j);
				final int[] bossRect = new int[4];
				bossRect[0] = ghost.getX();
				bossRect[1] = ghost.getY() - 22;
				bossRect[2] = 20;
				bossRect[3] = 20;
				if (GameMap.rectsOverlap(bombRect, bossRect)) {
					return;
				}
			}
		}
		// a new bomb may be dropped once the player has stepped off the earlier ones
		if (this.bombs != null && this.state != 0) {
			final int cellX = this.getX() - 6;
			final int cellY = this.getY() - 24;
			if (this.bombs.size() != 0) {
				for (int k = 0; k < this.bombs.size(); ++k) {
					final Bomb bomb = (Bomb) this.bombs.elementAt(k);
					// Compares 22 by 22 boxes in screen space. Each bomb is marked triggered the
					// first time the player is found off it, and only that first time sets
					// bombReady; the check runs only when placeBomb is called.
					if (!GameMap.rectsOverlap(new int[] { cellX, cellY, 22, 22 }, new int[] { bomb.getWorldX() - this.stage.getOffsetX(), bomb.getWorldY() - this.stage.getOffsetY(), 22, 22 }) && !bomb.isTriggered()) {
						bomb.setTriggered(true);
						this.bombReady = true;
					}
				}
			}
			else {
				this.bombReady = true;
			}
		}
		// The new bomb starts untriggered with the current blastRange, so a later call can set
		// bombReady again once the player leaves it.
		if (this.bombLimit > 0 && this.bombReady) {
			++this.bombCount;
			this.currentBomb = new Bomb("/com/Game/bomb.sprite", GameImages.instance.bombImage, this.bombCount);
			this.currentBomb.setWorldX(bombX);
			this.currentBomb.setWorldY(bombY);
			this.currentBomb.setRange(this.blastRange);
			this.currentBomb.setTriggered(false);
			this.bombs.addElement(this.currentBomb);
			this.currentBomb.setState((byte) 0);
			this.bombReady = false;
		}
	}

	/**
	 * Same -6 and -24 offsets that placeBomb applies before snapping.
	 */
	public final int getCellX() {
		return this.getX() - 6;
	}

	public final int getCellY() {
		return this.getY() - 24;
	}

	protected final void setBombReady(final boolean bombReady) {
		this.bombReady = bombReady;
	}

	public final int getLives() {
		return this.lives;
	}

	public final void setLives(final int lives) {
		this.lives = lives;
	}

	public final void setBombLimit(final int bombLimit) {
		this.bombLimit = bombLimit;
	}

	public final int getBlastRange() {
		return this.blastRange;
	}

	public final void setBlastRange(final int blastRange) {
		this.blastRange = blastRange;
	}

	public final int getSpeedSetting() {
		return this.speedSetting;
	}

	public final void setSpeedSetting(final int speedSetting) {
		this.speedSetting = speedSetting;
	}

	public final Vector getBombs() {
		return this.bombs;
	}

	public final byte getDirection() {
		return this.direction;
	}

	public final void setDirection(final byte direction) {
		this.direction = direction;
	}

	/**
	 * Applies a pickup by code: 0 adds a life, 1 and 4 raise or lower blast range within 1 to 5, 2
	 * and 5 raise or lower the bomb limit, 3 and 6 switch speed between slowSpeed and fastSpeed, 7
	 * enters state 6 and 8 raises powerLevel. Returns at once in state 0; other codes do nothing.
	 */
	public final void applyPowerUp(final int kind) {
		if (this.state == 0) {
			return;
		}
		switch (kind) {
		case 0: {
			++this.lives;
			break;
		}
		case 1: {
			// While powered or transitioning the live range is the temporary 5, so the gain goes
			// to the saved range, capped at 5.
			if (this.state == 5 || this.state == 3) {
				if (this.savedRange >= 5) {
					return;
				}
				++this.savedRange;
			} else if (this.blastRange < 5) {
				++this.blastRange;
			}
			break;
		}
		case 2: {
			// Bomb limit is capped at 5, and lowered no further than 1 by code 5. The saved limit
			// follows, so the change survives the restore after the powered state.
			if (this.bombLimit < 5) {
				++this.bombLimit;
				this.savedLimit = this.bombLimit;
				return;
			}
			break;
		}
		case 3: {
			// Same split as code 1: the saved speed is upgraded while powered or transitioning,
			// the live one otherwise.
			if (this.state == 5 || this.state == 3) {
				if (this.savedSpeedSetting == BombPlayer.fastSpeed) {
					return;
				}
				if (this.savedSpeedSetting == BombPlayer.slowSpeed) {
					this.savedSpeedSetting = BombPlayer.fastSpeed;
				}
			} else {
				if (this.speedSetting == BombPlayer.fastSpeed) {
					return;
				}
				if (this.speedSetting == BombPlayer.slowSpeed) {
					this.speedSetting = BombPlayer.fastSpeed;
				}
			}
			break;
		}
		case 4: {
			// Downgrades of range and speed are ignored while powered or transitioning.
			if (this.state == 5 || this.state == 3) {
				return;
			}
			if (this.blastRange > 1) {
				--this.blastRange;
			}
			break;
		}
		case 5: {
			if (this.bombLimit > 1) {
				--this.bombLimit;
				this.savedLimit = this.bombLimit;
				break;
			}
			break;
		}
		case 6: {
			if (this.state == 5 || this.state == 3) {
				return;
			}
			if (this.speedSetting == BombPlayer.slowSpeed) {
				return;
			}
			if (this.speedSetting == BombPlayer.fastSpeed) {
				this.speedSetting = BombPlayer.slowSpeed;
				break;
			}
			break;
		}
		case 7: {
			if (this.state != 5 && this.state != 3) {
				// Enters state 6, which turns the next enemy hit into recovery with no life lost.
				this.state = 6;
				break;
			}
			break;
		}
		case 8: {
			// Capped at 5, the level at which transform starts the transition.
			if (this.state != 5 && this.state != 3 && this.powerLevel < 5) {
				++this.powerLevel;
				break;
			}
			break;
		}
		}
	}

	public final int getPowerLevel() {
		return this.powerLevel;
	}

	public final void setPowerLevel(final int powerLevel) {
		this.powerLevel = powerLevel;
	}

	public final int getBombLimit() {
		return this.bombLimit;
	}

	public final byte getState() {
		return this.state;
	}

	public final void setState(final byte state) {
		this.state = state;
	}

	public final int getTimer() {
		return this.timer;
	}

	static {
		BombPlayer.fastSpeed = 6;
		BombPlayer.slowSpeed = 4;
	}
}
