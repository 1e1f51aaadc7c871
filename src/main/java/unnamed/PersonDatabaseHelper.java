/*
 * Keeps people and their reminder settings in one SQLite table, PersonInfo, whose columns are all
 * text apart from an autoincrement id. Read methods query by id, walk a cursor over the matching
 * rows and build either a Person or one column's string. Write methods fill ContentValues and
 * insert, update or delete by id. Each call opens its own connection through getReadableDatabase
 * or getWritableDatabase, and most close it before returning, so callers hold no cursor between
 * calls. Each reminder column is set and cleared on its own by paired update and clear methods.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class PersonDatabaseHelper extends SQLiteOpenHelper {



    /**
     * Version 1 is the schema version; raising it makes SQLiteOpenHelper call onUpgrade on the
     * next open, which wipes the table.
     */
    public PersonDatabaseHelper(Context context) {
        super(context,"BiethdayReminder.db",null,1 );
    }



    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file is first created. Every reminder column is text, so
        // values are stored and read back exactly as the caller's strings.
        String personInfo = "create table PersonInfo" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name text, " +
                "birthdate text, " +
                "gender text, " +
                "photo text, " +
                "todayminute text, " +
                "minutebefore text, " +
                "onedaybefore text, " +
                "twodaybefore text, " +
                "threedaybefore text)";


        sqLiteDatabase.execSQL(personInfo);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrades keep no data: the table is dropped and rebuilt empty by onCreate, whatever
        // oldVersion and newVersion are.
        String personInfo = "DROP TABLE IF EXISTS PersonInfo";
        sqLiteDatabase.execSQL(personInfo);
        onCreate(sqLiteDatabase);
    }



    /**
     * Loads every column of one row into the nine-argument Person constructor. The id is the
     * primary key, so at most one row matches; if none does, null is returned.
     */
    public Person getPersonDetails(int id) {

        Person p = null;
        String selectQuery = " select * from " +"PersonInfo"+ " where id = "+id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            String name = c.getString(c.getColumnIndex("name"));
            String birthDate = c.getString(c.getColumnIndex("birthdate"));
            String gender = c.getString(c.getColumnIndex("gender"));
            String photo = c.getString(c.getColumnIndex("photo"));
            String todayminute = c.getString(c.getColumnIndex("todayminute"));
            String minutebefore = c.getString(c.getColumnIndex("minutebefore"));
            String onedaybefore = c.getString(c.getColumnIndex("onedaybefore"));
            String twodaybefore = c.getString(c.getColumnIndex("twodaybefore"));
            String threedaybefore = c.getString(c.getColumnIndex("threedaybefore"));


            p = new Person(name, birthDate, gender, photo, todayminute, minutebefore, onedaybefore, twodaybefore, threedaybefore);
        }

        c.close();

        return  p;

    }


    /**
     * Like getPersonDetails but fills only name, birth date, gender and photo through the
     * four-argument constructor; returns null when no row has this id.
     */
    public Person getPersonSummary(int id) {

        Person p = null;
        String selectQuery = " select * from " +"PersonInfo"+ " where id = "+id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            String name = c.getString(c.getColumnIndex("name"));
            String birthDate = c.getString(c.getColumnIndex("birthdate"));
            String gender = c.getString(c.getColumnIndex("gender"));
            String photo = c.getString(c.getColumnIndex("photo"));


            p = new Person(name, birthDate, gender, photo);
        }

        c.close();
        db.close();

        return  p;
    }

    // SADECE MINUTE_BEFORE DEGERINI DONDUREN FONKSIYON

    public String getMinuteBefore(int id) {

        // The empty string comes back only when no row has this id; a matching row returns its
        // stored value as getString reports it, which after clearMinuteBefore is the NULL value
        // rather than empty.
        String minuteValue = "";
        String selectQuery = " select * from " +"PersonInfo"+ " where id = "+id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // The loop keeps the last row's value; with id as primary key there is at most one row, so
        // this is simply that row's value.
        if (c != null && c.moveToFirst()) {
            do {
                Person person = new Person();

                // getColumnIndexOrThrow throws if the column is absent, whereas the sibling
                // getters use getColumnIndex, which yields -1 instead.
                minuteValue = c.getString(c.getColumnIndexOrThrow("minutebefore"));


                person.setMinuteBefore(minuteValue);
            }  while (c.moveToNext());
        }

        c.close();
        db.close();

        return  minuteValue;
    }

    public String getOneDayBefore(int id) {
        String onedayValue = "";
        // Selects only the one column needed; the result follows the same rules as
        // getMinuteBefore, an empty string when no row matches and otherwise the stored value.
        String selectQuery = " select onedaybefore from " +"PersonInfo"+ " where id = "+id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {
                Person person = new Person();

                onedayValue = c.getString(c.getColumnIndex("onedaybefore"));


                person.setOneDayBefore(onedayValue);
            }  while (c.moveToNext());
        }
        c.close();
        db.close();

        return  onedayValue;
    }

    public String getThreeDaysBefore(int id) {
        String threeDaysValue = "";
        // Same pattern as getOneDayBefore, reading the threedaybefore column.
        String selectQuery = " select threedaybefore from " +"PersonInfo"+ " where id = "+id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {
                Person person = new Person();

                threeDaysValue = c.getString(c.getColumnIndex("threedaybefore"));


                person.setThreeDayBefore(threeDaysValue);
            }  while (c.moveToNext());
        }
        c.close();
        db.close();

        return  threeDaysValue;
    }

    public String getTodayMinute(int id) {
        String todayMinuteValue = "";
        // Same pattern as getOneDayBefore, reading the todayminute column.
        String selectQuery = " select todayminute from " +"PersonInfo"+ " where id = "+id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {
                Person person = new Person();

                todayMinuteValue = c.getString(c.getColumnIndex("todayminute"));


                person.setTodayMinute(todayMinuteValue);
            }  while (c.moveToNext());
        }
        c.close();
        db.close();

        return  todayMinuteValue;
    }

    public String getTwoDaysBefore(int id) {
        String twoDaysValue = "";
        // Same pattern as getOneDayBefore, reading the twodaybefore column.
        String selectQuery = " select twodaybefore from " +"PersonInfo"+ " where id = "+id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {
                Person person = new Person();

                twoDaysValue = c.getString(c.getColumnIndex("twodaybefore"));


                person.setTwoDayBefore(twoDaysValue);
            }  while (c.moveToNext());
        }
        c.close();
        db.close();

        return  twoDaysValue;
    }

    /**
     * Returns one Person per row with id, name, birth date, gender and photo set; reminder fields
     * are not read. An empty table gives an empty list, never null.
     */
    public ArrayList<Person> getAllPersons() {


        ArrayList<Person> list = new ArrayList<>();
        String selectQuery = "select * from " +"PersonInfo";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery,null);

        if(cursor.moveToFirst()) {
            do {
                Person person = new Person();

                // The id is read as a string and parsed back; for an INTEGER key such as 7 the
                // cursor gives "7", which parses to 7.
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String birthDate = cursor.getString(cursor.getColumnIndex("birthdate"));
                String gender = cursor.getString(cursor.getColumnIndex("gender"));
                String photo = cursor.getString(cursor.getColumnIndex("photo"));


                person.setId(id);
                person.setName(name);
                person.setBirthDate(birthDate);
                person.setGender(gender);
                person.setPhoto(photo);

                list.add(person);
            }  while (cursor.moveToNext());
        }

        // Logs each loaded row and then the count on every call, so large tables produce many log
        // lines.
        for (Person person : list) {
            Log.d("ValuesO : ", person.getId() + " "
                    + person.getName() + ", "
                    + person.getBirthDate() + ", "
                    + person.getGender() + ", "
                    + person.getPhoto());
        }


        Log.i("list", " list size : " + list.size());
        cursor.close();
        db.close();

        return list;
    }

    /**
     * Unlike getPersonDetails, this never returns null: a blank Person is created first and
     * returned as is when no row has this id. On a match it is replaced by the five-argument
     * constructor, so reminder fields are not loaded.
     */
    public Person getPersonById(long id) {

        Person p = null;
        String selectQuery = " select * from " +"PersonInfo"+ " where id = "+id;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        p = new Person();

        if (c.moveToFirst()) {
            do {
                int id1 = Integer.parseInt(c.getString(c.getColumnIndex("id")));
                String name = c.getString(c.getColumnIndex("name"));
                String birthDate = c.getString(c.getColumnIndex("birthdate"));
                String gender = c.getString(c.getColumnIndex("gender"));
                String photo = c.getString(c.getColumnIndex("photo"));

                p.setId(id1);
                p.setName(name);
                p.setBirthDate(birthDate);
                p.setGender(gender);
                p.setPhoto(photo);


                p = new Person(id1, name, birthDate, gender, photo);
            } while (c.moveToNext());
        }

        c.close();
        db.close();

        return  p;

    }


    /**
     * Inserts a row with name, birth date, gender, photo and todayminute; minutebefore and the
     * day-before columns start as NULL until their update method runs. The returned value is the
     * AUTOINCREMENT id, or -1 if SQLite rejects the insert.
     */
    public long addPerson(Person person) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("name", person.getName());
        values.put("birthdate", person.getBirthDate());
        values.put("gender", person.getGender());
        values.put("photo", String.valueOf(person.getPhoto()));
        values.put("todayminute",person.getTodayMinute());

        long i = db.insert("PersonInfo", null, values);
        Log.i("values", " values are :" + values + ",, " + i);

        db.close();
        return i;

    }



    /**
     * Rewrites the five basic columns of the row whose id equals the id argument and reports
     * whether any row changed; reminder columns are left as they are.
     */
    public Boolean updatePerson(Person person, int id) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // The id column itself is overwritten with person.getId(), so the person must carry the
        // same id as the argument or the row's key changes.
        values.put("id",person.getId());
        values.put("name", person.getName());
        values.put("birthdate", person.getBirthDate());
        values.put("gender", person.getGender());
        values.put("photo", person.getPhoto());

        boolean updated = db.update("PersonInfo", values, "id = " + id, null) > 0;

        Log.i("values", " update values are :" + values);

        db.close();

        return updated;
    }

    /**
     * Removes the row if present; an unknown id changes nothing and reports nothing.
     */
    public void deletePerson(int id) {


        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("PersonInfo", "id = " + id, null);
        db.close();
    }




    /**
     * Each updateX method writes one reminder column from the matching Person getter and leaves
     * every other column alone; an unknown id updates no rows and gives no signal.
     */
    public void updateTodayMinute(Person person, int id) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("todayminute", person.getTodayMinute());

        db.update("PersonInfo", values, "id = " + id,null);
        db.close();
    }

    public void updateMinuteBefore(Person person, int id) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("minutebefore", person.getMinuteBefore());

        db.update("PersonInfo", values, "id = " + id,null);
        db.close();
    }

    public void updateOneDayBefore(Person person, int id) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("onedaybefore", person.getOneDayBefore());

        db.update("PersonInfo", values, "id = " + id,null);
        db.close();
    }

    public void updateTwoDaysBefore(Person person, int id) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("twodaybefore", person.getTwoDayBefore());

        db.update("PersonInfo", values, "id = " + id,null);
        db.close();
    }








    public void updateThreeDaysBefore(Person person, int id) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("threedaybefore", person.getThreeDayBefore());

        db.update("PersonInfo", values, "id = " + id,null);
        db.close();
    }




    /**
     * Each clearX method stores SQL NULL in one reminder column, which is distinct from an empty
     * string, so a later read returns the cursor's value for NULL rather than the empty default
     * used for a missing row.
     */
    public void clearMinuteBefore(int id) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.putNull("minutebefore");

        db.update("PersonInfo", values, "id = " + id,null);
        db.close();
    }



    public void clearOneDayBefore(int id) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.putNull("onedaybefore");

        db.update("PersonInfo", values, "id = " + id,null);
        db.close();
    }



    public void clearTwoDaysBefore(int id) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.putNull("twodaybefore");

        db.update("PersonInfo", values, "id = " + id,null);
        db.close();
    }



    public void clearThreeDaysBefore(int id) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.putNull("threedaybefore");

        db.update("PersonInfo", values, "id = " + id,null);
        db.close();
    }

}
