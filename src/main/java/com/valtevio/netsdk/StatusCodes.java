/*
 * Holds 73 int constants, each named CODE_ followed by its own value: 0 through 78 except 42, 43
 * and 46 through 51, plus 200 and 404. Declaration order is not numeric, so a value is found by
 * its name, not by position. Nothing here says what any code means; 200 and 404 match HTTP success
 * and not-found only in number, and no code shown ties them to HTTP.
 */
package com.valtevio.netsdk;

public class StatusCodes {
    public static final int CODE_35 = 35;
    public static final int CODE_16 = 16;
    public static final int CODE_7 = 7;
    public static final int CODE_18 = 18;
    public static final int CODE_44 = 44;
    public static final int CODE_55 = 55;
    public static final int CODE_74 = 74;
    public static final int CODE_40 = 40;
    public static final int CODE_78 = 78;
    public static final int CODE_59 = 59;
    public static final int CODE_52 = 52;
    public static final int CODE_69 = 69;
    public static final int CODE_8 = 8;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_11 = 11;
    public static final int CODE_39 = 39;
    public static final int CODE_67 = 67;
    public static final int CODE_5 = 5;
    public static final int CODE_29 = 29;
    public static final int CODE_3 = 3;
    public static final int CODE_20 = 20;
    public static final int CODE_30 = 30;
    public static final int CODE_14 = 14;
    public static final int CODE_2 = 2;
    public static final int CODE_19 = 19;
    public static final int CODE_36 = 36;
    public static final int CODE_13 = 13;
    public static final int CODE_64 = 64;
    public static final int CODE_37 = 37;
    public static final int CODE_32 = 32;
    public static final int CODE_61 = 61;
    public static final int CODE_28 = 28;
    public static final int CODE_12 = 12;
    public static final int CODE_57 = 57;
    public static final int CODE_45 = 45;
    public static final int CODE_1 = 1;
    public static final int CODE_56 = 56;
    public static final int CODE_68 = 68;
    public static final int CODE_6 = 6;
    public static final int CODE_71 = 71;
    public static final int CODE_54 = 54;
    /**
     * CODE_0 is the lowest value here and the only zero.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_27 = 27;
    public static final int CODE_10 = 10;
    public static final int CODE_73 = 73;
    public static final int CODE_53 = 53;
    public static final int CODE_26 = 26;
    public static final int CODE_58 = 58;
    public static final int CODE_77 = 77;
    public static final int CODE_31 = 31;
    public static final int CODE_21 = 21;
    public static final int CODE_4 = 4;
    public static final int CODE_15 = 15;
    public static final int CODE_63 = 63;
    /**
     * CODE_404 and CODE_200 are the only values above 78.
     */
    public static final int CODE_404 = 404;
    public static final int CODE_33 = 33;
    public static final int CODE_60 = 60;
    public static final int CODE_200 = 200;
    public static final int CODE_25 = 25;
    public static final int CODE_9 = 9;
    public static final int CODE_70 = 70;
    public static final int CODE_66 = 66;
    public static final int CODE_38 = 38;
    public static final int CODE_22 = 22;
    public static final int CODE_75 = 75;
    public static final int CODE_65 = 65;
    public static final int CODE_41 = 41;
    public static final int CODE_76 = 76;
    public static final int CODE_62 = 62;
    public static final int CODE_34 = 34;
    public static final int CODE_17 = 17;
    public static final int CODE_72 = 72;
}
