package app.loader;

import android.content.Context;
import android.content.Intent;

/**
 * Clears the app's badge on launchers that keep their own counter, each through its own broadcast.
 */
public final class LauncherUtils {

    /**
     * The class of the app's launcher activity, or null when there is none.
     */
    public static String getLauncherClass(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null ? null : launch.getComponent().getClassName();
    }

    public static void setupLauncher(Context context) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClass(context));
        context.sendBroadcast(intent);
    }

    public static void applyLauncher(Context context) {
        Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", false);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", "0");
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", getLauncherClass(context));
        context.sendBroadcast(intent);
    }

    public static void finishLauncher(Context context) {
        Intent intent = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
        intent.putExtra("packagename", context.getPackageName());
        intent.putExtra("count", 0);
        context.sendBroadcast(intent);
    }
}
