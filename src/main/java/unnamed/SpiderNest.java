/*
 * Runs a nest enemy as a four-state machine on top of the inherited Ghost behaviour: wander (0),
 * post-spawn wait (1), hit pose (2) and spawning (3). Each think call sets the animation sequence
 * for the current direction and may switch nestState on tick counts and random rolls. It moves the
 * nest only while wandering, then advances the frame, updates or drops each owned spider, and
 * finally calls the superclass think. The inherited ticks counter paces every transition and is
 * reset at most of them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Nest enemy that wanders, turns toward the player and spawns spiders. It owns the spider list,
 * and each tick it runs and paints those spiders alongside itself. The timer doubles as its
 * health: hit() lowers it and paintOnMap draws it as a bar.
 */
public final class SpiderNest extends Ghost {

    /**
     * Spiders from this nest are added here only by spawnSpider. think removes a spider once it
     * reaches state 1 or reports finished.
     */
    private final Vector spiders = new Vector();
    // 0 = wander, 1 = after spawning, 2 = hit, 3 = spawning
    private byte nestState;
    /**
     * The spawning state arms this every third tick, and it is consumed when the spawn animation
     * reaches its last frame, so each spawn cycle adds at most one spider.
     */
    private boolean spawnPending;
    private Image spiderImage;
    /**
     * Counts ticks spent in the spawning state and wraps to 0 on reaching 3. Leaving that state
     * does not reset it, so a later spawn cycle can arm sooner.
     */
    private int pauseTimer;

    /**
     * The nest starts wandering in state 0 with speed 4 and a timer of 30, which is full health
     * for both the bar and hit().
     */
    public SpiderNest(String name, Image image, byte kind, GameMap map) {
        super(name, image, kind, map);
        setIntelligenceLevel(99);
        setSpeed(4);
        this.nestState = (byte) 0;
        setState(0);
        this.spiderImage = GameImages.instance.spiderImage;
        setTimer(30);
    }

    // Spawns a spider next to the nest, offset in the facing direction
    private void spawnSpider() {
        // The spider takes kind 99 and the nest's direction. It is placed at the nest position
        // plus the map offset, shifted 8 pixels toward the facing side with the same mapping
        // movement uses: 0 is -x, 1 is +x, 2 is -y, 3 is +y. For any other direction it is added
        // without being placed.
        WanderingEnemy spider = new WanderingEnemy("/com/Game/zhizhu.sprite", this.spiderImage, (byte) 99, map, getDirection());
        if (getDirection() == 0) {
            spider.snapToGrid(getX() + map.getOffsetX() - 8, getY() + map.getOffsetY());
        } else if (getDirection() == 1) {
            spider.snapToGrid(getX() + map.getOffsetX() + 8, getY() + map.getOffsetY());
        } else if (getDirection() == 2) {
            spider.snapToGrid(getX() + map.getOffsetX(), getY() + map.getOffsetY() - 8);
        } else if (getDirection() == 3) {
            spider.snapToGrid(getX() + map.getOffsetX(), getY() + map.getOffsetY() + 8);
        }
        this.spiders.addElement(spider);
    }

