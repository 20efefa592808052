/*
 * Writes a whole pump configuration as one job of write direction. work() sends the pump number,
 * the keyboard, control and operation modes, the setpoint, the optional power limit and the
 * optional clock setting, one after another. Each write runs only if every earlier one returned
 * NO_GENIERROR, so the first failure ends the sequence and remains in errorCode. deliver() then
 * adopts the new pump number only on full success, and it always shows either the saved message or
 * the error message.
 */
package ch.meltavel.remote.ui.konfiguration;

import ch.meltavel.remote.C;
import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.remote.socket.IService;
import ch.meltavel.remote.socket.Job;
import ch.meltavel.socket.Command;

import java.util.Calendar;
import java.util.GregorianCalendar;

final class PutConfiguration extends Job 
{
	public PutConfiguration(
			Fragment owner,
			IService service,
			int pumpenNummer,
			Command.Keyboard_Mode tastenSperre,
			Command.Control_Mode regelungsart,
			Command.Operation_Mode betriebsart,
			float setPoint,
			long newPowerlimit,
			boolean timestampChanged,
			Calendar date,
			Calendar time)
	{
		// The owner's activity and the fixed value 10 * 60 * 1000 = 600000 are passed to Job
		// together with the service.
		super(service,
			  owner.getActivity(),
			  10 * 60 * 1000L,
			  Command.Direction_Type.WRITE);
		this.owner = owner;
		this.pumpenNummer = pumpenNummer;
		this.tastenSperre = tastenSperre;
		this.regelungsart = regelungsart;
		this.betriebsart = betriebsart;
		this.setPoint = setPoint;
		this.newPowerlimit = newPowerlimit;
		this.timestampChanged = timestampChanged;
		this.date = date;
		this.time = time;
	}
	
	@Override
	protected void deliver()
	{
		// The new number becomes the owner's pump address only after every write succeeded. All
		// writes in work() use owner.getPumpenAddress(), which this method updates only here, at
		// the end.
		if (errorCode == ch.meltavel.socket.Error.NO_GENIERROR)
		{
			super.owner.setPumpenAddress(pumpenNummer);
		}

		// Runs on success as well as on failure: errorCode decides whether the saved message or
		// the error message is shown.
		super.owner.showCommunicationError(errorCode,
				                           owner.Alert_Gespeichert_Message,
				                           owner.Alert_Fehler_Message, true);
	}

