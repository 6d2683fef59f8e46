/*
 * Builds a 21x21 tile map with a fixed player start, six spawn points and a monster pool. onUpdate
 * spawns one boss after the pool and the live monsters are both used up. Once the boss list is
 * empty, it marks Level.current cleared and saves progress. Level.current must be set before that
 * point.
 */
package unnamed;

public final class MazeLevel extends GameMap {
    /**
     * Pixel coordinates; 24 and 48 are multiples of the 24-pixel tile size.
     */
    private static int[] startPosition = new int[]{24, 48};
    private static int[][] spawnPoints;
    /**
     * Boss snap position in pixels: 240/24 = 10 and 264/24 = 11, so tile column 10, row 11.
     */
    private final int[] bossPosition = new int[]{240, 264};

    public MazeLevel() {
        super(21, 21, player, startPosition, spawnPoints, 6);
        // 21 x 21 tiles, row by row
        byte[] tiles = new byte[] {
                14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14,
                14, 0, 0, 12, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 12, 0, 0, 14,
                14, 0, 4, 4, 0, 0, 13, 0, 5, 0, 12, 0, 5, 0, 13, 0, 0, 4, 0, 0, 14,
                14, 4, 5, 12, 0, 0, 0, 5, 3, 5, 0, 5, 3, 5, 0, 0, 0, 12, 0, 5, 14,
                14, 4, 5, 3, 0, 4, 13, 3, 5, 3, 12, 3, 5, 3, 13, 4, 0, 3, 0, 5, 14,
                14, 4, 3, 12, 3, 4, 0, 0, 3, 0, 5, 0, 3, 0, 0, 4, 3, 12, 3, 4, 14,
                14, 4, 5, 3, 0, 4, 13, 0, 0, 5, 12, 5, 0, 0, 13, 4, 0, 3, 5, 4, 14,
                14, 4, 5, 12, 0, 4, 0, 0, 0, 0, 5, 0, 0, 0, 0, 4, 0, 12, 5, 4, 14,
                14, 5, 5, 5, 0, 4, 13, 4, 12, 4, 12, 4, 12, 4, 13, 4, 0, 4, 5, 4, 14,
                14, 3, 0, 12, 0, 4, 4, 5, 3, 3, 3, 3, 3, 5, 4, 4, 0, 12, 0, 3, 14,
                14, 3, 0, 3, 0, 0, 13, 5, 3, 0, 0, 0, 3, 5, 13, 0, 0, 3, 0, 3, 14,
                14, 3, 0, 12, 0, 4, 4, 5, 3, 3, 3, 3, 3, 5, 4, 4, 0, 12, 0, 3, 14,
                14, 5, 5, 5, 0, 4, 13, 4, 12, 4, 12, 4, 12, 4, 13, 4, 0, 4, 5, 4, 14,
                14, 4, 5, 12, 0, 4, 0, 0, 0, 0, 5, 0, 0, 0, 0, 4, 0, 12, 5, 4, 14,
                14, 4, 5, 3, 0, 4, 0, 0, 0, 5, 12, 5, 0, 0, 13, 4, 0, 3, 5, 4, 14,
                14, 4, 5, 12, 0, 4, 0, 0, 3, 0, 5, 0, 3, 0, 0, 4, 3, 12, 3, 4, 14,
                14, 0, 0, 3, 0, 4, 13, 3, 5, 3, 12, 3, 5, 3, 13, 4, 0, 3, 0, 5, 14,
                14, 0, 4, 12, 0, 0, 0, 5, 3, 5, 0, 5, 3, 5, 0, 0, 0, 12, 0, 5, 14,
                14, 0, 0, 4, 0, 0, 13, 0, 5, 0, 12, 0, 5, 0, 13, 0, 0, 4, 0, 0, 14,
                14, 0, 0, 12, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 12, 0, 0, 14,
                14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14 };
        // Tiles are read as row * 21 + col; Ghost.canMove lets ghosts pass only types 0, 1 and 2.
        this.setTiles(tiles);
        super.createMonsterPool(new int[][] { { 0, 10 }, { 1, 15 } });
    }

    public final void onUpdate() {
        // The bosses == null test means the boss is created only once, as long as createBoss
        // leaves a non-empty list, which the elementAt(0) call below depends on. A player with
        // negative lives never triggers the boss.
        if (monsterPool.size() <= 0 && monsters.size() <= 0 && player.getLives() >= 0 && bosses == null) {
            super.createBoss((byte) 0);
            Ghost boss = (Ghost) bosses.elementAt(0);
            boss.snapToGrid(this.bossPosition[0], this.bossPosition[1]);
        }

        // This branch is not guarded by a flag, so it runs again on every onUpdate call while the
        // boss list stays empty.
        if (bosses != null && bosses.size() <= 0) {
            player.restoreFromSaved();
            Level.current.setCleared();
            GameMap.saveProgress();
        }

    }

    static {
        // Each coordinate is a multiple of 24 (96 = 4 tiles, 456 = 19 tiles), which keeps spawns
        // on tile boundaries.
        spawnPoints = new int[][] { { 96, 456 }, { 384, 456 }, { 96, 72 }, { 384, 72 }, { 96, 264 },
                { 384, 264 } };
    }
}
