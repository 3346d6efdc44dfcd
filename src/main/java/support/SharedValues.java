/*
 * Wraps one private SharedPreferences file named by R.string.PREF, with public static key names
 * for the values the app keeps. getInstance builds a new wrapper on every call, but all of them
 * open the same file, so a value saved through one is read by any other. Each save commits
 * synchronously, while clearShared removes every key with apply.
 */
package support;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydabex.sanskar.stosacademypune.R;

public class SharedValues {
    public Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor prefsEditor;

    //Constants
    public static String schoolId = "SchoolId";
    /**
     * Key names; each value is stored and read back under these exact texts.
     */
    public static String schoolName = "SchoolName";
    public static String branchId = "BranchId";
    public static String branchName = "BranchName";
    public static String studentId = "StudentId";
    public static String yearId = "YearId";
    public static String classDivision = "ClassDivision";
    public static String classId = "ClassId";
    public static String classname = "classname";
    public static String divisionname = "divisionname";
    public static String divisionId = "DivisionId";
    public static String password = "password";
    public static String firstTime = "firstTime";
    public static String tokenId = "RefreshedToken";
    public static String callWebservice = "callWebservice";
    public static String launchCount="launchCount";
    public static String NOTIFICATION_ID="NOTIFICATION_ID";
    public static String isFcmRegister = "isFcmRegister";
    public static String isDialogShow = "isDialogShow";
    public static String ABSEN = "ABSEN";
    public static String DIARY = "DIARY";
    public static String fragAlertCount = "fragAlertCount";
    public static String fragDiaryCount = "fragDiaryCount";
    public static String EVENT = "EVENT";
    public static String COMMENT = "COMMENT";
    public static String GALLERY = "GALLERY";
    public static String DAYCARE = "DAYCARE";
    public static String FEEDBACK = "FEEDBACK";
    public static String serverDate="serverDate";

    public SharedValues(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = context.getSharedPreferences(context.getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
    }

    public static SharedValues getInstance(Context context) {
        return new SharedValues(context);
    }

    public void saveData(String key, String value) {
        // Each save takes a fresh editor, and commit writes to disk before returning, blocking the
        // calling thread.
        prefsEditor = sharedPreferences.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    public String getData(String key) {
        // A key never saved reads as "".
        return sharedPreferences != null ? sharedPreferences.getString(key, "") : "";
    }

    public void saveBooleanData(String key, boolean value) {
        prefsEditor = sharedPreferences.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    public void saveIntData(String key, int value) {
        prefsEditor = sharedPreferences.edit();
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    public int getIntData(String key) {
        // A key never saved reads as 0.
        return sharedPreferences != null ? sharedPreferences.getInt(key, 0) : 0;
    }

    public boolean getBooleanData(String key) {
        // A key never saved reads as true.
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, true) : false;
    }

    public void clearShared() {
        // apply clears memory at once and writes to disk in the background, so a read right after
        // already sees no values.
        sharedPreferences.edit().clear().apply();
    }
}
