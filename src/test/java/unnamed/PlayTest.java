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
        tick(18);
        assertEquals(1, Level.current.getValue());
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
        assertEquals(72, worldX());
        assertEquals(144, worldY());
        stage.getTiles()[6 * 17 + 6] = 12;
        hold(-4);
        tick(1);
        assertEquals(76, worldX());
        tick(20);
        release(-4);
        assertEquals(120, worldX());
        assertEquals(0, stage.getOffsetX());

        stage.getTiles()[6 * 17 + 6] = 0;
        hold(-4);
        tick(10);
        assertEquals(160, worldX());
        assertTrue(stage.getOffsetX() > 0);
        assertTrue(Math.abs(player.getCellX() - 120) <= 4);
        tick(50);
        release(-4);
        assertEquals(336, worldX());
    }

    @Test
    public void bombsDropOnTheGridUpToTheLimitAndBlock() throws Exception
    {
        playing(1);
        hold(-4);
        tick(1);
        release(-4);
        press(-5);
        assertEquals(1, player.getBombs().size());
        assertEquals(72, bomb(0).getX2());
        assertEquals(144, bomb(0).getY2());
        hold(-4);
        tick(7);
        release(-4);
        press(-5);
        assertEquals(1, player.getBombs().size());
        hold(-3);
        tick(6);
        release(-3);
        assertEquals(96, worldX());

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
        slime.setPosition(96, 168);
        stage.monsters.addElement(slime);
        tickToBlastFrame(0);
        assertEquals(0, t[6 * 17 + 2]);
        assertEquals(2, t[5 * 17 + 3]);
        assertEquals(1, t[8 * 17 + 3]);
        assertEquals(12, t[6 * 17 + 5]);
        assertEquals(2, player.getBombStock());
        assertEquals(1, player.getBlastRange());
        assertEquals(2, slime.getState());
    }
}
