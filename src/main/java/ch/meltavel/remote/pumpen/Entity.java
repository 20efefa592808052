package ch.meltavel.remote.pumpen;

import java.util.Arrays;
import java.util.logging.Logger;

/**
 * This class details a pump.
 * <p/>
 */
public class Entity {


    private static final String TAG = Entity.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);


    /**
     * Unique identifier of the pump.
     */
    public final long id;

    /**
     * Is this the default pump.
     */
    public final boolean defaultPumpe;


    /**
     * The set of pumps parameters.
     */
    public final ch.meltavel.remote.parameter.Entity[] parameters;


    /**
     * The supported types by this pump.
     */
    public final int[] types;


    /**
     * Base constructor.
     *
     * @param id             The unique identifier of the pump.
     * @param defaultPumpe   Is this the default pump.
     * @param types          The supported types by this pump.
     * @param parameters     The set of pumps parameters.
     */
    public Entity(long id,
                  boolean defaultPumpe,
                  int[] types,
                  ch.meltavel.remote.parameter.Entity[] parameters) {

        this.id = id;
        this.defaultPumpe = defaultPumpe;
        // Both arrays are copied, and null becomes an empty array, so later changes by the caller
        // never reach this pump and readers never see null.
        this.types = (types != null ? types.clone() : new int[0]);
        // Only the array is copied; the parameter entities inside it are shared with the caller.
        this.parameters = (parameters != null ? parameters.clone() : new ch.meltavel.remote.parameter.Entity[0]);
    }


    @Override
    public String toString() {
        // Multi-line dump for logging; the arrays are printed element by element via
        // Arrays.toString.
        return "Entity{" +
                "\nsuper=" + super.toString() +
                ",\nid=" + id +
                ",\ndefaultPumpe=" + defaultPumpe +
                ",\nparameters=" + Arrays.toString(parameters) +
                ",\ntypes=" + Arrays.toString(types) +
                '}';
    }
}
