/*
 * Holds a grid of fruit codes for a match game and answers queries about it. Codes 0 to 9 are
 * regular fruits drawn by getValueInGame, whose range shifts upward as Data.Score passes the STONE
 * thresholds; codes 10 to 13 are the special items sun, rabbit, dog and sparrow. Board is filled
 * either at random or in mirrored layouts. isExistHit then looks for a playable chain using the
 * shared Check grid, and the getArrayList methods return the cells a special item clears. Check is
 * rebuilt by isExistHit and getArrayList33At, and the public getArrayList33From reads whatever
 * those calls left in it.
 */
package com.game.happyfarm.data;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

public class FruitModel {
    /**
     * Board is indexed [row][col], so Row bounds the first index and Col the second.
     */
    public int Row;
    public int Col;
    public int[][] Board;
    /**
     * Visit marks: -1 means unvisited and 1 means visited; the grid is rebuilt by isExistHit and
     * getArrayList33At.
     */
    private int[][] Check;
    public String BI_NGO = "bingo", CA_CHUA = "ca_chua", CA_ROT = "ca_rot", CA_TIM = "ca_tim", DAU_TAY = "dau_tay", HANH_TAY = "hanh_tay",
            NGO = "ngo", OT = "ot", TAO = "tao", THOM = "thom", CHIM = "chim", MAT_TROI = "mat_troi", CUN_CON = "cun_con", CON_THO = "con_tho";
    /**
     * Score thresholds used by getValueInGame; Remove is added to every lower bound, so raising it
     * drops the cheapest fruits from all ranges.
     */
    public static int STONE_1 = 150000, STONE_2 = 300000, STONE_3 = 600000, STONE_4 = 1000000, STONE_5 = 2000000, Remove = 0;
    /**
     * Board codes of the special items; getValueInGame never produces them, so they only appear
     * when placed explicitly.
     */
    public static int CHOCON = 12,
            MATTROI = 10,
            THOCON = 11,
            CHIMBAY = 13;

    /**
     * Takes the column count first, then the row count.
     */
    public FruitModel(int col,int row) {
        Row = row;
        Col = col;
    }
    /**
     * Fills every cell with an independent draw from getValueInGame; Row and Col must be set by
     * the constructor first.
     */
    public void InitBoard() {
        Board = new int[Row][];

        for (int i = Row - 1; i >= 0; i--) {
            Board[i] = new int[Col];
            for (int j = Col - 1; j >= 0; j--) {
                Board[i][j] = getValueInGame();
            }
        }
    }

    /**
     * MathUtils.random(int,int) includes both ends, so each band is six codes wide and slides up
     * one step per threshold. With Remove 0, a Score of 400000 is below STONE_3 and yields 2..7,
     * and from STONE_4 on it yields 4..9.
     */
    public int getValueInGame() {
        int value;
        if (Data.Score < STONE_1) {
            value = MathUtils.random(Remove + 0, 5);
        }  else
        if (Data.Score < STONE_2) {
            value = MathUtils.random(Remove + 1, 6);
        }  else if (Data.Score < STONE_3) {
            value = MathUtils.random(Remove + 2, 7);
        }   else if (Data.Score < STONE_4) {
            value = MathUtils.random(Remove +3, 8);
        }  else if (Data.Score < STONE_5) {
            //  tang lop da
            value = MathUtils.random(Remove +4, 9);
        } else {
            value = MathUtils.random(Remove +4, 9);
        }
        return value;
    }

    /**
     * Ordinals do not match board codes: code 0 maps to dau_tay, whose ordinal is 4, so convert
     * codes only through GetType.
     */
    public enum FruitType {
        bingo,
        ca_chua,
        ca_rot,
        ca_tim,
        dau_tay,
        hanh_tay,
        ngo,
        ot,
        tao,
        thom,
        chim,
        mat_troi,
        cun_con,
        con_tho,
    }