    /**
     * The nestState machine runs only while getState() is 0. The frame advance, the spider updates
     * and the superclass call happen on every call.
     */
    public final void think(GameMap gameMap, int code) {
        if (getState() == 0) {
            switch (nestState) {
                case 0:
                    // Wandering sequences are 1 for direction 0, 2 for direction 1, 0 for
                    // direction 3 and 3 for direction 2. A sequence is set only when it differs,
                    // so the running animation is not restarted.
                    if (getDirection() == 0) {
                        if (getSequence() != 1) {
                            setSequence(1);
                        }
                    } else if (getDirection() == 1) {
                        if (getSequence() != 2) {
                            setSequence(2);
                        }
                    } else if (getDirection() == 3) {
                        if (getSequence() != 0) {
                            setSequence(0);
                        }
                    } else if (getDirection() == 2 && getSequence() != 3) {
                        setSequence(3);
                    }
                    // At health 15 or more the nest rolls every 10 ticks, and below 15 it rolls
                    // every 5 ticks. A damaged nest therefore turns toward the player and spawns
                    // about twice as often.
                    if (getTimer() >= 15) {
                        if (ticks != 0) {
                            if (ticks % 10 == 0) {
                                // A 1-in-4 roll (nextInt(4) == 3) aims the nest. The horizontal
                                // gap is tested first, and only gaps over 24 pixels count: with
                                // nest x 100 and player x 60 the gap of 40 gives direction 0.
                                // Within 24 on both axes the direction is kept. A spawn starts
                                // only when no spider is alive.
                                if (random.nextInt(4) == 3) {
                                    if (getX() - GameMap.player.getX() > 24) {
                                        setDirection(0);
                                    } else if (getX() - GameMap.player.getX() < -24) {
                                        setDirection(1);
                                    } else if (getY() - GameMap.player.getY() < -24) {
                                        setDirection(3);
                                    } else if (getY() - GameMap.player.getY() > 24) {
                                        setDirection(2);
                                    }
                                    if (spiders.size() == 0) {
                                        nestState = (byte) 3;
                                    } else {
                                        nestState = (byte) 0;
                                    }
                                }
                            }
                        }
                        // Every 120 ticks the nest takes a random direction and ticks restart,
                        // which also restarts the roll schedule above.
                        if (ticks >= 120) {
                            setDirection(random.nextInt(4));
                            ticks = 0;
                        }
                    } else {
                        if (ticks != 0) {
                            if (ticks % 5 == 0) {
                                if (random.nextInt(4) == 3) {
                                    if (getX() - GameMap.player.getX() > 24) {
                                        setDirection(0);
                                    } else if (getX() - GameMap.player.getX() < -24) {
                                        setDirection(1);
                                    } else if (getY() - GameMap.player.getY() < -24) {
                                        setDirection(3);
                                    } else if (getY() - GameMap.player.getY() > 24) {
                                        setDirection(2);
                                    }
                                    if (spiders.size() == 0) {
                                        nestState = (byte) 3;
                                    } else {
                                        nestState = (byte) 0;
                                    }
                                }
                            }
                        }
                        if (ticks >= 120) {
                            setDirection(random.nextInt(4));
                            ticks = 0;
                        }
                    }
                    break;
                case 1:
                    // Post-spawn sequences 10, 11, 8 and 9 follow the same direction order as
                    // wandering.
                    if (getDirection() == 0 && getSequence() != 10) {
                        setSequence(10);
                    } else if (getDirection() == 1 && getSequence() != 11) {
                        setSequence(11);
                    } else if (getDirection() == 3 && getSequence() != 8) {
                        setSequence(8);
                    } else if (getDirection() == 2 && getSequence() != 9) {
                        setSequence(9);
                    }
                    // The wait before leaving state 1 is 15 ticks at health 15 or more and 8 ticks
                    // below that.
                    if (getTimer() >= 15) {
                        if (ticks >= 15) {
                            // A roll of 1 or 2 keeps the nest in state 1 for another wait, and 0
                            // returns it to wandering. A roll of 3 aims at the player and spawns
                            // again if no spider is alive, otherwise it wanders. For example, a
                            // roll of 3 with two spiders alive ends in state 0.
                            int next = random.nextInt(4);
                            if (next != 2) {
                                if (next != 1) {
                                    nestState = (byte) next;
                                    if (nestState == 3) {
                                        if (getX() - GameMap.player.getX() > 24) {
                                            setDirection(0);
                                        } else if (getX() - GameMap.player.getX() < -24) {
                                            setDirection(1);
                                        } else if (getY() - GameMap.player.getY() < -24) {
                                            setDirection(3);
                                        } else if (getY() - GameMap.player.getY() > 24) {
                                            setDirection(2);
                                        }
                                        if (spiders.size() == 0) {
                                            nestState = (byte) 3;
                                        } else {
                                            nestState = (byte) 0;
                                        }
                                    }
                                }
                            }
                            ticks = 0;
                        }
                    } else if (getTimer() < 15) {
                        // With health 0 or less neither branch fires, so ticks is not reset here
                        // and the nest stays in state 1.
                        if (getTimer() > 0) {
                            if (ticks >= 8) {
                                int next = random.nextInt(4);
                                if (next != 2) {
                                    if (next != 1) {
                                        nestState = (byte) next;
                                        if (nestState == 3) {
                                            if (getX() - GameMap.player.getX() > 24) {
                                                setDirection(0);
                                            } else if (getX() - GameMap.player.getX() < -24) {
                                                setDirection(1);
                                            } else if (getY() - GameMap.player.getY() < -24) {
                                                setDirection(3);
                                            } else if (getY() - GameMap.player.getY() > 24) {
                                                setDirection(2);
                                            }
                                            if (spiders.size() == 0) {
                                                nestState = (byte) 3;
                                            } else {
                                                nestState = (byte) 0;
                                            }
                                        }
                                    }
                                }
                                ticks = 0;
                            }
                        }
                    }
                    break;
                case 2:
                    // The hit pose is entered only through hit(). It uses sequences 6, 7, 4 and 5
                    // by direction and is held for 4 ticks before wandering resumes.
                    if (getDirection() == 0 && getSequence() != 6) {
                        setSequence(6);
                    } else if (getDirection() == 1 && getSequence() != 7) {
                        setSequence(7);
                    } else if (getDirection() == 3 && getSequence() != 4) {
                        setSequence(4);
                    } else if (getDirection() == 2 && getSequence() != 5) {
                        setSequence(5);
                    }
                    if (ticks >= 4) {
                        nestState = (byte) 0;
                        ticks = 0;
                    }
                    break;
                case 3:
                    // Every third tick here arms spawnPending: pauseTimer goes from 0 to 1, 2 and
                    // then 3, which arms it and wraps the counter to 0.
                    pauseTimer++;
                    if (pauseTimer >= 3) {
                        if (!spawnPending) {
                            spawnPending = true;
                        }
                        pauseTimer = 0;
                    }
                    // Spawn sequences are 12, 14, 13 and 15 for directions 0, 1, 3 and 2. The call
                    // that switches the sequence breaks at once, so the last-frame test starts on
                    // the next tick. If the animation ends before a spawn is armed, the nest moves
                    // to state 1 without adding a spider.
                    if (getDirection() == 0) {
                        if (getSequence() != 12) {
                            setSequence(12);
                            break;
                        }
                        if (getFrame() + 1 >= getFrameCount()) {
                            if (spawnPending) {
                                spawnSpider();
                                spawnPending = false;
                            }
                            nestState = (byte) 1;
                        }
                        break;
                    } else {
                        if (getDirection() == 1) {
                            if (getSequence() != 14) {
                                setSequence(14);
                                break;
                            }
                            if (getFrame() + 1 >= getFrameCount()) {
                                if (spawnPending) {
                                    spawnSpider();
                                    spawnPending = false;
                                }
                                nestState = (byte) 1;
                            }
                            break;
                        } else {
                            if (getDirection() == 3) {
                                if (getSequence() != 13) {
                                    setSequence(13);
                                    break;
                                }
                                if (getFrame() + 1 >= getFrameCount()) {
                                    if (spawnPending) {
                                        spawnSpider();
                                        spawnPending = false;
                                    }
                                    nestState = (byte) 1;
                                }
                                break;
                            } else {
                                if (getDirection() == 2) {
                                    if (getSequence() != 15) {
                                        setSequence(15);
                                        break;
                                    }
                                    if (getFrame() + 1 >= getFrameCount()) {
                                        if (spawnPending) {
                                            spawnSpider();
                                            spawnPending = false;
                                        }
                                        nestState = (byte) 1;
                                    }
                                }
                                break;
                            }
                        }
                    }
                default:
                    break;
            }
        }
        // A getState() of 2 becomes 1 on the next call.
        if (getState() == 2) {
            setState(1);
        } else if (getState() == 0 && nestState == 0) {
            if (getDirection() == 0) {
                if (getOpenDirections()[0]) {
                    move(-getSpeed(), 0);
                } else {
                    // When blocked going left, the new direction comes from 1 to 3, so left is
                    // never picked again here. The other blocked cases draw from all four
                    // directions and may choose the same blocked side.
                    setDirection(random.nextInt(3) + 1);
                }
            } else if (getDirection() == 1) {
                if (getOpenDirections()[1]) {
                    move(getSpeed(), 0);
                } else {
                    setDirection(random.nextInt(4));
                }
            } else if (getDirection() == 2) {
                if (getOpenDirections()[2]) {
                    move(0, -getSpeed());
                } else {
                    setDirection(random.nextInt(4));
                }
            } else if (getDirection() == 3) {
                if (getOpenDirections()[3]) {
                    move(0, getSpeed());
                } else {
                    setDirection(random.nextInt(4));
                }
            }
        }
        // The frame advances on every call, which is what lets the spawn animation in state 3
        // reach its last frame.
        nextFrame();
        steps = 0;

        // Spiders in state 1, or that report finished, are dropped. The size is
        // re-read and the index stepped back after each removal, so no spider is skipped.
        if (spiders != null && spiders.size() >= 0) {
            int size = spiders.size();
            for (int i = 0; i < size; i++) {
                WanderingEnemy spider = (WanderingEnemy) spiders.elementAt(i);
                if (spider.getState() != 1 && !spider.isFinished()) {
                    // Each live spider gets its own think call with code 99, after the nest has
                    // moved.
                    spider.think(map, 99);
                } else {
                    spiders.removeElementAt(i);
                    size = spiders.size();
                    i--;
                }
            }
        }
        super.think(gameMap, code);
    }


