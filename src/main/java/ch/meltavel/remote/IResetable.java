package ch.meltavel.remote;

/**
 * Application calls reset and then restart, on start-up and whenever a preference changes.
 */
public interface IResetable {
	/**
	 * Fuehrt eine komplett Reinitialisierung durch
	 */
	void reset();
	/**
	 * Fuehrt einen Neustart durch
	 */
	void restart();

}
