package net.duohuo.dhroid;

public final class R {
    public static final class attr {
        public static final int barColor = 0x7f0100fa;
        public static final int barSpinCycleTime = 0x7f0100fe;
        public static final int barWidth = 0x7f010101;
        public static final int circleRadius = 0x7f0100ff;
        public static final int fillRadius = 0x7f010100;
        public static final int linearProgress = 0x7f010102;
        public static final int progressIndeterminate = 0x7f0100f9;
        public static final int rimColor = 0x7f0100fb;
        public static final int rimWidth = 0x7f0100fc;
        public static final int spinSpeed = 0x7f0100fd;
    }
    public static final class drawable {
        public static final int anim_loading = 0x7f020061;
        public static final int ic_launcher = 0x7f020092;
        public static final int spinner_48_inner_holo = 0x7f02022d;
    }
    public static final class id {
        public static final int pb = 0x7f1002d1;
        public static final int tv_msg = 0x7f1002d2;
    }
    public static final class layout {
        public static final int dialog_load = 0x7f0400ab;
    }
    public static final class style {
        public static final int myDialog = 0x7f0c0197;
    }
    public static final class styleable {
        public static final int[] ProgressWheel = {
            0x7f0100f9, 0x7f0100fa, 0x7f0100fb, 0x7f0100fc,
            0x7f0100fd, 0x7f0100fe, 0x7f0100ff, 0x7f010100,
            0x7f010101, 0x7f010102
        };
        public static final int ProgressWheel_barColor = 1;
        public static final int ProgressWheel_barSpinCycleTime = 5;
        public static final int ProgressWheel_barWidth = 8;
        public static final int ProgressWheel_circleRadius = 6;
        public static final int ProgressWheel_fillRadius = 7;
        public static final int ProgressWheel_linearProgress = 9;
        public static final int ProgressWheel_progressIndeterminate = 0;
        public static final int ProgressWheel_rimColor = 2;
        public static final int ProgressWheel_rimWidth = 3;
        public static final int ProgressWheel_spinSpeed = 4;
    }
}
