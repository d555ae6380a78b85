/*
 * Integer code constants named by letter, letter case and a suffix of none, 0, 1, 2 or 3. Values
 * repeat both across groups and within a group, so an int cannot be mapped back to a single name.
 * Two constants with the same value also cannot both be case labels in one switch statement. As
 * compile-time constants they are inlined into callers, so changing a value requires rebuilding
 * those callers.
 */
package app.util;

/**
 * 协议码常量定义
 */
public class ProtocolCodes {
    /**
     * protocolA to protocolM run 27 to 39 without gaps; protocolN to protocolZ jump to 200 and run
     * to 212.
     */
    public static final int protocolA = 27;
    public static final int protocolB = 28;
    public static final int protocolC = 29;
    public static final int protocolD = 30;
    public static final int protocolE = 31;
    public static final int protocolF = 32;
    public static final int protocolG = 33;
    public static final int protocolH = 34;
    public static final int protocolI = 35;
    public static final int protocolJ = 36;
    public static final int protocolK = 37;
    public static final int protocolL = 38;
    public static final int protocolM = 39;
    public static final int protocolN = 200;
    public static final int protocolO = 201;
    public static final int protocolP = 202;
    public static final int protocolQ = 203;
    public static final int protocolR = 204;
    public static final int protocolS = 205;
    public static final int protocolT = 206;
    public static final int protocolU = 207;
    public static final int protocolV = 208;
    public static final int protocolW = 209;
    public static final int protocolX = 210;
    public static final int protocolY = 211;
    public static final int protocolZ = 212;
    
    /**
     * Each lower-case letter equals its position in the alphabet: protocolLowerA is 1 and
     * protocolLowerZ is 26.
     */
    public static final int protocolLowerA = 1;
    public static final int protocolLowerB = 2;
    public static final int protocolLowerC = 3;
    public static final int protocolLowerD = 4;
    public static final int protocolLowerE = 5;
    public static final int protocolLowerF = 6;
    public static final int protocolLowerG = 7;
    public static final int protocolLowerH = 8;
    public static final int protocolLowerI = 9;
    public static final int protocolLowerJ = 10;
    public static final int protocolLowerK = 11;
    public static final int protocolLowerL = 12;
    public static final int protocolLowerM = 13;
    public static final int protocolLowerN = 14;
    public static final int protocolLowerO = 15;
    public static final int protocolLowerP = 16;
    public static final int protocolLowerQ = 17;
    public static final int protocolLowerR = 18;
    public static final int protocolLowerS = 19;
    public static final int protocolLowerT = 20;
    public static final int protocolLowerU = 21;
    public static final int protocolLowerV = 22;
    public static final int protocolLowerW = 23;
    public static final int protocolLowerX = 24;
    public static final int protocolLowerY = 25;
    public static final int protocolLowerZ = 26;

    /**
     * This group runs 213 to 224, then M0 is 226, N0 is 228 and O0 is 230, so 225, 227 and 229 are
     * skipped; P0 to X0 continue to 239, and Y0 and Z0 drop to 101 and 102.
     */
    public static final int protocolLowerA0 = 213;
    public static final int protocolLowerB0 = 214;
    public static final int protocolLowerC0 = 215;
    public static final int protocolLowerD0 = 216;
    public static final int protocolLowerE0 = 217;
    public static final int protocolLowerF0 = 218;
    public static final int protocolLowerG0 = 219;
    public static final int protocolLowerH0 = 220;
    public static final int protocolLowerI0 = 221;
    public static final int protocolLowerJ0 = 222;
    public static final int protocolLowerK0 = 223;
    public static final int protocolLowerL0 = 224;
    public static final int protocolLowerM0 = 226;
    public static final int protocolLowerN0 = 228;
    public static final int protocolLowerO0 = 230;
    public static final int protocolLowerP0 = 231;
    public static final int protocolLowerQ0 = 232;
    public static final int protocolLowerR0 = 233;
    public static final int protocolLowerS0 = 234;
    public static final int protocolLowerT0 = 235;
    public static final int protocolLowerU0 = 236;
    public static final int protocolLowerV0 = 237;
    public static final int protocolLowerW0 = 238;
    public static final int protocolLowerX0 = 239;
    public static final int protocolLowerY0 = 101;
    public static final int protocolLowerZ0 = 102;
    
