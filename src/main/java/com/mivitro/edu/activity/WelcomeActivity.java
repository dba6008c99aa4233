/*
 * Runs the full-screen splash and then moves to the login screen. When Configuration.hasLogin
 * returns true, it opens LoginActivity at once. Otherwise one alpha animation plays on three
 * images in turn, and after the third the logo block slides out before LoginActivity starts. The
 * current field tracks which step of this chain is running.
 */
package com.mivitro.edu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseActivity;
import com.fenrabex.util.Configuration;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 欢迎界面的启动
 * 
 */
public class WelcomeActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_logo)
	private ImageView iv_logo;
	@ViewInject(id = R.id.iv_character)
	private ImageView login_character;

	@ViewInject(id = R.id.iv_login_1)
	ImageView iv_login_1;
	@ViewInject(id = R.id.iv_login_2)
	ImageView iv_login_2;
	@ViewInject(id = R.id.iv_login_3)
	ImageView iv_login_3;

	@ViewInject(id = R.id.rl_logo)
	RelativeLayout rl_logo;

	/**
	 * Step counter for the chain: 1, 2 and 3 name the image whose animation just ended, and any
	 * other value stops the chain.
	 */
	int current = 1;

	private Animation animation;

	@Override
	protected void initActivity() {
		// Only the vocational college swaps in the alternate logo and character images.
		if (Configuration.CURRENT_COLLEGE == Configuration.VOCATIONAL_COLLEGE) {
			login_character.setImageResource(R.mipmap.zhiyuan_login_character);
			iv_logo.setImageResource(R.mipmap.zhiyyuanlogo);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes full screen and hides the action bar before anything is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		getSupportActionBar().hide();
		// Finishing here means the animation is never loaded in this branch.
		if (Configuration.hasLogin(this)) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
			animation = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
			// One Animation object is reused for every image, so each end callback advances
			// current and starts the same animation on the next image.
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					switch (current) {
						case 1:
							// Clearing the animation and making the image visible keeps it shown
							// after its fade ends; then the next image starts.
							iv_login_1.clearAnimation();
							iv_login_1.setVisibility(View.VISIBLE);

							iv_login_2.startAnimation(animation);
							current++;
							break;
						case 2:
							iv_login_2.clearAnimation();
							iv_login_2.setVisibility(View.VISIBLE);

							iv_login_3.startAnimation(animation);
							current++;
							break;
						case 3:
							iv_login_3.clearAnimation();
							iv_login_3.setVisibility(View.VISIBLE);

							Animation outToUp = AnimationUtils.loadAnimation(
									WelcomeActivity.this, R.anim.out_to_up);
							outToUp.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// Posting defers the switch to login until after the current
									// animation callback returns.
									new Handler().post(new Runnable() {
												@Override
												public void run() {
													startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
													WelcomeActivity.this.finish();
												}
											});
								}
							});
							// Starts the slide-out and makes the logo block visible together.
							rl_logo.startAnimation(outToUp);
							rl_logo.setVisibility(View.VISIBLE);
							break;
						default:
							break;
					}
				}
			});
			// Starts the chain on the first image with current at 1.
			iv_login_1.startAnimation(animation);
		}
	}

}
