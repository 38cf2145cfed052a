/*
 * Holds many contact, address, tag and session values and carries them across Android Parcel
 * boundaries. The private constructor reads the values back in the same order that writeToParcel
 * writes them. CREATOR is how the platform rebuilds an instance through that constructor. Most
 * values have public getters but private setters, and only the parcel constructor assigns them. So
 * an instance made with the no-argument constructor keeps its field defaults, and some private
 * fields can only be read within the class.
 */
package app.payload

import android.os.Parcel
import android.os.Parcelable
import avatar.Avatar

class Payload() : Parcelable {

    /**
     * Reads are positional. Adding, removing or reordering a field here without the same change in
     * writeToParcel shifts every later value. That can make the typed reads, such as readInt or
     * the Boolean casts, return wrong data or fail.
     */
    private constructor(parcel: Parcel) : this() {

        firstName = parcel.readString()
        lastName = parcel.readString()
        street = parcel.readString()
        city = parcel.readString()
        state = parcel.readString()
        zipCode = parcel.readString()
        country = parcel.readString()
        phone = parcel.readString()
        mobile = parcel.readString()
        fax = parcel.readString()
        email = parcel.readString()
        website = parcel.readString()
        company = parcel.readString()
        jobTitle = parcel.readString()
        department = parcel.readString()
        nickname = parcel.readString()
        birthday = parcel.readString()
        gender = parcel.readString()
        notes = parcel.readString()
        tagOne = parcel.readString()
        tagTwo = parcel.readString()
        tagThree = parcel.readString()
        tagFour = parcel.readString()
        tagFive = parcel.readString()
        tagSix = parcel.readString()

        tagSeven = parcel.readString()
        tagEight = parcel.readString()
        tagNine = parcel.readString()
        zone = parcel.readString()
        district = parcel.readString()
        postalCode = parcel.readString()
        altPhone = parcel.readString()
        altEmail = parcel.readString()
        altCity = parcel.readString()
        altState = parcel.readString()
        // port is a raw int, so readInt matches the writeInt in writeToParcel.
        port = parcel.readInt()
        // locale and region are non-null Strings, so a null string from the parcel becomes an
        // empty string through orEmpty.
        locale = parcel.readString().orEmpty()
        token = parcel.readString()
        sessionId = parcel.readString()
        region = parcel.readString().orEmpty()
        // The Avatar class loader lets the parcel find the Avatar type when rebuilding it; a null
        // that was written comes back as null.
        avatar = parcel.readParcelable(Avatar::class.java.classLoader)
        pin = parcel.readString()
        // May be null when the writer never set it
        verified = parcel.readSerializable() as Boolean?
        settings = parcel.readParcelable(Settings::class.java.classLoader) ?: Settings()
        // enabled travels as 1 or 0; any int other than 1 reads back as false.
        enabled = parcel.readInt() == 1
        flagged = parcel.readSerializable() as Boolean
        memo = parcel.readString()
    }

    var firstName: String? = null
        private set
    var lastName: String? = null
        private set
    var street: String? = null
        private set
    var city: String? = null
        private set
    var state: String? = null
        private set
    var zipCode: String? = null
        private set
    var country: String? = null
        private set
    var phone: String? = null
        private set
    var mobile: String? = null
        private set
    var fax: String? = null
        private set
    var email: String? = null
        private set
    var website: String? = null
        private set
    var company: String? = null
        private set
    var jobTitle: String? = null
        private set
    var department: String? = null
        private set
    var nickname: String? = null
        private set
    var birthday: String? = null
        private set
    var gender: String? = null
        private set
    var notes: String? = null
        private set
    var tagOne: String? = null
        private set
    var tagTwo: String? = null
        private set
    var tagThree: String? = null
        private set
    var tagFour: String? = null
        private set
    var tagFive: String? = null
        private set
    var tagSix: String? = null
        private set
    var tagSeven: String? = null
        private set
    var tagEight: String? = null
        private set
    var tagNine: String? = null
        private set

    var zone: String? = null
        private set

    var district: String? = null
        private set

    var postalCode: String? = null
        private set

    var altPhone: String? = null
        private set

    var altEmail: String? = null
        private set

    /**
     * altCity, altState and memo have no getters, so outside this class they can only be passed
     * along through the parcel.
     */
    private var altCity: String? = null
    private var altState: String? = null
    private var memo: String? = null
    /**
     * This default applies only to instances built with the no-argument constructor; a parceled
     * instance takes whatever port was written.
     */
    private var port: Int = 59700
    private var locale: String = ""
    var token: String? = null
        private set
    var sessionId: String? = null
        private set
    private var region: String = ""
    private var avatar: Avatar? = null
    var pin: String? = null
        private set
    /**
     * verified has three states (null, true, false) and keeps all three through the parcel.
     */
    var verified: Boolean? = null
        private set

    private var settings: Settings = Settings()
    private var enabled: Boolean = true
    private var flagged: Boolean = false

    override fun describeContents(): Int = 0

    /**
     * Writes every field in the fixed order the parcel constructor expects, starting with
     * firstName and ending with memo.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(street)
        dest.writeString(city)
        dest.writeString(state)
        dest.writeString(zipCode)
        dest.writeString(country)
        dest.writeString(phone)
        dest.writeString(mobile)
        dest.writeString(fax)
        dest.writeString(email)
        dest.writeString(website)
        dest.writeString(company)
        dest.writeString(jobTitle)
        dest.writeString(department)
        dest.writeString(nickname)
        dest.writeString(birthday)
        dest.writeString(gender)
        dest.writeString(notes)
        dest.writeString(tagOne)
        dest.writeString(tagTwo)
        dest.writeString(tagThree)

        dest.writeString(tagFour)
        dest.writeString(tagFive)
        dest.writeString(tagSix)

        dest.writeString(tagSeven)
        dest.writeString(tagEight)
        dest.writeString(tagNine)
        dest.writeString(zone)
        dest.writeString(district)
        dest.writeString(postalCode)
        dest.writeString(altPhone)
        dest.writeString(altEmail)
        dest.writeString(altCity)
        dest.writeString(altState)
        dest.writeInt(port)
        dest.writeString(locale)
        dest.writeString(token)
        dest.writeString(sessionId)
        dest.writeString(region)
        // The caller's flags are handed on to the avatar's own writeToParcel.
        dest.writeParcelable(avatar, flags)
        dest.writeString(pin)
        // writeSerializable keeps a null verified intact, which a 1/0 int could not express. The
        // non-null enabled below uses the int form instead.
        dest.writeSerializable(verified)
        dest.writeParcelable(settings, settings.describeContents())
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeSerializable(flagged)
        dest.writeString(memo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Payload> = object : Parcelable.Creator<Payload> {
            override fun createFromParcel(parcel: Parcel): Payload {
                return Payload(parcel)
            }

            // Returns an array of the requested size with every slot null, for the platform to
            // fill when it unparcels Payload arrays.
            override fun newArray(size: Int): Array<Payload?> {
                return arrayOfNulls(size)
            }
        }
    }
}
