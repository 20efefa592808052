/*
 * Static bridge to the native communication library; every method is native, static and
 * synchronized, so calls from any thread run one at a time under the lock of the C class.
 * Application loads the library in its constructor and drives reset and setAddress.
 */
package ch.meltavel.remote;

import ch.meltavel.socket.Address;
import ch.meltavel.socket.Modus;
import ch.meltavel.socket.RefHeights;
import ch.meltavel.socket.SetPoint;

public final class C {
	/**
	 * Passed to System.loadLibrary, which on Android resolves it to libRemote-C.so.
	 */
	public final static String  Library_Name =                  "Remote-C";
	
	/**
	 * Private so the class is only used through its static methods.
	 */
	private C() {
		// This class hides the constructor.
	}

	public static synchronized native ch.meltavel.socket.Double getDouble(int ReadType, int ReadId, int ReadIdCount, int ReadScaling, int DivExpoIdx, float DivFactor);
	public static synchronized native ch.meltavel.socket.Double getEnergyConsumption(int history);
	public static synchronized native ch.meltavel.socket.Long getLong(int ReadType, int ReadId, int ReadIdCount, int ReadScaling, int MinValue, int MaxValue);
	public static synchronized native ch.meltavel.socket.String getString(int ReadType, int ReadId, int ReadIdCount);
	public static synchronized native void reset();
	/**
	 * Application calls this after reset with the host and port read from the preferences.
	 */
	public static synchronized native void setAddress(String ip, int portNr);
	public static synchronized native ch.meltavel.socket.Error setCommand(int WriteType, int WriteId, int WriteIdCount, int WriteScaling, int MinValue, long MaxValue);
	public static synchronized native ch.meltavel.socket.Error setCommandScaled(int WriteType, int WriteId, int WriteIdCount, int WriteScaling, int MinValue, long MaxValue, float Scale);
	
	public static synchronized native Address getPumpAdr();
	public static synchronized native Modus getModus(int CtrlIdx);
	public static synchronized native RefHeights getRefHeights(int CtrlIdx);
	public static synchronized native SetPoint setRefPoint(int CtrlIdx, byte RefPointIdx, float RefPointValue);
}
