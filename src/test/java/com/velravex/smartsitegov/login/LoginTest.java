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
import com.velravex.smartsitegov.bean.CompanyChildBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        @SuppressWarnings("unchecked")
        List<CompanyChildBean> companies = (List<CompanyChildBean>) next.getSerializableExtra("CHOOSE_COMPANY_DATA");
        assertEquals(1, companies.size());
        assertEquals(false, TokenSp.getSpToken().isEmpty());
    }
}
