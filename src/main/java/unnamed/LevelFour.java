/*
 * Sets up the fourth stage as a GameMap. The constructor passes the grid size, the shared player
 * and the start and spawn coordinates to the superclass, then loads the tile bytes and a monster
 * pool. onUpdate watches three pieces of inherited state: the queued pool, the live monsters and
 * the bosses vector. It spawns one boss once the first two are empty and, after the bosses vector
 * empties again, restores the player, marks Level.current cleared and saves progress.
 */
package unnamed;

///////////////////////////////////////////////////////////////////////
//////////////////////////第四关 FoUrTh STage//////////////////////////
///////////////////////////////////////////////////////////////////////
final public class LevelFour extends GameMap
{

    /**
     * Coordinates passed to snapToGrid for the boss, x first, then y.
     */
    private final int[]bossPosition={408,288};
    /**
     * These arrays are static because they are arguments to super(...), which runs before any
     * instance field is assigned. Every LevelFour instance shares them.
     */
    private static int[]startPosition={120,288};
    private static int[][]spawnPoints={{24,384},{24,48},{504,384},{504,48},{120,144},{408,144}};



    public LevelFour()
    {

        // The final argument, 8, and the start and spawn arrays are handed to GameMap unchanged;
        // this class only reads them back through monsterPool, monsters and bosses.
        super(23,17,GameMap.player,startPosition,spawnPoints,8);
        setTiles(new byte[]{13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 2,
                2, 2, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 2, 2, 2, 13, 13, 2, 13, 6, 13, 6, 13, 6, 13, 6, 13,
                6, 13, 6, 13, 6, 13, 6, 13, 6, 13, 2, 13, 13, 2, 6, 7, 7, 7, 7, 2, 2, 2, 2, 2, 2, 2, 2, 2, 7, 7, 7, 7,
                6, 2, 13, 13, 2, 13, 7, 13, 8, 13, 8, 13, 8, 13, 8, 13, 8, 13, 8, 13, 8, 13, 7, 13, 2, 13, 13, 2, 6, 7,
                8, 2, 2, 15, 15, 15, 15, 6, 15, 15, 15, 15, 2, 2, 8, 7, 6, 2, 13, 13, 2, 13, 2, 13, 2, 2, 15, 7, 6, 2,
                2, 2, 6, 7, 15, 2, 2, 13, 2, 13, 2, 13, 13, 2, 6, 2, 8, 6, 8, 15, 6, 13, 7, 7, 7, 13, 6, 15, 8, 6, 8, 2,
                6, 2, 13, 13, 2, 13, 2, 13, 8, 6, 8, 2, 2, 7, 2, 7, 2, 2, 8, 6, 8, 13, 2, 13, 2, 13, 13, 2, 6, 2, 8, 6,
                8, 15, 6, 13, 7, 7, 7, 13, 6, 15, 8, 6, 8, 2, 6, 2, 13, 13, 2, 13, 2, 13, 2, 2, 15, 7, 6, 2, 2, 2, 6, 7,
                15, 2, 2, 13, 2, 13, 2, 13, 13, 2, 6, 7, 8, 2, 2, 15, 15, 15, 15, 6, 15, 15, 15, 15, 2, 2, 8, 7, 6, 2,
                13, 13, 2, 13, 7, 13, 8, 13, 8, 13, 8, 13, 8, 13, 8, 13, 8, 13, 8, 13, 7, 13, 2, 13, 13, 2, 6, 7, 7, 7,
                7, 2, 2, 2, 2, 2, 2, 2, 2, 2, 7, 7, 7, 7, 6, 2, 13, 13, 2, 13, 6, 13, 6, 13, 6, 13, 6, 13, 6, 13, 6, 13,
                6, 13, 6, 13, 6, 13, 2, 13, 13, 2, 2, 2, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 2, 2, 2, 13, 13,
                13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13});

        // Both rows go to GameMap unchanged. onUpdate waits for the pool built from them to drain
        // before the boss appears.
        super.createMonsterPool(new int[][]{
                {2,15},
                {4,15},
        });


    }



    public final void onUpdate()
    {

        // All four checks must hold: nothing queued, nothing alive, lives at zero or above, and no
        // boss created yet. The statement after createBoss reads from bosses, so after a spawn
        // that field is non-null and this branch cannot run again.
        if(!(monsterPool.size()>0)&&monsters.size()<=0&&super.player.getLives()>=0&&bosses==null) {

            // createBoss must leave a Ghost at index 0, because the next statement casts the first
            // element and places it at bossPosition.
            super.createBoss((byte)1);
           ((Ghost)bosses.elementAt(0)).snapToGrid(bossPosition[0],bossPosition[1]);

        }
        // This holds only after a boss was created and the bosses vector has since been emptied. A
        // null vector means the boss phase has not started yet.
        if(bosses!=null&&bosses.size()==0){
           player.restoreFromSaved();
           Level.current.setCleared();
           saveProgress();

        }

    }





}