    /**
     * A0 to F0 carry on from protocolLowerZ0 at 103 to 108; G0 to L0 are 240 to 245, M0 is 247,
     * and N0 to Z0 run 41 to 53.
     */
    public static final int protocolA0 = 103;
    public static final int protocolB0 = 104;
    public static final int protocolC0 = 105;
    public static final int protocolD0 = 106;
    public static final int protocolE0 = 107;
    public static final int protocolF0 = 108;
    public static final int protocolG0 = 240;
    public static final int protocolH0 = 241;
    public static final int protocolI0 = 242;
    public static final int protocolJ0 = 243;
    public static final int protocolK0 = 244;
    public static final int protocolL0 = 245;
    public static final int protocolM0 = 247;
    public static final int protocolN0 = 41;
    public static final int protocolO0 = 42;
    public static final int protocolP0 = 43;
    public static final int protocolQ0 = 44;
    public static final int protocolR0 = 45;
    public static final int protocolS0 = 46;
    public static final int protocolT0 = 47;
    public static final int protocolU0 = 48;
    public static final int protocolV0 = 49;
    public static final int protocolW0 = 50;
    public static final int protocolX0 = 51;
    public static final int protocolY0 = 52;
    public static final int protocolZ0 = 53;
    

    /**
     * A1 and B1 equal protocolW and protocolX (209, 210), and C1 to J1 repeat protocolA to
     * protocolH (27 to 34).
     */
    public static final int protocolA1 = 209;
    public static final int protocolB1 = 210;
    public static final int protocolC1 = 27;
    public static final int protocolD1 = 28;
    public static final int protocolE1 = 29;
    public static final int protocolF1 = 30;
    public static final int protocolG1 = 31;
    public static final int protocolH1 = 32;
    public static final int protocolI1 = 33;
    public static final int protocolJ1 = 34;
    /**
     * K1 to R1 are 36 to 39, 42, 43, 45 and 46, so 35, 40, 41 and 44 are passed over; S1 to Z1
     * then run 57 to 64.
     */
    public static final int protocolK1 = 36;
    public static final int protocolL1 = 37;
    public static final int protocolM1 = 38;
    public static final int protocolN1 = 39;
    public static final int protocolO1 = 42;
    public static final int protocolP1 = 43;
    public static final int protocolQ1 = 45;
    public static final int protocolR1 = 46;
    public static final int protocolS1 = 57;
    public static final int protocolT1 = 58;
    public static final int protocolU1 = 59;
    public static final int protocolV1 = 60;
    public static final int protocolW1 = 61;
    public static final int protocolX1 = 62;
    public static final int protocolY1 = 63;
    public static final int protocolZ1 = 64;

    /**
     * protocolLowerA1 and protocolLowerB1 are 54 and 55, C1 and D1 jump to 121 and 122, and E1 to
     * K1 run 56 to 62, so F1 to K1 carry the same values as protocolS1 to protocolX1.
     */
    public static final int protocolLowerA1 = 54;
    public static final int protocolLowerB1 = 55;
    public static final int protocolLowerC1 = 121;
    public static final int protocolLowerD1 = 122;
    public static final int protocolLowerE1 = 56;
    public static final int protocolLowerF1 = 57;
    public static final int protocolLowerG1 = 58;
    public static final int protocolLowerH1 = 59;
    public static final int protocolLowerI1 = 60;
    public static final int protocolLowerJ1 = 61;
    public static final int protocolLowerK1 = 62;
    /**
     * protocolLowerL1 to protocolLowerP1 are 71 to 75, Q1 is 126, and R1 to Z1 repeat protocolN to
     * protocolV, 200 to 208.
     */
    public static final int protocolLowerL1 = 71;
    public static final int protocolLowerM1 = 72;
    public static final int protocolLowerN1 = 73;
    public static final int protocolLowerO1 = 74;
    public static final int protocolLowerP1 = 75;
    public static final int protocolLowerQ1 = 126;
    public static final int protocolLowerR1 = 200;
    public static final int protocolLowerS1 = 201;
    public static final int protocolLowerT1 = 202;
    public static final int protocolLowerU1 = 203;
    public static final int protocolLowerV1 = 204;
    public static final int protocolLowerW1 = 205;
    public static final int protocolLowerX1 = 206;
    public static final int protocolLowerY1 = 207;
    public static final int protocolLowerZ1 = 208;
    
    /**
     * protocolA2 to protocolL2 repeat protocolG1 to protocolR1 value for value: 31 to 34, 36 to
     * 39, 42, 43, 45 and 46.
     */
    public static final int protocolA2 = 31;
    public static final int protocolB2 = 32;
    public static final int protocolC2 = 33;
    public static final int protocolD2 = 34;
    public static final int protocolE2 = 36;
    public static final int protocolF2 = 37;
    public static final int protocolG2 = 38;
    public static final int protocolH2 = 39;
    public static final int protocolI2 = 42;
    public static final int protocolJ2 = 43;
    public static final int protocolK2 = 45;
    public static final int protocolL2 = 46;
    /**
     * M2 to Z2 run 56 to 69 without gaps; 56 to 64 are also taken by protocolLowerE1 to
     * protocolLowerK1 and protocolS1 to protocolZ1.
     */
    public static final int protocolM2 = 56;
    public static final int protocolN2 = 57;
    public static final int protocolO2 = 58;
    public static final int protocolP2 = 59;
    public static final int protocolQ2 = 60;
    public static final int protocolR2 = 61;
    public static final int protocolS2 = 62;
    public static final int protocolT2 = 63;
    public static final int protocolU2 = 64;
    public static final int protocolV2 = 65;
    public static final int protocolW2 = 66;
    public static final int protocolX2 = 67;
    public static final int protocolY2 = 68;
    public static final int protocolZ2 = 69;