    /**
     * Draws the nest first, then its health bar at a fixed screen position with the bar image on
     * top, and the spiders last, so the spiders are painted over the HUD.
     */
    public final void paintOnMap(Graphics g) {
        paintAt(g, getX(), getY());
        g.setColor(0, 0, 0);
        g.drawRect(114, 295, 100, 13);
        g.setColor(255, 0, 0);
        // Ten pixels per three health points: the starting 30 fills the 100-pixel frame.
        g.fillRect(115, 296, getTimer() * 10 / 3, 12);
        g.drawImage(GameImages.instance.hudBar, 87, 293, 0);
        if ((spiders) != null) {
            if ((spiders.size()) >= 0) {
                int size = spiders.size();
                int i = 0;
                while (i < size) {
                    WanderingEnemy spider = (WanderingEnemy) spiders.elementAt(i);
                    // A spider is skipped only when it is both in state 1 and finished. Every
                    // other spider is painted, even one that think will drop on its next pass.
                    if (spider.getState() == 1) {
                        if (spider.isFinished()) {
                            i++;
                            continue;
                        }
                    }
                    spider.paintOnMap(g);
                    i++;
                }
                return;
            }
        }
    }

    /**
     * Each hit costs one health point and restarts the hit pose, so the 4-tick pose counts from
     * the latest hit. Starting from 30, the sixteenth hit drops health to 14 and switches the nest
     * to the faster roll and wait timings.
     */
    public final void hit() {
        setTimer(getTimer() - 1);
        this.nestState = (byte) 2;
        this.ticks = 0;
    }
}
