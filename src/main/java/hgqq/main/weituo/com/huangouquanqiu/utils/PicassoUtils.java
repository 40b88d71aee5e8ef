/*
 * Loads an image from a URL into an ImageView through Picasso, resizing it to 150 by 150 pixels
 * before it is shown.
 */
package hgqq.main.weituo.com.huangouquanqiu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoUtils {
    public static void loadImageView(Context context , String url ,ImageView iv){
        //调用Picasso.with(context)方法，传入一个上下文,每一个方法都有链式效果
        Picasso.with(context)
                .load(url)   //传入地址
                .resize(150,150)   //指定图片的尺寸
                .into(iv);  //加载到哪个iv上
    }
}
