/*
 * Exercises the log-in screen against the test server. A good log-in starts
 * `ChooseCompanyActivity` with the user's companies and stores a token. Blank fields, a wrong
 * password or a server failure each show a toast, leave the token empty and start nothing. Stored
 * credentials log in by themselves and go straight to `MainActivity`.
 */
package com.velravex.smartsitegov.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.base.util.TokenSp;
import com.velravex.smartsitegov.AppTest;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.activity.ChooseCompanyActivity;
import com.velravex.smartsitegov.activity.LaunchActivity;
import com.velravex.smartsitegov.activity.LoginActivity;
import com.velravex.smartsitegov.activity.MainActivity;
import com.velravex.smartsitegov.bean.CompanyChildBean;
import com.velravex.smartsitegov.bean.UserInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LoginTest extends AppTest {

    @Test
    public void logInFromTheStartOpensChooseCompanyWithTheUsersOrganisation() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_name, "zhangwei");
        type(login, R.id.et_pass, "zw1234");
        click(login, R.id.rt_login);
        Intent next = nextStarted();
        assertEquals(ChooseCompanyActivity.class.getName(), next.getComponent().getClassName());
        // The companies travel as a serializable list extra; the seeded user belongs to exactly
        // one organisation.
        @SuppressWarnings("unchecked")
        List<CompanyChildBean> companies = (List<CompanyChildBean>) next.getSerializableExtra("CHOOSE_COMPANY_DATA");
        assertEquals(1, companies.size());
        assertEquals(false, TokenSp.getSpToken().isEmpty());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnythingIsSent() {
        LoginActivity login = loginScreen();
        // Only the password is typed at first, so the empty-name check fires; the second attempt
        // uses a whitespace-only password, showing that blank text counts as empty.
        type(login, R.id.et_pass, "zw1234");
        click(login, R.id.rt_login);
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_name, "zhangwei");
        type(login, R.id.et_pass, "  ");
        click(login, R.id.rt_login);
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        // Pending work is run before the checks so that no delayed request could still store a
        // token or start a screen.
        waitFor(() -> true);
        assertEquals("", TokenSp.getSpToken());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRefusedPasswordShowsTheServersMessageAndOpensNothing() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_name, "zhangwei");
        type(login, R.id.et_pass, "wrong");
        click(login, R.id.rt_login);
        waitForToast("密码错误");
        assertEquals("", TokenSp.getSpToken());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aServerErrorShowsTheNetworkMessageAndOpensNothing() {
        LoginActivity login = loginScreen();
        // Making the log-in handler throw turns the request into a server error, whose status 500
        // the screen puts in its network message.
        server.on("app/user/szLogin", r -> {
            throw new IllegalStateException("down");
        });
        type(login, R.id.et_name, "zhangwei");
        type(login, R.id.et_pass, "zw1234");
        click(login, R.id.rt_login);
        waitForToast("网络错误(500)");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aStoredUserIsLoggedInByItselfAndGoesHome() {
        // With name, password and push id stored before the launch screen runs, the log-in screen
        // logs in by itself without any field being typed.
        UserInfoBean.setLoginName("lina");
        UserInfoBean.setPwd("ln1234");
        UserInfoBean.setPushId("push-102");
        loginScreen();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(false, TokenSp.getSpToken().isEmpty());
    }

    /**
     * Shared start for tests that stay on the log-in screen.
     */
    private LoginActivity loginScreen() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        return open(LoginActivity.class);
    }
}
