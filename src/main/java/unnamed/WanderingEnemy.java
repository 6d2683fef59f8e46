/*
 * Runs an enemy that walks in a straight line, steers toward the player and bursts when blocked or
 * on contact. think runs each tick. While walking it moves one speed step in its direction, turns
 * toward the player once ticks reaches 5 and picks a random direction on multiples of 20 ticks. A
 * blocked path, a call to hit or contact found by checkPlayerContact sets behaviorState to 1.
 * While behaviorState is 1 it plays sequence 8 and calls resetFuseTimer(0) on each player bomb its
 * 36 by 36 box overlaps; on the last frame it hides itself and isFinished turns true. Contact
 * hurts the player through GameMap.player's state and onHit.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WanderingEnemy extends Ghost
{
    /**
     * Used only for the random turn on multiples of 20 ticks.
     */
    private Random random2 = new Random();
    /**
     * 0 while walking, 1 once bursting; nothing here sets it back to 0.
     */
    private byte behaviorState;
    private boolean finished;

    /**
     * Starts walking in the given direction at speed 8, passing the byte 99 to the Ghost
     * constructor.
     */
    public WanderingEnemy(final String spriteName, final Image image, final byte kind, final GameMap gameMap,
            final int direction) {
        super(spriteName, image, (byte)99, gameMap);
        this.setIntelligenceLevel(100);
        this.setSpeed(8);
        this.setDirection(direction);
        this.setState(0);
        this.behaviorState = 0;
    }

    @Override
    public final void think(final GameMap gameMap, final int intelligenceLevel) {
        ++this.ticks;
        ++this.steps;
        // Entered when state is 2 or behaviorState is 1. The first tick only switches to sequence
        // 8; later ticks end the burst when the next frame would pass the last one, marking
        // finished and setting state 1.
        if (this.getState() == 2 || this.behaviorState == 1) {
            if (this.getSequence() != 8) {
                this.setSequence(8);
            }
            else if (this.getFrame() + 1 >= this.getFrameCount()) {
                this.finished = true;
                this.setVisible(false);
                this.setState(1);
            }
        }
        else if (this.getState() == 0 && this.behaviorState == 0) {
            if (this.getDirection() == 0 && this.getSequence() != 4) {
                this.setSequence(4);
            }else if ((this.getDirection() == 1 && this.getSequence() != 7)) {
                this.setSequence(7);
            }else if ((this.getDirection() == 3 && this.getSequence() != 5)) {
                this.setSequence(5);
            }else if ((this.getDirection() == 2 && this.getSequence() != 6)) {
                this.setSequence(6);
            }
            // Direction 0 moves left, 1 right, 2 up and 3 down, each by getSpeed pixels; a blocked
            // direction starts the burst instead of a turn.
            if (this.getDirection() == 0) {
                if (this.getOpenDirections()[0]) {
                    this.move(-this.getSpeed(), 0);
                }
                else {
                    this.behaviorState = 1;
                }
            }
            else if (this.getDirection() == 1) {
                if (this.getOpenDirections()[1]) {
                    this.move(this.getSpeed(), 0);
                }
                else {
                    this.behaviorState = 1;
                }
            }
            else if (this.getDirection() == 2) {
                if (this.getOpenDirections()[2]) {
                    this.move(0, -this.getSpeed());
                }
                else {
                    this.behaviorState = 1;
                }
            }
            else if (this.getDirection() == 3) {
                if (this.getOpenDirections()[3]) {
                    this.move(0, this.getSpeed());
                }
                else {
                    this.behaviorState = 1;
                }
            }
            // head towards the player, with an occasional random turn
            if (this.ticks >= 5) {
                // The horizontal choice comes first and the vertical one overrides it, so when the
                // player is over 24 pixels away on both axes the enemy moves vertically. Example:
                // dx 40 and dy -30 set direction 0, then 3.
                if (this.getX() - GameMap.player.getX() > 24) {
                    this.setDirection(0);
                }else if (this.getX() - GameMap.player.getX() < -24) {
                    this.setDirection(1);
                }

                if (this.getY() - GameMap.player.getY() < -24) {
                    this.setDirection(3);
                }else if (this.getY() - GameMap.player.getY() > 24) {
                    this.setDirection(2);
                }

                if (this.ticks % 20 == 0) {
                    this.setDirection(this.random2.nextInt(4));
                }
            }
        }
        this.nextFrame();
        this.steps = 0;
        // Each player bomb is taken to screen space with the map offsets before its 20 by 20 box
        // is tested against the burst box.
        if (GameMap.player.getBombs() != null && this.behaviorState == 1) {
            final int burstX = this.getX();
            final int burstY = this.getY() - 22;
            for (int i = 0, size = GameMap.player.getBombs().size(); i < size; ++i) {
                final Bomb bomb;
                if ((bomb = (Bomb) GameMap.player.getBombs().elementAt(i)) != null && GameMap.rectsOverlap(new int[] { burstX, burstY, 36, 36 }, new int[] { bomb.getWorldX() - this.map.getOffsetX(), bomb.getWorldY() - this.map.getOffsetY(), 20, 20 })) {
                    bomb.resetFuseTimer(0);
                }
            }
        }
        this.checkPlayerContact();
    }

    @Override
    public final void checkPlayerContact() {
        // Skipped once the enemy has finished, and while the player is recovering, powered or
        // transitioning, so those states take no damage from this enemy.
        if (this.getState() == 1) {
            return;
        }
        if (GameMap.player.getState() == 2 || GameMap.player.getState() == 5 || GameMap.player.getState() == 3) {
            return;
        }
        // The player box is 16 by 16, shifted 4 pixels right of the cell; the enemy box grows from
        // 16 to 36 pixels while bursting, so a burst reaches a wider area.
        final int x = GameMap.player.getCellX() + 4;
        final int y = GameMap.player.getCellY();
        final int enemyX = this.getX();
        final int enemyY = this.getY();
        final int[] playerRect = { x, y, 16, 16 };
        int[] enemyRect = { enemyX, enemyY - 22, 16, 16 };
        if (this.behaviorState == 0) {
            enemyRect = new int[] { enemyX, enemyY - 22, 16, 16 };
        }
        else if (this.behaviorState == 1) {
            enemyRect = new int[] { enemyX, enemyY - 22, 36, 36 };
        }
        if (GameMap.rectsOverlap(playerRect, enemyRect) && GameMap.player.getState() != 0 && GameMap.player.getState() != -1 && GameMap.player.getState() != -2) {
            // State 6 absorbs the hit and goes to recovery. Otherwise the player is hit and loses
            // a life.
            if (GameMap.player.getState() == 6) {
                GameMap.player.setState((byte)2);
            }
            else {
                GameMap.player.setState((byte)(-1));
                GameMap.player.onHit();
            }
            // Any contact starts the burst, including a hit absorbed by state 6.
            this.behaviorState = 1;
        }
    }


    public final void paintOnMap(final Graphics graphics) {
        super.paintAt(graphics, this.getX(), this.getY());
    }

    /**
     * Starts the burst from outside; think then plays it and resets the fuse of nearby bombs.
     */
    public final void hit() {
        this.behaviorState = 1;
    }

    public final boolean isFinished() {
        return this.finished;
    }
}
