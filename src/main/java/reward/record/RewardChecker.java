package reward.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * Checked at each junk clean: keeps the run of days in a row on which the user cleaned.
 */
public class RewardChecker {

    public static void check() {
        SharedPreferences prefs = SpaceApplication.getContext().getSharedPreferences("reward_record", Context.MODE_PRIVATE);
        long today = System.currentTimeMillis() / 86400000L;
        long lastDay = prefs.getLong("last_day", -1L);
        int days = lastDay == today ? prefs.getInt("days", 1) : lastDay == today - 1 ? prefs.getInt("days", 0) + 1 : 1;
        prefs.edit().putLong("last_day", today).putInt("days", days).apply();
    }
}
