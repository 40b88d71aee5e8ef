// Stand-in for the base framework's preferences helper: flags, the signed-in user (Java serialization, Base64) and string lists (JSON).
package com.wt.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesUtils {
    private static final String KEY_USER = "CurrentUserInfo";
    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return sPrefs.getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).commit();
    }

    /** The stored user, or null when logged out. */
    public static Object getCurrentUserInfo() {
        String data = sPrefs.getString(KEY_USER, null);
        if (data == null) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT))).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void setCurrentUserInfo(Object user) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(user);
            out.close();
            sPrefs.edit().putString(KEY_USER, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void clearCurrentUserInfo() {
        sPrefs.edit().remove(KEY_USER).commit();
    }

    /** Never null; an unknown key gives an empty list. */
    public static List<String> getStringArray(String key) {
        List<String> list = new Gson().fromJson(sPrefs.getString(key, "[]"), new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    public static void setStringArray(String key, List<String> list) {
        sPrefs.edit().putString(key, new Gson().toJson(list)).commit();
    }
}
