/*
 * Keeps the app's dark-theme choice. setDarkThemeStatus saves one of three modes through
 * SettingsUtils and applies it as the AppCompat default night mode. getDarkThemeStatus reads the
 * choice back and turns "follow system" into light mode when allowFollowSystemDarkThemeStatus says
 * the device cannot follow the system. The instance methods share the context and settings of one
 * lazily created instance, so the context passed to the first getInstance call is the one used
 * from then on. The static helpers instead read the night bits of whatever context they are given.
 */
package com.tallador.MFileManager.UtilsPack;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AppCompatDelegate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThemeUtils {
    private final Context context;
    private final SettingsUtils settingUtils;
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static ThemeUtils themeUtils;
    /**
     * Stored setting values; the DarkThemeType annotation limits annotated ints to these three.
     */
    public static final int DARK_THEME_USE_SYSTEM_STATUS=0;
    public static final int DARK_THEME_NORMAL_STATUS=1;
    public static final int DARK_THEME_DARK_STATUS=2;
    public static ThemeUtils getInstance(Context context){
        if(themeUtils==null){
            themeUtils=new ThemeUtils(context);
        }
        return themeUtils;
    }
    private ThemeUtils(Context context){
        this.context=context;
        settingUtils= SettingsUtils.Companion.getInstance(context);
    }
    /**
     * Masks uiMode down to its night bits, so other mode flags such as the UI type don't affect
     * the result.
     */
    public static boolean getDarkModeStatus(Context context){
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)== Configuration.UI_MODE_NIGHT_YES;
    }
    /**
     * A stored dark choice answers true without looking at the configuration; any other stored
     * choice defers to the context's current night bits.
     */
    public boolean getDarkModeStatus(){
        int darkThemeStatus=getDarkThemeStatus();
        if(darkThemeStatus==DARK_THEME_DARK_STATUS){
            return true;
        }else
            return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)== Configuration.UI_MODE_NIGHT_YES;
    }
    /**
     * Dark status bar icons are requested only from API 23, where the light status bar flag
     * exists, and only in light mode; setSystemUiVisibility replaces the view's whole flag set, so
     * flags set earlier on decorView are cleared.
     */
    public static void setStatusBarColor(Context context,View decorView){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            if(!ThemeUtils.getDarkModeStatus(context)){
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
    @DarkThemeType
    public int getDarkThemeStatus(){
        //不支持跟随系统深色模式时 强制选择浅色
        switch (settingUtils.getMultipleSettingItem(SettingsUtils.SettingItem_DarkThemeType)) {
            case DARK_THEME_USE_SYSTEM_STATUS:
                // For example, a stored 0 on an API 28 device that passes none of the checks
                // returns 1, so callers see light mode.
                if(!allowFollowSystemDarkThemeStatus()){
                    return DARK_THEME_NORMAL_STATUS;
                }
                return DARK_THEME_USE_SYSTEM_STATUS;
            case DARK_THEME_DARK_STATUS:
                return DARK_THEME_DARK_STATUS;
            // Any other stored value, including 1, falls back to light.
            default:
                return DARK_THEME_NORMAL_STATUS;
        }
    }

    /**
     * 设置黑暗模式
     * @return 若值处于设置范围内 返回true 反之 返回false
     */
    public boolean setDarkThemeStatus(@DarkThemeType int status){
        settingUtils.setMultipleSettingItem(SettingsUtils.SettingItem_DarkThemeType,status);
        // Each accepted value maps to the matching AppCompat night mode, which applies app-wide.
        switch (status) {
            case DARK_THEME_USE_SYSTEM_STATUS:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case DARK_THEME_NORMAL_STATUS:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case DARK_THEME_DARK_STATUS:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                return false;
        }
        return true;
    }
    /**
     * Returns true on Android 10 and later; on older releases, only for one device model running
     * Android 9 or when a particular package is installed.
     */
    public boolean allowFollowSystemDarkThemeStatus() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)
        {
            return true;
        }
        if (Build.MODEL.equals("Qin 2 Pro") && Build.VERSION.SDK_INT ==Build.VERSION_CODES.P)
        {
            return true;
        }
        // getPackageInfo throws NameNotFoundException when the package is absent, and that becomes
        // false.
        try {
            PackageManager pinfo = context.getPackageManager();
            pinfo.getPackageInfo("com.modosa.switchnightui", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Source-only retention, so the range check is done only by lint and the IDE, never at
     * runtime.
     */
    @IntDef(value={
            DARK_THEME_USE_SYSTEM_STATUS,
            DARK_THEME_NORMAL_STATUS,
            DARK_THEME_DARK_STATUS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DarkThemeType{}
}
