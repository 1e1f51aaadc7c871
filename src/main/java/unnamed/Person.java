/*
 * Plain data holder for one person and their reminder labels, with no logic beyond storing values.
 * The constructors chain: the id form and the full reminder form both start from the four-field
 * form. The id stays 0 unless the id constructor or setId sets it, and a reminder field stays null
 * unless the nine-field constructor or its setter fills it.
 */
package unnamed;

/**
 * One row of the reminder database (table PersonInfo): the person and the five reminder labels,
 * each "<label>, hh : mm AM|PM" or null when that reminder is off. A photo of "EMPTY" means none.
 */
public class Person {

    /**
     * 0 when the object was built by a constructor that takes no id and setId was never called.
     */
    private int id;
    private String name;
    private String birthDate;
    private String gender;
    private String photo;
    private String todayMinute;
    private String minuteBefore;
    private String oneDayBefore;
    private String twoDayBefore;
    private String threeDayBefore;

    public Person() {
    }

    /**
     * Leaves all five reminder labels null, so every reminder counts as off.
     */
    public Person(String name, String birthDate, String gender, String photo) {
        this.name = name;
        this.birthDate = birthDate;
        this.gender = gender;
        this.photo = photo;
    }

    /**
     * Chains to the four-field constructor first, then adds the id; the reminder labels stay null.
     */
    public Person(int id, String name, String birthDate, String gender, String photo) {
        this(name, birthDate, gender, photo);
        this.id = id;
    }

    /**
     * Sets everything except the id, which stays 0 until setId is called.
     */
    public Person(String name, String birthDate, String gender, String photo, String todayMinute,
                  String minuteBefore, String oneDayBefore, String twoDayBefore, String threeDayBefore) {
        this(name, birthDate, gender, photo);
        this.todayMinute = todayMinute;
        this.minuteBefore = minuteBefore;
        this.oneDayBefore = oneDayBefore;
        this.twoDayBefore = twoDayBefore;
        this.threeDayBefore = threeDayBefore;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTodayMinute() {
        return todayMinute;
    }

    public void setTodayMinute(String todayMinute) {
        this.todayMinute = todayMinute;
    }

    public String getMinuteBefore() {
        return minuteBefore;
    }

    public void setMinuteBefore(String minuteBefore) {
        this.minuteBefore = minuteBefore;
    }

    public String getOneDayBefore() {
        return oneDayBefore;
    }

    public void setOneDayBefore(String oneDayBefore) {
        this.oneDayBefore = oneDayBefore;
    }

    public String getTwoDayBefore() {
        return twoDayBefore;
    }

    public void setTwoDayBefore(String twoDayBefore) {
        this.twoDayBefore = twoDayBefore;
    }

    public String getThreeDayBefore() {
        return threeDayBefore;
    }

    public void setThreeDayBefore(String threeDayBefore) {
        this.threeDayBefore = threeDayBefore;
    }
}
