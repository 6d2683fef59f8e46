package unnamed;

/**
 * The level number starts at 1.
 */
public final class Level extends StateHolder {
    private int level = 1;
    /**
     * Must be assigned before a level such as MazeLevel is cleared, because that level calls
     * setCleared on it.
     */
    public static Level current;

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int l) {
        this.level = l;
    }
}
