/*
 * Shows a fullscreen intro in which three images fade in one after another, after which the logo
 * block animates with out_to_up and is made visible. One alpha animation is reused for all three
 * images, and its end listener reads the current counter to decide which image to reveal and which
 * one to animate next.
 */
package com.mivitro.edu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivitro.edu.R;
import com.mivitro.edu.base.BaseActivity;
import com.mivitro.edu.event.AbstractEvent;

import net.tsz.afinal.annotation.view.ViewInject;

public class Login2Activity extends BaseActivity {
    @ViewInject(id = R.id.rl_logo)
    private RelativeLayout rl_logo;

    @ViewInject(id = R.id.iv_logo)
    private ImageView iv_logo;
    /**
     * Number of the image whose animation has just ended (1, 2 or 3). It only increases, so the
     * chain runs once.
     */
    int current = 1;
    private Animation animation;
    @ViewInject(id = R.id.iv_login_1)
    private ImageView iv_login_1;
    @ViewInject(id = R.id.iv_login_2)
    private ImageView iv_login_2;
    @ViewInject(id = R.id.iv_login_3)
    private ImageView iv_login_3;

    @Override
    protected void initActivity() {
    }


    @Override
    public void onEventMainThread(AbstractEvent event) throws Exception {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags are set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login2);
        iv_logo.setImageResource(R.mipmap.zhiyyuanlogo);

        getSupportActionBar().hide();
        animation = AnimationUtils.loadAnimation(Login2Activity.this, R.anim.alpha_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each stage clears the finished image's animation and makes that image visible so
                // it stays shown, then starts the same alpha animation on the next image.
                switch (current) {
                    case 1:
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
                        // This assigns to the listener's parameter, which shadows the field. The
                        // new out_to_up animation has no listener, so no further stage follows.
                        animation = AnimationUtils.loadAnimation(Login2Activity.this, R.anim.out_to_up);
                        rl_logo.startAnimation(animation);
                        rl_logo.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starts the chain; every later step comes from onAnimationEnd.
        iv_login_1.startAnimation(animation);
    }
}
