package hgqq.main.weituo.com.huangouquanqiu.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows the user's codes of a period, comma-separated in goucode.
 */
public class YGCodeDialog {

    public static void show(Context context, String goucode) {
        new AlertDialog.Builder(context)
                .setTitle("我的号码")
                .setMessage(goucode.replace(",", " "))
                .setPositiveButton("确定", null)
                .show();
    }
}
