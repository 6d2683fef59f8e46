/*
 * Runs a boss creature one think call per tick: in state 0 and mode 0 it walks in its direction,
 * turns when blocked or every 100 ticks, and every 60 walking ticks may switch with even odds to
 * the stationary mode 4, while hit starts the stationary mode 2 and lowers the timer. After
 * moving, think settles the state through updateState, picks the sprite sequence from mode and
 * direction, checks contact with the player, and in mode 4 handles bombs. The timer is shared by
 * hit, updateState and paintOnMap, which draws it as the red HUD bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Ghost with a walking mode (0) and two one-shot animation modes (2 and 4). The timer counts
 * down on each hit call, and the creature leaves state 0 once it reaches 0.
 */
public final class FinalBoss extends Ghost {
    /**
     * 0 walks, 2 is set only by hit, and 4 is set at random while walking; both 2 and 4 fall back
     * to 0 when their sequence is on its last frame in state 0.
     */
    private byte mode;
    private int idleTicks;
    
    public FinalBoss(String spriteName, Image sheetImage, byte kind, GameMap map) {
        super(spriteName, sheetImage, kind, map);
        // think moves the boss by getSpeed() pixels per walking tick, so 4 pixels here.
        super.setSpeed(4);
        super.setIntelligenceLevel(120);
        // 33 fills the HUD timer bar in paintOnMap: 33 * 3 = 99 pixels inside the 100 pixel frame.
        super.setTimer(33);
        super.setState(0);
    }

    public final void think(GameMap map, int interval) {
        this.ticks++;
        if (getState() == 2) {
            super.setState(1);
            this.moves = 0;
        } else if (getState() == 0) {
            if (this.mode == 0) {
                // Direction 0 moves by -x, 1 by +x, 2 by -y and 3 by +y.
                if (super.getDirection() == 0) {
                    if (getOpenDirections()[0]) {
                        super.move(-super.getSpeed(), 0);
                    } else {
                        // Blocked in direction 0, the new direction is drawn from 1 to 3, so it is
                        // never 0 again; the other branches draw from all four, so they can redraw
                        // the blocked one and try again next tick.
                        super.setDirection(super.random.nextInt(3) + 1);
                    }
                } else if (super.getDirection() == 1) {
                    if (getOpenDirections()[1]) {
                        super.move(super.getSpeed(), 0);
                    } else {
                        super.setDirection(super.random.nextInt(4));
                    }
                } else if (super.getDirection() == 2) {
                    if (getOpenDirections()[2]) {
                        super.move(0, -super.getSpeed());
                    } else {
                        super.setDirection(super.random.nextInt(4));
                    }
                } else if (super.getDirection() == 3) {
                    if (getOpenDirections()[3]) {
                        super.move(0, super.getSpeed());
                    } else {
                        super.setDirection(super.random.nextInt(4));
                    }
                }
                ++this.idleTicks;
                if (this.idleTicks >= 60) {
                    // nextInt(2) gives 0 or 1, so about half of the checks, one per 60 walking
                    // ticks, switch to mode 4; idleTicks resets either way.
                    if (super.random.nextInt(2) > 0) {
                        this.mode = 4;
                    }

                    this.idleTicks = 0;
                }

                // ticks grows on every think call, not only while walking, so after a long
                // animation the first walking tick can already be past 100 and turn at once.
                if (this.ticks >= 100) {
                    super.setDirection(super.random.nextInt(4));
                    this.ticks = 0;
                }

                super.nextFrame();
            } else if (this.mode == 4 || this.mode == 2) {
                ++this.steps;
                if (this.steps >= 2) {
                    super.nextFrame();
                    this.steps = 0;
                }
            }
        }

        // Placed before the sequence choice: once the timer is at 0, state 0 becomes 1 on this
        // tick, and the state-0-only cases below stop changing sequence or mode.
        updateState();
        // Sequence per direction 0 to 3: mode 0 uses 1, 3, 2, 0; mode 2 uses 20, 22, 21, 19; mode
        // 4 uses 11, 12, 10, 9. Setting it only on change keeps the running animation from
        // restarting each tick.
        switch (this.mode) {
            case 0:
                switch (this.getState()) {
                    case 0:
                        switch (this.getDirection()) {
                            case 0:
                                if (this.getSequence() != 1) {
                                    this.setSequence(1);
                                }
                                break;
                            case 1:
                                if (this.getSequence() != 3) {
                                    this.setSequence(3);
                                }
                                break;
                            case 2:
                                if (this.getSequence() != 2) {
                                    this.setSequence(2);
                                }
                                break;
                            case 3:
                                if (this.getSequence() != 0) {
                                    this.setSequence(0);
                                }
                        }
                    case 1:
                    case 2:
                }
            case 1:
            case 3:
            default:
                break;
            case 2:
                switch (this.getState()) {
                    case 0:
                        switch (this.getDirection()) {
                            case 0:
                                if (this.getSequence() != 20) {
                                    this.setSequence(20);
                                } else if (this.getFrame() + 1 >= this.getFrameCount()) {
                                    this.mode = 0;
                                }
                                break;
                            case 1:
                                if (this.getSequence() != 22) {
                                    this.setSequence(22);
                                } else if (this.getFrame() + 1 >= this.getFrameCount()) {
                                    this.mode = 0;
                                }
                                break;
                            case 2:
                                if (this.getSequence() != 21) {
                                    this.setSequence(21);
                                } else if (this.getFrame() + 1 >= this.getFrameCount()) {
                                    this.mode = 0;
                                }
                                break;
                            case 3:
                                if (this.getSequence() != 19) {
                                    this.setSequence(19);
                                } else if (this.getFrame() + 1 >= this.getFrameCount()) {
                                    this.mode = 0;
                                }
                        }
                    case 1:
                    case 2:
                }
                break;
            case 4:
                switch (this.getState()) {
                    case 0:
                        switch (this.getDirection()) {
                            case 0:
                                if (this.getSequence() != 11) {
                                    this.setSequence(11);
                                } else if (this.getFrame() + 1 >= this.getFrameCount()) {
                                    this.mode = 0;
                                }
                                break;
                            case 1:
                                if (this.getSequence() != 12) {
                                    this.setSequence(12);
                                } else if (this.getFrame() + 1 >= this.getFrameCount()) {
                                    this.mode = 0;
                                }
                                break;
                            case 2:
                                if (this.getSequence() != 10) {
                                    this.setSequence(10);
                                } else if (this.getFrame() + 1 >= this.getFrameCount()) {
                                    this.mode = 0;
                                }
                                break;
                            case 3:
                                if (this.getSequence() != 9) {
                                    this.setSequence(9);
                                } else if (this.getFrame() + 1 >= this.getFrameCount()) {
                                    this.mode = 0;
                                }
                        }
                    case 1:
                    case 2:
                }
        }
        this.checkPlayerHit();
        if (GameMap.player.getBombs() == null||this.mode!=4) {
            return;
        } else {
            int size = GameMap.player.getBombs().size();

            // while in mode 4, bombs touching this creature have their fuse reset to 0
            for(int i = 0; i < size; ++i) {
                Bomb b = (Bomb)GameMap.player.getBombs().elementAt(i);
                if (b != null) {
                    int[] b1 = new int[]{this.getLeft(), this.getTop(), this.getWidth(), this.getHeight()};
                    // The bomb gets a fixed 20 by 20 box at its world position minus the map
                    // offset.
                    int[] b2 = new int[]{b.getWorldX() - this.map.getOffsetX(), b.getWorldY() - this.map.getOffsetY(), 20, 20};
                    if (GameMap.rectsOverlap(b1, b2)) {
                        b.resetFuseTimer(0);
                    }
                }
            }
        }
    }
    
