/*
 * Builds the first stage as a 17 by 15 grid whose tile values are written one index at a time,
 * fills a monster pool from a single spec entry, and finishes the stage from onUpdate once every
 * monster is gone.
 */
package unnamed;

/**
 * The 17 by 15 map size, start position, spawn points and monster limit are passed straight to the
 * GameMap constructor; tileData below must match the 17 by 15 size.
 */
public final class FirstStage extends GameMap {
   	/**
   	 * These are static because they are read in the super(...) call, where Java allows no
   	 * reference to instance fields.
   	 */
   	private static int monsterLimit = 5;
    private static int[] startPosition = new int[]{72, 168};
    private static int[][] spawnPoints = new int[][]{{48, 72}, {336, 192}, {168, 120}, {216, 264}, {336, 312}};

    public FirstStage() {
        super(17, 15, GameMap.player, startPosition, spawnPoints, monsterLimit);

        // Cells are stored row by row, so index = row * 17 + column; e.g. index 88 = 5 * 17 + 3 is
        // row 5, column 3. Entries never assigned stay 0, the default of a new byte array.
        byte[] tileData = new byte[255];
        // Value 12 fills every border cell: all of row 0 (indices 0 to 16), all of row 14 (238 to
        // 254), and columns 0 and 16 of each row between, e.g. indices 17 and 33 for row 1.
        tileData[0] = 12;
        tileData[1] = 12;
        tileData[2] = 12;
        tileData[3] = 12;
        tileData[4] = 12;
        tileData[5] = 12;
        tileData[6] = 12;
        tileData[7] = 12;
        tileData[8] = 12;
        tileData[9] = 12;
        tileData[10] = 12;
        tileData[11] = 12;
        tileData[12] = 12;
        tileData[13] = 12;
        tileData[14] = 12;
        tileData[15] = 12;
        tileData[16] = 12;
        tileData[17] = 12;
        // Rows 1 and 13 match cell for cell: 14 at columns 1 and 15, 12 at columns 2 to 4 and 12
        // to 14, and 4, 3, 3, 3, 4 in columns 6 to 10.
        tileData[18] = 14;
        tileData[19] = 12;
        tileData[20] = 12;
        tileData[21] = 12;
        tileData[23] = 4;
        tileData[24] = 3;
        tileData[25] = 3;
        tileData[26] = 3;
        tileData[27] = 4;
        tileData[29] = 12;
        tileData[30] = 12;
        tileData[31] = 12;
        tileData[32] = 14;
        tileData[33] = 12;
        tileData[34] = 12;
        tileData[35] = 12;
        tileData[38] = 3;
        tileData[40] = 4;
        tileData[44] = 4;
        tileData[46] = 5;
        tileData[48] = 12;
        tileData[50] = 12;
        tileData[51] = 12;
        tileData[52] = 12;
        tileData[53] = 3;
        tileData[55] = 3;
        tileData[56] = 12;
        tileData[57] = 4;
        tileData[61] = 4;
        tileData[62] = 12;
        tileData[63] = 5;
        tileData[65] = 5;
        tileData[67] = 12;
        tileData[68] = 12;
        tileData[69] = 12;
        tileData[70] = 5;
        tileData[73] = 12;
        tileData[74] = 4;
        tileData[76] = 5;
        tileData[78] = 4;
        tileData[79] = 12;
        tileData[82] = 3;
        tileData[83] = 12;
        tileData[84] = 12;
        tileData[85] = 12;
        tileData[86] = 5;
        tileData[87] = 5;
        // Rows 5 and 9 put 13 in every odd column from 3 to 13.
        tileData[88] = 13;
        tileData[89] = 3;
        tileData[90] = 13;
        tileData[91] = 4;
        tileData[92] = 13;
        tileData[93] = 5;
        tileData[94] = 13;
        tileData[95] = 4;
        tileData[96] = 13;
        tileData[97] = 5;
        tileData[98] = 13;
        tileData[99] = 3;
        tileData[100] = 5;
        tileData[101] = 12;
        tileData[102] = 12;
        // Rows 6 to 8 hold only the border, 4 at columns 1 and 15, and 0 everywhere between.
        tileData[103] = 4;
        tileData[117] = 4;
        tileData[118] = 12;
        tileData[119] = 12;
        tileData[120] = 4;
        tileData[134] = 4;
        tileData[135] = 12;
        tileData[136] = 12;
        tileData[137] = 4;
        tileData[151] = 4;
        tileData[152] = 12;
        tileData[153] = 12;
        tileData[154] = 5;
        tileData[155] = 3;
        tileData[156] = 13;
        tileData[157] = 5;
        tileData[158] = 13;
        tileData[159] = 4;
        tileData[160] = 13;
        tileData[161] = 5;
        tileData[162] = 13;
        tileData[163] = 4;
        tileData[164] = 13;
        tileData[165] = 3;
        tileData[166] = 13;
        tileData[167] = 5;
        tileData[168] = 5;
        tileData[169] = 12;
        tileData[170] = 12;
        tileData[171] = 12;
        tileData[172] = 3;
        tileData[175] = 12;
        tileData[176] = 4;
        tileData[178] = 5;
        tileData[180] = 4;
        tileData[181] = 12;
        tileData[184] = 5;
        tileData[185] = 12;
        tileData[186] = 12;
        tileData[187] = 12;
        tileData[189] = 5;
        tileData[191] = 5;
        tileData[192] = 12;
        tileData[193] = 4;
        tileData[197] = 4;
        tileData[198] = 12;
        tileData[199] = 3;
        tileData[201] = 3;
        tileData[202] = 12;
        tileData[203] = 12;
        tileData[204] = 12;
        tileData[206] = 12;
        tileData[208] = 5;
        tileData[210] = 4;
        tileData[214] = 4;
        tileData[216] = 3;
        tileData[219] = 12;
        tileData[220] = 12;
        tileData[221] = 12;
        tileData[222] = 14;
        tileData[223] = 12;
        tileData[224] = 12;
        tileData[225] = 12;
        tileData[227] = 4;
        tileData[228] = 3;
        tileData[229] = 3;
        tileData[230] = 3;
        tileData[231] = 4;
        tileData[233] = 12;
        tileData[234] = 12;
        tileData[235] = 12;
        tileData[236] = 14;
        tileData[237] = 12;
        tileData[238] = 12;
        tileData[239] = 12;
        tileData[240] = 12;
        tileData[241] = 12;
        tileData[242] = 12;
        tileData[243] = 12;
        tileData[244] = 12;
        tileData[245] = 12;
        tileData[246] = 12;
        tileData[247] = 12;
        tileData[248] = 12;
        tileData[249] = 12;
        tileData[250] = 12;
        tileData[251] = 12;
        tileData[252] = 12;
        tileData[253] = 12;
        tileData[254] = 12;
        setTiles(tileData);
        // One spec entry is handed to createMonsterPool, and onUpdate waits for that pool to run
        // empty.
        int[][] monsterSpec = new int[][]{{0, 20}};
        super.createMonsterPool(monsterSpec);
    }

    /**
     * Runs every update. Once the monster pool and the field are empty and the player still has
     * lives (0 counts), the stage is finished. The player is prepared for the next stage, progress is
     * saved, and then the level advances.
     */
    public final void onUpdate() {
        // Both monsterPool and monsters must be empty, so a single monster still queued or on the
        // field keeps the stage running.
        if (!(super.monsterPool.size() > 0 || super.monsters.size() > 0) && GameMap.player.getLives() >= 0 ) {
            GameMap.player.restoreFromSaved();
            GameMap.saveProgress();
            Level.current.setCleared();
        }
        return;
    }

}
