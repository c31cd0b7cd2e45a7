/*
 * Edits a title and a date that arrive as the intent extras "dday_title" and "dday_date", and
 * hands them back as an activity result. onCreateView reads the extras and converts the stored
 * "yyyy.MM.dd" date into a locale day-month-year pattern. onViewCreated then fills the views and
 * wires the buttons. Tapping the date opens a picker whose listener rewrites mDate in locale form.
 * Save parses mDate back to "yyyy.MM.dd", puts title, date and index into the result and finishes
 * the activity. The two formats and mDate are shared state, so onCreateView must have run before a
 * date is picked or saved.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.picker.app.SeslDatePickerDialog;
import androidx.picker.widget.SeslDatePicker;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class D_DayFragment extends BaseFragment {
    private static final String TAG = D_DayFragment.class.getSimpleName();
    /**
     * Holds the same value as Calendar.MONDAY.
     */
    private static final int MON = 2;
    /**
     * Title length limit in characters, used by the watcher truncation, the warning text and
     * lengthFilter.
     */
    private static int DDAY_TITLE_MAX_LENGTH = 10;
    private View mInflaterView;
    private EditText mTitleTextView;
    private TextView mDateBtn;
    /**
     * Once converted in onCreateView, mDate is in localeDateFormat's pattern; the picker
     * overwrites it in that form and the save handler parses it with that format.
     */
    private String mTitle, mDate;
    private LargeSizeTextView mCancelButton;
    private LargeSizeTextView mSaveButton;
    /**
     * Storage format "yyyy.MM.dd", used to read the incoming extra and to write the outgoing one.
     */
    SimpleDateFormat resultDateFormat;
    /**
     * Display format from the locale's best pattern for the skeleton "dd.MM.yyyy", so field order
     * and separators follow the locale.
     */
    SimpleDateFormat localeDateFormat;
    private int index;
    private Toast mToast = null;
    public D_DayFragment() {

    }


    /*  set Calender text */
    public void setDateBtnText(String txt) {
        mDateBtn.setText(txt);
    }
    /*  set Title text */
    public void setTitle(String txt) {
        mTitleTextView.setText(txt);
    }
    /*  get CalenderView selected Date */
    public String getCalenderDate() {
        return mDateBtn.getText().toString();
    }
    /*  get EditText view text */
    public String getEditViewText() {
        return mTitleTextView.getText().toString();
    }

    private void setTitleDateText(final String title, final String date) {

        setTitle(title);
        setDateBtnText(date);


    }
    private void setDateButtonClickListener(final TextView dateBtn) {
        dateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WFLog.d(TAG,"setDateButtonClickListener");
                // Hides the soft keyboard opened for the title field before the picker dialog is
                // shown.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                popupCalenderView();
            }
        });


    }
    /*  set PopupCalenderView */
    private void popupCalenderView() {
        // The picker always opens on today's date, not on the date currently shown on the button.
        final Calendar mCal = Calendar.getInstance();
        int year = mCal.get(Calendar.YEAR);
        int month = mCal.get(Calendar.MONTH);
        int dayOfMonth = mCal.get(Calendar.DAY_OF_MONTH);
        SeslDatePickerDialog dialog =
                new SeslDatePickerDialog(getContext(),
                        R.style.MyDatePickerDialogStyle,
                        mDatePickerSetListener,
                        year, month, dayOfMonth);
        // Anchored to the bottom and not dismissed by outside touches, so only its own buttons
        // close it.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(false);
        final SeslDatePicker picker = dialog.getDatePicker();
        // 2 is Calendar.MONDAY, so weeks in the picker start on Monday.
        picker.setFirstDayOfWeek(2);
        dialog.show();
        // The buttons are looked up only after show(), and both get d_day_date_buttons_color.
        final Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        final Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        int colorPrimary = ContextCompat.getColor(requireContext(), R.color.d_day_date_buttons_color);
        okButton.setTextColor(colorPrimary);
        cancelButton.setTextColor(colorPrimary);
    }

    private SeslDatePickerDialog.OnDateSetListener mDatePickerSetListener =
            new SeslDatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(SeslDatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // Date(int,int,int) takes years since 1900 and a zero-based month, so picking
                    // 5 January 2024 arrives as (2024, 0, 5) and becomes new Date(124, 0, 5).
                    Date date = new Date((year - 1900), monthOfYear, dayOfMonth);
                    // Kept in locale form so the save handler can parse it back with the same
                    // format that produced it.
                    mDate = localeDateFormat.format(date);
                    setDateBtnText(mDate);
                }
            };

    private void setDDayOkClickListener(final LargeSizeTextView okbutton) {
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WFLog.d(TAG,"mSaveButton.setOnClickListener");
                String title = getEditViewText();
                if(title != null) {
                    WFLog.d(TAG,"title" + title);
                }
                String result = null;
                try {
                    // Converts the displayed date back to storage form; with a dd.MM.yyyy pattern,
                    // "05.01.2024" becomes "2024.01.05". On ParseException, result stays null and
                    // null is put into "dday_date".
                    result = resultDateFormat.format(localeDateFormat.parse(mDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    WFLog.d(TAG,"d_day" + result);
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("dday_title",title);
                resultIntent.putExtra("dday_date",result);
                // index goes back exactly as read from the launching intent, 0 if that extra was
                // absent.
                resultIntent.putExtra("index",index);
                getActivity().setResult(Activity.RESULT_OK,resultIntent);
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater aInflater, final ViewGroup aContainer, final Bundle aSavedInstanceState) {
        mInflaterView = aInflater.inflate(R.layout.wf_d_day_layout, aContainer, false);

        // Resize mode lets the layout shrink above the soft keyboard while the title is edited.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mTitleTextView = mInflaterView.findViewById(R.id.edit_text);
        mDateBtn = mInflaterView.findViewById(R.id.date_btn);

        Intent intent = getActivity().getIntent();
        mTitle = intent.getStringExtra("dday_title");

        mDate = intent.getStringExtra("dday_date");

        resultDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        localeDateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd.MM.yyyy"));
        try {
            // Turns the incoming "yyyy.MM.dd" string into locale form; if parsing fails, only a
            // stack trace is printed and mDate keeps the raw extra.
            mDate = localeDateFormat.format(resultDateFormat.parse(mDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        index = intent.getIntExtra("index",0);

        initActionBar(getContext().getString(R.string.watchface_dday_counter));
        return  mInflaterView;
    }

    @Override
    public void onViewCreated(final View aView, final Bundle aSavedInstanceState) {
        super.onViewCreated(aView, aSavedInstanceState);

        setBottomButton(0);
        setExtendedAppBarEnabled(false);

        setTitleDateText(mTitle,mDate);

        setDateButtonClickListener(mDateBtn);

        mCancelButton = getCancelButton();
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        mSaveButton = getSaveButton();
        setDDayOkClickListener(mSaveButton);

        mTitleTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Whitespace-only titles count as empty: save is disabled and dimmed to half
                // opacity until a visible character is entered.
                if (mTitleTextView.getText().toString().trim().length() == 0) {
                    mSaveButton.setEnabled(false);
                    mSaveButton.setAlpha(0.5f);
                } else {
                    mSaveButton.setEnabled(true);
                    mSaveButton.setAlpha(1.0f);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                 // Typing an 11th character cuts the text to its first 10 characters, moves the
                 // cursor to the end and shows the warning with 10 filled in. The setText call
                 // re-enters this watcher, but length 10 no longer passes the check, so it does
                 // not repeat.
                 if(editable.length()> DDAY_TITLE_MAX_LENGTH){
                    mTitleTextView.setText(editable.toString().substring(0, DDAY_TITLE_MAX_LENGTH));
                    mTitleTextView.setSelection(mTitleTextView.getText().length());
                     WatchfaceUtils.showMessage(getActivity(), String.format(getContext().getString(R.string.maximum_size_warning_lock_gear), DDAY_TITLE_MAX_LENGTH));
                }
            }
        });
    }




    /**
     * LengthFilter.filter returns null when the edit fits in 10 characters and the kept part
     * otherwise. A non-null result shows a toast, reusing one Toast across repeated overflows; an
     * edit that fits drops that instance.
     */
    public InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(DDAY_TITLE_MAX_LENGTH) {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence res = super.filter(source, start, end, dest, dstart, dend);
            if (res != null) {
                if (mToast == null) {
                    mToast = Toast.makeText(getContext(), " ", Toast.LENGTH_SHORT);
                }
                mToast.setText(String.format(getContext().getString(R.string.maximum_size_warning_lock_gear), DDAY_TITLE_MAX_LENGTH));
                mToast.show();
            } else {
                mToast = null;
            }
            return res;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