    /**
     * Any code outside 0..12, including 13, falls to the default and maps to chim.
     */
    public static FruitType GetType(int type) {
        FruitType ret;
        switch (type) {
            case 0:
                ret = FruitType.dau_tay;
                break;
            case 1:
                ret = FruitType.ca_chua;
                break;
            case 2:
                ret = FruitType.tao;
                break;
            case 3:
                ret = FruitType.hanh_tay;
                break;
            case 4:
                ret = FruitType.ca_rot;
                break;
            case 5:
                ret = FruitType.bingo;
                break;
            case 6:
                ret = FruitType.ngo;
                break;
            case 7:
                ret = FruitType.ca_tim;
                break;
            case 8:
                ret = FruitType.thom;
                break;
            case 9:
                ret = FruitType.ot;
                break;
            case 10:
                ret = FruitType.mat_troi;
                break;
            case 11:
                ret = FruitType.con_tho;
                break;
            case 12:
                ret = FruitType.cun_con;
                break;
            default:
                ret = FruitType.chim;
                break;
        }
        return ret;
    }


    /**
     * Points per code: 0..4 give 100, 5..6 give 250, 7 gives 350, 8 gives 500, 9 gives 1000, and
     * anything else, the special codes included, gives 1500.
     */
    public static int GetPointType(int type) {
        int ret = 100;
        switch (type) {
            case 0:// dau tay
            case 1://ca chua
            case 2:// tao
            case 3:// hanh ta
            case 4:// ca rot
                ret = 100;
                break;
            case 5:// bi ngo
            case 6:// ngo
                ret = 250;
                break;
            case 7:// ca tim
                ret = 350;
                break;
            case 8:// thom
                ret = 500;
                break;
            case 9:// ot
                ret = 1000;
                break;
            case 10:// mat troi
            case 11: // con tho
            case 12: // cun con
                ret = 1500;
                break;
            default:
                ret = 1500;
                break;
        }

        return ret;
    }

    /**
     * Arguments are (row, col) pairs. Neither cell may hold a rabbit, dog or sparrow; after that,
     * two cells match if they have the same type or if either one is a sun.
     */
    public boolean isSame(int curX, int curY, int nextX, int nextY) {
        return (Board[nextX][nextY] != THOCON
                && Board[nextX][nextY] != CHOCON
                && Board[nextX][nextY] != CHIMBAY
                && Board[curX][curY] != THOCON
                && Board[curX][curY] != CHOCON
                && Board[curX][curY] != CHIMBAY
                && (GetType(Board[curX][curY]) == GetType(Board[nextX][nextY])
                || GetType(Board[curX][curY]) ==  FruitType.mat_troi
                || GetType(Board[nextX][nextY]) ==  FruitType.mat_troi));
    }

    /**
     * random(1,2) includes both ends, so only the two circle layouts can be chosen here.
     */
    public void InitLucky(){
        int layout = MathUtils.random(1, 2);
        switch (layout) {
            case 1:
                initCircle1();
                break;
            case 2:
                initCircle2();
                break;
            case 3:
                initDiagonal1();
                break;
            case 4:
                initDiagonal2();

                break;
        }
    }

    /**
     * Allocates a fresh zero-filled grid; any cell a layout does not write keeps code 0.
     */
    private void Init(){
        Board = new int[Row][];

        for (int i = 0; i < Row; i++) {
            Board[i] = new int[Col];
        }
    }

    /**
     * Rows i and Row-1-i share every value. For Row 7 the loop runs i = 0..3, and row 3 is written
     * onto itself.
     */
    public void initPerfectVertical(){
        Init();

        for (int i = 0; i < Row/2 + ((Row%2 == 0)?0:1); i++) {
            for (int j = 0; j < Col; j++) {
                Board[i][j] = Board[Row - 1 - i][j] = getValueInGame();
            }
        }
    }

