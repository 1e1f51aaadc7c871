/*
 * Lets the user edit or delete one stored person's birthday record. onCreate reads the record's
 * id, name, birthdate, image path and list positions from the launching intent, and reads the
 * gender from the database helper. It then fills the form and attaches the listeners. Saving
 * checks name, date and gender, writes an updated Person through dbHelper and finishes with result
 * 2. Deleting, once confirmed, removes the row, cancels its reminder alarms and finishes with
 * result 3. The fields birthdate, gender and imagePath are shared state: the date picker, radio
 * clicks and image picker rewrite them, and the save handler reads them.
 */
package mivevo.myapplication.BirthDayReminder.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.bumptech.glide.request.RequestOptions;
import com.mivevo.bdaynamephoto.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mivevo.myapplication.BirthDayReminder.BroadcastReceiver.ReminderBroadcastReceiver;
import unnamed.AdEventListener;
import unnamed.AdLoadRequest;
import unnamed.AppUtils;
import unnamed.InterstitialAdManager;
import unnamed.Person;
import unnamed.PersonDatabaseHelper;
import unnamed.PreferenceHelper;

public class EditDetailsActivity extends AppCompatActivity {

    /**
     * Created when the activity object is constructed, so it already exists when onCreate and
     * every listener use it.
     */
    public PersonDatabaseHelper dbHelper = new PersonDatabaseHelper(this);
    public CardView detailCard;
    public EditText nameInput, dateInput;
    public RadioGroup genderGroup;
    public RadioButton maleRadio, femaleRadio;
    public Button deleteButton, saveButton;
    public ImageView backButton;
    public TextView titleText;
    /**
     * birthdate is "dd-MM-yyyy" text from the intent or the picker. gender starts from the
     * database and changes on radio clicks. An imagePath of "EMPTY" means no photo, and the
     * placeholder drawable is shown instead.
     */
    public String birthdate, gender, imagePath, name;
    /**
     * itemId is the database key and also the base for this person's alarm request codes.
     */
    public int itemId, position;
    public Person person = new Person();
    public CircularImageView profileImage;
    public ImageButton cameraButton;
    public Uri imageUri;
    /**
     * Taken from the intent and passed back unchanged in the delete result.
     */
    public int positionView;

    //date picker elements
    public Calendar calendar = Calendar.getInstance();
    /**
     * month is zero-based, as Calendar and DatePickerDialog use it.
     */
    public int day, month, year;
    public PreferenceHelper sharedPrefs;
    public InterstitialAdManager interstitialAd;

