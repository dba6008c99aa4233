/*
 * Checks the welcome screen's two ways of reaching the login form, with no server behind it. On a
 * first run the screen fades its images in, then starts the login screen and finishes. Once a
 * login has been recorded, it starts the login screen straight away without showing the splash
 * images. Activities are built directly with Robolectric, not through the shared test base.
 */
package com.mivitro.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenrabex.util.Configuration;
import com.mivitro.edu.activity.LoginActivity;
import com.mivitro.edu.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void pointAtNoServer() {
        // nothing listens on port 1: the login screen's connect fails at once
        System.setProperty("edu.server", "127.0.0.1:1");
    }

    @Test
    public void splashFadesInThenOpensTheLoginForm() {
        // Setup only creates the screen; the animation and the start that follows run on the main
        // looper.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        // The loop advances the looper 100 ms at a time, up to 100 times (ten seconds of looper
        // time), and stops at the first started activity.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(welcome).getNextStartedActivity();
        }
        // By the time the login screen starts, the faded-in images are visible.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.iv_login_3).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.rl_logo).getVisibility());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The login screen is built from the started intent, and every form control must actually
        // be shown.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        for (int id : new int[]{R.id.et_account, R.id.et_password, R.id.rg_select, R.id.btn_login}) {
            assertTrue(login.findViewById(id).isShown());
        }
    }

    @Test
    public void anAccountThatLoggedInBeforeSkipsTheSplash() {
        // Recording an earlier login switches the welcome screen to its short path.
        Configuration.setLogin(RuntimeEnvironment.getApplication(), true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The start is read without idling the looper, so it happens during setup itself.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // On this path the first splash image is never made visible.
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.iv_login_1).getVisibility());
    }
}
