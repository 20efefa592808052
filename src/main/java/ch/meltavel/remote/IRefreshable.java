package ch.meltavel.remote;

/**
 * Interface das den Status Refresh unterstuetzt
 */
public interface IRefreshable {	
}
