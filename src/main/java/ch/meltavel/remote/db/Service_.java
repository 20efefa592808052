package ch.meltavel.remote.db;

/**
 * @see Service
 * 
 */
public final class Service_ extends Service {
}
