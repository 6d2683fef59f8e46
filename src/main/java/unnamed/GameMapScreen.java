/*
 * Builds one 21 by 17 tile level with a fixed player start, seven spawn points and a monster pool,
 * then checks on each update whether the level is cleared. Clearing needs both the monster pool
 * and the live monster list to be empty and the player to have lives left. When that holds, the
 * player state is restored, progress is saved and the current level is flagged as cleared.
 */
package unnamed;

public final class GameMapScreen extends GameMap {
    /**
     * Player start passed to the GameMap constructor. Like every spawn coordinate below, both
     * values are multiples of 24.
     */
    private static int[] startPosition = {456, 360};
    /**
     * Seven spawn positions handed to GameMap along with the start position.
     */
    private static int[][] spawnPoints = {
            {48, 384},
            {48, 48},
            {432, 48},
            {96, 144},
            {96, 288},
            {384, 288},
            {384, 144}
    };

    public GameMapScreen() {
        super(21, 17, GameMap.player, startPosition, spawnPoints, 8);
        // 21 x 17 的地图图块数据
        setTiles(new byte[]{
                17,17,17,17,17,16,16,16,17,17,17,17,17,16,16,16,17,17,17,17,17,
                17,11, 1,11, 1, 1, 9, 9, 9, 9, 9, 9, 9, 9, 9, 1, 1,11, 1,11,17,
                17, 1, 1,11, 1, 1, 9, 1,16, 1, 1, 1,16, 1, 9, 1, 1,11, 1, 1,17,
                17, 1, 1,11, 1, 1, 9, 1, 1, 1, 1, 1, 1, 1, 9, 1, 1,11, 1, 1,17,
                17,11,11,11,11,11,10,10,16,10,10,10,16,10,10,11,11,11,11,11,17,
                16, 9, 1,11, 1, 1,10, 1, 1, 1, 1, 1, 1, 1,10, 1, 1,11, 1, 9,16,
                16, 9,16,11,16, 1,16, 1,16, 9, 9, 9,16, 1,16, 1,16,11,16, 9,16,
                17, 9, 1,11, 1, 1,10, 1, 9, 1, 1, 1, 9, 1,10, 1, 1,11, 1, 9,17,
                17, 9, 1,11, 1, 1,10, 1, 9, 1, 1, 1, 9, 1,10, 1, 1,11, 1, 9,17,
                17, 9, 1,11, 1, 1,10, 1, 9, 1, 1, 1, 9, 1,10, 1, 1,11, 1, 9,17,
                16, 9,16,11,16, 1,16, 1,16, 9, 9, 9,16, 1,16, 1,16,11,16, 9,16,
                16, 9, 1,11, 1, 1,10, 1, 1, 1, 1, 1, 1, 1,10, 1, 1,11, 1, 9,16,
                17,11,11,11,11,11,10,10,16,10,10,10,16,10,10,11,11,11,11,11,17,
                17, 1, 1,11, 1, 1, 9, 1, 1, 1, 1, 1, 1, 1, 9, 1, 1,11, 1, 1,17,
                17, 1, 1,11, 1, 1, 9, 1,16, 1, 1, 1,16, 1, 9, 1, 1,11, 1, 1,17,
                17,11, 1,11, 1, 1, 9, 9, 9, 9, 9, 9, 9, 9, 9, 1, 1,11, 1,11,17,
                17,17,17,17,17,16,16,16,17,17,17,17,17,16,16,16,17,17,17,17,17
        });
        // onUpdate waits for this pool and the live monster list to be empty before it treats the
        // level as finished.
        super.createMonsterPool(new int[][]{
                {3,30}, {4,10}, {2,10}
        });
    }

    public final void onUpdate() {
        // Returning while either list still has entries keeps the level running.
        if ((monsterPool.size() > 0) || (monsters.size() > 0)) {
            return;
        } else if (GameMap.player.getLives() >= 0) {
            // Player state is restored before saveProgress runs, and the level is flagged cleared
            // only after both steps.
            GameMap.player.restoreFromSaved();
            GameMap.saveProgress();
            Level.current.setCleared();
        }
    }
}
