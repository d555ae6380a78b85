package com.drameza.widget;

public final class R {
    public static final class attr {
        public static final int curScaleValue = 2130903775;
        public static final int leftMercuryBg = 2130904062;
        public static final int leftMercuryColor = 2130904063;
        public static final int maxLineWidth = 2130904123;
        public static final int maxMercuryRadius = 2130904125;
        public static final int maxScaleLineColor = 2130904126;
        public static final int maxScaleValue = 2130904127;
        public static final int maxThermometerRadius = 2130904128;
        public static final int midLineWidth = 2130904142;
        public static final int midScaleLineColor = 2130904143;
        public static final int minLineWidth = 2130904145;
        public static final int minMercuryRadius = 2130904146;
        public static final int minScaleLineColor = 2130904147;
        public static final int minScaleValue = 2130904148;
        public static final int minThermometerRadius = 2130904149;
        public static final int rightMercuryBg = 2130904267;
        public static final int rightMercuryColor = 2130904268;
        public static final int scaleLineWidth = 2130904278;
        public static final int scaleTextColor = 2130904279;
        public static final int scaleTextSize = 2130904280;
        public static final int spaceScaleWidth = 2130904316;
        public static final int thermometerBg = 2130904455;
        public static final int thermometerShadowBg = 2130904456;
        public static final int unitTextColor = 2130904519;
        public static final int unitTextSize = 2130904520;
        public static final int viewBg = 2130904526;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131034194;
        public static final int colorPrimary = 2131034196;
        public static final int colorPrimaryDark = 2131034197;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755044;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] ThermometerView = {2130903775, 2130904062, 2130904063, 2130904123, 2130904125, 2130904126, 2130904127, 2130904128, 2130904142, 2130904143, 2130904145, 2130904146, 2130904147, 2130904148, 2130904149, 2130904267, 2130904268, 2130904278, 2130904279, 2130904280, 2130904316, 2130904455, 2130904456, 2130904519, 2130904520, 2130904526};
        public static final int ThermometerView_curScaleValue = 0;
        public static final int ThermometerView_leftMercuryBg = 1;
        public static final int ThermometerView_leftMercuryColor = 2;
        public static final int ThermometerView_maxLineWidth = 3;
        public static final int ThermometerView_maxMercuryRadius = 4;
        public static final int ThermometerView_maxScaleLineColor = 5;
        public static final int ThermometerView_maxScaleValue = 6;
        public static final int ThermometerView_maxThermometerRadius = 7;
        public static final int ThermometerView_midLineWidth = 8;
        public static final int ThermometerView_midScaleLineColor = 9;
        public static final int ThermometerView_minLineWidth = 10;
        public static final int ThermometerView_minMercuryRadius = 11;
        public static final int ThermometerView_minScaleLineColor = 12;
        public static final int ThermometerView_minScaleValue = 13;
        public static final int ThermometerView_minThermometerRadius = 14;
        public static final int ThermometerView_rightMercuryBg = 15;
        public static final int ThermometerView_rightMercuryColor = 16;
        public static final int ThermometerView_scaleLineWidth = 17;
        public static final int ThermometerView_scaleTextColor = 18;
        public static final int ThermometerView_scaleTextSize = 19;
        public static final int ThermometerView_spaceScaleWidth = 20;
        public static final int ThermometerView_thermometerBg = 21;
        public static final int ThermometerView_thermometerShadowBg = 22;
        public static final int ThermometerView_unitTextColor = 23;
        public static final int ThermometerView_unitTextSize = 24;
        public static final int ThermometerView_viewBg = 25;

        private styleable() {
        }
    }

    private R() {
    }
}
