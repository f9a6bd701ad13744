/*
 * Shows a title-less window holding a splash image that fades in over three seconds, then opens
 * the game activity whose class name is read from the framework config. onCreate resolves that
 * class and builds the image view, appendAnimation attaches the fade and its listener, and
 * startGameActivity runs when the fade ends and replaces the splash with the game activity.
 */
package com.dh.platform.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.logsdk.log.Log;

public class SplashActivity extends Activity {

	private Class<?> mainClass = null;
	private ImageView image = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//获取GameActivity
		DHFramework.DHConfig config = DHFramework.getInstance().getConf(this);
		String gameActivityName = config.DATA.getString("gameAcitivityName");
		try {
            // If the name is missing or no such class exists, the error is only logged and
            // mainClass stays null, so startGameActivity logs instead of navigating.
            mainClass = Class.forName(gameActivityName);
        } catch (Exception e) {
        	new DHException(e).log();
        }
		image = new ImageView(this);
		int drawable = DHResourceUtils.getDrawable("plugin_splash", this);
		image.setBackgroundDrawable(getResources().getDrawable(drawable));
		setContentView(image);
		appendAnimation();
	}

	private void appendAnimation() {
		// 渐变动画
		AlphaAnimation ani = new AlphaAnimation(0.0f, 1.0f);
		// With a repeat count of 0 the fade runs once, from fully transparent to fully opaque.
		ani.setRepeatMode(Animation.REVERSE);// 动画重复播放的模式
		ani.setRepeatCount(0);// 重复播放动画的次数
		ani.setDuration(3000);// 时间
		image.setAnimation(ani);
		ani.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				startGameActivity();
			}
		});
	}
	
	private void startGameActivity() {
	    if (mainClass != null) {
	        Intent intent = new Intent(this, mainClass);
	        startActivity(intent);
	        // Finishing removes the splash from the back stack, so Back from the game does not
	        // return here.
	        finish();
	    } else {
	        Log.d("gameActivity读取失败");
	    }
	}
}