    /**
     * Same as initPerfectVertical, but it mirrors columns j and Col-1-j instead of rows.
     */
    public void initPerfectHorizontal(){
        Init();

        for (int i = 0; i < Row; i++) {
            for (int j = 0; j < Col/2 + ((Col%2 == 0)?0:1); j++) {
                Board[i][j] = Board[i][Col - 1 - j] = getValueInGame();
            }
        }
    }

    /**
     * Each draw goes to (i,j) and its transpose (j,i). Every pair is visited twice, so the later
     * iteration's draw is the one that stays.
     */
    public void initDiagonal1(){
        Init();

        for (int i = Row - 1; i >= 0; i--) {
            for (int j = Col - 1; j >= 0; j--) {
                Board[i][j] = Board[j][i] = getValueInGame();
            }
        }
    }

    /**
     * j starts at i, so each cell on or above the diagonal gets one draw, which is copied to its
     * transpose.
     */
    public void initDiagonal2(){
        Init();

        for (int i = Row - 1; i >= 0; i--) {
            for (int j = i; j < Col; j++) {
                Board[i][j] = Board[j][i] = getValueInGame();
            }
        }
    }



    /**
     * Each draw is written to eight cells: (i,j), its transpose, and their mirrors across the
     * middle row and column. This gives a layout symmetric both ways and across the diagonal; on a
     * 7x7 board i and j run 0..3.
     */
    public void initCircle1(){
        Init();
        int deltaRow = (Row%2 == 0)?0:1;
        int deltaCol = (Col%2 == 0)?0:1;

        for (int i = 0; i < Row/2 + deltaRow; i++) {
            for (int j = 0; j < Col/2 + deltaCol; j++) {
                Board[i][j] = Board[j][i] = Board[Row - 1 - i][j] = Board[i][Col - 1 - j] =
                        Board[Row - 1 - i][Col - 1 - j] = Board[j][Row - 1 - i] = Board[Col - 1 - j][i] =
                                Board[Col - 1 - j][Row - 1 - i] = getValueInGame();
            }
        }
    }

    /**
     * Same eight-way write as initCircle1, but j starts at i, so draws are made only for one
     * triangle of the quarter and the transposed writes cover the rest.
     */
    public void initCircle2(){
        Init();
        int deltaRow = (Row%2 == 0)?0:1;
        int deltaCol = (Col%2 == 0)?0:1;

        for (int i = 0; i < Row/2 + deltaRow; i++) {
            for (int j = i; j < Col /2 + deltaCol; j++) {
                Board[i][j] = Board[j][i] = Board[Row - 1 - i][j] = Board[i][Col - 1 - j] =
                        Board[Row - 1 - i][Col - 1 - j] = Board[j][Row - 1 - i] = Board[Col - 1 - j][i] =
                                Board[Col - 1 - j][Row - 1 - i] = getValueInGame();
            }
        }
    }

    /**
     * Lays out a circle layout, then places sun, rabbit, dog and sparrow at random cells in that
     * order. Positions are drawn independently, so a later item can land on an earlier one and
     * replace it.
     */
    public void initWithFourItem(){
        InitLucky();

        int[] item = { 10, 11, 12, 13};
        int count = 0;

        for (int i = 0; i < 4; i++) {
            int x = MathUtils.random(0, Row - 1);
            int y = MathUtils.random(0, Col - 1);
            Board[x][y] = item[count++];
        }
    }

    private boolean isRabit(int x,int y){
        return (Board[x][y] == THOCON);
    }

    private boolean isCaftDog(int x,int y){
        return (Board[x][y] == CHOCON);
    }

    private boolean isSun(int x,int y){
        return (Board[x][y] == MATTROI);
    }

    private boolean isSparrow(int x,int y){
        return (Board[x][y] == CHIMBAY);
    }

