/*
 * Builds a plain-text report of the pump's readable parameters and hands it to an e-mail chooser.
 * work() writes four header lines from the owner service, then walks the owner's parameter list
 * and, for each readable row, appends a group break, name, padding, value, unit and timestamps to
 * the shared info buffer. While doing so it records the mail subject and the control mode, which
 * later rows need. deliver() sends the buffer as the mail body with that subject, so work() must
 * have run first for the mail to carry any content.
 */
package ch.meltavel.remote.socket;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.socket.Command;

import com.solvirio.Log;

import java.util.Arrays;

public class SendEMail
  extends   Job
  {
  /**
   * Logger
   */
  private static final String TAG      = Log.getLogTag(SendEMail.class);
  /**
   * The MAIL Infos.
   */                                                                                   
  private final StringBuilder info;
  /**
   * Stays null until rememberSubject sees a matching row; deliver() passes it on unchanged.
   */
  private String subject;                                                                   
  /**
   * Set when the 0x51 measurement row is seen and read for later 0x30 rows, so the unit is only
   * taken from it when the 0x51 row comes earlier in the parameter list.
   */
  Command.Control_Mode controlMode;
  /**
   * Starts at 0, so the first readable row gets a blank line before it unless its group id is also
   * 0.
   */
  int                  lastGroupId;
  
  /**
   * Konstruktor.
   *
   * @param owner    Der Job-Verarbeiter.
   * @param receiver Der Job-Empfänger.
   */
  public SendEMail(IService owner, Activity receiver)
    {
    super(owner, receiver, 600000L, Command.Direction_Type.READ);
    Log.d(TAG,"+ job\n> owner    = %1$s\n> receiver = %2$s", owner, receiver);
    // The number only sets the initial capacity; the builder grows as the report is appended.
    this.info = new StringBuilder(0x4002);
    this.controlMode = null;
    this.lastGroupId = 0;
    Log.d(TAG,"- job");
    }
  
  
  /**
   * Opens a chooser to send the collected info text by e-mail.
   */
  @Override()
  protected void deliver()
    throws Exception
    {
    Log.d(TAG,"+ deliver");
    Intent message = new Intent(Intent.ACTION_SEND);
    message.setType("plain/text");
    message.putExtra(Intent.EXTRA_EMAIL,   new String[] {""});
    message.putExtra(Intent.EXTRA_SUBJECT, this.subject);
    message.putExtra(Intent.EXTRA_TEXT,    this.info.toString());
    try
      {
      // With no receiver activity nothing is shown and no error is raised.
      if (this.receiver != null)
        this.receiver.startActivity(Intent.createChooser(message,null));
      }
    catch (ActivityNotFoundException ex)
      {
      // A missing mail app is only logged; the exception is not passed on to the caller.
      Log.e(TAG,"Could not open email.",ex);
      }
    Log.d(TAG,"- deliver");
    }
  
  
  @Override()
  public String toString()
    {
    // Includes the whole report text, which can be long once work() has run.
    return "SendEMail{" +
           "\nsuper=" + super.toString() +
           ",\ninfo=" + this.info +
           ",\nsubject='" + this.subject + "'" +
           ",\ncontrolMode=" + this.controlMode +
           ",\nlastGroupId=" + this.lastGroupId +
           "}";
    }
  
  
  @Override()
  protected void work()
    throws Exception
    {
    Log.d(TAG,"+ work");
    
    this.info.append(this.owner.Service_Mail_Object());
    this.info.append('\n');
    this.info.append(this.owner.Service_Mail_Address());
    this.info.append('\n');
    this.info.append(this.owner.Service_Mail_Gruppenbezeichnung());
    this.info.append('\n');
    this.info.append(this.owner.Service_Mail_Bemerkungen());
    this.info.append('\n');
    // When the pump type is unknown, allParameter returns an empty array and the report holds only
    // the header lines.
    for(final Entity parameter : this.owner.allParameter())
      {
      // Rows lacking a read id or read class are skipped entirely.
      if (Service.isReadParameter(parameter))
        {
        // The order matters: the blank line must come before the name, and appendSpaces measures
        // from the last newline, so it must follow the name directly.
        this.appendGroupSeparator(parameter);
        this.appendParameterName(parameter);
        this.appendSpaces(parameter);
        this.appendValue(parameter);
        this.appendEinheit(parameter);
        this.appendTimestamps(parameter);
        this.appendNewLine();
        }
      }
    Log.d(TAG,"- work");
    }
  
  
  private void appendGroupSeparator(final Entity parameter)
    {
    if (this.lastGroupId != parameter.groupid)
      {
      this.lastGroupId = parameter.groupid;
      this.info.append('\n');
      }
    }
  
  
  private void appendParameterName(Entity parameter)
    {
    // Parameter_Map maps the parameter id to an index into the owner's name table; an unmapped id
    // prints the owner's Not_Applicable text instead.
    Integer index = Job.Parameter_Map.get(parameter.id);
    final String[] names = this.owner.Parameter();
    this.info.append(index != null ? names[index] : this.owner.Not_Applicable());
    }
  
  private void appendSpaces(Entity parameter)
    {
    // The padding is 30 minus the length of the name just printed on this line, and none for a
    // longer name. For example, a name of 12 characters gives 18 spaces.
    final char[] spaces = new char[Math.max(0, 30 - (this.info.length() - this.info.lastIndexOf("\n") - 1))];
    Arrays.fill(spaces,' ');
    this.info.append(":");
    this.info.append(spaces);
    }
  
  
  private void appendValue(final Entity parameter)
    {
    // The same text is both written to the report and offered as the subject.
    final String text = this.getValueText(parameter,Command.Direction_Type.READ);
    rememberSubject(parameter,text);
    this.info.append(text);
    }
  
  
  private void rememberSubject(final Entity parameter, final String value)
    {
    // Only an ASCII row with read id 9 supplies the subject; if several rows match, the last one
    // wins.
    if ((parameter.readClass == Command.APDU_TYPE.ASCII_APDU) && (parameter.readId != null) && (parameter.readId.shortValue() == 9))
      {
      this.subject = value;
      }    
    }
  
  private void appendEinheit(final Entity parameter)
    {
    Log.d(TAG,"+ appendEinheit\n parameter = %1$s",parameter);
    this.rememberRegelungsart(parameter);
    // The unit of the measurement with read id 0x30 comes from the remembered control mode: "m"
    // for the two pressure modes, "%" for constant frequency, and nothing for other modes. Without
    // a remembered mode, the row takes its displayText like any other.
    if ((this.controlMode != null) && (parameter.readClass == Command.APDU_TYPE.MEAS_APDU) && (parameter.readId != null) && (parameter.readId.shortValue() == 0x30))
      {
      // the unit depends on the remembered control mode
      switch (this.controlMode)
        {
        case Prop_Press  : this.info.append(' '); this.info.append("m"); break;
        case Const_Press : this.info.append(' '); this.info.append("m"); break;
        case Const_Freq  : this.info.append(' '); this.info.append("%"); break;
        default          : break;
        }
      }
    else if ((parameter.displayType != null) && (parameter.displayText != null))
      {
      this.info.append(' ');
      this.info.append(parameter.displayText);
      }
    
    Log.d(TAG,"- appendEinheit");
    }
  
  
  private void rememberRegelungsart(final Entity parameter)
    {
    // Only the measurement row with read id 0x51 updates the mode, which then stays in place for
    // every later row.
    if ((parameter.readClass == Command.APDU_TYPE.MEAS_APDU) && (parameter.readId != null) && (parameter.readId.shortValue() == 0x51))
      {
      this.controlMode = this.getModus(Command.Direction_Type.READ).controlMode;
      }
    }
  
  
  private void appendNewLine()
    {
    this.info.append('\n');
    }
  
  
  /**
   * Fuege die Zeitstempel zum appear und zum disappear hinzu.
   * @param parameter Der Parameter.
   */
  private void appendTimestamps(Entity parameter)
    {
    // Timestamps are written only for rows that have an appear class, each on its own indented
    // line and only when its value is above zero.
    if (parameter.appearClass != null)
      {
      final ch.meltavel.socket.Long appear    = this.getAppear(parameter,1,0,Command.Direction_Type.READ);
      final ch.meltavel.socket.Long disappear = this.getDisappear(parameter,1,0,Command.Direction_Type.READ);
      if (appear.value > 0l)
        {
        this.info.append('\n');
        this.info.append("    Appear:                    ");
        this.info.append(appear.timeStamp());
        }
      if (disappear.value > 0l)
        {
        this.info.append('\n');
        this.info.append("    Disappear:                 ");
        this.info.append(disappear.timeStamp());
        }
      }
    }
  
  
  }