    public final void checkPlayerHit() {
        if(getState()==1 )
        return;
        else{
            if(GameMap.player.getState()==2||GameMap.player.getState()==5||GameMap.player.getState()==3) return;
            // The player box is 16 by 16, 4 pixels right of its x, and the boss box is 16 by 16,
            // 22 pixels above its y. E.g. player (100, 50) spans x 104 to 120 and boss (110, 72)
            // spans y 50 to 66, so they overlap.
            int playerX = GameMap.player.getX()+4, playerY = GameMap.player.getY();
            int ownX =this.getX(), ownY =this.getY()-22;
            int[] playerRect = new int[]{playerX, playerY, 16, 16}, ownRect = new int[]{ownX, ownY, 16, 16};
            if(mode==4) ownRect=new int[]{this.getLeft(), this.getTop(), this.getWidth(), this.getHeight()};
            // Player states 0, -1 and -2 are also spared; on contact, state 6 becomes 2 without
            // onHit, and any other state becomes -1 and onHit runs.
            if ( GameMap.rectsOverlap(playerRect, ownRect)&&GameMap.player.getState()!=0&&GameMap.player.getState()!=-1&&GameMap.player.getState()!=-2) {
                if (GameMap.player.getState() == 6 ) {
                    GameMap.player.setState((byte) 2);
                    return;
                }
                    GameMap.player.setState((byte) -1);
                    GameMap.player.onHit();
            }
        }
    }


    
    /**
     * Ignored while mode is 2 or 4, so a hit counts at most once per animation. From the starting
     * 33, 33 counted hits bring the timer to 0, and the next think moves the boss to state 1.
     */
    public final void hit(){
        if(this.mode!=4&&this.mode!=2) {mode=2;
        this.setTimer(this.getTimer()-1);//timer-1
        }
        else return;
    }
    
    
    /**
     * The red fill is timer * 3 pixels wide, e.g. timer 20 gives 60; hudBar is drawn last so it
     * lies over the bar, with anchor 0 meaning top-left.
     */
    public final void paintOnMap(Graphics g) {
        super.paintAt(g, getX(), getY());
        g.setColor(0, 0, 0);
        g.drawRect(114, 295, 100, 13);//timer bar
        g.setColor(255, 0, 0);
        g.fillRect(115, 296, this.getTimer()* 3, 12);
        g.drawImage(GameImages.instance.hudBar, 87, 293, 0);
    }
    /**
     * Skips states 1 and 2, so the one-tick state 2 is left for think to turn into 1.
     */
    public final void updateState() {
        if (this.getTimer() <= 0 && this.getState() != 2 && this.getState() != 1) {
            setState(1);
        }
    }
}
