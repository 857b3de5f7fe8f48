/*
 * Counts consecutive calendar days on which getSignInDays is called, keeping the last day number
 * and the running count in the default shared preferences.
 */
package mobi.zendanix.lianxuxjld;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DateUtil {
	private static final long DAY_MS = 24 * 60 * 60 * 1000L;

	//连续签到天数（含今天）
	public static int getSignInDays() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Cocos2dxActivity.getContext());
		long now = System.currentTimeMillis();
		// Local day number: the time-zone offset is added so days change at local midnight, not
		// UTC midnight.
		long today = (now + TimeZone.getDefault().getOffset(now)) / DAY_MS;
		long lastDay = prefs.getLong("lastSignInDay", -1);
		int days = prefs.getInt("signInDays", 0);
		if (today != lastDay) {
			// A repeat call on the same day skips the write; with last day 100 and count 4, day
			// 101 gives 5 and day 103 resets to 1.
			days = (today == lastDay + 1) ? days + 1 : 1;
			prefs.edit().putLong("lastSignInDay", today).putInt("signInDays", days).apply();
		}
		return days;
	}
}
