package com.samsung.android.gearoplugin.activity.accountlinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The linking round's activity, as AccountLinkingResultActivity starts it with a result. */
@RunWith(RobolectricTestRunner.class)
public class AccountLinkingActivityTest {

    @Test
    public void aResultNoRoundAskedForIsNotSentAsSuccess() throws Exception {
        List<String> sent = new ArrayList<>();
        IUHostManagerInterface host = (IUHostManagerInterface) Proxy.newProxyInstance(IUHostManagerInterface.class.getClassLoader(),
                new Class<?>[]{IUHostManagerInterface.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendJSONDataFromApp")) {
                        sent.add((String) args[2]);
                    }
                    return method.getReturnType() == boolean.class ? false
                            : method.getReturnType() == int.class ? 0 : null;
                });
        Object bound = ReflectionHelpers.getField(HostManagerInterface.getInstance(), "mIUHostManager");
        ReflectionHelpers.setField(HostManagerInterface.getInstance(), "mIUHostManager", host);
        try {
            Bundle result = new Bundle();
            result.putParcelable(AccountLinkingConst.RESULT_KEY, new AccountLinkingResponse.Builder()
                    .setType(AccountLinkingResponse.Type.CODE).setCode("code").setState("state").build());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountLinkingActivity.class)
                    .setAction(AccountLinkingConst.SEND_RESULT)
                    .putExtra(AccountLinkingConst.EXTRA_LINKING_RESULT, result);
            Robolectric.buildActivity(AccountLinkingActivity.class, intent).create();
        } finally {
            ReflectionHelpers.setField(HostManagerInterface.getInstance(), "mIUHostManager", bound);
        }

        assertEquals(1, sent.size());
        assertEquals("fail", new JSONObject(sent.get(0)).getString("result"));
    }

    @Test
    public void theResultScreenClosesOnceItHasPassedTheLinkOn() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gearplugin://accountlinking?code=code&state=state"));
        AccountLinkingResultActivity screen = Robolectric.buildActivity(AccountLinkingResultActivity.class, link).create().get();

        assertEquals(AccountLinkingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
