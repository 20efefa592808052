/*
 * The contract a Job's owner offers: reading pump values by APDU type and id with a maximum age,
 * writing values, showing communication errors, and holding the connected pump's address, type and
 * reference heights. FetchPumpenInfos is the code shown that writes that pump state, and it stores
 * 32, -1 or null when a read fails. The remaining methods return named texts and string arrays.
 */
package ch.meltavel.remote.socket;

import android.app.Activity;

import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.socket.C_Value;
import ch.meltavel.socket.Command;
import ch.meltavel.socket.Modus;
import ch.meltavel.socket.RefHeights;
import ch.meltavel.socket.SetPoint;

import com.solvirio.service.IActor;

public interface IService extends IActor{
    void addValue(Command.APDU_TYPE apdu_type, short id, C_Value value, Command.Direction_Type direction);

    ch.meltavel.socket.Double getDouble(Command.APDU_TYPE apdu_type, short readId, long maxAge);

    ch.meltavel.socket.Long getLong(Command.APDU_TYPE apdu_type, short readId, long maxAge);

    ch.meltavel.socket.String getString(Command.APDU_TYPE apdu_type, short readId, long maxAge);

    Modus getModus(Command.APDU_TYPE apdu_type, short readId, long maxAge);

    /**
     * showDialog shows the message in a dialog; otherwise only a failed communication shows a toast.
     */
    void showCommunicationError(ch.meltavel.socket.Error error, String message, CharSequence name, boolean showDialog);

    /**
     * May return null, since FetchPumpenInfos stores null when the heights cannot be read.
     */
    RefHeights getReferenceHeights();

    SetPoint getRefPoint(Command.APDU_TYPE apdu_type, short readId, long maxAge);

    ch.meltavel.socket.Double getEnergyConsumption(Command.APDU_TYPE apdu_type, short readId, long maxAge);

    /**
     * FetchPumpenInfos passes its receiver Activity here.
     */
    void doPumpChanged(Activity activity);

    /**
     * Holds 32 after a failed address read in FetchPumpenInfos.
     */
    int getPumpenAddress();

    void setReferenceHeights(RefHeights referenceHeights);

    void setPumpenType(int type);

    void setPumpenAddress(int address);

    /**
     * Holds -1 after a failed type read in FetchPumpenInfos.
     */
    int getPumpenType();

    void showQueueFullError();

    Entity[] allParameter();

    String[] Zusatzmodul();

    String Not_Applicable();

    String[] Status();

    String[] Betriebsart();

    String[] Relais();

    String[] Parameter();

    String[] Leistungsbegrenzung();

    String[] Regelungsart();

    String Service_Mail_Bemerkungen();

    String Service_Mail_Gruppenbezeichnung();

    String Service_Mail_Object();

    String Service_Mail_Address();

    String[] Application_Setup_2();

    String[] Ana_In_1_Sig_Type();

    String[] Signalherkunft();

    String[] Dig_In_Polarity();

    String[] Dig_Out_1_Func();

    String[] Dig_Out_2_Func();

    String [] Errors();

    String[] Digitaleingang();

    String[] StatusTastensperre();
}
