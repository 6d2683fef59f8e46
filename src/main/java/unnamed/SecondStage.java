/*
 * Builds the second stage, a 23 by 23 grid given as one literal array with a three-entry monster
 * pool, and in onUpdate spawns a single boss once the regular monsters are gone, then clears the
 * stage when the boss list has emptied.
 */
package unnamed;

public final class SecondStage extends GameMap {
    /**
     * Static so it can be passed in the super(...) call; bossPosition is read only in onUpdate, so
     * it can be an instance field.
     */
    private static int[] startPosition = new int[]{24, 48};
    /**
     * The last point, {264, 288}, is the same cell as bossPosition.
     */
    private static int[][] spawnPoints = new int[][]{{48, 432}, {480, 432}, {48, 144}, {480, 144}, {264, 528}, {264, 48}, {264, 288}};
    private final int[] bossPosition = new int[]{264, 288};

    public SecondStage() {
        // 23 by 23 map size, at most 9 monsters at once; tileData must hold 23 * 23 = 529 values.
        super(23, 23, GameMap.player, startPosition, spawnPoints, 9);
        byte[] tileData = new byte[]{12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 1,
                1, 10, 17, 11, 11, 11, 11, 11, 16, 1, 16, 11, 11, 11, 11, 11, 17, 1, 10, 1, 12, 12, 1, 10, 10, 17, 1,
                17, 1, 16, 1, 1, 1, 1, 1, 16, 1, 17, 1, 17, 1, 10, 1, 12, 12, 10, 10, 10, 11, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 11, 1, 1, 1, 12, 12, 17, 17, 11, 11, 1, 17, 1, 16, 10, 10, 10, 10, 10, 16, 1, 17, 1, 11, 11,
                17, 17, 12, 12, 11, 1, 1, 1, 1, 1, 9, 9, 9, 9, 9, 9, 9, 9, 9, 1, 1, 1, 1, 1, 11, 12, 12, 11, 17, 1, 17,
                1, 17, 9, 12, 11, 11, 11, 11, 11, 12, 9, 17, 1, 17, 1, 17, 11, 12, 12, 11, 1, 1, 10, 9, 9, 11, 1, 1, 1,
                1, 1, 1, 1, 11, 9, 9, 10, 1, 1, 11, 12, 12, 11, 1, 1, 10, 9, 12, 1, 12, 9, 16, 1, 16, 9, 12, 1, 12, 9,
                10, 1, 1, 11, 12, 12, 11, 1, 1, 10, 9, 11, 1, 9, 1, 1, 1, 1, 1, 9, 1, 11, 9, 10, 1, 1, 11, 12, 12, 11,
                1, 1, 10, 9, 11, 1, 16, 1, 12, 1, 12, 1, 16, 1, 11, 9, 10, 1, 1, 11, 12, 12, 11, 16, 1, 16, 9, 16, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 16, 9, 16, 1, 16, 11, 12, 12, 11, 1, 1, 10, 9, 11, 1, 16, 1, 12, 1, 12, 1, 16, 1,
                11, 9, 10, 1, 1, 11, 12, 12, 11, 1, 1, 10, 9, 11, 1, 9, 1, 16, 1, 16, 1, 9, 1, 11, 9, 10, 1, 1, 11, 12,
                12, 11, 1, 1, 10, 9, 12, 1, 12, 9, 16, 1, 16, 9, 12, 1, 12, 9, 10, 1, 1, 11, 12, 12, 11, 1, 1, 10, 9, 9,
                11, 1, 1, 1, 1, 1, 1, 1, 11, 9, 9, 10, 1, 1, 11, 12, 12, 11, 17, 1, 17, 1, 17, 9, 12, 11, 11, 11, 11,
                11, 12, 9, 17, 1, 17, 1, 17, 11, 12, 12, 11, 1, 1, 1, 1, 1, 9, 9, 9, 9, 9, 9, 9, 9, 9, 1, 1, 1, 1, 1,
                11, 12, 12, 17, 17, 11, 11, 1, 17, 1, 16, 10, 10, 10, 10, 10, 16, 1, 17, 1, 11, 11, 17, 17, 12, 12, 1,
                10, 1, 11, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 11, 1, 1, 1, 12, 12, 1, 10, 1, 17, 1, 17, 1, 16, 1, 1,
                1, 1, 1, 16, 1, 17, 1, 17, 1, 10, 10, 12, 12, 1, 1, 1, 17, 11, 11, 11, 11, 11, 16, 1, 16, 11, 11, 11,
                11, 11, 17, 1, 1, 1, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12,
                12, 12, 12};
        setTiles(tileData);

        // Each pair goes to createMonsterPool; onUpdate spawns the boss only after this pool and
        // the field are both empty.
        int[][] monsterSpec = new int[][]{{3, 10}, {5, 40}, {2, 5}};
        super.createMonsterPool(monsterSpec);
    }

    public final void onUpdate() {
        // Spawning happens only while bosses is still null; createBoss must fill it, since element
        // 0 is read right after, so the boss is made once. The lives test uses >= 0, so 0 lives
        // still qualifies.
        if (super.monsterPool.size() <= 0 && super.monsters.size() <= 0 && GameMap.player.getLives() >= 0 && super.bosses==null) {
            super.createBoss((byte)2);
            Ghost boss = (Ghost) super.bosses.elementAt(0);
            boss.setPosition(bossPosition[0], bossPosition[1]);
        }
        // True only when bosses exists and is empty; before the boss spawns, bosses is null and
        // this is skipped. Unlike the spawn test there is no lives check, and setCleared runs
        // before saveProgress.
        if (!(super.bosses==null|| super.bosses.size()!=0)) {
            GameMap.player.restoreFromSaved();
            Level.current.setCleared();
            GameMap.saveProgress();
        }
        return;
    }

}
