package ixlevik.web.agenda_2016_pro;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int i100 = 2130837504;
        public static final int i1000 = 2130837505;
        public static final int i1030 = 2130837506;
        public static final int i1100 = 2130837507;
        public static final int i1130 = 2130837508;
        public static final int i115 = 2130837509;
        public static final int i1200 = 2130837510;
        public static final int i1230 = 2130837511;
        public static final int i130 = 2130837512;
        public static final int i145 = 2130837513;
        public static final int i200 = 2130837514;
        public static final int i230 = 2130837515;
        public static final int i300 = 2130837516;
        public static final int i330 = 2130837517;
        public static final int i400 = 2130837518;
        public static final int i430 = 2130837519;
        public static final int i500 = 2130837520;
        public static final int i530 = 2130837521;
        public static final int i600 = 2130837522;
        public static final int i630 = 2130837523;
        public static final int i700 = 2130837524;
        public static final int i730 = 2130837525;
        public static final int i800 = 2130837526;
        public static final int i830 = 2130837527;
        public static final int i900 = 2130837528;
        public static final int i930 = 2130837529;
        public static final int icon = 2130837530;
        public static final int icosveglia = 2130837531;
        public static final int icovoce = 2130837532;
        public static final int icovoce_off = 2130837533;
        public static final int wid0 = 2130837534;
        public static final int wid1 = 2130837535;
        public static final int wid2 = 2130837536;
        public static final int wid3 = 2130837537;
        public static final int wid_age_2x2_main_background = 2130837538;
        public static final int wid_age_3x3_main_background = 2130837539;
        public static final int wid_age_3x4_main_background = 2130837540;
        public static final int wid_age_4x4_main_background = 2130837541;
        public static final int wid_base = 2130837542;
        public static final int wid_base_g = 2130837543;
        public static final int widgico = 2130837544;
        public static final int widpre0 = 2130837545;
        public static final int widpre1 = 2130837546;
        public static final int widpre2 = 2130837547;
        public static final int widpre3 = 2130837548;
    }

    public static final class id {
        public static final int wid_age_2x2_giorno_mese = 2131034139;
        public static final int wid_age_2x2_giorno_sett = 2131034136;
        public static final int wid_age_2x2_imageview1 = 2131034118;
        public static final int wid_age_2x2_imageview2 = 2131034114;
        public static final int wid_age_2x2_imageview3 = 2131034117;
        public static final int wid_age_2x2_imageview4 = 2131034113;
        public static final int wid_age_2x2_label1 = 2131034120;
        public static final int wid_age_2x2_label10 = 2131034129;
        public static final int wid_age_2x2_label11 = 2131034130;
        public static final int wid_age_2x2_label12 = 2131034131;
        public static final int wid_age_2x2_label13 = 2131034132;
        public static final int wid_age_2x2_label14 = 2131034133;
        public static final int wid_age_2x2_label15 = 2131034134;
        public static final int wid_age_2x2_label2 = 2131034121;
        public static final int wid_age_2x2_label3 = 2131034122;
        public static final int wid_age_2x2_label4 = 2131034123;
        public static final int wid_age_2x2_label5 = 2131034124;
        public static final int wid_age_2x2_label6 = 2131034125;
        public static final int wid_age_2x2_label7 = 2131034126;
        public static final int wid_age_2x2_label8 = 2131034127;
        public static final int wid_age_2x2_label9 = 2131034128;
        public static final int wid_age_2x2_label_voce = 2131034138;
        public static final int wid_age_2x2_lclock = 2131034119;
        public static final int wid_age_2x2_main = 2131034112;
        public static final int wid_age_2x2_mainpanel = 2131034115;
        public static final int wid_age_2x2_mese = 2131034137;
        public static final int wid_age_2x2_panel1 = 2131034135;
        public static final int wid_age_2x2_panel2 = 2131034116;
        public static final int wid_age_3x3_giorno_mese = 2131034167;
        public static final int wid_age_3x3_giorno_sett = 2131034164;
        public static final int wid_age_3x3_imageview1 = 2131034146;
        public static final int wid_age_3x3_imageview2 = 2131034142;
        public static final int wid_age_3x3_imageview3 = 2131034145;
        public static final int wid_age_3x3_imageview4 = 2131034141;
        public static final int wid_age_3x3_label1 = 2131034148;
        public static final int wid_age_3x3_label10 = 2131034157;
        public static final int wid_age_3x3_label11 = 2131034158;
        public static final int wid_age_3x3_label12 = 2131034159;
        public static final int wid_age_3x3_label13 = 2131034160;
        public static final int wid_age_3x3_label14 = 2131034161;
        public static final int wid_age_3x3_label15 = 2131034162;
        public static final int wid_age_3x3_label2 = 2131034149;
        public static final int wid_age_3x3_label3 = 2131034150;
        public static final int wid_age_3x3_label4 = 2131034151;
        public static final int wid_age_3x3_label5 = 2131034152;
        public static final int wid_age_3x3_label6 = 2131034153;
        public static final int wid_age_3x3_label7 = 2131034154;
        public static final int wid_age_3x3_label8 = 2131034155;
        public static final int wid_age_3x3_label9 = 2131034156;
        public static final int wid_age_3x3_label_voce = 2131034166;
        public static final int wid_age_3x3_lclock = 2131034147;
        public static final int wid_age_3x3_main = 2131034140;
        public static final int wid_age_3x3_mainpanel = 2131034143;
        public static final int wid_age_3x3_mese = 2131034165;
        public static final int wid_age_3x3_panel1 = 2131034163;
        public static final int wid_age_3x3_panel2 = 2131034144;
        public static final int wid_age_3x4_giorno_mese = 2131034195;
        public static final int wid_age_3x4_giorno_sett = 2131034194;
        public static final int wid_age_3x4_imageview1 = 2131034189;
        public static final int wid_age_3x4_imageview2 = 2131034170;
        public static final int wid_age_3x4_imageview3 = 2131034190;
        public static final int wid_age_3x4_imageview4 = 2131034169;
        public static final int wid_age_3x4_label1 = 2131034174;
        public static final int wid_age_3x4_label10 = 2131034183;
        public static final int wid_age_3x4_label11 = 2131034184;
        public static final int wid_age_3x4_label12 = 2131034185;
        public static final int wid_age_3x4_label13 = 2131034186;
        public static final int wid_age_3x4_label14 = 2131034187;
        public static final int wid_age_3x4_label15 = 2131034188;
        public static final int wid_age_3x4_label2 = 2131034175;
        public static final int wid_age_3x4_label3 = 2131034176;
        public static final int wid_age_3x4_label4 = 2131034177;
        public static final int wid_age_3x4_label5 = 2131034178;
        public static final int wid_age_3x4_label6 = 2131034179;
        public static final int wid_age_3x4_label7 = 2131034180;
        public static final int wid_age_3x4_label8 = 2131034181;
        public static final int wid_age_3x4_label9 = 2131034182;
        public static final int wid_age_3x4_label_voce = 2131034191;
        public static final int wid_age_3x4_lclock = 2131034173;
        public static final int wid_age_3x4_main = 2131034168;
        public static final int wid_age_3x4_mainpanel = 2131034171;
        public static final int wid_age_3x4_mese = 2131034193;
        public static final int wid_age_3x4_panel1 = 2131034192;
        public static final int wid_age_3x4_panel2 = 2131034172;
        public static final int wid_age_4x4_giorno_mese = 2131034223;
        public static final int wid_age_4x4_giorno_sett = 2131034221;
        public static final int wid_age_4x4_imageview1 = 2131034217;
        public static final int wid_age_4x4_imageview2 = 2131034198;
        public static final int wid_age_4x4_imageview3 = 2131034218;
        public static final int wid_age_4x4_imageview4 = 2131034197;
        public static final int wid_age_4x4_label1 = 2131034202;
        public static final int wid_age_4x4_label10 = 2131034211;
        public static final int wid_age_4x4_label11 = 2131034212;
        public static final int wid_age_4x4_label12 = 2131034213;
        public static final int wid_age_4x4_label13 = 2131034214;
        public static final int wid_age_4x4_label14 = 2131034215;
        public static final int wid_age_4x4_label15 = 2131034216;
        public static final int wid_age_4x4_label2 = 2131034203;
        public static final int wid_age_4x4_label3 = 2131034204;
        public static final int wid_age_4x4_label4 = 2131034205;
        public static final int wid_age_4x4_label5 = 2131034206;
        public static final int wid_age_4x4_label6 = 2131034207;
        public static final int wid_age_4x4_label7 = 2131034208;
        public static final int wid_age_4x4_label8 = 2131034209;
        public static final int wid_age_4x4_label9 = 2131034210;
        public static final int wid_age_4x4_label_voce = 2131034219;
        public static final int wid_age_4x4_lclock = 2131034201;
        public static final int wid_age_4x4_main = 2131034196;
        public static final int wid_age_4x4_mainpanel = 2131034199;
        public static final int wid_age_4x4_mese = 2131034222;
        public static final int wid_age_4x4_panel1 = 2131034220;
        public static final int wid_age_4x4_panel2 = 2131034200;
    }

    public static final class layout {
        public static final int wid_age_2x2_layout = 2130903040;
        public static final int wid_age_3x3_layout = 2130903041;
        public static final int wid_age_3x4_layout = 2130903042;
        public static final int wid_age_4x4_layout = 2130903043;
    }

    public static final class xml {
        public static final int wid_age_2x2_info = 2130968576;
        public static final int wid_age_3x3_info = 2130968577;
        public static final int wid_age_3x4_info = 2130968578;
        public static final int wid_age_4x4_info = 2130968579;
    }
}
