/*
 * Runs one enemy on a tile map, with all position tests in screen coordinates. getX and getY
 * subtract the map offset, and the 22x22 collision box starts 22 pixels above getY. Each think
 * call first moves the ghost by the given intelligence level. Level 0 walks along open paths from
 * getOpenDirections, which combines canMove tile checks with collidesWithBomb. Level 1 bounces
 * within the map edges. think then checks player contact through the static GameMap.player and
 * lets updateState move the ghost to state 1. Speed must be set before snapToGrid, because a speed
 * of 0 makes its modulo throw ArithmeticException.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Ghost extends com.DrabeNo.Sprite {
    /**
     * Read only by updateState: once this is zero or below, a ghost that is not in state 1 or 2 is
     * put into state 1.
     */
    private int timer;
    private int intelligenceLevel;
    /**
     * Direction code shared with the getOpenDirections indices: 0 moves -x, 1 moves +x, 2 moves -y
     * and 3 moves +y.
     */
    private int direction;
    private int state;
    private int speed;
    GameMap map;
    Random random;
    /**
     * Counts think calls since the last forced random turn; it resets at 60 under level 0 and at
     * 20 under level 1.
     */
    int ticks;
    int steps;
    /**
     * Counts think calls spent in state 2 under level 0; on the seventh call the ghost enters
     * state 1 and this returns to 0.
     */
    int moves;

    /**
     * Each ghost owns its own Random. The kind argument is not kept.
     */
    public Ghost(String spriteName, Image spriteImage, byte kind, GameMap gameMap) {
        super(spriteName, spriteImage);
        this.map = gameMap;
        this.random = new Random();
    }

    /**
     * Checks contact with the player. It uses 16x16 boxes, with the player
     * box shifted 4 pixels right. There is no contact in state 1 or while the player status is -2,
     * -1, 0, 2, 3 or 5.
     */
    public void checkPlayerContact() {
        if (this.state != 1) {
            if (GameMap.player.getState() != 2 && GameMap.player.getState() != 5 && GameMap.player.getState() != 3) {
                // The ghost box top is getY minus 22, the same vertical offset that canMove and
                // collidesWithBomb use, so the boxes line up.
                int x = GameMap.player.getCellX() + 4;
                int y = GameMap.player.getCellY();
                int ghostX = this.getX();
                int ghostY = this.getY() - 22;
                if (GameMap.rectsOverlap(new int[] { x, y, 16, 16 },
                        new int[] { ghostX, ghostY, 16, 16 })
                        && GameMap.player.getState() != 0
                        && GameMap.player.getState() != -1
                        && GameMap.player.getState() != -2) {
                    // A player in state 6 who touches the ghost is put into state 2 with no onHit
                    // call; any other eligible state becomes -1 and onHit runs.
                    if (GameMap.player.getState() == 6) {
                        GameMap.player.setState((byte) 2);
                    } else {
                        GameMap.player.setState((byte) -1);
                        GameMap.player.onHit();
                    }
                }

            }
        }
    }

    /**
     * An entry is true only when a step of speed pixels that way neither enters a blocking tile
     * nor overlaps a bomb; indices follow the direction codes.
     */
    protected final boolean[] getOpenDirections() {
        boolean[] directions = new boolean[4];
        if (this.canMove(this.map, this.speed, 0) && !this.collidesWithBomb(this.speed, 0)) {
            directions[1] = true;
        }

        if (this.canMove(this.map, -this.speed, 0) && !this.collidesWithBomb(-this.speed, 0)) {
            directions[0] = true;
        }

        if (this.canMove(this.map, 0, -this.speed) && !this.collidesWithBomb(0, -this.speed)) {
            directions[2] = true;
        }

        if (this.canMove(this.map, 0, this.speed) && !this.collidesWithBomb(0, this.speed)) {
            directions[3] = true;
        }

        return directions;
    }

    /**
     * Converts the moved box to world pixels and scans every tile it covers. Example: a world left
     * edge of 30 gives start column 30/24 = 1, and 52 is not a multiple of 24, so the end is 52/24
     * + 1 = 3; columns 1 and 2 are checked.
     */
    protected final boolean canMove(GameMap gameMap, int deltaX, int deltaY) {
        int x = this.getX() + deltaX;
        int y = this.getY() - 22 + deltaY;
        int startTileX = (x + gameMap.getOffsetX()) / 24;
        int endTileX;
        // The end index is exclusive and rounds up, so a box that ends exactly on a tile boundary
        // (for example at world x 48) does not test the next tile.
        if ((endTileX = x + 22 + gameMap.getOffsetX()) % 24 == 0) {
            endTileX /= 24;
        } else {
            endTileX = endTileX / 24 + 1;
        }

        int startTileY = (y + gameMap.getOffsetY()) / 24;
        int endTileY;
        if ((endTileY = y + gameMap.getOffsetY() + 22) % 24 == 0) {
            endTileY /= 24;
        } else {
            endTileY = endTileY / 24 + 1;
        }

        int[] ghostBounds = new int[] { x, y, 22, 22 };
        int row = startTileY;

        // col goes back to startTileX each time row advances, so every row scans the same column
        // span; both loops stop at the map size.
        for (int col = startTileX; row < endTileY && row < GameMap.mapHeight; col = startTileX) {
            while (col < endTileX && col < GameMap.mapWidth) {
                byte tileType = gameMap.getTiles()[row * GameMap.mapWidth + col];
                // Tile bounds are shifted into screen space so they compare with the ghost box,
                // which is already in screen space.
                int[] tileBounds = new int[] { col * 24 - gameMap.getOffsetX(), row * 24 - gameMap.getOffsetY(), 24,
                        24 };
                // Only tile types 0, 1 and 2 let a ghost through; any other overlapping type
                // blocks the step.
                if (GameMap.rectsOverlap(ghostBounds, tileBounds) && tileType != 0 && tileType != 1 && tileType != 2) {
                    return false;
                }

                ++col;
            }

            ++row;
        }

        return true;
    }

    /**
     * The switch uses the argument, not the stored intelligenceLevel field.
     */
    public void think(GameMap gameMap, int intelligenceLevel) {
        ++this.ticks;
        ++this.steps;
        switch (intelligenceLevel) {
            case 0:
                if (this.state == 2) {
                    this.setSequence(1);
                    ++this.moves;
                    if (this.moves == 7) {
                        this.state = 1;
                        this.moves = 0;
                    }
                } else if (this.state == 0) {
                    if (this.direction == 0) {
                        if (this.getOpenDirections()[0]) {
                            this.move(-this.speed, 0);
                        } else {
                            // A blocked ghost heading -x picks from codes 1 to 3, which excludes
                            // going -x again. The other blocked branches draw from 0 to 3, so they
                            // may keep the same blocked direction and try again next call.
                            this.direction = this.random.nextInt(3) + 1;
                        }
                    } else if (this.direction == 1) {
                        if (this.getOpenDirections()[1]) {
                            this.move(this.speed, 0);
                        } else {
                            this.direction = this.random.nextInt(4);
                        }
                    } else if (this.direction == 2) {
                        if (this.getOpenDirections()[2]) {
                            this.move(0, -this.speed);
                        } else {
                            this.direction = this.random.nextInt(4);
                        }
                    } else if (this.direction == 3) {
                        if (this.getOpenDirections()[3]) {
                            this.move(0, this.speed);
                        } else {
                            this.direction = this.random.nextInt(4);
                        }
                    }

                    // A random turn is forced every 60 calls even when the current path is still
                    // open.
                    if (this.ticks >= 60) {
                        this.direction = this.random.nextInt(4);
                        this.ticks = 0;
                    }
                }
                break;
            case 1:
                if (this.state == 0) {
                    if (this.direction == 0) {
                        // Level 1 ignores tiles and bombs. It compares world positions with the
                        // map size and keeps the sprite size plus 8 pixels from each edge.
                        // Example: a 21-tile-wide map is 504 pixels, so a +x move continues while
                        // world x is below 504 minus width minus 8.
                        if (this.getX() + this.map.getOffsetX() > this.getWidth() + 8) {
                            this.move(-this.speed, 0);
                        } else {
                            this.direction = this.random.nextInt(3) + 1;
                        }
                    } else if (this.direction == 1) {
                        if (this.getX() + this.map.getOffsetX() < GameMap.mapWidth * 24 - this.getWidth() - 8) {
                            this.move(this.speed, 0);
                        } else {
                            this.direction = this.random.nextInt(4);
                        }
                    } else if (this.direction == 2) {
                        if (this.getY() + this.map.getOffsetY() > this.getHeight() + 8) {
                            this.move(0, -this.speed);
                        } else {
                            this.direction = this.random.nextInt(4);
                        }
                    } else if (this.direction == 3) {
                        if (this.getY() + this.map.getOffsetY() < GameMap.mapHeight * 24 - this.getHeight() - 8) {
                            this.move(0, this.speed);
                        } else {
                            this.direction = this.random.nextInt(4);
                        }
                    }

                    if (this.ticks >= 20) {
                        this.direction = this.random.nextInt(4);
                        this.ticks = 0;
                    }
                }
        }

        // Contact and the state update run on every call, at any intelligence level and in any
        // state.
        this.checkPlayerContact();
        this.updateState();
    }

    public void updateState() {
        // Because think calls this each frame, a state-0 ghost whose timer is 0 or below enters
        // state 1 on its first think call.
        if (this.timer <= 0 && this.state != 2 && this.state != 1) {
            this.state = 1;
        }

    }

    /**
     * The moved 22x22 ghost box is tested against a 20x20 box for each bomb, after the bomb's
     * world position is changed to screen space. Null entries are skipped, and a null bomb list
     * means no collision.
     */
    public final boolean collidesWithBomb(int deltaX, int deltaY) {
        if (GameMap.player.getBombs() == null) {
            return false;
        } else {
            int x = this.getX() + deltaX;
            int y = this.getY() - 22 + deltaY;
            int bombCount = GameMap.player.getBombs().size();

            for (int i = 0; i < bombCount; ++i) {
                Bomb bomb;
                if ((bomb = (Bomb) GameMap.player.getBombs().elementAt(i)) != null && GameMap.rectsOverlap(new int[] { x, y, 22, 22 },
                        new int[] { bomb.getWorldX() - this.map.getOffsetX(), bomb.getWorldY() - this.map.getOffsetY(), 20, 20 })) {
                    return true;
                }
            }

            return false;
        }
    }

    public void paintOnMap(Graphics g) {
        // Draws at the offset-adjusted screen position, so the sprite scrolls with the map.
        super.paintAt(g, this.getX(), this.getY());
    }

    public final int getX() {
        // Subtracting the offset turns the stored world position into a screen position; every box
        // test in this class depends on it.
        return super.getX() - this.map.getOffsetX();
    }

    public final int getY() {
        return super.getY() - this.map.getOffsetY();
    }

    public final void snapToGrid(int x, int y) {
        // The position is set first so the modulo tests below use the new values. An axis that is
        // off the speed grid is then rounded down to a multiple of speed: with speed 4, an x of 26
        // becomes 24.
        super.setPosition(x, y);
        if (this.getX() % this.speed != 0) {
            this.setX(x / this.speed * this.speed);
        } else {
            this.setX(x);
        }

        if ((this.getY() - 22) % this.speed != 0) {
            this.setY(y / this.speed * this.speed);
        } else {
            this.setY(y);
        }

    }

    public final int getTimer() {
        return this.timer;
    }

    public final void setTimer(int i) {
        this.timer = i;
    }

    public final int getIntelligenceLevel() {
        return this.intelligenceLevel;
    }

    public final void setIntelligenceLevel(int i) {
        this.intelligenceLevel = i;
    }

    public final int getDirection() {
        return this.direction;
    }

    public final void setDirection(int i) {
        this.direction = i;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int i) {
        this.state = i;
    }

    public final int getSpeed() {
        return this.speed;
    }

    public final void setSpeed(int s) {
        this.speed = s;
    }

    public abstract void hit();
}
