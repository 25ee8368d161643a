package com.belvolor.calendar;

public final class R {
    public static final class anim {
        public static final int soufang = 2130968618;
    }

    public static final class color {
        public static final int black_deep = 2131492883;
        public static final int black_gray = 2131492884;
        public static final int calendar_select_blue = 2131492935;
        public static final int calendar_select_blue_other = 2131492936;
        public static final int colorAccent = 2131492943;
        public static final int colorPrimary = 2131492944;
        public static final int colorPrimaryDark = 2131492945;
        public static final int common_bg = 2131492947;
        public static final int common_day_selector = 2131493131;
        public static final int gray_pressed = 2131492979;
        public static final int holiday_color = 2131492985;
        public static final int last_msg_tv_color = 2131492988;
        public static final int lunar_day_selector = 2131493134;
        public static final int news_time_color = 2131493006;
        public static final int purple = 2131493022;
        public static final int red = 2131493061;
        public static final int weekday_color = 2131493108;
        public static final int white = 2131493109;
    }

    public static final class drawable {
        public static final int bottom_gray = 2130837627;
        public static final int calendar_background = 2130837671;
        public static final int calendar_event_selector = 2130837672;
        public static final int calendar_holiday = 2130837674;
        public static final int calendar_holiday_shape = 2130837675;
        public static final int calendar_item_point = 2130837676;
        public static final int calendar_select_other = 2130837677;
        public static final int calendar_select_today = 2130837678;
        public static final int calendar_today_selector = 2130837679;
        public static final int calendar_weekday_shape = 2130837680;
        public static final int calendar_white_shape = 2130837681;
        public static final int no_data = 2130838116;
        public static final int white = 2130838677;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230822;
        public static final int activity_vertical_margin = 2131230885;
        public static final int app_size = 2131230886;
        public static final int app_size_20 = 2131230887;
        public static final int calendat_height = 2131230895;
        public static final int fab_margin = 2131231018;
        public static final int height_top_bar = 2131231027;
    }

    public static final class id {
        public static final int cal_container = 2131624879;
        public static final int calendar_viewpager = 2131624794;
        public static final int calendar_viewpager_week = 2131624795;
        public static final int gongli = 2131624880;
        public static final int imv_point = 2131624882;
        public static final int ll_calendar_viewpager = 2131624793;
        public static final int ll_day = 2131624878;
        public static final int ll_no_data = 2131623953;
        public static final int nongli = 2131624881;
        public static final int rl_top_bar = 2131625437;
        public static final int tag_calendar = 2131624023;
        public static final int tv_holiday = 2131624883;
    }

    public static final class layout {
        public static final int calender_week_layout = 2130903179;
        public static final int day_of_week = 2130903196;
        public static final int mouth = 2130903393;
        public static final int my_calender_title = 2130903397;
        public static final int week = 2130903563;
    }

    public static final class string {
        public static final int access_fail = 2131165228;
        public static final int action_settings = 2131165230;
        public static final int app_name = 2131165248;
        public static final int calendar_Fri = 2131165272;
        public static final int calendar_Mon = 2131165273;
        public static final int calendar_Sat = 2131165274;
        public static final int calendar_Thus = 2131165275;
        public static final int calendar_Tus = 2131165276;
        public static final int calendar_Wes = 2131165277;
        public static final int nowday = 2131165586;
    }
}
