/*
 * Collects a person's name, birth date, gender and optional photo, then saves the person and
 * schedules a birthday reminder. onCreate starts loading an interstitial ad and binds the widgets
 * through initViews, which also preselects male. The camera button opens the gallery;
 * onActivityResult compresses the chosen image and previews it. The date field opens a picker that
 * rejects future dates. The add button counts toward an ad, validates the fields, sets a 9:00
 * alarm for ReminderBroadcastReceiver, inserts the row and returns its id under "key" with
 * RESULT_OK. The back button instead returns result code 4.
 */
package mivevo.myapplication.BirthDayReminder.Activity;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.mivevo.bdaynamephoto.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import mivevo.myapplication.BirthDayReminder.BroadcastReceiver.ReminderBroadcastReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AdEventListener;
import unnamed.AdLoadRequest;
import unnamed.AppUtils;
import unnamed.InterstitialAdManager;
import unnamed.PersonDatabaseHelper;
import unnamed.Person;
import unnamed.PreferenceHelper;

public class AddDetailsActivity extends AppCompatActivity {

    // ---------------------------------Variable Declaration for UI--------------------------

    public EditText edtName, edtDate;
    public Button btnAddItem;
    public RadioGroup rbGroup;
    public RadioButton rbFemale, rbMale;
    public CircularImageView pic;
    public ImageButton camera;
    public ImageView btnBack;
    public CardView card;
    public TextView txt_actionBar;

    public String gender = "", timeCapture;
    public Calendar today = Calendar.getInstance();
    public InterstitialAdManager mInterstitialAd;
    public PreferenceHelper preferenceHelper;
    /**
     * Built at field initialisation with this activity as its context, before onCreate runs.
     */
    public PersonDatabaseHelper db = new PersonDatabaseHelper(this);
    public Date date;
    /**
     * Filled from the form only when the add button passes validation, then inserted by addPerson.
     */
    public Person person = new Person();
    public Uri sourceUri;
    /**
     * "EMPTY" means no photo was picked. It is saved as the person's photo in that case, and
     * onActivityResult compares against it to decide whether to show the default image.
     */
    public String photopath = "EMPTY";
    /**
     * Request code that ties the gallery result in onActivityResult to the camera button's
     * startActivityForResult.
     */
    private static final int SELECT_PICTURE = 1;

