/*
 * Shows one person's saved birthday details, read from the launching intent's "name", "date",
 * "id", "image", "position" and "positionview" extras. From the "dd-MM-yyyy" date it works out the
 * age the person turns next, a day-and-month text and a zodiac sign. onCreate binds the views,
 * fills them and wires three buttons: back returns RESULT_OK, edit opens EditDetailsActivity with
 * request code 4, and reminder opens NotificationActivity with the id, date and name. When the
 * edit screen comes back, onActivityResult passes its result up and closes this screen, so the
 * caller sees the edit outcome directly.
 */
package mivevo.myapplication.BirthDayReminder.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.mivevo.bdaynamephoto.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PersonDetailsActivity extends AppCompatActivity {
    public ImageView backBtn;
    public TextView personNameTxt, personDateTxt, friendZodiacTxt, actionBarTitle, todayBirthTxt;
    public Button reminderBtn;
    /**
     * dateofBirth holds the raw "dd-MM-yyyy" extra, and ageStr and dayMonthStr are derived from it
     * in onCreate; dayMonthStr stays null if that date cannot be parsed.
     */
    public String personName, dateofBirth, ageStr, dayMonthStr, profileImage;
    public com.mikhaellopez.circularimageview.CircularImageView profileImg;
    public ImageView giftBoxImg, starIv;
    /**
     * pos and posView are not read here; they are only forwarded unchanged to the edit screen.
     */
    public int idPerson, pos, posView;
    /**
     * Null when the date extra fails to parse, in which case onCreate skips setting the zodiac
     * text.
     */
    public Date birthDate;
    public ImageButton editBtn;

    /**
     * Maps a "dd-MMMM-yyyy" date (full month name in the default locale, as onCreate produces it)
     * to a zodiac string resource by testing each sign's month and day range in turn; returns the
     * empty string when the text cannot be parsed.
     */
    public String getZodiacSign(String dateTxt) {
        String zodiac = "";
        Date date;
        try {

            date = new SimpleDateFormat("dd-MMMM-yyyy").parse(dateTxt);

            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // Calendar.MONTH is zero-based, which is why the branches compare against the Calendar
            // constants and not 1 to 12. For 15-August-1990, month is AUGUST and day is 15, so the
            // Leo branch (July 23 to August 22) matches.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            if ((month == Calendar.JANUARY && day >= 20) || (month == Calendar.FEBRUARY && day <= 18)) {
                zodiac = getResources().getString(R.string.Aquarius);
            } else if ((month == Calendar.FEBRUARY && day >= 19) || (month == Calendar.MARCH && day <= 20)) {
                zodiac = getResources().getString(R.string.Pisces);
            } else if ((month == Calendar.MARCH && day >= 21) || (month == Calendar.APRIL && day <= 19)) {
                zodiac = getResources().getString(R.string.Aries);
            } else if ((month == Calendar.APRIL && day >= 20) || (month == Calendar.MAY && day <= 20)) {
                zodiac = getResources().getString(R.string.Taurus);
            } else if ((month == Calendar.MAY && day >= 21) || (month == Calendar.JUNE && day <= 20)) {
                zodiac = getResources().getString(R.string.Gemini);
            } else if ((month == Calendar.JUNE && day >= 21) || (month == Calendar.JULY && day <= 22)) {
                zodiac = getResources().getString(R.string.Cancer);
            } else if ((month == Calendar.JULY && day >= 23) || (month == Calendar.AUGUST && day <= 22)) {
                zodiac = getResources().getString(R.string.Leo);
            } else if ((month == Calendar.AUGUST && day >= 23) || (month == Calendar.SEPTEMBER && day <= 22)) {
                zodiac = getResources().getString(R.string.Virgo);
            } else if ((month == Calendar.SEPTEMBER && day >= 23) || (month == Calendar.OCTOBER && day <= 22)) {
                zodiac = getResources().getString(R.string.Libra);
            } else if ((month == Calendar.OCTOBER && day >= 23) || (month == Calendar.NOVEMBER && day <= 21)) {
                zodiac = getResources().getString(R.string.Scorpio);
            } else if ((month == Calendar.NOVEMBER && day >= 22) || (month == Calendar.DECEMBER && day <= 21)) {
                zodiac = getResources().getString(R.string.Sagittarius);
            } else if ((month == Calendar.DECEMBER && day >= 22) || (month == Calendar.JANUARY && day <= 19)) {
                // Capricorn spans the year boundary, so it is tested last with both its December
                // and January halves; checked month by month, every day of the year falls into
                // exactly one branch.
                zodiac = getResources().getString(R.string.Capricorn);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return zodiac;
    }

    //bind all id's
    public void bindViews() {
        // Must run after setContentView, because findViewById looks these ids up in the inflated
        // persondetails_activity layout; every view field that onCreate uses later is assigned
        // here.
        personNameTxt = (TextView) findViewById(R.id.txtname_detail);
        personDateTxt = (TextView) findViewById(R.id.txtdate_detail);
        friendZodiacTxt = (TextView) findViewById(R.id.txtzodiac_detail);
        reminderBtn = (Button) findViewById(R.id.btn_reminder);
        editBtn = (ImageButton) findViewById(R.id.edit_btn);
        profileImg = (com.mikhaellopez.circularimageview.CircularImageView) findViewById(R.id.profile);
        giftBoxImg = (ImageView) findViewById(R.id.img_gift_box);
        starIv = (ImageView) findViewById(R.id.starimg);
        actionBarTitle = (TextView) findViewById(R.id.txt_actionBar);
        todayBirthTxt = (TextView) findViewById(R.id.todayBornTxt);
        backBtn = (ImageView) findViewById(R.id.btnBack);
    }

    //get age
    public int getAge(String dob) {

        // Returns the age the person turns at their next birthday, or 0 when the birth date equals
        // today's date including the year or cannot be parsed; onCreate treats 0 as "born today".
        int age = 0;

        try {

            Date date1 = new SimpleDateFormat("dd-MM-yyyy").parse(dob);
            Calendar today = Calendar.getInstance();
            Calendar dob1 = Calendar.getInstance();
            dob1.set(Calendar.MONTH,dob1.get(Calendar.MONTH));
            dob1.set(Calendar.DAY_OF_MONTH, dob1.get(Calendar.DAY_OF_MONTH));
            dob1.set(Calendar.YEAR, dob1.get(Calendar.YEAR));
            // setTime replaces every field set just above, so dob1 ends up holding exactly the
            // parsed birth date.
            dob1.setTime(date1);
            if (dob1.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) &&
                    dob1.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                    dob1.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {

                Log.d("Today", " today your born day");
            } else {
                // The year difference is the age reached on this year's birthday; if that birthday
                // is already behind today (an earlier month, or the same month and an earlier
                // day), one more year is added. Example: born 10-03-1990 and today 20-05-2024
                // gives 34, then March is before May so the result is 35, the age at the next
                // birthday in 2025. On the birthday itself the day test is not strictly less, so
                // the result stays the age turned today.
                age = today.get(Calendar.YEAR) - dob1.get(Calendar.YEAR);

                int todayMonth = today.get(Calendar.MONTH);
                int dobMonth = dob1.get(Calendar.MONTH);
                if (dobMonth < todayMonth) {
                    age++;
                }
                if (todayMonth == dobMonth) {

                    int todayDate = today.get(Calendar.DAY_OF_MONTH);
                    int dobDate = dob1.get(Calendar.DAY_OF_MONTH);
                    if (dobDate < todayDate) {
                        age++;
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return age;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persondetails_activity);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend outside the screen's usual bounds, such as
        // under the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        bindViews();
        actionBarTitle.setText(getResources().getString(R.string.person_detail));
        //get name
        personName = getIntent().getStringExtra("name");
        personNameTxt.setText(personName);
        //get date
        personDateTxt.setText(getIntent().getStringExtra("date"));
        dateofBirth = getIntent().getStringExtra("date");
        //get id
        idPerson = getIntent().getIntExtra("id", 0);

        profileImage = getIntent().getStringExtra("image");

        pos = getIntent().getIntExtra("position", 0);
        posView = getIntent().getIntExtra("positionview", 0);

// Back to main displayed activity
        backBtn.setOnClickListener(view -> {
            // The result intent carries no extras; the caller learns only RESULT_OK when the user
            // leaves through back.
            Intent intent = new Intent(PersonDetailsActivity.this, BirthDayMainActivity.class);
            PersonDetailsActivity.this.setResult(RESULT_OK, intent);
            finish();
        });

        //set image
        Glide.with(this).load(profileImage).into(profileImg);
        // The value "EMPTY" (in any case) marks a person with no photo; the second Glide load into
        // the same view replaces the first request with the bundled placeholder image.
        if (profileImage.equalsIgnoreCase("EMPTY")) {
            Glide.with(this).load(R.drawable.profile_img).into(profileImg);

        }
        try {

            // A parse failure leaves birthDate and dayMonthStr null, and the zodiac step below
            // checks birthDate for that.
            birthDate = new SimpleDateFormat("dd-MM-yyyy").parse(dateofBirth);
            // With an English locale, 05-03-1990 becomes "05,March", which is the day-and-month
            // part of the age line.
            dayMonthStr = new SimpleDateFormat("dd,MMMM").format(birthDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        ageStr = String.valueOf(getAge(dateofBirth));

        // getAge returns 0 only for a birth date equal to today or one it cannot parse, so that
        // case shows the born-today text in place of "turn N on day,month".
        if (ageStr.equalsIgnoreCase("0")) {
            todayBirthTxt.setText(getResources().getString(R.string.todayBorn));
        } else {
            todayBirthTxt.setText(getResources().getString(R.string.turn) + " " + ageStr + " " + getResources().getString(R.string.on) + " " + dayMonthStr);
        }


        // Reformatting with the full month name produces exactly the pattern getZodiacSign parses,
        // and both steps use the same default locale.
        SimpleDateFormat birthdayFormat = new SimpleDateFormat("dd-MMMM-yyyy");

        String birthday = birthDate == null ? null : birthdayFormat.format(birthDate);

        if (birthday != null) {
            friendZodiacTxt.setText(getZodiacSign(birthday));
        }
        editBtn.setOnClickListener(view -> {


            Intent editIntent = new Intent(PersonDetailsActivity.this, EditDetailsActivity.class);
            editIntent.putExtra("itemId", idPerson);
            editIntent.putExtra("name", personName);
            editIntent.putExtra("birthdate", dateofBirth);
            editIntent.putExtra("image", profileImage);
            editIntent.putExtra("position", pos);
            editIntent.putExtra("positionview", posView);
            // Request code 4 is the one onActivityResult checks before forwarding the edit
            // screen's result.
            startActivityForResult(editIntent, 4);

        });
        reminderBtn.setOnClickListener(v -> {
            // NotificationActivity gets the raw "dd-MM-yyyy" date under "birthdate", the same form
            // the edit screen receives.
            Intent reminderIntent = new Intent(PersonDetailsActivity.this, NotificationActivity.class);
            reminderIntent.putExtra("id", idPerson);
            reminderIntent.putExtra("birthdate", dateofBirth);
            reminderIntent.putExtra("name", personName);
            startActivity(reminderIntent);

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the edit screen's result code and extras on to whoever opened this screen and then closes.
        // This screen is never left showing the details from before the edit.
        if (requestCode == 4) {
            setResult(resultCode, data);
            finish();
        }

    }
}