    /**
     * The window token comes from the focused view, so nothing is hidden when no view has focus.
     */
    public final void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the keyboard whenever the screen leaves the foreground, for example when the
        // gallery picker opens.
        hideSoftKeyboard();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    public void findViews() {
        nameInput = findViewById(R.id.edtname_edit);
        dateInput = findViewById(R.id.edtdate_edit);
        maleRadio = findViewById(R.id.rbmale_edit);
        // setSelected only sets the view's selected state and does not check the button. The
        // checked button is chosen later in onCreate from the stored gender.
        maleRadio.setSelected(true);
        femaleRadio = findViewById(R.id.rbfemale_edit);
        deleteButton = findViewById(R.id.deleteBtn);
        saveButton = findViewById(R.id.saveBtn);
        genderGroup = findViewById(R.id.rbgroup_edit);
        profileImage = findViewById(R.id.pic_edit);
        cameraButton = findViewById(R.id.camera_edit);
        backButton = findViewById(R.id.btnBack);
        titleText = findViewById(R.id.txt_actionBar);
        detailCard = findViewById(R.id.card_detail2);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_details_activity);
        // Loading starts here so that an ad can already be loaded when maybeShowAd checks isLoaded
        // on a save.
        interstitialAd = new InterstitialAdManager(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full));
        interstitialAd.loadAd(new AdLoadRequest.Builder().build());
        sharedPrefs = new PreferenceHelper(this);

        findViews();

        titleText.setText(getResources().getString(R.string.edit_detail));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Returns code 2, the same code a successful save uses.
                setResult(2, intent);
                finish();
            }
        });
        // The int extras fall back to 0 when the extra is missing.
        itemId = getIntent().getIntExtra("itemId", 0);
        name = getIntent().getStringExtra("name");
        nameInput.setText(name);
        nameInput.setSelection(nameInput.getText().length());       // set cursor position at the end of name
        birthdate = getIntent().getStringExtra("birthdate");
        dateInput.setText(birthdate);
        imagePath = getIntent().getStringExtra("image");
        position= getIntent().getIntExtra("position",0);
        positionView = getIntent().getIntExtra("positionview",0);

        // Only the gender is taken from this database record. Name, date and photo come from the
        // intent extras.
        person = dbHelper.getPersonSummary(itemId);

        Glide.with(this)
                .load(imagePath)
                .apply(new RequestOptions())
                .into(profileImage);
        // For "EMPTY", a second Glide request on the same ImageView replaces the first and shows
        // the placeholder.
        if (imagePath.equalsIgnoreCase("EMPTY")) {
            Glide.with(this)
                    .load(R.drawable.profile_img)
                    .apply(new RequestOptions())
                    .into(profileImage);
        }

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hide the virtual keyboard
                hideKeyboard(EditDetailsActivity.this);
                //open the gallery to choose a photo
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Request code 2 is the value onActivityResult checks before it takes the picked
                // image.
                EditDetailsActivity.this.startActivityForResult(intent, 2);
            }
        });


        gender = person.getGender();
        // The comparison ignores case, and any value other than "female", including an empty one,
        // checks the male button.
        if (gender.equalsIgnoreCase("female")) {
            genderGroup.check(R.id.rbfemale_edit);
        } else {
            genderGroup.check(R.id.rbmale_edit);
        }

        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //hide the virtual keyboard
                hideKeyboard(EditDetailsActivity.this);
                //show calender to select date
                showDatePicker();
            }
        });
        // Delete button click listener
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //hide virtual keyboard
                hideKeyboard(EditDetailsActivity.this);
                //Show dialog wit confirm delete message
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditDetailsActivity.this, R.style.AlertDialogDanger);
                alertDialog.setMessage(R.string.alert_deleteMsg);
                // The dialog cannot be dismissed by tapping outside it, so one of the two buttons
                // must be pressed.
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // For itemId 7, the loop below cancels request codes 69 through 73, that
                        // is 7 * 10 plus each option from -1 to 3.
                        dbHelper.deletePerson(itemId);
                        // The person's reminder alarms go too, one for each option index (-1 to 3).
                        for (int option = -1; option < 4; option++)
                            ReminderBroadcastReceiver.cancelAlarm(EditDetailsActivity.this, itemId * 10 + option);
                        // The result carries the list position, the id and positionview so the
                        // caller can remove the deleted entry.
                        Intent intent = new Intent(EditDetailsActivity.this,BirthDayMainActivity.class);
                        intent.putExtra("positionN",position);
                        intent.putExtra("idd",itemId);
                        intent.putExtra("positionview",getPositionView(EditDetailsActivity.this));
                        setResult(3,intent);
                        finish();
                    }
                });
                alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                AlertDialog alert = alertDialog.create();
                alert.show();
            }
        });
        // Save button click listener
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad counter advances on every save tap, even one that then fails validation.
                maybeShowAd();
                //hide keyboard on saving changes
                hideKeyboard(EditDetailsActivity.this);
                String name = nameInput.getText().toString();
                String date = dateInput.getText().toString();
                //validation to check error
                if (name.matches(".*[0-9]+.*")) {
                    nameInput.setError(getResources().getString(R.string.name_validation));
                } else if (name.isEmpty()) {
                    nameInput.setError(getResources().getString(R.string.enter_name));
                } else {
                    if (date.isEmpty()) {
                        dateInput.setError(getResources().getString(R.string.enter_date));
                    } else if (gender.isEmpty()) {
                        Toast.makeText(EditDetailsActivity.this,
                                getResources().getString(R.string.select_gender), Toast.LENGTH_SHORT).show();
                    } else {
                        // This local Person hides the field of the same name. It is built from the
                        // current inputs plus the picked or original imagePath.
                        Person person = new Person();
                        person.setId(itemId);
                        person.setName(nameInput.getText().toString());
                        person.setBirthDate(dateInput.getText().toString());
                        person.setGender(gender);
                        person.setPhoto(imagePath);
                        //call the dbHelper service to update database
                        dbHelper.updatePerson(person, itemId);
                        Intent intent = new Intent(EditDetailsActivity.this,BirthDayMainActivity.class);
                        setResult(2,intent);
                        //and finally immediately go back to main activity
                        finish();
                    }
                }
            }
        });
    }

    //date picker function to select birthdate
    public void showDatePicker() {
        // The stored text seeds the picker's initial date. The picker writes day and month without
        // leading zeros, for example "5-3-1990". The numeric fields of SimpleDateFormat still
        // parse that text, so reopening the picker works.
        Date date = null;
        try {
            date = new SimpleDateFormat("dd-MM-yyyy").parse(birthdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // month arrives zero-based, so March comes in as 2 and is stored as 3.
                birthdate = day + "-" + (month + 1) + "-" + year;
                dateInput.setText(birthdate);
            }
        }, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());         //only current date and past date should be selected in date picker
        datePickerDialog.show();

    }

    // shows the interstitial ad every AD_INTERVAL + 1 saves, counting in preferences
    public void maybeShowAd()
    {

        try {
            // With AD_INTERVAL 3, taps one to three raise the counter from 0 to 3, and the fourth
            // tap finds 3, shows the ad and resets the counter.
            if (sharedPrefs.getInt("adCnt",0) == AppUtils.AD_INTERVAL) {
                // If no ad has loaded yet, the counter still resets below, so that turn passes
                // without an ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                interstitialAd.setAdListener(new AdEventListener(){
                    @Override
                    public void onAdClosed() {
                        // A fresh ad is loaded into the same manager after each close, so the next
                        // cycle has one ready.
                        getInterstitialAd(EditDetailsActivity.this).loadAd(new AdLoadRequest.Builder().build());
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        super.onAdFailedToLoad();
                    }
                });
                sharedPrefs.putInt("adCnt",0);
            }else{
                sharedPrefs.putInt("adCnt",sharedPrefs.getInt("adCnt",0)+1);
            }
        }
        catch (Exception e){

        }

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only a result for request 2 that carries an intent replaces the photo. Any other result
        // just reapplies the placeholder when the path is still "EMPTY".
        if (reqCode == 2 && data != null) {
            imageUri = data.getData();
            try {
                File file = AppUtils.getFileFromUri(imageUri, EditDetailsActivity.this);

                // The compressed copy's path replaces imagePath, and that path is what a later
                // save stores. If an exception is thrown before this assignment, imagePath keeps
                // its previous value.
                imagePath = AppUtils.compressImage(file, this);

                Glide.with(this)
                        .load(imagePath)
                        .apply(new RequestOptions())
                        .into(profileImage);
            } catch (Exception e) {
                System.out.println("FileNotFoundException");
                e.printStackTrace();
            }
        } else {
            if (imagePath.equalsIgnoreCase("EMPTY")) {
                Glide.with(this)
                        .load(R.drawable.profile_img)
                        .apply(new RequestOptions())
                        .into(profileImage);
            }
        }
    }

    /**
     * gender takes its text from string resources, and only the button being checked changes it.
     */
    public void onRadiobuttonClick2(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.rbfemale_edit: {
                if (checked)
                    gender = getResources().getString(R.string.female);

                break;
            }
            case R.id.rbmale_edit: {
                if (checked)
                    gender = getResources().getString(R.string.male);

                break;
            }
        }
    }

    /**
     * These static helpers forward to the instance, and the anonymous listeners call them with
     * EditDetailsActivity.this.
     */
    public static void hideKeyboard(EditDetailsActivity activity) {
        activity.hideSoftKeyboard();
    }

     public static int getPositionView(EditDetailsActivity activity)
    {
        return activity.positionView;
    }

    /**
     * Returns the same manager that maybeShowAd uses, so the reload after a close refills that
     * instance.
     */
    public static InterstitialAdManager getInterstitialAd(EditDetailsActivity activity) {
        return activity.interstitialAd;
    }
}