    // -------------- Activity Override method For Camera -----------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The image is handled only for this request, a successful result and a non-null intent. A
        // cancelled pick leaves an earlier chosen photo in place.
        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK && data != null) {
            sourceUri = data.getData();
            try {
                // The gallery Uri is turned into a file, compressed, and the resulting path is
                // both shown and later stored with the person. A failure here leaves photopath
                // unchanged.
                photopath = AppUtils.compressImage(AppUtils.getFileFromUri(sourceUri, AddDetailsActivity.this), AddDetailsActivity.this);
                Glide.with(AddDetailsActivity.this).load(photopath).into(pic);
            } catch (Exception e) {
                System.out.println("FileNotFoundException");
                e.printStackTrace();
            }
        } else if (photopath.equalsIgnoreCase("EMPTY")) {
            Glide.with(AddDetailsActivity.this).load(R.drawable.profile_img).into(pic);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_details_activity);

        mInterstitialAd = new InterstitialAdManager(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_full));
        // Loaded early so an ad can be ready by the time showInterstitialAd reaches the interval.
        mInterstitialAd.loadAd(new AdLoadRequest.Builder().build());
        preferenceHelper = new PreferenceHelper(this);

        initViews();
        txt_actionBar.setText(getResources().getString(R.string.add_detail));

        // ------------ Back Button Click ---------------

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideSoftKeyboard();

                Intent i = new Intent(AddDetailsActivity.this, BirthDayMainActivity.class);
                // Leaves with result code 4 rather than RESULT_OK, so the caller can tell a back
                // press from a saved entry.
                setResult(4, i);
                finish();
            }
        });

        // ------------- onClick Camera Click to Choose Image -----------

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideSoftKeyboard();

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Lets the picked content Uri be read back when the result arrives.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, SELECT_PICTURE);
            }
        });
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();

                showDatePicker();

            }
        });

        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every add click, even when validation below fails, so failed attempts
                // also advance the ad counter.
                showInterstitialAd();
                hideSoftKeyboard();

                String name = edtName.getText().toString();
                String date = edtDate.getText().toString();
                String type = gender;

                // Checks run in order and show only the first failure. A name containing any
                // digit, such as "Ann2", is rejected before the emptiness checks.
                if (name.matches(".*[0-9]+.*")) {
                    edtName.setError(getResources().getString(R.string.name_validation));

                } else if (name.isEmpty()) {
                    edtName.setError(getResources().getString(R.string.enter_name));

                } else if (date.isEmpty()) {
                    edtDate.setError(getResources().getString(R.string.enter_date));

                } else if (type.isEmpty()) {
                    Toast.makeText(AddDetailsActivity.this, getResources().getString(R.string.select_gender), Toast.LENGTH_SHORT).show();
                } else {

                    person.setName(name);
                    person.setBirthDate(date);
                    person.setGender(type);
                    person.setPhoto(photopath);

                    // ----------- Wishing Time On  ------------

                    try {
                        Calendar calTodayTime = Calendar.getInstance();
                        Calendar calBirthday = Calendar.getInstance();
                        Calendar calToday = Calendar.getInstance();
                        // Parses the "d-M-yyyy" text written by the date picker. If parsing fails,
                        // no alarm is set, but the person is still added below.
                        AddDetailsActivity.this.date = new SimpleDateFormat("dd-MM-yyyy").parse(date);

                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                        calBirthday.setTime(AddDetailsActivity.this.date);
                        // The reminder uses the current year with the birthday's day and month at
                        // exactly 9:00:00. Birth dates are never in the future, so only the month
                        // and day matter here.
                        calTodayTime.set(Calendar.DAY_OF_MONTH, calBirthday.get(Calendar.DAY_OF_MONTH));
                        calTodayTime.set(Calendar.MONTH, calBirthday.get(Calendar.MONTH));
                        calTodayTime.set(Calendar.HOUR_OF_DAY, 9);
                        calTodayTime.set(Calendar.MINUTE, 0);
                        calTodayTime.set(Calendar.SECOND, 0);

                        timeCapture = "09 : 00 AM";

                        person.setTodayMinute(getResources().getString(R.string.Today) + ", " + timeCapture);
                        db.updateTodayMinute(person, person.getId());

                        // Example: if today is in June and the birthday is in March, this year's
                        // March 9:00 has passed, so the alarm moves to March of next year. A
                        // birthday later this year stays in the current year.
                        if (calToday.after(calTodayTime)) {
                            // If the reminder time has already passed, schedule it for next year
                            Log.d("add", " added a next year ");

                            calTodayTime.add(Calendar.YEAR, 1);
                        }

                        Intent newintent = new Intent(AddDetailsActivity.this, ReminderBroadcastReceiver.class);
                        // The receiver gets the "Today" marker and the person's name as extras.
                        newintent.putExtra("Today", "Today");
                        newintent.putExtra("name", name);
                        // The request code comes from the current time, so PendingIntents from
                        // different saves normally stay separate instead of one being updated over
                        // another.
                        PendingIntent alarmsender = PendingIntent.getBroadcast(AddDetailsActivity.this, (int) System.currentTimeMillis(),
                                newintent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // A one-shot wake-up alarm at the computed wall-clock time. Nothing here
                        // sets it to repeat.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calTodayTime.getTimeInMillis(), alarmsender);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The inserted row id is handed back to the caller as the long extra "key".
                    long rowId = db.addPerson(person);
                    Log.d("getting key", " kkkkkk " + rowId);

                    Intent intent = new Intent();
                    intent.putExtra("key", rowId);

                    setResult(RESULT_OK, intent);

                    finish();

                }
            }
        });
    }

    // ---------------- Initialize views -----------------

    public void initViews() {

        edtName = (EditText) findViewById(R.id.edtName);
        edtName.requestFocus();
        AppUtils.prepare(this);
        edtDate = (EditText) findViewById(R.id.edtDate);
        rbGroup = (RadioGroup) findViewById(R.id.rbgroup);
        rbFemale = (RadioButton) findViewById(R.id.rbfemale);
        rbMale = (RadioButton) findViewById(R.id.rbmale);
        // Male is checked and stored up front, so a user who never touches the radio group saves
        // as male.
        rbGroup.check(R.id.rbmale);
        gender = getResources().getString(R.string.male);
        btnAddItem = (Button) findViewById(R.id.btn_add_item);
        camera = (ImageButton) findViewById(R.id.camera);
        pic = (CircularImageView) findViewById(R.id.pic);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        card = (CardView) findViewById(R.id.card_detail);
        txt_actionBar = (TextView) findViewById(R.id.txt_actionBar);

    }

    //-----------Select Gender Using Radio Button---------

    public void onRadiobuttonClick(View view) {
        // gender changes only when the clicked button ends up checked. Clicks on views with other
        // ids leave it unchanged.
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.rbmale:
                if (checked) {
                    gender = getResources().getString(R.string.male);
                }
                break;
            case R.id.rbfemale:
                if (checked) {
                    gender = getResources().getString(R.string.female);

                }
                break;
        }
    }

    //------------Show Date Picker------------

    public int mYear, mMonth, mDay;
    public String pickedDateText;

    /**
     * The picker opens on the date held by the Calendar created with the activity, not on any
     * earlier pick.
     */
    public void showDatePicker() {
        // Get current year, month and day.
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH);
        mDay = today.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dp = new DatePickerDialog(this, R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                {
                    //-----------Check Validation for Past and current year for month and day------------

                    if (month > mMonth && year >= mYear || day > mDay && month == mMonth && year >= mYear) {
                        Toast.makeText(AddDetailsActivity.this, getResources().getString(R.string.date_validation), Toast.LENGTH_SHORT).show();
                    } else {

                        // The month is shifted to 1-based and no zero-padding is added, so 5 March
                        // gives "5-3-yyyy". The lenient dd-MM-yyyy parse still reads it.
                        pickedDateText = day + "-" + (month + 1) + "-" + year;

                        Calendar calendar = Calendar.getInstance();
                        Calendar current = Calendar.getInstance();

                        Date pickedDate = null;
                        try {
                            pickedDate = new SimpleDateFormat("dd-MM-yyyy").parse(pickedDateText);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.setTime(pickedDate);


                        //-------------Check Validation for Current Date Compare with Selected Date--------------

                        if (calendar.getTime().after(current.getTime())) {

                            Toast.makeText(AddDetailsActivity.this, getResources().getString(R.string.date_validation), Toast.LENGTH_SHORT).show();
                        } else {
                            edtDate.setText(pickedDateText);
                        }
                    }

                }
            }
        }, mYear, mMonth, mDay);

        // Also blocks future dates in the picker UI itself, alongside the checks in the listener.
        dp.getDatePicker().setMaxDate(System.currentTimeMillis());

        dp.show();

    }

    // -------------- Hide Keyboard --------------------

    public final void hideSoftKeyboard() {
        try {
            // The keyboard is hidden through the focused view's window token. With no focused view
            // nothing happens, and any exception is swallowed.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //  Hide Keyboard when ActivityPause
        hideSoftKeyboard();
    }

    public void showInterstitialAd() {
        try {
            // adCnt counts add clicks. When it equals AD_INTERVAL, an ad is shown if loaded and
            // the count resets to 0; otherwise it is increased by one. An ad chance therefore
            // comes every AD_INTERVAL + 1 clicks, so an interval of 3 gives every fourth click.
            if (preferenceHelper.getInt("adCnt", 0) == AppUtils.AD_INTERVAL) {
                //show interstitial
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                // The listener is attached only on the interval click. Closing the ad starts
                // loading the next one so it can be ready for the next interval.
                mInterstitialAd.setAdListener(new AdEventListener() {
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        mInterstitialAd.loadAd(new AdLoadRequest.Builder().build());
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        super.onAdFailedToLoad();
                    }
                });
                // The count resets even when no ad was loaded, so that chance is skipped until the
                // next full interval.
                preferenceHelper.putInt("adCnt", 0);
            } else {
                preferenceHelper.putInt("adCnt", preferenceHelper.getInt("adCnt", 0) + 1);
            }
        } catch (Exception e) {
        }
    }

}