	@Override
	protected void work()
	{
		// The pump number is written first, as configuration item 46 of parameter write type. If
		// this write fails, none of the other settings are sent.
		errorCode = C.setCommand(super.owner.getPumpenAddress(),
		                       Command.APDU_TYPE.CONF_APDU.pos,
	                           46,
	                           1,
	                           Entity.WriteType.Parameter.pos,
	                           pumpenNummer);
		
		if (errorCode == ch.meltavel.socket.Error.NO_GENIERROR)
		{
			// Each mode is sent as a command whose id comes from the chosen enum constant
			// (writeId), with a value of 0.
			errorCode = C.setCommand(super.owner.getPumpenAddress(),
				                   Command.APDU_TYPE.CMD_APDU.pos,
		                           tastenSperre.writeId,
		                           1,
		                           Entity.WriteType.Standard.pos,
		                           0L);
		}
	
		if (errorCode == ch.meltavel.socket.Error.NO_GENIERROR)
		{
			errorCode = C.setCommand(super.owner.getPumpenAddress(),
				                   Command.APDU_TYPE.CMD_APDU.pos,
	                               regelungsart.writeId,
	                               1,
	                               Entity.WriteType.Standard.pos,
	                               0L);
		}
		
		if (errorCode == ch.meltavel.socket.Error.NO_GENIERROR)
		{
			errorCode = C.setCommand(super.owner.getPumpenAddress(),
				                   Command.APDU_TYPE.CMD_APDU.pos,
	                               betriebsart.writeId,
	                               1,
	                               Entity.WriteType.Standard.pos,
	                               0L);
		}
		
		// setRefPoint returns a result object, and only its errorCode is kept. The float goes out
		// exactly as the spinner produced it.
		if (errorCode == ch.meltavel.socket.Error.NO_GENIERROR)
		{
			// The setPoint value is sent without any conversion.
			errorCode = C.setRefPoint(super.owner.getPumpenAddress(),
		                              Command.Direction_Type.WRITE.pos,
		                              setPoint).errorCode;
		}
		
		// parameter 201: power limit
		if (owner.hasWriteParameter((short)201) && 
			errorCode == ch.meltavel.socket.Error.NO_GENIERROR)
		{
			// The power limit is the only 16-bit write here. It passes 2 where the other writes
			// pass 1, and it is skipped when the owner reports no write access to parameter 201.
			errorCode = C.setCommand(super.owner.getPumpenAddress(),
					               Command.APDU_TYPE.CONF16_APDU.pos,
					               201,
					               2,
					               Entity.WriteType.Parameter16.pos,
					               newPowerlimit);
		}

		if (errorCode == ch.meltavel.socket.Error.NO_GENIERROR &&
			timestampChanged)
		{
			// Takes only the year, month and day from date and only the hour and minute from time.
			// Seconds are set to 0, and the calendar uses the device's default time zone.
			GregorianCalendar timeStamp = new GregorianCalendar(date.get(Calendar.YEAR),
					                                            date.get(Calendar.MONTH),
					                                            date.get(Calendar.DAY_OF_MONTH),
					                                            time.get(Calendar.HOUR_OF_DAY),
					                                            time.get(Calendar.MINUTE),
					                                            0);

			// Integer division turns epoch milliseconds into whole seconds, e.g. 90500 ms becomes
			// 90 s.
			errorCode = C.setCommand(super.owner.getPumpenAddress(),
			                       Command.APDU_TYPE.REF32_APDU.pos,
			                       0,
			                       1,
			                       Entity.WriteType.Timestamp.pos,
			                       timeStamp.getTimeInMillis()/1000);
		}
	}
	
	@Override
	public String toString()
	{
		// Lists the captured inputs and the current errorCode, one field per line, for logging.
		StringBuilder sb = new StringBuilder();
		sb.append("PutConfiguration{\n");
		sb.append("super=");
			sb.append(super.toString());
			sb.append(",\n");
		sb.append("betriebsart=");
			sb.append(betriebsart);
			sb.append(",\n");
		sb.append("date=");
			sb.append(date);
			sb.append(",\n");
		sb.append("newPowerlimit=");
			sb.append(newPowerlimit);
			sb.append(",\n");
		sb.append("pumpenNummer=");
			sb.append(pumpenNummer);
			sb.append(",\n");
		sb.append("regelungsart=");
			sb.append(regelungsart);
			sb.append(",\n");
		sb.append("setPoint=");
			sb.append(setPoint);
			sb.append(",\n");
		sb.append("tastenSperre=");
			sb.append(tastenSperre);
			sb.append(",\n");
		sb.append("time=");
			sb.append(time);
			sb.append(",\n");
		sb.append("timestampChanged=");
			sb.append(timestampChanged);
			sb.append(",\n");
		sb.append("errorCode=");
			sb.append(errorCode);
		sb.append("}");
		return sb.toString();
	}




	/**
	 * Source of the message strings used in deliver() and of the parameter-201 access check used
	 * in work().
	 */
	private final Fragment owner;
	
	private final int pumpenNummer;
	private final Command.Keyboard_Mode tastenSperre;
	private final Command.Control_Mode regelungsart;
	private final Command.Operation_Mode betriebsart;
	private final float setPoint;
	private final long newPowerlimit;
	
	/**
	 * When this is false the date and time fields are never read, and the clock write is skipped.
	 */
	private final boolean timestampChanged;
	private final Calendar date;
	private final Calendar time;
}
