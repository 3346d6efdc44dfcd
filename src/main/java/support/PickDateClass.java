/*
 * Helps with form input tied to one EditText and its Activity: date and time pickers write the
 * chosen value into the field as text and then hide the keyboard, while the empty and email checks
 * move focus and the keyboard to that field. Static helpers shift or reformat date strings and
 * return "" when parsing fails. getInstance makes a new object on each call, so each field needs
 * its own instance.
 */
package support;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PickDateClass {
    EditText pickDateEditText;
    Activity activity;
    public static String currDate;
    long startDate;
    String day, currMonth, month, currYear, outputDateStr;
    static String convertDate;

    public PickDateClass(EditText pickDateEditText, Activity activity) {
        this.pickDateEditText = pickDateEditText;
        this.activity = activity;
    }

    public static PickDateClass getInstance(EditText pickDateEditText, Activity activity) {
        return new PickDateClass(pickDateEditText, activity);
    }

    public void pickDate() {
        // The dialog opens on today's date by the device clock and time zone.
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is 0-based, so monthOfYear below 9 means months 1 to 9, which
                // need a leading zero; monthOfYear 10 with dayOfMonth 7 gives "11-07-" followed by
                // the year.
                if (dayOfMonth < 10 && monthOfYear < 9) {
                    pickDateEditText.setText("0" + (monthOfYear + 1) + "-0" + dayOfMonth + "-" + year);
                } else if (dayOfMonth < 10) {
                    pickDateEditText.setText((monthOfYear + 1) + "-0" + dayOfMonth + "-" + year);
                } else if (monthOfYear < 9) {
                    pickDateEditText.setText("0" + (monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
                } else {
                    pickDateEditText.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
                }
                hideKeyPad();
            }
        }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    public void pickTime() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                boolean isPM = (selectedHour >= 12);
                // Converts to a 12-hour clock: hour 0 shows as 12 AM, 12 as 12 PM and 15 with
                // minute 5 as "03:05 PM".
                pickDateEditText.setText(String.format("%02d:%02d %s", (selectedHour == 12 || selectedHour == 0) ? 12 : selectedHour % 12, selectedMinute, isPM ? "PM" : "AM"));
                hideKeyPad();
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }

    /**
     * Parses yyyy-MM-dd and adds one year; Calendar.add moves the 29th of February to the 28th
     * when the next year has no leap day, and any parse failure returns "".
     */
    public static String getNextYearDate(String serverDate) {
        String date = "";
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date today = sdf.parse(serverDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(today);
            cal.add(Calendar.YEAR, 1);
            date = sdf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Same as getNextYearDate but one year back, also returning "" when the input cannot be
     * parsed.
     */
    public static String getPreviousYearDate(String serverDate) {
        String date = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date today = sdf.parse(serverDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(today);
            cal.add(Calendar.YEAR, -1);
            date = sdf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Text that doesn't match inputPattern gives "".
     */
    public static String convertDate(String changeDate, String inputPattern, String outputPattern) {
        String convertDate = "";
        try {
            // An invalid pattern throws IllegalArgumentException, which is caught too and also
            // yields "".
            DateFormat inputFormat = new SimpleDateFormat(inputPattern);
            DateFormat outputFormat = new SimpleDateFormat(outputPattern);
            // parse reads from the start of the text and ignores anything left after a full match.
            Date date = inputFormat.parse(changeDate);
            convertDate = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertDate;

    }


    private void hideKeyPad() {
        try {
            // The focused view supplies the window token; with nothing focused the keyboard is
            // left as it is.
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Focuses the field given to the constructor, whichever field isEmpty or isValidEmailId was
     * checking.
     */
    public void requestFocus() {
        pickDateEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(pickDateEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    public boolean isEmpty(EditText editText) {
        // The text is trimmed first, so a field holding only spaces counts as empty.
        if (editText.getText().toString().trim().matches("")) {
            requestFocus();
            return true;
        } else
            return false;
    }

    public boolean isValidEmailId(EditText emailAddress) {
        // The text is not trimmed, so a leading or trailing space makes an address fail.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress.getText().toString()).matches()) {
            requestFocus();
            return false;
        } else
            return true;
    }

    public static void clearText(EditText editText) {
        editText.setText("");
    }

    public static void clearSpinner(Spinner spinner) {
        // Goes back to the first entry, which the spinner must have.
        spinner.setSelection(0);
    }
}
