/*
 * Reads and writes key-value settings in six separate private SharedPreferences files, one per
 * group of methods. Each file is opened lazily by the first call into its group and cached in a
 * static field, so the Context passed to later calls is ignored. Every write uses commit, which
 * blocks the calling thread until the data is on disk. Equal keys written through different groups
 * do not collide, because each group has its own file.
 */
package com.evmefen.esports.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    /**
     * File names, one per preferences file; changing one points the app at a new empty file.
     */
    private static final String SP_NAME = "bindconfig";
    private static final String SP_BANNER = "bannerconfig";
    private static final String SP_First = "firstload_3.3";
    private static final String SP_COMMON = "commonconfig";
    private static final String SP_TASK = "task_config";
    private static final String SP_CALEANDAR = "caleandar_config";

    /**
     * Cached handles, each null until its group is first used and kept for the life of the
     * process.
     */
    private static SharedPreferences sp;
    private static SharedPreferences spFirst;
    private static SharedPreferences spBanner;
    private static SharedPreferences spCommon;
    private static SharedPreferences spTask;
    private static SharedPreferences spCaleandar;

    /**
     * Fixed keys: the first two live in the SP_First file and the last in the SP_COMMON file.
     */
    private static final String isFirst = "isFirst";
    private static final String loginTime = "loginTime";
    private static final String mUID = "muid";

    /**
     * Generic boolean writer for the SP_NAME file; the clearData method erases values written
     * here.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // commit returns whether the write succeeded, and that result is dropped here.
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp.getString(key, defValue);
    }

    /**
     * Removes every key in the SP_NAME file, and no other file.
     */
    public static void clearData(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().clear().commit();
    }

    /**
     * Despite its name, defValue is the value stored under the isFirst key.
     */
    public static void setFirst(Context context, boolean defValue) {
        if (spFirst == null) {
            spFirst = context.getSharedPreferences(SP_First, Context.MODE_PRIVATE);
        }
        spFirst.edit().putBoolean(isFirst, defValue).commit();
    }

    /**
     * Returns defValue until setFirst has written something.
     */
    public static boolean getFirst(Context context, boolean defValue) {
        if (spFirst == null) {
            spFirst = context.getSharedPreferences(SP_First, Context.MODE_PRIVATE);
        }
        return spFirst.getBoolean(isFirst, defValue);
    }

    /**
     * Stores the given string as the login time, in the same file as the isFirst flag.
     */
    public static void saveLoginTime(Context context, String defValue) {
        if (spFirst == null) {
            spFirst = context.getSharedPreferences(SP_First, Context.MODE_PRIVATE);
        }
        spFirst.edit().putString(loginTime, defValue).commit();
    }

    public static String getLoginTime(Context context, String defValue) {
        if (spFirst == null) {
            spFirst = context.getSharedPreferences(SP_First, Context.MODE_PRIVATE);
        }
        return spFirst.getString(loginTime, defValue);
    }

    /**
     * defValue is the uid that gets written.
     */
    public static void setUid(Context context, String defValue) {
        if (spCommon == null) {
            spCommon = context.getSharedPreferences(SP_COMMON, Context.MODE_PRIVATE);
        }
        spCommon.edit().putString(mUID, defValue).commit();
    }

    public static String getUid(Context context, String defValue) {
        if (spCommon == null) {
            spCommon = context.getSharedPreferences(SP_COMMON, Context.MODE_PRIVATE);
        }
        return spCommon.getString(mUID, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        if (spCommon == null) {
            spCommon = context.getSharedPreferences(SP_COMMON, Context.MODE_PRIVATE);
        }
        spCommon.edit().putInt(key, value).commit();
    }

    /**
     * Returns 0 when the key is absent, so an absent key and a stored 0 look the same.
     */
    public static int getInt(Context context, String key) {
        if (spCommon == null) {
            spCommon = context.getSharedPreferences(SP_COMMON, Context.MODE_PRIVATE);
        }
        return spCommon.getInt(key, 0);
    }

    /**
     * Writes to the SP_COMMON file, so the same key given to putString reaches a different value.
     */
    public static void putCommonString(Context context, String key, String value) {
        if (spCommon == null) {
            spCommon = context.getSharedPreferences(SP_COMMON, Context.MODE_PRIVATE);
        }
        spCommon.edit().putString(key, value).commit();
    }

    public static String getCommonString(Context context, String key, String defValue) {
        if (spCommon == null) {
            spCommon = context.getSharedPreferences(SP_COMMON, Context.MODE_PRIVATE);
        }
        return spCommon.getString(key, defValue);
    }

    public static void putCommonBoolean(Context context, String key, boolean value) {
        if (spCommon == null) {
            spCommon = context.getSharedPreferences(SP_COMMON, Context.MODE_PRIVATE);
        }
        spCommon.edit().putBoolean(key, value).commit();
    }

    public static boolean getCommonBoolean(Context context, String key, boolean defValue) {
        if (spCommon == null) {
            spCommon = context.getSharedPreferences(SP_COMMON, Context.MODE_PRIVATE);
        }
        return spCommon.getBoolean(key, defValue);
    }

    /**
     * Writes to the same file as putInt, so the two are interchangeable for a given key.
     */
    public static void putCommonInt(Context context, String key, int value) {
        if (spCommon == null) {
            spCommon = context.getSharedPreferences(SP_COMMON, Context.MODE_PRIVATE);
        }
        spCommon.edit().putInt(key, value).commit();
    }

    public static int getCommonInt(Context context, String key, int defValue) {
        if (spCommon == null) {
            spCommon = context.getSharedPreferences(SP_COMMON, Context.MODE_PRIVATE);
        }
        return spCommon.getInt(key, defValue);
    }

    /**
     * The int code becomes a decimal string key; for example code 7 is stored under "7".
     */
    public static void setCode(Context context, int code, boolean defValue) {
        if (spBanner == null) {
            spBanner = context.getSharedPreferences(SP_BANNER, Context.MODE_PRIVATE);
        }
        spBanner.edit().putBoolean(code + "", defValue).commit();
    }

    public static boolean getCode(Context context, int code, boolean defValue) {
        if (spBanner == null) {
            spBanner = context.getSharedPreferences(SP_BANNER, Context.MODE_PRIVATE);
        }
        return spBanner.getBoolean(code + "", defValue);
    }

    /**
     * Removes every code flag set through setCode.
     */
    public static void clearBannerData(Context context) {
        if (spBanner == null) {
            spBanner = context.getSharedPreferences(SP_BANNER, Context.MODE_PRIVATE);
        }
        spBanner.edit().clear().commit();
    }

    /**
     * Boolean flags in the task file; they share that file with putTaskStr, so a key must not be
     * used with both types.
     */
    public static void putTask(Context context, String key, boolean value) {
        if (spTask == null) {
            spTask = context.getSharedPreferences(SP_TASK, Context.MODE_PRIVATE);
        }
        spTask.edit().putBoolean(key, value).commit();
    }

    public static boolean getTask(Context context, String key, boolean defValue) {
        if (spTask == null) {
            spTask = context.getSharedPreferences(SP_TASK, Context.MODE_PRIVATE);
        }
        return spTask.getBoolean(key, defValue);
    }

    public static void putTaskStr(Context context, String key, String value) {
        if (spTask == null) {
            spTask = context.getSharedPreferences(SP_TASK, Context.MODE_PRIVATE);
        }
        spTask.edit().putString(key, value).commit();
    }

    public static String getTaskStr(Context context, String key, String defValue) {
        if (spTask == null) {
            spTask = context.getSharedPreferences(SP_TASK, Context.MODE_PRIVATE);
        }
        return spTask.getString(key, defValue);
    }

    /**
     * Erases both the boolean and the string task entries.
     */
    public static void clearTask(Context context) {
        if (spTask == null) {
            spTask = context.getSharedPreferences(SP_TASK, Context.MODE_PRIVATE);
        }
        spTask.edit().clear().commit();
    }

    public static void putCaleandarStr(Context context, String key, String value) {
        if (spCaleandar == null) {
            spCaleandar = context.getSharedPreferences(SP_CALEANDAR, Context.MODE_PRIVATE);
        }
        spCaleandar.edit().putString(key, value).commit();
    }

    public static String getCaleandarStr(Context context, String key, String defValue) {
        if (spCaleandar == null) {
            spCaleandar = context.getSharedPreferences(SP_CALEANDAR, Context.MODE_PRIVATE);
        }
        return spCaleandar.getString(key, defValue);
    }

    /**
     * Removes every string written through putCaleandarStr.
     */
    public static void clearCleandar(Context context) {
        if (spCaleandar == null) {
            spCaleandar = context.getSharedPreferences(SP_CALEANDAR, Context.MODE_PRIVATE);
        }
        spCaleandar.edit().clear().commit();
    }


}