    /**
     * Returns a one-element list {row, col, code} for the first rabbit, dog or sparrow found in
     * row-major order. Otherwise it returns a chain of three {row, col} cells built by
     * CheckDirect, and if there is none, null.
     */
    public ArrayList<int[]> isExistHit() {
        Check = new int[Row][];
        ArrayList<int[]> selected = new ArrayList<>();

        // Every cell starts unvisited before the search.
        for (int i = Row - 1; i >= 0; i--) {
            Check[i] = new int[Col];
            for (int j = Col - 1; j >= 0; j--) {
                Check[i][j] = -1;
            }
        }

        // the first special item found is a hit on its own
        for (int i = 0; i < Row; i++) {
            for (int j = 0; j < Col; j++) {
                if(isCaftDog(i,j) || isRabit(i,j) || isSparrow(i,j)) {
                    selected.add(new int[]{i, j, Board[i][j]});
                    return selected;
                }
            }
        }

        // Start cells are tried from the bottom-right corner. Check is not reset between starts,
        // so cells taken by a failed chain are skipped both as later starts and as steps of later
        // chains.
        for (int i = Row - 1; i >= 0; i--) {
            for (int j = Col - 1; j >= 0; j--) {
                // The same list is reused for every start, so it is emptied before each attempt.
                selected.clear();
                if (Check[i][j] == -1) {
                    CheckDirect(i, j, selected);
                    if(selected.size() >= 3){
                        return selected;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Grows a single path rather than a flood: it marks and appends the cell, then follows the
     * first qualifying neighbour, trying left, right, up, down, then the four diagonals. A
     * neighbour qualifies if it is unvisited, is not a rabbit, dog or sparrow, and either equals
     * the current cell or has a sun on one side. For example, code 2 at (6,6), (6,5) and (6,4)
     * gives a path that steps left twice and ends with three cells.
     */
    private void CheckDirect(int i, int j,ArrayList<int[]> path) {
        // The size test at entry caps the path at three cells.
        if(path.size() < 3) {

            Check[i][j] = 1;
            path.add(new int[]{i,j});

            // ben trai
            if (isMoveLeft(i, j)) {
                // The sun test on either side lets a sun join any fruit, so codes 2, sun, 5 in a
                // row still form a three-cell path.
                if ((Board[i][j] == Board[i][j - 1] || isSun(i,j) ||isSun(i,j - 1))&&!isRabit(i,j - 1)&&!isCaftDog(i,j - 1)&&!isSparrow(i,j - 1)) {
                    CheckDirect(i, j - 1, path);

                    // Returning after the first successful step keeps the result a single path;
                    // other directions from this cell are never tried.
                    return;
                }
            }

            // ben phai
            if (isMoveRight(i, j)) {
                if ((Board[i][j] == Board[i][j + 1] || isSun(i,j) ||isSun(i,j + 1))&&!isRabit(i,j + 1)&&!isCaftDog(i,j + 1)&&!isSparrow(i,j + 1)) {
                    CheckDirect(i, j + 1, path);

                    return;
                }
            }

            // ben tren
            if (isMoveTop(i, j)) {
                if ((Board[i][j] == Board[i - 1][j]||isSun(i,j) ||isSun(i - 1,j)) && !isRabit(i - 1,j)&&!isCaftDog(i - 1,j)&&!isSparrow(i - 1,j)) {
                    CheckDirect(i - 1, j, path);

                    return;
                }
            }

            // ben duoi
            if (isMoveBottom(i, j)) {

                if ((Board[i][j] == Board[i + 1][j]||isSun(i,j) ||isSun(i + 1,j))&&!isRabit(i + 1,j)&&!isCaftDog(i + 1,j)&&!isSparrow(i + 1,j)) {
                    CheckDirect(i + 1, j, path);
                    return;
                }
            }

            if (isMoveTopLeft(i, j)) {
                if ((Board[i][j] == Board[i - 1][j - 1]||isSun(i,j) ||isSun(i - 1,j - 1))&&!isRabit(i - 1,j - 1)&&!isCaftDog(i - 1,j - 1)&&!isSparrow(i - 1,j - 1)) {
                    CheckDirect(i - 1, j - 1, path);
                    return;
                }
            }

            if (isMoveTopRight(i, j)) {
                if ((Board[i][j] == Board[i - 1][j + 1]||isSun(i,j) ||isSun(i - 1,j + 1))&&!isRabit(i - 1,j + 1)&&!isCaftDog(i - 1,j + 1)&&!isSparrow(i - 1,j + 1)) {
                    CheckDirect(i - 1, j + 1, path);
                    return;
                }
            }

            if (isMoveBottomLeft(i, j)) {
                if ((Board[i][j] == Board[i + 1][j - 1]||isSun(i,j) ||isSun(i + 1,j - 1))&&!isRabit(i + 1,j - 1)&&!isCaftDog(i + 1,j - 1)&&!isSparrow(i + 1,j - 1)) {
                    CheckDirect(i + 1, j - 1, path);
                    return;
                }
            }

            if (isMoveBottomRight(i, j)) {
                if ((Board[i][j] == Board[i + 1][j + 1]||isSun(i,j) ||isSun(i + 1,j + 1))&&!isRabit(i + 1,j + 1)&&!isCaftDog(i + 1,j + 1)&&!isSparrow(i + 1,j + 1)) {
                    CheckDirect(i + 1, j + 1, path);
                    return;
                }
            }
        }
    }

    /**
     * Each isMove check combines the bounds test with the unvisited mark, so a path never steps
     * off the board or revisits a cell.
     */
    private boolean isMoveTop(int i, int j) {
        return (i - 1 >= 0 && Check[i - 1][j] == -1 );
    }

    private boolean isMoveBottom(int i, int j) {
        return (i + 1 < Row && Check[i + 1][j] == -1);
    }

    private boolean isMoveLeft(int i, int j) {
        return (j - 1 >= 0 && Check[i][j - 1] == -1);
    }

    private boolean isMoveRight(int i, int j) {
        return (j + 1 < Col && Check[i][j + 1] == -1);
    }

    private boolean isMoveTopLeft(int i, int j) {
        return (i - 1 >= 0 && j - 1 >= 0 && Check[i - 1][j - 1] == -1);
    }

    private boolean isMoveBottomRight(int i, int j) {
        return (i + 1 < Row && j + 1 < Col &&  Check[i + 1][j + 1] == -1);
    }

    private boolean isMoveTopRight(int i, int j) {
        return (i - 1 >= 0 && j + 1 < Col && Check[i - 1][j + 1] == -1);
    }

    private boolean isMoveBottomLeft(int i, int j) {
        return (i + 1 < Row && j - 1 >= 0 && Check[i + 1][j - 1] == -1);
    }


    /**
     * Rerolls every regular fruit using the current score band; the four special codes stay where
     * they are.
     */
    public void swapPosition(){
        for (int i = Row - 1; i >= 0; i--) {
            for (int j = Col - 1; j >= 0; j--) {
                if (Board[i][j] != MATTROI &&
                        Board[i][j] != THOCON &&
                        Board[i][j] != CHOCON&&
                        Board[i][j] != CHIMBAY) {
                    Board[i][j] = getValueInGame();
                }
            }
        }
    }

    /**
     * Returns the 3x3 block centred on (x,y), clipped to the board, as {row, col} entries. At a
     * corner such as (0,0) it holds 4 cells.
     */
    public ArrayList<int[]> getFranky(int x,int y) {
        ArrayList<int[]> result = new ArrayList();

        for (int i = x - 1; i <= x + 1; i++) {
            for (int j = y - 1; j <= y + 1; j++) {
                if (i>= 0 && i < Row && j >= 0 && j < Col) {
                    result.add(new int[]{i, j});
                }
            }
        }
        return result;
    }

    /**
     * Breadth-first blast: collects the 3x3 block around (x,y), and for every dog found, the 3x3
     * block around that dog too, so dogs set each other off. Check makes each cell appear only
     * once.
     */
    public ArrayList<int[]> getArrayList33At(int x,int y) {
        ArrayList<int[]> result = new ArrayList();
        ArrayList<int[]> pending = new ArrayList();

        Check = new int[Row][];

        for (int i = Row - 1; i >= 0; i--) {
            Check[i] = new int[7];
            for (int j = Col - 1; j >= 0; j--) {
                Check[i][j] = -1;
            }
        }

        getArrayList33From(x, y, pending, result);
        // pending works as a FIFO queue: the head is expanded and then removed, and that expansion
        // may append more dogs behind it.
        while (pending.size() > 0) {
            int[] it = pending.get(0);
            getArrayList33From(it[0], it[1], pending, result);
            pending.remove(0);
        }

        return result;
    }

    /**
     * Marks each in-range unvisited cell, adds it to result as {row, col, code}, and also queues
     * it if it holds a dog.
     */
    private void getArrayList33From(int x,int y,ArrayList<int[]> pending,ArrayList<int[]> result){
        for (int i = x - 1; i <= x + 1; i++) {
            for (int j = y - 1; j <= y + 1; j++) {
                if (i >= 0 && i < Row && j >= 0 && j < Col) {
                    if (Check[i][j] == -1) {
                        Check[i][j] = 1;
                        result.add(new int[]{i, j, Board[i][j]});
                        if (Board[i][j] == CHOCON){
                            pending.add(new int[]{i, j, Board[i][j]});
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads Check without changing it and returns the unvisited cells of the 3x3 block around
     * (x,y). Check must already exist from isExistHit or getArrayList33At, or a
     * NullPointerException is thrown.
     */
    public ArrayList<int[]> getArrayList33From(int x,int y){
        ArrayList<int[]> result = new ArrayList();

        for (int i = x - 1; i <= x + 1; i++) {
            for (int j = y - 1; j <= y + 1; j++) {
                if (i >= 0 && i < Row && j >= 0&& j < Col) {
                    if (Check[i][j] == -1) {
                        result.add(new int[]{i, j, Board[i][j]});
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns every cell of row x, in column order, as {row, col, code}.
     */
    public ArrayList<int[]> getArrayListRabit(int x,int y){
        ArrayList<int[]> result = new ArrayList();

        for (int i = 0; i < Col; i++) {

            result.add(new int[]{x, i, Board[x][i]});
        }

        return result;
    }

    /**
     * Appends to the caller's list every cell whose code equals that of (x,y), including (x,y)
     * itself; entries already in the list are kept.
     */
    public void getArrayListSparrow(int x, int y, ArrayList<int[]> result){

        int type = Board[x][y];

        for (int i = 0; i < Row; i++) {
            for (int j = 0; j < Col; j++) {
                if (Board[i][j] == type){

                    result.add(new int[]{ i, j, Board[i][j]});
                }
            }
        }
    }

    /**
     * Scans indices 0..6 in both dimensions and returns {row, col, type} for each matching cell.
     */
    public  ArrayList<int[]> getArrayListType(int type) {

        ArrayList<int[]> result = new ArrayList();

        for (int i = 0; i < 7; i++){
            for (int j = 0; j < 7; j++){
                if (Board[i][j] == type){
                    result.add(new int[]{i, j, type});
                }
            }
        }
        return result;
    }
    /**
     * Draws random cells in 0..6 until one holds a regular fruit (not 10 to 13), then returns its
     * code. The loop ends only if at least one such cell exists in that range.
     */
    public int selectValueInBoard(){
        int x, y, t;
        do{
            x = MathUtils.random(0,6);
            y = MathUtils.random(0,6);
            t = Board[x][y];
        }while (t == MATTROI || t == CHOCON||t == THOCON||t == CHIMBAY);
        return t;
    }

    /**
     * Counts the cells equal to value over the same 0..6 range.
     */
    public int CountOfValue(int value){
        int count = 0;
        for (int i = 0; i < 7; i++){
            for (int j = 0; j < 7; j++){
                if (Board[i][j] == value){
                    count++;
                }
            }
        }
        return count;
    }
}
