/*
 * Plays levels through the scene loop and checks movement and camera scrolling, bomb drops and
 * blasts, pickups and power-up limits, the transformed player states, monster and boss spawning,
 * lost lives, and the save that a cleared level writes. playing prepares a paid level from default
 * save data with the doors open and no monsters coming, and sets the static stage and player
 * fields that the other helpers read.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest extends GameHarness
{
    static GameMap stage;
    static BombPlayer player;

    /** Level n, paid, from a fresh save, with the doors open and no monster coming. */
    static PlayScene playing(int n) throws Exception
    {
        boot();
        setPaid(true);
        SaveData.instance.saveDefaults();
        PlayScene play = level(n);
        stage = (GameMap) field(play, "stage");
        player = GameMap.player;
        // 18 ticks open the doors, taking the value from 0 to 1.
        tick(18);
        assertEquals(1, Level.current.getValue());
        // maxMonsters 0 stops spawning, and one pool entry is kept so that tests can borrow a
        // monster from it.
        setField(stage, "maxMonsters", new Integer(0));
        while (stage.monsterPool.size() > 1)
        {
            stage.monsterPool.removeElementAt(0);
        }
        stage.monsters.removeAllElements();
        return play;
    }

    static int worldX()
    {
        // Player cell plus camera offset gives a world coordinate, so positions compare the same
        // however far the camera has scrolled.
        return player.getCellX() + stage.getOffsetX();
    }

    static int worldY()
    {
        return player.getCellY() + stage.getOffsetY();
    }

    static Bomb bomb(int i)
    {
        return (Bomb) player.getBombs().elementAt(i);
    }

    /** Ticks until bomb 0 has drawn the given blast frame (5 down to 0). */
    static void tickToBlastFrame(int frame) throws Exception
    {
        Bomb b = bomb(0);
        // Stops once the bomb is in state 1 at that countdown value, or after 100 ticks, so a bomb
        // that never blasts cannot hang the test.
        for (int i = 0; i < 100 && !(((Byte) field(b, "state")).byteValue() == 1
                && ((Integer) field(b, "blastCountdown")).intValue() == frame); i++)
        {
            tick(1);
        }
    }

    @Test
    public void doorsSlideOpenThenPlayBegins() throws Exception
    {
        boot();
        setPaid(true);
        // The doors take 17 ticks at value 0, and the 18th tick starts play at value 1.
        level(1);
        tick(17);
        assertEquals(0, Level.current.getValue());
        tick(1);
        assertEquals(1, Level.current.getValue());
    }

    @Test
    public void holdingAnArrowMovesUntilAWallAndTheCameraFollows() throws Exception
    {
        playing(1);
        // Level 1 starts the player at world (72, 144) with a vertical camera offset of 8.
        assertEquals(72, worldX());
        assertEquals(144, worldY());
        assertEquals(8, stage.getOffsetY());
        // Tiles are stored 17 to a row; tile 12 at row 6, column 6 stops the walk, which moves 4
        // per tick, at 120 (one tick gives 76), before the camera scrolls.
        stage.getTiles()[6 * 17 + 6] = 12;
        hold(-4);
        tick(1);
        assertEquals(76, worldX());
        tick(20);
        release(-4);
        assertEquals(120, worldX());
        assertEquals(0, stage.getOffsetX());

        // With that tile cleared, 10 more ticks reach 160 and the camera scrolls, keeping the
        // player's screen cell within 4 of 120; 50 more ticks end at 336.
        stage.getTiles()[6 * 17 + 6] = 0;
        hold(-4);
        tick(10);
        assertEquals(160, worldX());
        assertTrue(stage.getOffsetX() > 0);
        assertTrue(Math.abs(player.getCellX() - 120) <= 4);
        tick(50);
        release(-4);
        assertEquals(336, worldX());

        // The monster at world x 240 is drawn shifted left by the camera offset, so the screen
        // pixel there must match the slime image's top left pixel.
        Creature slime = (Creature) stage.monsterPool.elementAt(0);
        slime.setPosition(240, 216);
        stage.monsters.addElement(slime);
        scene().render(g);
        assertEquals(pixel(GameImages.instance.slimeImage, 0, 0),
                pixel(screen, 240 - stage.getOffsetX() + 8, 200));

        stage.monsters.removeAllElements();
        // Clearing column 14 in rows 1 to 13 opens a way down: 60 ticks of -2 reach y 312 with the
        // offset at 40, and one tick of -1 moves back 4 without scrolling.
        for (int r = 1; r < 14; r++)
        {
            stage.getTiles()[r * 17 + 14] = 0;
        }
        hold(-2);
        tick(60);
        release(-2);
        assertEquals(312, worldY());
        assertEquals(40, stage.getOffsetY());
        hold(-1);
        tick(1);
        release(-1);
        assertEquals(40, stage.getOffsetY());
        assertEquals(308, worldY());
    }

    @Test
    public void bombsDropOnTheGridUpToTheLimitAndBlock() throws Exception
    {
        playing(1);
        // One step to 76 still drops the bomb at (72, 144), so bombs snap to the grid; with the
        // starting limit, a second drop adds nothing.
        hold(-4);
        tick(1);
        release(-4);
        press(-5);
        assertEquals(1, player.getBombs().size());
        assertEquals(72, bomb(0).getWorldX());
        assertEquals(144, bomb(0).getWorldY());
        hold(-4);
        tick(7);
        release(-4);
        press(-5);
        assertEquals(1, player.getBombs().size());
        // Six ticks of -3 from 104 would reach 80 on open ground, but the walk stops at 96 against
        // the bomb.
        hold(-3);
        tick(6);
        release(-3);
        assertEquals(96, worldX());

        // Monster y sits 24 below the cell, as in the other tests here, so this monster stands on
        // the player's cell and blocks a drop even with a limit of 2.
        Creature slime = (Creature) stage.monsterPool.elementAt(0);
        slime.setPosition(96, 168);
        stage.monsters.addElement(slime);
        player.setBombLimit(2);
        press(-5);
        assertEquals(1, player.getBombs().size());
    }

    @Test
    public void blastStopsAtWallsBreaksTilesHurtsThePlayerAndKillsMonsters() throws Exception
    {
        playing(1);
        // The bomb falls at row 6, column 3; with range 3 it reaches the cleared tile on the right
        // and stops before tile 12, takes tile 5 on the left and tile 7 above, and goes through
        // the cleared tile below to tile 10.
        byte[] t = stage.getTiles();
        t[6 * 17 + 4] = 0;
        t[6 * 17 + 5] = 12;
        t[6 * 17 + 2] = 5;
        t[5 * 17 + 3] = 7;
        t[7 * 17 + 3] = 0;
        t[8 * 17 + 3] = 10;
        player.setBlastRange(3);
        press(-5);
        Creature slime = (Creature) stage.monsterPool.elementAt(0);
        tickToBlastFrame(4);
        assertEquals(1, field(bomb(0), "rangeRight"));
        assertEquals(1, field(bomb(0), "rangeLeft"));
        assertEquals(1, field(bomb(0), "rangeUp"));
        assertEquals(2, field(bomb(0), "rangeDown"));
        // A creature that has already died is put ahead of the slime in the list, and the slime
        // must still end in state 2.
        slime.setPosition(96, 168);
        Creature dying = new Creature("/com/Game/slm.sprite", GameImages.instance.slimeImage, 0, stage);
        dying.die();
        stage.monsters.addElement(dying);
        stage.monsters.addElement(slime);
        tickToBlastFrame(0);
        // The blast turns tile 5 into 0, 7 into 2 and 10 into 1, and leaves 12 as it is.
        assertEquals(0, t[6 * 17 + 2]);
        assertEquals(2, t[5 * 17 + 3]);
        assertEquals(1, t[8 * 17 + 3]);
        assertEquals(12, t[6 * 17 + 5]);
        // The player standing on the bomb ends with 2 lives, and blast range drops from 3 to 1.
        assertEquals(2, player.getLives());
        assertEquals(1, player.getBlastRange());
        assertEquals(2, slime.getState());
    }

    @Test
    public void blastSetsOffBombsInLine() throws Exception
    {
        playing(1);
        // The second bomb lies six steps of 4, one cell, right of the first, so the first blast
        // reaches it and puts it in state 1 one tick later; 9 lives keep the player's own hits
        // from ending the game.
        player.setBombLimit(2);
        player.setLives(9);
        press(-5);
        hold(-4);
        tick(6);
        release(-4);
        press(-5);
        assertEquals(2, player.getBombs().size());
        Bomb second = bomb(1);
        tickToBlastFrame(0);
        tick(1);
        assertEquals((byte) 1, field(second, "state"));
    }

    @Test
    public void walkingOverAPickupAppliesIt() throws Exception
    {
        playing(1);
        // Power-up 1 placed one cell to the right raises blast range to 2 and is removed from the
        // list once walked over.
        Position p = new Position(1);
        p.setPosition(96, 144);
        GameMap.pickups.addElement(p);
        hold(-4);
        tick(6);
        release(-4);
        assertEquals(2, player.getBlastRange());
        assertEquals(0, GameMap.pickups.size());
    }

    @Test
    public void powerUpsKeepTheirLimits() throws Exception
    {
        playing(1);
        // Power-ups 1 and 2 stop range and limit at 5, 4 and 5 lower them but not below 1, 3 and 6
        // set fast and slow speed, 0 adds a life, and 8 stops power level at 5.
        player.setBlastRange(5);
        player.setBombLimit(5);
        player.applyPowerUp(1);
        player.applyPowerUp(2);
        assertEquals(5, player.getBlastRange());
        assertEquals(5, player.getBombLimit());
        player.applyPowerUp(4);
        player.applyPowerUp(5);
        assertEquals(4, player.getBlastRange());
        assertEquals(4, player.getBombLimit());
        player.setBlastRange(1);
        player.setBombLimit(1);
        player.applyPowerUp(4);
        player.applyPowerUp(5);
        assertEquals(1, player.getBlastRange());
        assertEquals(1, player.getBombLimit());

        player.applyPowerUp(3);
        player.applyPowerUp(3);
        assertEquals(BombPlayer.fastSpeed, player.getSpeedSetting());
        player.applyPowerUp(6);
        player.applyPowerUp(6);
        assertEquals(BombPlayer.slowSpeed, player.getSpeedSetting());

        int stock = player.getLives();
        player.applyPowerUp(0);
        assertEquals(stock + 1, player.getLives());
        player.setPowerLevel(4);
        player.applyPowerUp(8);
        player.applyPowerUp(8);
        assertEquals(5, player.getPowerLevel());

        // Power-up 7 sets player state 6, and the player's own blast then drops it to state 2
        // without costing a life.
        player.applyPowerUp(7);
        assertEquals(6, player.getState());
        press(-5);
        tickToBlastFrame(0);
        assertEquals(2, player.getState());
        assertEquals(stock + 1, player.getLives());
    }

    @Test
    public void transformAtPowerFiveAndTheStatsComeBack() throws Exception
    {
        playing(1);
        // Below power level 5, -7 leaves the state at 1; at 5 it gives state 3 with speed 8 and
        // range 5, and state 5 on the next tick, where range stays at 5 through power-ups.
        player.setPowerLevel(4);
        press(-7);
        assertEquals(1, player.getState());
        player.setPowerLevel(5);
        player.setBlastRange(2);
        press(-7);
        assertEquals(3, player.getState());
        assertEquals(8, player.getSpeedSetting());
        assertEquals(5, player.getBlastRange());
        tick(1);
        assertEquals(5, player.getState());
        int limit = player.getBombLimit();
        player.applyPowerUp(1);
        player.applyPowerUp(2);
        player.applyPowerUp(3);
        assertEquals(5, player.getBlastRange());
        // After 601 ticks state 1 returns with the range 2 held before plus one from power-up 1,
        // the limit plus one, fast speed and power level 0.
        tick(601);
        assertEquals(1, player.getState());
        assertEquals(limit + 1, player.getBombLimit());
        assertEquals(3, player.getBlastRange());
        assertEquals(BombPlayer.fastSpeed, player.getSpeedSetting());
        assertEquals(0, player.getPowerLevel());
    }

    @Test
    public void monstersLeaveThePoolUpToTheMaximum() throws Exception
    {
        boot();
        setPaid(true);
        SaveData.instance.saveDefaults();
        PlayScene play = level(1);
        stage = (GameMap) field(play, "stage");
        // Level 1 pools 20 monsters, and 10 ticks after the doors open, 5 of them are on the
        // field.
        assertEquals(20, stage.monsterPool.size());
        tick(18 + 10);
        assertEquals(5, stage.monsters.size());
        assertEquals(15, stage.monsterPool.size());
    }

    @Test
    public void touchingAMonsterCostsAStockAndTheLastEndsTheGame() throws Exception
    {
        playing(1);
        // Stage 4 is saved so that the reset to stage 1 on game over shows.
        SaveData.instance.setStage((byte) 4);
        SaveData.instance.save();
        Creature slime = (Creature) stage.monsterPool.elementAt(0);
        // A monster placed 24 below the player's cell touches it, costing one life and setting
        // player state -1.
        slime.setPosition(player.getCellX(), player.getCellY() + 24);
        stage.monsters.addElement(slime);
        tick(1);
        assertEquals(2, player.getLives());
        assertEquals(-1, player.getState());

        // State 1 clears the hit state so that the last life can be lost; at 0 lives the value
        // becomes 4 and the game returns to the main menu.
        player.setState((byte) 1);
        player.setLives(1);
        slime.setPosition(player.getCellX(), player.getCellY() + 24);
        tick(1);
        assertEquals(0, player.getLives());
        assertEquals(4, Level.current.getValue());
        assertTrue(tickUntilChange(100) instanceof MainMenuScreen2);
        SaveData.instance.load();
        assertEquals(1, SaveData.instance.getStage());
    }

    @Test
    public void hudDrawsTheNumbers() throws Exception
    {
        playing(1);
        player.setLives(5);
        scene().render(g);
        int digit = pixel(screen, 32, 12);
        assertTrue(digit != pixel(screen, 40, 12));
        player.setLives(15);
        scene().render(g);
        assertEquals(digit, pixel(screen, 40, 12));
        assertEquals(digit, pixel(screen, 81 + 1, 12));
        assertEquals(digit, pixel(screen, 195 + 1, 12));
    }

    /**
     * Drops a bomb where the player stands and moves the boss onto it just before the blast, with
     * a bursting spider ahead of it in the boss list.
     */
    static void blastBoss(Ghost boss) throws Exception
    {
        // A spider in state 2 is put at the head of the boss list just before the blast, so the
        // boss is blasted with another entry ahead of it.
        Ghost bursting = new WanderingEnemy("/com/Game/zhizhu.sprite",
                javax.microedition.lcdui.Image.createImage("/com/Game/zhizhu.png"), (byte) 99, stage, 0);
        bursting.setState(2);
        boss.setPosition(worldX() + 96, worldY() + 24);
        // Up to 20 ticks first let a negative player state from an earlier hit end, while the boss
        // waits 96 to the right.
        for (int i = 0; i < 20 && player.getState() < 0; i++)
        {
            tick(1);
        }
        press(-5);
        tickToBlastFrame(2);
        // At blast frame 2 the boss moves onto the bomb cell, with y 24 lower as monsters are
        // placed, so the blast reaches it.
        boss.setPosition(bomb(0).getWorldX(), bomb(0).getWorldY() + 24);
        stage.bosses.insertElementAt(bursting, 0);
        tickToBlastFrame(0);
        tick(1);
    }

    @Test
    public void bossesAppearOnceTheFieldIsClearAndDieUnderBlasts() throws Exception
    {
        int[] levels = {2, 4, 6};
        Class[] bosses = {GaugeSprite.class, SpiderNest.class, FinalBoss.class};
        Class[] next = {BirdmanStoryScreen.class, StoryScene.class, StreetStoryScreen.class};
        // Levels 2, 4 and 6 each bring their boss once the pool is empty; one blast takes one
        // timer point, and with the timer at 1 another blast removes the boss, ending the level at
        // value 5 and moving on to the next story scene.
        for (int i = 0; i < levels.length; i++)
        {
            playing(levels[i]);
            player.setLives(99);
            assertNull(stage.bosses);
            stage.monsterPool.removeAllElements();
            tick(1);
            Ghost boss = (Ghost) stage.bosses.elementAt(0);
            assertEquals(bosses[i], boss.getClass());
            int timer = boss.getTimer();
            blastBoss(boss);
            assertEquals(timer - 1, boss.getTimer());
            boss.setTimer(1);
            blastBoss(boss);
            tick(3);
            assertEquals(0, stage.bosses.size());
            assertEquals(5, Level.current.getValue());
            assertEquals(next[i], tickUntilChange(100).getClass());
        }
    }

    @Test
    public void theSpiderNestSpawnsSpiders() throws Exception
    {
        playing(4);
        player.setLives(99);
        stage.monsterPool.removeAllElements();
        tick(1);
        SpiderNest nest = (SpiderNest) stage.bosses.elementAt(0);
        java.util.Vector spiders = (java.util.Vector) field(nest, "spiders");
        // Lives are reset on each tick so that hits over up to 5000 ticks cannot end the game
        // before a spider appears.
        for (int i = 0; i < 5000 && spiders.isEmpty(); i++)
        {
            tick(1);
            player.setLives(99);
        }
        assertTrue(spiders.elementAt(0) instanceof WanderingEnemy);

        WanderingEnemy spider = (WanderingEnemy) spiders.elementAt(0);
        // This level stores 23 tiles to a row; tile 12 sits at row 5, column 0 and the tile beside
        // it is open, and the spider at x 24 facing direction 0 switches its behaviorState to 1
        // after one think.
        stage.getTiles()[5 * 23] = 12;
        stage.getTiles()[5 * 23 + 1] = 0;
        spider.setDirection(0);
        spider.setPosition(24, 142 - stage.getOffsetY());
        spider.think(stage, 99);
        assertEquals((byte) 1, field(spider, "behaviorState"));
    }

    @Test
    public void levelClearSavesProgressThatTheNextLevelReadsBack() throws Exception
    {
        playing(1);
        // Clearing the pool ends level 1 at value 5 and saves stage 2 along with the player's
        // lives, range, limit, speed and power level.
        player.setLives(5);
        player.setBlastRange(3);
        player.setBombLimit(4);
        player.setSpeedSetting(BombPlayer.fastSpeed);
        player.setPowerLevel(2);
        stage.monsterPool.removeAllElements();
        tick(1);
        assertEquals(5, Level.current.getValue());
        SaveData.instance.load();
        assertEquals(2, SaveData.instance.getStage());
        assertEquals(5, SaveData.instance.getLives());
        assertEquals(3, SaveData.instance.getBlastRange());
        assertEquals(4, SaveData.instance.getBombLimit());
        assertEquals(BombPlayer.fastSpeed, SaveData.instance.getSpeedSetting());
        assertEquals(2, SaveData.instance.getPowerLevel());
        assertTrue(tickUntilChange(100) instanceof StoryScreen);
        assertEquals(2, Level.current.getLevel());

        // Scene 6 loads level 2 as level does, and the new player starts with the saved values.
        com.DrabeNo.SceneManager.setScene((byte) 6);
        assertTrue(tickUntilChange(300) instanceof PlayScene);
        assertEquals(5, GameMap.player.getLives());
        assertEquals(3, GameMap.player.getBlastRange());
        assertEquals(4, GameMap.player.getBombLimit());
        assertEquals(BombPlayer.fastSpeed, GameMap.player.getSpeedSetting());
        assertEquals(2, GameMap.player.getPowerLevel());
    }
}
