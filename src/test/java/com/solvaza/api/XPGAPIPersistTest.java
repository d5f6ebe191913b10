package com.solvaza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XPGAPIPersistTest
{
	@Test
	public void restoreBringsBackWhatPersistSaved() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		XPGUserInfo user = new XPGUserInfo();
		user.setUserName("chef");
		XPGAPI.Instance.getAllUsers().add(user);
		XPGAPI.Instance.setCallbackOnUiThread(false);

		XPGAPI.persist(context);
		XPGAPI.Instance.setCallbackOnUiThread(true);
		XPGAPI.Instance.removeUser(user);
		XPGAPI.restore(context);

		assertFalse(XPGAPI.Instance._callbackOnUiThread);
		assertEquals("chef", XPGAPI.Instance.getCurrentUser().getUserName());
	}
}