    /**
     * protocolLowerA2 to protocolLowerD2 equal protocolV2 to protocolY2 (65 to 68); E2 to J2 are
     * 71 to 76, and K2 to P2 are 87 to 92.
     */
    public static final int protocolLowerA2 = 65;
    public static final int protocolLowerB2 = 66;
    public static final int protocolLowerC2 = 67;
    public static final int protocolLowerD2 = 68;
    public static final int protocolLowerE2 = 71;
    public static final int protocolLowerF2 = 72;
    public static final int protocolLowerG2 = 73;
    public static final int protocolLowerH2 = 74;
    public static final int protocolLowerI2 = 75;
    public static final int protocolLowerJ2 = 76;
    public static final int protocolLowerK2 = 87;
    public static final int protocolLowerL2 = 88;
    public static final int protocolLowerM2 = 89;
    public static final int protocolLowerN2 = 90;
    public static final int protocolLowerO2 = 91;
    public static final int protocolLowerP2 = 92;
    /**
     * protocolLowerQ2 is 76, the same value as protocolLowerJ2 in this group; Q2 to V2 run 76 to
     * 81, and W2 to Z2 fall back to 27 to 30, the values of protocolA to protocolD.
     */
    public static final int protocolLowerQ2 = 76;
    public static final int protocolLowerR2 = 77;
    public static final int protocolLowerS2 = 78;
    public static final int protocolLowerT2 = 79;
    public static final int protocolLowerU2 = 80;
    public static final int protocolLowerV2 = 81;
    public static final int protocolLowerW2 = 27;
    public static final int protocolLowerX2 = 28;
    public static final int protocolLowerY2 = 29;
    public static final int protocolLowerZ2 = 30;
    
    /**
     * protocolA3 is 39, B3 to D3 are 25 to 27, E3 to N3 run 56 to 65, O3 is 73, and P3 to U3 are
     * 330 to 335.
     */
    public static final int protocolA3 = 39;
    public static final int protocolB3 = 25;
    public static final int protocolC3 = 26;
    public static final int protocolD3 = 27;
    public static final int protocolE3 = 56;
    public static final int protocolF3 = 57;
    public static final int protocolG3 = 58;
    public static final int protocolH3 = 59;
    public static final int protocolI3 = 60;
    public static final int protocolJ3 = 61;
    public static final int protocolK3 = 62;
    public static final int protocolL3 = 63;
    public static final int protocolM3 = 64;
    public static final int protocolN3 = 65;
    public static final int protocolO3 = 73;
    public static final int protocolP3 = 330;
    public static final int protocolQ3 = 331;
    public static final int protocolR3 = 332;
    public static final int protocolS3 = 333;
    public static final int protocolT3 = 334;
    public static final int protocolU3 = 335;

    /**
     * protocolLowerA3 to protocolLowerK3 run 70 to 80 without gaps; L3 is 211, equal to protocolY,
     * and M3 is 37.
     */
    public static final int protocolLowerA3 = 70;
    public static final int protocolLowerB3 = 71;
    public static final int protocolLowerC3 = 72;
    public static final int protocolLowerD3 = 73;
    public static final int protocolLowerE3 = 74;
    public static final int protocolLowerF3 = 75;
    public static final int protocolLowerG3 = 76;
    public static final int protocolLowerH3 = 77;
    public static final int protocolLowerI3 = 78;
    public static final int protocolLowerJ3 = 79;
    public static final int protocolLowerK3 = 80;
    public static final int protocolLowerL3 = 211;
    public static final int protocolLowerM3 = 37;
    /**
     * protocolLowerN3 to protocolLowerW3 repeat protocolB3 to protocolK3 value for value: 25, 26,
     * 27, then 56 to 62.
     */
    public static final int protocolLowerN3 = 25;
    public static final int protocolLowerO3 = 26;
    public static final int protocolLowerP3 = 27;
    public static final int protocolLowerQ3 = 56;
    public static final int protocolLowerR3 = 57;
    public static final int protocolLowerS3 = 58;
    public static final int protocolLowerT3 = 59;
    public static final int protocolLowerU3 = 60;
    public static final int protocolLowerV3 = 61;
    public static final int protocolLowerW3 = 62;
    /**
     * protocolX3 to protocolZ3 are upper-case names declared in this lower-case block, with the
     * values 320, 321 and 38.
     */
    public static final int protocolX3 = 320;
    public static final int protocolY3 = 321;
    public static final int protocolZ3 = 38;
    
}
