/*
 * Models a placed bomb that burns a fuse and then plays a blast in several steps, with the blast's
 * effects applied from inside render. update drives the lifecycle. In state 0 it counts fuseTimer
 * down and animates the sprite; when the fuse runs out it measures each arm's reach on the tile
 * grid and switches to state 1. In state 1 it hides the sprite and counts blastCountdown down to
 * 0, then sets exploded. render reads the same state and countdown and draws the lit bomb or the
 * flame cross; per step it also arms pickups, kills creatures, hits the player and bosses, breaks
 * the tile at each arm end, or zeroes other bombs' fuses. Position and range must be set through
 * the setters before the fuse runs out, because the arm lengths are measured from them at that
 * moment.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Inherits paintAt, nextFrame and setVisible from the sprite base class, which are used for the
 * lit-bomb phase only; the flames are drawn straight from the shared flame image.
 */
public final class Bomb extends com.DrabeNo.Sprite {

    /**
     * Drops by one per update in state 0, and detonation happens on the update where it reaches 0
     * or below. Starting from 50, that is the 50th update, unless a chain reaction or
     * resetFuseTimer sets it to 0 first, in which case the next update detonates.
     */
    private int fuseTimer = 50;
    /**
     * Blast step, going from 5 down to 0 with one decrement per update in state 1. render chooses
     * the effect by this value, so steps run in the order 5, 4, 3, 2, 1, 0.
     */
    private int blastCountdown = 5;
    /**
     * World pixel position; x / 24 and y / 24 give the bomb's tile. Drawing subtracts the caller's
     * offsets, and hit tests subtract the map's offsets instead.
     */
    private int x, y;
    private int range; // Blast range in tiles

    /**
     * Reach of each arm in tiles, filled from range once when the fuse runs out. Drawing, hit
     * rectangles, tile breaking, pickup arming and chain reactions all read these, so they only
     * hold meaningful values in state 1.
     */
    private int rangeRight;
    private int rangeLeft;
    private int rangeUp;
    private int rangeDown;
    /**
     * Counts updates so the fuse animation advances every second update while fuseTimer is still
     * 40 or more.
     */
    private int tickCounter = 0;

    /**
     * Only stored and returned by this class; nothing here reads it.
     */
    private boolean triggered;

    /**
     * 0 means the fuse is burning and 1 means exploding; for any other value render draws nothing
     * and update does nothing.
     */
    private byte state;
    /**
     * Set once blastCountdown reaches 0 and never cleared here.
     */
    private boolean exploded;

    /**
     * Only hands the definition path and image to the base sprite; the fuse starts at 50, the
     * countdown at 5 and the state at 0, while position and range stay 0 until their setters are
     * called.
     */
    public Bomb(String definitionPath,Image image, int idx) {
        super(definitionPath, image);  }
    

