package com.sky.sy;

public final class R {
  public static final class id {
    public static final int hd_root = 0x7f0c024f;
    public static final int hd_header = 0x7f0c024b;
    public static final int hd_txt_title = 0x7f0c024d;
    public static final int hd_btn_back = 0x7f0c024c;
    public static final int hd_btn_close = 0x7f0c024e;
    public static final int hd_txt_pay_name = 0x7f0c0250;
    public static final int hd_txt_pay_value = 0x7f0c0251;
    public static final int hd_btn_pay_weixin = 0x7f0c0252;
    public static final int line_weixin = 0x7f0c0253;
    public static final int hd_btn_pay_alipay = 0x7f0c0254;
    public static final int line_alipay = 0x7f0c0255;
    public static final int hd_loading_text = 0x7f0c0256;
  }

  public static final class drawable {
    public static final int hd_icon_back_normal = 0x7f0201fe;
    public static final int hd_icon_back_pressed = 0x7f0201ff;
    public static final int hd_icon_alipay = 0x7f0201fd;
    public static final int hd_dialog_bg = 0x7f0201fb;
    public static final int hd_loading = 0x7f020205;
    public static final int hd_dialog_top_line = 0x7f0201fc;
    public static final int hd_icon_back_switch = 0x7f020200;
    public static final int hd_icon_close_normal = 0x7f020201;
    public static final int hd_icon_close_pressed = 0x7f020202;
    public static final int hd_bottom_back_right = 0x7f0201f8;
    public static final int hd_bottom_back_right_normal = 0x7f0201f9;
    public static final int hd_bottom_back_right_pressed = 0x7f0201fa;
    public static final int hd_icon_close_switch = 0x7f020203;
    public static final int hd_icon_weixin = 0x7f020204;
    public static final int hd_loading_anim = 0x7f020206;
    public static final int hd_loading_bg = 0x7f020207;
    public static final int hd_bg_click_item = 0x7f0201f7;
  }

  public static final class layout {
    public static final int hd_layout_payment = 0x7f0300d2;
    public static final int hd_loading = 0x7f0300d3;
  }

  public static final class style {
    public static final int hd_dialog_account = 0x7f070054;
    public static final int hd_dialog_loading = 0x7f070055;
    public static final int hd_line = 0x7f070056;
    public static final int hd_click_item = 0x7f070053;
    public static final int AppBaseTheme = 0x7f070002;
    public static final int AppTheme = 0x7f070003;
  }

  public static final class color {
    public static final int hd_text_color_3b424c = 0x7f0a0072;
    public static final int hd_text_color_red = 0x7f0a0073;
    public static final int hd_line_d8 = 0x7f0a0071;
    public static final int hd_item_bg = 0x7f0a0070;
  }

  public static final class string {
    public static final int hd_pay_alipay = 0x7f0e02e8;
    public static final int hd_pay_baidu = 0x7f0e02e9;
    public static final int hd_pay_qq = 0x7f0e02ea;
    public static final int hd_pay_union = 0x7f0e02eb;
    public static final int hd_pay_weixin = 0x7f0e02ec;
    public static final int app_name = 0x7f0e0000;
  }
}
