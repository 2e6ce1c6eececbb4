package calnono.internetbooster;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class id {
        public static final int AdMob=0x7f070000;
        public static final int imageButton1=0x7f070001;
        public static final int button1=0x7f070002;
        public static final int progressBar1=0x7f070003;
        public static final int game_layout=0x7f070004;
        public static final int mm_show_bar=0x7f070005;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int click=0x7f050000;
        public static final int jingle1=0x7f050001;
        public static final int way=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int msg1=0x7f060001;
        public static final int msg2=0x7f060002;
        public static final int msg3=0x7f060003;
        public static final int msg4=0x7f060004;
        public static final int msg5=0x7f060005;
        public static final int msg6=0x7f060006;
        public static final int log1=0x7f060007;
        public static final int log2=0x7f060008;
        public static final int log3=0x7f060009;
        public static final int log4=0x7f06000a;
        public static final int log5=0x7f06000b;
        public static final int log6=0x7f06000c;
        public static final int log7=0x7f06000d;
        public static final int log8=0x7f06000e;
        public static final int log10=0x7f06000f;
        public static final int log9=0x7f060010;
        public static final int log11=0x7f060011;
        public static final int log12=0x7f060012;
        public static final int log13=0x7f060013;
        public static final int log14=0x7f060014;
        public static final int log15=0x7f060015;
        public static final int log16=0x7f060016;
        public static final int log17=0x7f060017;
        public static final int log18=0x7f060018;
        public static final int yes=0x7f060019;
        public static final int no=0x7f06001a;
        public static final int ok=0x7f06001b;
        public static final int err_no_browser=0x7f06001c;
        public static final int err_no_saved=0x7f06001d;
        public static final int err_no_share=0x7f06001e;
    }
    public static final class xml {
        public static final int mmenu=0x7f040000;
    }
}