    /**
     * Draws the bomb for the current state and applies the effects of the current blast step.
     * Because game effects run here, a step takes effect once for every render call made while
     * blastCountdown holds that value.
     */
    public void render(Graphics g, int offsetX, int offsetY, GameMap gw) {
        switch (state) {
            case 0:
                // draw fuse-lit bomb

                paintAt(g, x - offsetX, y - offsetY + 24);
                break;
            case 1:
                // The explosion phase depends on the remaining blast countdown
                switch (blastCountdown) {
                    case 0: {
                        // Chain reaction: other bombs on the blast lines lose their fuse
                        if (GameMap.player.getBombs() != null) {
                            // Both positions subtract the same map offset, so the differences
                            // below equal the world-space differences. A zeroed fuse makes a bomb
                            // still in state 0 detonate on its next update; one already exploding
                            // never reads its fuse again.
                            int size = GameMap.player.getBombs().size();
                            int bx = x - gw.getOffsetX();
                            int by = y - gw.getOffsetY();
                            for (int i = 0; i < size; i++) {
                                Bomb other = (Bomb) GameMap.player.getBombs().elementAt(i);
                                if (other != this) {
                                    int ox = other.x - gw.getOffsetX();
                                    int oy = other.y - gw.getOffsetY();
                                    // A bomb must share the row or column exactly, and be within
                                    // that arm's reach in pixels. With rangeLeft 2, a bomb 48 px
                                    // to the left is caught and one 72 px to the left is not.
                                    if (bx > ox && by == oy) {
                                        if (bx - ox <= rangeLeft * 24) {
                                            other.fuseTimer = 0;
                                        }
                                    } else if (bx < ox && by == oy && ox - bx <= rangeRight * 24) {
                                        other.fuseTimer = 0;
                                    }
                                    if (by > oy && bx == ox) {
                                        if (by - oy <= rangeUp * 24) {
                                            other.fuseTimer = 0;
                                        }
                                    } else if (by < oy && bx == ox && oy - by <= rangeDown * 24) {
                                        other.fuseTimer = 0;
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 1:

                        // Draw explosion center
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 24, 24, 24, x - offsetX, y - offsetY);
                        // Up
                        for (int i = 1; i < rangeUp; i++) {
                            GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 48, 24, 24, x - offsetX, y - offsetY - i * 24);
                        }
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 96, 24, 24, x - offsetX, y - offsetY - rangeUp * 24);

                        // Down
                        for (int i = 1; i < rangeDown; i++) {
                            GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 48, 24, 24, x - offsetX, y - offsetY + i * 24);
                        }
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 120, 24, 24, x - offsetX, y - offsetY + rangeDown * 24);


                        // Left
                        for (int i = 1; i < rangeLeft; i++) {
                            GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 72, 24, 24, x - offsetX - i * 24, y - offsetY);
                        }
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 144, 24, 24, x - offsetX - rangeLeft * 24, y - offsetY);

                        // Right
                        for (int i = 1; i < rangeRight; i++) {
                            GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 72, 24, 24, x - offsetX + i * 24, y - offsetY);
                        }
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 168, 24, 24, x - offsetX + rangeRight * 24, y - offsetY);


                        // The player is skipped in states 2, 5, 3, -2 and -1. A hit leaves the
                        // player in -2 or 2, both of which are on this list, so repeated renders
                        // at step 1 don't hit again while that state holds.
                        if (GameMap.player.getState() != 2 && GameMap.player.getState() != 5 && GameMap.player.getState() != 3 && GameMap.player.getState() != -2 && GameMap.player.getState() != -1) {
                            int bx = x - gw.getOffsetX();
                            int by = y - gw.getOffsetY();

                            // The player's hit box is 16x16, shifted 4 px right of its cell
                            // position, and is compared in the same offset-adjusted space as the
                            // bomb.
                            int px = GameMap.player.getCellX() + 4;
                            int py = GameMap.player.getCellY();

                            // Each array is x, y, width, height, and the arms are 20 px thick. The
                            // left and up arms stop at the bomb's tile, while the right and down
                            // arms include it. For example, with bx 100 and reach 2, the left arm
                            // spans 52 to 100 and the right arm spans 100 to 172.
                            int[] leftArm = {bx - (rangeLeft * 24), by, (rangeLeft * 24), 20};
                            int[] rightArm = {bx, by, (rangeRight + 1) * 24, 20};
                            int[] upArm = {bx, by - (rangeUp * 24), 20, rangeUp * 24};
                            int[] downArm = {bx, by, 20, (rangeDown + 1) * 24};
                            int[] playerRect = {px, py, 16, 16};

                            // The else-if chain lets at most one arm act on the player per frame.
                            // A player in state 6 is only moved to state 2. Any other state
                            // becomes -2 and onHit is called.
                            if (GameMap.rectsOverlap(playerRect, leftArm)) {
                                if (GameMap.player.getState() == 6) {
                                    GameMap.player.setState((byte) 2);

                                } else {
                                    GameMap.player.setState((byte) -2);
                                    GameMap.player.onHit();
                                }
                            } else if (GameMap.rectsOverlap(playerRect, rightArm)) {
                                if (GameMap.player.getState() == 6) {
                                    GameMap.player.setState((byte) 2);

                                } else {
                                    GameMap.player.setState((byte) -2);
                                    GameMap.player.onHit();
                                }
                            } else if (GameMap.rectsOverlap(playerRect, upArm)) {
                                if (GameMap.player.getState() == 6) {
                                    GameMap.player.setState((byte) 2);

                                } else {
                                    GameMap.player.setState((byte) -2);
                                    GameMap.player.onHit();
                                }
                            } else if (GameMap.rectsOverlap(playerRect, downArm)) {
                                if (GameMap.player.getState() == 6) {
                                    GameMap.player.setState((byte) 2);

                                } else {
                                    GameMap.player.setState((byte) -2);
                                    GameMap.player.onHit();
                                }
                            }
                        }


                        // Creatures are tested on steps 3, 2 and 1, so a creature that walks into
                        // the flames during those steps still dies.
                        applyBlastToCreatures(gw);

                        // Bosses
                        if (gw.bosses != null) {

                            int bx = x - gw.getOffsetX();
                            int by = y - gw.getOffsetY();

                            int[] leftArm = {bx - (rangeLeft * 24), by, (rangeLeft * 24), 20};
                            int[] rightArm = {bx, by, (rangeRight + 1) * 24, 20};
                            int[] upArm = {bx, by - (rangeUp * 24), 20, rangeUp * 24};
                            int[] downArm = {bx, by, 20, (rangeDown + 1) * 24};


                            // The arm rectangles are rebuilt here the same way as for the player;
                            // bosses use a fixed 22x22 box whose top sits 22 px above the position
                            // getY returns.
                            if (gw.bosses.size() > 0) {

                                int size = gw.bosses.size();
                                for (int i = 0; i < size; i++) {

                                    Ghost b = (Ghost) gw.bosses.elementAt(i);
                                    int cx = b.getX();
                                    int cy = b.getY() - 22;
                                    int cw = 22;
                                    int ch = 22;

                                    int[] bossRect = {cx, cy, cw, ch};

                                    // A boss already in state 2 or 1 is skipped; the bosses
                                    // after it in the vector are still tested.
                                    if (b.getState() == 2 || b.getState() == 1) {
                                        continue;
                                    }
                                    // The else-if chain gives each boss at most one hit() per
                                    // render, even if it overlaps several arms.
                                    if (GameMap.rectsOverlap(bossRect, leftArm)) {
                                        b.hit();

                                    } else if (GameMap.rectsOverlap(bossRect, rightArm)) {
                                        b.hit();

                                    } else if (GameMap.rectsOverlap(bossRect, upArm)) {
                                        b.hit();

                                    } else if (GameMap.rectsOverlap(bossRect, downArm)) {
                                        b.hit();

                                    }

                                }

                            }
                        }


                        // Only the single tile at the end of each arm is tested. update sets each
                        // reach so the arm ends on the first breakable tile, or just before a tile
                        // of ID 12 or more, so only that end tile can be a breakable one.
                        int pixelX = x; // world position
                        int pixelY = y;

                        int centerTileX = pixelX / 24;
                        int centerTileY = pixelY / 24;

                        // The clamps keep each index inside the grid; for example, with mapWidth
                        // 20 a right end computed at column 23 becomes column 19.
                        int rightTileX = centerTileX + rangeRight;
                        if (rightTileX >= GameMap.mapWidth - 1) {
                            rightTileX = GameMap.mapWidth - 1;
                        }

                        int leftTileX = centerTileX - rangeLeft;
                        if (leftTileX < 0) {
                            leftTileX = 0;
                        }

                        int upTileY = centerTileY - rangeUp;
                        if (upTileY < 0) {
                            upTileY = 0;
                        }

                        int downTileY = centerTileY + rangeDown;
                        if (downTileY >= GameMap.mapHeight - 1) {
                            downTileY = GameMap.mapHeight - 1;
                        }


                        // Tiles are stored row-major: with mapWidth 20, row 3 and column 7 give
                        // index 3 * 20 + 7 = 67.
                        byte rightTile = gw.getTiles()[(centerTileY * GameMap.mapWidth) + rightTileX];
                        byte leftTile = gw.getTiles()[(centerTileY * GameMap.mapWidth) + leftTileX];
                        byte upTile = gw.getTiles()[(upTileY * GameMap.mapWidth) + centerTileX];
                        byte downTile = gw.getTiles()[(downTileY * GameMap.mapWidth) + centerTileX];


                        //  Right
                        if (rightTile != 0 && rightTile != 1 && rightTile != 2) {
                            switch (rightTile) {

                                case 3:
                                case 4:
                                case 5:
                                    gw.getTiles()[(centerTileY * GameMap.mapWidth) + rightTileX] = 0;
                                    GameMap.spawnPickup(rightTileX * 24, centerTileY * 24);
                                    break;


                                case 6:
                                case 7:
                                case 8:
                                    gw.getTiles()[(centerTileY * GameMap.mapWidth) + rightTileX] = 2;
                                    GameMap.spawnPickup(rightTileX * 24, centerTileY * 24);

                                    break;


                                case 9:
                                case 10:
                                case 11:
                                    gw.getTiles()[(centerTileY * GameMap.mapWidth) + rightTileX] = 1;
                                    GameMap.spawnPickup(rightTileX * 24, centerTileY * 24);
                                    break;

                            }
                        }

                        // Left
                        if (leftTile != 0 && leftTile != 1 && leftTile != 2) {
                            switch (leftTile) {
                                case 3:
                                case 4:
                                case 5:
                                    gw.getTiles()[(centerTileY * GameMap.mapWidth) + leftTileX] = 0;
                                    GameMap.spawnPickup(leftTileX * 24, centerTileY * 24);
                                    break;
                                case 6:
                                case 7:
                                case 8:
                                    gw.getTiles()[(centerTileY * GameMap.mapWidth) + leftTileX] = 2;
                                    GameMap.spawnPickup(leftTileX * 24, centerTileY * 24);
                                    break;
                                case 9:
                                case 10:
                                case 11:
                                    gw.getTiles()[(centerTileY * GameMap.mapWidth) + leftTileX] = 1;
                                    GameMap.spawnPickup(leftTileX * 24, centerTileY * 24);
                                    break;
                            }
                        }

                        // Up
                        if (upTile != 0 && upTile != 1 && upTile != 2) {
                            switch (upTile) {
                                case 3:
                                case 4:
                                case 5:
                                    gw.getTiles()[(upTileY * GameMap.mapWidth) + centerTileX] = 0;
                                    GameMap.spawnPickup(centerTileX * 24, upTileY * 24);
                                    break;
                                case 6:
                                case 7:
                                case 8:
                                    gw.getTiles()[(upTileY * GameMap.mapWidth) + centerTileX] = 2;
                                    GameMap.spawnPickup(centerTileX * 24, upTileY * 24);

                                    break;
                                case 9:
                                case 10:
                                case 11:
                                    gw.getTiles()[(upTileY * GameMap.mapWidth) + centerTileX] = 1;
                                    GameMap.spawnPickup(centerTileX * 24, upTileY * 24);
                                    break;
                            }
                        }

                        // Down
                        if (downTile != 0 && downTile != 1 && downTile != 2) {
                            switch (downTile) {
                                case 3:
                                case 4:
                                case 5:
                                    gw.getTiles()[(downTileY * GameMap.mapWidth) + centerTileX] = 0;
                                    GameMap.spawnPickup(centerTileX * 24, downTileY * 24);

                                    break;
                                case 6:
                                case 7:
                                case 8:
                                    gw.getTiles()[(downTileY * GameMap.mapWidth) + centerTileX] = 2;
                                    GameMap.spawnPickup(centerTileX * 24, downTileY * 24);

                                    break;
                                case 9:
                                case 10:
                                case 11:
                                    gw.getTiles()[(downTileY * GameMap.mapWidth) + centerTileX] = 1;
                                    GameMap.spawnPickup(centerTileX * 24, downTileY * 24);
                                    break;
                            }
                        }

                        break;
                    // Step 2 draws the full cross and kills creatures but leaves the player,
                    // bosses, tiles and pickups alone.
                    case 2:
                        // Simple explosion effect

                        // Draw explosion center
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 24, 24, 24, x - offsetX, y - offsetY);
                        // Up
                        for (int i = 1; i < rangeUp; i++) {
                            GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 48, 24, 24, x - offsetX, y - offsetY - i * 24);
                        }
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 96, 24, 24, x - offsetX, y - offsetY - rangeUp * 24);

                        // Down
                        for (int i = 1; i < rangeDown; i++) {
                            GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 48, 24, 24, x - offsetX, y - offsetY + i * 24);
                        }
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 120, 24, 24, x - offsetX, y - offsetY + rangeDown * 24);


                        // Left
                        for (int i = 1; i < rangeLeft; i++) {
                            GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 72, 24, 24, x - offsetX - i * 24, y - offsetY);
                        }
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 144, 24, 24, x - offsetX - rangeLeft * 24, y - offsetY);

                        // Right
                        for (int i = 1; i < rangeRight; i++) {
                            GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 72, 24, 24, x - offsetX + i * 24, y - offsetY);
                        }
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 168, 24, 24, x - offsetX + rangeRight * 24, y - offsetY);

                        applyBlastToCreatures(gw);

                        break;
                    // Step 3 draws the cross, arms pickups lying on the blast lines and kills
                    // creatures.
                    case 3:
                        // Explosion effect

                        // Draw explosion center
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 24, 24, 24, x - offsetX, y - offsetY);
                        // Up
                        for (int i = 1; i < rangeUp; i++) {
                            GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 48, 24, 24, x - offsetX, y - offsetY - i * 24);
                        }
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 96, 24, 24, x - offsetX, y - offsetY - rangeUp * 24);

                        // Down
                        for (int i = 1; i < rangeDown; i++) {
                            GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 48, 24, 24, x - offsetX, y - offsetY + i * 24);
                        }
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 120, 24, 24, x - offsetX, y - offsetY + rangeDown * 24);


                        // Left
                        for (int i = 1; i < rangeLeft; i++) {
                            GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 72, 24, 24, x - offsetX - i * 24, y - offsetY);
                        }
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 144, 24, 24, x - offsetX - rangeLeft * 24, y - offsetY);

                        // Right
                        for (int i = 1; i < rangeRight; i++) {
                            GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 72, 24, 24, x - offsetX + i * 24, y - offsetY);
                        }
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 168, 24, 24, x - offsetX + rangeRight * 24, y - offsetY);

                        int blastX = x; // world position
                        int blastY = y;

                        // Pickups are matched in world coordinates with no offset, so a pickup
                        // must sit exactly on the bomb's row or column. With the bomb at (120, 48)
                        // and rangeRight 2, a pickup at (168, 48) is armed and one at (192, 48) is
                        // not; a pickup at the bomb's exact position meets no test.
                        if (GameMap.pickups != null) {

                            int blockCount = GameMap.pickups.size();

                            for (int i = 0; i < blockCount; i++) {
                                Position b = (Position) GameMap.pickups.elementAt(i);


                                if (blastX > b.getX() && blastY == b.getY() && (blastX - b.getX()) <= rangeLeft * 24) {
                                    b.arm(true);
                                }
                                if (blastX < b.getX() && blastY == b.getY() && (b.getX() - blastX) <= rangeRight * 24) {
                                    b.arm(true);
                                }
                                if (blastY > b.getY() && blastX == b.getX() && (blastY - b.getY()) <= rangeUp * 24) {
                                    b.arm(true);
                                }
                                if (blastY < b.getY() && blastX == b.getX() && (b.getY() - blastY) <= rangeDown * 24) {
                                    b.arm(true);
                                }
                            }
                        }
                        applyBlastToCreatures(gw);


                        break;
                    // Step 4 draws only the centre flame cell and has no effect on the game.
                    case 4:
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 24, 24, 24, x - offsetX, y - offsetY);
                        break;
                    // Step 5, which render sees only if it runs between detonation and the next
                    // update, draws image cell 0 at the centre.
                    case 5:
                        GameMap.drawImageClipped(g, GameImages.instance.flameImage, 0, 0, 24, 24, x - offsetX, y - offsetY);
                        break;
                }
                break;
        }
    }

    /**
     * Advances the lifecycle by one tick. Each explosion step lasts one update, so the blast takes
     * five updates from the detonating update until exploded becomes true.
     */
    public void update(GameMap gw) {
        if (state == 0) {
            // Bomb waiting
            fuseTimer--;

            // Blink before explode
            if (fuseTimer < 40) {
                nextFrame();
            } else {
                tickCounter++;
                if (tickCounter >= 2) {
                    nextFrame();
                    tickCounter = 0;
                }
            }

            // The clamp to 0 also covers a fuse that another blast already set to 0, which this
            // update takes to -1.
            if (fuseTimer <= 0) {
                fuseTimer = 0;
                // Axes for blast
                int bombX = x; // world position
                int bombY = y;

                int tileX = bombX / 24;
                int tileY = bombY / 24;

                // Each arm starts at full range and keeps it unless the scan below finds a
                // non-open tile on that arm.
                rangeRight = range;
                rangeLeft = range;
                rangeUp = range;
                rangeDown = range;
                // Tiles at distance 1 to range are scanned outward; IDs 0, 1 and 2 let the blast
                // pass. The "== range" checks keep the first tile that stops each arm. For
                // example, with range 3, an open tile at +1 and ID 4 at +2 give reach 2, while ID
                // 12 at +2 gives reach 1.
                for (int i = 1; i <= range; i++) {

                    int rightTileX = tileX + i;
                    if (rightTileX >= GameMap.mapWidth - 1) {
                        rightTileX = GameMap.mapWidth - 1;
                    }

                    int leftTileX = tileX - i;
                    if (leftTileX < 0) {
                        leftTileX = 0;
                    }

                    int upTileY = tileY - i;
                    if (upTileY < 0) {
                        upTileY = 0;
                    }

                    int downTileY = tileY + i;
                    if (downTileY >= GameMap.mapHeight - 1) {
                        downTileY = GameMap.mapHeight - 1;
                    }


                    // At the map edge the clamped index repeats the edge tile for every further
                    // step, so an open edge tile leaves that arm at full range.
                    byte rightTile = gw.getTiles()[(tileY * GameMap.mapWidth) + rightTileX];
                    byte leftTile = gw.getTiles()[(tileY * GameMap.mapWidth) + leftTileX];
                    byte upTile = gw.getTiles()[(upTileY * GameMap.mapWidth) + tileX];
                    byte downTile = gw.getTiles()[(downTileY * GameMap.mapWidth) + tileX];

                    // Right
                    if (rightTile != 0 && rightTile != 1 && rightTile != 2) {
                        // The blast stops before tiles with ID >= 12, on lower ones
                        if (rightTile >= 12) {
                            if (rangeRight == range) {
                                rangeRight = i - 1;
                            }
                        } else {
                            if (rangeRight == range) {
                                rangeRight = i;
                            }
                        }
                    }

                    // Left
                    if (leftTile != 0 && leftTile != 1 && leftTile != 2) {
                        if (leftTile >= 12) {
                            if (rangeLeft == range) {
                                rangeLeft = i - 1;
                            }
                        } else {
                            if (rangeLeft == range) {
                                rangeLeft = i;
                            }
                        }
                    }

                    // Up
                    if (upTile != 0 && upTile != 1 && upTile != 2) {
                        if (upTile >= 12) {
                            if (rangeUp == range) {
                                rangeUp = i - 1;
                            }
                        } else {
                            if (rangeUp == range) {
                                rangeUp = i;
                            }
                        }
                    }

                    // Down
                    if (downTile != 0 && downTile != 1 && downTile != 2) {
                        if (downTile >= 12) {
                            if (rangeDown == range) {
                                rangeDown = i - 1;
                            }
                        } else {
                            if (rangeDown == range) {
                                rangeDown = i;
                            }
                        }
                    }
                }

                // The reaches are fixed from here on; blastCountdown is still 5, so render can
                // show step 5 before the next update.
                state = 1;  // explode
            }
        } else if (state == 1) {
            // The sprite is hidden so the lit-bomb frame no longer shows; the flames are drawn by
            // render directly.
            setVisible(false);

            blastCountdown--;

            // Once the countdown reaches 0, exploded stays true and isExploded reports it.
            if (blastCountdown <= 0) {
                blastCountdown = 0;
                this.exploded = true;
            }
        }
    }


    /**
     * Kills every monster that overlaps an arm and is not in state 2 or 1. It uses the same
     * offset-adjusted arm rectangles as the player and boss checks, and an absent or empty monster
     * list does nothing.
     */
    private void applyBlastToCreatures(GameMap gw) {
        int bombX = x - gw.getOffsetX();
        int bombY = y - gw.getOffsetY();

        if (gw.monsters == null) {
            return;
        }
        int size = gw.monsters.size();
        if (size <= 0) {
            return;
        }

        for (int i = 0; i < size; i++) {
            Creature c = (Creature) gw.monsters.elementAt(i);

            int creatureX = c.getX();
            int creatureY = c.getHitY();
            int creatureWidth = c.getWidth();
            int creatureHeight = c.getHeight();

            int[] l = {bombX - (rangeLeft * 24), bombY, (rangeLeft * 24), 20};
            int[] r = {bombX, bombY, (rangeRight + 1) * 24, 20};
            int[] u = {bombX, bombY - (rangeUp * 24), 20, rangeUp * 24};
            int[] d = {bombX, bombY, 20, (rangeDown + 1) * 24};
            // A creature's box uses getHitY instead of getY for its top, with its own width and
            // height.
            int[] creatureRect = {creatureX, creatureY, creatureWidth, creatureHeight};


            if (c.getState() == 2 || c.getState() == 1) {
                // A creature already in state 2 or 1 is skipped
                continue;
            }
            // These four tests are independent ifs, so a creature overlapping two arms, such as
            // one on the bomb's tile where the right and down arms both reach, gets die() once per
            // overlapping arm in the same pass.
            if (GameMap.rectsOverlap(creatureRect, l)) {
                c.die();
            }
            if (GameMap.rectsOverlap(creatureRect, r)) {
                c.die();
            }
            if (GameMap.rectsOverlap(creatureRect, u)) {
                c.die();
            }
            if (GameMap.rectsOverlap(creatureRect, d)) {
                c.die();
            }


        }
    }


    /**
     * Sets the lifecycle state directly, with no other change; 0 and 1 are the only values update
     * and render act on.
     */
    public void setState(byte b) {
        this.state = b;

    }

    /**
     * Becomes true on the update that takes blastCountdown to 0, and stays true.
     */
    public boolean isExploded() {
        return exploded;
    }


    public boolean isTriggered() {
        return triggered;
    }

    public void setTriggered(boolean triggered) {
        this.triggered = triggered;
    }

    /**
     * Read only when the fuse runs out, so a change after detonation has no effect on the current
     * blast.
     */
    public void setRange(int range) {
        this.range = range;
    }

    /**
     * Returns the world pixel position used for tile lookups and the pickup checks.
     */
    public int getWorldX() {
        return x;
    }


    public int getWorldY() {
        return y;
    }

    /**
     * The position should sit on the 24 px grid, because the chain-reaction and pickup tests need
     * exact row or column equality and tile lookups divide by 24.
     */
    public void setWorldX(int i) {
        this.x = i;
    }

    public void setWorldY(int i) {
        this.y = i;
    }

    /**
     * Zeroes the fuse whatever i is, so a bomb still in state 0 detonates on its next update.
     */
    public void resetFuseTimer(int i) {
        this.fuseTimer = 0;
    }
}
