/*
 * Tests WxLoginUtils login and logout. signIn loads UMShareAPI with a profile map, or null for no
 * user, clears the recorded results, runs login and idles, then returns the first bean or null.
 * profile builds the map from alternating keys and values. The tests check how profile fields map
 * onto WxForCocosBean, the defaults used for empty fields, the gender codes, the status and toast
 * for an incomplete or missing profile, and the status logout reports.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.entity.WxForCocosBean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WxLoginUtilsTest {
    private Activity activity;
    private final List<Integer> statuses = new ArrayList<>();
    private final List<WxForCocosBean> beans = new ArrayList<>();
    /**
     * Each callback call adds its status and bean, so a test can see both how many calls were made
     * and what they carried.
     */
    private final WxLoginUtils.WxCallback callback = (status, bean) -> {
        statuses.add(status);
        beans.add(bean);
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Map<String, String> profile(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // Arguments come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private WxForCocosBean signIn(Map<String, String> profile) {
        UMShareAPI.signIn(profile);
        statuses.clear();
        beans.clear();
        new WxLoginUtils().login(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no callback ran or the callback passed a null bean.
        return beans.isEmpty() ? null : beans.get(0);
    }

    @Test
    public void signInHandsTheGameTheProfile() {
        WxForCocosBean bean = signIn(profile("openid", "o-1", "unionid", "u-1", "name", "小李", "gender", "女",
                "iconurl", "", "city", "杭州", "province", "浙江"));

        // A single call with status 0 means success.
        assertEquals("[0]", statuses.toString());
        assertEquals("o-1", bean.getOpenId());
        assertEquals("u-1", bean.getUniqueid());
        // With no uid in the profile, uid takes the unionid value.
        assertEquals("u-1", bean.getUid());
        assertEquals("小李", bean.getName());
        // 女 gives gender 2 here, next to 1 and 0 in signInRules.
        assertEquals(2, bean.getGender());
        // An empty iconurl is replaced with a default image URL, and country is filled in although
        // the profile has none.
        assertEquals("http://static.example/a.jpeg", bean.getIconurl());
        assertEquals("中国", bean.getCountry());
        assertEquals("浙江", bean.getProvince());
        assertEquals("杭州", bean.getCity());
        assertEquals(1, bean.getPlatformType());
        // platformType is the int 1 while thirdType is the string "1".
        assertEquals("1", bean.getThirdType());

        WxLoginUtils utils = new WxLoginUtils();
        statuses.clear();
        utils.logout(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Logout after a successful login reports status 0 and shows its own toast.
        assertEquals("[0]", statuses.toString());
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInRules() {
        // Gender: 男 is 1, an empty one defaults to 男, any other is 0; a given uid is kept, empty fields filled.
        assertEquals(1, signIn(profile("openid", "o", "unionid", "u", "gender", "男")).getGender());
        WxForCocosBean bean = signIn(profile("openid", "o", "unionid", "u", "uid", "id-9", "gender", ""));
        assertEquals(1, bean.getGender());
        assertEquals("id-9", bean.getUid());
        assertEquals("游客", bean.getName());
        assertEquals("北京", bean.getCity());
        // A value other than 男, empty, or 女 gives 0.
        assertEquals(0, signIn(profile("openid", "o", "unionid", "u", "gender", "保密")).getGender());

        // A profile without openid or unionid, or an empty one: a toast and status 1.
        assertNull(signIn(profile("openid", "o", "name", "x")));
        assertNull(signIn(profile("unionid", "u")));
        // Only the second call's status remains, because signIn clears the list first; a missing
        // openid or unionid gives status 1 and this toast.
        assertEquals("[1]", statuses.toString());
        assertEquals("微信账户异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(signIn(profile()));
        assertEquals("[1]", statuses.toString());
        // An empty profile gives status 1 but a different toast from the one for missing ids.
        assertEquals("登陆失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        // Nobody signed in: the SDK's error gives status 1.
        assertNull(signIn(null));
        assertEquals("[1]", statuses.toString());
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());

        // Logout while not authorised gives status 1.
        statuses.clear();
        new WxLoginUtils().logout(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1]", statuses.toString());
    }
}
