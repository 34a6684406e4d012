// Stand-in for the dhroid library's settings holder (not served by any registry): the static
// fields MyApplication sets before Dhroid.init.
package net.duohuo.dhroid;

public class Const {

    public static String netadapter_page_no;
    public static String netadapter_step;
    public static Integer netadapter_step_default;
    public static String netadapter_json_timeline;
    public static int DATABASE_VERSION;
    public static boolean net_error_try;
}
