package net.syvator.cc2011p01;

public final class R {
	public static final class anim {
		public static final int bounce=0x7f040000;
	}
	public static final class attr {
	}
	public static final class drawable {
		public static final int blank_photo=0x7f020000;
		public static final int ccp01=0x7f020001;
		public static final int def_photo=0x7f020002;
		public static final int icon=0x7f020003;
	}
	public static final class id {
		public static final int button1=0x7f070005;
		public static final int button1a=0x7f07000d;
		public static final int button1b=0x7f070009;
		public static final int button2=0x7f070006;
		public static final int button2a=0x7f07000e;
		public static final int button2b=0x7f07000a;
		public static final int button3b=0x7f07000b;
		public static final int gallery1b=0x7f070007;
		public static final int imageView1b=0x7f070008;
		public static final int item1=0x7f07000f;
		public static final int item2=0x7f070010;
		public static final int item3=0x7f070011;
		public static final int item4=0x7f070012;
		public static final int item5=0x7f070013;
		public static final int tableRow1=0x7f070000;
		public static final int tableRow2=0x7f070001;
		public static final int tableRow3=0x7f070002;
		public static final int tableRow4=0x7f070003;
		public static final int textView1=0x7f070004;
		public static final int textView1a=0x7f07000c;
	}
	public static final class layout {
		public static final int main=0x7f030000;
		public static final int photobrowser=0x7f030001;
		public static final int score_board=0x7f030002;
	}
	public static final class menu {
		public static final int main_menu=0x7f060000;
	}
	public static final class string {
		public static final int app_name=0x7f050000;
		public static final int btn_top_cancel=0x7f050005;
		public static final int btn_top_close=0x7f050004;
		public static final int btn_top_del_rec=0x7f050003;
		public static final int btn_top_exit=0x7f050002;
		public static final int btn_top_init_image=0x7f050006;
		public static final int btn_top_select=0x7f050008;
		public static final int btn_top_shuffle=0x7f050001;
		public static final int btn_top_yes=0x7f050007;
		public static final int button_ok=0x7f050023;
		public static final int error_io=0x7f050019;
		public static final int error_no_record=0x7f050018;
		public static final int error_picdir=0x7f050020;
		public static final int error_pictures=0x7f05001f;
		public static final int error_sd=0x7f05001e;
		public static final int judge01=0x7f05000e;
		public static final int judge02=0x7f05000f;
		public static final int judge03=0x7f050010;
		public static final int label_turn=0x7f05000d;
		public static final int menu_about=0x7f050022;
		public static final int menu_giveup=0x7f05001d;
		public static final int menu_image=0x7f05001c;
		public static final int menu_record=0x7f05001b;
		public static final int menu_test=0x7f050021;
		public static final int message01=0x7f05000a;
		public static final int message02=0x7f05000b;
		public static final int message03=0x7f05000c;
		public static final int new_connect=0x7f050024;
		public static final int title_complete=0x7f050009;
		public static final int title_delete=0x7f05001a;
		public static final int title_lanking=0x7f050017;
		public static final int unit_day=0x7f050014;
		public static final int unit_hour=0x7f050015;
		public static final int unit_minute=0x7f050016;
		public static final int unit_month=0x7f050013;
		public static final int unit_turn=0x7f050011;
		public static final int unit_year=0x7f050012;
	}
}
